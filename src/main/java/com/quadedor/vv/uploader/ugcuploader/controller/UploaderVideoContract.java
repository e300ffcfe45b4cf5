package com.quadedor.vv.uploader.ugcuploader.controller;

import android.view.View;

import com.quadedor.vv.online.smallvideo.UgcUploaderDetailVideoListOutput;
import com.quadedor.vv.uploader.ugcuploader.bean.PersonalDetailBean;

/**
 * Every method here updates views, so callers must invoke them on the Android main thread.
 */
public interface UploaderVideoContract {

    void bindViews(View view);

    void onVisibilityChanged(boolean visible);

    /**
     * The works list has no empty state of its own here: its fragment shows one.
     */
    default void showEmptyState() {
    }

    void showDetail(PersonalDetailBean bean, boolean isRefresh,
            UgcUploaderDetailVideoListOutput output);

    void refreshVideos(UgcUploaderDetailVideoListOutput output, boolean hasMore);

    /**
     * Nothing is kept between pages to clear.
     */
    default void clearState() {
    }

    /**
     * The works list's loading is shown and hidden by its fragment.
     */
    default void hideLoading() {
    }

    void onDestroyView();

    void updateBackground();

    void scrollToTop();
}
