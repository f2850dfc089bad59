/*
 * Feeds a fixed list of fragments and matching tab titles to a ViewPager, so position i gives
 * fragment i and title i.
 */
package com.alrato.wuzhongbudeng.ui.frament.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 订单FragmentPager Adapter
 */
public class OrderFragmentPagerAdapter extends FragmentPagerAdapter {

    /**
     * Fragment集合
     */
    private List<Fragment> mFragments;

    /**
     * 标题集合
     */
    private List<String> mTabTitles;

    public OrderFragmentPagerAdapter(FragmentManager fm, List<Fragment> mFragments, List<String> mTabTitles) {

        super(fm);
        this.mFragments = mFragments;
        this.mTabTitles = mTabTitles;

        // Sizes are checked only here; both lists are kept by reference, so later changes by the
        // caller can break the match, and a null list throws NullPointerException.
        if (this.mFragments.size() != this.mTabTitles.size()) {

            throw new IllegalArgumentException("fragment的大小要和Tab的名称一致");
        }

    }


    @Override
    public Fragment getItem(int position) {
        // A position outside 0 to size minus 1 makes List.get throw IndexOutOfBoundsException.
        return mFragments.get(position);
    }


    @Override
    public int getCount() {
        return mFragments.size();
    }


    /**
     * 每个tab的名字
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return mTabTitles.get(position);
    }
}
