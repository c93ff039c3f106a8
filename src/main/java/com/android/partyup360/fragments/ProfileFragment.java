/*
 * Shows the signed-in user's profile and lets them edit it. The fields are filled from
 * PreferenceStorage, and a picture can be picked from the camera or the gallery. A finish click
 * validates the fields, may upload the displayed picture with ImageUploader, and then sends a
 * profile_update JSON request through WebServiceCaller. The upload callbacks always continue into
 * saveUserData, so the stored picture URL is written before the profile request goes out. The
 * shared state is the pick fields (mActualFilePath, mSelectedImageUri), the two progress dialogs
 * and the "events" preference. onResponseReceived reads that preference to recognise the answer
 * and then copies the fields back into preferences.
 */
package com.android.partyup360.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.partyup360.R;
import com.android.partyup360.activity.LandingActivity;
import com.android.partyup360.adpter.CommomEventAdpter;
import com.android.partyup360.helper.AlertDialogHelper;
import com.android.partyup360.helper.ProgressDialogHelper;
import com.android.partyup360.interfaces.DialogClickListener;
import com.android.partyup360.interfaces.OnNavigationMenuSelected;
import com.android.partyup360.interfaces.OnProfileImageUpdated;
import com.android.partyup360.model.CommonEventModel;
import com.android.partyup360.servicehelpers.ImageUploader;
import com.android.partyup360.servicehelpers.WebServiceCaller;
import com.android.partyup360.serviceinterfaces.ISignUpServiceListener;
import com.android.partyup360.serviceinterfaces.ImageUploadLIstener;
import com.android.partyup360.utils.CommonUtils;
import com.android.partyup360.utils.Constant;
import com.android.partyup360.utils.PreferenceStorage;
import com.android.partyup360.utils.Validator;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * User can edit profile from profile fragment
 */

public class ProfileFragment extends Fragment implements View.OnClickListener , ISignUpServiceListener,
        DialogClickListener, ImageUploadLIstener {

    private static final String TAG = ProfileFragment.class.getName();

    private EditText mUserNmaeEditText;
    private EditText mEmaiAddressEditText;
    private EditText mPasswordEditText;
    private EditText mMobileNumberEditText;
    private EditText mCityEditText;
    private TextView tvBirthdate,tvMyevent,tvFavorite,tvDetail;
    CommomEventAdpter commomEventAdpter;
    private ImageView mProfileImage = null;
    /**
     * Holds the last bitmap decoded by setPic.
     */
    private Bitmap mCurrentUserImageBitmap = null;

    /**
     * Set by setPic once a picked image is decoded. saveUserProfile uploads the shown bitmap when
     * it is non-null, and onUploadSuccesful clears it.
     */
    private Uri mSelectedImageUri = null;

    /**
     * File path of the captured or picked image, filled in onActivityResult. saveUserProfile
     * checks it first; it may stay null when a gallery URI cannot be resolved to a path.
     */
    private String mActualFilePath = null;
    /**
     * Reset to null before every upload.
     */
    private String mUpdatedImageUrl = null;

    private TextView mMenTextView; // men text view for edit profile
    private TextView mFemeleTextView; // women text view for edit profile

    private WebServiceCaller webServiceCaller;
    private ProgressDialogHelper progressDialogHelper;

    /**
     * Both parses the stored birthday and formats the picked one, so the birthdate text keeps one
     * yyyy-MM-dd shape, for example "1990-05-17".
     */
    private SimpleDateFormat mDateFormatter;
    RecyclerView commoneventRecyclerView;
    private Button mFinishButton;

    ArrayList<CommonEventModel> faveventlist = new ArrayList<CommonEventModel>();
    ArrayList<CommonEventModel> myeventlist = new ArrayList<CommonEventModel>();




    /**
     * Requested together under PERM_PICTURE_CODE, though requestRuntimePermissions only checks the
     * write permission before asking.
     */
    public static final String[] PERMS_TAKE_PICTURE = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    public static final int PERM_PICTURE_CODE = 1234;
    /**
     * Request code for the picture chooser; onActivityResult only handles results carrying it.
     */
    static final int REQUEST_IMAGE_GET = 1;
    /**
     * Camera target file built in openImageIntent. Camera results usually come back without data,
     * so onActivityResult reads the image from this URI instead.
     */
    private Uri outputFileUri;
    /**
     * Created for each finish click in saveUserProfile. It is cancelled by the upload callbacks,
     * the no-network branch or either response handler, whichever runs first.
     */
    private ProgressDialog mProgressDialog = null;

    /**
     * Holds exactly "Male" or "Female" once initView has run, because initView always performs a
     * click on one of the two views. It is sent as user_gender.
     */
    private String mSelectedenederVal = null;

    private View mLayoutView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        // The inflated root is kept in a field; initView wires every view in it before any
        // permission prompt appears.
        mLayoutView = inflater.inflate(R.layout.profile_fragment_layout, container, false);
        initView(mLayoutView);
        // Asks for storage access up front so the camera file in openImageIntent can be written
        // later.
        requestRuntimePermissions();
        return mLayoutView;
    }

    @Override
    public void onCreate(Bundle savedinstance) {
        super.onCreate(savedinstance);
    }

    /**
     * Initialize all the views
     * @param view
     */
    private void initView(View view) {
        // Captured as final so the menu click listener below can reach the host.
        final Activity activity = getActivity();
        ImageView menuImage = (ImageView) view.findViewById(R.id.home_btn);
        // The menu button is shown only when the host activity can handle navigation-menu
        // callbacks.
        if (activity instanceof OnNavigationMenuSelected) {
            menuImage.setVisibility(View.VISIBLE);
        }
        else {
            menuImage.setVisibility(View.INVISIBLE);
        }

        menuImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnNavigationMenuSelected listener = (OnNavigationMenuSelected) activity;
                if (listener != null) {
                    listener.onNavigationMenuSelected();
                }
            }
        });

        TextView textView = (TextView) view.findViewById(R.id.actionbar_title);
        textView.setText("Profile ");

        commoneventRecyclerView = (RecyclerView) view.findViewById(R.id.commonrv_event_profile);
        // This fragment is the listener, so the server reply arrives in onResponseReceived or
        // onResponseError.
        webServiceCaller = new WebServiceCaller(getActivity());
        webServiceCaller.setSignUpServiceListener(this);

        progressDialogHelper = new ProgressDialogHelper(getActivity());

        mUserNmaeEditText = (EditText) view.findViewById(R.id.userNameEdt);
        mEmaiAddressEditText = (EditText) view.findViewById(R.id.emailAdresEdt);
        mMobileNumberEditText = (EditText) view.findViewById(R.id.mobileNumberEdttext);
        mPasswordEditText = (EditText) view.findViewById(R.id.passwordEdtText);
        tvBirthdate = (TextView) view.findViewById(R.id.birthdateEdtText);
        tvBirthdate.setOnClickListener(this);


        mCityEditText = (EditText) view.findViewById(R.id.cityEdtText);

        mMenTextView = (TextView) view.findViewById(R.id.men);
        mFemeleTextView = (TextView) view.findViewById(R.id.femele);

        mProfileImage = (ImageView) view.findViewById(R.id.ivprofile_profile);
        mProfileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openImageIntent();
            }
        });

        // The pattern uses US digits regardless of device locale, so stored dates parse the same
        // everywhere.
        mDateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);


        mFinishButton = (Button) view.findViewById(R.id.finishBtn);
        // The click listeners for the finish button and gender views must be set before the
        // performClick calls further down, or those calls would not reach onClick.
        view.findViewById(R.id.finishBtn).setOnClickListener(this);
        view.findViewById(R.id.men).setOnClickListener(this);
        view.findViewById(R.id.femele).setOnClickListener(this);

        mSelectedImageUri = null;

        // Every editable field starts from the values saved by storeUserDetails or the sign-up
        // flow.
        mUserNmaeEditText.setText(PreferenceStorage.getUserName(getActivity()));

        mEmaiAddressEditText.setText(PreferenceStorage.getUserEmail(getActivity()));
        mMobileNumberEditText.setText(PreferenceStorage.getUserPhone(getActivity()));
        tvBirthdate.setText(PreferenceStorage.getUserBirthday(getActivity()));
        mCityEditText.setText(PreferenceStorage.getUserCity(getActivity()));
        mSelectedenederVal = PreferenceStorage.getUserGender(getActivity());

        // performClick runs onClick, which sets mSelectedenederVal and the backgrounds. A stored
        // "MALE" or "male" selects Male; any other value selects Female.
        if (Validator.checkNullString(mSelectedenederVal) && mSelectedenederVal.equalsIgnoreCase("male")) {
            mMenTextView.performClick();
        }
        else {
            mFemeleTextView.performClick();
        }

        // Only NORMAL_SIGNUP shows the password field; other modes hide it together with its
        // divider line.
        int loginMode = PreferenceStorage.getLoginMode(getActivity());
        if (loginMode == Constant.NORMAL_SIGNUP) {
            mPasswordEditText.setVisibility(View.VISIBLE);
        }
        else {
            mPasswordEditText.setVisibility(View.GONE);
            View lineview = view.findViewById(R.id.last_line);
            lineview.setVisibility(View.GONE);
        }

        String url = PreferenceStorage.getProfileUrl(getActivity());

       // Facebook and Google users with no uploaded picture fall back to their social network
       // picture.
       if ((url == null || url.isEmpty()) && (loginMode == Constant.FACEBOOK_LOGIN ||
               loginMode == Constant.GOOGLE_PLUS)) {
           url = PreferenceStorage.getSocialNetworkProfileUrl(getActivity());
           //Check whether it is social network image  or not
       }

        // Picasso loads asynchronously into mProfileImage with the same placeholder for loading
        // and errors. Whatever drawable ends up there is what the upload paths later read back as
        // a bitmap.
        if (url != null && !url.isEmpty()) {
            Picasso.with(getActivity()).load(url).placeholder(R.drawable.placeholder_small).error(R.drawable.placeholder_small).into(mProfileImage, new Callback() {
                @Override
                public void onSuccess() {
                    Log.d(TAG, "Image uploaded successfully using picasso");
                }

                @Override
                public void onError() {
                }
            });
        }
    }

    /**
     * Should upload social network or not
     * @return
     */
    private boolean shouldUploadSocialNetworkPic() {
        // Returns true only for a social login with no stored profile URL, a non-empty social URL
        // and a non-null bitmap in the image view. That is the case where the social picture
        // should be copied to the app's own upload host.
        boolean upload = false;
        String url = PreferenceStorage.getSocialNetworkProfileUrl(getActivity());
        String userimageUrl = PreferenceStorage.getProfileUrl(getActivity());
        int loginMode = PreferenceStorage.getLoginMode(getActivity());
        // Only social logins (Facebook and Google) with no stored profile URL qualify; the bitmap
        // shown then came from the social network URL loaded in initView.
        if ((userimageUrl == null || userimageUrl.isEmpty()) && (loginMode == Constant.FACEBOOK_LOGIN ||
                loginMode == Constant.GOOGLE_PLUS)) {
            //Check whether it is social network image  or not
            if (url != null && !url.isEmpty()) {
                Bitmap imageBitmap = ((BitmapDrawable) mProfileImage.getDrawable()).getBitmap();
                Log.d(TAG, "valid URL present");
                if (imageBitmap != null) {
                    upload = true;
                }
                else {
                    Log.e(TAG, "No Bitmap present");
                }
            }
            else {
                Log.e(TAG, "No image present for social network sites");
            }
        }
       return upload;
    }

    /**
     * save User image
     */
    private void saveUserImage(){
        // Uploads the bitmap currently shown rather than reading the file at mActualFilePath. The
        // name is the user id plus ".png", so each upload for a user uses the same file name.
        // Results come back to onUploadSuccesful or onUploadFailed on this fragment.
        mUpdatedImageUrl = null;
        Bitmap mBitmapToLoad =  ((BitmapDrawable) mProfileImage.getDrawable()).getBitmap();
        String filename = PreferenceStorage.getUserId(getActivity()) + ".png";
        ImageUploader imageUploader = new ImageUploader("https://media-host.example/app/upload.php",filename,null,mBitmapToLoad,this);
        imageUploader.execute();
    }

    /**
     * save user profile
     */
    private void saveUserProfile() {
        // validateFields shows its own alert on failure, so an invalid form just returns here
        // without a dialog.
        if (validateFields()) {
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setMessage("Updating Profile");
            mProgressDialog.show();

            Log.d(TAG, "Profile image path" + mActualFilePath);
            // Branch order sets the upload source. A captured or resolved file comes first, then a
            // decoded URI with no resolvable path, then an unreplaced social picture; otherwise
            // only the profile fields are sent.
            if (mActualFilePath != null) {
                Log.d(TAG, "Update profile picture");
                saveUserImage();
            }
            else if (mSelectedImageUri != null) {
                mUpdatedImageUrl = null;
                Bitmap mBitmapToLoad =  ((BitmapDrawable) mProfileImage.getDrawable()).getBitmap();
                String filename = PreferenceStorage.getUserId(getActivity()) + ".png";
                ImageUploader imageUploader = new ImageUploader("https://media-host.example/app/upload.php",filename,null,mBitmapToLoad,this);
                imageUploader.execute();
            }
            else if (shouldUploadSocialNetworkPic()) {
                try {
                    Log.d(TAG,"Upload spcial network pic");
                    mUpdatedImageUrl = null;
                    Bitmap mBitmapToLoad =  ((BitmapDrawable) mProfileImage.getDrawable()).getBitmap();
                    String filename = PreferenceStorage.getUserId(getActivity()) + ".png";
                    ImageUploader imageUploader = new ImageUploader("https://media-host.example/app/upload.php",filename,null,mBitmapToLoad,new ImageUploadLIstener() {
                        @Override
                        public void onUploadSuccesful(String result) {
                            mSelectedImageUri = null;
                            if (result != null) {
                                // The upload result is the stored file name, appended to the
                                // uploads base to form the URL saved as the profile picture.
                                String url= "https://media-host.example/app/uploads/"+result;
                                Log.d(TAG,"Profile pic url" +url);
                                PreferenceStorage.saveProfilePic(getActivity(),url);
                            }
                            if (mProgressDialog != null) {
                                mProgressDialog.cancel();
                            }
                            // The profile fields are sent whether or not the image upload
                            // succeeded.
                            saveUserData();
                        }

                        @Override
                        public void onUploadFailed(String error) {
                            if (mProgressDialog != null) {
                                mProgressDialog.cancel();
                            }
                            saveUserData();
                        }
                    });
                    imageUploader.execute();

                } catch (Exception e ) {
                    e.printStackTrace();
                }

            }
            else {
                Log.d(TAG,"save user data");
                saveUserData();
            }
        }
    }

    private void saveUserData() {
        // The "events" preference tells onResponseReceived which request this reply answers; only
        // the value profile_update is acted on there.
        PreferenceStorage.saveStringPref(getActivity(), "events", "profile_update");
        boolean hasconnection = CommonUtils.isNetworkAvailable(getActivity());
        if (hasconnection) {
            // Validation runs again because this method is also reached from the upload callbacks,
            // after the user may have edited fields.
            boolean valid = validateFields();
            if (valid) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("func_name", "profile_update");
                    jsonObject.put("user_id", PreferenceStorage.getUserId(getActivity()));
                    jsonObject.put("user_name", mUserNmaeEditText.getText().toString());
                    jsonObject.put("user_email", mEmaiAddressEditText.getText().toString());
                    // A blank password is left out of the request, so no empty password is sent.
                    if (mPasswordEditText.getText().toString().trim().length() > 0) {
                        jsonObject.put("user_password", mPasswordEditText.getText().toString());
                    }
                    // user_gender is added only when Validator.checkNullString accepts the gender
                    // value.
                    if (Validator.checkNullString(mSelectedenederVal)) {
                        jsonObject.put("user_gender", mSelectedenederVal);
                    }
                    jsonObject.put("user_phone", mMobileNumberEditText.getText().toString());
                    jsonObject.put(Constant.USER_CITY, mCityEditText.getText().toString());
                    jsonObject.put(Constant.USER_BIRTHDAY, tvBirthdate.getText().toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This helper dialog is separate from mProgressDialog and is hidden in
                // onResponseReceived or cancelled in onResponseError.
                progressDialogHelper.showProgressDialog("Updating Profile");
                webServiceCaller.makeSignUpServiceCall(jsonObject.toString());
                // Login mode is set to NORMAL_SIGNUP as soon as the request is sent, before any
                // response, so later loads show the password field and skip the social picture
                // fallback.
                PreferenceStorage.saveIntPref(getActivity(), "LOGIN_MODE", Constant.NORMAL_SIGNUP);
            }
        }
        else {
            // Without a connection nothing is sent, so the dialog opened in saveUserProfile is
            // closed here before the alert.
            if (mProgressDialog != null) {
                mProgressDialog.cancel();
            }
            AlertDialogHelper.showSimpleAlertDialog(getActivity(), "No Network connection available");
        }
    }


    @Override
    public void onClick(View v) {
        // Views are dispatched by id. The gender cases also run during initView through
        // performClick.
        switch (v.getId()) {

            case R.id.men:
            {
                mSelectedenederVal = "Male";
                mMenTextView.setBackgroundResource(R.drawable.men_select);
                mFemeleTextView.setBackgroundResource(R.drawable.femel_unselect);
                break;
            }

            case R.id.femele:
            {
                mSelectedenederVal = "Female";
                mMenTextView.setBackgroundResource(R.drawable.men_unselect);
                mFemeleTextView.setBackgroundResource(R.drawable.femel_select);
                break;
            }

            case R.id.finishBtn:
            {
                 saveUserProfile();
                break;
            }

            // A click on the birthdate field opens the date picker on the date it shows.
            case R.id.birthdateEdtText: {
                // The picker defaults to today when the field is empty or cannot be parsed.
                Calendar c = Calendar.getInstance();
                String currentdate = tvBirthdate.getText().toString();
                Log.d(TAG,"current date is" +currentdate);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);
                int mYear = c.get(Calendar.YEAR);

                // For "1990-05-17" the parse gives mYear 1990, mMonth 4 (Calendar months start at
                // 0) and mDay 17. On a ParseException the values for today are kept.
                if (currentdate != null && !currentdate.isEmpty()) {
                    try {
                        Date startDate = mDateFormatter.parse(currentdate);
                        Calendar newDate = Calendar.getInstance();
                        newDate.setTime(startDate);
                        mMonth = newDate.get(Calendar.MONTH);
                        mDay = newDate.get(Calendar.DAY_OF_MONTH);
                        mYear = newDate.get(Calendar.YEAR);
                        Log.d(TAG,"month" + mMonth +"day" +mDay +"year" +mYear);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                // Date Dialog
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar newDate = Calendar.getInstance();
                        // The picker's month is 0-based like Calendar's, so it passes straight
                        // through. For example, (1990, 4, 17) is written back as "1990-05-17".
                        newDate.set(year, monthOfYear, dayOfMonth);

                        tvBirthdate.setText(mDateFormatter.format(newDate.getTime()));
                    }

                }, mYear, mMonth, mDay);
                datePickerDialog.show();

                break;
            }

        }

    }


    /**
     * Trims the fields first, then checks name, email presence, email format, mobile presence and
     * mobile format, in that order. The first failure shows one alert and returns false; city,
     * birthday and password are never checked.
     */
    private boolean validateFields() {
        trimValue();
        boolean valid = false;
        if (!Validator.checkNullString(mUserNmaeEditText.getText().toString().trim())) {
            AlertDialogHelper.showSimpleAlertDialog(getActivity(), "Enter Valid Name");
        }

        else if (!Validator.checkNullString(mEmaiAddressEditText.getText().toString().trim())) {
            AlertDialogHelper.showSimpleAlertDialog(getActivity(), getResources().getString(R.string.email_empty_str));
        }

        else if (!Validator.isEmailValid(mEmaiAddressEditText.getText().toString().trim())) {
            AlertDialogHelper.showSimpleAlertDialog(getActivity(), getResources().getString(R.string.enter_valid_email));
        }

        else if (mMobileNumberEditText.getText().toString().trim().equalsIgnoreCase("")) {
            AlertDialogHelper.showSimpleAlertDialog(getActivity(), "Enter your mobile number");
        }

        else if (!Validator.isValidMobile(mMobileNumberEditText.getText().toString()))
        {

            AlertDialogHelper.showSimpleAlertDialog(getActivity(),"Mobile Number should 10 character length");

        }

        else {
            valid = true;
        }
        return valid;
    }

    /**
     * Trim the string
     */
    private void trimValue() {
        // Trimmed text is written back into the views, so what is later sent and stored matches
        // what the user sees.
        mUserNmaeEditText.setText(mUserNmaeEditText.getText().toString().trim());
        mEmaiAddressEditText.setText(mEmaiAddressEditText.getText().toString().trim());
        mPasswordEditText.setText(mPasswordEditText.getText().toString().trim());
        mSelectedenederVal = mSelectedenederVal.trim();
        mMobileNumberEditText.setText(mMobileNumberEditText.getText().toString().trim());
        mCityEditText.setText(mCityEditText.getText().toString().trim());
        tvBirthdate.setText(tvBirthdate.getText().toString().trim());

    }


    /**
     * DialogClickListener callbacks; this screen takes no action on them.
     */
    @Override
    public void onAlertPositiveClicked(int tag) {

    }

    @Override
    public void onAlertNegativeClicked(int tag) {

    }

    /**
     * Runs only after the server reports status "1". It copies the name, email, phone, city and
     * birthday into preferences; gender and password are not stored here.
     */
    private void storeUserDetails() {
        String nameVal = mUserNmaeEditText.getText().toString();
        String emailVal = mEmaiAddressEditText.getText().toString();
        String phoneVal = mMobileNumberEditText.getText().toString();
        String cityVal = mCityEditText.getText().toString();

        String birthday = tvBirthdate.getText().toString();
            PreferenceStorage.saveUserBirthday(getActivity(), birthday);
            PreferenceStorage.saveUserCity(getActivity(), cityVal);
            PreferenceStorage.saveUserEmail(getActivity(), emailVal);
            PreferenceStorage.saveUserName(getActivity(), nameVal);
            PreferenceStorage.saveUserPhone(getActivity(), phoneVal);
    }


    @Override
    public void onResponseReceived(JSONObject response) {
        // Both progress dialogs are dismissed before anything else, even when the reply is not
        // used.
        progressDialogHelper.hideProgressDialog();
        if (mProgressDialog != null) {
            mProgressDialog.cancel();
        }
        // A reply that comes after the user left this screen has nothing left to show.
        if (getActivity() == null) {
            return;
        }
        // Only replies tagged profile_update by saveUserData are handled; any other stored value
        // is ignored.
        String events = PreferenceStorage.getStringPref(getActivity(),
                "events");

        if (events.equalsIgnoreCase("profile_update")) {
            boolean isValid = validateResponse(response);

            if (isValid) {

                // Local preferences change only after the server confirms, so a rejected update
                // leaves them as they were.
                storeUserDetails();

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                alertDialogBuilder.setTitle("Profile update Successfully");
                alertDialogBuilder.setNeutralButton("OK",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // On OK, a user not yet flagged as logged in is marked logged in and sent
                        // to LandingActivity, and the host is finished. Otherwise the dialog
                        // simply closes.
                        boolean alreadyLoggedIn = PreferenceStorage.getUserLoggedIn(getActivity());
                        if (!alreadyLoggedIn) {

                            PreferenceStorage.saveUserLoggedIn(getActivity(), true);
                            Intent intent = new Intent(getActivity(), LandingActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }
                });
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();

            } else {
                Log.d(TAG, "Error while sign In");
            }
        }
    }

    @Override
    public void onResponseError(String error) {
        if (mProgressDialog != null) {
            mProgressDialog.cancel();
        }
        // The helper dialog opened by saveUserData is cancelled along with mProgressDialog.
        progressDialogHelper.cancelProgressDialog();
        // A reply that comes after the user left this screen has nothing left to show.
        if (getActivity() == null) {
            return;
        }
        Toast.makeText(getActivity(), "Unable to update profile", Toast.LENGTH_SHORT).show();

        // As in the success path, a user not yet flagged as logged in is marked logged in and
        // moved to LandingActivity, even though the update failed.
        boolean alreadyLoggedIn = PreferenceStorage.getUserLoggedIn(getActivity());
        if (!alreadyLoggedIn) {

            PreferenceStorage.saveUserLoggedIn(getActivity(), true);
            Intent intent = new Intent(getActivity(), LandingActivity.class);
            startActivity(intent);
            getActivity().finish();
        }
    }


    /**
     * Status "1" means success. Any other status shows an alert with the default text; for status
     * "0" the server "message" is used when checkNullString accepts it. A null response, or one
     * missing "status", returns false without an alert.
     */
    private boolean validateResponse(JSONObject response) {
        boolean signInsuccess = false;
        try {
            if (response != null) {
                String status = response.getString("status");
                if (status != null) {
                    if (status.equalsIgnoreCase("1")) {
                        signInsuccess = true;
                    } else {
                        signInsuccess = false;
                        String erroMsg ="Unable to update";
                        try {
                            if (status.equalsIgnoreCase("0")) {
                                String msg = response.getString("message");
                                if (Validator.checkNullString(msg)) {
                                    erroMsg = msg;
                                }
                            }
                        } catch (Exception e) {

                        }
                        AlertDialogHelper.showSimpleAlertDialog(getActivity(), erroMsg);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return signInsuccess;
    }

    private void requestRuntimePermissions() {
        // Checks only on platforms where CommonUtils reports runtime permissions; only the write
        // permission decides whether both are requested.
        boolean useRuntimePermissions = CommonUtils.useRuntimePermissions();
        if (useRuntimePermissions) {
            int permissionStatus = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (permissionStatus != PackageManager.PERMISSION_GRANTED) {
                    Log.d(TAG,"request for permissions");
                    ActivityCompat.requestPermissions(getActivity(), PERMS_TAKE_PICTURE, PERM_PICTURE_CODE);
                }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        switch (requestCode) {
            // The result is only logged. A later openImageIntent that cannot create its folder
            // asks again.
            case PERM_PICTURE_CODE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.d(TAG,"permission granted");

                } else {
                    Log.d(TAG,"Permission denied");
                }
                return;
            }
        }
    }


    private void openImageIntent() {
        // Captured photos go to a MyDir folder under the public Pictures directory. If the folder
        // cannot be created, permissions are requested again and no chooser opens.
        File root = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "MyDir");
        if (!root.exists()) {
            if (!root.mkdirs()) {
                Log.d(TAG, "Failed to create directory for storing images");
                requestRuntimePermissions();
                return;
            }
        }
        // The camera file is named from the "user_id" string preference plus ".png", so each
        // capture replaces the previous one.
        String fname = PreferenceStorage.getStringPref(getActivity(),"user_id") + ".png";
        final File sdImageMainDirectory = new File(root.getPath() + File.separator + fname);
        outputFileUri = Uri.fromFile(sdImageMainDirectory);

        Log.d(TAG,"camera output Uri" +outputFileUri);

// Camera.
        final List<Intent> cameraIntents = new ArrayList<Intent>();
        final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        final PackageManager packageManager = getActivity().getPackageManager();
        final List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);
        // One explicit intent per camera app, each told through EXTRA_OUTPUT to write the full
        // image to outputFileUri.
        for(ResolveInfo res : listCam) {
            final String packageName = res.activityInfo.packageName;
            final Intent intent = new Intent(captureIntent);
            intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            intent.setPackage(packageName);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
            cameraIntents.add(intent);
        }

// Filesystem.
        final Intent galleryIntent = new Intent();
        // The gallery pick is the chooser's main intent, and the camera intents are added as
        // initial intents, so both appear in one list.
        galleryIntent.setType("image/*");
        galleryIntent.setAction(Intent.ACTION_PICK);

// Chooser of filesystem options.
        final Intent chooserIntent = Intent.createChooser(galleryIntent, "Select Profile Photo");

// Add the camera options.
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[cameraIntents.size()]));
        // The result returns to onActivityResult under REQUEST_IMAGE_GET.
        startActivityForResult(chooserIntent, REQUEST_IMAGE_GET);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        final Activity activity = getActivity();
        // Cancelled picks and other request codes are ignored, so earlier pick state is left as it
        // was.
        if(resultCode == Activity.RESULT_OK) {
            if(requestCode == REQUEST_IMAGE_GET) {
                Log.d(TAG, "ONActivity Result");
                final boolean isCamera;
                // Null data, or data whose action is ACTION_IMAGE_CAPTURE, is treated as a camera
                // result; a gallery result carries a content URI and no action.
                if(data == null) {
                    Log.d(TAG, "camera is true");
                    isCamera = true;
                } else {
                    final String action = data.getAction();
                    Log.d(TAG, "camera action is" + action);
                    if(action == null) {
                        isCamera = false;
                    } else {
                        isCamera = action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
                    }
                }
                Uri selectedImageUri;
                if(isCamera) {
                    Log.d(TAG, "Add to gallery");
                    // For the camera, the image is the file written to outputFileUri, and the file
                    // is announced to the media scanner.
                    selectedImageUri = outputFileUri;
                    mActualFilePath = outputFileUri.getPath();
                    this.galleryAddPic(selectedImageUri);

                } else {
                    selectedImageUri = data == null ? null : data.getData();
                    // For the gallery, the URI is resolved to a file path, which may be null;
                    // saveUserProfile then falls back to the mSelectedImageUri branch.
                    mActualFilePath = this.getRealPathFromURI(activity, selectedImageUri);
                    Log.d(TAG, "path to image is" + mActualFilePath);
                }

                Log.d(TAG, "image Uri is" + selectedImageUri);
                // setPic runs only when there is a URI to read from.
                if (selectedImageUri != null ) {
                    Log.d(TAG, "image URI is" + selectedImageUri);
                    setPic(selectedImageUri);
                }

            }
        }
    }

    private void galleryAddPic(Uri urirequest) {
        // The scan broadcast lets gallery apps see the newly captured file.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(urirequest.getPath());
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        getActivity().sendBroadcast(mediaScanIntent);
    }

    /**
     * Queries the media DATA column for the URI and reads the first row. The cursor is closed in
     * finally. Any exception gives null plus a toast, and a null cursor also gives null.
     */
    public String getRealPathFromURI(Context context, Uri contentUri) {
        String res = null;
        try {
            try {
                String[] proj = { MediaStore.Images.Media.DATA };
                CursorLoader loader = new CursorLoader(context, contentUri, proj, null, null, null);
                Cursor cursor = loader.loadInBackground();
                if (cursor != null) {
                    try {
                        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        cursor.moveToFirst();
                        res = cursor.getString(column_index);
                    } finally {
                        cursor.close();
                    }
                } else {
                    Log.d(TAG, "cursor is null");
                }
            } catch (Exception e) {
                res = null;
                Toast.makeText(getActivity(), "Was unable to save  image", Toast.LENGTH_SHORT).show();
            }
        }
        catch (Throwable e) {
        }
        return res;
    }

    private void setPic(Uri selectedImageUri) {
        // Get the dimensions of the View
        int targetW = mProfileImage.getWidth();
        int targetH = mProfileImage.getHeight();

// Get the dimensions of the bitmap
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        bmOptions.inJustDecodeBounds = true;

        try {
            InputStream bounds = getActivity().getContentResolver().openInputStream(selectedImageUri);
            BitmapFactory.decodeStream(bounds, null, bmOptions);
            bounds.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        int photoW = bmOptions.outWidth;
        int photoH = bmOptions.outHeight;

// Determine how much to scale down the image
        int scaleFactor = Math.min(photoW/targetW, photoH/targetH);

// Decode the image file into a Bitmap sized to fill the view
        bmOptions.inJustDecodeBounds = false;
        bmOptions.inSampleSize = scaleFactor;
        bmOptions.inPurgeable = true;
        // The URI is recorded before the pixel decode, so it is set even if that decode fails.
        mSelectedImageUri = selectedImageUri;

        try {
            InputStream pixels = getActivity().getContentResolver().openInputStream(selectedImageUri);
            Bitmap bitmap = BitmapFactory.decodeStream(pixels, null, bmOptions);
            pixels.close();
            // This displayed bitmap is what every upload path later reads back from the view.
            mProfileImage.setImageBitmap(bitmap);
            mCurrentUserImageBitmap = bitmap;
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onUploadSuccesful(String result) {
        // On success, the picture URL is saved, and the host is told if it implements
        // OnProfileImageUpdated. A host that does not implement it fails the cast inside the try
        // and is only logged.
        if (mProgressDialog != null) {
            mProgressDialog.cancel();
        }
        if (result != null) {
            String url= "https://media-host.example/app/uploads/"+result;
            Log.d(TAG,"Profile pic url" +url);
            PreferenceStorage.saveProfilePic(getActivity(),url);
            try {
                OnProfileImageUpdated imageUpdatedListener = (OnProfileImageUpdated) getActivity();
                if (imageUpdatedListener != null) {
                    imageUpdatedListener.onImageUpdated();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Pick state is cleared so the next finish click does not upload the same image again;
        // then the profile fields are sent.
        mSelectedImageUri = null;
        mActualFilePath = null;
        saveUserData();
    }

    @Override
    public void onUploadFailed(String error) {
        // On failure the pick state is kept, so the next finish click tries the upload again. The
        // profile fields are still sent now.
        if (mProgressDialog != null) {
            mProgressDialog.cancel();
        }
        saveUserData();
    }


}
