/*
 * Shows the signed-in user's friend list in a pull-to-refresh RecyclerView and lets each row be
 * accepted or rejected. Every request goes through makeSignUpServiceCall, and every reply comes
 * back to onResponseReceived. Because of that, the "ACT_TYPE" preference is written before each
 * request to tell the handler which kind of reply it is getting. A list reply rebuilds
 * friendArrayList, which the adapter shares by reference, and an accept or reject reply triggers a
 * fresh list request. iniClick has to run before the adapter is built, because the adapter
 * receives ClickListner when it is constructed.
 */
package com.android.partyup360.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.partyup360.R;
import com.android.partyup360.adpter.FriendActAdpter;
import com.android.partyup360.helper.AlertDialogHelper;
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

public class FriendsInFS extends Fragment implements ISignUpServiceListener, DialogClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Static, so every instance of this fragment and every adapter it builds read and write the
     * same list. The adapter holds this reference, so rows change by clearing or filling the list
     * and then calling notifyDataSetChanged.
     */
    public static ArrayList<Friend> friendArrayList = new ArrayList<Friend>();
    private RecyclerView mRecyclerView;
    private FriendActAdpter FriendsAdpter;
    private View mRoot;
    private WebServiceCaller mWebServiceCaller;
    /**
     * One listener shared by all row buttons; each button is expected to carry its row position as
     * an Integer tag.
     */
    private View.OnClickListener ClickListner;
    private String TAG = "FriendsInFS";
    private SwipeRefreshLayout swipeRefreshLayout;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_friends_in_f, container, false);
        mWebServiceCaller = new WebServiceCaller(getActivity());
        mWebServiceCaller.setSignUpServiceListener(this);
        mRoot.findViewById(R.id.toolbar).setVisibility(View.GONE);
        mRecyclerView = (RecyclerView) mRoot.findViewById(R.id.rvfriendlist_acti);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Must run before the adapter is created below, or the adapter would be handed a null
        // listener.
        iniClick();
        FriendsAdpter = new FriendActAdpter(getActivity(), friendArrayList, ClickListner);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
        mRecyclerView.setAdapter(FriendsAdpter);
        swipeRefreshLayout = (SwipeRefreshLayout)mRoot.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        // The first load is posted to run after the view is attached, by which time the adapter
        // and refresh layout fields are already set.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                iniFriendsList();
            }
        });
        return mRoot;
    }

    private void iniClick() {
        ClickListner = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is unboxed from an Integer, so a button without an Integer tag would
                // throw here. The position indexes friendArrayList and must match the adapter's
                // current row order.
                int pos = (int) v.getTag();
                int id = v.getId();
                Log.d(TAG, "On click selected");
                // Clicks on any other view id are ignored.
                switch (id) {
                    case R.id.tv_accept_activites:
                      onAccept(pos);
                      break;

                    case R.id.tv_rejectt_activites:
                        onReject(pos);
                        break;
                }
            }
        };
    }

    private void iniFriendsList() {
        // Marks the outstanding request as a list load, so onResponseReceived parses the reply
        // instead of reloading again.
        PreferenceStorage.saveStringPref(getActivity(),"ACT_TYPE","INIACT");
        // The rows are emptied on screen right away, so an unreachable network leaves an empty
        // list rather than stale rows.
        friendArrayList.clear();
        FriendsAdpter.notifyDataSetChanged();
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("func_name", "get_all_friends");
                jsonObject.put("user_id", PreferenceStorage.getStringPref(getActivity(), "user_id"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mWebServiceCaller.makeSignUpServiceCall(jsonObject.toString());
        } else {
            // No request is sent, so no reply will stop the spinner; it has to be stopped here.
            swipeRefreshLayout.setRefreshing(false);
            AlertDialogHelper.showSimpleAlertDialog(getActivity(), "No Network connection available");
        }
    }

    private void onAccept(int pos) {
        // While this marker is set, any reply makes onResponseReceived request the full list
        // again, which is how the row's new state reaches the screen.
        PreferenceStorage.saveStringPref(getActivity(),"ACT_TYPE","ACCEPT_FRND");
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("func_name", "accept_freind");
                jsonObject.put("user_id", PreferenceStorage.getStringPref(getActivity(), "user_id"));
                // The friend id is read at click time from the shared list, so the position must
                // still be within its current size.
                jsonObject.put("friend_user_id", friendArrayList.get(pos).getFriend_user_id());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mWebServiceCaller.makeSignUpServiceCall(jsonObject.toString());
        } else {
            AlertDialogHelper.showSimpleAlertDialog(getActivity(), "No Network connection available");
        }
    }


    private void onReject(int pos) {
        Log.d(TAG,"ON Reject called");
        // Same flow as onAccept but with the reject function name; the reply again only triggers a
        // reload.
        PreferenceStorage.saveStringPref(getActivity(),"ACT_TYPE","REJECT_FRND");
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("func_name", "reject_freind");
                jsonObject.put("user_id", PreferenceStorage.getStringPref(getActivity(), "user_id"));
                jsonObject.put("friend_user_id", friendArrayList.get(pos).getFriend_user_id());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mWebServiceCaller.makeSignUpServiceCall(jsonObject.toString());
        } else {
            AlertDialogHelper.showSimpleAlertDialog(getActivity(), "No Network connection available");
        }
    }

    @Override
    public void onAlertPositiveClicked(int tag) {

    }

    @Override
    public void onAlertNegativeClicked(int tag) {

    }

    @Override
    public void onResponseReceived(JSONObject response) {
        // Stopped before the attachment check so that every reply, even a late one, stops the
        // spinner.
        swipeRefreshLayout.setRefreshing(false);
        // A reply that comes after the user left this screen has nothing left to show.
        if (getActivity() == null) {
            return;
        }
        // ACT_TYPE holds whatever the last of the three request methods wrote; anything other than
        // INIACT means an accept or reject reply.
        if(PreferenceStorage.getStringPref(getActivity(), "ACT_TYPE").equalsIgnoreCase("INIACT")){
        if (validateResponse(response)) {
            try {
                // Cleared again so a reply to an earlier, overlapping request is not added twice.
                friendArrayList.clear();
                JSONArray get_all_friendsJsonArray = response.getJSONArray("get_all_friends");
                for (int i = 0; i < get_all_friendsJsonArray.length(); i++) {
                    JSONObject jsonObject = get_all_friendsJsonArray.getJSONObject(i);
                    // Only rows with status "0", "5" or "1" are kept, each built into a Friend
                    // with the same six fields; rows with any other status are skipped. For
                    // example, an array with statuses "0", "2" and "1" yields two rows.
                    if(jsonObject.getString("status").equalsIgnoreCase("0")){
                        Friend friend = new Friend(jsonObject.getString("friend_user_id"), jsonObject.getString("friend_phone"),
                                jsonObject.getString("friend_user_email"), jsonObject.getString("friend_user_name"), jsonObject.getString("status"), jsonObject.getString("user_image"));
                        friendArrayList.add(friend);
                    }
                    else if(jsonObject.getString("status").equalsIgnoreCase("5")){
                        Friend friend = new Friend(jsonObject.getString("friend_user_id"), jsonObject.getString("friend_phone"),
                                jsonObject.getString("friend_user_email"), jsonObject.getString("friend_user_name"), jsonObject.getString("status"), jsonObject.getString("user_image"));
                        friendArrayList.add(friend);
                    }
                    else if(jsonObject.getString("status").equalsIgnoreCase("1")){
                        Friend friend = new Friend(jsonObject.getString("friend_user_id"), jsonObject.getString("friend_phone"),
                                jsonObject.getString("friend_user_email"), jsonObject.getString("friend_user_name"), jsonObject.getString("status"), jsonObject.getString("user_image"));
                        friendArrayList.add(friend);
                    }
                }
                // If a row lacks a field, getString throws before this line, leaving only the
                // earlier rows added and no notify.
                FriendsAdpter.notifyDataSetChanged();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Log.d(TAG, "Error while get friends in " + TAG);
        }
        }
        else{
            // Accept and reject replies are not inspected; the list is reloaded whether or not the
            // server reported success.
            iniFriendsList();
        }
    }

    @Override
    public void onResponseError(String error) {
        // The spinner is stopped before the attachment check for the same reason as in
        // onResponseReceived; the dialog needs a live Activity.
        swipeRefreshLayout.setRefreshing(false);
        if (getActivity() != null) {
            AlertDialogHelper.showSimpleAlertDialog(getActivity(), "Unable to connect to the server");
        }
    }

    @Override
    public void onRefresh() {
        iniFriendsList();
    }

    /**
     * Returns true only when the reply's "status" reads "1", ignoring case. A null reply gives
     * false, and so does a missing status field once its JSONException is caught.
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
}
