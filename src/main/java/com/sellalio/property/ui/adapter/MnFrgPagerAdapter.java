/*
 * Pager adapter that serves fragments from a caller-supplied list, one page per entry.
 */
package com.sellalio.property.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class MnFrgPagerAdapter extends FragmentPagerAdapter {
    /**
     * Kept by reference, so later changes to the list change getCount.
     */
    private List<Fragment> fragments;

    public MnFrgPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
