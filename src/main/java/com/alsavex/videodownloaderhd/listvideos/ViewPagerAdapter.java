/*
 * Backs a ViewPager with two parallel lists, one of pages and one of titles. Both lists are
 * appended together, so the same index gives a page and its tab text.
 */
package com.alsavex.videodownloaderhd.listvideos;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * The pages of MainActivity, in the order they were added. Each title is its tab's text.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {
    ArrayList<Fragment> fragments = new ArrayList<>();
    ArrayList<String> tabTitles = new ArrayList<>();

    public ViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Appends to both lists in a single call, which keeps them the same length; getPageTitle
     * relies on that.
     */
    public void addFragments(Fragment fragment, String title) {
        fragments.add(fragment);
        tabTitles.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        // A position past the last added page throws IndexOutOfBoundsException from the ArrayList.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles.get(position);
    }
}
