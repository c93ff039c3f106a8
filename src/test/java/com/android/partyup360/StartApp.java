/*
 * Each screen is reached by reading the intent the previous one started and building that activity
 * under Robolectric, since no activity launches another by itself here. Waits from AppFixture
 * cover the steps that finish only after the backend answers. screenshot runs queued work before
 * drawing the window into a PNG. The server is started before the first screen and stopped after
 * the last screenshot.
 */
package com.android.partyup360;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import com.android.partyup360.activity.LandingActivity;
import com.android.partyup360.activity.LoginAct;
import com.android.partyup360.activity.ProfileAct;
import com.android.partyup360.activity.SignUpAct;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.StandInServer;

/**
 * The start command (see README), not a test: starts the backend stand-in, launches the launcher
 * activity under Robolectric and saves what it shows to target/start/login.png; then signs up
 * from there, completes the profile and saves the signed-in home as target/start/landing.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.start().useAsProxy();
        Activity login = Robolectric.buildActivity(LoginAct.class).setup().get();
        screenshot(login, "login");

        login.findViewById(R.id.signup_label).performClick();
        final Activity signUp = open(login, SignUpAct.class);
        type(signUp, R.id.edtemail_signup, "ann@example.com");
        type(signUp, R.id.edtpassword_signup, "secret1");
        type(signUp, R.id.edtreenterpassword_signup, "secret1");
        signUp.findViewById(R.id.btnsignup).performClick();
        // Sign-up finishes only after its request returns, so the profile intent is read after
        // that.
        AppFixture.waitUntil(() -> signUp.isFinishing());

        Activity profile = open(signUp, ProfileAct.class);
        type(profile, R.id.userNameEdt, "Ann");
        type(profile, R.id.mobileNumberEdttext, "2125550101");
        // Only the name and phone are typed; the city is left empty.
        profile.findViewById(R.id.finishBtn).performClick();
        // The success alert's neutral button moves on, and idle lets the landing start be recorded
        // before that screen is opened.
        AppFixture.awaitAlertTitled("Profile update Successfully").getButton(android.app.AlertDialog.BUTTON_NEUTRAL).performClick();
        AppFixture.idle();
        screenshot(open(profile, LandingActivity.class), "landing");
        server.stop();
    }

    /**
     * Builds the activity that the given one started last, and throws IllegalStateException naming
     * both when it is a different screen.
     */
    private static Activity open(Activity from, Class<? extends Activity> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (!intent.getComponent().getClassName().equals(screen.getName())) {
            throw new IllegalStateException("Expected " + screen.getName() + ", got " + intent);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void screenshot(Activity activity, String name) throws Exception {
        AppFixture.idle();
        // The decor view is drawn at its laid-out size, so the picture covers the whole window.
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The path is relative, so the file lands under target/start in the working directory,
        // which is created if needed.
        File file = new File("target/start/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file.getAbsolutePath());
    }
}
