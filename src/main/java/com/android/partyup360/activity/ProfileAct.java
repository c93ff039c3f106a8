package com.android.partyup360.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.android.partyup360.R;
import com.android.partyup360.fragments.ProfileFragment;

/**
 * Hosts ProfileFragment for a user who has just signed up or whose profile has no phone yet.
 */
public class ProfileAct extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.profile_container, new ProfileFragment())
                    .commit();
        }
    }
}
