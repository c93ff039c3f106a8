/*
 * Checks the login activity. The tests cover form validation, a wrong password, where a successful
 * login leads, what is stored in PreferenceStorage, forgot-password with and without a server, and
 * that the Facebook and Google buttons sign nobody in. logIn builds a fresh LoginAct for each
 * login, so each finish and next started activity belongs to that login alone.
 */
package com.android.partyup360;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.android.partyup360.activity.LandingActivity;
import com.android.partyup360.activity.LoginAct;
import com.android.partyup360.activity.ProfileAct;
import com.android.partyup360.utils.PreferenceStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppFixture {

    @Test
    public void emptyAndMalformedEmailShowTheirAlertAndSendNothing() {
        LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().get();
        // An empty form alerts with the email-empty string.
        login.findViewById(R.id.btnlogin_login).performClick();
        assertEquals(login.getString(R.string.email_empty_str), alertMessage());

        type(login, "not-an-email", "secret1");
        assertEquals(login.getString(R.string.enter_valid_email), alertMessage());
        // A malformed address starts no activity and stores no user id, which stays the empty
        // string.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", PreferenceStorage.getUserId(login));
    }

    @Test
    public void loginOpensLandingWithAPhoneAndProfileWithout() throws Exception {
        user("Ann", "ann@example.com", "2125550101");
        // The second account is signed up with only an email and a password, with no name or
        // phone.
        api("{func_name:'signup',user_email:'bob@example.com',user_password:'secret1'}");

        LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().get();
        // A wrong password is refused with an alert.
        type(login, "ann@example.com", "wrong-password");
        awaitAlert("Wrong email or password");

        // An account with a phone goes to the landing screen, and its name, phone, logged-in flag
        // and login mode 2 are stored.
        assertEquals(LandingActivity.class.getName(), logIn("ann@example.com").getComponent().getClassName());
        assertEquals("Ann", PreferenceStorage.getUserName(login));
        assertEquals("2125550101", PreferenceStorage.getUserPhone(login));
        assertTrue(PreferenceStorage.getUserLoggedIn(login));
        assertEquals(2, PreferenceStorage.getLoginMode(login));

        // An account without a phone goes to the profile screen. "2" is its id as the second
        // account created on the server.
        assertEquals(ProfileAct.class.getName(), logIn("bob@example.com").getComponent().getClassName());
        assertEquals("2", PreferenceStorage.getUserId(login));
    }

    @Test
    public void forgotPasswordTellsWhereTheNewPasswordWent() throws Exception {
        user("Ann", "ann@example.com", "2125550101");
        LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().get();
        ((EditText) login.findViewById(R.id.edtemail_login)).setText("ann@example.com");
        // Forgot-password reads the address from the email field set just above.
        login.findViewById(R.id.forgot_pwd_label).performClick();
        awaitAlert("A new password was sent to ann@example.com");

        // With the server gone, the wait ends and the user is told.
        server.stop();
        login.findViewById(R.id.forgot_pwd_label).performClick();
        waitUntil(() -> "Unable to send the password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(progressShowing());
    }

    @Test
    public void facebookAndGoogleSignNobodyIn() throws Exception {
        LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().get();
        // The toast text is matched exactly as the activity shows it.
        login.findViewById(R.id.facebookLogin).performClick();
        assertEquals("Unale to login to Facebook account", ShadowToast.getTextOfLatestToast());

        login.findViewById(R.id.googleLogin).performClick();
        Intent signIn = shadowOf(login).getNextStartedActivity();
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", signIn.getAction());
        // An OK result with an empty intent carries no account, so no user id is stored and no
        // activity is started.
        shadowOf(login).receiveResult(signIn, Activity.RESULT_OK, new Intent());
        // Google's answer is read after a Facebook try too, and its wait ends.
        assertFalse(progressShowing());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", PreferenceStorage.getUserId(login));
        // The login activity stays open after both attempts.
        assertTrue(!login.isFinishing());
    }

    private Intent logIn(String email) throws Exception {
        // Both accounts log in with "secret1". The wait on isFinishing marks the login as done
        // before the next activity is read.
        final LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().get();
        type(login, email, "secret1");
        waitUntil(() -> login.isFinishing());
        return shadowOf(login).getNextStartedActivity();
    }

    private static void type(LoginAct login, String email, String password) {
        ((EditText) login.findViewById(R.id.edtemail_login)).setText(email);
        ((EditText) login.findViewById(R.id.edtpassword_signup)).setText(password);
        login.findViewById(R.id.btnlogin_login).performClick();
    }
}
