/*
 * Hands a list of fragments and matching titles to a ViewPager2 by page index, and never hands
 * back null: it falls back to a fresh UploaderSmallVideoFragment.
 */
package com.quadedor.vv.uploader.uploaderdetail.adapter;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.vivo.base_library.utils.ListUtils;
import com.quadedor.vv.uploader.uploaderdetail.view.UploaderSmallVideoFragment;

import java.util.List;

import pager.PageTitleProvider;

public class UgcUploaderAdapter extends FragmentStateAdapter implements PageTitleProvider {

    private List<Fragment> fragments;
    private List<String> titles;


    protected UgcUploaderAdapter(Fragment fragment, List<Fragment> fragments, List<String> titles) {
        super(fragment);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment createFragment(int position) {
        // With a null or empty list, getItemCount is 0, but any request still gets a new blank
        // fragment.
        if (ListUtils.isEmpty(fragments)) {
            return new UploaderSmallVideoFragment();
        }

        // An index outside the list, for example 5 with three fragments, also gets a new
        // UploaderSmallVideoFragment rather than an exception.
        if(position < 0 || position >= fragments.size()){
            return new UploaderSmallVideoFragment();
        }

        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public String getPageTitle(int position) {
        return titles == null ? "" : titles.get(position);
    }

}
