/*
 * Captures a photo with the system camera and hands it to PhotoPresenter for upload. onCreate
 * reserves a temporary JPEG file, records its path in currentPhotoPath and starts the camera with
 * a FileProvider URI, so the camera writes the full-size image into that file. On a successful
 * result, setPic decodes the file, rotates it upright from its EXIF orientation into imageBitmap
 * and shows it, and the upload button sends imageBitmap to the presenter. Cancelling the camera
 * returns to MainActivity.
 */
package com.lorletia.sent.View;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.lorletia.sent.Presenter.PhotoPresenter;
import com.lorletia.sent.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PhotoActivity extends AppCompatActivity implements IActivity {

    ImageView imageViewTakenPhoto, backButton;
    Button upload;
    ProgressBar progressBar;

    PhotoPresenter photoPresenter;

    /**
     * This stays null until setPic assigns it. If reading the EXIF data fails on the first result
     * it remains null, and null is what the upload button would then send.
     */
    Bitmap imageBitmap = null;
    private String currentPhotoPath;
    /**
     * onActivityResult checks this code to recognise the camera's reply.
     */
    private final int CAMERA_REQUEST_CODE = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);

        photoPresenter = new PhotoPresenter(this);

        backButton = findViewById(R.id.backButtonPhoto);
        imageViewTakenPhoto = findViewById(R.id.imageViewTakenPhoto);
        progressBar = findViewById(R.id.progressBarPhoto);
        upload = findViewById(R.id.uploadButton);

        backButton.setOnClickListener(onClickListener);
        upload.setOnClickListener(onClickListener);

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If the file cannot be created, the camera is never launched, so no result arrives and
        // the screen shows no photo.
        File imageFile = createImageFile();

        if (imageFile != null) {

            // The authority must match a FileProvider declared for the app, or getUriForFile
            // throws.
            Uri photoUri = FileProvider.getUriForFile(this, "com.lorletia.sent", imageFile);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

            startActivityForResult(takePictureIntent, CAMERA_REQUEST_CODE);
        }
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {

                case R.id.backButtonPhoto:
                    changeActivity(MainActivity.class);
                    break;

                case R.id.uploadButton:
                    // Both buttons are disabled before the upload starts, so a second tap cannot
                    // start another upload or leave the screen mid-upload. Nothing in this
                    // activity turns them back on.
                    setClickable(false);
                    photoPresenter.uploadImage(imageBitmap);
                    break;
            }
        }
    };

    private void setPic() {
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        bmOptions.inJustDecodeBounds = true;
        bmOptions.inJustDecodeBounds = false;
        bmOptions.inPurgeable = true;
        // decodeFile returns null if the file holds no readable image. rotateImage replaces that
        // null with the camera icon and shows a "Try Again" toast.
        Bitmap bm = BitmapFactory.decodeFile(
                currentPhotoPath, bmOptions);


        try {
            ExifInterface exif = new ExifInterface(currentPhotoPath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            Log.e("1", orientation + "");

            // An EXIF orientation of 90, 180 or 270 rotates the image clockwise by that many
            // degrees. Any other value, including undefined or mirrored orientations, goes through
            // rotateImage at 0 degrees.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    imageBitmap = rotateImage(bm, 90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    imageBitmap = rotateImage(bm, 180);
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    imageBitmap = rotateImage(bm, 270);
                    break;

                case ExifInterface.ORIENTATION_NORMAL:

                default:
                    imageBitmap = rotateImage(bm, 0);
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        imageViewTakenPhoto.setImageBitmap(imageBitmap);
    }

    /**
     * Returns a bitmap rotated by angle degrees, with filtering so the rotated edges are smoothed.
     * If source is null it returns the camera icon resource instead and tells the user to try
     * again.
     */
    private Bitmap rotateImage(Bitmap source, float angle) {
        Bitmap bm = null;
        if (source != null) {
            Matrix matrix = new Matrix();
            matrix.postRotate(angle);
            bm = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        } else {
            bm = BitmapFactory.decodeResource(getResources(), R.drawable.camera_icon);
            showMessage("Try Again");
        }
        return bm;
    }

    private File createImageFile() {
        File storageDir = null;
        // The name is "JPEG_" followed by a timestamp to the second. createTempFile inserts
        // generated characters before ".jpg", so two captures in the same second still get
        // separate files.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File image = null;
        // This is the app-specific external pictures directory. If getExternalFilesDir returns
        // null, createTempFile uses the system temporary directory instead.
        storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        try {
            image = File.createTempFile(
                    imageFileName,  /* prefix */
                    ".jpg",         /* suffix */
                    storageDir      /* directory */
            );
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (image != null) {
            // The path is set only when the file was created. setPic decodes from this path, so it
            // is the link between the capture and the display.
            currentPhotoPath = image.getAbsolutePath();
        }
        return image;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Any other result code from the camera does nothing here and leaves the screen as it is.
        if (requestCode == CAMERA_REQUEST_CODE && resultCode == RESULT_OK) {
            setPic();

        } else if (requestCode == CAMERA_REQUEST_CODE && resultCode == RESULT_CANCELED) {
            changeActivity(MainActivity.class);
            finish();
        }
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void changeActivity(Class activity) {
        // Forwards the current user and finishes this activity, which removes it from the back
        // stack.
        Intent newIntent = new Intent(this, activity);
        newIntent.putExtra("User", photoPresenter.getUser());
        startActivity(newIntent);
        finish();
    }

    @Override
    public void changeProgressBarVisibility(int visibility) {
        progressBar.setVisibility(visibility);
    }

    @Override
    public void setClickable(boolean clickable) {
        // Both buttons change together, so the user can neither repeat the action nor navigate
        // away while they are disabled.
        upload.setClickable(clickable);
        backButton.setClickable(clickable);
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
