/*
 * Requests the signed-in user's data from FirebaseHelper, passes the resulting map straight to the
 * profile screen's init, and clears the saved "isLogged" flag when asked. It keeps its screen as
 * iActivityInit, so it overrides the base methods that would otherwise go through activity.
 */
package com.lorletia.sent.Presenter;

import com.lorletia.sent.Model.FirebaseHelper;
import com.lorletia.sent.Model.User;
import com.lorletia.sent.View.IActivityInit;

import java.util.Map;

public class ProfilePresenter extends Presenter {
    FirebaseHelper firebaseHelper;

    public ProfilePresenter(IActivityInit activityInit) {
        this.iActivityInit = activityInit;
        createUserReference();
        firebaseHelper = new FirebaseHelper();
    }

    public void getData() {
        firebaseHelper.getUserData(this);
    }

    @Override
    public void changeProgressBarVisibility(int visibility) {
        iActivityInit.changeProgressBarVisibility(visibility);
    }

    @Override
    public void result(Map<String, Map<String, String>> result) {
        iActivityInit.init(result);
    }

    @Override
    public void clearPreferences() {
        iActivityInit.getSharedPreferences("LoginDatabase").edit().putBoolean("isLogged", false).apply();
    }

    @Override
    public void createUserReference() {
        setUser((User) iActivityInit.getBundle().getSerializable("User"));
    }
}
