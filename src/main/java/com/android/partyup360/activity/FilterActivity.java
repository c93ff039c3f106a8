/*
 * Lets the user build an event filter from categories, music types, distance, zip code, cost and
 * people ranges, start and end dates and times, and a rating, then stores it through
 * PreferenceStorage. onCreate loads the saved category and music index sets, and initializeViews
 * wires each field to a picker or dialog before updateFilterUI copies the other stored values into
 * the fields. The multi-select dialogs share one pattern: an ArrayAdapter row's checkbox toggles
 * its position in a HashSet, and OK joins the selected names into the text field. The range
 * dialogs keep their numbers in int fields, which saveFilterPreferences writes out when the apply
 * button passes the rating check. A location client connects in onResume and disconnects in
 * onPause, and its last known position is sent to PartyUpWebServiceHelper, whose reply to
 * onSuccess fills the zip code.
 */
package com.android.partyup360.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.android.partyup360.R;
import com.android.partyup360.helper.EventsDataHolder;
import com.android.partyup360.interfaces.DialogClickListener;
import com.android.partyup360.servicehelpers.PartyUpWebServiceHelper;
import com.android.partyup360.serviceinterfaces.IServiceListener;
import com.android.partyup360.utils.CommonUtils;
import com.android.partyup360.utils.PreferenceStorage;
import com.android.partyup360.utils.Validator;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.florescu.android.rangeseekbar.RangeSeekBar;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for the location client's connection callbacks, for
 * DialogClickListener, and for IServiceListener, which receives the address lookup started from
 * the auto-zip button.
 */
public class FilterActivity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        DialogClickListener,
        IServiceListener {
    /**
     * getName gives the package-qualified class name, so log lines carry the full path as their
     * tag.
     */
    private static final String TAG = FilterActivity.class.getName();
    private Activity activity;
    private EditText mEventCategory = null;
    private EditText mEventDistance = null;
    private EditText mZipcode = null;
    private EditText mMusicType = null, mPplComing = null, mEventCost = null;
    /**
     * These four fields get TYPE_NULL in initializeViews, so only their picker callbacks or the
     * restore in updateFilterUI change them.
     */
    private EditText mstartDate = null, mStartTime = null;
    private EditText mEndDate = null, mEndTime = null;
    private EditText mRating = null;

    /**
     * Created at the end of onCreate, after initializeViews; it is only read inside date-set
     * callbacks, which run after a dialog is shown, so it is non-null by then.
     */
    private SimpleDateFormat mDateFormatter;
    /**
     * Shared by the start and end date fields and replaced with a new dialog on every click.
     */
    private DatePickerDialog mDatePicker;

    /**
     * Filled in place by CommonUtils, and the adapter built over it holds this same list instance,
     * so it must be cleared and refilled rather than reassigned.
     */
    private ArrayList<String> categoryArrayList = new ArrayList<>();
    ArrayAdapter<String> categoryAdapter = null;
    /**
     * Holds positions in categoryArrayList, not names, and these positions are what gets saved as
     * strings. A saved selection therefore keeps its meaning only while CommonUtils adds the
     * values in the same order.
     */
    HashSet<Integer> mSelectedCategoryList = new HashSet<>();

    private ArrayList<String> musicArrayList = new ArrayList<>();
    private ArrayAdapter<String> musicAdapter = null;
    /**
     * Positions in musicArrayList, saved and restored the same way as the category positions.
     */
    private HashSet<Integer> mSelectedMusicList = new HashSet<>();

    private ArrayList<String> mDressCodeArrayList = new ArrayList<>();
    private ArrayAdapter<String> dresscodeAdapter = null;
    /**
     * Cleared in initializeViews and never loaded from storage here, so each visit starts with no
     * dress code selected.
     */
    private HashSet<Integer> mSelectedDresscodeList = new HashSet<>();

    /**
     * Set by the SET button of the cost dialog, or restored from the saved filter; 0 otherwise.
     */
    private int mMinCost = 0;
    private int mMaxCost = 0;

    /**
     * Filled by the SET button of showPeopleRange or restored by updateFilterUI;
     * saveFilterPreferences writes them only when the people text is non-empty.
     */
    private int mMinPplComing = 0;
    private int mMaxPplComing = 0;

    /**
     * Built in onCreate but connected only in onResume, so onConnected cannot run before the views
     * exist.
     */
    private GoogleApiClient mGoogleApiClient = null;
    /**
     * Cached from onConnected or from the first auto-zip click. Once non-null it is never
     * refreshed here, so later auto-zip clicks send the same coordinates.
     */
    private Location mLastLocation = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Plays the open animation for this activity; 0 means no exit animation for the activity
        // underneath.
        overridePendingTransition(R.anim.activity_open_translate, 0);
        setContentView(R.layout.event_filter);
        // Only builds the client; the connection is made later in onResume.
        buildGoogleApiClient();
        activity = this;
        TextView title = (TextView) findViewById(R.id.titile);
        title.setText("FILTER");

        // Close finishes without calling setResult, so the caller gets the default cancelled
        // result and nothing is saved.
        Button closeBtn = (Button) findViewById(R.id.close_btn);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Empties the category and music sets first, then clearFilterData blanks every field and
        // stored value. mMinCost and the other range ints keep their numbers, but
        // saveFilterPreferences ignores them while the matching text is empty.
        Button clearBtn = (Button) findViewById(R.id.clear_btn);
        clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSelectedCategoryList.clear();
                mSelectedMusicList.clear();
                clearFilterData();
            }
        });

        // The lists are reset before being rebuilt from storage so that only stored entries end up
        // selected.
        musicArrayList.clear();
        mSelectedMusicList.clear();
        mSelectedCategoryList.clear();

        // Each stored entry is a decimal position string, for example {"0","3"} becomes {0,3}. A
        // non-numeric entry would make parseInt throw out of onCreate.
        Set<String> musiclist = PreferenceStorage.getMusicList(this);
        if (musiclist != null) {
            Integer itemindex = 0;
            for (String index : musiclist) {
                itemindex = Integer.parseInt(index);
                mSelectedMusicList.add(itemindex);
            }
        }

        // Loaded before initializeViews so the selections already exist when the category dialog
        // first draws its checkboxes.
        Set<String> categorylist = PreferenceStorage.getCategoryList(this);
        if (categorylist != null) {
            Integer itemindex = 0;
            for (String index : categorylist) {
                itemindex = Integer.parseInt(index);
                mSelectedCategoryList.add(itemindex);
            }
        }

        // initializeViews ends with updateFilterUI, so the stored text is put into the fields
        // before the first frame.
        initializeViews();
        mDateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    }


    /* ************************************************************
    * methods to initialize google api
    * **********************************************************/


    protected void buildGoogleApiClient() {
        Log.d(TAG, "Initiate GoogleApi connection");
        // Registers this activity for the connect and failure callbacks and adds only the location
        // API.
        mGoogleApiClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API).addConnectionCallbacks(this).addOnConnectionFailedListener(this).build();
    }


    /* ************************************************************
    * private methods to initializeViews and inputs , listeners
    * **********************************************************/


    private void initializeViews() {
        mEventCategory = (EditText) findViewById(R.id.filter_category_val);
        mEventCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCategoryList();
            }
        });

        // Distance is plain typed text, saved as entered with no parsing.
        mEventDistance = (EditText) findViewById(R.id.filter_distance_val);

        mEventCost = (EditText) findViewById(R.id.filter_cost);
        mEventCost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCostRange();
            }
        });

        // The zip can be typed or filled in from the current location by the button below.
        mZipcode = (EditText) findViewById(R.id.filter_zipcode_val);
        ImageView autoZip = (ImageView) findViewById(R.id.filter_auto_zip_btn);
        autoZip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "fetching the current city based on current location");
                // The location is fetched here only when nothing is cached yet. If neither fine
                // nor coarse permission is granted the click returns quietly, with no message and
                // no permission request.
                if (mLastLocation == null && mGoogleApiClient != null) {
                    if (ActivityCompat.checkSelfPermission(FilterActivity.this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                            ActivityCompat.checkSelfPermission(FilterActivity.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    // getLastLocation can return null when no fix is known; that case falls
                    // through to the error dialog below.
                    mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
                }
                if (mLastLocation != null) {
                    // The lookup runs asynchronously and reports back through onSuccess or
                    // onError, because this activity is passed as the listener.
                    PartyUpWebServiceHelper.getInstance().fetchLocationAddress(null, mLastLocation.getLatitude(), mLastLocation.getLongitude(),FilterActivity.this);
                }else{
                    Log.e(TAG, "fetched location is Null");
                    showError(null, "Current Location Not Available. Please check if Location services are turned ON");
                }
            }
        });

        mMusicType = (EditText) findViewById(R.id.filter_music_val);
        mMusicType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMusicList();
            }
        });

        mPplComing = (EditText) findViewById(R.id.filter_ppl_coming);
        mPplComing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPeopleRange();
            }
        });

        mstartDate = (EditText) findViewById(R.id.filter_start_date);

        mEndDate = (EditText) findViewById(R.id.filter_end_date);


        mStartTime = (EditText) findViewById(R.id.filter_start_time);

        mEndTime = (EditText) findViewById(R.id.filter_end_time);

        // TYPE_NULL keeps the soft keyboard from typing into these fields, leaving the pickers as
        // the only way to change them.
        mstartDate.setInputType(InputType.TYPE_NULL);
        mEndDate.setInputType(InputType.TYPE_NULL);
        mStartTime.setInputType(InputType.TYPE_NULL);
        mEndTime.setInputType(InputType.TYPE_NULL);

        mRating = (EditText) findViewById(R.id.filter_rating);

        categoryArrayList.clear();
        // fetchCategoryValues clears the list again before refilling it, so a second clear here
        // does no harm.
        fetchCategoryValues();
        // getView inflates a fresh row on every call and ignores convertView, so each row gets a
        // new checkbox and listener. The selection state lives in mSelectedCategoryList, not in
        // the views.
        categoryAdapter = new ArrayAdapter<String>(FilterActivity.this, R.layout.category_list_item, R.id.category_list_name, categoryArrayList) {
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                View view = getLayoutInflater().inflate(R.layout.category_list_item, parent, false);

                TextView name = (TextView) (view.findViewById(R.id.category_list_name));
                name.setText(categoryArrayList.get(position));
                AppCompatCheckBox checkbox = (AppCompatCheckBox) view.findViewById(R.id.item_selection);
                // The position is kept as a string tag so the shared listener can tell which row
                // it belongs to.
                checkbox.setTag(Integer.toString(position));

                // The initial check state is set before the listener is attached; setting it
                // afterwards would fire the listener and flip the set entry.
                if (mSelectedCategoryList.contains(position)) {
                    checkbox.setChecked(true);
                } else {
                    checkbox.setChecked(false);
                }

                // The listener toggles membership and ignores the boolean argument. For example,
                // checking row 2 adds 2, and unchecking it removes 2 again, which keeps the set in
                // step with one flip per change.
                checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener
                        ()

                {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        String tag = (String) compoundButton.getTag();
                        int index;
                        if (tag != null) {
                            index = Integer.parseInt(tag);
                            if (mSelectedCategoryList.contains(index)) {
                                // HashSet has only remove(Object), so index is boxed and the value
                                // is removed, not an element at a position.
                                mSelectedCategoryList.remove(index);
                            } else {
                                mSelectedCategoryList.add(index);
                            }
                        }
                    }
                });
                return view;
            }
        };

        fetchMusicTypes();

        // Same row pattern as the category adapter, backed by musicArrayList and
        // mSelectedMusicList.
        musicAdapter = new ArrayAdapter<String>(FilterActivity.this, R.layout.category_list_item, R.id.category_list_name, musicArrayList) {
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                View view = getLayoutInflater().inflate(R.layout.category_list_item, parent, false);

                TextView name = (TextView) (view.findViewById(R.id.category_list_name));
                name.setText(musicArrayList.get(position));
                AppCompatCheckBox checkbox = (AppCompatCheckBox) view.findViewById(R.id.item_selection);
                checkbox.setTag(Integer.toString(position));

                if (mSelectedMusicList.contains(position)) {
                    checkbox.setChecked(true);
                } else {
                    checkbox.setChecked(false);
                }

                checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener
                        ()

                {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        String tag = (String) compoundButton.getTag();
                        int index;
                        if (tag != null) {
                            index = Integer.parseInt(tag);
                            if (mSelectedMusicList.contains(index)) {
                                mSelectedMusicList.remove(index);
                            } else {
                                mSelectedMusicList.add(index);
                            }
                        }
                    }
                });
                return view;
            }
        };


        mDressCodeArrayList.clear();
        mSelectedDresscodeList.clear();
        fetchDressCOde();

        // Same row pattern again, over the dress code list and mSelectedDresscodeList.
        dresscodeAdapter = new ArrayAdapter<String>(FilterActivity.this, R.layout.category_list_item, R.id.category_list_name, mDressCodeArrayList) {
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                View view = getLayoutInflater().inflate(R.layout.category_list_item, parent, false);
                TextView name = (TextView) (view.findViewById(R.id.category_list_name));
                name.setText(mDressCodeArrayList.get(position));
                AppCompatCheckBox checkbox = (AppCompatCheckBox) view.findViewById(R.id.item_selection);
                checkbox.setTag(Integer.toString(position));

                if (mSelectedDresscodeList.contains(position)) {
                    checkbox.setChecked(true);
                } else {
                    checkbox.setChecked(false);
                }

                checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener

                        () {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        String tag = (String) compoundButton.getTag();
                        int index;
                        if (tag != null) {
                            index = Integer.parseInt(tag);
                            if (mSelectedDresscodeList.contains(index)) {
                                mSelectedDresscodeList.remove(index);
                            } else {
                                mSelectedDresscodeList.add(index);
                            }
                        }
                    }
                });
                return view;
            }
        };

        // The picker opens on today's date, not on the date already shown in the field.
        mstartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "Show the birthday date");

                Calendar newCalendar = Calendar.getInstance();
                // Calendar months are zero-based, as DatePickerDialog expects, so the value passes
                // straight through.
                int month = newCalendar.get(Calendar.MONTH);
                int day = newCalendar.get(Calendar.DAY_OF_MONTH);
                int year = newCalendar.get(Calendar.YEAR);

                // API 21 and above use the material alert theme; older devices get the default
                // dialog. Both callbacks do the same thing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                    mDatePicker = new DatePickerDialog(FilterActivity.this, android.R.style.Theme_Material_Dialog_Alert, new DatePickerDialog.OnDateSetListener() {
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            // Only the date part is formatted, so the time of day left in newDate
                            // has no effect. For example, monthOfYear 0 with dayOfMonth 7 shows as
                            // month "01" and day "07".
                            Calendar newDate = Calendar.getInstance();
                            newDate.set(year, monthOfYear, dayOfMonth);
                            mstartDate.setText(mDateFormatter.format(newDate.getTime()));
                        }
                    }, year, month, day);

                } else {
                    mDatePicker = new DatePickerDialog(FilterActivity.this, new DatePickerDialog.OnDateSetListener() {
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            Calendar newDate = Calendar.getInstance();
                            newDate.set(year, monthOfYear, dayOfMonth);
                            mstartDate.setText(mDateFormatter.format(newDate.getTime()));
                        }
                    }, year, month, day);
                }
                mDatePicker.show();
            }
        });

        // Mirrors the start date listener but writes mEndDate; the two dates are not compared with
        // each other.
        mEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "Show the birthday date");
                Calendar newCalendar = Calendar.getInstance();
                int month = newCalendar.get(Calendar.MONTH);
                int day = newCalendar.get(Calendar.DAY_OF_MONTH);
                int year = newCalendar.get(Calendar.YEAR);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                    mDatePicker = new DatePickerDialog(FilterActivity.this, android.R.style.Theme_Material_Dialog_Alert, new DatePickerDialog.OnDateSetListener() {
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            Calendar newDate = Calendar.getInstance();
                            newDate.set(year, monthOfYear, dayOfMonth);
                            mEndDate.setText(mDateFormatter.format(newDate.getTime()));
                        }
                    }, year, month, day);

                } else {
                    mDatePicker = new DatePickerDialog(FilterActivity.this, new DatePickerDialog.OnDateSetListener() {
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            Calendar newDate = Calendar.getInstance();
                            newDate.set(year, monthOfYear, dayOfMonth);
                            mEndDate.setText(mDateFormatter.format(newDate.getTime()));
                        }
                    }, year, month, day);
                }
                mDatePicker.show();
            }
        });

        // Opens a 24-hour picker at the current time.
        mStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TimePickerDialog mTimePicker;
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                    mTimePicker = new TimePickerDialog(FilterActivity.this, android.R.style.Theme_Material_Dialog_Alert, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                            // Hour and minute are joined without zero padding, so 9 and 5 become
                            // "9:5" and 14 and 30 become "14:30".
                            mStartTime.setText(selectedHour + ":" + selectedMinute);
                        }
                    }, hour, minute, true);//Yes 24 hour time

                } else {
                    mTimePicker = new TimePickerDialog(FilterActivity.this, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                            mStartTime.setText(selectedHour + ":" + selectedMinute);
                        }
                    }, hour, minute, true);//Yes 24 hour time
                }
                mTimePicker.setTitle("Select Start Time");
                mTimePicker.show();

            }
        });

        // Same as the start time picker but writes mEndTime.
        mEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TimePickerDialog mTimePicker;
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                    mTimePicker = new TimePickerDialog(FilterActivity.this, android.R.style.Theme_Material_Dialog_Alert, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                            mEndTime.setText(selectedHour + ":" + selectedMinute);
                        }
                    }, hour, minute, true);//Yes 24 hour time

                } else {
                    mTimePicker = new TimePickerDialog(FilterActivity.this, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                            mEndTime.setText(selectedHour + ":" + selectedMinute);
                        }
                    }, hour, minute, true);//Yes 24 hour time
                }
                mTimePicker.setTitle("Select End Time");
                mTimePicker.show();

            }
        });

        Button applyfilter = (Button) findViewById(R.id.apply_filter_btn);
        // Checks the rating, saves the music and category index sets, and on a valid rating saves
        // every other field and finishes.
        applyfilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An empty rating field leaves this at 0, which passes the range check below.
                float rating = 0;

                // If the rating text does not parse as a float, control jumps to the catch below,
                // before the music and category sets are saved. The rating is then taken as out of
                // range, so nothing is saved.
                try {
                    // The text is parsed only when Validator.checkNullString accepts it.
                    if (Validator.checkNullString(mRating.getText().toString())) {
                        rating = Float.parseFloat(mRating.getText().toString());
                    }

                    // Reuses the set that storage returns, emptying it before refilling; a new set
                    // is made only when storage has none.
                    Set<String> musiclist = PreferenceStorage.getMusicList(FilterActivity.this);
                    if (musiclist == null) {
                        musiclist = new HashSet<>();
                    } else {
                        musiclist.clear();
                    }

                    // Positions become decimal strings, for example {1,4} is stored as {"1","4"},
                    // which is the form onCreate parses back.
                    for (Integer index : mSelectedMusicList) {
                        musiclist.add(Integer.toString(index));
                    }
                    PreferenceStorage.saveMusicList(FilterActivity.this, musiclist);

                    Set<String> categorylist = PreferenceStorage.getCategoryList(FilterActivity.this);
                    if (categorylist == null) {
                        categorylist = new HashSet<>();
                    } else {
                        categorylist.clear();
                    }

                    for (Integer index : mSelectedCategoryList) {
                        categorylist.add(Integer.toString(index));
                    }
                    PreferenceStorage.saveCategoryList(FilterActivity.this, categorylist);

                } catch (Exception e) {
                    rating = -1;
                }


                // The range is inclusive: "0" and "5" pass, "5.5" and "-1" fail. On failure the
                // error is shown on the field and the activity stays open.
                if ((rating < 0) || (rating > 5)) {
                    mRating.setError("Rating value should be between 0 and 5");
                } else {
                    // saveFilterPreferences calls finish, but finish does not stop this method, so
                    // the fetch flag below is still set.
                    saveFilterPreferences();
                    EventsDataHolder.getInstance().setmFetchEvents(true);
                }

            }
        });

        // Runs last because it writes into every view field looked up above.
        updateFilterUI();
    }


    /* ************************************************************
    * private methods update filter data
    * **********************************************************/
    private void updateFilterUI() {

        // Each stored string is copied into its field only when Validator.checkNullString accepts
        // it; otherwise the field keeps its layout default.
        String val;
        val = PreferenceStorage.getFilterCategory(FilterActivity.this);
        if (Validator.checkNullString(val))
            mEventCategory.setText(val);

        val = PreferenceStorage.getFilterZip(FilterActivity.this);
        if (Validator.checkNullString(val))
            mZipcode.setText(val);

        val = PreferenceStorage.getFilterMusicType(FilterActivity.this);
        if (Validator.checkNullString(val))
            mMusicType.setText(val);

        val = PreferenceStorage.getFilterDIstance(FilterActivity.this);
        if (Validator.checkNullString(val))
            mEventDistance.setText(val);

        // Cost is restored only when both bounds are stored. The text uses "min-max" without
        // spaces, for example "5" and "20" show as "5-20" and set mMinCost to 5 and mMaxCost to
        // 20. saveFilterPreferences writes these values with Integer.toString, so parseInt accepts
        // them.
        val = PreferenceStorage.getFilterMinCost(FilterActivity.this);
        if (Validator.checkNullString(val)) {
            String max = PreferenceStorage.getFilterMaxCost(FilterActivity.this);
            if (Validator.checkNullString(max)) {
                mEventCost.setText(val + "-" + max);
                mMinCost = Integer.parseInt(val);
                mMaxCost = Integer.parseInt(max);
            }
        }

        // People range is restored the same way as cost: both bounds are required, and the ints
        // are refilled alongside the text.
        val = PreferenceStorage.getFilterMinPPL(FilterActivity.this);
        if (Validator.checkNullString(val)) {
            String max = PreferenceStorage.getFilterMaxPPL(FilterActivity.this);
            if (Validator.checkNullString(max)) {
                mPplComing.setText(val + "-" + max);
                mMinPplComing = Integer.parseInt(val);
                mMaxPplComing = Integer.parseInt(max);
            }
        }

        val = PreferenceStorage.getFilterStartDate(FilterActivity.this);
        if (Validator.checkNullString(val))
            mstartDate.setText(val);

        val = PreferenceStorage.getFilterEndDate(FilterActivity.this);
        if (Validator.checkNullString(val))
            mEndDate.setText(val);

        val = PreferenceStorage.getFilterStartTime(FilterActivity.this);
        if (Validator.checkNullString(val))
            mStartTime.setText(val);

        val = PreferenceStorage.getFilterEndTime(FilterActivity.this);
        if (Validator.checkNullString(val))
            mEndTime.setText(val);

        // The rating is restored as text and parsed again only when apply is pressed.
        val = PreferenceStorage.getFilterRating(FilterActivity.this);
        if (Validator.checkNullString(val))
            mRating.setText(val);

    }


    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume called");
        // Reconnects on every resume, paired with the disconnect in onPause, so the client is
        // connected only while the activity is in the foreground.
        if (mGoogleApiClient != null && !mGoogleApiClient.isConnected()) {
            Log.d(TAG, "make api connect");
            mGoogleApiClient.connect();
        }
    }


    @Override
    public void onPause() {
        super.onPause();

        // A connected client is disconnected, which means onConnected runs again after the next
        // resume.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            Log.d(TAG, "make api disconnect");
            mGoogleApiClient.disconnect();
        }
        //hide the keypad
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Any view's window token identifies the same window, so the zip field's token is enough
        // to hide the keyboard.
        imm.hideSoftInputFromWindow(mZipcode.getWindowToken(), 0);
    }


    /**
     * Blanks each field and writes an empty string to its stored key, including both bounds of
     * cost and people. The activity stays open and no result is set.
     */
    private void clearFilterData() {

        mEventCategory.setText("");
        PreferenceStorage.saveFilterCategory(FilterActivity.this, "");

        mZipcode.setText("");
        PreferenceStorage.saveFilterZip(FilterActivity.this, "");

        mMusicType.setText("");
        PreferenceStorage.saveFilterMusicType(FilterActivity.this, "");

        mEventDistance.setText("");
        PreferenceStorage.saveFilterDistance(FilterActivity.this, "");

        mPplComing.setText("");
        PreferenceStorage.saveFilterMinPPL(FilterActivity.this, "");
        PreferenceStorage.saveFilterMaxPPL(FilterActivity.this, "");

        mstartDate.setText("");
        PreferenceStorage.saveFilterStartDate(FilterActivity.this, "");

        mStartTime.setText("");
        PreferenceStorage.saveFilterStartTime(FilterActivity.this, "");

        mEndDate.setText("");
        PreferenceStorage.saveFilterEndDate(FilterActivity.this, "");

        mEndTime.setText("");
        PreferenceStorage.saveFilterEndTime(FilterActivity.this, "");

        mEventCost.setText("");
        PreferenceStorage.saveFilterMaxCost(FilterActivity.this, "");
        PreferenceStorage.saveFilterMinCost(FilterActivity.this, "");

        mRating.setText("");
        PreferenceStorage.saveFilterrating(FilterActivity.this, "");

        // Null is saved for both index lists; onCreate treats a null list as no selection.
        PreferenceStorage.saveMusicList(FilterActivity.this, null);

        PreferenceStorage.saveCategoryList(FilterActivity.this, null);

        // Marks events for a refetch even though the activity does not finish.
        EventsDataHolder.getInstance().setmFetchEvents(true);


    }


    /**
     * Saves each field or an empty string in its place. validfilter turns true only for category,
     * music, distance, people, cost or rating. A filter with only zip, dates or times saves them
     * but returns no RESULT_OK and leaves the CommonUtils flag untouched.
     */
    private void saveFilterPreferences() {

        boolean validfilter = false;
        if (Validator.checkNullString(mEventCategory.getText().toString())) {
            PreferenceStorage.saveFilterCategory(FilterActivity.this, mEventCategory.getText().toString());
            validfilter = true;
        } else {
            PreferenceStorage.saveFilterCategory(FilterActivity.this, "");
        }

        if (Validator.checkNullString(mMusicType.getText().toString())) {
            PreferenceStorage.saveFilterMusicType(FilterActivity.this, mMusicType.getText().toString());
            validfilter = true;
        } else {
            PreferenceStorage.saveFilterMusicType(FilterActivity.this, "");
        }

        if (Validator.checkNullString(mZipcode.getText().toString())) {
            PreferenceStorage.saveFilterZip(FilterActivity.this, mZipcode.getText().toString());
        } else {
            PreferenceStorage.saveFilterZip(FilterActivity.this, "");
        }

        if (Validator.checkNullString(mEventDistance.getText().toString())) {
            PreferenceStorage.saveFilterDistance(FilterActivity.this, mEventDistance.getText().toString());
            validfilter = true;
        } else {
            PreferenceStorage.saveFilterDistance(FilterActivity.this, "");
        }

        // This stores the fields mMinPplComing and mMaxPplComing, not the text. They are set by
        // SET in showPeopleRange, or restored with the text by updateFilterUI.
        if (Validator.checkNullString(mPplComing.getText().toString())) {
            PreferenceStorage.saveFilterMinPPL(FilterActivity.this, Integer.toString(mMinPplComing));
            PreferenceStorage.saveFilterMaxPPL(FilterActivity.this, Integer.toString(mMaxPplComing));
            validfilter = true;
        } else {
            PreferenceStorage.saveFilterMinPPL(FilterActivity.this, "");
            PreferenceStorage.saveFilterMaxPPL(FilterActivity.this, "");
        }

        // As with people, this saves mMinCost and mMaxCost, set by showCostRange or restored by
        // updateFilterUI.
        if (Validator.checkNullString(mEventCost.getText().toString())) {
            PreferenceStorage.saveFilterMinCost(FilterActivity.this, Integer.toString(mMinCost));
            PreferenceStorage.saveFilterMaxCost(FilterActivity.this, Integer.toString(mMaxCost));
            validfilter = true;
        } else {
            PreferenceStorage.saveFilterMinCost(FilterActivity.this, "");
            PreferenceStorage.saveFilterMaxCost(FilterActivity.this, "");
        }


        if (Validator.checkNullString(mRating.getText().toString())) {
            PreferenceStorage.saveFilterrating(FilterActivity.this, mRating.getText().toString());
            validfilter = true;
        } else {
            PreferenceStorage.saveFilterrating(FilterActivity.this, "");
        }


        if (Validator.checkNullString(mstartDate.getText().toString())) {
            PreferenceStorage.saveFilterStartDate(FilterActivity.this, mstartDate.getText().toString());
        } else {
            PreferenceStorage.saveFilterStartDate(FilterActivity.this, "");
        }


        if (Validator.checkNullString(mEndDate.getText().toString())) {
            PreferenceStorage.saveFilterEndDate(FilterActivity.this, mEndDate.getText().toString());
        } else {
            PreferenceStorage.saveFilterEndDate(FilterActivity.this, "");
        }


        if (Validator.checkNullString(mStartTime.getText().toString())) {
            PreferenceStorage.saveFilterStartTime(FilterActivity.this, mStartTime.getText().toString());
        } else {
            PreferenceStorage.saveFilterStartTime(FilterActivity.this, "");
        }


        if (Validator.checkNullString(mEndTime.getText().toString())) {
            PreferenceStorage.saveFilterEndTime(FilterActivity.this, mEndTime.getText().toString());
        } else {
            PreferenceStorage.saveFilterEndTime(FilterActivity.this, "");
        }

        // The intent is filled and returned only when validfilter is true; otherwise finish runs
        // with no result set.
        Intent returnIntent = new Intent();

        if (validfilter) {
            CommonUtils.setmApplyFilter(true);
            returnIntent.putExtra("applyFilter", true);
            // getParent is non-null only when this activity is embedded in a parent activity, and
            // then the result has to go to that parent.
            if (getParent() == null) {
                setResult(Activity.RESULT_OK, returnIntent);
            } else {
                getParent().setResult(Activity.RESULT_OK, returnIntent);
            }
        }
        // Reached on every path, so applying a valid rating always closes the screen.
        finish();
    }

    private void fetchCategoryValues() {
        categoryArrayList.clear();
        CommonUtils.addCategoryValues(categoryArrayList);
    }


    /**
     * Refilled in place because musicAdapter wraps this same list.
     */
    private void fetchMusicTypes() {
        musicArrayList.clear();
        CommonUtils.addMusicTypes(musicArrayList);
    }

    /**
     * Refilled in place for dresscodeAdapter, like the other two lists.
     */
    private void fetchDressCOde() {
        mDressCodeArrayList.clear();
        CommonUtils.addDresscodeValues(mDressCodeArrayList);
    }

    /**
     * Replaced with a new builder each time a list dialog opens, so OK always appends to an empty
     * builder.
     */
    StringBuilder sb ;

    /**
     * The list rows' checkboxes do the selecting; the adapter gets a null click listener. Cancel
     * closes the dialog without rewriting the text, but any toggles already made stay in
     * mSelectedCategoryList because the checkboxes edit it directly.
     */
    private void showCategoryList() {

        sb = new StringBuilder();
        AlertDialog dialog = new AlertDialog.Builder(FilterActivity.this)
                .setTitle("Select Category")
                .setAdapter(categoryAdapter, null)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        int ival = 0;
                        // The names come out in HashSet iteration order, which the code does not
                        // sort against the list order.
                        for (Integer i : mSelectedCategoryList) {
                            String name = categoryArrayList.get(i);
                            // Only the first name has no leading comma, so names A, B and C give
                            // "A,B,C"; an empty selection gives an empty field.
                            if(ival == 0)
                                sb = sb.append(name);
                            else  sb = sb.append ("," + name);
                            ival++;
                        }
                        mEventCategory.setText(sb.toString());
                    }
                })
                .setNegativeButton("Cancel", null)
                .create();

        // Multiple choice mode is set on the list, but the checked state shown comes from each
        // row's own checkbox; the item click listener only logs.
        dialog.getListView().setItemsCanFocus(false);
        dialog.getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        dialog.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Log.d(TAG, "Item clicked");
            }
        });

        dialog.show();

    }


    /**
     * Same flow as showCategoryList over the music adapter, writing the joined names into
     * mMusicType.
     */
    private void showMusicList() {
        sb = new StringBuilder();
        AlertDialog dialog = new AlertDialog.Builder(FilterActivity.this)
                .setTitle("Select Music Type")
                .setAdapter(musicAdapter, null)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        int ival = 0;
                        for (Integer i : mSelectedMusicList) {
                            String name = musicArrayList.get(i);
                            if(ival == 0)
                                sb = sb.append(name);
                            else  sb = sb.append ("," + name);
                            ival++;
                        }
                        mMusicType.setText(sb.toString());
                    }
                })
                .setNegativeButton("Cancel", null)
                .create();

        dialog.getListView().setItemsCanFocus(false);
        dialog.getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        dialog.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Log.d(TAG, "Item clicked");
            }
        });

        dialog.show();

    }


    /**
     * Same dialog pattern as the other two lists, over dresscodeAdapter and
     * mSelectedDresscodeList.
     */
    private void showDressCodeList() {
        sb = new StringBuilder();
        AlertDialog dialog = new AlertDialog.Builder(FilterActivity.this)
                .setTitle("Select Dresscode")
                .setAdapter(dresscodeAdapter, null)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        int ival = 0;
                        for (Integer i : mSelectedDresscodeList) {
                            String name = mDressCodeArrayList.get(i);
                            if(ival == 0)
                                sb = sb.append(name);
                            else  sb = sb.append ("," + name);
                            ival++;
                        }
                        mEventCategory.setText(sb.toString());
                    }
                })
                .setNegativeButton("Cancel", null)
                .create();

        dialog.getListView().setItemsCanFocus(false);
        dialog.getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);


        dialog.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Log.d(TAG, "Item clicked");
            }
        });

        dialog.show();

    }

    /**
     * Opens the range dialog at its default selection, not at mMinCost and mMaxCost. SET copies
     * both thumbs into the fields and the text, so thumbs at 10 and 30 give "10 - 30".
     */
    private void showCostRange() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle("Select Cost Range");
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.min_max_layout, null);
        dialogBuilder.setView(dialogView);

        final RangeSeekBar seekbar = (RangeSeekBar) dialogView.findViewById(R.id.range_bar);

        dialogBuilder.setPositiveButton("SET", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                // The selected values are boxed Integers because setRangeValues is given int
                // bounds, so the casts hold.
                mMinCost = (Integer) seekbar.getSelectedMinValue();
                mMaxCost = (Integer) seekbar.getSelectedMaxValue();
                mEventCost.setText(mMinCost + " - " + mMaxCost);
            }
        });

        // Cancel does nothing, leaving mMinCost, mMaxCost and the cost text unchanged.
        dialogBuilder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

            }
        });

        seekbar.setTextAboveThumbsColorResource(android.R.color.holo_blue_bright);
        // The bar spans 0 to 51 and starts with 0 to 50 selected every time the dialog opens.
        seekbar.setRangeValues(0, 51);
        seekbar.setSelectedMinValue(0);
        seekbar.setSelectedMaxValue(50);
        // The change listener only logs; the values are read only when SET is pressed.
        seekbar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Object minValue, Object maxValue) {
                Log.d(TAG, "min val" + minValue + "maxValue" + maxValue);
            }
        });

        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.setTitle("Select Cost Range");
        alertDialog.show();
    }


    /**
     * Same flow as showCostRange but fills mMinPplComing and mMaxPplComing and the people text.
     */
    private void showPeopleRange() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle("Select People Range");
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.min_max_layout, null);
        dialogBuilder.setView(dialogView);

        final RangeSeekBar seekbar = (RangeSeekBar) dialogView.findViewById(R.id.range_bar);

        dialogBuilder.setPositiveButton("SET", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                mMinPplComing = (Integer) seekbar.getSelectedMinValue();
                mMaxPplComing = (Integer) seekbar.getSelectedMaxValue();
                mPplComing.setText(mMinPplComing + " - " + mMaxPplComing);
            }
        });

        dialogBuilder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

            }
        });

        seekbar.setTextAboveThumbsColorResource(android.R.color.holo_blue_bright);
        // The bar spans 0 to 10 and starts with 1 to 10 selected.
        seekbar.setRangeValues(0, 10);
        seekbar.setSelectedMinValue(1);
        seekbar.setSelectedMaxValue(10);
        seekbar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Object minValue, Object maxValue) {
                Log.d(TAG, "min val" + minValue + "maxValue" + maxValue);
            }
        });

        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up button closes the screen like Close does, with no save and no result set.
        if (item.getItemId() == android.R.id.home) {
            Log.d(TAG, "home up button selected");
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onConnected(Bundle bundle) {

        try {

            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Nothing is done on suspension; mLastLocation keeps whatever was cached.
     */
    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * DialogClickListener callbacks are no-ops in this activity.
     */
    @Override
    public void onAlertPositiveClicked(int tag) {

    }

    @Override
    public void onAlertNegativeClicked(int tag) {

    }

    /**
     * Nothing is done here; mLastLocation stays null until a later connect succeeds.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onSuccess(int resultCode, Object result) {
        if (result instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) result;
            ArrayList<String[]> zipcodeVector = new ArrayList<>();
            try {
                // Only the first result is read; its address_components array is scanned in order.
                JSONObject firstResult = jsonObject.getJSONArray("results").getJSONObject(0);
                JSONArray address_components = firstResult.getJSONArray("address_components");
                String formattedaddess = firstResult.getString("formatted_address");
                Log.d(TAG, "formatted address" + formattedaddess);
                for (int i = 0; i < address_components.length(); i++) {
                    JSONObject addressComponent = address_components.getJSONObject(i);
                    String long_name = addressComponent.getString("long_name");
                    JSONArray mtypes = addressComponent.getJSONArray("types");
                    // Only the first entry in types is compared, so a component whose postal_code
                    // type is listed second does not match.
                    String type = mtypes.getString(0);
                    if (!TextUtils.isEmpty(long_name) || !long_name.equals(null) || long_name.length() > 0 || !long_name.equals("")) {
                        // The first matching component that Validator.checkNullString accepts
                        // fills the zip and returns, ending the scan.
                        if (type.equalsIgnoreCase("postal_code")) {
                            Log.d(TAG, "postal code is"+ long_name);
                            String postalcode = long_name;
                            if (Validator.checkNullString(postalcode)) {
                                mZipcode.setText(postalcode);
                                return;
                            }

                        } else if (type.equalsIgnoreCase("neighborhood")) {

                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onError(String erorr) {
        Toast.makeText(this, "Unable to fetch Zipcode", Toast.LENGTH_SHORT).show();
    }


    //show an alert when the services are not available
    private void showError(String title, String error) {

        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(this);
        // set title
        if(title != null && !title.isEmpty()) {
            alertDialogBuilder.setTitle(title);
        }

        alertDialogBuilder.setMessage(error);

        alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
            }
        });
        android.app.AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();
    }

    @Override
    protected void onStop() {
        // Hides the keyboard when the screen is no longer visible, using whichever view still
        // holds focus.
        super.onStop();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View focused = this.getCurrentFocus();
        if (focused != null) {
            // This is skipped when no view has focus.
            imm.hideSoftInputFromWindow(focused.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /* **************************************************************************************************
    * inner classes to fetch the reverse geocode of the location
    * *******************************************************************************************************/


    public class CityAsyncTask extends AsyncTask<String, String, String> {
        Activity act;
        double latitude, longitude;

        public CityAsyncTask(Activity act, double latitude, double longitude) {
            this.act = act;
            this.latitude = latitude;
            this.longitude = longitude;
        }

        // Get the postal code by latitude and longitude in background
        @Override
        protected String doInBackground(String... params) {
            String city = null;
            Geocoder geocoder = new Geocoder(act, Locale.getDefault());
            List<Address> addresses;
            try {
                // At most one address is requested, and only its postal code is used.
                addresses = geocoder.getFromLocation(latitude, longitude, 1);

                Log.e("Addresses", "-->" + addresses);
                Address address = addresses.get(0);
                if (address != null) {
                    city = address.getPostalCode();
                }
                return city;
            } catch (IOException e) {
                e.printStackTrace();
            }
            return city;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            Log.d(TAG, "received zip code is" + result);

            // A null result, from a failed lookup or an address without a postal code, leaves the
            // existing zip text as it was.
            if (result != null) {
                mZipcode.setText(result);

            }

        }
    }

}
