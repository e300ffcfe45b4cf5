package com.quadedor.vv.uploader.listener;

import android.view.View;

import com.quadedor.vv.dragbacklayout.ImageBean;
import com.quadedor.vv.online.storage.OnlineVideo;

public interface UploaderListener {

    /**
     * The hash of the page the list stands on, so the play items tell their page apart.
     */
    int getPageHash();

    /**
     * A video was opened: the page marks which of its videos load their detail page lightly.
     */
    void updateAsyncViewState(String videoId);

    /**
     * A cover finished loading: the page starts the dynamic covers now visible.
     */
    void refreshDynamicCover();

    ImageBean getImageBean(View view, OnlineVideo video);
}
