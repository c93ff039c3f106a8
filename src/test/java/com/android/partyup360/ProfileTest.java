/*
 * Exercises the profile screen with Robolectric against the backend that AppFixture's helpers
 * reach. The first test creates an account by request and stores its id, email and login mode. It
 * then fakes a camera result by writing a red PNG where the screen expects it, submits the form,
 * and checks the stored user and the served image. The second test sets the birthday through the
 * picker, checks the phone-length alert, and waits for an edit to reach both the backend and
 * PreferenceStorage.
 */
package com.android.partyup360;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import com.android.partyup360.activity.LandingActivity;
import com.android.partyup360.activity.ProfileAct;
import com.android.partyup360.utils.PreferenceStorage;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest extends AppFixture {

    @Test
    public void completingTheProfileUploadsThePictureAndOpensLanding() throws Exception {
        // The signup reply's userdetails.user_id becomes the stored user id and also names the
        // photo file.
        String id = api("{func_name:'signup',user_email:'ann@example.com',user_password:'secret1'}")
                .getAsJsonObject("userdetails").get("user_id").getAsString();
        PreferenceStorage.saveUserId(context, id);
        PreferenceStorage.saveUserEmail(context, "ann@example.com");
        PreferenceStorage.saveLoginMode(context, 2);
        final ProfileAct profile = Robolectric.buildActivity(ProfileAct.class).setup().get();

        // The picture comes back from the camera into the file the fragment named.
        profile.findViewById(R.id.ivprofile_profile).performClick();
        // Clicking the picture starts another activity; its intent is kept so the result delivered
        // below answers that exact request.
        Intent chooser = shadowOf(profile).getNextStartedActivity();
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MyDir/" + id + ".png");
        // A solid red 40x40 picture lets the first pixel of whatever the server later serves be
        // matched exactly.
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        // The stream is closed before the result is delivered, so the screen reads a complete
        // file.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result carries no data intent, so the upload has to come from the file just written.
        shadowOf(profile).receiveResult(chooser, Activity.RESULT_OK, null);

        // Gender is never set in this test, yet the stored user is expected to read Female.
        fill(profile, "Ann", "2125550101", "Boston");
        // The success alert's neutral button moves on; idle then runs queued work so the landing
        // start is recorded.
        awaitAlertTitled("Profile update Successfully").getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals(LandingActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());

        JsonObject user = api("{func_name:'login',user_email:'ann@example.com',user_password:'secret1'}")
                .getAsJsonObject("userdetails");
        assertEquals("Ann", user.get("user_name").getAsString());
        assertEquals("Boston", user.get("user_city").getAsString());
        assertEquals("Female", user.get("user_gender").getAsString());
        String url = user.get("user_image").getAsString();
        assertEquals(url, PreferenceStorage.getProfileUrl(context));
        // Fetching the URL shows the image was uploaded; PNG is lossless, so the first pixel is
        // still exactly Color.RED.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, connection.getResponseCode());
        Bitmap served = android.graphics.BitmapFactory.decodeStream(connection.getInputStream());
        assertEquals(Color.RED, served.getPixel(0, 0));
    }

    @Test
    public void editingKeepsRulesAndTheBirthdayPickerOpensAtOnce() throws Exception {
        String id = user("Ann", "ann@example.com", "2125550101");
        loggedInAs(id, "Ann");
        PreferenceStorage.saveUserEmail(context, "ann@example.com");
        PreferenceStorage.saveUserPhone(context, "2125550101");
        // Gender is stored in lowercase as male but is expected back from the backend as Male.
        PreferenceStorage.saveUserGender(context, "male");
        ProfileAct profile = Robolectric.buildActivity(ProfileAct.class).setup().get();

        profile.findViewById(R.id.birthdateEdtText).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero: 4 is May, so 1990, 4, 17 shows as 1990-05-17.
        picker.updateDate(1990, 4, 17);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("1990-05-17", ((TextView) profile.findViewById(R.id.birthdateEdtText)).getText().toString());

        // Nine digits fail the ten-digit rule, and the alert stops the save.
        fill(profile, "Ann", "212555010", "Denver");
        assertEquals("Mobile Number should 10 character length", alertMessage());

        fill(profile, "Ann Lee", "2125550101", "Denver");
        // A good save shows no alert, so the backend is polled until the new name appears.
        waitUntil(() -> "Ann Lee".equals(api("{func_name:'login',user_email:'ann@example.com',user_password:'secret1'}")
                .getAsJsonObject("userdetails").get("user_name").getAsString()));
        JsonObject user = api("{func_name:'login',user_email:'ann@example.com',user_password:'secret1'}")
                .getAsJsonObject("userdetails");
        assertEquals("Denver", user.get("user_city").getAsString());
        assertEquals("1990-05-17", user.get("user_birthday").getAsString());
        assertEquals("Male", user.get("user_gender").getAsString());
        // The stored city is also polled, because it changes only after the save completes.
        waitUntil(() -> "Denver".equals(PreferenceStorage.getUserCity(context)));
    }

    /**
     * Sets the three text fields and presses finish; the birthday, gender and picture keep
     * whatever the screen already holds.
     */
    private static void fill(Activity profile, String name, String phone, String city) {
        ((EditText) profile.findViewById(R.id.userNameEdt)).setText(name);
        ((EditText) profile.findViewById(R.id.mobileNumberEdttext)).setText(phone);
        ((EditText) profile.findViewById(R.id.cityEdtText)).setText(city);
        profile.findViewById(R.id.finishBtn).performClick();
    }
}
