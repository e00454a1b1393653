/*
 * Base class for the screen tests: each test runs under Robolectric, starts activities with these
 * helpers, types into and clicks their views, and after each action idles the main looper so
 * posted work runs before the assertions. Before every test, backend() empties the database root
 * and writes one fixed winner and its account. Database reads register a single-value listener and
 * return what arrived while idling. The account counter is static and never reset, so the mails
 * made by signUp(String, String) stay distinct across all tests in the process.
 */
package com.lorletia.sent.View;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.lorletia.sent.Model.User;
import com.lorletia.sent.R;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

// Drives the app's screens as a user would, and plays the contest's backend through the database stand-in.
@RunWith(RobolectricTestRunner.class)
public abstract class AppDriver {
    /**
     * Counts accounts made by signUp(String, String) in this process; the auth accounts, held in
     * one static FirebaseAuth, outlive each test, so a mail must never repeat.
     */
    static int accounts;
    /**
     * Root reference shared by backend(), read() and picture().
     */
    final DatabaseReference db = FirebaseDatabase.getInstance().getReference();

    @Before
    public void backend() {
        // FileProvider keeps the storage roots it first saw for the process, as a phone's storage stays put
        ShadowEnvironment.setExternalStoragePublicDirectory(Paths.get(System.getProperty("java.io.tmpdir"), "sent-phone"));
        // The backend's week: its winner and the winner's account (feeds of earlier tests still listen, and read it)
        db.setValue(null);
        // Slash-separated keys update nested children in one call, so the winner's account and the
        // WINNER node are written together.
        db.updateChildren(map("USER/winnerId/Username", "winner", "USER/winnerId/Money", 0,
                "WINNER/Url", "file:///winner.jpg", "WINNER/Date", "2026-12-01", "WINNER/Like", 5, "WINNER/Amount", 100, "WINNER/Username", "winner"));
    }

    /**
     * Arguments alternate key and value: map("a", 1, "b", 2) gives {a=1, b=2}. An odd count throws
     * ArrayIndexOutOfBoundsException at the last key, a non-String key throws ClassCastException,
     * and a repeated key keeps its later value.
     */
    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    static void idle() {
        // Advances the main looper's clock by two seconds, running every task due by then, so
        // delayed posts shorter than that have run when this returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start and resume before idling.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    // Starts the screen that the given one opened last, with the intent it was given
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        // Takes the recorded started intent; when nothing was started it is null and the next line
        // throws NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails the test when the screen opened is not the one expected.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return start(screen, intent);
    }

    /**
     * No idle here: the click that follows idles for the typed text too.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void click(View view) {
        view.performClick();
        // Idling after the click lets whatever it posted finish before the caller checks.
        idle();
    }

    static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * An ad row is a ViewGroup whose first child is an AdView; a row that isn't a ViewGroup throws
     * ClassCastException.
     */
    static boolean isAd(View row) {
        return ((ViewGroup) row).getChildAt(0) instanceof AdView;
    }

    static View row(MainActivity feed, int position) {
        RecyclerView recycler = feed.findViewById(R.id.recylerMain);
        // Scrolling and idling first makes the recycler bind that position;
        // findViewHolderForAdapterPosition gives null for a position not laid out, which would
        // throw on the last line.
        recycler.scrollToPosition(position);
        idle();
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    static SignUpActivity signUp(String username, String password, String mail) {
        // A null intent: the screen starts with no extras.
        SignUpActivity signUp = start(SignUpActivity.class, null);
        type(signUp, R.id.usernameSignUp, username);
        type(signUp, R.id.passwordSignUp, password);
        type(signUp, R.id.mailSignUp, mail);
        click(signUp, R.id.signUpButton);
        return signUp;
    }

    // A new account, signed up on the sign-up screen; it stays signed in, as after a real sign-up
    static String signUp(String username, String password) {
        String mail = username + ++accounts + "@sent.test";
        signUp(username, password, mail);
        return mail;
    }

    static LoginActivity login(String username, String password) {
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.usernameLogin, username);
        type(login, R.id.passwordLogin, password);
        click(login, R.id.loginButton);
        return login;
    }

    // A new account, logged in on the login screen, with the feed open
    static MainActivity feed(String username) {
        signUp(username, "secret1");
        // Fails unless the login opens MainActivity.
        return next(login(username, "secret1"), MainActivity.class);
    }

    DataSnapshot read(String path) {
        // A one-element array lets the anonymous listener hand back its result; it stays null if
        // onDataChange has not run by the end of idle() or if the read is cancelled.
        final DataSnapshot[] read = new DataSnapshot[1];
        db.child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                read[0] = dataSnapshot;
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        idle();
        return read[0];
    }

    // The backend holds a picture of the signed-in user
    String picture(String key, String date, int like) {
        // Needs a signed-in user, else getCurrentUser() is null and this throws.
        String path = "USER/" + FirebaseAuth.getInstance().getCurrentUser().getUid() + "/Pictures/" + key;
        // updateChildren changes only these three children and leaves any other child of the
        // picture as it was.
        db.child(path).updateChildren(map("Url", "file:///" + key + ".jpg", "Date", date, "Like", like));
        idle();
        return path;
    }

    static SharedPreferences saved() {
        // Same file name and mode the app uses for its saved login.
        return RuntimeEnvironment.getApplication().getSharedPreferences("LoginDatabase", Context.MODE_PRIVATE);
    }

    static User user(Activity screen) {
        // The "User" extra the previous screen put; a value of another type throws
        // ClassCastException.
        return (User) screen.getIntent().getSerializableExtra("User");
    }
}
