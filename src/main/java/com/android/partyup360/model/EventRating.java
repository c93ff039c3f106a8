/*
 * Gson mapping of a rating summary: a list of UserRating rows, an average club rating, a total and
 * a status code.
 */
package com.android.partyup360.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class EventRating {

    /**
     * The field starts as an empty list, so when the JSON has no data key, getData returns an
     * empty list rather than null.
     */
    @SerializedName("data")
    @Expose
    private List<UserRating> data = new ArrayList<UserRating>();
    /**
     * This is a primitive float, so a missing club_stars_avg reads as 0.0.
     */
    @SerializedName("club_stars_avg")
    @Expose
    private float clubStarsAvg;
    /**
     * This is a boxed Integer, so a missing total_rating leaves null, and unboxing it to int
     * throws NullPointerException.
     */
    @SerializedName("total_rating")
    @Expose
    private Integer totalRating;
    /**
     * The same null rule applies to status.
     */
    @SerializedName("status")
    @Expose
    private Integer status;

    /**
     * @return The data
     */
    public List<UserRating> getData() {
        return data;
    }

    /**
     * @param data The data
     */
    public void setData(List<UserRating> data) {
        this.data = data;
    }

    /**
     * @return The clubStarsAvg
     */
    public float getClubStarsAvg() {
        return clubStarsAvg;
    }

    /**
     * @param clubStarsAvg The club_stars_avg
     */
    public void setClubStarsAvg(float clubStarsAvg) {
        this.clubStarsAvg = clubStarsAvg;
    }

    /**
     * @return The totalRating
     */
    public Integer getTotalRating() {
        return totalRating;
    }

    /**
     * @param totalRating The total_rating
     */
    public void setTotalRating(Integer totalRating) {
        this.totalRating = totalRating;
    }

    /**
     * @return The status
     */
    public Integer getStatus() {
        return status;
    }

    /**
     * @param status The status
     */
    public void setStatus(Integer status) {
        this.status = status;
    }

}
