package com.quadedor.vv.uploader.ugcuploader.controller;

import android.view.View;

import com.quadedor.vv.online.smallvideo.UgcUploaderDetailVideoListOutput;
import com.quadedor.vv.uploader.ugcuploader.bean.PersonalDetailBean;

/**
 * Every method here updates views, so callers must invoke them on the Android main thread.
 */
public interface UploaderVideoContract {

    void bindHeaderView(View view);

    void setHeaderVisible(boolean visible);

    void showEmptyState();

    void showPersonalDetail(PersonalDetailBean bean, boolean isRefresh,
            UgcUploaderDetailVideoListOutput output);

    void showVideoList(UgcUploaderDetailVideoListOutput output, boolean hasMore);

    void clearState();

    void hideLoading();
}
