/*
 * Loads the signed-in user's events from the web service and shows them in a ListView; tapping a
 * row opens CreateEventActivity with that event under "eventObj". fetchEvents writes "my_events"
 * to the "events" preference before each request, and onResponseReceived reads that preference
 * back to choose how to parse the reply, so the preference must match the request last sent on
 * webServiceCaller. The fragment registers with EventsDataHolder in onCreate and unregisters in
 * onDestroy; in between, onDataChanged re-runs fetchEvents. iniFavoriteListStatus sends its
 * request through a separate caller with its own listener.
 */
package com.android.partyup360.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.partyup360.R;
import com.android.partyup360.activity.CreateEventActivity;
import com.android.partyup360.adpter.MyEventsAdapter;
import com.android.partyup360.helper.AlertDialogHelper;
import com.android.partyup360.helper.EventsDataHolder;
import com.android.partyup360.helper.ProgressDialogHelper;
import com.android.partyup360.interfaces.DataChangedListener;
import com.android.partyup360.interfaces.DialogClickListener;
import com.android.partyup360.interfaces.OnNavigationMenuSelected;
import com.android.partyup360.model.CommonEventModel;
import com.android.partyup360.servicehelpers.WebServiceCaller;
import com.android.partyup360.serviceinterfaces.ISignUpServiceListener;
import com.android.partyup360.utils.CommonUtils;
import com.android.partyup360.utils.Constant;
import com.android.partyup360.utils.PreferenceStorage;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ISignUpServiceListener for webServiceCaller replies and DataChangedListener for
 * EventsDataHolder; both DialogClickListener callbacks are empty.
 */
public class MyEventsFragment extends Fragment implements ISignUpServiceListener,DialogClickListener, DataChangedListener{
    private static final String TAG = MyEventsFragment.class.getName();
    protected ListView commoneventListView;
    protected MyEventsAdapter commomEventAdpter;
    /**
     * The one list that every adapter built here wraps. Each successful reply clears and refills
     * it in place before a new adapter is set.
     */
    protected ArrayList<CommonEventModel> myeventlist = new ArrayList<>();
    protected WebServiceCaller webServiceCaller;
    protected ProgressDialogHelper progressDialogHelper;
    protected TextView mTitle = null;
    protected ProgressDialog mProgressDialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any view exists, which is why onDataChanged checks getView before
        // fetching.
        EventsDataHolder.getInstance().addMyEventsListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        View myView = inflater.inflate(R.layout.my_events_layout, container, false);
        mTitle = (TextView) myView.findViewById(R.id.actionbar_title);
        mTitle.setText("MYEVENTS");
        // The button is shown only when the host activity implements OnNavigationMenuSelected. The
        // click handler casts activity to that interface and forwards the tap.
        final ImageView menuImage = (ImageView)myView.findViewById(R.id.home_btn);
        final Activity activity = getActivity();
        if(activity instanceof OnNavigationMenuSelected){
            menuImage.setVisibility(View.VISIBLE);
        }else{
            menuImage.setVisibility(View.INVISIBLE);
        }
        menuImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnNavigationMenuSelected listener = (OnNavigationMenuSelected)(activity);
                if(listener != null){
                    listener.onNavigationMenuSelected();
                }
            }
        });
        initializeviews(myView);
        registerListSelection();
        return myView;
    }
    /**
     * Protected, so subclasses can replace it. The row's model comes from
     * commomEventAdpter.getItem, which is whichever adapter the last reply installed. The model is
     * put in the intent whole, so CommonEventModel must fit one of the Parcelable or Serializable
     * putExtra overloads.
     */
    protected void registerListSelection(){
        commoneventListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CommonEventModel eventModel = (CommonEventModel)commomEventAdpter.getItem(position);
                Intent intent = new Intent(getActivity(), CreateEventActivity.class);
                intent.putExtra("eventObj", eventModel);
                startActivity(intent);
            }
        });
    }
    /**
     * The adapter built here is not attached to the ListView; the list only gets an adapter when a
     * reply is parsed. webServiceCaller and progressDialogHelper are created before fetchEvents
     * because it uses both immediately.
     */
    private void initializeviews(View view){

        commoneventListView = (ListView) view.findViewById(R.id.event_recycle_list);
        webServiceCaller = new WebServiceCaller(getActivity());
        webServiceCaller.setSignUpServiceListener(this);
        progressDialogHelper=new ProgressDialogHelper(getActivity());
        commomEventAdpter = new MyEventsAdapter(getActivity(),myeventlist);
        fetchEvents();
     }


   /**
    * Writes "my_events" to the "events" preference before anything else, even offline, so the
    * reply is parsed by the matching branch. The request body is
    * {"func_name":"get_my_events","user_id":<stored id as int>}.
    */
   protected void fetchEvents(){
        Log.d(TAG, "Fetch MyEvents");
        PreferenceStorage.saveStringPref(getActivity(), "events", "my_events");
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("func_name", "get_my_events");
                jsonObject.put("user_id", Integer.parseInt(PreferenceStorage.getUserId(getActivity())));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Hidden again in onResponseReceived or cancelled in onResponseError.
            progressDialogHelper.showProgressDialog(getString(R.string.progress_loading));
            webServiceCaller.makeSignUpServiceCall(jsonObject.toString());
             // LOGIN_MODE is set to NORMAL_SIGNUP after every fetch while online, whether or not the
             // call then succeeds.
             PreferenceStorage.saveIntPref(getActivity(), "LOGIN_MODE", Constant.NORMAL_SIGNUP);
        } else {
            AlertDialogHelper.showSimpleAlertDialog(getActivity(),"No Network connection available");
        }
    }

    @Override
    public void onAlertPositiveClicked(int tag) {

    }

    @Override
    public void onAlertNegativeClicked(int tag) {

    }
    /**
     * Returns true only for a non-null response whose "status" equals "1", ignoring case. Any
     * other status value shows a "No Events!" alert and returns false. A null response, or one
     * without "status", returns false silently, because the JSONException is only logged.
     */
    private boolean validateResponse(JSONObject response) {
        boolean signInsuccess = false;
        if (response != null) {
            try {
                String status = response.getString("status");
                if (status != null) {
                    if (status.equalsIgnoreCase("1")) {
                        signInsuccess = true;
                    }else{
                        signInsuccess = false;
                        AlertDialogHelper.showSimpleAlertDialog(getActivity(), "No Events!" );
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return signInsuccess;
    }
/**
 * Tags the "events" preference and sends get_favorite_events through a new WebServiceCaller whose
 * anonymous listener handles the reply, so this fragment's onResponseReceived is not involved.
 * Both listener paths hide the progress dialog.
 */
public void iniFavoriteListStatus(){
    PreferenceStorage.saveStringPref(getActivity(), "events", "favoriteeventsstatus");
    if (CommonUtils.isNetworkAvailable(getActivity())) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("func_name", "get_favorite_events");
            jsonObject.put("user_id", Integer.parseInt(PreferenceStorage.getUserId(getActivity())));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        progressDialogHelper.showProgressDialog(getString(R.string.progress_loading));
        WebServiceCaller webServiceCaller=new WebServiceCaller(getActivity());
        webServiceCaller.setSignUpServiceListener(new ISignUpServiceListener() {
            @Override
            public void onResponseReceived(JSONObject response) {
                progressDialogHelper.hideProgressDialog();
                if (validateResponse(response)) {
                    try {
                        JSONArray eventsArray = response.getJSONArray("events");
                        for (int i = 0; i < eventsArray.length(); i++) {
                            CommonEventModel commonEventModel = new CommonEventModel();
                            commonEventModel.setEvent_id(eventsArray.getJSONObject(i).getString("event_id"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onResponseError(String error) {
                progressDialogHelper.hideProgressDialog();
            }
        });
        webServiceCaller.makeSignUpServiceCall(jsonObject.toString());
        PreferenceStorage.saveIntPref(getActivity(), "LOGIN_MODE", Constant.NORMAL_SIGNUP);
    } else {
        AlertDialogHelper.showSimpleAlertDialog(getActivity(),"No Network connection available");
    }
}
    /**
     * The progress dialog is hidden before the attachment check, so it closes even when the
     * fragment has left its activity. The "events" preference picks the branch; any value other
     * than "favoriteevents" or "my_events" leaves the list untouched.
     */
    @Override
    public void onResponseReceived(JSONObject response) {
        progressDialogHelper.hideProgressDialog();
        if (mProgressDialog != null) {
            mProgressDialog.cancel();
        }
        // A reply that comes after the user left this screen has nothing left to show.
        if (getActivity() == null) {
            return;
        }
        String events = PreferenceStorage.getStringPref(getActivity(), "events");
        if (events.equalsIgnoreCase("favoriteevents")) {
            if (validateResponse(response)) {
            try {
                // Cleared before getJSONArray, so a status "1" reply without an "events" array
                // leaves myeventlist empty and falls to the outer catch.
                myeventlist.clear();
                JSONArray eventsArray = response.getJSONArray("events");
                // Emptied before the loop so the holder's favourite ids match only this reply; for
                // example, 3 events leave exactly 3 ids.
                EventsDataHolder.getInstance().clearFavList();
                // A required key missing before the inner try, such as "event_cost", throws
                // JSONException out of the loop to the outer catch. Events added so far stay in
                // myeventlist, and the new adapter is not set.
                for (int i = 0; i < eventsArray.length(); i++) {
                    CommonEventModel commonEventModel = new CommonEventModel();
                    JSONObject jsonObject = eventsArray.getJSONObject(i);
                    commonEventModel.setUser_id(jsonObject.getString("user_id"));
                    commonEventModel.setEvent_id(jsonObject.getString("event_id"));
                    EventsDataHolder.getInstance().addFavEvent(jsonObject.getString("event_id"));
                    commonEventModel.setEvent_name(jsonObject.getString("event_name"));
                    commonEventModel.setEvent_description(jsonObject.getString("event_description"));
                    commonEventModel.setEvent_category(jsonObject.getString("event_category"));
                    commonEventModel.setEvent_club_name(jsonObject.getString("club_name"));
                    commonEventModel.setEvent_address(jsonObject.getString("event_address"));
                    commonEventModel.setEvent_latitude(jsonObject.getString("event_latitude"));
                    commonEventModel.setEvent_longitude(jsonObject.getString("event_longitude"));
                    commonEventModel.setEvent_dress_code(jsonObject.getString("event_dress_code"));
                    commonEventModel.setEvent_cost(jsonObject.getString("event_cost"));
                    // Failures in this inner block are swallowed, and finally still adds the
                    // event. So an event lacking "event_end_date" is listed with only the fields
                    // set before that key.
                    try {
                        commonEventModel.setEvent_start_date(jsonObject.getString("event_start_date"));
                        commonEventModel.setEvent_end_date(jsonObject.getString("event_end_date"));
                        commonEventModel.setEvent_music_type(jsonObject.getString("event_music_type"));
                        // optString with a null fallback returns null when "dj_name" is absent;
                        // the setter is then skipped, leaving the model's own default.
                        String djname = jsonObject.optString("dj_name", null);

                        if (djname != null) {

                            commonEventModel.setEvent_dj_name(djname);
                        }
                        commonEventModel.setNumber_of_ppl_coming(jsonObject.getString("number_of_ppl_coming"));
                    } catch (Exception exp) {

                    } finally {

                        myeventlist.add(commonEventModel);
                    }
                }
                // A fresh adapter over the refilled list replaces the previous one on every
                // successful reply.
                commomEventAdpter = new MyEventsAdapter(getActivity(), myeventlist);
                commoneventListView.setAdapter(commomEventAdpter);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Log.d(TAG, "Error while sign In");
        }
    }else if(events.equalsIgnoreCase("my_events")) {
            if (validateResponse(response)) {
                try {
                    myeventlist.clear();
                    JSONArray eventsArray = response.getJSONArray("events");
                    for (int i = 0; i < eventsArray.length(); i++) {
                        CommonEventModel commonEventModel = new CommonEventModel();
                        JSONObject jsonObject = eventsArray.getJSONObject(i);
                        commonEventModel.setUser_id(jsonObject.getString("user_id"));
                        commonEventModel.setEvent_id(jsonObject.getString("event_id"));
                        commonEventModel.setEvent_name(jsonObject.getString("event_name"));
                        commonEventModel.setEvent_description(jsonObject.getString("event_description"));
                        commonEventModel.setEvent_category(jsonObject.getString("event_category"));
                        commonEventModel.setEvent_club_name(jsonObject.getString("club_name"));
                        commonEventModel.setEvent_address(jsonObject.getString("event_address"));
                        commonEventModel.setEvent_latitude(jsonObject.getString("event_latitude"));
                        commonEventModel.setEvent_longitude(jsonObject.getString("event_longitude"));
                        commonEventModel.setEvent_dress_code(jsonObject.getString("event_dress_code"));
                        commonEventModel.setEvent_cost(jsonObject.getString("event_cost"));
                        try {
                            commonEventModel.setEvent_start_date(jsonObject.getString("event_start_date"));
                            commonEventModel.setEvent_end_date(jsonObject.getString("event_end_date"));
                            commonEventModel.setEvent_music_type(jsonObject.getString("event_music_type"));
                            String djname = jsonObject.optString("dj_name", null);

                            if (djname != null) {

                                commonEventModel.setEvent_dj_name(djname);
                            }
                            // These keys are read only in this branch and inside the inner try. A
                            // reply without "event_start_date1" still lists the event, but its end
                            // date and zip code are skipped too.
                            commonEventModel.setEvent_start_date1(jsonObject.getString("event_start_date1"));
                            commonEventModel.setEvent_end_date1(jsonObject.getString("event_end_date1"));
                            // The edit form shows the zip code, so it must come along.
                            commonEventModel.setEvent_zip_code(jsonObject.getString("event_zip_code"));
                        } catch (Exception exp) {

                        } finally {

                            myeventlist.add(commonEventModel);
                        }
                    }
                    commomEventAdpter = new MyEventsAdapter(getActivity(), myeventlist);
                    commoneventListView.setAdapter(commomEventAdpter);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Log.d(TAG, "Error while sign In");
            }
        }

    }
    /**
     * Mirrors the registration in onCreate, so the holder stops calling back into this fragment
     * once it is destroyed.
     */
    @Override
    public void onDestroy(){
        super.onDestroy();
        EventsDataHolder.getInstance().removeMyEventListener(this);
    }
    /**
     * Uses cancelProgressDialog here, where the success path uses hideProgressDialog. The toast is
     * skipped when the fragment has no activity.
     */
    @Override
    public void onResponseError(String error) {
        if(mProgressDialog != null){
            mProgressDialog.cancel();
        }
        progressDialogHelper.cancelProgressDialog();
        if (getActivity() != null) {
            Toast.makeText(getActivity(), "Unable to fetch Events", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDataChanged() {
        // Called through EventsDataHolder when events change, which re-runs the my_events request
        // and the progress dialog. Without a view there is nothing to refresh; onCreateView
        // fetches anew.
        if (getView() != null) {
            fetchEvents();
        }
    }
}
