package com.android.partyup360;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.android.partyup360.activity.LoginAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginValidationTest {

    @Test
    public void emptyAndMalformedEmailShowTheirAlertAndSendNothing() {
        LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().get();
        login.findViewById(R.id.btnlogin_login).performClick();
        assertEquals(login.getString(R.string.email_empty_str), alertMessage());

        ((EditText) login.findViewById(R.id.edtemail_login)).setText("not-an-email");
        ((EditText) login.findViewById(R.id.edtpassword_signup)).setText("secret1");
        login.findViewById(R.id.btnlogin_login).performClick();
        assertEquals(login.getString(R.string.enter_valid_email), alertMessage());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!login.isFinishing());
    }

    private static String alertMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
