/*
 * Serves topic tab fragments to a ViewPager through FragmentStatePagerAdapter. The page count
 * comes from titles, and any position with no matching fragment gets a new empty Fragment.
 */
package com.quadedor.vv.small.topic;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.quadedor.vv.baselibrary.utils.Utils;

import java.util.List;

/**
 * 小视频Fragment PagerAdapter
 */
public final class TopicPagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments;
    private List<String> titles;

    public TopicPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        // Because titles set the count, a titles list longer than fragments yields blank
        // placeholder pages.
        return titles == null ? 0 : titles.size();
    }

    @Override
    public Fragment getItem(int position) {
        // A null or empty fragments list also gives a placeholder for every counted title.
        if (Utils.isEmpty(fragments)) {
            return new Fragment();
        }
        if (position >= fragments.size()) {
            return new Fragment();
        }
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (Utils.isEmpty(titles)) {
            return null;
        }
        return titles.get(position);
    }
}
