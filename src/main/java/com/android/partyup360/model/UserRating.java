/*
 * Gson mapping of one row in EventRating's data list, holding club_stars and star_count as boxed
 * Integers, so a missing key reads as null and unboxing it to int throws NullPointerException.
 */
package com.android.partyup360.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserRating {

    @SerializedName("club_stars")
    @Expose
    private Integer clubStars;
    @SerializedName("star_count")
    @Expose
    private Integer starCount;

    /**
     * @return The clubStars
     */
    public Integer getClubStars() {
        return clubStars;
    }

    /**
     * @param clubStars The club_stars
     */
    public void setClubStars(Integer clubStars) {
        this.clubStars = clubStars;
    }

    /**
     * @return The starCount
     */
    public Integer getStarCount() {
        return starCount;
    }

    /**
     * @param starCount The star_count
     */
    public void setStarCount(Integer starCount) {
        this.starCount = starCount;
    }

}
