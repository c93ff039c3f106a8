/*
 * Unit checks that need no server. They cover the format rules of Validator, the date, time and
 * gender helpers of CommonUtils, lookups and listener calls on the shared EventsDataHolder, and
 * the keys that PreferenceStorage reads and writes.
 */
package com.android.partyup360;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.android.partyup360.helper.EventsDataHolder;
import com.android.partyup360.interfaces.DataChangedListener;
import com.android.partyup360.model.CommonEventModel;
import com.android.partyup360.utils.CommonUtils;
import com.android.partyup360.utils.PreferenceStorage;
import com.android.partyup360.utils.Validator;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void validatorRules() {
        // Brackets, spaces and dashes are accepted around ten digits, while nine digits or a +1
        // prefix are refused.
        assertTrue(Validator.isValidMobile("(212) 555-0101"));
        assertFalse(Validator.isValidMobile("212555010"));
        assertFalse(Validator.isValidMobile("+1 212 555 0101"));

        // Start and end may share a date, but an end time equal to the start is refused; an
        // unparsable date returns false rather than throwing.
        assertTrue(Validator.isValidStartEndDate("2030-01-10", "2030-01-10"));
        assertFalse(Validator.isValidStartEndDate("2030-01-11", "2030-01-10"));
        assertFalse(Validator.isValidStartEndDate("soon", "2030-01-10"));
        assertTrue(Validator.isValidStartEndTime("9:05", "21:00"));
        assertFalse(Validator.isValidStartEndTime("21:00", "21:00"));

        // Today passes, while the same moment minus 86,400,000 ms (one day) fails.
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        assertTrue(Validator.isValidCurrentFutureDate(day.format(new Date())));
        assertFalse(Validator.isValidCurrentFutureDate(day.format(new Date(System.currentTimeMillis() - 86400000L))));

        // The text is trimmed first: "  abc  " has seven characters but only three count, which is
        // under the minimum of six.
        assertFalse(Validator.checkStringMinLength(6, "  abc  "));
        assertTrue(Validator.checkStringMinLength(6, "abcdef"));
        // Blank text counts as missing, and an address with nothing after the @ is refused.
        assertFalse(Validator.checkNullString("   "));
        assertFalse(Validator.isEmailValid("ann@"));
    }

    @Test
    public void eventDatesAndGenderAreSplitAndNamed() {
        // getDateStr and getTimeStr split on a line break, either \n or \r\n, and the time is null
        // when there is none; getDate and getTime split on a space, and empty input gives null.
        assertEquals("2030-01-10", CommonUtils.getDateStr("2030-01-10\n21:00"));
        assertEquals("21:00", CommonUtils.getTimeStr("2030-01-10\r\n21:00"));
        assertNull(CommonUtils.getTimeStr("2030-01-10"));
        assertEquals("2030-01-10", CommonUtils.getDate("2030-01-10 21:00"));
        assertEquals("21:00", CommonUtils.getTime("2030-01-10 21:00"));
        assertNull(CommonUtils.getDate(""));
        // Gender matching ignores case, any other non-empty value becomes Others, and empty input
        // gives null.
        assertEquals("Male", CommonUtils.getGenderVal("MALE"));
        assertEquals("Others", CommonUtils.getGenderVal("x"));
        assertNull(CommonUtils.getGenderVal(""));
    }

    @Test
    public void eventsDataHolderLooksUpAndNotifies() {
        // The holder is a shared singleton, so its listeners and events are cleared first, and the
        // events are cleared again at the end.
        EventsDataHolder holder = EventsDataHolder.getInstance();
        holder.clearListeners();
        holder.clearNearByEvents();
        CommonEventModel event = new CommonEventModel();
        event.setEvent_id("AB7");
        holder.addNearbyEvent(event);
        // Lookup by id ignores case, and an index past the end gives null instead of throwing.
        assertSame(event, holder.getEventByEventId("ab7"));
        assertNull(holder.getEventByEventId("ab8"));
        assertNull(holder.getEventAt(1));

        // A one-element array lets the anonymous listener count its calls.
        final int[] told = {0};
        DataChangedListener listener = new DataChangedListener() {
            @Override
            public void onDataChanged() {
                told[0]++;
            }
        };
        holder.addMyEventsListener(listener);
        // Each set notifies listeners even when the value does not change, so two calls count two;
        // after the listener is removed, the third set adds nothing.
        holder.setmFetchMyList(true);
        holder.setmFetchMyList(true);
        holder.removeMyEventListener(listener);
        holder.setmFetchMyList(false);
        assertEquals(2, told[0]);
        holder.clearNearByEvents();
    }

    @Test
    public void preferenceKeysMeetWhateverWroteThem() {
        Context context = RuntimeEnvironment.getApplication();
        // A raw key and its typed accessor read and write the same name, in both directions.
        PreferenceStorage.saveStringPref(context, "user_id", "7");
        assertEquals("7", PreferenceStorage.getUserId(context));
        PreferenceStorage.saveUserId(context, "8");
        assertEquals("8", PreferenceStorage.getStringPref(context, "user_id"));
        PreferenceStorage.saveIntPref(context, "LOGIN_MODE", 2);
        assertEquals(2, PreferenceStorage.getLoginMode(context));
        // An unset string reads as empty, not null.
        assertEquals("", PreferenceStorage.getStringPref(context, "ACT_TYPE"));

        PreferenceStorage.saveMusicList(context, new HashSet<>(Arrays.asList("1", "3")));
        Set<String> music = PreferenceStorage.getMusicList(context);
        // Clearing the returned set does not change what is stored, and saving null removes the
        // list.
        music.clear();
        assertEquals(new HashSet<>(Arrays.asList("1", "3")), PreferenceStorage.getMusicList(context));
        PreferenceStorage.saveMusicList(context, null);
        assertNull(PreferenceStorage.getMusicList(context));
    }
}
