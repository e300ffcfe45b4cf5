/*
 * Services the user area needs from its page: the play controller, a context, the video size type
 * and panel dismissal.
 */
package com.quadedor.vv.small.detail.detailpage.view.userarea;

import android.content.Context;

import com.quadedor.vv.small.detail.detailpage.controller.DetailPageController;
import com.vivo.playengine.engine.VideoSizeType;

public interface UserAreaHost {
    DetailPageController getPlayController();

    Context getContext();

    VideoSizeType getVideoSizeType();

    void dismissPanel();
}
