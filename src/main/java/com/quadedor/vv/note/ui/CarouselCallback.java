/*
 * Bridges the carousel's touch callback to the bottom toolbar's like button. A carousel touch
 * turns the like icon on and performs a like, but only when the toolbar and icon exist and the
 * icon is not already active.
 */
package com.quadedor.vv.note.ui;

import com.quadedor.vv.export.R;
import com.quadedor.vv.note.ui.bottomtools.NoteBottomToolsController;
import com.quadedor.vv.note.ui.carousel.NoteCarouselManager;
import com.torviria.weight.vbottomtools.IVBottomToolsIcon;
import com.torviria.weight.vbottomtools.VBottomToolsView;

final class CarouselCallback implements NoteCarouselManager.CarouselActionListener {
    // 外部类Activity的引用，用于访问Activity级别的功能和数据
    final com.quadedor.vv.note.ui.NoteActivity noteActivity;

    CarouselCallback(NoteActivity activity) {
        this.noteActivity = activity;
    }

    /**
     * 轮播区域触发时，若底部点赞图标未激活，则激活并执行点赞
     */
    @Override
    public final void onCarouselTouch() {
        if (noteActivity.bottomToolsManager != null) {
            NoteBottomToolsController controller = noteActivity.bottomToolsManager;
            VBottomToolsView bottomToolsView = controller.bottomTools;
            if (bottomToolsView == null) {
                return;
            }
            IVBottomToolsIcon iconLike = bottomToolsView.getIconByItemId(R.id.torviria_bottomtools_icon_like_love);
            // An already active icon is left alone, so repeated carousel touches never trigger a
            // second like.
            if (iconLike == null || iconLike.getActive()) {
                return;
            }
            iconLike.setActive(true);
            // The icon is marked active before the controller performs the like, so the controller
            // sees it in its new state.
            controller.performLike(iconLike);
        }
    }
}
