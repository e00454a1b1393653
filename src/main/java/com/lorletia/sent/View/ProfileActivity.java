/*
 * Shows the user's profile: the username, a grid of images, and progress toward a payout threshold
 * of 200. onCreate only creates ProfilePresenter and asks it for data. init binds the views and
 * fills them from the presenter's user. Three buttons go back to MainActivity, log out through
 * LoginActivity, or try a payout; both navigations finish this screen after changeActivity has
 * forwarded the user.
 */
package com.lorletia.sent.View;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lorletia.sent.Presenter.ProfilePresenter;
import com.lorletia.sent.R;

import java.util.Map;

public class ProfileActivity extends AppCompatActivity implements IActivityInit {

    GridView gridView;
    Button logOut, getPaid;
    ImageView backButton;
    TextView username, totalPaid;
    ProgressBar progressBarPaid;

    ProfilePresenter profilePresenter;


    @Override
    public Context getAppContext() {
        return getApplicationContext();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        profilePresenter = new ProfilePresenter(this);
        profilePresenter.getData();
    }

    @Override
    public void init(Map<String, Map<String, String>> dataHolder) {
        gridView = findViewById(R.id.gridView);
        username = findViewById(R.id.usernameProfile);
        logOut = findViewById(R.id.logOut);
        getPaid = findViewById(R.id.getPaid);
        progressBarPaid = findViewById(R.id.progressBarPaid);
        totalPaid = findViewById(R.id.totalPaidTextView);
        backButton = findViewById(R.id.backButtonProfile);

        backButton.setOnClickListener(onClickListener);
        getPaid.setOnClickListener(onClickListener);
        logOut.setOnClickListener(onClickListener);


        // Below 200 the payout button is greyed out. For example, money of 150 greys it, shows "$
        // 150 / 200" and animates the bar from 0 to 150 over 1.5 seconds.
        if (profilePresenter.getUser().getMoney() < 200) {
            getPaid.setBackgroundColor(getResources().getColor(R.color.gray));
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // The display's pixel height and width are passed to ImageAdapter, which receives them in
        // its constructor.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        ImageAdapter imageAdapter = new ImageAdapter(this, profilePresenter,height,width);
        gridView.setAdapter(imageAdapter);
        totalPaid.setText("$ " + profilePresenter.getUser().getMoney() + " / 200");

        ProgressBarAnimation anim = new ProgressBarAnimation(progressBarPaid, 0, (float) profilePresenter.getUser().getMoney());
        anim.setDuration(1500);
        progressBarPaid.startAnimation(anim);

        username.setText(profilePresenter.getUser().getUsername());
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }


    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.getPaid:
                    // At 200 or more this click does nothing here. Below 200 it only shows a toast
                    // about the threshold.
                    if (profilePresenter.getUser().getMoney() < 200) {
                        showMessage("You should reach to threshold");
                    }
                    break;

                case R.id.backButtonProfile:
                    changeActivity(MainActivity.class);
                    finish();
                    break;

                case R.id.logOut:
                    // Preferences are cleared before switching screens, so the stored login is
                    // gone by the time LoginActivity starts.
                    profilePresenter.clearPreferences();
                    changeActivity(LoginActivity.class);
                    finish();
                    break;
            }
        }
    };

    @Override
    public void changeActivity(Class activity) {
        Intent newIntent = new Intent(this, activity);
        newIntent.putExtra("User", profilePresenter.getUser());
        startActivity(newIntent);
    }

    @Override
    public SharedPreferences getSharedPreferences(String name) {
        // This calls Context's two-argument overload, not itself, so it does not recurse. The
        // named file is opened in private mode.
        return getSharedPreferences(name,MODE_PRIVATE);
    }

    @Override
    public void changeProgressBarVisibility(int visibility) {

    }

    @Override
    public void setClickable(boolean clickable) {

    }

    @Override
    public Bundle getBundle() {
        return getIntent().getExtras();
    }
}
