/*
 * Supplies a fixed two-tab pager. Both tabs are StatusesFragment instances built from the tab
 * index and the same arguments bundle, with position 0 titled Images and every other position
 * titled Videos.
 */
package com.soltenex.savestatus.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.soltenex.savestatus.fragments.StatusesFragment;

public class TabsPagerAdapter extends FragmentPagerAdapter {
    private final Bundle arguments;
    private final Context context;

    public TabsPagerAdapter(FragmentManager fm, Context context, Bundle arguments) {
        super(fm);
        this.arguments = arguments;
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when the manager does not already hold a fragment
        // for this position.
        return StatusesFragment.newInstance(position, arguments);
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return (position == 0) ?
                "Images"
                :
                "Videos";
    }
}
