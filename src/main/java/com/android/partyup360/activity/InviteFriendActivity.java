/*
 * Lets the user pick friends and invite them to an event whose id comes from the launching intent.
 * On start and on each pull-to-refresh, iniFriendsList asks the web service for the user's
 * friends. The row click listener toggles each friend's selection, keeps minvitedIds and the
 * friend's invitable flag in step, and shows the send view only while something is picked. Sending
 * joins the picked ids into one comma-separated string and posts an invite request. Both requests
 * share one WebServiceCaller and listener, so each stores an ACT_TYPE preference first and
 * onResponseReceived reads it to decide which response arrived.
 */
package com.android.partyup360.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.android.partyup360.R;
import com.android.partyup360.adpter.FriendActAdpter;
import com.android.partyup360.helper.AlertDialogHelper;
import com.android.partyup360.helper.ProgressDialogHelper;
import com.android.partyup360.interfaces.DialogClickListener;
import com.android.partyup360.model.Friend;
import com.android.partyup360.servicehelpers.WebServiceCaller;
import com.android.partyup360.serviceinterfaces.ISignUpServiceListener;
import com.android.partyup360.utils.CommonUtils;
import com.android.partyup360.utils.PreferenceStorage;
import com.android.partyup360.view.SimpleDividerItemDecoration;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InviteFriendActivity extends AppCompatActivity implements
        ISignUpServiceListener,
        DialogClickListener,
        SwipeRefreshLayout.OnRefreshListener
        {

    /**
     * Event id read from the "event_id" intent extra and sent with the invite request.
     */
    private String mEventId;
    ProgressDialogHelper progressDialogHelper;
   private WebServiceCaller mWebServiceCaller;
    private String TAG = "InviteFriendActivity";
   private FriendActAdpter FriendsAdpter;
    private View.OnClickListener ClickListner;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * The adapter is given this same list object, so rows added or changed here appear after
     * notifyDataSetChanged.
     */
    public ArrayList<Friend> friendArrayList = new ArrayList<>();
   /**
    * User ids of the picked friends, in the order they were picked; a toggle adds or removes the
    * id as it flips the row's invitable flag.
    */
   private ArrayList<String> minvitedIds = new ArrayList<>();
   private  RecyclerView mRecyclerView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Plays the open animation for this activity and no exit animation for the one below.
        overridePendingTransition(R.anim.activity_open_translate,0);
        setContentView(R.layout.fragment_friends_in_f);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);




        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        mEventId = getIntent().getStringExtra("event_id");
        mWebServiceCaller = new WebServiceCaller(this);
        mWebServiceCaller.setSignUpServiceListener(this);
        progressDialogHelper = new ProgressDialogHelper(this);



        mRecyclerView = (RecyclerView) findViewById(R.id.rvfriendlist_acti);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Must run before the adapter is built, because ClickListner is passed into its
        // constructor and would still be null otherwise.
        iniClick();

        FriendsAdpter = new FriendActAdpter(this,friendArrayList,ClickListner);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(this));
        mRecyclerView.setAdapter(FriendsAdpter);




        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);


        // Posting defers the first load to the view's message queue, so it runs after onCreate
        // returns rather than inside it.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                iniFriendsList();
            }
        });
        findViewById(R.id.tvsend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: picks "12" then "30" build "12,30," and the trailing comma is then
                // deleted to give "12,30". iniFriendsList hides this view and the row listener
                // shows it only while at least one id is picked.
                StringBuffer ids = new StringBuffer("");
                for (int i = 0; i< minvitedIds.size();i++) {
                    ids.append(minvitedIds.get(i));
                    ids.append(",");
                }
                ids.deleteCharAt(ids.length()-1);
                sendInvitation(ids.toString());
            }
        });



    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation closes the activity; the call still falls through to the superclass.
        if (item.getItemId() == android.R.id.home) {
            Log.d(TAG, "home up button selected");
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    private void iniClick()
    {
        ClickListner = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag on the clicked view is read as the row's index into friendArrayList.
                int pos = (int) view.getTag();
                switch (view.getId()) {

                    case R.id.row_already_friend:
                        // Toggle the friend's selection for the invitation
                        boolean isInvitable = friendArrayList.get(pos).isInvitable();
                        if (isInvitable)
                        {
                            friendArrayList.get(pos).setIsInvitable(false);
                            minvitedIds.remove(friendArrayList.get(pos).getFriend_user_id());
                        }
                        else
                        {
                            friendArrayList.get(pos).setIsInvitable(true);
                            minvitedIds.add(friendArrayList.get(pos).getFriend_user_id());
                        }

                        // The send view follows the pick count: one pick shows it, and removing
                        // the last pick hides it again.
                        if (minvitedIds.size()>0)
                        {
                            findViewById(R.id.tvsend).setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            findViewById(R.id.tvsend).setVisibility(View.GONE);
                        }
                        // Redraws every row so the toggled row shows its new selection state.
                        FriendsAdpter.notifyDataSetChanged();
                        break;


                }
            }
        };

    }


    private void iniFriendsList() {

        // ACT_TYPE records which request the next response belongs to
        PreferenceStorage.saveStringPref(this, "ACT_TYPE", "INIACT");
        // Clearing first stops a pull-to-refresh from duplicating rows, and drops the picks with
        // the rows that showed them. The list stays empty until the response arrives.
        friendArrayList.clear();
        minvitedIds.clear();
        findViewById(R.id.tvsend).setVisibility(View.GONE);

        // With no network, the refresh spinner is stopped here because no response callback will
        // arrive to stop it.
        if (CommonUtils.isNetworkAvailable(this)) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("func_name", "get_all_friends");
                jsonObject.put("user_id",
                        PreferenceStorage.getUserId(this));

            } catch (JSONException e) {
                e.printStackTrace();
            }
            progressDialogHelper.showProgressDialog("Please wait....");
            // The dialog is hidden in onResponseReceived, or in onResponseError when the call
            // fails.
            mWebServiceCaller.makeSignUpServiceCall(jsonObject.toString());

        } else {
            swipeRefreshLayout.setRefreshing(false);
            AlertDialogHelper.showSimpleAlertDialog(this, "No Network connection available");
        }
    }

    private void sendInvitation(String friendsid) {
        // Set before the call so the response is routed to the invite branch, not parsed as a
        // friend list.
        PreferenceStorage.saveStringPref(this, "ACT_TYPE", "SEND_INVITE");


        if (CommonUtils.isNetworkAvailable(this)) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("func_name", "invite_to_event");
                jsonObject.put("user_id",PreferenceStorage.getUserId(this));
                jsonObject.put("user_name",PreferenceStorage.getUserName(this));
                jsonObject.put("event_id",mEventId);
                jsonObject.put("friend_user_ids",friendsid);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            progressDialogHelper.showProgressDialog("Please wait....");
            mWebServiceCaller.makeSignUpServiceCall(jsonObject.toString());

        } else {

            AlertDialogHelper.showSimpleAlertDialog(this, "No Network connection available");
        }
    }

    @Override
    public void onResponseReceived(JSONObject response) {

        // Both spinners stop for every response, whichever request it answers.
        swipeRefreshLayout.setRefreshing(false);
        progressDialogHelper.hideProgressDialog();
        // Any other ACT_TYPE value matches neither branch, so the response is ignored after the
        // spinners stop.
        if (PreferenceStorage.getStringPref(this,"ACT_TYPE").equalsIgnoreCase("INIACT")) {
            if (validateResponse(response)) {


                try {
                    JSONObject jsonObject;
                    JSONArray get_all_friendsJsonArray = response.getJSONArray("get_all_friends");
                    for (int i = 0; i < get_all_friendsJsonArray.length(); i++) {
                        jsonObject = get_all_friendsJsonArray.getJSONObject(i);
                        // Only entries whose own status is "1" become rows. Each Friend starts
                        // with invitable false, so every loaded row begins unselected.
                        if (jsonObject.getString("status").equalsIgnoreCase("1")) {
                            Friend friend = new Friend(jsonObject.getString("friend_user_id"),
                                    jsonObject.getString("friend_phone"),
                                    jsonObject.getString("friend_user_email"),
                                    jsonObject.getString("friend_user_name"),
                                    jsonObject.getString("status"),
                                    jsonObject.getString("user_image"),
                                    false);

                            friendArrayList.add(friend);
                        }
                    }
                    // Called once after the loop instead of once per added row; a JSONException
                    // thrown in the loop skips it.
                    FriendsAdpter.notifyDataSetChanged();

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            } else {
                Log.d(TAG, "Error while get friends in " + TAG);
            }

        }
        else if (PreferenceStorage.getStringPref(this,"ACT_TYPE").equalsIgnoreCase("SEND_INVITE")) {
            // A failed invite shows nothing and leaves the activity open with the picks kept.
            if (validateResponse(response))
            {
                try {
                    String msg = response.getString("message");
                    // A toast outlives this activity, which closes right away.
                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                    finish();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            }
        }


    /**
     * Returns true only when the response is non-null and its "status" string equals "1", ignoring
     * case. For example, "0" gives false, and a missing "status" key throws JSONException, which
     * is caught and also gives false.
     */
    private boolean validateResponse(JSONObject response) {
        boolean signInsuccess = false;
        if (response != null) {
            try {
                String status = response.getString("status");
                if (status != null) {

                    if (status.equalsIgnoreCase("1")) {
                        signInsuccess = true;
                    } else {

                        signInsuccess = false;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return signInsuccess;
    }

    /**
     * Handles a failure of either request the same way: the spinners stop and one alert is shown,
     * and ACT_TYPE is left as it was.
     */
    @Override
    public void onResponseError(String error) {
        swipeRefreshLayout.setRefreshing(false);
        progressDialogHelper.hideProgressDialog();
        AlertDialogHelper.showSimpleAlertDialog(this, "Unable to connect to the server");
    }

    /**
     * The dialog callbacks do nothing; they are needed only by DialogClickListener.
     */
    @Override
    public void onAlertPositiveClicked(int tag) {

    }
            @Override
            public void onAlertNegativeClicked(int tag) {

    }

            /**
             * A pull-to-refresh reloads the whole list, which clears current rows and any picks
             * before the new request.
             */
            @Override
            public void onRefresh() {

                iniFriendsList();
    }
        }
