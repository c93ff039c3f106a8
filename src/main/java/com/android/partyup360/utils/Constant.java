/*
 * Central table of string keys, numeric codes and server endpoints shared across the app; it holds
 * values and has no behaviour. Several constants carry the same value under different names, for
 * example KEY_USER_NAME, NAME and PARAMS_SIGNUP_NAME are all "name", so they are interchangeable
 * wherever they serve as keys. A few fields are static but not final, so any code can reassign
 * them at run time and every later reader sees the change. PICTURE_DIRECTORY is the only value
 * computed from the device rather than written as a literal.
 */
package com.android.partyup360.utils;

import android.os.Environment;

import java.io.File;

public class Constant {
    /**
     * The five tags after this one each hold a string equal to their own name.
     */
    public static final String ADD_FAVOURITE_FUNC = "add_my_favorite_event";
    public static final String ACCEPT_FRND = "ACCEPT_FRND";
    public static final String REJECT_FRND = "REJECT_FRND";
    public static final String INIACT = "INIACT";
    public static final String SEND_INVITE = "SEND_INVITE";
    public static final String ACT_TYPE = "ACT_TYPE";

    /**
     * A key name rather than a password value: the string is the constant's own name.
     */
    public static final String DEFAULT_PASSWORD = "DEFAULT_PASSWORD";

    /**
     * BASE_URL and CREATE_EVENT_URL hold the same endpoint, as do FETCH_IMAGE_URL and
     * PROFILE_IMAGE_URL; the image folder ends in a slash so a file name can be appended directly.
     */
    public static final String BASE_URL = "https://events-host.example/app/api.php";
    public static final String UPLOAD_IMAGE_URL = "https://events-host.example/app/upload.php";
    public static final String FETCH_IMAGE_URL = "https://events-host.example/app/uploads/";
    public static final String PROFILE_IMAGE_URL = "https://events-host.example/app/uploads/";
    public static final String CREATE_EVENT_URL = "https://events-host.example/app/api.php";
    public static final String FUNC_POST_WALL = "event_wall";

    /**
     * Not final, unlike most entries here, so its value can be changed at run time.
     */
    public static String PARAM_MESSAGE = "msg";
    public static final String SOCIAL_NETWORK_PROFILE_PIC = "SocialNetworkProfilePic";
    public static final String USERLOGGEDIN = "userAlreadyLoggedIn";
    public static final String KEY_FACEBOOK_URL = "profileUrl";
    public static final String KEY_TWITTER_LOGGED_IN = "twitterLoggedIn";
    public static final String KEY_SOCIAL_NETWORK_URL = "socialNetworkPicUrl";
    public static final String KEY_USER_NAME = "name";
    /**
     * KEY_USER_PHONE, KEY_USER_BIRTHDAY, KEY_USER_GENDER and KEY_USER_CITY match PHONE, BIRTHDAY,
     * GENDER and CITY below character for character.
     */
    public static final String KEY_USER_PHONE = "phone";
    public static final String KEY_USER_BIRTHDAY = "birthday";
    public static final String KEY_USER_OCCUPATION = "occupation";
    public static final String KEY_USER_GENDER = "gender";
    public static final String KEY_USER_CITY = "city";
    public static final String KEY_LOGIN_MODE = "loginMode";
    public static final String KEY_USER_HAS_PREFERENCES = "hasPreferences";
    /**
     * Same value as PASSWORD below, so the two are interchangeable as keys.
     */
    public static final String KEY_PASSWORD = "password";
    public static final String LOGIN_MODE = "LOGIN_MODE";
    public static final String KEY_JOINED_LIST = "joinedList";
    public static final String USER_NAME = "user_name";
    public static final String USER_EMAIL = "user_email";
    public static final String USER_GENDER = "user_gender";
    /**
     * USER_CITY and USER_BIRTHDAY are not final and can be reassigned, unlike the USER_* keys
     * around them.
     */
    public static String USER_CITY = "user_city";
    public static String USER_BIRTHDAY = "user_birthday";
    public static final String USER_PHONE = "user_phone";
    // User Gender
    public static final String GENDER = "gender";

    // User Birth Date
    public static final String BIRTHDAY = "birthday";

    // User Email_id
    public static final String EMAIL = "email";

    // User Password
    public static final String PASSWORD = "password";

    // User City
    public static final String CITY = "city";

    // User Name
    public static final String NAME = "name";

    // User Mobile Number
    public static final String PHONE = "phone";

    // User facebook_id

    public static final String FACEBOOK_ID = "facebook_id";

    public static final String MYEEVENTS = "my_events";

    public static final String EVENTS = "events";
    public static final String FAVORITEEVENTS= "favoriteevents";

    public static final String TODATE = "todate";

    public static final String FROMDATE = "fromdate";

    public static final String FUNC_NAME = "func_name";

    // Rating
    public static final String FUNC_RATE_CLUB = "rate_club";
    public static final String FUNC_RATE_DJ = "rate_dj";

    /**
     * Sign-up type codes are FACEBOOK_LOGIN 1, NORMAL_SIGNUP 2 and GOOGLE_PLUS 3; each must stay
     * distinct for a code to identify one type.
     */
    public static final int NORMAL_SIGNUP = 2;
    public static final int GOOGLE_PLUS = 3;
    public static final String PARAMS_SIGN_UP_TYPE = "sign_up_type";
    /**
     * Same value as USER_ID further down.
     */
    public static final String PARAMS_USER_ID = "user_id";
    public static final String PARAMS_SIGNUP_NAME = "name";


    public static final int FACEBOOK_LOGIN = 1;

    public static final String USER_PASSWORD = "user_password";
    // Event data
    public static final String EVENT_ID = "event_id";
    public static final String EVENT_NAME = "event_name";
    public static final String EVENT_CATEGORY = "event_category";
    public static final String EVENT_DJ_NAME = "dj_name";
    public static final String EVENT_CLUB_NAME = "club_name";
    public static final String EVENT_COST = "event_cost";
    public static final String EVENT_ADDRESS = "event_address";
    public static final String EVENT_MUSIC_TYPE = "event_music_type";
    public static final String EVENT_START_DATE = "event_start_date";
    public static final String EVENT_END_DATE = "event_end_date";
    public static final String EVENT_DESCRIPTION = "event_description";
    public static final String EVENT_LATITUDE = "event_latitude";
    public static final String EVENT_LONGITUDE = "event_longitude";
    public static final String EVENT_ZIP_CODE = "event_zip_code";
    public static final String EVENT_DRESS_CODE = "event_dress_code";

    // Intent constants
    public static final String LATITUDE = "LATITUDE";
    public static final String LONGITUDE = "LONGITUDE";

    // Image URL providing constants
    public static final String PROFIL_PIC_URL = "PROFIL_PIC_URL";

    public static final String EVENT_STARS = "event_stars";

    // Filter data
    public static final String FILTER_MAX_NUM_PPL = "max_ppl_count";
    public static final String FILTER_MIN_NUM_PPL = "min_pplcount";
    public static final String FILTER_MAX_COST = "max_cost";
    public static final String FILTER_MIN_COST = "min_cost";
    public static final String FILTER_RATING = "rating";
    public static final String FILTER_DISTANCE = "distance";
    public static final String FILTER_ZIP_CODE = "zipcode";
    public static final String FILTER_CATEGORY = "category";
    public static final String FILTER_CATEGORY_PREFERENCES = "categoryPreferences";
    public static final String FILTER_MUSIC = "music";
    public static final String FILTER_MUSIC_PREFERENCES = "musicpreferences";
    //Filter date
    public static final String FILTER_START_DATE = "startDate";
    public static final String FILTER_END_DATE = "endDate";

    //Filter time
    public static final String FILTER_START_TIME = "startTime";
    public static final String FILTER_END_TIME = "endTime";

    public static final String USER_ID = "user_id";

    // Alert dialog
    public static String ALERT_DIALOG_TITLE = "alertDialogTitle";
    public static String ALERT_DIALOG_MESSAGE = "alertDialogMessage";
    public static String ALERT_DIALOG_TAG = "alertDialogTag";
    public static String ALERT_DIALOG_INPUT_HINT = "alert_dialog_input_hint";
    public static String ALERT_DIALOG_POS_BUTTON = "alert_dialog_pos_button";
    public static String ALERT_DIALOG_NEG_BUTTON = "alert_dialog_neg_button";
    public static final String SINGLEDATEFILTER = "SINGLEDATEFILTER";
    public static final String ISFILTERAPPLY = "ISFILTERAPPLY";
    /**
     * Non-final, so a reassignment anywhere changes the value for every reader.
     */
    public static int ACTION_REQUEST_IMAGE = 1000;

    /**
     * Evaluated once when Constant is first loaded, joining the external storage root with DCIM,
     * ProfilePicture and a trailing separator; later storage changes are not picked up.
     */
    public static final String PICTURE_DIRECTORY = Environment.getExternalStorageDirectory() + File.separator + "DCIM" + File.separator + "ProfilePicture" + File.separator;

    public static final String FILTERCAT = "filtercat";
    public static final String FILTERCITY = "filtercity";
    public static final String FILTERCITYINDEX = "filtercityindex";
    public static final String FAVORITEEVENTSSTATUS = "favoriteeventsstatus";

    //Social shared count
    public static final String KEY_EVENT_SHARED_COUNT = "eventSharedCount";
    public static final String KEY_LAST_SHARED_TIME = "timeEventShared";
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000, computed in int arithmetic before
     * widening to long, which fits because it stays below Integer.MAX_VALUE.
     */
    public static final long TWENTY4HOURS = 24*60*60*1000;
}
