/*
 * When the auto-scroll hint popup is dismissed, this posts an empty event on the default EventBus.
 * The delegate and player it stores are not read by this callback.
 */
package com.quadedor.vv.small.detail.detailpage.view;

import com.quadedor.vv.player.PlayerWrapper;
import com.quadedor.vv.baselibrary.event.EmptyEventA;
import com.quadedor.vv.small.ugcsdk.view.AutoScrollHintPopup;

import org.greenrobot.eventbus.EventBus;

final class EventPostListener implements AutoScrollHintPopup.HintDismissListener {

    final DetailPageDelegate detail;
    final PlayerWrapper player;

    EventPostListener(DetailPageDelegate detail, PlayerWrapper player) {
        this.detail = detail;
        this.player = player;
    }

    @Override
    public void onHintDismissed() {
        EventBus.getDefault().post(new EmptyEventA());
    }
}
