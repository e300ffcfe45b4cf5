/*
 * Feeds a ViewPager the page fragments held in a list handed over by setItems, and keeps each
 * page's state through FragmentStatePagerAdapter. When a page is destroyed, its child fragments
 * are removed first. Whenever the pager re-checks positions, any page fragment whose class is not
 * exactly UgcSdkSmallMainFragment is reported as gone, so getItem rebuilds such pages.
 */
package com.quadedor.vv.small.ugcsdk;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.quadedor.vv.baselibrary.ui.fragment.BaseFragment;
import com.vivo.base_library.utils.ListUtils;

import logging.Logger;

import java.util.List;

public class UgcSdkSmallFragmentAdapter extends FragmentStatePagerAdapter {
    private List items;
    public UgcSdkSmallFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Each child fragment is removed in its own transaction before the superclass tears down
        // the page; a failure is logged so that destroying the page itself still goes ahead.
        FragmentManager fragmentManager = ((Fragment)object).getChildFragmentManager();
        try {
            for (Fragment fragment : fragmentManager.getFragments()) {
                fragmentManager.beginTransaction().remove(fragment).commit();
            }
        } catch(Exception ex) {
            Logger.logException(ex);
        }
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        if (ListUtils.isEmpty(items)) {
            return 0;
        }
        return items.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Compares exact class names, so even a subclass of UgcSdkSmallMainFragment gets
        // POSITION_NONE.
        if (!object.getClass().getName().equals(UgcSdkSmallMainFragment.class.getName())) {
            return POSITION_NONE;
        } else {
            return super.getItemPosition(object);
        }
    }

    @Override
    public float getPageWidth(int position) {
        return super.getPageWidth(position);
    }

    @Override
    public BaseFragment getItem(int position) {
        // A null or empty list, or an index outside the list, gives null instead of throwing.
        if (ListUtils.isEmpty(items) || position < 0 || position >= items.size()) {
            return null;
        }
        BaseFragment fragment = (BaseFragment) items.get(position);
        return fragment;
    }

    public void setItems(List items) {
        // Keeps the caller's list reference rather than a copy, so later changes to that list show
        // through getCount and getItem.
        this.items = items;
    }
}
