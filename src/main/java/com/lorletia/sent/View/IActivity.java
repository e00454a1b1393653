/*
 * Screen-side contract that presenters call for messages, navigation, progress, clickability,
 * preferences, context and the intent's Bundle extras.
 */
package com.lorletia.sent.View;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

public interface IActivity {
    void showMessage(String message);

    void changeActivity(Class cls);

    void changeProgressBarVisibility(int visibility);

    void setClickable(boolean isClick);

    SharedPreferences getSharedPreferences(String key);

    Context getAppContext();

    Bundle getBundle();
}
