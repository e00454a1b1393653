/*
 * End-to-end tests of the app's main paths, each starting from the backend AppDriver writes before
 * every test. They cover the permission request at launch, sign-up and its database record,
 * logging in by hand and from a saved login, the feed and its buttons, likes, the full-image
 * screen, taking and uploading a photo, and the profile. Each test moves between screens with
 * clicks, typed text and next(), then checks toasts, shown text and the values read back from the
 * database.
 */
package com.lorletia.sent.View;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.lorletia.sent.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class JobsTest extends AppDriver {

    /**
     * Formats with the JVM's default time zone in the pattern of the dates the tests compare
     * against.
     */
    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    @Test
    public void startAsksForCameraAndStorageAndFinishesWhenRefused() {
        Context context = RuntimeEnvironment.getApplication();
        // Started with the real launch intent, unlike the other tests, which pass null.
        LoginActivity login = start(LoginActivity.class, context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));

        ShadowActivity.PermissionsRequest request = shadowOf(login).getLastRequestedPermission();
        // Storage is requested before camera, in one request; the order matters to
        // assertArrayEquals.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, request.requestedPermissions);
        // Delivers both denials as the system would; the login screen must then finish.
        login.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(login.isFinishing());
    }

    @Test
    public void signUpCreatesTheAccountAndBackReturnsToLogin() {
        LoginActivity login = start(LoginActivity.class, null);
        click(login, R.id.registerButton);
        SignUpActivity signUp = next(login, SignUpActivity.class);
        type(signUp, R.id.usernameSignUp, "ann");
        type(signUp, R.id.passwordSignUp, "secret1");
        type(signUp, R.id.mailSignUp, "ann@sent.test");
        click(signUp, R.id.signUpButton);

        assertEquals("Account Created!", ShadowToast.getTextOfLatestToast());
        DataSnapshot account = read("USER/" + FirebaseAuth.getInstance().getCurrentUser().getUid());
        assertEquals("ann", account.child("Username").getValue());
        // The account record must not hold the password.
        assertNull(account.child("Password").getValue());
        assertEquals("ann@sent.test", account.child("Mail").getValue());
        // Database numbers come back as Long, so the expected value is 0L, not 0.
        assertEquals(0L, account.child("Money").getValue());
        // A node keyed by the username holds the name itself.
        assertEquals("ann", read("USERNAME/ann").getValue());

        click(signUp, R.id.backButtonSignUp);
        next(signUp, LoginActivity.class);
    }

    @Test
    public void logInOpensTheFeedWhichSavesTheLogin() {
        // signUp leaves the account signed in; logging in by username must still work.
        String mail = signUp("bob", "secret1");
        LoginActivity login = login("bob", "secret1");

        assertEquals("Login Successful", ShadowToast.getTextOfLatestToast());
        MainActivity feed = next(login, MainActivity.class);
        assertEquals("bob", user(feed).getUsername());
        // After the feed opens, the flag and all three fields are in "LoginDatabase"; the next
        // test shows they are used to sign in on start.
        assertTrue(saved().getBoolean("isLogged", false));
        assertEquals("bob", saved().getString("Username", ""));
        assertEquals("secret1", saved().getString("Password", ""));
        assertEquals(mail, saved().getString("Mail", ""));
    }

    @Test
    public void savedLoginSignsInOnStart() {
        String mail = signUp("cem", "secret1");
        // apply() updates the in-memory preferences at once, so the screen started next already
        // sees them.
        saved().edit().putBoolean("isLogged", true).putString("Username", "cem").putString("Password", "secret1").putString("Mail", mail).apply();
        LoginActivity login = start(LoginActivity.class, null);

        // On the saved-login path the username field is hidden and the ad shown.
        assertEquals(View.GONE, login.findViewById(R.id.usernameLogin).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.adViewLogin).getVisibility());
        assertEquals("Login Successful", ShadowToast.getTextOfLatestToast());
        assertEquals(mail, user(next(login, MainActivity.class)).getMail());
    }

    @Test
    public void feedShowsTheWinnerAndEveryPictureAndFollowsChanges() {
        // Before the first week's winner, and with an account saved when passwords were still kept in the database
        Object winner = read("WINNER").getValue();
        db.child("WINNER").setValue(null);
        // The winner's account gets a Password child, the shape older records had.
        db.child("USER/winnerId/Password").setValue("winner1");
        MainActivity feed = feed("dan");
        // With no WINNER node the amount shows as zero.
        assertEquals("$ 0.0 ", text(feed, R.id.moneyTextMain));
        // No log line may contain that password, although the feed reads that account.
        for (ShadowLog.LogItem log : ShadowLog.getLogs()) {
            assertFalse(log.msg, log.msg.contains("winner1"));
        }
        // The feed still listens, so the restored winner must appear without reopening it.
        db.child("WINNER").setValue(winner);
        picture("p1", today(), 0);
        // Three days back: 3 × 86400000 ms = 259200000 ms, shown as " 3d".
        picture("p2", new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 3 * 86400000L)), 0);

        assertEquals("winner", text(feed, R.id.usernameTextMain));
        // WINNER/Amount 100 is shown as a decimal, "$ 100.0 ".
        assertEquals("$ 100.0 ", text(feed, R.id.moneyTextMain));
        assertEquals(" 5 ", text(feed, R.id.likeTextMain));
        RecyclerView recycler = feed.findViewById(R.id.recylerMain);
        // Three items: the ad at position 0, then the two pictures.
        assertEquals(3, recycler.getAdapter().getItemCount());
        assertTrue(isAd(row(feed, 0)));
        View first = row(feed, 1);
        assertEquals("dan", text(first, R.id.ownerFullImageText));
        assertEquals(" 0 ", text(first, R.id.likeFullImageText));
        // A picture dated today shows " Today" instead of the date.
        assertEquals(" Today", text(first, R.id.datePictureText));
        assertEquals(" 3d", text(row(feed, 2), R.id.datePictureText));

        // The first click opens the menu and makes its buttons clickable; the second closes it and
        // makes both unclickable again.
        click(feed, R.id.mainFab);
        assertTrue(feed.findViewById(R.id.takePhotoFab).isClickable());
        click(feed, R.id.mainFab);
        assertFalse(feed.findViewById(R.id.takePhotoFab).isClickable());
        assertFalse(feed.findViewById(R.id.userFab).isClickable());
    }

    @Test
    public void likeAddsOneToThePicture() {
        MainActivity feed = feed("eve");
        String path = picture("p1", today(), 2);
        click(row(feed, 1).findViewById(R.id.likeButton));

        // The like goes from 2 to 3 in the database and on the row.
        assertEquals(3L, read(path + "/Like").getValue());
        assertEquals(" 3 ", text(row(feed, 1), R.id.likeFullImageText));
    }

    @Test
    public void tappedPictureOpensFullAndBackReturnsToFeed() {
        MainActivity feed = feed("fay");
        // A fixed date is shown as written on the full screen, with a leading space.
        picture("p1", "2026-12-01", 0);
        click(row(feed, 1).findViewById(R.id.pictureImageView));
        FullImageActivity full = next(feed, FullImageActivity.class);

        assertEquals("fay", text(full, R.id.ownerFullImageText));
        assertEquals(" 0 ", text(full, R.id.likeFullImageText));
        assertEquals(" 2026-12-01", text(full, R.id.dateFullImageText));
        // Opened from the feed, the delete button stays hidden.
        assertEquals(View.INVISIBLE, full.findViewById(R.id.deleteButton).getVisibility());
        click(full, R.id.backButtonFullImage);
        assertEquals("fay", user(next(full, MainActivity.class)).getUsername());
    }

    @Test
    public void takenPhotoIsTurnedAndUploaded() throws Exception {
        MainActivity feed = feed("gus");
        // performClick runs the listener whatever the button's clickable state, so the menu need
        // not be opened first.
        click(feed, R.id.takePhotoFab);
        PhotoActivity photo = next(feed, PhotoActivity.class);

        // The camera app writes its photo where the FileProvider's uri points
        Intent camera = shadowOf(photo).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output uri uses authority com.lorletia.sent and the "pictures" root, ending in the
        // file name.
        assertEquals("content://com.lorletia.sent/pictures/" + output.getLastPathSegment(), output.toString());
        // The same name under the app's external pictures folder is the file that uri points to.
        File taken = new File(photo.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment());
        try (FileOutputStream out = new FileOutputStream(taken)) {
            // A 40 × 20 JPEG with no orientation tag.
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Shown as taken when the photo has no orientation tag, and turned by the tag when it has one
        shadowOf(photo).receiveResult(camera, PhotoActivity.RESULT_OK, null);
        // Width 40 means the picture was not turned.
        assertEquals(40, shown(photo).getWidth());
        ExifInterface exif = new ExifInterface(taken.getPath());
        // An orientation tag of a 90° turn.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "" + ExifInterface.ORIENTATION_ROTATE_90);
        exif.saveAttributes();
        shadowOf(photo).receiveResult(camera, PhotoActivity.RESULT_OK, null);
        // Now shown 20 wide and 40 tall: the sides are swapped.
        assertEquals(20, shown(photo).getWidth());
        assertEquals(40, shown(photo).getHeight());

        click(photo, R.id.uploadButton);
        assertEquals("Picture Uploaded", ShadowToast.getTextOfLatestToast());
        next(photo, MainActivity.class);
        DataSnapshot uploaded = read("USER/" + FirebaseAuth.getInstance().getCurrentUser().getUid() + "/Pictures").getChildren().iterator().next();
        // The new key begins with today's date followed by "?".
        assertTrue(uploaded.getKey().startsWith(today() + "?"));
        assertEquals(today(), uploaded.child("Date").getValue());
        assertEquals(0L, uploaded.child("Like").getValue());
        String url = (String) uploaded.child("Url").getValue();
        // The stored path must carry the username between these markers.
        assertTrue(url, Uri.parse(url).getPath().contains("*?*gus*?*"));
        // The uploaded file must exist and hold bytes.
        assertTrue(new File(Uri.parse(url).getPath()).length() > 0);
    }

    static Bitmap shown(PhotoActivity photo) {
        // Throws ClassCastException if the image view's drawable is not a BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) photo.findViewById(R.id.imageViewTakenPhoto)).getDrawable()).getBitmap();
    }

    @Test
    public void profileShowsTheUserAndLogsOut() {
        MainActivity feed = feed("hal");
        picture("p1", today(), 0);
        // Money set to 150, below the 200 shown as the payout threshold.
        db.child("USER/" + FirebaseAuth.getInstance().getCurrentUser().getUid() + "/Money").setValue(150);
        click(feed, R.id.userFab);
        ProfileActivity profile = next(feed, ProfileActivity.class);

        assertEquals("hal", text(profile, R.id.usernameProfile));
        assertEquals("$ 150.0 / 200", text(profile, R.id.totalPaidTextView));
        // The progress bar's value equals the money, 150.
        assertEquals(150, ((ProgressBar) profile.findViewById(R.id.progressBarPaid)).getProgress());
        // Below the threshold the get-paid button is gray and clicking it only toasts.
        assertEquals(profile.getResources().getColor(R.color.gray), ((ColorDrawable) profile.findViewById(R.id.getPaid).getBackground()).getColor());
        click(profile, R.id.getPaid);
        assertEquals("You should reach to threshold", ShadowToast.getTextOfLatestToast());
        // One cell for the one picture.
        assertEquals(1, ((GridView) profile.findViewById(R.id.gridView)).getAdapter().getCount());

        click(profile, R.id.logOut);
        // The default is true, so only an explicit false stored by log-out passes.
        assertFalse(saved().getBoolean("isLogged", true));
        next(profile, LoginActivity.class);
    }

    @Test
    public void deletedPictureLeavesTheProfile() {
        MainActivity feed = feed("ida");
        String path = picture("p1", today(), 0);
        click(feed, R.id.userFab);
        ProfileActivity profile = next(feed, ProfileActivity.class);
        GridView grid = profile.findViewById(R.id.gridView);
        // getView builds a cell, and clicking the cell itself must open the picture.
        click(grid.getAdapter().getView(0, null, grid));
        FullImageActivity full = next(profile, FullImageActivity.class);

        // Opened from the profile, the owner name is hidden.
        assertEquals(View.INVISIBLE, full.findViewById(R.id.ownerFullImageText).getVisibility());
        click(full, R.id.deleteButton);
        assertEquals("Picture Deleted", ShadowToast.getTextOfLatestToast());
        // Deleting removes the picture's whole node from the database.
        assertNull(read(path).getValue());
        profile = next(full, ProfileActivity.class);
        // The reopened profile shows no cells.
        assertEquals(0, ((GridView) profile.findViewById(R.id.gridView)).getAdapter().getCount());
    }
}
