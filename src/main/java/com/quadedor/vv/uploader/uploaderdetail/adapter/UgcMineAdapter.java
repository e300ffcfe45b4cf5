/*
 * Hands a list of fragments and a matching list of titles to a ViewPager2 through
 * FragmentStateAdapter, with both looked up by the same page index.
 */
package com.quadedor.vv.uploader.uploaderdetail.adapter;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.vivo.base_library.utils.ListUtils;

import java.util.List;

import pager.PageTitleProvider;

public class UgcMineAdapter extends FragmentStateAdapter implements PageTitleProvider {

    private List<Fragment> fragments;
    private List<String> titles;


    protected UgcMineAdapter(Fragment fragment, List<Fragment> fragments, List<String> titles) {
        super(fragment);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment createFragment(int position) {
        // When the list is null or empty this returns null, and getItemCount reports 0 pages in
        // that case.
        if (ListUtils.isEmpty(fragments)) {
            return null;
        }
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public String getPageTitle(int position) {
        // A null title list gives an empty string. Otherwise titles needs an entry at every page
        // index that is asked for.
        return titles == null ? "" : titles.get(position);
    }

}
