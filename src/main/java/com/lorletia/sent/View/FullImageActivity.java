/*
 * Shows one picture at full size, from either the main feed or the user's own profile, as chosen
 * by the "From" extra. The presenter reads the picture and user from the intent extras during
 * onCreate, and the activity fills the views from it; only the profile path wires the delete
 * button. An interstitial ad is requested on creation and, once loaded, shown about half the time.
 * Both back and changeActivity start the next screen with the "User" extra and finish this one.
 */
package com.lorletia.sent.View;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.lorletia.sent.Presenter.FullImagePresenter;
import com.lorletia.sent.R;

public class FullImageActivity extends AppCompatActivity implements IActivity {

    TextView ownerText, likeText, dateText;
    ImageView fullImage;
    FullImagePresenter fullImagePresenter;
    ImageView backButton;
    Button delete;
    /**
     * Holds the "From" extra; it is set in onCreate and compared with "Main" and "Profile" both in
     * onCreate and in the back handler.
     */
    String type = "";
    ProgressBar progressBar;
    private InterstitialAd mInterstitialAd;

    @Override
    public Context getAppContext() {
        return getApplicationContext();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_image);
        // The presenter is built before the views are filled because its constructor reads the
        // "Picture" and "User" extras that the branches below display.
        fullImagePresenter = new FullImagePresenter(this);
        // If the extra is absent this is null, and the equals calls below then throw
        // NullPointerException.
        type = getIntent().getStringExtra("From");
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Show the interstitial only about half of the time
                int s = (int) (Math.random() * 10);
                // Math.random() times 10, truncated, gives 0 to 9; the five even values 0, 2, 4, 6
                // and 8 show the ad, so the chance is one half.
                if (s % 2 == 0) {
                    mInterstitialAd.show();
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdClicked() {

            }
        });

        ownerText = findViewById(R.id.ownerFullImageText);
        likeText = findViewById(R.id.likeFullImageText);
        dateText = findViewById(R.id.dateFullImageText);
        fullImage = findViewById(R.id.fullImageView);
        backButton = findViewById(R.id.backButtonFullImage);
        delete = findViewById(R.id.deleteButton);
        progressBar = findViewById(R.id.progressBaFullImage);
        // Only back gets a listener here; the delete listener is attached in the Profile branch,
        // so on the Main path the hidden delete button has no handler.
        backButton.setOnClickListener(onClickListener);

        if (type.equals("Main")) {
            Glide.with(this).load(fullImagePresenter.getPicture().getUrl()).into(fullImage);
            ownerText.setText(fullImagePresenter.getPicture().getOwner().getUsername());
            // Spaces pad the like count, so 12 becomes " 12 ".
            likeText.setText(" " + fullImagePresenter.getPicture().getLike() + " ");
            dateText.setText(" " + fullImagePresenter.getPicture().getDate());
            delete.setVisibility(View.INVISIBLE);
        } else if (type.equals("Profile")) {
            Glide.with(this).load(fullImagePresenter.getPicture().getUrl()).into(fullImage);
            likeText.setText(" " + fullImagePresenter.getPicture().getLike() + " ");
            dateText.setText(" " + fullImagePresenter.getPicture().getDate());
            ownerText.setVisibility(View.INVISIBLE);
            delete.setOnClickListener(onClickListener);
        }
    }

    /**
     * Handles both buttons by view id. Delete disables both buttons before the presenter's delete
     * request. Back starts the screen named by type, passing the user, then finishes; with any
     * other type it only finishes.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.deleteButton:
                    setClickable(false);
                    fullImagePresenter.deletePicture();
                    break;
                case R.id.backButtonFullImage:
                    if (type.equals("Main")) {
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        intent.putExtra("User", fullImagePresenter.getUser());
                        startActivity(intent);
                    } else if (type.equals("Profile")) {
                        Intent intent = new Intent(getApplicationContext(), ProfileActivity.class);
                        intent.putExtra("User", fullImagePresenter.getUser());
                        startActivity(intent);

                    }
                    finish();
                    break;
            }
        }
    };


    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void changeActivity(Class cls) {
        Intent intent = new Intent(this, cls);
        intent.putExtra("User", fullImagePresenter.getUser());
        startActivity(intent);
        finish();
    }

    @Override
    public void changeProgressBarVisibility(int visibility) {
        progressBar.setVisibility(visibility);
    }

    @Override
    public void setClickable(boolean isClick) {
        // Both views are found in onCreate, so this works on either path, even where delete is
        // invisible.
        backButton.setClickable(isClick);
        delete.setClickable(isClick);
    }

    @Override
    public SharedPreferences getSharedPreferences(String name) {
        return null;
    }

    @Override
    public Bundle getBundle() {
        // The presenters read "User" and "Picture" from these extras.
        return getIntent().getExtras();
    }
}
