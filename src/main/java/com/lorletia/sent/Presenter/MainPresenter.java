/*
 * Loads the main feed through FirebaseHelper and turns the flat map it returns into User and
 * Picture objects, plus a separately tracked winning picture and its amount, then passes the raw
 * map on to the screen's init. It talks to the screen through iActivityInit rather than activity,
 * which is why it overrides createUserReference and changeProgressBarVisibility. The lists and
 * winner fields are rebuilt on every result call, replacing the previous data.
 */
package com.lorletia.sent.Presenter;

import android.util.Log;

import com.lorletia.sent.Model.FirebaseHelper;
import com.lorletia.sent.Model.Picture;
import com.lorletia.sent.Model.User;
import com.lorletia.sent.View.IActivityInit;

import java.util.ArrayList;
import java.util.Map;

public class MainPresenter extends Presenter {
    FirebaseHelper firebaseHelper;

    ArrayList<User> users;
    ArrayList<Picture> pictures;
    Picture winnerPic;
    double winnerPicAmount;

    public MainPresenter(IActivityInit activityInit) {
        this.iActivityInit = activityInit;
        firebaseHelper = new FirebaseHelper();
        createUserReference();
    }

    public void getData() {
        firebaseHelper.getMainData(this);
    }

    public ArrayList<User> getUsers() {
        return users;
    }

    public void setUsers(ArrayList<User> users) {
        this.users = users;
    }

    public ArrayList<Picture> getPictures() {
        return pictures;
    }

    public void setPictures(ArrayList<Picture> pictures) {
        this.pictures = pictures;
    }

    @Override
    public void changeProgressBarVisibility(int visibility) {
        iActivityInit.changeProgressBarVisibility(visibility);
    }

    public void voteUp(Picture pic) {
        firebaseHelper.voteUp(pic);
    }

    @Override
    public void clearPreferences() {

    }

    @Override
    public void createUserReference() {
        setUser((User) iActivityInit.getBundle().getSerializable("User"));
    }

    public Picture getWinnerPic() {
        return winnerPic;
    }

    public void setWinnerPic(Picture winnerPic) {
        this.winnerPic = winnerPic;
    }

    public double getWinnerPicAmount() {
        return winnerPicAmount;
    }

    public void setWinnerPicAmount(double winnerPicAmount) {
        this.winnerPicAmount = winnerPicAmount;
    }

    /**
     * Expects one entry keyed "WinnerPic" plus user entries keyed "0", "1", and so on. Each user
     * entry carries Id, Username, Password, Mail, Money, PictureAmount and, for each picture j,
     * keys such as "Picture0Url". Numeric fields go through parseInt and parseDouble, so a missing
     * or non-numeric value throws.
     */
    @Override
    public void result(Map<String, Map<String, String>> result) {
        users = new ArrayList<>();
        pictures = new ArrayList<>();
        winnerPic = new Picture();

        winnerPic.setDate(result.get("WinnerPic").get("Date"));
        winnerPic.setLike(Integer.parseInt(result.get("WinnerPic").get("Like")));
        winnerPic.setUrl(result.get("WinnerPic").get("Url"));
        winnerPicAmount = Double.parseDouble(result.get("WinnerPic").get("Amount"));

        // Every entry except "WinnerPic" is a user keyed by its index
        for (int i = 0; i < result.size() - 1; i++) {
            // For example, a map of size 3 yields users from keys "0" and "1".
            User user = new User();
            user.setId(result.get("" + i).get("Id"));
            user.setUsername(result.get("" + i).get("Username"));
            user.setPassword(result.get("" + i).get("Password"));
            user.setMail(result.get("" + i).get("Mail"));
            user.setMoney(Double.parseDouble(result.get("" + i).get("Money")));

            // PictureAmount is parsed again on each pass; with PictureAmount "2" the keys
            // Picture0… and Picture1… are read, and each picture is added to the shared pictures
            // list with this user as owner.
            for (int j = 0; j < Integer.parseInt(result.get("" + i).get("PictureAmount")); j++) {
                Picture picture = new Picture();
                picture.setOwner(user);
                picture.setDate(result.get("" + i).get("Picture" + j + "Date"));
                picture.setUrl(result.get("" + i).get("Picture" + j + "Url"));
                picture.setLike(Integer.parseInt(result.get("" + i).get("Picture" + j + "Like")));
                picture.setId(result.get("" + i).get("Picture" + j + "Id"));
                pictures.add(picture);
            }
            Log.e("user", user.toString());
            Log.e("Winner", result.get("WinnerPic").get("Username"));
            // The winner's owner is set by matching usernames, so if no user matches, winnerPic
            // keeps no owner, and if several match, the last one wins.
            if (user.getUsername().equals(result.get("WinnerPic").get("Username"))) {
                winnerPic.setOwner(user);
            }
            users.add(user);
        }

        // The screen receives the raw map, not the built lists; it can read those through the
        // getters, which are already filled by this point.
        iActivityInit.init(result);
    }
}
