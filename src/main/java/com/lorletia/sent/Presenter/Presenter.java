/*
 * Base for screen presenters. It holds the current User and a reference to the screen, either as
 * IActivity or as IActivityInit depending on the subclass, and forwards progress, clickability,
 * navigation and messages to activity. Subclasses supply result, which receives data maps, and
 * clearPreferences.
 */
package com.lorletia.sent.Presenter;

import com.lorletia.sent.Model.User;
import com.lorletia.sent.View.IActivity;
import com.lorletia.sent.View.IActivityInit;

import java.util.Map;

public abstract class Presenter {
    IActivity activity;
    IActivityInit iActivityInit;

    private User user;

    public abstract void result(Map<String, Map<String, String>> result);

    public abstract void clearPreferences();

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * Reads through activity, so subclasses that only set iActivityInit override this to read from
     * that instead.
     */
    public void createUserReference() {
        user = (User) activity.getBundle().getSerializable("User");
    }

    public void changeProgressBarVisibility(int visibility) {
        activity.changeProgressBarVisibility(visibility);
    }

    public void setClickable(boolean isClick) {
        activity.setClickable(isClick);
    }

    public void changeActivity(Class cls) {
        activity.changeActivity(cls);
    }

    public void showMessage(String message) {
        activity.showMessage(message);
    }
}
