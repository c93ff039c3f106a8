/*
 * Drives SignUpAct through its password alerts, then a successful sign-up that stores the new user
 * and opens ProfileAct. A repeat sign-up with the same email is then refused by the backend. fill
 * types the three fields and presses sign up.
 */
package com.android.partyup360;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.android.partyup360.activity.ProfileAct;
import com.android.partyup360.activity.SignUpAct;
import com.android.partyup360.utils.PreferenceStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignUpTest extends AppFixture {

    @Test
    public void signUpRefusesShortOrMismatchedPasswordsThenOpensTheProfile() throws Exception {
        final SignUpAct signUp = Robolectric.buildActivity(SignUpAct.class).setup().get();
        fill(signUp, "ann@example.com", "abc", "abc");
        assertEquals("Password length must be atleast 6 characters", alertMessage());
        fill(signUp, "ann@example.com", "secret1", "secret2");
        assertEquals("Enter Matching Passwords", alertMessage());

        fill(signUp, "ann@example.com", "secret1", "secret1");
        waitUntil(() -> signUp.isFinishing());
        Intent next = shadowOf(signUp).getNextStartedActivity();
        assertEquals(ProfileAct.class.getName(), next.getComponent().getClassName());
        // Id 1 is expected for the first account this test creates, and logging in with that
        // account answers status 1.
        assertEquals("1", PreferenceStorage.getUserId(signUp));
        assertEquals("ann@example.com", PreferenceStorage.getUserEmail(signUp));
        assertEquals("1", api("{func_name:'login',user_email:'ann@example.com',user_password:'secret1'}")
                .get("status").getAsString());

        // The same email again is refused by the backend, and the app shows its message.
        final SignUpAct again = Robolectric.buildActivity(SignUpAct.class).setup().get();
        fill(again, "ann@example.com", "secret1", "secret1");
        awaitAlert("The email ann@example.com is already registered");
    }

    private static void fill(SignUpAct signUp, String email, String password, String again) {
        ((EditText) signUp.findViewById(R.id.edtemail_signup)).setText(email);
        ((EditText) signUp.findViewById(R.id.edtpassword_signup)).setText(password);
        ((EditText) signUp.findViewById(R.id.edtreenterpassword_signup)).setText(again);
        signUp.findViewById(R.id.btnsignup).performClick();
    }
}
