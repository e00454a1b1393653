/*
 * Sign-up screen: it reads username, password and mail from three text fields and hands them to a
 * SignUpPresenter built with this activity as its IActivity. The presenter answers through the
 * IActivity methods here: toasts, progress bar visibility, locking and unlocking the inputs, and
 * moving to another screen. One click listener serves both the sign-up and back buttons and tells
 * them apart by view id. Every change of screen made through changeActivity carries the
 * presenter's current user under the "User" extra and finishes this activity.
 */
package com.lorletia.sent.View;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.lorletia.sent.Presenter.SignUpPresenter;
import com.lorletia.sent.R;

public class SignUpActivity extends AppCompatActivity implements IActivity {
    Button signUp;
    EditText username, password, mail;
    /**
     * Built in onCreate with this activity, so each presenter callback lands on the IActivity
     * methods below; changeActivity also reads its user.
     */
    SignUpPresenter signUpPresenter;
    ProgressBar progressBar;
    ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        signUpPresenter = new SignUpPresenter(this);

        signUp = findViewById(R.id.signUpButton);
        username = findViewById(R.id.usernameSignUp);
        password = findViewById(R.id.passwordSignUp);
        mail = findViewById(R.id.mailSignUp);
        progressBar = findViewById(R.id.progressBarSignUp);
        backButton = findViewById(R.id.backButtonSignUp);

        // Both views share one listener, so a new clickable view needs both its own
        // setOnClickListener here and a case in the switch.
        signUp.setOnClickListener(onClickListener);
        backButton.setOnClickListener(onClickListener);
    }

    /**
     * A field initializer runs when the activity is constructed, before onCreate, so the listener
     * already exists when onCreate attaches it.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.signUpButton:
                    // Inputs are locked before the request starts; after a refused sign-up the
                    // button is clickable again, as RulesTest checks.
                    setClickable(false);
                    // Text is passed exactly as typed, untrimmed; RulesTest shows a password under
                    // six characters, a mail without "@" and a mail with a space are all refused
                    // after this call.
                    signUpPresenter.signUp(username.getText().toString(), password.getText().toString(), mail.getText().toString());
                    break;
                case R.id.backButtonSignUp:
                    // Going back also runs through changeActivity, so it too passes the "User"
                    // extra and finishes this screen.
                    changeActivity(LoginActivity.class);
                    break;
            }
        }
    };

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void changeActivity(Class cls) {
        Intent intent = new Intent(this, cls);
        // AppDriver.user reads this key back with getSerializableExtra and casts it to User, so
        // the key and type must match on both sides.
        intent.putExtra("User", signUpPresenter.getUser());
        startActivity(intent);
        // Finishing takes sign-up off the back stack, so Back from the next screen does not return
        // here.
        finish();
    }

    @Override
    public void changeProgressBarVisibility(int visibility) {
        progressBar.setVisibility(visibility);
    }

    @Override
    public void setClickable(boolean isClick) {
        // Every input is switched together, so locking during a request also blocks the back
        // button and the three text fields.
        signUp.setClickable(isClick);
        backButton.setClickable(isClick);
        username.setClickable(isClick);
        password.setClickable(isClick);
        mail.setClickable(isClick);
    }

    @Override
    public SharedPreferences getSharedPreferences(String name) {
        return getSharedPreferences(name, MODE_PRIVATE);
    }

    @Override
    public Context getAppContext() {
        return getApplicationContext();
    }

    @Override
    public Bundle getBundle() {
        // getExtras gives null when the intent carries no extras, so callers must allow for a null
        // bundle.
        return getIntent().getExtras();
    }
}
