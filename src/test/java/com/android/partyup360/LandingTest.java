/*
 * Walks the landing activity through each navigation target, checking the title, the friends panel
 * visibility and the permissions requested. Contacts are registered first because the friends
 * screen queries them.
 */
package com.android.partyup360;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.android.partyup360.activity.CreateEventActivity;
import com.android.partyup360.activity.LandingActivity;
import com.android.partyup360.fragments.ProfileFragment;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LandingTest extends AppFixture {

    @Test
    public void navigationReachesEveryScreen() throws Exception {
        FriendsTest.registerContacts();
        loggedInAs(user("Ann", "ann@example.com", "2125550101"), "Ann");
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
        assertEquals("EVENTS", text(landing, R.id.actionbar_title));
        assertEquals("Ann", text(landing, R.id.nav_user_name));
        // On launch the activity asks for fine location, coarse location and contacts in one
        // request, in that order.
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_CONTACTS), Arrays.asList(shadowOf(landing).getLastRequestedPermission().requestedPermissions));

        // The home button opens the drawer, which slides open over time instead of at once.
        landing.findViewById(R.id.home_btn).performClick();
        final DrawerLayout drawer = landing.findViewById(R.id.drawer_layout);
        waitUntil(() -> {
            drawer.computeScroll(); // what drawing does on a device, to move the drawer along
            return drawer.isDrawerOpen(GravityCompat.START);
        });

        // titles is indexed by each screen constant, so those constants must stay within its five
        // slots. The friends screen is skipped when titles are checked.
        String[] titles = {"EVENTS", "MYEVENTS", "INVITED EVENTS", null, "Profile "};
        for (int screen : new int[] {LandingActivity.MY_EVENTS, LandingActivity.INVITED_EVENTS,
                LandingActivity.FRIENDS, LandingActivity.PROFILE, LandingActivity.NEARBY_EVENTS}) {
            navigate(landing, screen);
            boolean friends = screen == LandingActivity.FRIENDS;
            // Only the friends screen shows the friends view; every other screen hides it.
            assertEquals(friends ? View.VISIBLE : View.GONE, landing.findViewById(R.id.friends_view).getVisibility());
            if (!friends) {
                assertEquals(titles[screen], text(landing, R.id.actionbar_title));
            }
            if (screen == LandingActivity.PROFILE) {
                // Opening the profile asks for permission with ProfileFragment's picture request
                // code.
                assertEquals(ProfileFragment.PERM_PICTURE_CODE, shadowOf(landing).getLastRequestedPermission().requestCode);
            }
        }
        // Create event starts CreateEventActivity instead of switching the landing screen.
        navigate(landing, LandingActivity.CREATE_EVENT);
        assertEquals(CreateEventActivity.class.getName(), shadowOf(landing).getNextStartedActivity().getComponent().getClassName());
    }
}
