/*
 * Holds one picture's stored fields (date, download URL, like count) plus its database key and
 * owner, which the loaders set after reading. toMap turns the stored fields into strings for the
 * presenter's maps.
 */
package com.lorletia.sent.Model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Picture implements Serializable {

    private String Date;
    private String Url;
    private int Like;
    private String Id;
    private User Owner;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public User getOwner() {
        return Owner;
    }

    public void setOwner(User owner) {
        Owner = owner;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }


    public int getLike() {
        return Like;
    }

    public void setLike(int like) {
        Like = like;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    /**
     * Like becomes a string, so 3 turns into "3"; Id and Owner are left out, so the map holds only
     * what the picture node stores.
     */
    public Map<String, String> toMap() {
        Map map = new HashMap<>();
        map.put("Date", getDate());
        map.put("Url", getUrl());
        map.put("Like", "" + getLike());
        return map;
    }

    @Override
    public String toString() {
        return "Picture{" +
                "Date='" + Date + '\'' +
                ", Url='" + Url + '\'' +
                ", Like=" + Like +
                ", Id='" + Id + '\'' +
                '}';
    }
}
