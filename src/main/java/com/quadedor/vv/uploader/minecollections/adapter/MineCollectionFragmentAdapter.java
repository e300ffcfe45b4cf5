/*
 * Pager adapter that pairs a list of fragments with a list of category beans, one page per
 * category, and takes each page title from its category.
 */
package com.quadedor.vv.uploader.minecollections.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.vivo.base_library.utils.ListUtils;
import com.quadedor.vv.uploader.minecollections.beans.CollectionCategoryBean;

import java.util.List;

/**
 * @Description : 合辑Adapter
 */
public class MineCollectionFragmentAdapter extends FragmentStatePagerAdapter {

    private List mFragments;
    private List mCategories;

    public MineCollectionFragmentAdapter(FragmentManager fragmentManager, List fragments, List categories) {
        super(fragmentManager);
        this.mCategories = categories;
        this.mFragments = fragments;
    }


    @Override
    public Fragment getItem(int position) {

        // An empty fragment list, or a position the fragment list does not reach, yields null,
        // because the page count follows the category list instead.
        if (ListUtils.isEmpty(mFragments)) {
            return null;
        }
        if (position < mFragments.size()) {
            return (Fragment) mFragments.get(position);
        } else {
            return null;
        }
    }

    /**
     * The empty body replaces the superclass removal, so pages that scroll away are not taken out
     * of the fragment manager.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }

    @Override
    public int getCount() {
        return mCategories == null ? 0 : mCategories.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (ListUtils.isEmpty(mCategories)) {
            return null;
        }
        return ((CollectionCategoryBean) mCategories.get(position)).getTitle();
    }
}
