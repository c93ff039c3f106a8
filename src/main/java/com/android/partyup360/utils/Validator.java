/*
 * Stateless checks on form input: blank and length tests, character-class tests, email and phone
 * formats, and date or time ordering. Each returns a boolean; the date and time checks catch parse
 * errors and return false instead of throwing. Dates use yyyy-MM-dd and times HH:mm, and the time
 * checks compare time of day only, with no date involved.
 */
package com.android.partyup360.utils;

import android.util.Patterns;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Validator {
    public static boolean checkNullString(String str) {
        // True only when something is left after trimming; " \t" gives false.
        if(str == null || str.isEmpty() || str.trim().length() <= 0) {
            return false;
        } else {
            return true;
        }
    }

    public static boolean checkStringMinLength(int expSize, String str) {
        // Length is measured after trimming: with expSize 3, " ab " trims to "ab" and fails; null
        // always fails, here and in the max check.
        if(str == null || str.trim().length() < expSize) {
            return false;
        } else{
            return true;
        }
    }

    public static boolean checkStringMaxLength(int expSize, String str) {
        if(str == null || str.trim().length() > expSize) {
            return false;
        } else{
            return true;
        }
    }

    public static boolean checkConfirmPasswordMatch(String str, String confirmStr) {
        // Case-sensitive; str must not be null, while a null confirmStr just gives false.
        if(str.equals(confirmStr))
            return true;
        return false;
    }

    public static boolean isEmailValid(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean checkContainsNumber(String str) {
        Pattern hasNumber = Pattern.compile("\\d");
        Matcher matcher = hasNumber.matcher(str);
        return matcher.find();
    }

    // Returns true when the string has no special characters.
    public static boolean checkContainsSpecialChar(String str) {
        // Only ASCII letters, digits and space pass, so a tab or an accented letter counts as
        // special; an empty string passes.
        Pattern hasSpecialChar = Pattern.compile("[^a-zA-Z0-9 ]");
        Matcher matcher = hasSpecialChar.matcher(str);
        return !matcher.find();
    }

    public static boolean checkContainsCharacter(String str) {
        Pattern hasCharacter = Pattern.compile("[a-zA-Z]");
        Matcher matcher = hasCharacter.matcher(str);
        return matcher.find();
    }

    public static boolean withinPermittedLength(String passwordHash) {
        // Accepts 7 to 200 characters inclusive: a 6-character string fails and a 7-character one
        // passes.
        return (passwordHash.length() > 6 && passwordHash.length() <= 200);
    }

    public static boolean isValidMobile(String phone) {
        boolean check = false;
        if (Patterns.PHONE.matcher(phone).matches()) {
            String Regex = "[^\\d]";

            // After the whole string matches Patterns.PHONE, every non-digit is removed and
            // exactly ten digits must remain: "(123) 456-7890" leaves 10, while an added country
            // code pushes the count past 10 and fails.
            String PhoneDigits = phone.replaceAll(Regex, "");

            if (PhoneDigits.length() == 10) {
                check = true;
            }
        }

        return check;
    }

    public static boolean isValidStartEndDate(String sdate, String edate){
        boolean retVal = false;
        try {
            Date start = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(sdate);
            Date end = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(edate);

            // Equal dates pass, so a single-day range is valid.
            if(start.compareTo(end) <= 0) {
                retVal = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return retVal;
    }

    public static boolean isValidStartEndTime(String stime, String etime) {
        boolean retVal = false;
        String pattern = "HH:mm";

        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        try {

            Date start_time = sdf.parse(stime);
            Date end_time = sdf.parse(etime);

            // Strict: equal times fail, and because both parse onto the same base day, an
            // overnight range such as 23:00 to 01:00 also fails.
            if(start_time.compareTo(end_time) < 0) {
                retVal = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return retVal;
    }

    public static boolean isValidCurrentFutureDate(String sdate) {
        boolean retVal = false;
        Date currdate = new Date();

        try {
            Date start = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(sdate);
            // Today is rebuilt as text from the Date getters (year offset by 1900, month by 1) and
            // parsed back, which gives midnight, so a start date equal to today passes.
            Date end = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse((currdate.getYear() + 1900) + "-" + (currdate.getMonth() + 1) + "-" + currdate.getDate());

            if(start.compareTo(end) >= 0) {
                retVal = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return retVal;
    }

    public static boolean isValidCurrentFutureTime(String stime) {
        boolean retVal = false;
        String pattern = "HH:mm";
        Date currdate = new Date();

        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        try {
            Date start_time = sdf.parse(stime);
            // The current time is cut to the minute, so a start in the current minute passes; the
            // date is not considered, so an earlier hour fails even for a later day.
            Date end_time = sdf.parse(currdate.getHours() + ":" +currdate.getMinutes());

            if(start_time.compareTo(end_time) >= 0) {
                retVal = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return retVal;
    }

}
