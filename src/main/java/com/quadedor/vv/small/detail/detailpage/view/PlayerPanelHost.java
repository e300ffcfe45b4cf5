/*
 * What a detail-page panel module needs from its host: the argument Bundle, the host object, an
 * active switch, a readiness check and a factory that builds a DetailPageController for a host.
 */
package com.quadedor.vv.small.detail.detailpage.view;

import android.os.Bundle;

import com.quadedor.vv.baselibrary.ui.fragment.ComponentContract;
import com.quadedor.vv.small.detail.detailpage.controller.DetailPageController;

/**
 * 播放操作面板模块宿主
 */
public interface PlayerPanelHost extends ComponentContract {

    Bundle getArgumentsApi();

    Object getHost();

    void setActive(boolean isActive);

    DetailPageController createController(Object host);

    boolean isReady();
}
