/*
 * Checks the home list of nearby events and its filter screen. The list shows the server's events,
 * and the filter narrows it by category, cost range and zip code. The auto-zip button fills the
 * zip from the device location. Filter values persist in PreferenceStorage across reopenings until
 * Clear wipes them. The landing activity is paused while FilterActivity runs and resumed
 * afterwards, so the list is reloaded with the saved filter.
 */
package com.android.partyup360;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.partyup360.activity.FilterActivity;
import com.android.partyup360.activity.LandingActivity;
import com.android.partyup360.utils.PreferenceStorage;

import org.florescu.android.rangeseekbar.RangeSeekBar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NearbyEventsTest extends AppFixture {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void homeListNarrowsToTheFilterAndAutoZipUsesTheLocation() throws Exception {
        loggedInAs(user("Ann", "ann@example.com", "2125550101"), "Ann");
        String bob = user("Bob", "bob@example.com", "2125550102");
        // There are three events: two nightclubs costing 20 and 80, and a bar costing 20 in
        // another zip. Filtering on Nightclub with cost 10–30 keeps only the first.
        event(bob, "Jazz Night", "Nightclub", "20", "10001", "2030-01-10 21:00");
        event(bob, "Lounge", "Bar/Lounge", "20", "60601", "2030-01-11 20:00");
        event(bob, "Gala", "Nightclub", "80", "10001", "2030-01-12 19:00");

        ActivityController<LandingActivity> landing = Robolectric.buildActivity(LandingActivity.class).setup();
        final ListView list = landing.get().findViewById(R.id.event_recycle_list);
        waitUntil(() -> list.getAdapter().getCount() == 3);
        idle();
        // On this 320 dp wide screen, a row shows the end date on one line and the end time.
        View shown = list.getChildAt(0);
        // Row 0 is measured under NATIVE graphics, so its line count and widths are real.
        assertEquals(1, ((TextView) shown.findViewById(R.id.end_date)).getLineCount());
        assertTrue(shown.findViewById(R.id.end_time).getWidth() > 0);

        landing.get().findViewById(R.id.filter_btn).performClick();
        // The filter is started for a result. Its intent is replayed into a FilterActivity built
        // by hand.
        Intent intent = shadowOf(landing.get()).getNextStartedActivityForResult().intent;
        // Pausing matches the landing activity leaving the screen, so that the later resume shows
        // the filtered list.
        landing.pause();
        // The permission is granted and a GPS last-known location is set, so auto-zip has a
        // location to read.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(40.7484);
        here.setLongitude(-73.9857);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        final FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, intent).setup().get();

        filter.findViewById(R.id.filter_auto_zip_btn).performClick();
        // Once auto-zip has filled the zip, the field is cleared, leaving category and cost to do
        // the narrowing.
        waitUntil(() -> "10001".equals(text(filter, R.id.filter_zipcode_val)));
        ((EditText) filter.findViewById(R.id.filter_zipcode_val)).setText("");

        filter.findViewById(R.id.filter_category_val).performClick();
        AlertDialog categories = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView rows = categories.getListView();
        // The dialog's first row is picked through its item_selection view, and the assertion
        // below shows it is Nightclub.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.item_selection).performClick();
        categories.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Nightclub", text(filter, R.id.filter_category_val));

        pickCostRange(filter, 10, 30);
        filter.findViewById(R.id.apply_filter_btn).performClick();
        // Apply reports RESULT_OK to the landing activity.
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        landing.resume();
        // Only one event passes. The Gala event fails on cost, since 80 is above 30, and the
        // Lounge event fails on category.
        waitUntil(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Jazz Night", ((TextView) row.findViewById(R.id.tvpartytitle_commonevent)).getText().toString());
        // The row shows the club name and the start time taken from the event.
        assertEquals("Club Jazz Night", ((TextView) row.findViewById(R.id.club_name)).getText().toString());
        assertEquals("21:00", ((TextView) row.findViewById(R.id.start_time)).getText().toString());
    }

    @Test
    public void aRecycledRowKeepsNothingOfItsEarlierEvent() throws Exception {
        loggedInAs(user("Ann", "ann@example.com", "2125550101"), "Ann");
        String bob = user("Bob", "bob@example.com", "2125550102");
        event(bob, "Jazz Night", "Nightclub", "20", "10001", "2030-01-10 21:00");
        // Created with only a name and a zip, so this event has no club and no start date.
        api("{func_name:'create_event',user_id:'" + bob + "',event_name:'Open Air',event_zip_code:'10001'}");
        final ListView list = Robolectric.buildActivity(LandingActivity.class).setup().get()
                .findViewById(R.id.event_recycle_list);
        waitUntil(() -> list.getAdapter().getCount() == 2);
        // Row 0's view is passed as convertView for row 1, so any text set for the first event
        // must be cleared or replaced.
        View row = list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list);
        assertEquals("Open Air", ((TextView) row.findViewById(R.id.tvpartytitle_commonevent)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.club_name)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.start_date)).getText().toString());
    }

    @Test
    public void reopenedFilterKeepsItsRangesAndClearForgetsTheStartDate() throws Exception {
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class).setup().get();
        pickCostRange(filter, 10, 30);
        filter.findViewById(R.id.filter_start_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 0 is saved as month 01.
        picker.updateDate(2030, 0, 10);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        idle();
        filter.findViewById(R.id.apply_filter_btn).performClick();
        assertEquals("2030-01-10", PreferenceStorage.getFilterStartDate(context));

        // Reopened, the restored cost range is what Apply saves again.
        filter = Robolectric.buildActivity(FilterActivity.class).setup().get();
        // The restored range is shown as min-max.
        assertEquals("10-30", text(filter, R.id.filter_cost));
        assertEquals("2030-01-10", text(filter, R.id.filter_start_date));
        // Applying without touching the range must save 10 and 30 again.
        filter.findViewById(R.id.apply_filter_btn).performClick();
        assertEquals("10", PreferenceStorage.getFilterMinCost(context));
        assertEquals("30", PreferenceStorage.getFilterMaxCost(context));

        filter = Robolectric.buildActivity(FilterActivity.class).setup().get();
        // Clear wipes the saved filter, so a newly built filter shows a blank date and a blank
        // cost.
        filter.findViewById(R.id.clear_btn).performClick();
        assertEquals("", PreferenceStorage.getFilterStartDate(context));
        filter = Robolectric.buildActivity(FilterActivity.class).setup().get();
        assertEquals("", text(filter, R.id.filter_start_date));
        assertEquals("", text(filter, R.id.filter_cost));

        // A rating that is not a number is refused like one out of range, and nothing is saved.
        ((EditText) filter.findViewById(R.id.filter_rating)).setText(".");
        filter.findViewById(R.id.apply_filter_btn).performClick();
        assertEquals("Rating value should be between 0 and 5",
                String.valueOf(((EditText) filter.findViewById(R.id.filter_rating)).getError()));
        assertEquals("", PreferenceStorage.getFilterRating(context));
    }

    private static void pickCostRange(FilterActivity filter, int min, int max) {
        filter.findViewById(R.id.filter_cost).performClick();
        AlertDialog range = (AlertDialog) ShadowDialog.getLatestDialog();
        // The range bar inside the dialog is set directly. The positive button then writes the
        // chosen range into filter_cost.
        RangeSeekBar<Integer> bar = range.findViewById(R.id.range_bar);
        bar.setSelectedMinValue(min);
        bar.setSelectedMaxValue(max);
        range.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idles so the dialog's dismissal and the filter's view update run before the caller reads
        // anything.
        idle();
    }
}
