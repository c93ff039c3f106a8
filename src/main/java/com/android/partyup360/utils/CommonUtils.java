/*
 * Static helpers for device checks, splitting date and time text, and fixed option lists, plus one
 * process-wide filter flag. The connectivity and location checks branch on the running API level
 * because the platform calls they use differ between versions. The string splitters return null
 * rather than throwing when input is blank or has too few parts, and use Validator.checkNullString
 * for the blank test. The add* methods append fixed labels to a list the caller owns, so each
 * label's position follows the order written here.
 */
package com.android.partyup360.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateFormat;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class CommonUtils {

    /**
     * Shared by the whole process with no locking; it starts false and keeps whatever
     * setmApplyFilter last stored until the process ends.
     */
    private static boolean mApplyFilter = false;

    public static boolean ismApplyFilter() {
        return mApplyFilter;
    }

    public static void setmApplyFilter(boolean value) {
       mApplyFilter = value;
    }

    /**
     * True on API 23 and later; LOLLIPOP_MR1 is API 22, hence the strict greater-than.
     */
    public static boolean useRuntimePermissions() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    /**
     * Description: Function to check network connection.
     */
    public static boolean isNetworkAvailable(Context _context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) _context.getSystemService(_context.CONNECTIVITY_SERVICE);
        // Returns true on the first network whose state is CONNECTED and false when none is,
        // including when there are no networks at all; API 21 and later walk Network handles,
        // older versions read the NetworkInfo array directly.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Network[] networks = connectivityManager.getAllNetworks();
            NetworkInfo mNetwork;
            for (Network mNetwork2 : networks) {
                // getNetworkInfo can return null for a network that has gone since the list was
                // taken, so a null entry is skipped rather than counted.
                mNetwork = connectivityManager.getNetworkInfo(mNetwork2);
                if (mNetwork != null && mNetwork.getState().equals(NetworkInfo.State.CONNECTED)) {
                    return true;
                }
            }
        } else {
            if( connectivityManager != null) {
                NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
                if (info != null) {
                    for (NetworkInfo anInfo : info) {
                        if (anInfo.getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    // The time is given in seconds.
    public static String getDate(long seconds, String dateFormat)
    {
        // Create a calendar object that will convert the date and time value in milliseconds to date.
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        // Seconds are scaled to milliseconds, so 90 becomes 90000; the Calendar keeps the device's
        // default time zone, so the same input can print differently under different zone
        // settings.
        calendar.setTimeInMillis(seconds * 1000);
        return DateFormat.format(dateFormat, calendar).toString();
    }

    /**
     * Case-insensitive: "MALE" gives "Male", any other non-empty text such as " " or "x" gives
     * "Others", and null or "" gives null.
     */
    public static String getGenderVal(String val) {
        if(val != null && !val.isEmpty()) {
            if(val.equalsIgnoreCase("male"))
                return "Male";
            else if(val.equalsIgnoreCase("female"))
                return "Female";
            else
                return "Others";
        }
        return null;
    }

    /**
     * Appends without clearing, so calling it twice on one list duplicates every entry; the order
     * here fixes each label's index.
     */
    public static void addMusicTypes(ArrayList<String> marray) {
        marray.add("Alternative Music");
        marray.add("Blues");
        marray.add("Classical Music");
        marray.add("Country Music");
        marray.add("Dance Music");
        marray.add("Easy Listening");
        marray.add("Electronic Music");
        marray.add("European Music(Folk/Pop)");
        marray.add("Hip Hop/ Rap");
        marray.add("Indie Pop");
        marray.add("Inspirational(incl. Gospel)");
        marray.add("Asian Pop(J-Pop, K-pop");
        marray.add("Jazz");
        marray.add("Latin Music");
        marray.add("New Age");
        marray.add("Opera");
        marray.add("Pop(Popular music)");
        marray.add("R&B/ Soul");
        marray.add("Reggae");
        marray.add("Rock");
        marray.add("Singer/ Songwriter");
        marray.add("World Music/ Beats");
    }

    public static void addCategoryValues(ArrayList<String> marray) {
        marray.add("Nightclub");
        marray.add("Gentlemen's club");
        marray.add("Bar/Lounge");
        marray.add("Private events");
    }

    public static void addDresscodeValues(ArrayList<String> marray) {
        marray.add("Black tie");
        marray.add("All white");
        marray.add("Black tie optional");
        marray.add("White tie");
        marray.add("Semi formal");
        marray.add("Bussiness Formal");
        marray.add("Casual Dressy");
        marray.add("Casual");
        marray.add("Cocktail");
    }

    /**
     * Splits on \n or \r\n and needs at least two lines: "A\nB" gives "A", while single-line or
     * blank text gives null.
     */
    public static String getDateStr(String val) {
        String date = null;
        try {
            if(Validator.checkNullString(val)) {
                String[] tokens = val.split("\\r?\\n");
                if(tokens != null && tokens.length > 1) {
                    if(tokens[0] != null)
                        date = tokens[0];
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return date;
    }

    /**
     * Same split as getDateStr but returns the second line: "A\nB\nC" gives "B".
     */
    public static String getTimeStr(String val) {
        String date = null;
        try {
            if(Validator.checkNullString(val)) {
                String[] tokens = val.split("\\r?\\n");
                if(tokens != null && tokens.length > 1) {
                    if(tokens[1] != null)
                        date = tokens[1];
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return date;
    }

    /**
     * Splits on each single space, so "yyyy-MM-dd HH:mm" gives "yyyy-MM-dd"; a leading space makes
     * the first token empty and the result "", and text with no space gives null.
     */
    public static String getDate(String val) {
        String date = null;
        try {
            if(Validator.checkNullString(val)) {
                String[] tokens = val.split(" ");
                if(tokens != null && tokens.length > 1) {
                    if(tokens[0] != null)
                        date = tokens[0];
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return date;
    }

    /**
     * Two spaces in a row produce an empty token, so "a  b" gives "" rather than "b".
     */
    public static String getTime(String val) {
        String date = null;
        try {
            if(Validator.checkNullString(val)) {
                String[] tokens = val.split(" ");
                if(tokens != null && tokens.length > 1) {
                    if(tokens[1] != null)
                        date = tokens[1];
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return date;
    }

    public static boolean isLocationEnabled(Context context) {
        int locationMode = 0;
        String locationProviders;
        boolean locEnabled = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                // If LOCATION_MODE is missing the exception is caught and locationMode stays 0,
                // which equals LOCATION_MODE_OFF, so location is then reported as disabled.
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
            if(locationMode == Settings.Secure.LOCATION_MODE_OFF) {
                locEnabled = false;
            }
        } else {
            // Before KitKat there is no location mode, so an empty or null list of allowed
            // providers counts as location off.
            locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            if(TextUtils.isEmpty(locationProviders)) {
                locEnabled = false;
            }
        }

        return locEnabled;
    }
}
