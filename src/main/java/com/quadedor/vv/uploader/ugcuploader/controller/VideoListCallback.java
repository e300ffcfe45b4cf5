/*
 * Relays UploaderSmallVideoFragment content-state callbacks to the presenter's delegate. These
 * callbacks hide the loading mask, restore exposure reporting before a refresh, hide the location
 * view on pull-to-refresh and measure how much of the header still shows above the list.
 */
package com.quadedor.vv.uploader.ugcuploader.controller;

import android.view.View;

import com.quadedor.vv.uploader.ugcuploader.delegate.UploaderDetailDelegate;
import com.quadedor.vv.uploader.uploaderdetail.view.UploaderSmallVideoFragment;

final class VideoListCallback implements UploaderSmallVideoFragment.ContentStateListener {
    /**
     * Read on every callback, so the current delegate and visible flag are always used.
     */
    final UgcUploaderVideoPresenter presenter;

    @Override
    public final void onBeforeRefresh() {
        presenter.delegate.setLoadingMaskVisibility(View.INVISIBLE);
        // Re-applies the last visibility, so exposure reporting resumes only if the page is shown.
        presenter.setExposeActive(presenter.visible);
    }

    @Override
    public final void onEmptyLoaded() {
        presenter.delegate.setLoadingMaskVisibility(View.INVISIBLE);
    }

    @Override
    public final void onContentHidden() {
        if (null != presenter.delegate) {
            presenter.delegate.setLoadingMaskVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void onPullRefresh() {
        if (null != presenter.delegate && null != presenter.delegate.pageController) {
            presenter.delegate.pageController.hideLocation();
        }
    }

    @Override
    public final int getHeaderOffset() {
        // The offset is the app bar height minus scrollOffset minus the name click area height:
        // 600 - 200 - 100 gives 300. It is 0 when there is no delegate or app bar, or once
        // scrollOffset reaches the bar height. For example, 600 - 550 - 100 gives -50.
        UploaderDetailDelegate delegate = presenter.delegate;
        int headerOffset = 0;
        if (null != delegate) {
            View vw = delegate.appBarLayout;
            if (null == vw) {
                return 0;
            } else {
                float height = vw.getHeight();
                float nameClickHeight;
                if (delegate.scrollOffset >= height) {
                    return headerOffset;
                } else {
                    vw = delegate.nameClickArea;
                    nameClickHeight = vw != null ? vw.getHeight() : 0;
                    // The int cast truncates toward zero, so 299.7 becomes 299.
                    headerOffset = (int) (height - delegate.scrollOffset - nameClickHeight);
                    return headerOffset;
                }
            }
        } else {
            return 0;
        }
    }

    VideoListCallback(UgcUploaderVideoPresenter presenter) {
        this.presenter = presenter;
    }
}
