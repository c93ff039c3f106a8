package com.android.partyup360.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import com.android.partyup360.R;
import com.android.partyup360.helper.AlertDialogHelper;
import com.android.partyup360.helper.EventsDataHolder;
import com.android.partyup360.helper.ProgressDialogHelper;
import com.android.partyup360.model.CommonEventModel;
import com.android.partyup360.servicehelpers.PartyUpWebServiceHelper;
import com.android.partyup360.serviceinterfaces.IServiceListener;
import com.android.partyup360.utils.CommonUtils;
import com.android.partyup360.utils.Constant;
import com.android.partyup360.utils.PreferenceStorage;
import com.android.partyup360.utils.Validator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form for a new event, or, given an "eventObj" extra, for editing that event.
 */
public class CreateEventActivity extends AppCompatActivity implements IServiceListener {

    private CommonEventModel mEvent;
    private EditText mName, mClub, mDj, mCategory, mMusic, mDressCode, mAddress, mZip, mCost;
    private EditText mStartDate, mStartTime, mEndDate, mEndTime, mDescription;
    private ProgressDialogHelper progressDialogHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.activity_open_translate, 0);
        setContentView(R.layout.activity_create_event);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        progressDialogHelper = new ProgressDialogHelper(this);
        mEvent = (CommonEventModel) getIntent().getSerializableExtra("eventObj");
        setTitle(mEvent == null ? "New event" : "Edit event");

        mName = (EditText) findViewById(R.id.event_name_val);
        mClub = (EditText) findViewById(R.id.club_name_val);
        mDj = (EditText) findViewById(R.id.dj_name_val);
        mCategory = (EditText) findViewById(R.id.event_category_val);
        mMusic = (EditText) findViewById(R.id.event_music_val);
        mDressCode = (EditText) findViewById(R.id.event_dress_code_val);
        mAddress = (EditText) findViewById(R.id.event_address_val);
        mZip = (EditText) findViewById(R.id.event_zip_val);
        mCost = (EditText) findViewById(R.id.event_cost_val);
        mStartDate = (EditText) findViewById(R.id.event_start_date_val);
        mStartTime = (EditText) findViewById(R.id.event_start_time_val);
        mEndDate = (EditText) findViewById(R.id.event_end_date_val);
        mEndTime = (EditText) findViewById(R.id.event_end_time_val);
        mDescription = (EditText) findViewById(R.id.event_description_val);

        ArrayList<String> values = new ArrayList<>();
        CommonUtils.addCategoryValues(values);
        pickFromList(mCategory, "Select Category", values);
        values = new ArrayList<>();
        CommonUtils.addMusicTypes(values);
        pickFromList(mMusic, "Select Music Type", values);
        values = new ArrayList<>();
        CommonUtils.addDresscodeValues(values);
        pickFromList(mDressCode, "Select Dresscode", values);
        pickDate(mStartDate);
        pickDate(mEndDate);
        pickTime(mStartTime);
        pickTime(mEndTime);

        if (mEvent != null) {
            mName.setText(mEvent.getEvent_name());
            mClub.setText(mEvent.getEvent_club_name());
            mDj.setText(mEvent.getEvent_dj_name());
            mCategory.setText(mEvent.getEvent_category());
            mMusic.setText(mEvent.getEvent_music_type());
            mDressCode.setText(mEvent.getEvent_dress_code());
            mAddress.setText(mEvent.getEvent_address());
            mZip.setText(mEvent.getEvent_zip_code());
            mCost.setText(mEvent.getEvent_cost());
            mStartDate.setText(CommonUtils.getDate(mEvent.getEvent_start_date()));
            mStartTime.setText(CommonUtils.getTime(mEvent.getEvent_start_date()));
            mEndDate.setText(CommonUtils.getDate(mEvent.getEvent_end_date()));
            mEndTime.setText(CommonUtils.getTime(mEvent.getEvent_end_date()));
            mDescription.setText(mEvent.getEvent_description());
        }

        findViewById(R.id.save_event_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateFields()) {
                    saveEvent();
                }
            }
        });
    }

    private void pickFromList(final EditText field, final String title, final ArrayList<String> values) {
        field.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(CreateEventActivity.this)
                        .setTitle(title)
                        .setItems(values.toArray(new String[values.size()]), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                field.setText(values.get(which));
                            }
                        })
                        .show();
            }
        });
    }

    private void pickDate(final EditText field) {
        field.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar now = Calendar.getInstance();
                new DatePickerDialog(CreateEventActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        field.setText(String.format(Locale.US, "%04d-%02d-%02d", year, monthOfYear + 1, dayOfMonth));
                    }
                }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
    }

    private void pickTime(final EditText field) {
        field.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar now = Calendar.getInstance();
                new TimePickerDialog(CreateEventActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        field.setText(String.format(Locale.US, "%02d:%02d", hourOfDay, minute));
                    }
                }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true).show();
            }
        });
    }

    private String text(EditText field) {
        return field.getText().toString().trim();
    }

    /**
     * Only the first failure is shown. The start may not be after the end, a new event may not
     * start in the past (today, not before now), and on a single day the start time must come before the end time.
     */
    private boolean validateFields() {
        String startDate = text(mStartDate);
        String endDate = text(mEndDate);
        String message = null;
        if (!Validator.checkNullString(text(mName))) {
            message = "Enter the event name";
        } else if (!Validator.checkNullString(text(mCategory))) {
            message = "Select a category";
        } else if (!Validator.checkNullString(text(mAddress))) {
            message = "Enter the address";
        } else if (!Validator.checkNullString(startDate) || !Validator.checkNullString(text(mStartTime))
                || !Validator.checkNullString(endDate) || !Validator.checkNullString(text(mEndTime))) {
            message = "Select the start and end date and time";
        } else if (!Validator.isValidStartEndDate(startDate, endDate)) {
            message = "The end date can not be before the start date";
        } else if (mEvent == null && !Validator.isValidCurrentFutureDate(startDate)) {
            message = "The start date can not be in the past";
        } else if (mEvent == null && startDate.equals(String.format(Locale.US, "%tF", Calendar.getInstance()))
                && !Validator.isValidCurrentFutureTime(text(mStartTime))) {
            message = "The start time can not be in the past";
        } else if (startDate.equals(endDate) && !Validator.isValidStartEndTime(text(mStartTime), text(mEndTime))) {
            message = "The start time must be before the end time";
        }
        if (message != null) {
            AlertDialogHelper.showSimpleAlertDialog(this, message);
        }
        return message == null;
    }

    private void saveEvent() {
        JSONObject params = new JSONObject();
        try {
            params.put(Constant.FUNC_NAME, mEvent == null ? "create_event" : "update_event");
            params.put(Constant.USER_ID, PreferenceStorage.getUserId(this));
            if (mEvent != null) {
                params.put(Constant.EVENT_ID, mEvent.getEvent_id());
            }
            params.put(Constant.EVENT_NAME, text(mName));
            params.put(Constant.EVENT_CLUB_NAME, text(mClub));
            params.put(Constant.EVENT_DJ_NAME, text(mDj));
            params.put(Constant.EVENT_CATEGORY, text(mCategory));
            params.put(Constant.EVENT_MUSIC_TYPE, text(mMusic));
            params.put(Constant.EVENT_DRESS_CODE, text(mDressCode));
            params.put(Constant.EVENT_ADDRESS, text(mAddress));
            params.put(Constant.EVENT_ZIP_CODE, text(mZip));
            params.put(Constant.EVENT_COST, text(mCost));
            params.put(Constant.EVENT_START_DATE, text(mStartDate) + " " + text(mStartTime));
            params.put(Constant.EVENT_END_DATE, text(mEndDate) + " " + text(mEndTime));
            params.put(Constant.EVENT_DESCRIPTION, text(mDescription));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        progressDialogHelper.showProgressDialog("Saving Event");
        PartyUpWebServiceHelper.getInstance().executePostWebRequest(Constant.CREATE_EVENT_URL, params, this);
    }

    @Override
    public void onSuccess(int resultCode, Object result) {
        progressDialogHelper.hideProgressDialog();
        JSONObject response = (JSONObject) result;
        if ("1".equals(response.optString("status"))) {
            EventsDataHolder.getInstance().setmFetchMyList(true);
            EventsDataHolder.getInstance().setmFetchEvents(true);
            finish();
        } else {
            AlertDialogHelper.showSimpleAlertDialog(this, response.optString("message", "Unable to save the event"));
        }
    }

    @Override
    public void onError(String error) {
        progressDialogHelper.hideProgressDialog();
        AlertDialogHelper.showSimpleAlertDialog(this, "Unable to save the event");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
