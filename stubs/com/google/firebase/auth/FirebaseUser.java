// Stand-in for Firebase Auth, a sign-in service that can't be had here: one account.
package com.google.firebase.auth;

public class FirebaseUser {
    private final String uid;
    final String password;

    FirebaseUser(String uid, String password) {
        this.uid = uid;
        this.password = password;
    }

    public String getUid() {
        return uid;
    }
}
