/*
 * A state pager adapter that exposes a single page, taken from the fragment list given to the
 * constructor. getItemPosition keeps the SecondaryVideoContainerFragment page bound and returns
 * POSITION_NONE for any other fragment. As a result, the pager drops those other fragments when
 * the data set changes.
 */
package com.quadedor.vv.small.videocontainer.secondary;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.quadedor.vv.baselibrary.ui.view.BaseVivoFragmentStatePagerAdapter;

import log.Logger;

import java.util.List;

public class SmallVideoDetailContainFragmentAdapter extends BaseVivoFragmentStatePagerAdapter {

    private List fragments2;

    public SmallVideoDetailContainFragmentAdapter(FragmentManager fm, List fragments) {
        super(fm);
        this.fragments2 = fragments;
    }

    /**
     * 获取指定位置的Fragment，越界时返回null
     *
     * @param position 位置
     */

    private Fragment getFragment(int position) {
        // Covers a null list as well as negative and too-large positions, so getItem can return
        // null instead of throwing.
        if (fragments2 != null && position < fragments2.size() && position >= 0) {
            return (Fragment) fragments2.get(position);
        }
        Logger.warn("SmallVideoDetailContainFragmentAdapter", "getFragment failed return null fragment");
        return null;
    }

    @Override
    public int getCount() {
        // Only position 0 is ever requested, however long the list is; an empty list makes getItem
        // return null.
        return 1;
    }

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    /**
     * 解除fragment绑定
     */
    @Override
    public int getItemPosition(Object object) {
        // Compares exact class names, so a subclass of SecondaryVideoContainerFragment also gets
        // POSITION_NONE.
        if (object.getClass().getName().equals(SecondaryVideoContainerFragment.class.getName())) {
            return super.getItemPosition(object);
        }
        return POSITION_NONE;
    }
}
