/*
 * Follows a review from the home list through the event detail into the rating screen and back,
 * then checks what the backend and the lists show. The club rating is opened for a result, so its
 * result code and intent are handed back to the detail by hand. The DJ rating and the review lists
 * are opened directly through rating. The last part posts a review with no name or comment by
 * request and checks that a reused row clears the earlier name and comment.
 */
package com.android.partyup360;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.partyup360.activity.EventDetailActivity;
import com.android.partyup360.activity.LandingActivity;
import com.android.partyup360.activity.RatingActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RatingTest extends AppFixture {

    @Test
    public void clubAndDjReviewsAreSavedListedAndNeedStars() throws Exception {
        String ann = user("Ann", "ann@example.com", "2125550101");
        loggedInAs(ann, "Ann");
        // Bob owns the event, so Ann's home list holds exactly that one row.
        String gala = event(user("Bob", "bob@example.com", "2125550102"), "Gala", "Nightclub", "80", "10001", "2030-01-12 19:00");

        // The club is rated from the event's detail, opened from the home list.
        ActivityController<LandingActivity> landing = Robolectric.buildActivity(LandingActivity.class).setup();
        final ListView home = landing.get().findViewById(R.id.event_recycle_list);
        // The home list fills asynchronously, so the test waits for its single row before clicking
        // it.
        waitUntil(() -> home.getAdapter().getCount() == 1);
        home.performItemClick(null, 0, 0);
        // Pausing home here and resuming it after the review stands in for leaving and coming
        // back; the row's stars are checked only after the resume.
        landing.pause();
        EventDetailActivity detail = Robolectric.buildActivity(EventDetailActivity.class,
                shadowOf(landing.get()).getNextStartedActivity()).setup().get();
        detail.findViewById(R.id.rate_club_btn).performClick();
        // The rate button starts the rating screen for a result; its intent both builds that
        // screen and identifies the request being answered.
        ShadowActivity.IntentForResult rate = shadowOf(detail).getNextStartedActivityForResult();
        final RatingActivity club = Robolectric.buildActivity(RatingActivity.class, rate.intent).setup().get();
        // With no stars set, the save is refused.
        club.findViewById(R.id.save_review_btn).performClick();
        assertEquals("Please rate", alertMessage());
        ((RatingBar) club.findViewById(R.id.rating)).setRating(4);
        ((EditText) club.findViewById(R.id.user_review_comment_text)).setText("Great sound");
        club.findViewById(R.id.save_review_btn).performClick();
        waitUntil(() -> club.isFinishing());
        assertEquals("Review Posted successfully", ShadowToast.getTextOfLatestToast());
        // Robolectric does not pass results between separately built activities, so the club
        // screen's result code and intent are delivered to the detail directly.
        shadowOf(detail).receiveResult(rate.intent, shadowOf(club).getResultCode(), shadowOf(club).getResultIntent());
        landing.resume();
        // A fresh row view is built on each poll, so the stars come from the adapter's current
        // data.
        waitUntil(() -> ((RatingBar) home.getAdapter().getView(0, null, home).findViewById(R.id.event_rating_bar)).getRating() == 4);

        final ListView reviews = rating(gala, true).findViewById(R.id.rating_comment_list);
        waitUntil(() -> reviews.getAdapter().getCount() == 1);
        View row = reviews.getAdapter().getView(0, null, reviews);
        assertEquals("Ann", ((TextView) row.findViewById(R.id.comment_user_name)).getText().toString());
        assertEquals("Great sound", ((TextView) row.findViewById(R.id.user_comment_val)).getText().toString());

        final RatingActivity dj = rating(gala, false);
        final ListView djReviews = dj.findViewById(R.id.rating_comment_list);
        ((RatingBar) dj.findViewById(R.id.rating)).setRating(5);
        dj.findViewById(R.id.save_review_btn).performClick();
        waitUntil(() -> dj.isFinishing());
        // The DJ screen's list is expected to be empty even though Ann's club review exists.
        assertEquals(0, djReviews.getAdapter().getCount());
        // The first entry carries both Ann's dj_stars and club_stars, and the home event's stars
        // follow the club's 4, not the DJ's 5.
        JsonObject review = api("{func_name:'get_event_comments_rating',event_id:'" + gala + "'}")
                .getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("5.0", review.get("dj_stars").getAsString());
        assertEquals("4.0", review.get("club_stars").getAsString());
        assertEquals("4", api("{func_name:'get_nearby_events',user_id:'" + ann + "'}")
                .getAsJsonArray("events").get(0).getAsJsonObject().get("event_stars").getAsString());

        // A review with no name or comment shows neither, even in a row that showed Ann's.
        api("{func_name:'rate_club',user_id:'9',event_id:'" + gala + "',club_stars:'3'}");
        final ListView both = rating(gala, true).findViewById(R.id.rating_comment_list);
        waitUntil(() -> both.getAdapter().getCount() == 2);
        // Row 0's view is passed as the convert view for row 1, so the adapter has to clear the
        // fields it set for Ann.
        row = both.getAdapter().getView(1, both.getAdapter().getView(0, null, both), both);
        assertEquals("", ((TextView) row.findViewById(R.id.comment_user_name)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.user_comment_val)).getText().toString());
    }

    /**
     * Opens the rating screen directly: rateClub selects the club or the DJ review, and event_id
     * selects the event.
     */
    private static RatingActivity rating(String eventId, boolean club) {
        Intent intent = new Intent().putExtra("rateClub", club).putExtra("event_id", eventId);
        return Robolectric.buildActivity(RatingActivity.class, intent).setup().get();
    }
}
