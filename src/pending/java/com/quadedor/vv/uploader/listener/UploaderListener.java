package com.quadedor.vv.uploader.listener;

import android.view.View;

import com.quadedor.vv.dragbacklayout.ImageBean;
import com.quadedor.vv.online.storage.OnlineVideo;

public interface UploaderListener {

    void onPathSelected(String path);

    /**
     * Upper bound on how many items may be selected.
     */
    int getMaxCount();

    ImageBean buildImageBean(View view, OnlineVideo video);

    void onClose();

}
