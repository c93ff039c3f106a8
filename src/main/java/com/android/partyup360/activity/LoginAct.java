/*
 * Signs a user in by email and password or through Facebook, and starts Google sign-in, then sends
 * the user to the next screen. Both the email and the Facebook paths build a JSON body with
 * func_name "login" and send it through webServiceCaller. The reply comes back to
 * onResponseReceived or onResponseError, which are registered in onCreate. onResponseReceived
 * checks the status, copies each usable user field into PreferenceStorage, and opens
 * LandingActivity when a phone number came back, otherwise ProfileAct. defaultPassword carries the
 * password from the request to the reply, and mFacebookFlag and mGoogleFlag tell onActivityResult
 * which sign-in flow returned.
 */
package com.android.partyup360.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.partyup360.R;
import com.android.partyup360.helper.AlertDialogHelper;
import com.android.partyup360.helper.ProgressDialogHelper;
import com.android.partyup360.interfaces.DialogClickListener;
import com.android.partyup360.logger.Logger;
import com.android.partyup360.servicehelpers.PartyUpWebServiceHelper;
import com.android.partyup360.servicehelpers.WebServiceCaller;
import com.android.partyup360.serviceinterfaces.IServiceListener;
import com.android.partyup360.serviceinterfaces.ISignUpServiceListener;
import com.android.partyup360.utils.CommonUtils;
import com.android.partyup360.utils.Constant;
import com.android.partyup360.utils.PreferenceStorage;
import com.android.partyup360.utils.Validator;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginAct extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, View.OnClickListener,
        ISignUpServiceListener, DialogClickListener {

    /**
     * Request code given to startActivityForResult for Google sign-in; onActivityResult does not
     * compare it and relies on mFacebookFlag and mGoogleFlag instead.
     */
    private static final int RC_SIGN_IN = 0;
    private EditText edtemail, edtpassword;
    private Button mFacebookLoginButton;
    private Button btnloginnow;
    /**
     * Created in onCreate and created again in facebookLogin, so the instance registered with
     * LoginManager is the second one; onActivityResult forwards every result to it so the Facebook
     * callback can fire.
     */
    CallbackManager mCallbackManager;
    private ProgressDialogHelper progressDialogHelper;
    private WebServiceCaller webServiceCaller;
    private String TAG = "LoginAct";
    /**
     * Set just before each login request and read by onResponseReceived to store the password. For
     * email login it holds the typed password; for Facebook it holds the profile name with spaces
     * removed.
     */
    private String defaultPassword = "";
    private Button mGooglePlusLoginButton;
    /**
     * Both start false in onCreate. A Facebook click sets mFacebookFlag but leaves mGoogleFlag as
     * it was; a Google click sets mGoogleFlag and clears mFacebookFlag.
     */
    private Boolean mFacebookFlag, mGoogleFlag;
    /**
     * Progress dialog for Google sign-in only: googlePlusLogin shows it and onActivityResult
     * dismisses it.
     */
    ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before any content is set, so it comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getSupportActionBar().hide();
        super.onCreate(savedInstanceState);
        // The SDK is initialised before the LoginManager and GraphRequest calls that facebookLogin
        // and onClick make.
        FacebookSdk.sdkInitialize(getApplicationContext());
        mCallbackManager = CallbackManager.Factory.create();
        setContentView(R.layout.activity_login);
        webServiceCaller = new WebServiceCaller(this);
        // Routes the server reply for both the email and the Facebook login to onResponseReceived
        // or onResponseError in this activity.
        webServiceCaller.setSignUpServiceListener(this);
        progressDialogHelper = new ProgressDialogHelper(this);
        // These are Boolean objects, so they must be set here: onActivityResult unboxes
        // mFacebookFlag, and a null value would throw.
        mFacebookFlag = false;
        mGoogleFlag = false;
        // Finds the views, attaches the click handlers, builds the Google client and registers the
        // Facebook callback.
        intiView();
    }

    LoginButton loginButtonfb;
    GoogleApiClient mGoogleApiClient;


    private void intiView() {
        edtemail = (EditText) findViewById(R.id.edtemail_login);
        edtpassword = (EditText) findViewById(R.id.edtpassword_signup);
        loginButtonfb = (LoginButton) findViewById(R.id.facebklogin_button);
        mGooglePlusLoginButton = (Button) findViewById(R.id.googleLogin);
        pd = new ProgressDialog(this);
        findViewById(R.id.btnlogin_login).setOnClickListener(this);
        // Clicking this view starts Facebook login through LoginManager in onClick; the result
        // reaches the callback registered in facebookLogin.
        findViewById(R.id.facebookLogin).setOnClickListener(this);
        mGooglePlusLoginButton.setOnClickListener(this);
        // Both sign-up labels open SignUpAct and finish this activity, so Back from sign-up does
        // not return here.
        findViewById(R.id.dont_have_account_label).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentRegister = new Intent(LoginAct.this, SignUpAct.class);
                startActivity(intentRegister);
                overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
                finish();
            }
        });
        findViewById(R.id.signup_label).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentRegister = new Intent(LoginAct.this, SignUpAct.class);
                startActivity(intentRegister);
                overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
                finish();
            }
        });
        btnloginnow = (Button) findViewById(R.id.btnlogin_login);
        btnloginnow.setOnClickListener(this);
        TextView forgotPwd = (TextView) findViewById(R.id.forgot_pwd_label);
        forgotPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same email checks as validateFields, without the password check. Only an email
                // that is present and well formed is sent in a forgot_password request.
                if (!Validator.checkNullString(edtemail.getText().toString().trim())) {
                    AlertDialogHelper.showSimpleAlertDialog(LoginAct.this, getResources().getString(R.string.email_empty_str));
                } else if (!Validator.isEmailValid(edtemail.getText().toString().trim())) {
                    AlertDialogHelper.showSimpleAlertDialog(LoginAct.this, getResources().getString(R.string.enter_valid_email));
                } else {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        Log.d(TAG, "Sending Password Request");
                        jsonObject.put("func_name", "forgot_password");
                        jsonObject.put("user_email", edtemail.getText().toString().trim());
                        progressDialogHelper.showProgressDialog(getString(R.string.progress_loading));
                        // Uses PartyUpWebServiceHelper directly rather than webServiceCaller, so
                        // this reply never reaches onResponseReceived and no screen change
                        // follows.
                        PartyUpWebServiceHelper.getInstance().executePostWebRequest(jsonObject, new IServiceListener() {
                            @Override
                            public void onSuccess(int code, Object obj) {
                                Log.d(TAG, "Response is" + obj.toString());
                                progressDialogHelper.hideProgressDialog();
                                JSONObject response = (JSONObject) obj;
                                try {
                                    // Status "1" and any other status both show the server's
                                    // "message". If that key is missing, getString throws, the
                                    // JSONException is only printed, and no alert appears.
                                    if (response.getString("status").equalsIgnoreCase("1")) {
                                        String msg = response.getString("message");

                                        AlertDialogHelper.showSimpleAlertDialog(LoginAct.this, msg);
                                    } else {
                                        AlertDialogHelper.showSimpleAlertDialog(LoginAct.this, response.getString("message"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(String erorr) {
                                progressDialogHelper.hideProgressDialog();
                                Toast.makeText(LoginAct.this, "Unable to send the password", Toast.LENGTH_SHORT).show();
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        // enableAutoManage ties connecting and disconnecting the client to this activity's
        // lifecycle and sends connection failures to onConnectionFailed.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
        facebookLogin();
    }

    /**
     * Registers the one Facebook login callback. On success it fetches the user's profile from the
     * Graph API, stores profile fields locally, and sends a login request built from the profile.
     */
    private void facebookLogin() {
        mCallbackManager = CallbackManager.Factory.create();

        LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(final LoginResult loginResult) {
                Logger.e(TAG, "fb login-- " + loginResult.toString());
                // The "me" request only runs when executeAsync is called below, after the fields
                // parameter has been set.
                GraphRequest request = GraphRequest.newMeRequest(
                        loginResult.getAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject me, GraphResponse response) {
                                // When the Graph response has an error, nothing is shown and no
                                // login request is sent. Any progress dialog that is showing stays
                                // visible.
                                if (response.getError() != null) {
                                } else {
                                    Log.e(TAG, "facebook response : " + me.toString());

                                    // getting the emailId, id, name
                                    String email = me.optString("email");
                                    // optString returns an empty string when a field is absent,
                                    // never null. So the null checks below always pass, and an
                                    // absent gender or birthday is saved as "".
                                    String id = me.optString("id");
                                    String name = me.optString("name");
                                    String gender = me.optString("gender");
                                    String birthday = me.optString("birthday");
                                    Log.e(TAG, "facebook gender" + gender + "birthday" + birthday);

                                    //save email id and name in shared preference
                                    PreferenceStorage.saveUserEmail(LoginAct.this, email);
                                    PreferenceStorage.saveUserName(LoginAct.this, name);
                                    // The picture URL is built from the Facebook id alone and
                                    // saved as the social profile picture; it is not fetched here.
                                    String url = "https://graph.facebook.com/" + id + "/picture?type=large";
                                    Log.e(TAG, "facebook birthday" + birthday);

                                    PreferenceStorage.saveSocialNetworkProfilePic(LoginAct.this, url);

                                    if (gender != null) {
                                        PreferenceStorage.saveUserGender(LoginAct.this, gender);
                                    }
                                    if (birthday != null) {
                                        PreferenceStorage.saveUserBirthday(LoginAct.this, birthday);
                                    }
                                    JSONObject jsonObject = new JSONObject();
                                    Log.d(TAG, "Received Facebook profile" + me.toString());
                                    try {

                                        jsonObject.put("func_name", "login");
                                        jsonObject.put("user_email", email);
                                        jsonObject.put("facebook_id", id);
                                        // The password sent is the name without spaces, for
                                        // example "First Last" becomes "FirstLast". It is also
                                        // kept in defaultPassword, which onResponseReceived
                                        // stores.
                                        String newPass = name.replaceAll(" ", "");
                                        jsonObject.put("user_password", newPass);
                                        defaultPassword = newPass;
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // The request is sent even if one of the put calls failed, in
                                    // which case the body is missing the later keys.
                                    progressDialogHelper.showProgressDialog(getString(R.string.progress_loading));
                                    webServiceCaller.makeSignUpServiceCall(jsonObject.toString());
                                    // The login mode is saved as soon as the request is sent,
                                    // before any reply. onResponseReceived reads it to decide on a
                                    // fallback picture URL.
                                    PreferenceStorage.saveLoginMode(LoginAct.this, Constant.FACEBOOK_LOGIN);
                                }
                            }
                        });
                // set facebook parameters for request
                Bundle parameters = new Bundle();
                parameters.putString("fields", "id,email,name,link,birthday,gender");
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException exception) {
                // Only this error path hides the progress dialog; onCancel leaves everything as it
                // is.
                Toast.makeText(LoginAct.this, "Unale to login to Facebook account", Toast.LENGTH_SHORT).show();
                progressDialogHelper.hideProgressDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Handles the email login, Facebook and Google buttons. The sign-up and forgot-password
        // labels have their own listeners.
        switch (v.getId()) {
            case R.id.btnlogin_login:
                // Checks the network first, then the fields. Only when both pass is a login
                // request sent, with the progress dialog shown until onResponseReceived or
                // onResponseError hides it.
                if (CommonUtils.isNetworkAvailable(this)) {
                    if (validateFields()) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            Log.d(TAG, "Sending Login Request");
                            jsonObject.put("func_name", "login");
                            jsonObject.put("user_email", edtemail.getText().toString().trim());
                            // The email is trimmed but the password is sent exactly as typed, and
                            // the same untrimmed text is kept in defaultPassword.
                            jsonObject.put("user_password", edtpassword.getText().toString());
                            defaultPassword = edtpassword.getText().toString();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        progressDialogHelper.showProgressDialog(getString(R.string.progress_loading));
                        webServiceCaller.makeSignUpServiceCall(jsonObject.toString());
                        // NORMAL_SIGNUP mode lets onResponseReceived build a fallback profile
                        // picture URL when the server returns no image.
                        PreferenceStorage.saveLoginMode(this, Constant.NORMAL_SIGNUP);
                    }
                    break;
                } else {
                    AlertDialogHelper.showSimpleAlertDialog(this, "No Network connection available");
                }
                break;

            case R.id.facebookLogin:
                mFacebookFlag = true;
                // Login with these read permissions returns through onActivityResult, which passes
                // the result to mCallbackManager and on to the callback in facebookLogin.
                LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "user_friends", "email"));
                break;
            case R.id.googleLogin:
                mGoogleFlag = true;
                mFacebookFlag = false;
                googlePlusLogin();
                break;

        }
    }


    /**
     * Shows the progress dialog and launches the Google sign-in screen; onActivityResult dismisses
     * the dialog when that screen returns.
     */
    private void googlePlusLogin() {
        pd.show();
        pd.setMessage("Please Wait");

        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
    }

    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);

    }

    /**
     * Every result goes to the Facebook CallbackManager first. With RESULT_OK and mFacebookFlag
     * false, a pending Google flow is parsed; otherwise a failure toast is shown. For example,
     * after a Google click with RESULT_OK, mGoogleFlag is true, so handleSignInResult runs. After
     * a Facebook click, mFacebookFlag is true, so the Google branch is skipped.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mCallbackManager.onActivityResult(requestCode, resultCode, data);


        if (resultCode == Activity.RESULT_OK) {
            if (!mFacebookFlag) {
                if (mGoogleFlag) {
                    pd.dismiss();
                    GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                    handleSignInResult(result);
                } else {
                    Toast.makeText(LoginAct.this, "Google Login Not Scuccess", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (mGoogleFlag) {
            // A cancelled or failed Google screen only dismisses the progress dialog.
            pd.dismiss();
        }

    }

    /**
     * On success it shows a toast with the Google account id. A failed result shows nothing, and
     * neither case sends a request or saves anything.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        if (result.isSuccess()) {
            // Signed in successfully
            GoogleSignInAccount acct = result.getSignInAccount();
            Toast.makeText(LoginAct.this, "Google Login Scuccess" + acct.getId(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onAlertPositiveClicked(int fromWhichActivity) {

    }

    @Override
    public void onAlertNegativeClicked(int fromWhichActivity) {

    }

    /**
     * The progress dialog is hidden first so it closes whatever the status is. Each getString
     * below throws when its key is missing, which skips the remaining fields. Navigation still
     * happens after the catch, as long as validateResponse passed.
     */
    @Override
    public void onResponseReceived(JSONObject responseObj) {
        progressDialogHelper.hideProgressDialog();
        Log.e("loginresonce", "loginresonce :   userdetails");
        boolean mAlreadyLoggedIn = false;
        if (validateResponse(responseObj)) {
            try {
                // getJSONObject throws rather than returning null when "userdetails" is absent, so
                // the null check below only guards a present object.
                JSONObject userDetails = responseObj.getJSONObject("userdetails");

                if (userDetails != null) {
                    String muser_id = userDetails.getString("user_id");

                    // The server may send the literal text "null", so that text, an empty string
                    // and null are all treated as no value.
                    if (muser_id != null && !muser_id.isEmpty() && !muser_id.equalsIgnoreCase("null")) {
                        // The id is written both under the generic "user_id" key and through
                        // saveUserId.
                        PreferenceStorage.saveStringPref(this, "user_id", muser_id);
                        PreferenceStorage.saveUserId(this, muser_id);
                    }
                    String user_name = userDetails.getString("user_name");
                    if (user_name != null && !user_name.isEmpty() && !user_name.equalsIgnoreCase("null")) {
                        PreferenceStorage.saveUserName(this, user_name);
                    }
                    String userEmail = userDetails.getString("user_email");
                    if (userEmail != null && !userEmail.isEmpty() && !userEmail.equalsIgnoreCase("null")) {
                        PreferenceStorage.saveUserEmail(this, userEmail);
                    }
                    String user_password = userDetails.getString("user_password");
                    if (user_password != null && !user_password.isEmpty() && !user_password.equalsIgnoreCase("null")) {
                        // When the server returns any usable password, the value stored is
                        // defaultPassword, the one this activity sent, not the server's value.
                        PreferenceStorage.savePassword(this, defaultPassword);
                    }
                    String gender = userDetails.getString("user_gender");
                    if (gender != null && !gender.isEmpty() && !gender.equalsIgnoreCase("null")) {
                        PreferenceStorage.saveUserGender(this, gender);
                    }
                    String birthday = userDetails.getString("user_birthday");
                    if (birthday != null && !birthday.isEmpty() && !birthday.equalsIgnoreCase("null")) {
                        PreferenceStorage.saveUserBirthday(this, birthday);
                    }
                    String city = userDetails.getString("user_city");
                    // A city of "0" is also treated as unset, on top of empty and "null".
                    if (city != null && !city.isEmpty() && !city.equalsIgnoreCase("0") && !city.equalsIgnoreCase("null")) {
                        PreferenceStorage.saveUserCity(this, city);
                    }
                    String userImageUrl = userDetails.getString("user_image");
                    if (userImageUrl != null && !userImageUrl.isEmpty() && !userImageUrl.equalsIgnoreCase("null")) {
                        PreferenceStorage.saveProfilePic(this, userImageUrl);
                    } else {
                        // With no image from the server, a fallback URL built from the user id is
                        // saved, but only for the email login mode. Facebook users keep the
                        // picture URL saved during the Facebook flow.
                        int loginmode = PreferenceStorage.getLoginMode(this);
                        if (loginmode == Constant.NORMAL_SIGNUP) {
                            if (muser_id != null) {
                                String url = "https://media-host.example/files/uploads/" + muser_id + ".png";
                                PreferenceStorage.saveProfilePic(this, url);
                            }
                        }
                    }
                    String phone = userDetails.getString("user_phone");
                    if (phone != null && !phone.isEmpty() && !phone.equalsIgnoreCase("null")) {
                        PreferenceStorage.saveUserPhone(this, phone);
                        // A usable phone number is what marks the user as logged in and sends them
                        // to LandingActivity. Without one, mAlreadyLoggedIn stays false and
                        // ProfileAct opens.
                        mAlreadyLoggedIn = true;
                        PreferenceStorage.saveUserLoggedIn(this, true);
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Intent intent;
            if (mAlreadyLoggedIn) {
                intent = new Intent(this, LandingActivity.class);
            } else {
                intent = new Intent(this, ProfileAct.class);
            }
            // These flags clear the task, so Back from the next screen does not return to login.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else {
            // Any alert for a failed status has already been shown by validateResponse.
            Log.d(TAG, "Error while sign In");
        }
    }

    @Override
    public void onResponseError(String errorMsg) {
        progressDialogHelper.hideProgressDialog();
        // onResponseError only shows a toast. No preference is cleared, so a login mode saved
        // before the request stays in place.
        Toast.makeText(LoginAct.this, "Unable to Login", Toast.LENGTH_SHORT).show();
    }

    /**
     * Checks the fields in order: email present, email well formed, password present. It shows the
     * alert for the first check that fails and returns true only when all three pass.
     */
    private boolean validateFields() {
        boolean flag = false;
        if (!Validator.checkNullString(edtemail.getText().toString().trim())) {
            AlertDialogHelper.showSimpleAlertDialog(this, getResources().getString(R.string.email_empty_str));
        } else if (!Validator.isEmailValid(edtemail.getText().toString().trim())) {
            AlertDialogHelper.showSimpleAlertDialog(this, getResources().getString(R.string.enter_valid_email));
        } else if (!Validator.checkNullString(edtpassword.getText().toString())) {
            AlertDialogHelper.showSimpleAlertDialog(this, getResources().getString(R.string.enter_password));
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * Returns true only for status "1". For any other status it shows an alert with the server's
     * message when the status is "0" and the message is non-empty, and "Incorrect Details"
     * otherwise. A null response, or one without "status", returns false with no alert, because
     * the JSONException is only printed.
     */
    private boolean validateResponse(JSONObject responseObj) {
        boolean resolt = false;
        try {
            if (responseObj != null) {
                String status = responseObj.getString("status");
                if (status != null) {
                    if (status.equalsIgnoreCase("1")) {
                        resolt = true;
                    } else {
                        String erroMsg = "Incorrect Details";
                        try {
                            if (status.equalsIgnoreCase("0")) {
                                String msg = responseObj.getString("message");
                                if (Validator.checkNullString(msg)) {
                                    erroMsg = msg;
                                }

                            }
                        } catch (Exception e) {
                        }

                        AlertDialogHelper.showSimpleAlertDialog(this, erroMsg);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resolt;
    }

    private void getKeyHash() {
        PackageInfo info;
        try {
            info = getPackageManager().getPackageInfo("com.android.partyup360", PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.e("KeyHash:", "KeyHash : " + Base64.encodeToString(md.digest(), Base64.DEFAULT));

            }
        } catch (PackageManager.NameNotFoundException e1) {
        } catch (NoSuchAlgorithmException e) {
        }

    }
}
