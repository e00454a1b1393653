/*
 * Login screen that asks for camera and storage permissions. It then either shows the username and
 * password form or, when the "isLogged" preference flag is true, hides the form, shows a banner ad
 * and signs in automatically with the stored username, password and mail. The buttons either
 * forward the typed credentials to LoginPresenter or open SignUpActivity. Navigation passes the
 * presenter's user as the "User" extra and finishes this screen.
 */
package com.lorletia.sent.View;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.lorletia.sent.Presenter.LoginPresenter;
import com.lorletia.sent.R;

public class LoginActivity extends AppCompatActivity implements IActivity {
    Button signUp, login;
    EditText username, password;
    LoginPresenter loginPresenter;
    ProgressBar progressBar;
    ImageView imageView;
    private AdView mAdView;

    /**
     * Requests permissions only when camera is not yet granted; storage is asked for together with
     * camera but is not checked on its own.
     */
    private void permissions() {
        int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        if (cameraPermission == PackageManager.PERMISSION_GRANTED) {
            Log.e("true", "true");
        } else {
            String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
            // Request code 101 is matched in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, PERMISSIONS, 101);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 101:
                // Only the first result decides, which is storage given the request array order;
                // if it is denied, or the result is empty as with a cancelled dialog, the screen
                // finishes.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.e("Granted", "ok");
                } else {
                    finish();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        permissions();
        // The presenter must exist before the auto-login branch below, which calls it.
        loginPresenter = new LoginPresenter(this);

        signUp = findViewById(R.id.registerButton);
        login = findViewById(R.id.loginButton);
        username = findViewById(R.id.usernameLogin);
        password = findViewById(R.id.passwordLogin);
        progressBar = findViewById(R.id.progressBarLogin);
        imageView = findViewById(R.id.logoLogin);

        signUp.setOnClickListener(onClickListener);
        login.setOnClickListener(onClickListener);

        // Reads the same "LoginDatabase" file that clearPreferences writes false to.
        SharedPreferences sharedPreferences = getSharedPreferences("LoginDatabase", Context.MODE_PRIVATE);
        if (sharedPreferences.getBoolean("isLogged", false)) {
            mAdView = findViewById(R.id.adViewLogin);
            mAdView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            signUp.setVisibility(View.GONE);
            login.setVisibility(View.GONE);
            username.setVisibility(View.GONE);
            password.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
            // These locals shadow the username and password fields inside this block; missing keys
            // yield empty strings.
            String username = sharedPreferences.getString("Username", "");
            String password = sharedPreferences.getString("Password", "");
            String mail = sharedPreferences.getString("Mail", "");
            loginPresenter.signInAutomatically(mail, password, username);
        }
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.loginButton:
                    // The form is disabled before the presenter call and stays disabled until
                    // something calls setClickable(true).
                    setClickable(false);
                    loginPresenter.signIn(username.getText().toString(), password.getText().toString());
                    break;
                case R.id.registerButton:
                    // Navigates through changeActivity, which also finishes this screen.
                    changeActivity(SignUpActivity.class);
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
        intent.putExtra("User", loginPresenter.getUser());
        startActivity(intent);
        finish();
    }

    @Override
    public void changeProgressBarVisibility(int visibility) {
        progressBar.setVisibility(visibility);
    }

    @Override
    public void setClickable(boolean isClick) {
        signUp.setClickable(isClick);
        login.setClickable(isClick);
        username.setClickable(isClick);
        password.setClickable(isClick);
    }

    @Override
    public SharedPreferences getSharedPreferences(String name) {
        // Overloads Activity's two-argument method; the call resolves to the framework version
        // with MODE_PRIVATE, not back to this one.
        return getSharedPreferences(name, MODE_PRIVATE);
    }

    @Override
    public Context getAppContext() {
        return getApplicationContext();
    }

    @Override
    public Bundle getBundle() {
        return getIntent().getExtras();
    }
}
