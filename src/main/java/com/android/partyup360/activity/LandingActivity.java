package com.android.partyup360.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.partyup360.R;
import com.android.partyup360.adpter.Friendspageradpter;
import com.android.partyup360.fragments.InvitedEventsFragment;
import com.android.partyup360.fragments.MyEventsFragment;
import com.android.partyup360.fragments.NearbyEventsFragment;
import com.android.partyup360.fragments.ProfileFragment;
import com.android.partyup360.interfaces.OnNavigationMenuSelected;
import com.android.partyup360.interfaces.OnProfileImageUpdated;
import com.android.partyup360.utils.CommonUtils;
import com.android.partyup360.utils.PreferenceStorage;
import com.android.partyup360.utils.Validator;
import com.squareup.picasso.Picasso;

/**
 * The signed-in home. Its navigation drawer leads to the nearby events (shown first), the user's
 * own and invited events, friends, the profile and a new event.
 */
public class LandingActivity extends AppCompatActivity implements OnNavigationMenuSelected, OnProfileImageUpdated {

    public static final int NEARBY_EVENTS = 0;
    public static final int MY_EVENTS = 1;
    public static final int INVITED_EVENTS = 2;
    public static final int FRIENDS = 3;
    public static final int PROFILE = 4;
    public static final int CREATE_EVENT = 5;

    private DrawerLayout mDrawerLayout;
    private ImageView mProfileImage;
    private View mContentFrame;
    private View mFriendsView;
    private ViewPager mFriendsPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landing);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mProfileImage = (ImageView) findViewById(R.id.nav_profile_image);
        mContentFrame = findViewById(R.id.content_frame);
        mFriendsView = findViewById(R.id.friends_view);
        mFriendsPager = (ViewPager) findViewById(R.id.friends_pager);
        ((TextView) findViewById(R.id.nav_user_name)).setText(PreferenceStorage.getUserName(this));

        ListView navigation = (ListView) findViewById(R.id.nav_list);
        navigation.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.navigation_items)));
        navigation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mDrawerLayout.closeDrawer(GravityCompat.START);
                showScreen(position);
            }
        });

        findViewById(R.id.friends_menu_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNavigationMenuSelected();
            }
        });
        findViewById(R.id.friends_tab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFriendsPager.setCurrentItem(0);
            }
        });
        findViewById(R.id.invite_tab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFriendsPager.setCurrentItem(1);
            }
        });

        onImageUpdated();
        if (savedInstanceState == null) {
            showScreen(NEARBY_EVENTS);
            if (CommonUtils.useRuntimePermissions()) {
                ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_CONTACTS}, 1);
            }
        }
    }

    private void showScreen(int position) {
        Fragment fragment;
        switch (position) {
            case MY_EVENTS:
                fragment = new MyEventsFragment();
                break;
            case INVITED_EVENTS:
                fragment = new InvitedEventsFragment();
                break;
            case FRIENDS:
                // The pager's fragments are made the first time the friends screen is shown.
                if (mFriendsPager.getAdapter() == null) {
                    mFriendsPager.setAdapter(new Friendspageradpter(getSupportFragmentManager(), 2));
                }
                mContentFrame.setVisibility(View.GONE);
                mFriendsView.setVisibility(View.VISIBLE);
                return;
            case PROFILE:
                fragment = new ProfileFragment();
                break;
            case CREATE_EVENT:
                startActivity(new Intent(this, CreateEventActivity.class));
                return;
            default:
                fragment = new NearbyEventsFragment();
                break;
        }
        mFriendsView.setVisibility(View.GONE);
        mContentFrame.setVisibility(View.VISIBLE);
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
    }

    @Override
    public void onNavigationMenuSelected() {
        mDrawerLayout.openDrawer(GravityCompat.START);
    }

    @Override
    public void onImageUpdated() {
        String url = PreferenceStorage.getProfileUrl(this);
        if (Validator.checkNullString(url)) {
            // The upload keeps one file name per user, so the cached copy must not be reused.
            Picasso.with(this).invalidate(url);
            Picasso.with(this).load(url).placeholder(R.drawable.profile_img)
                    .error(R.drawable.profile_img).into(mProfileImage);
        }
    }
}
