/*
 * Person record for friend and invite lists whose fields default to empty strings and false, so a
 * getter returns "" rather than null for any field a constructor skipped, unless null was passed
 * in. Each of the four constructors fills a different subset of fields; the remaining fields
 * change only through setters.
 */
package com.android.partyup360.model;

public class Friend {

    /**
     * The "" defaults matter because the partial constructors rely on them for every field they do
     * not assign.
     */
    private String friend_user_id = "";
    /**
     * No constructor assigns the Facebook id; only setFriend_facebook_id changes it.
     */
    private String friend_facebook_id = "";
    private String friend_phone = "";
    private String friend_user_email = "";
    /**
     * The coordinates are text and no constructor sets them, so they stay "" until their setters
     * run.
     */
    private String friend_longitude = "";
    private String friend_latitude = "";
    private String friend_user_name = "";
    private String status = "";
    private String user_image = "";
    /**
     * Only the four-argument constructor sets isReqSent, and only the seven- and two-argument
     * constructors set isInvitable.
     */
    private boolean isReqSent = false;
    private boolean isInvitable = false;

    /**
     * friend_longitude and friend_latitude keep "". isReqSent and isInvitable stay false.
     */
    public Friend(String friend_user_id, String friend_phone, String friend_user_email, String friend_user_name, String status, String user_image) {
        this.friend_user_id = friend_user_id;
        this.friend_phone = friend_phone;
        this.friend_user_email = friend_user_email;
        this.friend_user_name = friend_user_name;
        this.status = status;
        this.user_image = user_image;
    }

    /**
     * Same as the six-argument constructor plus isInvitable; friend_facebook_id and the
     * coordinates stay "".
     */
    public Friend(String friend_user_id, String friend_phone, String friend_user_email, String friend_user_name, String status, String user_image, boolean isInvitable) {
        this.friend_user_id = friend_user_id;
        this.friend_phone = friend_phone;
        this.friend_user_email = friend_user_email;
        this.friend_user_name = friend_user_name;
        this.status = status;
        this.user_image = user_image;
        this.isInvitable = isInvitable;
    }

    /**
     * The argument order differs from the other constructors (name, image, then id), so
     * Friend("A", "img", "42", true) gives id "42" and name "A"; phone, email and status stay "".
     */
    public Friend(String friend_user_name, String user_image, String friend_user_id, boolean isReqSent) {
        this.friend_user_name = friend_user_name;
        this.user_image = user_image;
        this.friend_user_id = friend_user_id;
        this.isReqSent = isReqSent;
    }

    /**
     * Sets only the id and isInvitable, so every other String getter returns "".
     */
    public Friend(String friend_user_id, boolean isInvitable) {
        this.friend_user_id = friend_user_id;
        this.isInvitable = isInvitable;
    }

    public boolean isInvitable() {
        return isInvitable;
    }

    public void setIsInvitable(boolean isInvitable) {
        this.isInvitable = isInvitable;
    }

    public String getUser_image() {
        return user_image;
    }

    public void setUser_image(String user_image) {
        this.user_image = user_image;
    }

    public String getFriend_user_id() {
        return friend_user_id;
    }

    public void setFriend_user_id(String friend_user_id) {
        this.friend_user_id = friend_user_id;
    }

    public String getFriend_facebook_id() {
        return friend_facebook_id;
    }

    public void setFriend_facebook_id(String friend_facebook_id) {
        this.friend_facebook_id = friend_facebook_id;
    }

    public String getFriend_phone() {
        return friend_phone;
    }

    public void setFriend_phone(String friend_phone) {
        this.friend_phone = friend_phone;
    }

    public String getFriend_user_email() {
        return friend_user_email;
    }

    public void setFriend_user_email(String friend_user_email) {
        this.friend_user_email = friend_user_email;
    }

    public String getFriend_longitude() {
        return friend_longitude;
    }

    public void setFriend_longitude(String friend_longitude) {
        this.friend_longitude = friend_longitude;
    }

    public String getFriend_latitude() {
        return friend_latitude;
    }

    public void setFriend_latitude(String friend_latitude) {
        this.friend_latitude = friend_latitude;
    }

    public String getFriend_user_name() {
        return friend_user_name;
    }

    public void setFriend_user_name(String friend_user_name) {
        this.friend_user_name = friend_user_name;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Status is free text, and no values are checked here.
     */
    public void setStatus(String status) {
        this.status = status;
    }
}
