/*
 * Checks sign-up input locally and calls FirebaseHelper.signUp only when both checks pass; on a
 * failed check it shows a message and makes the screen clickable again.
 */
package com.lorletia.sent.Presenter;

import com.lorletia.sent.Model.FirebaseHelper;
import com.lorletia.sent.View.IActivity;

import java.util.Map;

public class SignUpPresenter extends Presenter {
    private FirebaseHelper firebaseHelper;

    public SignUpPresenter(IActivity iActivity) {
        this.activity = iActivity;
        firebaseHelper = new FirebaseHelper();
    }

    public void signUp(String username, String password, String mail) {
        // The password is checked before the mail, so only the first failure is reported; for
        // example, a 5-character password with a mail lacking "@" shows only the password message.
        if (!isPasswordValid(password)) {
            activity.showMessage("Password should have at least 6 characters!!!");
            activity.setClickable(true);
        } else if (!isMailValid(mail)) {
            activity.showMessage("Please enter valid mail!!!");
            activity.setClickable(true);
        } else {
            firebaseHelper.signUp(this, mail, username, password);
        }
    }

    private boolean isPasswordValid(String password) {
        return password.length() >= 6;
    }

    /**
     * Requires only an "@" anywhere in the string, so "a@" passes.
     */
    private boolean isMailValid(String mail) {
        return mail.contains("@");
    }

    @Override
    public void result(Map<String, Map<String, String>> result) {

    }

    @Override
    public void clearPreferences() {

    }
}
