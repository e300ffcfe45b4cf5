/*
 * Toggles mute on a single click. It reads the global mute state from AudioUtils, writes the
 * opposite state there and to the player controller, then plays the matching mute animation.
 * Nothing happens when the host has no player controller.
 */
package com.quadedor.vv.small.detail.detailpage.view.iconarea;

import android.view.View;

import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;
import com.quadedor.vv.baselibrary.utils.AudioUtils;
import com.quadedor.vv.small.detail.detailpage.controller.DetailPageController;

/**
 * 静音按钮点击事件
 */
public final class MuteClickListener extends BaseClickListener {

    final IconAreaController area;

    public MuteClickListener(IconAreaController area) {
        this.area = area;
    }

    @Override
    public void onSingleClick(View v) {
        DetailPageController controller = area.detailPageHost.getPlayerController();
        if (controller == null) {
            return;
        }
        // 静音/开启声音
        boolean isMuted = AudioUtils.isMuted();

        AudioUtils.setMuted(!isMuted, true);
        controller.setMuted(!isMuted);
        area.playMuteAnimation(!isMuted);
    }
}
