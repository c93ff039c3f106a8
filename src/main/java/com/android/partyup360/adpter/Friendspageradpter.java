/*
 * Supplies the two tab pages of a ViewPager: position 0 builds the friends fragment and position 1
 * builds the invite fragment. The page count is the number passed to the constructor.
 */
package com.android.partyup360.adpter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.android.partyup360.fragments.FriendsInFS;
import com.android.partyup360.fragments.InvitefriensinFS;

public class Friendspageradpter extends FragmentStatePagerAdapter {

    int mNumOfTabs;
    public Friendspageradpter(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {

        // Any position other than 0 or 1 leaves this null, so the tab count given must not exceed
        // two. A fresh fragment is built whenever the pager asks for a page.
        Fragment fragment = null;
        switch (position) {
            case 0:
                FriendsInFS friendsInFS = new FriendsInFS();
                fragment = friendsInFS;
                break;
            case 1:
                InvitefriensinFS invitefriensinFS = new InvitefriensinFS();
                fragment = invitefriensinFS;
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
