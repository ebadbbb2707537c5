/*
 * Supplies a ViewPager with a fixed set of pages taken from two parallel arrays. The fragment and
 * the tab title at the same index belong to the same page.
 */
package com.norlerio.easygametowin.adapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.norlerio.easygametowin.fragments.BaseFragment;

public class MainPagerAdapter extends FragmentPagerAdapter {

    private String[] titles;
    private BaseFragment[] fragments;

    /**
     * behavior is passed straight to FragmentPagerAdapter, which uses it to decide how each page's
     * lifecycle follows the currently shown page.
     */
    public MainPagerAdapter(@NonNull FragmentManager fm, String[]
                            titles, BaseFragment[] fragments, int behavior) {
        super(fm, behavior);
        this.titles = titles;
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getCount() {
        // The page count comes from titles alone, so fragments needs at least as many entries or
        // getItem throws for the later positions; a null titles array gives zero pages.
        return titles==null ? 0 : titles.length;
    }
}
