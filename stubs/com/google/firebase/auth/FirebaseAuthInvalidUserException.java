// Stand-in for Firebase Auth, a sign-in service that can't be had here.
package com.google.firebase.auth;

/**
 * Unlike Firebase, this extends Exception directly, not FirebaseAuthException.
 */
public class FirebaseAuthInvalidUserException extends Exception {
    FirebaseAuthInvalidUserException(String message) {
        super(message);
    }
}
