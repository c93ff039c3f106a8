/*
 * Drives the event-creation and my-events screens under Robolectric against the test backend that
 * AppFixture starts. The first test fills CreateEventActivity field by field and triggers three
 * date/time validation alerts in turn. It then saves and checks the stored event and the refetch
 * flag. The second test seeds events for two users, opens MY_EVENTS in LandingActivity, and edits
 * one event through the screen a row tap launches. Both tests wait with waitUntil because the
 * app's requests finish on background threads.
 */
package com.android.partyup360;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.partyup360.activity.CreateEventActivity;
import com.android.partyup360.activity.LandingActivity;
import com.android.partyup360.helper.EventsDataHolder;
import com.google.gson.JsonObject;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class EventsTest extends AppFixture {

    @Test
    public void createEventRefusesAnEndBeforeTheStartThenSaves() throws Exception {
        // Ann is signed up on the backend first and then marked logged in on this device, so the
        // screen's requests carry her user id.
        String ann = user("Ann", "ann@example.com", "2125550101");
        loggedInAs(ann, "Ann");
        // Cleared here so that the final assertion that it is true shows the save turned it back
        // on.
        EventsDataHolder.getInstance().setmFetchEvents(false);
        final CreateEventActivity create = Robolectric.buildActivity(CreateEventActivity.class).setup().get();
        // Uses next year, so the dates stay in the future whenever the test runs.
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;

        set(create, R.id.event_name_val, "Jazz Night");
        set(create, R.id.club_name_val, "Blue Note");
        set(create, R.id.event_address_val, "131 W 3rd St");
        create.findViewById(R.id.event_category_val).performClick();
        AlertDialog categories = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks the first entry of the category dialog; the assertion below ties index 0 to
        // Nightclub.
        categories.getListView().performItemClick(null, 0, 0);
        idle();
        assertEquals("Nightclub", text(create, R.id.event_category_val));
        create.findViewById(R.id.event_start_date_val).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so 5 is June and the start date becomes
        // year-06-20.
        picker.updateDate(year, 5, 20);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        idle();
        set(create, R.id.event_start_time_val, "21:00");
        set(create, R.id.event_end_date_val, year + "-06-19");
        set(create, R.id.event_end_time_val, "23:00");
        create.findViewById(R.id.save_event_btn).performClick();
        // The end date 06-19 is a day before the 06-20 start, so the save stops at the first
        // validation alert.
        assertEquals("The end date can not be before the start date", alertMessage());

        set(create, R.id.event_end_date_val, year + "-06-20");
        set(create, R.id.event_end_time_val, "20:00");
        create.findViewById(R.id.save_event_btn).performClick();
        // Both dates are now the same day, but 20:00 ends before the 21:00 start.
        assertEquals("The start time must be before the end time", alertMessage());

        // Today, from a time already gone (at any time of day but its first minute).
        String today = String.format("%tF", Calendar.getInstance());
        set(create, R.id.event_start_date_val, today);
        set(create, R.id.event_end_date_val, today);
        set(create, R.id.event_start_time_val, "00:00");
        create.findViewById(R.id.save_event_btn).performClick();
        // The end time is still 20:00 from the previous step, so the start at 00:00 precedes the
        // end and only its being past can fail.
        assertEquals("The start time can not be in the past", alertMessage());

        set(create, R.id.event_start_date_val, year + "-06-20");
        set(create, R.id.event_end_date_val, year + "-06-20");
        set(create, R.id.event_start_time_val, "21:00");
        set(create, R.id.event_end_time_val, "23:30");
        create.findViewById(R.id.save_event_btn).performClick();
        // Waiting until the activity finishes lets the background save request complete before the
        // backend is queried.
        waitUntil(() -> create.isFinishing());
        // Index 0 is Ann's only event at this point.
        JsonObject event = api("{func_name:'get_my_events',user_id:'" + ann + "'}").getAsJsonArray("events").get(0).getAsJsonObject();
        assertEquals("Jazz Night", event.get("event_name").getAsString());
        assertEquals("Blue Note", event.get("club_name").getAsString());
        // Dates and times entered in separate fields come back joined as one "yyyy-MM-dd HH:mm"
        // string.
        assertEquals(year + "-06-20 21:00", event.get("event_start_date").getAsString());
        assertEquals(year + "-06-20 23:30", event.get("event_end_date").getAsString());
        assertTrue(EventsDataHolder.getInstance().ismFetchEvents());
    }

    @Test
    public void myEventsListsOwnEventsAndEditsOne() throws Exception {
        String ann = user("Ann", "ann@example.com", "2125550101");
        String bob = user("Bob", "bob@example.com", "2125550102");
        loggedInAs(ann, "Ann");
        // Two of the three events belong to Ann; Bob's Gala must not appear in her list.
        event(ann, "Jazz Night", "Nightclub", "20", "10001", "2030-01-10 21:00");
        event(bob, "Gala", "Private events", "80", "10001", "2030-01-12 19:00");
        event(ann, "Lounge", "Bar/Lounge", "15", "60601", "2030-01-11 20:00");

        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
        navigate(landing, LandingActivity.MY_EVENTS);
        final ListView list = landing.findViewById(R.id.event_recycle_list);
        // A count of 2 shows Bob's event is left out of the list.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("MYEVENTS", text(landing, R.id.actionbar_title));
        // Row 1 holds Lounge; row 0, Jazz Night, is the one tapped and edited next.
        assertEquals("Lounge", ((TextView) list.getAdapter().getView(1, null, list)
                .findViewById(R.id.tvpartytitle_commonevent)).getText().toString());

        list.performItemClick(null, 0, 0);
        // The row tap starts CreateEventActivity; building that activity from the same intent
        // opens the edit form.
        Intent edit = shadowOf(landing).getNextStartedActivity();
        final CreateEventActivity create = Robolectric.buildActivity(CreateEventActivity.class, edit).setup().get();
        assertEquals("Jazz Night", text(create, R.id.event_name_val));
        // The stored "2030-01-10 21:00" start comes back split into its date and time fields.
        assertEquals("2030-01-10", text(create, R.id.event_start_date_val));
        assertEquals("21:00", text(create, R.id.event_start_time_val));
        assertEquals("10001", text(create, R.id.event_zip_val));
        set(create, R.id.event_name_val, "Late Jazz");
        create.findViewById(R.id.save_event_btn).performClick();
        waitUntil(() -> create.isFinishing());
        // The list already shown in LandingActivity must show the new name in row 0 without
        // navigating again.
        waitUntil(() -> "Late Jazz".equals(((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.tvpartytitle_commonevent)).getText().toString()));
        // Still two events, so the edit updated Jazz Night rather than adding a new event.
        assertEquals(2, api("{func_name:'get_my_events',user_id:'" + ann + "'}").getAsJsonArray("events").size());
    }

    /**
     * Writes straight into the EditText, bypassing any picker dialog the field opens on click.
     */
    private static void set(CreateEventActivity create, int id, String value) {
        ((EditText) create.findViewById(id)).setText(value);
    }
}
