/*
 * Feeds ViewPager2 from a fragment list given at construction: each page position indexes straight
 * into the list, and the page count is the list size, or 0 when the list is null.
 */
package com.vivo.preview_module.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

public class SimpleViewpager2FragmentStateAdapter extends FragmentStateAdapter {
    private List fragments;

    protected SimpleViewpager2FragmentStateAdapter() {
        super((Fragment) null);
    }

    public SimpleViewpager2FragmentStateAdapter(FragmentActivity activity, List fragments) {
        super(activity);
        this.fragments = fragments;
    }

    @Override
    public Fragment createFragment(int position) {
        // Returns the stored fragment itself for the position instead of creating a new one.
        return (Fragment) this.fragments.get(position);
    }

    @Override
    public int getItemCount() {
        List list = this.fragments;
        return list == null ? 0 : list.size();
    }
}
