/*
 * Checks the invited-events screen of the landing activity. It lists the user's invitations, and a
 * row opens the event detail. The detail's buttons start rating and inviting with the event id. A
 * long-click selection deleted through the list's action mode removes the invitation on the
 * server, and the list shrinks at once.
 */
package com.android.partyup360;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ActionMode;
import android.widget.ListView;

import com.android.partyup360.activity.EventDetailActivity;
import com.android.partyup360.activity.InviteFriendActivity;
import com.android.partyup360.activity.LandingActivity;
import com.android.partyup360.activity.RatingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class InvitedEventsTest extends AppFixture {

    @Test
    public void invitationsListOpenTheDetailAndDeleteBySelection() throws Exception {
        String ann = user("Ann", "ann@example.com", "2125550101");
        String bob = user("Bob", "bob@example.com", "2125550102");
        loggedInAs(ann, "Ann");
        // The friendship runs from the host to Ann's phone, which lets the host invite her.
        befriend(bob, ann, "2125550101");
        String gala = event(bob, "Gala", "Private events", "80", "10001", "2030-01-12 19:00");
        event(bob, "Jazz Night", "Nightclub", "20", "10001", "2030-01-10 21:00");
        api("{func_name:'invite_to_event',user_id:'" + bob + "',event_id:'" + gala + "',friend_user_ids:'" + ann + "'}");
        // event_id '2' is the second event created on the server, the Jazz Night event, as the
        // final check bears out.
        api("{func_name:'invite_to_event',user_id:'" + bob + "',event_id:'2',friend_user_ids:'" + ann + "'}");

        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
        navigate(landing, LandingActivity.INVITED_EVENTS);
        final ListView list = landing.findViewById(R.id.event_recycle_list);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("INVITED EVENTS", text(landing, R.id.actionbar_title));

        // Clicking position 0 records the detail intent without starting anything. The test
        // replays that intent into an EventDetailActivity it builds itself.
        list.performItemClick(null, 0, 0);
        Intent detailIntent = shadowOf(landing).getNextStartedActivity();
        EventDetailActivity detail = Robolectric.buildActivity(EventDetailActivity.class, detailIntent).setup().get();
        assertEquals("Gala", text(detail, R.id.event_detail_name));
        // The info view holds several labelled lines in one text, so each check tests containment.
        assertTrue(text(detail, R.id.event_detail_info).contains("Club: Club Gala"));
        assertTrue(text(detail, R.id.event_detail_info).contains("Invited: 1"));
        detail.findViewById(R.id.rate_dj_btn).performClick();
        Intent rate = shadowOf(detail).getNextStartedActivity();
        assertEquals(RatingActivity.class.getName(), rate.getComponent().getClassName());
        // The default passed here is true, so a false result shows the extra was set to false.
        assertEquals(false, rate.getBooleanExtra("rateClub", true));
        assertEquals(gala, rate.getStringExtra("event_id"));
        detail.findViewById(R.id.invite_friends_btn).performClick();
        Intent invite = shadowOf(detail).getNextStartedActivity();
        assertEquals(InviteFriendActivity.class.getName(), invite.getComponent().getClassName());
        assertEquals(gala, invite.getStringExtra("event_id"));

        // A long click selects the row; Delete in the action mode removes the invitation.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        // The action mode and its callback live in ListView fields. Reading them by reflection
        // lets the test press Delete without a menu view.
        ActionMode mode = ReflectionHelpers.getField(list, "mChoiceActionMode");
        ActionMode.Callback callback = ReflectionHelpers.getField(list, "mMultiChoiceModeCallback");
        callback.onActionItemClicked(mode, mode.getMenu().findItem(R.id.item_delete));
        // The adapter shrinks at once, but the server's list changes later, hence the wait that
        // follows.
        assertEquals(1, list.getAdapter().getCount());
        waitUntil(() -> api("{func_name:'get_invite_events',user_id:'" + ann + "'}").getAsJsonArray("events").size() == 1);
        assertEquals("Jazz Night", api("{func_name:'get_invite_events',user_id:'" + ann + "'}")
                .getAsJsonArray("events").get(0).getAsJsonObject().get("event_name").getAsString());
    }
}
