// Stand-in for Firebase Auth, a sign-in service that can't be had here: accounts by mail, kept for the life of the process.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();

    private final Map<String, FirebaseUser> accounts = new HashMap<>();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /**
     * Passwords of any length are accepted in this stub, unlike Firebase Auth, which refuses one
     * shorter than six characters with a weak-password error.
     */
    public Task<AuthResult> createUserWithEmailAndPassword(String mail, String password) {
        if (!mail.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("The email address is badly formatted."));
        }
        if (accounts.containsKey(mail)) {
            return Tasks.forException(new FirebaseAuthUserCollisionException("The email address is already in use by another account."));
        }
        accounts.put(mail, new FirebaseUser(UUID.randomUUID().toString(), password));
        return signInWithEmailAndPassword(mail, password);
    }

    public Task<AuthResult> signInWithEmailAndPassword(String mail, String password) {
        FirebaseUser account = accounts.get(mail);
        if (account == null) {
            return Tasks.forException(new FirebaseAuthInvalidUserException("No account has this email address."));
        }
        if (!account.password.equals(password)) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("The password is invalid or the user does not have a password."));
        }
        currentUser = account;
        return Tasks.forResult(new AuthResult());
    }
}
