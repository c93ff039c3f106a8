/*
 * Plain event record that holds every value, including coordinates, cost, dates, star rating and
 * attendance count, as a String, so callers must parse these values before any arithmetic. It
 * implements Serializable so that a whole instance can be carried through Java serialization.
 * EventsDataHolder stores these records and looks them up by event id.
 */
package com.android.partyup360.model;

import java.io.Serializable;

public class CommonEventModel implements Serializable {
    private String user_id;
    private String event_id;
    private String event_name;
    private String event_club_name;
    private String event_description;
    private String event_category;
    private String event_address;
    /**
     * Latitude and longitude are text, so convert them with Double.parseDouble or similar before
     * any map or distance use; that call throws on empty or non-numeric text.
     */
    private String event_latitude;
    private String event_longitude;
    private String event_dress_code;
    /**
     * Cost is text, so "10" and "10.00" are different values, and no currency or format is
     * enforced.
     */
    private String event_cost;
    /**
     * First pair of start and end dates, and the only pair that the 18-argument constructor fills.
     */
    private String event_start_date;
    private String event_end_date;
    private String event_music_type;
    /**
     * Images are held as a single string; this class imposes no list structure on it.
     */
    private String event_images;
    /**
     * The star rating is kept as text, so a value such as "4.5" must be parsed before it can be
     * averaged.
     */
    private String event_stars;
    /**
     * The attendance count is text; parse it before incrementing or comparing, because "9" sorts
     * after "10" as a string.
     */
    private String number_of_ppl_coming;
    /**
     * Creation and update times are opaque strings; this class neither checks nor parses their
     * format.
     */
    private String created_on;
    private String updated_on;
    /**
     * Zip code is set only through its setter; neither constructor assigns it.
     */
    private String event_zip_code;
    private String event_dj_name;
    /**
     * Second date pair, reachable only through setters; both constructors leave it null.
     */
    private String event_start_date1;
    private String event_end_date1;

    public String getEvent_zip_code() {
        return event_zip_code;
    }

    public void setEvent_zip_code(String event_zip_code) {
        this.event_zip_code = event_zip_code;
    }

    /**
     * Copies 18 values by position, and all of them are Strings, so swapping two arguments
     * compiles without error; event_club_name, event_zip_code, event_dj_name and both "1" dates
     * stay null.
     */
    public CommonEventModel(String user_id, String event_id, String event_name, String event_description, String event_category, String event_address, String event_latitude, String event_longitude, String event_dress_code, String event_cost, String event_start_date, String event_end_date, String event_music_type, String event_images, String event_stars, String number_of_ppl_coming, String created_on, String updated_on) {
        this.user_id = user_id;
        this.event_id = event_id;
        this.event_name = event_name;
        this.event_description = event_description;
        this.event_category = event_category;
        this.event_address = event_address;
        this.event_latitude = event_latitude;
        this.event_longitude = event_longitude;
        this.event_dress_code = event_dress_code;
        this.event_cost = event_cost;
        this.event_start_date = event_start_date;
        this.event_end_date = event_end_date;
        this.event_music_type = event_music_type;
        this.event_images = event_images;
        this.event_stars = event_stars;
        this.number_of_ppl_coming = number_of_ppl_coming;
        this.created_on = created_on;
        this.updated_on = updated_on;
    }

    /**
     * Leaves every field null; callers fill it in with setters.
     */
    public CommonEventModel() {
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /**
     * EventsDataHolder.getEventByEventId calls equalsIgnoreCase on this value for each stored
     * event, so records placed in the holder need a non-null id.
     */
    public String getEvent_id() {
        return event_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public String getEvent_name() {
        return event_name;
    }

    /**
     * Club name is not a constructor argument and must be set separately.
     */
    public String getEvent_club_name() {
        return event_club_name;
    }

    public void setEvent_club_name(String event_club_name) {
        this.event_club_name = event_club_name;
    }

    public void setEvent_name(String event_name) {
        this.event_name = event_name;
    }

    public String getEvent_description() {
        return event_description;
    }

    public void setEvent_description(String event_description) {
        this.event_description = event_description;
    }

    public String getEvent_category() {
        return event_category;
    }

    public void setEvent_category(String event_category) {
        this.event_category = event_category;
    }

    public String getEvent_address() {
        return event_address;
    }

    public void setEvent_address(String event_address) {
        this.event_address = event_address;
    }

    public String getEvent_latitude() {
        return event_latitude;
    }

    public void setEvent_latitude(String event_latitude) {
        this.event_latitude = event_latitude;
    }

    public String getEvent_longitude() {
        return event_longitude;
    }

    public void setEvent_longitude(String event_longitude) {
        this.event_longitude = event_longitude;
    }

    public String getEvent_dress_code() {
        return event_dress_code;
    }

    public void setEvent_dress_code(String event_dress_code) {
        this.event_dress_code = event_dress_code;
    }

    public String getEvent_cost() {
        return event_cost;
    }

    public void setEvent_cost(String event_cost) {
        this.event_cost = event_cost;
    }

    public String getEvent_start_date() {
        return event_start_date;
    }

    public void setEvent_start_date(String event_start_date) {
        this.event_start_date = event_start_date;
    }

    public String getEvent_end_date() {
        return event_end_date;
    }

    public void setEvent_end_date(String event_end_date) {
        this.event_end_date = event_end_date;
    }

    public String getEvent_music_type() {
        return event_music_type;
    }

    public void setEvent_music_type(String event_music_type) {
        this.event_music_type = event_music_type;
    }

    public String getEvent_images() {
        return event_images;
    }

    public void setEvent_images(String event_images) {
        this.event_images = event_images;
    }

    public String getEvent_stars() {
        return event_stars;
    }

    public void setEvent_stars(String event_stars) {
        this.event_stars = event_stars;
    }

    public String getNumber_of_ppl_coming() {
        return number_of_ppl_coming;
    }

    public void setNumber_of_ppl_coming(String number_of_ppl_coming) {
        this.number_of_ppl_coming = number_of_ppl_coming;
    }

    public String getCreated_on() {
        return created_on;
    }

    public void setCreated_on(String created_on) {
        this.created_on = created_on;
    }

    public String getUpdated_on() {
        return updated_on;
    }

    public void setUpdated_on(String updated_on) {
        this.updated_on = updated_on;
    }

    /**
     * DJ name can only be changed through this pair of accessors.
     */
    public String getEvent_dj_name() {
        return event_dj_name;
    }

    public void setEvent_dj_name(String event_dj_name) {
        this.event_dj_name = event_dj_name;
    }

    public String getEvent_end_date1() {
        return event_end_date1;
    }

    public String getEvent_start_date1() {
        return event_start_date1;
    }

    public void setEvent_end_date1(String event_end_date1) {
        this.event_end_date1 = event_end_date1;
    }

    public void setEvent_start_date1(String event_start_date1) {
        this.event_start_date1 = event_start_date1;
    }
}
