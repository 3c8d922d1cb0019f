/*
 * Plain mutable record for one contact or call entry: the call-log adapter reads number, type,
 * duration, date and photo, and the favourites adapter reads name, starred and photo.
 */
package com.my.fragmentmy;

import android.graphics.Bitmap;

public class ContactItem {



    String name;
    String number;
    String type;
    String duration;
    String date;
    Bitmap photo;
    boolean starred;
    int position;


    public Bitmap getPhoto() {
        return photo;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setPhoto(Bitmap photo) {
        this.photo = photo;
    }

    /**
     * Unboxes the Boolean, so passing null throws NullPointerException.
     */
    public void setStarred(Boolean starred) { this.starred = starred; }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getNumber() {
        return number;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {return type;}

    public void setDuration(String duration){this.duration = duration;}

    public String getDuration(){return duration;}

    public void setDate(String date){this.date = date;}

    public String getDate(){return date;}


    /**
     * Boxes the primitive field, so it never returns null; when never set it is false.
     */
    public Boolean getStarred() {
        return starred;
    }


}
