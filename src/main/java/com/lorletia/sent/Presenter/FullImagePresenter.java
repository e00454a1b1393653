/*
 * Backs the full-size picture screen. On construction it reads the signed-in user and the selected
 * picture from the screen's Bundle extras "User" and "Picture". It hands deletion of that picture
 * to FirebaseHelper, passing itself so the helper can call back into the screen.
 */
package com.lorletia.sent.Presenter;

import com.lorletia.sent.Model.FirebaseHelper;
import com.lorletia.sent.Model.Picture;
import com.lorletia.sent.Model.User;
import com.lorletia.sent.View.IActivity;

import java.util.Map;

public class FullImagePresenter extends Presenter {
    private Picture picture;
    FirebaseHelper firebaseHelper;

    public FullImagePresenter(IActivity iActivity) {
        this.activity = iActivity;
        // Both bundle reads run before firebaseHelper is created, so they depend only on activity,
        // which must be assigned first.
        createUserReference();
        getPictureReference();
        firebaseHelper = new FirebaseHelper();
    }

    public Picture getPicture() {
        return picture;
    }

    public void setPicture(Picture picture) {
        this.picture = picture;
    }

    public void deletePicture() {
        firebaseHelper.deletePicture(this, picture);
    }

    private void getPictureReference() {
        picture = (Picture) activity.getBundle().getSerializable("Picture");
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
}
