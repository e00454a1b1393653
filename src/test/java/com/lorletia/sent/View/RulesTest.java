/*
 * Tests of the rules the screens enforce, on top of AppDriver's fresh backend: sign-up refusals
 * for passwords, mails and taken names or mails; log-in refusals; a failing saved login; the
 * feed's owner and winner links; where ads go; and a cancelled photo. Each refusal is checked by
 * its toast, and where it matters by the database staying untouched or the button staying
 * clickable.
 */
package com.lorletia.sent.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.lorletia.sent.Model.Picture;
import com.lorletia.sent.Presenter.MainPresenter;
import com.lorletia.sent.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RulesTest extends AppDriver {

    @Test
    public void signUpRefusesShortPasswordsMailsWithoutAtAndTakenNamesOrMails() {
        // Five characters are refused; six, at 595, pass this check.
        SignUpActivity signUp = signUp("lea", "12345", "lea@sent.test");
        assertEquals("Password should have at least 6 characters!!!", ShadowToast.getTextOfLatestToast());
        assertTrue(signUp.findViewById(R.id.signUpButton).isClickable());
        signUp("lea", "123456", "lea.sent.test");
        assertEquals("Please enter valid mail!!!", ShadowToast.getTextOfLatestToast());
        // A space passes the "@" check but fails at sign-in creation, whose message is shown as
        // is.
        signUp = signUp("lea", "123456", "lea @sent.test");
        assertEquals("The email address is badly formatted.", ShadowToast.getTextOfLatestToast());
        assertTrue(signUp.findViewById(R.id.signUpButton).isClickable());
        // None of the refusals above leaves a username record.
        assertNull(read("USERNAME/lea").getValue());

        String mail = signUp("lea", "123456");
        signUp("lea", "123456", "other@sent.test");
        assertEquals("Username already taken!", ShadowToast.getTextOfLatestToast());
        // The mail from 602 is reused; the refusal must not claim the name "max".
        signUp("max", "123456", mail);
        assertEquals("Email already taken", ShadowToast.getTextOfLatestToast());
        assertNull(read("USERNAME/max").getValue());
    }

    @Test
    public void logInRefusesUnknownNamesAndWrongPasswords() {
        signUp("ned", "secret1");
        LoginActivity login = login("nobody", "secret1");
        assertEquals("Username not found", ShadowToast.getTextOfLatestToast());
        assertTrue(login.findViewById(R.id.loginButton).isClickable());
        // A wrong password leaves the login screen open.
        login = login("ned", "wrong!!");
        assertEquals("Wrong Password", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // An account whose sign-in was removed while its record stayed
        db.child("USER/goneId").updateChildren(map("Username", "gone", "Mail", "gone@sent.test"));
        login = login("gone", "secret1");
        assertEquals("No account has this email address.", ShadowToast.getTextOfLatestToast());
        assertTrue(login.findViewById(R.id.loginButton).isClickable());
    }

    @Test
    public void failedSavedLoginClearsItAndShowsLoginAgain() {
        String mail = signUp("ola", "secret1");
        // A saved password that no longer matches the account.
        saved().edit().putBoolean("isLogged", true).putString("Username", "ola").putString("Password", "changed").putString("Mail", mail).apply();
        LoginActivity login = start(LoginActivity.class, null);

        // The failure toasts "Error", clears the flag and restarts the login screen.
        assertEquals("Error", ShadowToast.getTextOfLatestToast());
        assertFalse(saved().getBoolean("isLogged", true));
        next(login, LoginActivity.class);
    }

    @Test
    public void feedKeepsEachPictureWithItsOwnerAndTheWinnerWithHis() {
        MainActivity feed = feed("pia");
        String pia = FirebaseAuth.getInstance().getCurrentUser().getUid();
        picture("p1", "2026-12-01", 2);
        db.child("USER/winnerId/Pictures/w1").updateChildren(map("Url", "file:///w1.jpg", "Date", "2026-12-02", "Like", 7));
        // Lets the feed receive the winner's new picture before the presenter is read.
        idle();

        MainPresenter presenter = feed.mainPresenter;
        // Two users, pia and the winner from backend(); two pictures, p1 and w1, not counting the
        // WINNER node.
        assertEquals(2, presenter.getUsers().size());
        assertEquals(2, presenter.getPictures().size());
        for (Picture picture : presenter.getPictures()) {
            // Each picture must point to the account it was stored under.
            String owner = picture.getId().equals("p1") ? pia : "winnerId";
            assertEquals(owner, picture.getOwner().getId());
        }
        assertEquals("winner", presenter.getWinnerPic().getOwner().getUsername());
        // The amount and url come from the WINNER node.
        assertEquals(100.0, presenter.getWinnerPicAmount(), 0);
        assertEquals("file:///winner.jpg", presenter.getWinnerPic().getUrl());
    }

    @Test
    public void feedPutsAnAdBeforeEveryThreePictures() {
        MainActivity feed = feed("quinn");
        // Pictures p0 to p3 with likes 0 to 3.
        for (int like = 0; like < 4; like++) {
            picture("p" + like, "2026-12-01", like);
        }

        // Six items: four pictures and two ads.
        assertEquals(6, ((RecyclerView) feed.findViewById(R.id.recylerMain)).getAdapter().getItemCount());
        // -1 marks an ad: at 0, before the first three pictures, and at 4, before the fourth.
        int[] likes = {-1, 0, 1, 2, -1, 3};
        for (int position = 0; position < likes.length; position++) {
            if (likes[position] < 0) {
                assertTrue(isAd(row(feed, position)));
            } else {
                assertEquals(" " + likes[position] + " ", text(row(feed, position), R.id.likeFullImageText));
            }
        }
    }

    @Test
    public void cancelledPhotoGoesBackToTheFeed() {
        MainActivity feed = feed("rex");
        click(feed, R.id.takePhotoFab);
        PhotoActivity photo = next(feed, PhotoActivity.class);
        // Delivers a cancelled camera result.
        shadowOf(photo).receiveResult(shadowOf(photo).getNextStartedActivityForResult().intent, PhotoActivity.RESULT_CANCELED, null);

        assertTrue(photo.isFinishing());
        // Cancelling finishes the photo screen and reopens the feed with the same user.
        assertEquals("rex", user(next(photo, MainActivity.class)).getUsername());
    }
}
