/*
 * Forwards manual and automatic sign-in requests to FirebaseHelper, passing itself so the helper
 * can reach the login screen, and clears the saved logged-in flag when asked.
 */
package com.lorletia.sent.Presenter;

import com.lorletia.sent.Model.FirebaseHelper;
import com.lorletia.sent.View.IActivity;

import java.util.Map;

public class LoginPresenter extends Presenter {
    private FirebaseHelper firebaseHelper;

    public LoginPresenter(IActivity iActivity) {
        this.activity = iActivity;
        firebaseHelper = new FirebaseHelper();
    }

    public void signIn(String username, String password) {
        firebaseHelper.signIn(this, username, password);
    }

    public void signInAutomatically(String mail, String password, String username) {
        firebaseHelper.signInAutomatically(this, mail, password, username);
    }

    @Override
    public void clearPreferences() {
        // Writes false to "isLogged" in the "LoginDatabase" preferences; LoginActivity checks that
        // flag at start-up to decide whether to sign in automatically.
        activity.getSharedPreferences("LoginDatabase").edit().putBoolean("isLogged", false).apply();
    }

    @Override
    public void result(Map<String, Map<String, String>> result) {

    }
}
