// Stand-in for Firebase Auth, a sign-in service that can't be had here: what a sign-in Task gives.
package com.google.firebase.auth;

public class AuthResult {
}
