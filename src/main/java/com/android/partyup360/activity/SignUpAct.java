/*
 * Runs email sign-up: checks three fields, sends a signup request through WebServiceCaller and, on
 * a successful reply, stores the returned user details and opens ProfileAct as a fresh task.
 * iniView registers the activity as the caller's sign-up listener, so replies arrive in
 * onResponseReceived or onResponseError. The typed password is kept in defaultPassword between the
 * click and the reply, because the reply handler stores that value rather than the server's. A
 * progress dialog shown before the request is hidden in both reply handlers.
 */
package com.android.partyup360.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.partyup360.R;
import com.android.partyup360.helper.AlertDialogHelper;
import com.android.partyup360.helper.ProgressDialogHelper;
import com.android.partyup360.interfaces.DialogClickListener;
import com.android.partyup360.servicehelpers.WebServiceCaller;
import com.android.partyup360.serviceinterfaces.ISignUpServiceListener;
import com.android.partyup360.utils.CommonUtils;
import com.android.partyup360.utils.Constant;
import com.android.partyup360.utils.PreferenceStorage;
import com.android.partyup360.utils.Validator;

import org.json.JSONException;
import org.json.JSONObject;

public class SignUpAct extends AppCompatActivity implements View.OnClickListener, ISignUpServiceListener , DialogClickListener {

    private Button btnsignup;
    private EditText edtemail;
    private EditText edtpass;
    private EditText edtRepass;
    private String TAG = "SignUpAct";
    private WebServiceCaller webServiceCaller;
    private ProgressDialogHelper progressDialogHelper;
    /**
     * Filled on each sign-up click; empty until the first one.
     */
    private String defaultPassword = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getSupportActionBar().hide();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        iniView();
    }

    private void iniView() {

        webServiceCaller = new WebServiceCaller(this);
        // Registers this activity so sign-up replies come back to onResponseReceived and
        // onResponseError.
        webServiceCaller.setSignUpServiceListener(this);
        progressDialogHelper = new ProgressDialogHelper(this);
        btnsignup = (Button) findViewById(R.id.btnsignup);
        btnsignup.setOnClickListener(this);
        edtemail = (EditText) findViewById(R.id.edtemail_signup);
        edtpass = (EditText) findViewById(R.id.edtpassword_signup);
        edtRepass = (EditText) findViewById(R.id.edtreenterpassword_signup);

        Button haveAccount = (Button) findViewById(R.id.btnhave_account__signup);
        haveAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to the login screen and finishes this one, so back does not return
                // here.
                Intent intent = new Intent(SignUpAct.this, LoginAct.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnsignup:
                // With no network only an alert is shown; nothing is sent or saved.
                if (CommonUtils.isNetworkAvailable(this)) { // check for network
                    if (validateFields()) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("func_name", "signup");
                            jsonObject.put("user_email", edtemail.getText().toString().trim());
                            // The email is trimmed but the password is sent exactly as typed,
                            // spaces included.
                            jsonObject.put("user_password", edtpass.getText().toString());
                            defaultPassword = edtpass.getText().toString();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Shown before the call; both reply handlers hide it.
                        progressDialogHelper.showProgressDialog(getString(R.string.progress_loading));
                        webServiceCaller.makeSignUpServiceCall(jsonObject.toString());
                        // Written as soon as the request is sent, before any reply, so a failed
                        // sign-up still leaves the login mode set and the user marked as not
                        // logged in.
                        PreferenceStorage.saveIntPref(this, "LOGIN_MODE", Constant.NORMAL_SIGNUP);
                        PreferenceStorage.saveUserLoggedIn(this, false);
                    }

                } else {
                    AlertDialogHelper.showSimpleAlertDialog(this, "No Network connection available");
                }

                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure, each showing one alert, so the user sees
     * one problem at a time. For example, a valid email with an empty password stops at the
     * password check, and the two passwords are compared only after both pass their own checks.
     * Returns true only when every check passes.
     */
    private boolean validateFields() {
        boolean valid = false;
        if (!Validator.checkNullString(edtemail.getText().toString().trim())) {
            AlertDialogHelper.showSimpleAlertDialog(this, getResources().getString(R.string.email_empty_str));
        } else if (!Validator.isEmailValid(edtemail.getText().toString().trim())) {
            AlertDialogHelper.showSimpleAlertDialog(this, getResources().getString(R.string.enter_valid_email));
        }else if (!Validator.checkNullString(edtpass.getText().toString())) {
            AlertDialogHelper.showSimpleAlertDialog(this, getResources().getString(R.string.enter_password));
        } else if (!Validator.checkStringMinLength(6,
                edtpass.getText().toString())) {
            AlertDialogHelper.showSimpleAlertDialog(this,
                    "Password length must be atleast 6 characters");
        }
        else if (!Validator.checkNullString(edtRepass.getText().toString())) {
            AlertDialogHelper.showSimpleAlertDialog(this, getResources().getString(R.string.enter_password));
        }
        else if(!edtpass.getText().toString().equals(edtRepass.getText().toString()))
        {

            // Compared exactly, so a trailing space in only one field makes them differ.
            AlertDialogHelper.showSimpleAlertDialog(this, "Enter Matching Passwords");
        }
        else {
            valid = true;
        }

        return valid;
    }

    @Override
    public void onAlertPositiveClicked(int tag) {

    }

    @Override
    public void onAlertNegativeClicked(int tag) {

    }

    @Override
    public void onResponseReceived(JSONObject response) {
        // Hidden first so the dialog closes whether the reply is accepted or not.
        progressDialogHelper.hideProgressDialog();
        if (validateResponse(response)) {

            //get user id and save it
            try {
                // org.json throws rather than returning null when a key is missing, so a reply
                // lacking userdetails or any field below jumps to the catch and skips the later
                // saves; the move to ProfileAct after the try still runs.
                JSONObject userData = response.getJSONObject("userdetails");
                if(userData != null) {
                    String muser_id = userData.getString("user_id");
                    // The literal text "null" is rejected too, so a JSON null id is not stored.
                    if(muser_id != null && !muser_id.isEmpty() && !muser_id.equalsIgnoreCase("null"))
                    {
                        PreferenceStorage.saveStringPref(this , "user_id" , muser_id);
                        PreferenceStorage.saveUserId(this , muser_id);
                    }

                    String userEmail = userData.getString("user_email");
                    if(userEmail != null && !userEmail.isEmpty() && !userEmail.equalsIgnoreCase("null"))
                    {
                        PreferenceStorage.saveUserEmail( this , userEmail);
                    }

                    String user_password = userData.getString("user_password");
                    // The server's password only decides whether anything is stored; the value
                    // saved is the one typed in this session.
                    if(user_password != null && !user_password.isEmpty() && !user_password.equalsIgnoreCase("null"))
                    {
                        PreferenceStorage.savePassword(this , defaultPassword);
                    }
                    PreferenceStorage.saveLoginMode(this , Constant.NORMAL_SIGNUP);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Intent intent = new Intent(this, ProfileAct.class);
            // Clearing the task leaves ProfileAct as the only screen, so back does not lead to
            // sign-up.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
        else
        {
            // validateResponse has already shown any alert for the failure, so this only logs.
            Log.d(TAG , "Error while sign In");
        }
    }

    @Override
    public void onResponseError(String error) {
        if (null != progressDialogHelper) {
            progressDialogHelper.hideProgressDialog();
        }
        Toast.makeText(this , "Unable to SIgn Up" , Toast.LENGTH_SHORT).show();
    }

    /**
     * Validates Server Response for sign-up call
     *
     * @param response response required to be validated.
     */
    private boolean validateResponse(JSONObject response) {
        // Returns true only when status is "1". Any other status shows an alert reading "Incorrect
        // Details", replaced by the server's message when status is "0" and that message passes
        // Validator.checkNullString. A null response or a missing status key returns false with no
        // alert.
        boolean signInsuccess = false;
        try {

            if (response != null) {
                String status = response.getString("status");
                if (status != null) {
                    if (status.equalsIgnoreCase("1")) {
                        signInsuccess = true;
                    }
                    else {
                        signInsuccess = false;
                        String erroMsg = "Incorrect Details";
                        // A missing message key is swallowed here so the default text is still
                        // shown.
                        try {
                            if (status.equalsIgnoreCase("0")) {
                                String msg = response.getString("message");
                                if (Validator.checkNullString(msg))
                                    erroMsg = msg;
                            }
                        }
                        catch (Exception exp) {

                        }
                        AlertDialogHelper.showSimpleAlertDialog(this, erroMsg);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return signInsuccess;
    }
}
