package com.quadedor.vv.small.fullplayer;

import android.os.Bundle;
import android.view.View;

import com.quadedor.vv.baselibrary.ui.fragment.ComponentContract;
import com.quadedor.vv.small.detail.detailpage.controller.DetailPageController;

/**
 * 全屏播放组件的宿主接口。
 */
public interface FullPlayerHost extends ComponentContract {

    /**
     * @return 宿主视图是否已附着到窗口
     */
    boolean isWindowAttached();

    /**
     * Arguments the host was created with; may return null, and callers check for that before
     * reading keys.
     */
    Bundle getArgumentsApi();

    /**
     * 提供创建 DetailPageController 所需的宿主对象。
     */
    Object getControllerHost();

    /**
     * 根据宿主对象创建 DetailPageController。
     */
    DetailPageController createController(Object controllerHost);

    /** Whether the host's content is shown on screen. */
    boolean isContentVisible();

    /** A view of the host's own layout; the host is a view, which answers this itself. */
    <T extends View> T findViewById(int id);

}
