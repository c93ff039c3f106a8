package com.android.partyup360.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one user's review of an event. It holds separate star counts and comments for the
 * club and for the DJ.
 */
public class Comment {

    @SerializedName("event_id")
    @Expose
    private String eventId;
    @SerializedName("user_id")
    @Expose
    private String userId;
    @SerializedName("user_name")
    @Expose
    private String userName;
    /**
     * The star counts are kept as strings, as they are in the JSON, so a caller must parse them
     * before doing any arithmetic.
     */
    @SerializedName("club_stars")
    @Expose
    private String clubStars;
    @SerializedName("club_comments")
    @Expose
    private String clubComments;
    @SerializedName("dj_stars")
    @Expose
    private String djStars;
    @SerializedName("dj_comments")
    @Expose
    private String djComments;

    /**
     * @return The eventId
     */
    public String getEventId() {
        return eventId;
    }

    /**
     * @param eventId The event_id
     */
    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    /**
     * @return The userId
     */
    public String getUserId() {
        return userId;
    }

    /**
     * @param userId The user_id
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * @return The userName
     */
    public String getUserName() {
        return userName;
    }

    /**
     * @param userName The user_name
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * @return The clubStars
     */
    public String getClubStars() {
        return clubStars;
    }

    /**
     * @param clubStars The club_stars
     */
    public void setClubStars(String clubStars) {
        this.clubStars = clubStars;
    }

    /**
     * @return The clubComments
     */
    public String getClubComments() {
        return clubComments;
    }

    /**
     * @param clubComments The club_comments
     */
    public void setClubComments(String clubComments) {
        this.clubComments = clubComments;
    }

    /**
     * @return The djStars
     */
    public Object getDjStars() {
        return djStars;
    }

    /**
     * @param djStars The dj_stars
     */
    public void setDjStars(String djStars) {
        this.djStars = djStars;
    }

    /**
     * @return The djComments
     */
    public String getDjComments() {
        return djComments;
    }

    /**
     * @param djComments The dj_comments
     */
    public void setDjComments(String djComments) {
        this.djComments = djComments;
    }
}
