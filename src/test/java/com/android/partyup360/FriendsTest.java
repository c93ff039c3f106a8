/*
 * Drives the friends screen of the landing activity against the test server. On the friends tab,
 * received requests are accepted or rejected. On the invite tab, phone contacts who use the app
 * get a friend request and the others get an SMS invitation. Before each test a stub contacts
 * provider is registered, so the screen's contacts query has two rows to read. The helpers reach
 * rows through the list's view holders, so a list must be laid out, after idle, before a row is
 * read or tapped.
 */
package com.android.partyup360;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.android.partyup360.activity.LandingActivity;
import com.android.partyup360.fragments.FriendsInFS;
import com.google.gson.JsonArray;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FriendsTest extends AppFixture {

    /** The phone's contacts: Bob, who uses the app, and Zed, who does not. */
    public static class Contacts extends ContentProvider {
        /**
         * Answers two kinds of query. A query under the phone content URI gets one number, chosen
         * by the contact id in args[0]. Any other query gets the two contacts. The write methods
         * below change nothing.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Any URI starting with the phone content URI counts as a number query. args[0] is
            // read without a check, so such a query must pass the contact id as its first
            // selection argument.
            if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
                MatrixCursor phones = new MatrixCursor(new String[] {ContactsContract.CommonDataKinds.Phone.NUMBER});
                // Id "1" gets a number in local format and every other id gets one in
                // international format, so the screen has to normalise both.
                phones.addRow(new Object[] {args[0].equals("1") ? "(212) 555-0102" : "+1 212 555 0199"});
                return phones;
            }
            MatrixCursor contacts = new MatrixCursor(new String[] {ContactsContract.Contacts._ID,
                    ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER});
            // The has-phone column is "1" for both rows, so the screen goes on to query a number
            // for each.
            contacts.addRow(new Object[] {"1", "Bob", "1"});
            contacts.addRow(new Object[] {"2", "Zed", "1"});
            return contacts;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Puts Contacts on the device as its contacts provider; the friends screen reads it. */
    static void registerContacts() {
        // Creating the provider under the contacts authority makes ContentResolver queries on
        // contacts URIs reach Contacts. LandingTest reuses this too.
        ProviderInfo info = new ProviderInfo();
        info.authority = ContactsContract.AUTHORITY;
        Robolectric.buildContentProvider(Contacts.class).create(info);
    }

    private String ann;
    private LandingActivity landing;

    @Before
    public void annWithContacts() {
        registerContacts();
        ann = user("Ann", "ann@example.com", "2125550101");
        loggedInAs(ann, "Ann");
    }

    @Test
    public void receivedRequestsAreAcceptedOrRejected() throws Exception {
        String bob = user("Bob", "bob@example.com", "2125550102");
        String cara = user("Cara", "cara@example.com", "2125550103");
        String dan = user("Dan", "dan@example.com", "2125550104");
        user("Eve", "eve@example.com", "2125550105");
        // Two users send requests to Ann's phone, Ann and Dan become friends, and Ann sends one
        // request out. The friends tab therefore has four rows: two received, one friend and one
        // sent.
        api("{func_name:'add_friend',user_id:'" + bob + "',user_friend_phone:'2125550101'}");
        api("{func_name:'add_friend',user_id:'" + cara + "',user_friend_phone:'2125550101'}");
        befriend(ann, dan, "2125550104");
        api("{func_name:'add_friend',user_id:'" + ann + "',user_friend_phone:'2125550105'}");

        final RecyclerView friends = friendsPage(0, R.id.rvfriendlist_acti);
        // Waits for all four items, then idles so their view holders exist before row() reads
        // them.
        waitUntil(() -> friends.getAdapter().getItemCount() == 4);
        idle();
        assertEquals("Bob sent you friend request", text(friends, 0, R.id.reqsendername));
        // A received-request row hides the already-friend control.
        assertEquals(View.GONE, row(friends, 0).findViewById(R.id.row_already_friend).getVisibility());
        assertEquals("Dan", text(friends, 2, R.id.tvfriendname_friendrowact));
        assertEquals("You sent friend request to Eve", text(friends, 3, R.id.tvfriendname_friendrowact));

        // Accepting the first request must set its server status to "1". The list still has four
        // rows afterwards, with the accepted user now shown by name at the top.
        row(friends, 0).findViewById(R.id.tv_accept_activites).performClick();
        waitUntil(() -> api("{func_name:'get_all_friends',user_id:'" + ann + "'}").getAsJsonArray("get_all_friends")
                .get(0).getAsJsonObject().get("status").getAsString().equals("1"));
        waitUntil(() -> friends.getAdapter().getItemCount() == 4 && "Bob".equals(text(friends, 0, R.id.tvfriendname_friendrowact)));
        // Position 1 now holds the remaining received request. Rejecting it drops that row,
        // leaving three.
        row(friends, 1).findViewById(R.id.tv_rejectt_activites).performClick();
        waitUntil(() -> friends.getAdapter().getItemCount() == 3);

        JsonArray list = api("{func_name:'get_all_friends',user_id:'" + ann + "'}").getAsJsonArray("get_all_friends");
        assertEquals(3, list.size());
        assertEquals(dan, list.get(1).getAsJsonObject().get("friend_user_id").getAsString());

        // A holder that showed a friend keeps no click once it shows a sent request.
        RecyclerView.ViewHolder recycled = friends.findViewHolderForAdapterPosition(1);
        ((RecyclerView.Adapter) friends.getAdapter()).onBindViewHolder(recycled, 2);
        // Binding position 2, the sent request, into the holder that showed the friend at position
        // 1 checks that the adapter removes the friend row's click listener.
        assertFalse(recycled.itemView.findViewById(R.id.row_already_friend).hasOnClickListeners());

        // A failed refresh stops the spinner and says so.
        server.stop();
        // Each FriendsInFS page in the activity is refreshed with the server stopped. The spinner
        // is switched on first so the test can see the failure path switch it off.
        for (Fragment page : landing.getSupportFragmentManager().getFragments()) {
            if (page instanceof FriendsInFS) {
                SwipeRefreshLayout swipe = page.getView().findViewById(R.id.swipe_refresh_layout);
                swipe.setRefreshing(true);
                ((FriendsInFS) page).onRefresh();
                awaitAlert("Unable to connect to the server");
                assertFalse(swipe.isRefreshing());
            }
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void contactsWhoUseTheAppGetARequestOthersAnInvitation() throws Exception {
        user("Bob", "bob@example.com", "2125550102");
        final RecyclerView contacts = friendsPage(1, R.id.recycler_view_contacts);
        // Requires both the adapter items and both child views, so that row() finds a holder for
        // each position.
        waitUntil(() -> contacts.getAdapter().getItemCount() == 2 && contacts.getChildCount() == 2);
        // The second contact's international number is listed as digits only, with the plus sign
        // and spaces dropped.
        assertEquals("12125550199", text(contacts, 1, R.id.contact_numbr));
        // Once listed, no progress dialog shows, and the letter badge is drawn over its image view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Two seconds of looper time let any delayed dismissal run before checking that no dialog
        // is left showing.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        View badge = row(contacts, 1).findViewById(R.id.image_view);
        // The badge view is drawn into a bitmap. A fully opaque centre pixel shows that something
        // was painted there, which needs the NATIVE graphics mode to produce real pixels.
        Bitmap drawn = Bitmap.createBitmap(badge.getWidth(), badge.getHeight(), Bitmap.Config.ARGB_8888);
        badge.draw(new Canvas(drawn));
        assertEquals(255, Color.alpha(drawn.getPixel(badge.getWidth() / 2, badge.getHeight() / 2)));

        // The first contact uses the app, so a tap sends a friend request. The second does not, so
        // a tap asks to invite, and the neutral button starts an SMS view intent to the listed
        // number.
        tap(contacts, 0);
        awaitAlert("Friend request sent to Bob");
        tap(contacts, 1);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && "12125550199 is not on PartyUp yet. Invite them?"
                .equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        Intent sms = shadowOf(landing).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("sms:12125550199", sms.getData().toString());
    }

    private RecyclerView friendsPage(int page, int listId) {
        // Each call builds a fresh landing activity and stores it in landing. The refresh check
        // and the SMS check read that field later.
        landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
        navigate(landing, LandingActivity.FRIENDS);
        // Page 0 is the friends tab; any other value opens the invite tab.
        landing.findViewById(page == 0 ? R.id.friends_tab : R.id.invite_tab).performClick();
        idle();
        return landing.findViewById(listId);
    }

    private static View row(RecyclerView list, int position) {
        // Throws a NullPointerException if the position has no view holder, for example when the
        // row is not laid out.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    private static void tap(RecyclerView list, int position) {
        // Apart by more than a double tap's timeout, as a user's taps on two rows are.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View child = row(list, position);
        // The centre of the row in the list's coordinates, since a child's left and top are
        // measured within its parent.
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Dispatching down and then up through the list, rather than calling performClick, reaches
        // whatever touch handling the list uses to detect taps.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The 50 ms press keeps the gesture a tap rather than a long press.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }
}
