/*
 * Reads and writes settings in one private SharedPreferences file. Each method takes a Context
 * only to open that file. Writes go through apply, which updates the in-memory values at once and
 * writes to disk in the background. Most named pairs route through saveStringPref/getStringPref
 * under a Constant key, so an unsaved string reads back as "". The login mode and logged-in flag
 * are stored as an int and a boolean, defaulting to 0 and false. The two filter selections are
 * string sets, handed back as copies.
 */
package com.android.partyup360.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * The app's settings, all in one SharedPreferences file under the Constant key names. A value
 * saved through a named method and through saveStringPref / saveIntPref with the same key is one
 * value.
 */
public class PreferenceStorage {

    /**
     * The store's file name; values saved under a different name are not read here.
     */
    private static final String PREFS_NAME = "partyup360_prefs";

    /**
     * Within a process, getSharedPreferences returns the same cached instance for a given name, so
     * opening it on every access is cheap.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void saveStringPref(Context context, String key, String value) {
        // A read right after this call, in the same process, already sees the new value. A null
        // value removes the key, so getStringPref returns "" again.
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * Returns "" for a key never saved, so callers can compare the result directly.
     */
    public static String getStringPref(Context context, String key) {
        // Reading a key that was saved as another type, for example through saveIntPref, throws
        // ClassCastException.
        return prefs(context).getString(key, "");
    }

    public static void saveIntPref(Context context, String key, int value) {
        // The value is stored as an int, so the key must be read with getInt, as getLoginMode
        // does.
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void saveLoginMode(Context context, int mode) {
        // Uses the same key saveIntPref would use; getLoginMode returns 0 until a mode is saved.
        saveIntPref(context, Constant.LOGIN_MODE, mode);
    }

    public static int getLoginMode(Context context) {
        return prefs(context).getInt(Constant.LOGIN_MODE, 0);
    }

    public static void saveUserLoggedIn(Context context, boolean loggedIn) {
        // getUserLoggedIn reports false until this has been saved with true.
        prefs(context).edit().putBoolean(Constant.USERLOGGEDIN, loggedIn).apply();
    }

    public static boolean getUserLoggedIn(Context context) {
        return prefs(context).getBoolean(Constant.USERLOGGEDIN, false);
    }

    /**
     * A null set removes the saved selection.
     */
    public static void saveMusicList(Context context, Set<String> indexes) {
        // The given set replaces the previous one as a whole; it has no order and holds no
        // duplicates.
        prefs(context).edit().putStringSet(Constant.FILTER_MUSIC_PREFERENCES, indexes).apply();
    }

    /**
     * Returns a copy the caller may change, or null when nothing is saved.
     */
    public static Set<String> getMusicList(Context context) {
        // The copy is needed because the set SharedPreferences returns must not be modified;
        // editing it can leave memory and file out of step.
        return copy(prefs(context).getStringSet(Constant.FILTER_MUSIC_PREFERENCES, null));
    }

    /**
     * Works like saveMusicList under its own key: a null set removes the selection.
     */
    public static void saveCategoryList(Context context, Set<String> indexes) {
        prefs(context).edit().putStringSet(Constant.FILTER_CATEGORY_PREFERENCES, indexes).apply();
    }

    public static Set<String> getCategoryList(Context context) {
        // Follows the same copy rule as getMusicList: a fresh HashSet, or null when nothing is
        // saved.
        return copy(prefs(context).getStringSet(Constant.FILTER_CATEGORY_PREFERENCES, null));
    }

    /**
     * Null stays null, so callers can tell "no selection" apart from an empty selection.
     */
    private static Set<String> copy(Set<String> set) {
        return set == null ? null : new HashSet<>(set);
    }

    public static void saveUserId(Context context, String value) {
        // Goes through saveStringPref, so getStringPref(context, Constant.USER_ID) reads the same
        // value.
        saveStringPref(context, Constant.USER_ID, value);
    }

    public static String getUserId(Context context) {
        // Returns "" when no user id has been saved.
        return getStringPref(context, Constant.USER_ID);
    }

    public static void saveUserName(Context context, String value) {
        saveStringPref(context, Constant.USER_NAME, value);
    }

    public static String getUserName(Context context) {
        return getStringPref(context, Constant.USER_NAME);
    }

    public static void saveUserEmail(Context context, String value) {
        saveStringPref(context, Constant.USER_EMAIL, value);
    }

    public static String getUserEmail(Context context) {
        return getStringPref(context, Constant.USER_EMAIL);
    }

    public static void saveUserGender(Context context, String value) {
        saveStringPref(context, Constant.USER_GENDER, value);
    }

    public static String getUserGender(Context context) {
        return getStringPref(context, Constant.USER_GENDER);
    }

    public static void saveUserBirthday(Context context, String value) {
        saveStringPref(context, Constant.USER_BIRTHDAY, value);
    }

    public static String getUserBirthday(Context context) {
        return getStringPref(context, Constant.USER_BIRTHDAY);
    }

    public static void saveUserCity(Context context, String value) {
        saveStringPref(context, Constant.USER_CITY, value);
    }

    public static String getUserCity(Context context) {
        return getStringPref(context, Constant.USER_CITY);
    }

    public static void saveUserPhone(Context context, String value) {
        saveStringPref(context, Constant.USER_PHONE, value);
    }

    public static String getUserPhone(Context context) {
        return getStringPref(context, Constant.USER_PHONE);
    }

    /**
     * No getter in this class pairs with it; getStringPref with Constant.USER_PASSWORD reads the
     * value back.
     */
    public static void savePassword(Context context, String value) {
        saveStringPref(context, Constant.USER_PASSWORD, value);
    }

    /**
     * Saved under PROFIL_PIC_URL and read back by getProfileUrl.
     */
    public static void saveProfilePic(Context context, String value) {
        saveStringPref(context, Constant.PROFIL_PIC_URL, value);
    }

    public static String getProfileUrl(Context context) {
        return getStringPref(context, Constant.PROFIL_PIC_URL);
    }

    /**
     * Kept under its own key, apart from saveProfilePic, so both picture values can be stored at
     * once.
     */
    public static void saveSocialNetworkProfilePic(Context context, String value) {
        saveStringPref(context, Constant.KEY_SOCIAL_NETWORK_URL, value);
    }

    public static String getSocialNetworkProfileUrl(Context context) {
        return getStringPref(context, Constant.KEY_SOCIAL_NETWORK_URL);
    }

    /**
     * Every filter value is stored as a string, numbers included. Each reads back as "" when
     * unset, and callers must parse it.
     */
    public static void saveFilterCategory(Context context, String value) {
        saveStringPref(context, Constant.FILTER_CATEGORY, value);
    }

    public static String getFilterCategory(Context context) {
        return getStringPref(context, Constant.FILTER_CATEGORY);
    }

    public static void saveFilterMusicType(Context context, String value) {
        saveStringPref(context, Constant.FILTER_MUSIC, value);
    }

    public static String getFilterMusicType(Context context) {
        return getStringPref(context, Constant.FILTER_MUSIC);
    }

    /**
     * Read back by getFilterDIstance.
     */
    public static void saveFilterDistance(Context context, String value) {
        saveStringPref(context, Constant.FILTER_DISTANCE, value);
    }

    public static String getFilterDIstance(Context context) {
        return getStringPref(context, Constant.FILTER_DISTANCE);
    }

    public static void saveFilterZip(Context context, String value) {
        saveStringPref(context, Constant.FILTER_ZIP_CODE, value);
    }

    public static String getFilterZip(Context context) {
        return getStringPref(context, Constant.FILTER_ZIP_CODE);
    }

    /**
     * Cost and people bounds are stored exactly as given, with no check against the matching
     * maximum.
     */
    public static void saveFilterMinCost(Context context, String value) {
        saveStringPref(context, Constant.FILTER_MIN_COST, value);
    }

    public static String getFilterMinCost(Context context) {
        return getStringPref(context, Constant.FILTER_MIN_COST);
    }

    public static void saveFilterMaxCost(Context context, String value) {
        saveStringPref(context, Constant.FILTER_MAX_COST, value);
    }

    public static String getFilterMaxCost(Context context) {
        return getStringPref(context, Constant.FILTER_MAX_COST);
    }

    public static void saveFilterMinPPL(Context context, String value) {
        saveStringPref(context, Constant.FILTER_MIN_NUM_PPL, value);
    }

    public static String getFilterMinPPL(Context context) {
        return getStringPref(context, Constant.FILTER_MIN_NUM_PPL);
    }

    public static void saveFilterMaxPPL(Context context, String value) {
        saveStringPref(context, Constant.FILTER_MAX_NUM_PPL, value);
    }

    public static String getFilterMaxPPL(Context context) {
        return getStringPref(context, Constant.FILTER_MAX_NUM_PPL);
    }

    /**
     * Read back by getFilterRating.
     */
    public static void saveFilterrating(Context context, String value) {
        saveStringPref(context, Constant.FILTER_RATING, value);
    }

    public static String getFilterRating(Context context) {
        return getStringPref(context, Constant.FILTER_RATING);
    }

    /**
     * Dates and times are kept as separate strings, in whatever format the caller writes.
     */
    public static void saveFilterStartDate(Context context, String value) {
        saveStringPref(context, Constant.FILTER_START_DATE, value);
    }

    public static String getFilterStartDate(Context context) {
        return getStringPref(context, Constant.FILTER_START_DATE);
    }

    public static void saveFilterEndDate(Context context, String value) {
        saveStringPref(context, Constant.FILTER_END_DATE, value);
    }

    public static String getFilterEndDate(Context context) {
        return getStringPref(context, Constant.FILTER_END_DATE);
    }

    public static void saveFilterStartTime(Context context, String value) {
        saveStringPref(context, Constant.FILTER_START_TIME, value);
    }

    public static String getFilterStartTime(Context context) {
        return getStringPref(context, Constant.FILTER_START_TIME);
    }

    public static void saveFilterEndTime(Context context, String value) {
        saveStringPref(context, Constant.FILTER_END_TIME, value);
    }

    public static String getFilterEndTime(Context context) {
        return getStringPref(context, Constant.FILTER_END_TIME);
    }
}
