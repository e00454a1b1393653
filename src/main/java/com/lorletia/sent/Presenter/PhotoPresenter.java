/*
 * Sends a captured Bitmap to FirebaseHelper for upload, with itself as the callback target, and
 * forwards progress, navigation and messages to the photo screen; it also reads the "User" extra
 * at construction.
 */
package com.lorletia.sent.Presenter;

import android.graphics.Bitmap;

import com.lorletia.sent.Model.FirebaseHelper;
import com.lorletia.sent.Model.User;
import com.lorletia.sent.View.IActivity;

import java.util.Map;

public class PhotoPresenter extends Presenter {
    FirebaseHelper firebaseHelper;

    public PhotoPresenter(IActivity iActivity) {
        this.activity = iActivity;
        firebaseHelper = new FirebaseHelper();
        createUserReference();
    }

    public void uploadImage(Bitmap bitmap) {
        firebaseHelper.uploadImage(this, bitmap);
    }

    @Override
    public void result(Map<String, Map<String, String>> result) {

    }

    @Override
    public void clearPreferences() {

    }

    @Override
    public void createUserReference() {
        setUser((User) activity.getBundle().getSerializable("User"));
    }

    @Override
    public void changeProgressBarVisibility(int visibility) {
        activity.changeProgressBarVisibility(visibility);
    }

    /**
     * changeActivity and showMessage behave the same as the inherited versions, delegating to
     * activity.
     */
    @Override
    public void changeActivity(Class cls) {
        activity.changeActivity(cls);
    }

    @Override
    public void showMessage(String message) {
        activity.showMessage(message);
    }
}
