/*
 * Pager adapter over two caller-owned raw lists read by the same index: fragments supplies each
 * page and the page count, and titles supplies each page's label. Both lists are kept by
 * reference, so later changes to them show up here.
 */
package com.quadedor.vv.uploader.playbackhistory;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class HistoryFragmentAdapter extends FragmentStatePagerAdapter {
    private final List fragments;
    private final List titles;

    public HistoryFragmentAdapter(FragmentManager fragmentManager, List fragments, List titles) {
        super(fragmentManager);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment) fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles needs an entry for every fragment index, or this throws
        // IndexOutOfBoundsException.
        return (CharSequence) titles.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
