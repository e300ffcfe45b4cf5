/*
 * Supplies exactly two pager pages. Page 0 is a new SecondaryVideoContainerFragment, with the
 * stored PageListener attached when one is set. Any other position creates, by reflection, the
 * class routed under RouteConstants.UPLOADER_DETAIL.
 */
package com.quadedor.vv.uploader.uploaderdetail.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.quadedor.vv.baselibrary.ui.fragment.BaseFragment;
import com.quadedor.vv.small.detail.detailpage.view.PageListener;
import com.quadedor.vv.small.videocontainer.secondary.SecondaryVideoContainerFragment;

import log.Logger;

import router.RouteConstants;
import router.RouteManager;

public class UploaderSmallVideoDetailContainFragmentAdapter extends FragmentStatePagerAdapter {

    private PageListener containerListener;

    protected UploaderSmallVideoDetailContainFragmentAdapter() {
        super(null);
    }

    @Override
    public Fragment getItem(int position) {
        boolean isShortVideo = position == 0;
        if (isShortVideo) {
            SecondaryVideoContainerFragment fragment = SecondaryVideoContainerFragment.newInstance();
            if (containerListener != null) {
                fragment.setPageListener(containerListener);
            }
            return fragment;
        }
        // Null comes back in three cases: no class is routed, the new instance is not a
        // BaseFragment, or construction throws. A thrown exception is logged before null is
        // returned.
        try {
            Class fragmentClass = RouteManager.getInstance().getRouteClass(RouteConstants.UPLOADER_DETAIL);
            if (fragmentClass == null) {
                return null;
            }

            Object fragmentObj = fragmentClass.newInstance();

            if (fragmentObj instanceof BaseFragment) {
                return (BaseFragment) fragmentObj;
            } else {
                return null;
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        return null;
    }

    @Override
    public int getCount() {
        // The count is always two, matching the two branches in getItem: position 0 and everything
        // else.
        return 2;
    }
}
