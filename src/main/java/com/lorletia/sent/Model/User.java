/*
 * Holds one account's profile, meaning username, mail, money and a password when a sign-in sets
 * one, together with its database key and its Picture objects. The loaders fill it from a
 * USER/<uid> node, then set Id and append pictures. toMap flattens all of it into one string map.
 */
package com.lorletia.sent.Model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class User implements Serializable {

    private String Username, Password, Mail,Id;
    private double Money;
    /**
     * Starts as an empty list rather than null, so loaders can append to getPictures() directly;
     * setPictures stores the caller's list itself.
     */
    private ArrayList<Picture> pictures = new ArrayList<>();

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public ArrayList<Picture> getPictures() {
        return pictures;
    }

    public void setPictures(ArrayList<Picture> pictures) {
        this.pictures = pictures;
    }

    public String getMail() {
        return Mail;
    }

    public void setMail(String Mail) {
        this.Mail = Mail;
    }

    public String getUsername() {
        return Username;
    }

    public void setUsername(String Username) {
        this.Username = Username;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String Password) {
        this.Password = Password;
    }

    public double getMoney() {
        return Money;
    }

    public void setMoney(double Money) {
        this.Money = Money;
    }

    /**
     * Money is turned into a double's text, so 0 gives "0.0". Each picture p adds four keys
     * numbered from 0, and PictureAmount gives how many numbers exist.
     */
    public Map<String, String> toMap() {
        Map map = new HashMap<>();
        map.put("Username", getUsername());
        map.put("Mail", getMail());
        map.put("Password", getPassword());
        map.put("Id", getId());
        map.put("Money", "" + getMoney());
        map.put("PictureAmount", "" + pictures.size());

        for (int p = 0; p < pictures.size(); p++) {
            map.put("Picture" + p + "Date", pictures.get(p).getDate());
            map.put("Picture" + p + "Url", pictures.get(p).getUrl());
            map.put("Picture" + p + "Like", "" + pictures.get(p).getLike());
            map.put("Picture" + p + "Id", pictures.get(p).getId());
        }
        return map;
    }


    @Override
    public String toString() {
        return "User{" +
                "Username='" + Username + '\'' +
                ", Mail='" + Mail + '\'' +
                ", Id='" + Id + '\'' +
                ", Money=" + Money +
                '}';
    }
}
