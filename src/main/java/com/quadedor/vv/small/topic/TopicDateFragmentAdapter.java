/*
 * Pager adapter that serves fragments and page titles from two parallel lists, taking the page
 * count from the titles list alone.
 */
package com.quadedor.vv.small.topic;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.vivo.base_library.utils.ListUtils;

import java.util.List;

/**
 * TopicDateFragment适配器
 */
public class TopicDateFragmentAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments;
    private List<String>   titles;

    public TopicDateFragmentAdapter(FragmentManager fm, List<Fragment> fragmentList,
            List<String> titles) {
        super(fm);
        fragments = fragmentList;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return titles == null ? 0 : titles.size();
    }

    @Override
    public Fragment getItem(int position) {
        if (ListUtils.isEmpty(fragments)) {
            return new Fragment();
        }

        // A position with no matching fragment gets a new empty Fragment. For example, 3 titles
        // with 2 fragments give a blank third page instead of an index error.
        return position < fragments.size() ? fragments.get(position) : new Fragment();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are read by position without a bounds check, so a null or empty list gives no
        // title, but a short non-empty list can throw.
        if (ListUtils.isEmpty(titles)) {
            return null;
        }
        return titles.get(position);
    }
}
