/*
 * Serves the follow and recommend container fragments to the pager from a shared list, with the
 * page count taken from the titles rather than the fragments.
 */
package com.quadedor.vv.small.ugcsdk;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.vivo.base_library.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: Pager adapter for the follow and recommend tabs.
 */
public class UgcSdkSmallChannelPagerAdapter extends FragmentStatePagerAdapter {
    private List fragments;
    private List pageTitles = new ArrayList();

    public UgcSdkSmallChannelPagerAdapter(FragmentManager fm, List fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        // The titles must be set before the adapter is attached, or the pager sees zero pages.
        if (ListUtils.isEmpty(pageTitles)) {
            return 0;
        }
        return pageTitles.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Returns null for indexes outside the list, which preloadAdjacentPage depends on when it
        // asks for page -1 or 2.
        if (ListUtils.isEmpty(fragments) || position < 0 || position >= fragments.size()) {
            return null;
        }
        return (Fragment) fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (ListUtils.isEmpty(pageTitles)) {
            return "";
        }
        return (CharSequence) pageTitles.get(position);
    }

    public void setPageTitles(List pageTitles) {
        if (this.pageTitles == null) {
            return;
        }
        // The titles are copied into the adapter's own list, so later changes to the caller's list
        // are not seen.
        this.pageTitles.clear();
        this.pageTitles.addAll(pageTitles);
    }
}
