/*
 * Shows the home screen. On creation it saves the presenter's user to preferences as logged in and
 * asks MainPresenter for data. When init is called, it binds the views, the picture feed, the
 * winner card and the floating menu, reading everything from the presenter rather than from its
 * map argument. The main floating button toggles a two-button menu tracked by isFabOpen. Both
 * screen changes go through changeActivity, which forwards the presenter's user as the "User"
 * extra.
 */
package com.lorletia.sent.View;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorletia.sent.Presenter.MainPresenter;
import com.lorletia.sent.R;

import java.util.Map;

public class MainActivity extends AppCompatActivity implements IActivityInit {

    FloatingActionButton fabCamera, fabUser, fabMain;
    Animation fabOpen, fabClose, fabClockWise, fabAntiClockWise;
    /**
     * Tracks whether the secondary buttons are shown. Each tap on the main button flips it, so the
     * taps alternate between the open and close animation sets.
     */
    boolean isFabOpen = false;

    MainPresenter mainPresenter;
    ProgressBar progressBar;
    ImageView winnerPic;
    TextView moneyText, usernameText, likeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mainPresenter = new MainPresenter(this);
        progressBar = findViewById(R.id.progressBarMain);
        // The "LoginDatabase" file holds the stored login. It is rewritten on each creation, so
        // the flag and the credentials match the user the presenter currently holds.
        SharedPreferences sp = getSharedPreferences("LoginDatabase", Context.MODE_PRIVATE);

        //set preferences
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("isLogged", true);
        editor.putString("Username",mainPresenter.getUser().getUsername());
        editor.putString("Password",mainPresenter.getUser().getPassword());
        editor.putString("Mail",mainPresenter.getUser().getMail());
        // apply writes in the background, so the data load below starts without waiting for the
        // disk write.
        editor.apply();

        // The only view bound so far is progressBar. Every other view field stays null until init
        // runs, so nothing may touch them before then.
        mainPresenter.getData();
    }

    @Override
    public void init(Map<String, Map<String, String>> dataHolder) {

        // The views are bound here rather than in onCreate. changeProgressBarVisibility is the one
        // method that works before init, because progressBar is bound earlier.
        winnerPic = findViewById(R.id.winnerImageView);
        moneyText = findViewById(R.id.moneyTextMain);
        usernameText = findViewById(R.id.usernameTextMain);
        fabMain = findViewById(R.id.mainFab);
        fabCamera = findViewById(R.id.takePhotoFab);
        fabUser = findViewById(R.id.userFab);
        likeText = findViewById(R.id.likeTextMain);

        fabMain.setOnClickListener(onClickListener);
        fabCamera.setOnClickListener(onClickListener);
        fabUser.setOnClickListener(onClickListener);

        // fab animations
        fabOpen = AnimationUtils.loadAnimation(this, R.anim.fab_open);
        fabClose = AnimationUtils.loadAnimation(this, R.anim.fab_close);
        fabClockWise = AnimationUtils.loadAnimation(this, R.anim.rotate_clockwise);
        fabAntiClockWise = AnimationUtils.loadAnimation(this, R.anim.rotate_anticlockwise);

        // The adapter keeps a reference to the presenter and reads the picture list from it on
        // demand, so this activity never copies the list.
        MainAdapter mainAdapter = new MainAdapter(this, mainPresenter);

        RecyclerView pictureList = findViewById(R.id.recylerMain);
        // Tells RecyclerView that changes to the items never resize the list view itself, which
        // lets it skip some layout passes.
        pictureList.setHasFixedSize(true);
        pictureList.setLayoutManager(new LinearLayoutManager(this));

        pictureList.setAdapter(mainAdapter);
        // Glide shows the trophy placeholder until the winner URL loads, and centerCrop fills the
        // image view. Below, a winner with no owner shows an empty username instead of throwing.
        Glide.with(this).load(mainPresenter.getWinnerPic().getUrl()).centerCrop().placeholder(R.drawable.placeholder_trophy).into(winnerPic);
        // The spaces are part of the displayed text: an amount of 50 shows as "$ 50 " and 7 likes
        // as " 7 ".
        moneyText.setText("$ " + mainPresenter.getWinnerPicAmount() + " ");
        usernameText.setText(mainPresenter.getWinnerPic().getOwner() != null ? mainPresenter.getWinnerPic().getOwner().getUsername() : "");
        likeText.setText(" " + mainPresenter.getWinnerPic().getLike() + " ");
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.mainFab:
                    // Closing rotates the main button back, plays the close animation on both
                    // buttons and their labels, and makes the two buttons unclickable until the
                    // menu is reopened.
                    if (isFabOpen) {
                        fabMain.startAnimation(fabAntiClockWise);
                        fabCamera.startAnimation(fabClose);
                        fabUser.startAnimation(fabClose);
                        findViewById(R.id.takePhotoLabel).startAnimation(fabClose);
                        findViewById(R.id.userLabel).startAnimation(fabClose);
                        fabCamera.setClickable(false);
                        fabUser.setClickable(false);
                        isFabOpen = false;
                    } else {
                        fabMain.startAnimation(fabClockWise);
                        fabCamera.startAnimation(fabOpen);
                        fabUser.startAnimation(fabOpen);
                        findViewById(R.id.takePhotoLabel).startAnimation(fabOpen);
                        findViewById(R.id.userLabel).startAnimation(fabOpen);
                        fabCamera.setClickable(true);
                        fabUser.setClickable(true);
                        isFabOpen = true;
                    }
                    break;
                case R.id.takePhotoFab:
                    changeActivity(PhotoActivity.class);
                    break;

                case R.id.userFab:
                    changeActivity(ProfileActivity.class);
                    break;
            }
        }
    };

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void changeActivity(Class activity) {
        // The target activity receives the current user under "User". This activity does not call
        // finish, so it stays on the back stack, unlike PhotoActivity and ProfileActivity.
        Intent newIntent = new Intent(this, activity);
        newIntent.putExtra("User", mainPresenter.getUser());
        startActivity(newIntent);
    }

    @Override
    public void changeProgressBarVisibility(int visibility) {
        progressBar.setVisibility(visibility);
    }

    @Override
    public void setClickable(boolean clickable) {

    }

    @Override
    public Context getAppContext() {
        return getApplicationContext();
    }

    @Override
    public SharedPreferences getSharedPreferences(String name) {
        return null;
    }

    @Override
    public Bundle getBundle() {
        return getIntent().getExtras();
    }
}
