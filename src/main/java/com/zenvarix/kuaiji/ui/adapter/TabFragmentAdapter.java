package com.zenvarix.kuaiji.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the main pager, one fragment per tab with its title; setDatas swaps in a whole new set.
 */
public class TabFragmentAdapter extends FragmentPagerAdapter {
    private List<String> mTitles = new ArrayList<>();
    private List<Fragment> mFragments = new ArrayList<>();

    public TabFragmentAdapter(FragmentManager fm, Context context) {
        super(fm);
    }

    public void setDatas(List<String> titles, List<Fragment> fragments) {
        // Both lists are kept as passed and must line up by index, with the same length.
        mTitles = titles;
        mFragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    /**
     * Pages are told apart by fragment, not by position, so a new set does not reuse the old
     * set's fragments at the same positions.
     */
    @Override
    public long getItemId(int position) {
        return System.identityHashCode(mFragments.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        // Fragments missing from the new set get POSITION_NONE, so the pager removes their pages.
        int position = mFragments.indexOf(object);
        return position >= 0 ? position : POSITION_NONE;
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
}
