/*
 * Checks the activity that invites friends to an event. Only accepted friends are listed, picking
 * rows reveals SEND, a refresh clears the picks, and sending invites each picked friend and closes
 * with a toast. A second test stops the server to check that a failed refresh ends both the
 * spinner and the progress dialog and shows an alert.
 */
package com.android.partyup360;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.partyup360.activity.InviteFriendActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InviteFriendTest extends AppFixture {

    @Test
    public void twoPickedFriendsAreInvitedAndSeeTheEvent() throws Exception {
        String ann = user("Ann", "ann@example.com", "2125550101");
        String bob = user("Bob", "bob@example.com", "2125550102");
        String cara = user("Cara", "cara@example.com", "2125550103");
        user("Dan", "dan@example.com", "2125550104");
        loggedInAs(ann, "Ann");
        // One friendship is made from each side and one outgoing request stays pending. Two rows
        // are expected, so both directions count as friends and the pending request does not.
        befriend(ann, bob, "2125550102");
        befriend(cara, ann, "2125550101");
        api("{func_name:'add_friend',user_id:'" + ann + "',user_friend_phone:'2125550104'}");
        // The event id is passed to the activity as the "event_id" extra.
        String party = event(ann, "Party", "Nightclub", "10", "10001", "2030-02-01 22:00");

        final InviteFriendActivity invite = Robolectric.buildActivity(InviteFriendActivity.class,
                new Intent().putExtra("event_id", party)).setup().get();
        final RecyclerView friends = invite.findViewById(R.id.rvfriendlist_acti);
        waitUntil(() -> friends.getAdapter().getItemCount() == 2);
        idle();
        // With nothing picked, the SEND control stays hidden.
        assertEquals(View.GONE, invite.findViewById(R.id.tvsend).getVisibility());
        pickBoth(friends);
        // A pull-to-refresh lists the rows unpicked, and SEND goes with the picks.
        invite.onRefresh();
        waitUntil(() -> friends.getAdapter().getItemCount() == 2);
        idle();
        assertEquals(View.GONE, invite.findViewById(R.id.tvsend).getVisibility());
        pickBoth(friends);
        assertEquals(View.VISIBLE, invite.findViewById(R.id.tvsend).getVisibility());
        invite.findViewById(R.id.tvsend).performClick();
        // Sending finishes the activity, and the toast then counts the two picked friends.
        waitUntil(() -> invite.isFinishing());
        assertEquals("2 friends invited to Party", ShadowToast.getTextOfLatestToast());

        // Each invited friend finds the event first in their invitations, and the creator's event
        // reports two people coming.
        for (String friend : new String[] {bob, cara}) {
            assertEquals("Party", api("{func_name:'get_invite_events',user_id:'" + friend + "'}")
                    .getAsJsonArray("events").get(0).getAsJsonObject().get("event_name").getAsString());
        }
        assertEquals("2", api("{func_name:'get_my_events',user_id:'" + ann + "'}").getAsJsonArray("events")
                .get(0).getAsJsonObject().get("number_of_ppl_coming").getAsString());
    }

    @Test
    public void aFailedRefreshStopsTheSpinnerAndTheDialogAndSaysSo() throws Exception {
        loggedInAs(user("Ann", "ann@example.com", "2125550101"), "Ann");
        // Built without an event id extra, since only the refresh path is under test.
        InviteFriendActivity invite = Robolectric.buildActivity(InviteFriendActivity.class).setup().get();
        SwipeRefreshLayout swipe = invite.findViewById(R.id.swipe_refresh_layout);
        server.stop();
        // The spinner is set by hand, as a pull gesture would set it, so the test can see it
        // cleared.
        swipe.setRefreshing(true);
        invite.onRefresh();
        awaitAlert("Unable to connect to the server");
        assertFalse(swipe.isRefreshing());
        assertFalse(progressShowing());
    }

    private static void pickBoth(RecyclerView friends) {
        // Idles after each click so the row's picked state is applied before the next row is
        // picked.
        for (int i = 0; i < 2; i++) {
            friends.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.row_already_friend).performClick();
            idle();
        }
    }
}
