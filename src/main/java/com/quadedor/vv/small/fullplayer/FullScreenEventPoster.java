/*
 * Listens for the auto-scroll hint popup's dismissal and answers each one by posting an
 * AutoScrollViewDismissEvent, which carries no data, on the default EventBus.
 */
package com.quadedor.vv.small.fullplayer;

import com.quadedor.vv.small.eventbus.AutoScrollViewDismissEvent;
import com.quadedor.vv.small.ugcsdk.view.AutoScrollHintPopup;

import org.greenrobot.eventbus.EventBus;

/**
 * 提示关闭时发送事件
 */
final class FullScreenEventPoster implements AutoScrollHintPopup.HintDismissListener {
    final CommonVideoFullScreenViewDelegate owner;

    FullScreenEventPoster(CommonVideoFullScreenViewDelegate owner) {
        this.owner = owner;
    }

    @Override
    public final void onHintDismissed() {
        EventBus.getDefault().post(new AutoScrollViewDismissEvent());
    }
}
