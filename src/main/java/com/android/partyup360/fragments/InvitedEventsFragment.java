/*
 * Lists the events the user has been invited to in a ListView. Tapping a row opens the event's
 * detail screen, and a modal multi-select mode deletes the chosen invitations. The fetch goes
 * through WebServiceCaller and returns to onResponseReceived, which picks its parsing branch from
 * the "events" preference that fetchEvents writes first. Deletes bypass that path and use
 * PartyUpWebServiceHelper with one callback per event. The fragment registers with
 * EventsDataHolder in onCreate and unregisters in onDestroy, and each change notification triggers
 * a new fetch that replaces commomEventAdpter with a new adapter over the same myeventlist.
 */
package com.android.partyup360.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.partyup360.R;
import com.android.partyup360.activity.EventDetailActivity;
import com.android.partyup360.adpter.MyEventsAdapter;
import com.android.partyup360.helper.AlertDialogHelper;
import com.android.partyup360.helper.EventsDataHolder;
import com.android.partyup360.helper.ProgressDialogHelper;
import com.android.partyup360.interfaces.DataChangedListener;
import com.android.partyup360.interfaces.DialogClickListener;
import com.android.partyup360.interfaces.OnNavigationMenuSelected;
import com.android.partyup360.model.CommonEventModel;
import com.android.partyup360.servicehelpers.PartyUpWebServiceHelper;
import com.android.partyup360.servicehelpers.WebServiceCaller;
import com.android.partyup360.serviceinterfaces.IServiceListener;
import com.android.partyup360.serviceinterfaces.ISignUpServiceListener;
import com.android.partyup360.utils.CommonUtils;
import com.android.partyup360.utils.Constant;
import com.android.partyup360.utils.PreferenceStorage;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InvitedEventsFragment  extends Fragment implements ISignUpServiceListener, DialogClickListener, DataChangedListener {

    private static final String TAG = MyEventsFragment.class.getName();
    protected TextView mTitle = null;
    /**
     * One list instance reused across fetches; every adapter built in this class wraps this same
     * list, and a successful fetch clears and refills it.
     */
    protected ArrayList<CommonEventModel> myeventlist = new ArrayList<CommonEventModel>();
    protected ListView commoneventListView;
    /**
     * Replaced on every successful fetch. The listeners below read this field only when they fire,
     * so they act on whatever adapter it holds at that moment, which after the first reply is the
     * one attached to the list.
     */
    protected MyEventsAdapter commomEventAdpter;
    protected WebServiceCaller webServiceCaller;
    protected ProgressDialogHelper progressDialogHelper;
    protected ProgressDialog mProgressDialog = null;

    @Override
    public void onCreate(Bundle savedinstancestate){
        super.onCreate(savedinstancestate);
        // The registration lasts until onDestroy; onDataChanged relies on the web caller and
        // progress helper that onCreateView creates.
        EventsDataHolder.getInstance().addMyEventsListener(this);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d(TAG,"onCreateView");
        View myView = inflater.inflate(R.layout.my_events_layout, container, false);
        mTitle = (TextView)myView.findViewById(R.id.actionbar_title);
        mTitle.setText("INVITED EVENTS");

        final Activity activity = getActivity();
        ImageView menuImage = (ImageView)myView.findViewById(R.id.home_btn);
        // The menu button is shown only when the host Activity can open the navigation menu.
        if (activity instanceof OnNavigationMenuSelected) {
            menuImage.setVisibility(View.VISIBLE);
        } else {
            menuImage.setVisibility(View.INVISIBLE);
        }
        menuImage.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                OnNavigationMenuSelected listener = (OnNavigationMenuSelected)activity;
                if(listener != null){
                    listener.onNavigationMenuSelected();
                }
            }
        });

        initializeviews(myView);
        // Modal multiple choice makes the ListView run the action mode defined below while rows
        // are checked.
        commoneventListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        commoneventListView
                .setMultiChoiceModeListener(new ListView.MultiChoiceModeListener() {
                    // Count of checked rows shown in the action mode title. It goes up or down by
                    // one on each check change and is reset when the mode starts and after a
                    // delete.
                    private int nr = 0;

                    @Override
                    public void onItemCheckedStateChanged(ActionMode mode,
                                                          int position, long id, boolean checked) {
                        if (checked) {
                            nr++;
                            // The adapter keeps its own set of selected positions, which
                            // deleteEvents and the delete action read later.
                            commomEventAdpter.setNewSelection(position, checked);

                        } else {
                            nr--;

                            commomEventAdpter.removeSelection(position);

                        }
                        mode.setTitle(nr + " selected");
                    }

                    @Override
                    public boolean onCreateActionMode(ActionMode mode,
                                                      Menu menu) {
                        nr = 0;
                        getActivity().getMenuInflater().inflate(
                                R.menu.context_menu, menu);
                        return true;
                    }

                    @Override
                    public boolean onPrepareActionMode(ActionMode mode,
                                                       Menu menu) {
                        // Returning false tells the framework the menu was not changed.
                        return false;
                    }

                    @Override
                    public boolean onActionItemClicked(ActionMode mode,
                                                       MenuItem item) {

                        switch (item.getItemId()) {
                            case R.id.item_delete:
                                nr = 0;
                                progressDialogHelper.showProgressDialog("Deleting Events");
                                // Order matters here. deleteEvents reads the adapter's selected
                                // positions and looks each event up by position, so it must run
                                // before deleteSelectedEvents removes those rows and shifts the
                                // remaining positions.
                                deleteEvents();
                                commomEventAdpter.deleteSelectedEvents();
                                commomEventAdpter.clearSelection();
                                // Hidden as soon as the calls above return; it does not wait for
                                // the delete callbacks.
                                progressDialogHelper.hideProgressDialog();
                                mode.finish();

                                break;
                            default:
                                break;
                        }

                        // Returning false reports the item click as unhandled, even after the
                        // delete ran.
                        return false;
                    }

                    @Override
                    public void onDestroyActionMode(ActionMode mode) {
                        // Ending the mode any other way, such as with the back button, also drops
                        // the adapter's selection.
                        commomEventAdpter.clearSelection();

                    }

                });

        commoneventListView.setOnItemLongClickListener(new ListView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Sets the long-pressed row to the opposite of what the adapter reports as
                // checked; returning false leaves the long click unconsumed.
                commoneventListView.setItemChecked(position, !commomEventAdpter.isPositionChecked(position));
                return false;
            }
        });

        registerListSelection();
        return myView;
    }

    protected void registerListSelection(){
        commoneventListView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The event is read from the current adapter by position and passed whole to the
                // detail screen under the "eventObj" extra.
                CommonEventModel eventModel = (CommonEventModel) commomEventAdpter.getItem(position);
                Intent intent = new Intent(getActivity(), EventDetailActivity.class);
                intent.putExtra("eventObj", eventModel);
                startActivity(intent);
            }
        });
    }

    private void initializeviews(View view) {
        commoneventListView = (ListView) view.findViewById(R.id.event_recycle_list);
        webServiceCaller = new WebServiceCaller(getActivity());
        webServiceCaller.setSignUpServiceListener(this);
        progressDialogHelper = new ProgressDialogHelper(getActivity());
        // This adapter is not attached to the ListView; the list gets an adapter only when the
        // first successful reply is parsed.
        commomEventAdpter = new MyEventsAdapter(getActivity(), myeventlist);
        // The fetch starts while the view is still being built, so the progress dialog appears as
        // the screen opens.
        fetchEvents();
    }

    private void deleteEvents(){
        Log.d(TAG,"Delete events");
        if(commomEventAdpter != null){
            // One separate request per selected row; a failed delete leaves the row gone locally,
            // and the user is told.
            for (Integer i: commomEventAdpter.getSelectedRows()) {
                // Positions come from the adapter's selection, so this lookup depends on the rows
                // still being in place.
                final CommonEventModel event = (CommonEventModel) commomEventAdpter.getItem(i);
                JSONObject params = new JSONObject();
                try {
                    params.put("func_name", "delete_invite_events");
                    params.put("user_id", PreferenceStorage.getUserId(getActivity()));
                    params.put("event_id", event.getEvent_id());

                    // Each request carries the user id and one event id; a success is only logged.
                    PartyUpWebServiceHelper.getInstance().executePostWebRequest(params, new IServiceListener() {
                        @Override
                        public void onSuccess(int resultCode, Object result) {
                            Log.d(TAG, "successfully deleted"+result.toString());
                        }

                        @Override
                        public void onError(String erorr) {
                            Log.d(TAG,"Error deleting event"+erorr);
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), "Unable to delete event", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    protected void fetchEvents(){
        Log.d(TAG, "Fetch MyEvents");
        // Written before the request so that onResponseReceived takes the "favoriteevents" branch
        // for this reply.
        PreferenceStorage.saveStringPref(getActivity(), "events", "favoriteevents");
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("func_name", "get_invite_events");
                // The stored user id must be numeric text, because Integer.parseInt throws
                // NumberFormatException, which this JSONException catch does not handle.
                jsonObject.put("user_id", Integer.parseInt(PreferenceStorage.getUserId(getActivity())));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Shown just before the call; onResponseReceived hides it and onResponseError cancels
            // it.
            progressDialogHelper.showProgressDialog(getString(R.string.progress_loading));
            webServiceCaller.makeSignUpServiceCall(jsonObject.toString());
            PreferenceStorage.saveIntPref(getActivity(), "LOGIN_MODE", Constant.NORMAL_SIGNUP);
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

    /**
     * True only when "status" equals "1", ignoring case. Any other status also shows a "No
     * Events!" dialog, so an empty invitation list appears as that alert. A null reply or a
     * missing status returns false without a dialog.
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
                        AlertDialogHelper.showSimpleAlertDialog(getActivity(), "No Events!");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return signInsuccess;
    }

    @Override
    public void onResponseReceived(JSONObject response) {

        // Dismissed before the attachment check so a late reply does not leave the dialog open.
        progressDialogHelper.hideProgressDialog();
        if(mProgressDialog != null){
            mProgressDialog.cancel();
        }
        // A reply that comes after the user left this screen has nothing left to show.
        if (getActivity() == null) {
            return;
        }
        // Picks the parser from the last value written to the "events" preference. This class
        // writes only "favoriteevents", and any value other than the two handled here leaves the
        // reply unused.
        String events = PreferenceStorage.getStringPref(getActivity(), "events");
        if(events.equalsIgnoreCase("favoriteevents")){
            if (validateResponse(response)) {
                try {
                    // Cleared only after the status check passes, so a failed fetch keeps the
                    // previous rows.
                    myeventlist.clear();
                    JSONArray eventsArray = response.getJSONArray("events");
                    for (int i = 0; i < eventsArray.length(); i++) {
                        CommonEventModel commonEventModel = new CommonEventModel();
                        JSONObject jsonObject = eventsArray.getJSONObject(i);
                        // These fields are required. A missing one throws JSONException, which
                        // ends the loop and skips the adapter swap below, leaving myeventlist with
                        // only the events parsed so far.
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
                        commonEventModel.setNumber_of_ppl_coming(jsonObject.getString("number_of_ppl_coming"));
                        // Dates, music type, DJ name and the second date pair are optional. Any
                        // exception stops this block at that field, and the finally still adds the
                        // event. For example, a row without "event_music_type" is added with both
                        // dates set but no DJ name and no second dates.
                        try{
                            commonEventModel.setEvent_start_date(jsonObject.getString("event_start_date"));
                            commonEventModel.setEvent_end_date(jsonObject.getString("event_end_date"));
                            commonEventModel.setEvent_music_type(jsonObject.getString("event_music_type"));
                            String djname = jsonObject.getString("dj_name");
                            if(djname != null){
                                commonEventModel.setEvent_dj_name(djname);
                            }
                            commonEventModel.setEvent_start_date1(jsonObject.getString("event_start_date1"));
                            commonEventModel.setEvent_end_date1(jsonObject.getString("event_end_date1"));
                        }  catch (Exception e){
                        } finally{
                            myeventlist.add(commonEventModel);
                        }

                    }

                    // A fresh adapter is built and attached each time, so any selection held by
                    // the previous adapter is discarded.
                    commomEventAdpter = new MyEventsAdapter(getActivity(), myeventlist);
                    commoneventListView.setAdapter(commomEventAdpter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Log.d(TAG, "Error while sign In");
            }
        }
    else if(events.equalsIgnoreCase("my_events")){
            // Parses the same fields as the branch above into the same list, with the same
            // required and optional split.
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
                        commonEventModel.setNumber_of_ppl_coming(jsonObject.getString("number_of_ppl_coming"));
                        commonEventModel.setEvent_longitude(jsonObject.getString("event_longitude"));
                        commonEventModel.setEvent_dress_code(jsonObject.getString("event_dress_code"));
                        commonEventModel.setEvent_cost(jsonObject.getString("event_cost"));
                        try{
                            commonEventModel.setEvent_start_date(jsonObject.getString("event_start_date"));
                            commonEventModel.setEvent_end_date(jsonObject.getString("event_end_date"));
                            commonEventModel.setEvent_music_type(jsonObject.getString("event_music_type"));
                            String djname = jsonObject.getString("dj_name");
                            if(djname != null){
                                commonEventModel.setEvent_dj_name(djname);
                            }


                            commonEventModel.setEvent_start_date1(jsonObject.getString("event_start_date1"));
                            commonEventModel.setEvent_end_date1(jsonObject.getString("event_end_date1"));
                        }  catch (Exception e){

                        } finally{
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
    @Override
    public void onDestroy(){
        super.onDestroy();
        // Matches the registration in onCreate, so EventsDataHolder stops calling this fragment
        // once it is destroyed.
        EventsDataHolder.getInstance().removeMyEventListener(this);
    }

    @Override
    public void onResponseError(String error) {
        if(mProgressDialog != null){
            mProgressDialog.cancel();
        }
        progressDialogHelper.cancelProgressDialog();
        // The toast needs a live Activity, so it is skipped for a fragment that has already been
        // detached.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), "Unable to fetch Events", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDataChanged() {
        // Reloads the whole list on each change notification; myeventlist is cleared only once a
        // successful reply arrives.
        fetchEvents();
    }
}
