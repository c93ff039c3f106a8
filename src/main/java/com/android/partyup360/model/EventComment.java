package com.android.partyup360.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of the get_event_comments_rating reply: the reviews of one event.
 */
public class EventComment {

    /**
     * Starts as an empty list, so a reply with no "data" key still gives a non-null list.
     */
    @SerializedName("data")
    @Expose
    private List<Comment> data = new ArrayList<Comment>();

    public List<Comment> getData() {
        return data;
    }
}
