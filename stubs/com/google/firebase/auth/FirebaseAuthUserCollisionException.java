// Stand-in for Firebase Auth, a sign-in service that can't be had here.
package com.google.firebase.auth;

/**
 * Unlike Firebase, this extends Exception directly, not FirebaseAuthException.
 */
public class FirebaseAuthUserCollisionException extends Exception {
    FirebaseAuthUserCollisionException(String message) {
        super(message);
    }
}
