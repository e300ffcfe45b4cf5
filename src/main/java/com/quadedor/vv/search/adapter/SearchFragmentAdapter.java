/*
 * Feeds a ViewPager2 from a caller-supplied list of fragments, returning the stored fragment for
 * each page index and reporting zero pages when the list is null.
 */
package com.quadedor.vv.search.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

public final class SearchFragmentAdapter extends FragmentStateAdapter {
    private List fragments;

    public SearchFragmentAdapter(@NonNull Fragment fragmentActivity, List fragments) {
        super(fragmentActivity);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int i) {
        // Hands back the instance already held in the list instead of building a new one.
        return (Fragment) fragments.get(i);
    }

    @Override
    public int getItemCount() {
        return fragments == null ? 0 : fragments.size();
    }
}
