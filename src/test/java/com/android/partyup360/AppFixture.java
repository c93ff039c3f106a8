package com.android.partyup360;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.android.partyup360.fragments.FriendsInFS;
import com.android.partyup360.helper.EventsDataHolder;
import com.android.partyup360.utils.CommonUtils;
import com.android.partyup360.utils.PreferenceStorage;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/**
 * Shared by the job tests: a fresh backend stand-in for each test, reached through the proxy
 * settings, and the app's process-wide state reset as a new process would have it.
 */
public abstract class AppFixture {

    protected StandInServer server;
    protected Context context;

    @Before
    public void startBackend() throws Exception {
        // The app's requests reach this server through the proxy settings, so the app's own URLs
        // stay unchanged.
        server = StandInServer.start().useAsProxy();
        context = RuntimeEnvironment.getApplication();
        // These holders are static and outlive a single test. Left as they are, one test's events,
        // listeners and friends would show up in the next.
        EventsDataHolder holder = EventsDataHolder.getInstance();
        holder.clearListeners();
        holder.clearNearByEvents();
        // A new process starts with fetching on, and a test that turned it off must not leave it
        // off for the next.
        holder.setmFetchEvents(true);
        CommonUtils.setmApplyFilter(false);
        FriendsInFS.friendArrayList.clear();
    }

    @After
    public void stopBackend() throws Exception {
        server.stop();
    }

    /** A request to the backend as another device would send it. */
    protected JsonObject api(String json) {
        // Keys and values may be unquoted or single-quoted, because Gson's parser is lenient.
        return server.api(JsonParser.parseString(json).getAsJsonObject());
    }

    /** Signs a user up and completes the profile through the backend; returns the user id. */
    protected String user(String name, String email, String phone) {
        // Every fixture user gets the password secret1. Arguments are pasted in unescaped, so none
        // may contain a single quote.
        String id = api("{func_name:'signup',user_email:'" + email + "',user_password:'secret1'}")
                .getAsJsonObject("userdetails").get("user_id").getAsString();
        api("{func_name:'profile_update',user_id:'" + id + "',user_name:'" + name + "',user_email:'" + email
                + "',user_phone:'" + phone + "'}");
        return id;
    }

    /** Makes this device logged in as the user, as LoginAct leaves it. */
    protected void loggedInAs(String id, String name) {
        PreferenceStorage.saveUserId(context, id);
        PreferenceStorage.saveUserName(context, name);
        PreferenceStorage.saveUserLoggedIn(context, true);
        PreferenceStorage.saveLoginMode(context, 2);
    }

    /**
     * The event ends at 23:59 on its start day, so start must begin with a yyyy-MM-dd date. For
     * example, "2030-01-10 21:00" ends at "2030-01-10 23:59". A start shorter than 10 characters
     * throws.
     */
    protected String event(String userId, String name, String category, String cost, String zip, String start) {
        return api("{func_name:'create_event',user_id:'" + userId + "',event_name:'" + name + "',event_category:'"
                + category + "',club_name:'Club " + name + "',event_cost:'" + cost + "',event_zip_code:'" + zip
                + "',event_address:'1 Main St',event_start_date:'" + start + "',event_end_date:'" + start.substring(0, 10)
                + " 23:59'}").get("event_id").getAsString();
    }

    /** The first user asks the second, by phone, to be friends; the second accepts. */
    protected void befriend(String id, String friendId, String friendPhone) {
        api("{func_name:'add_friend',user_id:'" + id + "',user_friend_phone:'" + friendPhone + "'}");
        // The accept is sent as friendId and names id as the one who asked.
        api("{func_name:'accept_freind',user_id:'" + friendId + "',friend_user_id:'" + id + "'}");
    }

    /** Runs the main looper until the condition holds, while the app's requests run. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Allows 10 s of wall-clock time in all.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs main-thread work due within the next 20 ms, so replies that worker threads
            // posted get delivered.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            // Fails once the 10 s have passed instead of hanging the suite.
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Gives the worker threads real time to answer, since idling the looper does not
            // advance them.
            Thread.sleep(20);
        }
    }

    /** Picks an item of LandingActivity's navigation drawer. */
    protected static void navigate(Activity landing, int position) {
        ListView navigation = landing.findViewById(R.id.nav_list);
        // The adapter's view is built only to pass to performItemClick, and the position also
        // serves as the id.
        navigation.performItemClick(navigation.getAdapter().getView(position, null, navigation), position, position);
        idle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for an alert with this title, as the reply to a request shows it. */
    protected static AlertDialog awaitAlertTitled(final String title) throws Exception {
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && title.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Waits for an alert with this message, as the reply to a request shows it. */
    protected static void awaitAlert(final String message) throws Exception {
        waitUntil(() -> message.equals(alertMessage()));
    }

    /** True while any progress dialog shows. */
    protected static boolean progressShowing() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Dismissed dialogs stay in the shown list, so isShowing must be checked too.
            if (dialog instanceof ProgressDialog && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    protected static String alertMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Returns null rather than stale text once the latest alert is dismissed. In awaitAlert a
        // null simply fails equals instead of throwing.
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        TextView message = dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }
}
