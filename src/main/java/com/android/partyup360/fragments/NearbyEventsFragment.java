package com.android.partyup360.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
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
import com.android.partyup360.activity.EventDetailActivity;
import com.android.partyup360.activity.FilterActivity;
import com.android.partyup360.adpter.EventListAdapter;
import com.android.partyup360.helper.EventsDataHolder;
import com.android.partyup360.interfaces.OnNavigationMenuSelected;
import com.android.partyup360.model.CommonEventModel;
import com.android.partyup360.servicehelpers.PartyUpWebServiceHelper;
import com.android.partyup360.serviceinterfaces.IServiceListener;
import com.android.partyup360.utils.CommonUtils;
import com.android.partyup360.utils.Constant;
import com.android.partyup360.utils.PreferenceStorage;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The home list: the events near the user, narrowed by the saved filter once one is applied.
 * The list lives in EventsDataHolder and is fetched again whenever its fetch flag is set.
 */
public class NearbyEventsFragment extends Fragment implements IServiceListener, GoogleApiClient.ConnectionCallbacks {

    private static final String TAG = NearbyEventsFragment.class.getName();
    private static final int REQUEST_FILTER = 10;
    private EventListAdapter mAdapter;
    private GoogleApiClient mGoogleApiClient;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_events_layout, container, false);
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity()).addApi(LocationServices.API)
                .addConnectionCallbacks(this).build();
        ((TextView) view.findViewById(R.id.actionbar_title)).setText("EVENTS");
        final Activity activity = getActivity();
        ImageView menuImage = (ImageView) view.findViewById(R.id.home_btn);
        menuImage.setVisibility(activity instanceof OnNavigationMenuSelected ? View.VISIBLE : View.INVISIBLE);
        menuImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((OnNavigationMenuSelected) activity).onNavigationMenuSelected();
            }
        });

        View filterButton = view.findViewById(R.id.filter_btn);
        filterButton.setVisibility(View.VISIBLE);
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(getActivity(), FilterActivity.class), REQUEST_FILTER);
            }
        });

        ListView list = (ListView) view.findViewById(R.id.event_recycle_list);
        mAdapter = new EventListAdapter(getActivity(), EventsDataHolder.getInstance().getMyeventlist());
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), EventDetailActivity.class);
                intent.putExtra("eventObj", EventsDataHolder.getInstance().getEventAt(position));
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The client is connected while the list shows; onConnected then fetches when needed.
        mGoogleApiClient.connect();
    }

    @Override
    public void onPause() {
        super.onPause();
        mGoogleApiClient.disconnect();
    }

    @Override
    public void onConnected(Bundle bundle) {
        if (EventsDataHolder.getInstance().ismFetchEvents()) {
            EventsDataHolder.getInstance().setmFetchEvents(false);
            fetchEvents();
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    private void fetchEvents() {
        JSONObject params = new JSONObject();
        try {
            params.put("func_name", "get_nearby_events");
            params.put("user_id", PreferenceStorage.getUserId(getActivity()));
            Location location = lastKnownLocation();
            if (location != null) {
                params.put("latitude", location.getLatitude());
                params.put("longitude", location.getLongitude());
            }
            if (CommonUtils.ismApplyFilter()) {
                Context context = getActivity();
                params.put(Constant.FILTER_CATEGORY, PreferenceStorage.getFilterCategory(context));
                params.put(Constant.FILTER_MUSIC, PreferenceStorage.getFilterMusicType(context));
                params.put(Constant.FILTER_DISTANCE, PreferenceStorage.getFilterDIstance(context));
                params.put(Constant.FILTER_ZIP_CODE, PreferenceStorage.getFilterZip(context));
                params.put(Constant.FILTER_MIN_COST, PreferenceStorage.getFilterMinCost(context));
                params.put(Constant.FILTER_MAX_COST, PreferenceStorage.getFilterMaxCost(context));
                params.put(Constant.FILTER_MIN_NUM_PPL, PreferenceStorage.getFilterMinPPL(context));
                params.put(Constant.FILTER_MAX_NUM_PPL, PreferenceStorage.getFilterMaxPPL(context));
                params.put(Constant.FILTER_RATING, PreferenceStorage.getFilterRating(context));
                params.put(Constant.FILTER_START_DATE, PreferenceStorage.getFilterStartDate(context));
                params.put(Constant.FILTER_END_DATE, PreferenceStorage.getFilterEndDate(context));
                params.put(Constant.FILTER_START_TIME, PreferenceStorage.getFilterStartTime(context));
                params.put(Constant.FILTER_END_TIME, PreferenceStorage.getFilterEndTime(context));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PartyUpWebServiceHelper.getInstance().executePostWebRequest(params, this);
    }

    private Location lastKnownLocation() {
        Context context = getActivity();
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        return LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
    }

    @Override
    public void onSuccess(int resultCode, Object result) {
        EventsDataHolder holder = EventsDataHolder.getInstance();
        holder.clearNearByEvents();
        JSONObject response = (JSONObject) result;
        JSONArray events = response.optJSONArray("events");
        if ("1".equals(response.optString("status")) && events != null) {
            Gson gson = new Gson();
            for (int i = 0; i < events.length(); i++) {
                JSONObject json = events.optJSONObject(i);
                CommonEventModel event = gson.fromJson(json.toString(), CommonEventModel.class);
                event.setEvent_club_name(json.optString("club_name"));
                event.setEvent_dj_name(json.optString("dj_name"));
                holder.addNearbyEvent(event);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onError(String error) {
        Log.e(TAG, "Unable to fetch events " + error);
        EventsDataHolder.getInstance().setmFetchEvents(true);
        if (getActivity() != null) {
            Toast.makeText(getActivity(), "Unable to fetch Events", Toast.LENGTH_SHORT).show();
        }
    }
}
