/*
 * Applies a fetched like result on the main thread. It writes the status into the activity's
 * video, points the bottom toolbar controller at that video, and redraws the like icon's active
 * state and count.
 */
package com.quadedor.vv.note.ui;

import com.quadedor.vv.export.R;
import com.quadedor.vv.note.domain.model.NoteLikedInfo;
import com.quadedor.vv.note.ui.bottomtools.NoteBottomToolsController;
import com.torviria.weight.vbottomtools.IVBottomToolsIcon;

/**
 * 点赞状态更新器
 *
 * 职责：将异步获取到的点赞信息更新到视频对象和UI界面
 */
final class LikeStatusUpdater implements Runnable {
    // 外部类引用
    final LikeStatusLoader likeStatusLoader;
    /**
     * Result produced by LikeStatusLoader; its status and likeNum drive both the model and the
     * icon.
     */
    final NoteLikedInfo likedInfo;

    LikeStatusUpdater(LikeStatusLoader likeStatusLoader, NoteLikedInfo likedInfo) {
        this.likeStatusLoader = likeStatusLoader;
        this.likedInfo = likedInfo;
    }

    /*
     * 执行点赞状态更新
     *
     * @note 主要功能：
     *       1. 更新视频对象的点赞状态
     *       2. 更新底部工具栏的UI显示
     */
    @Override
    public final void run() {
        // The model is updated first, so later reads of the video agree with what the icon is
        // about to show.
        likeStatusLoader.activity.video.userLiked = likedInfo.status;
        if (likeStatusLoader.activity.bottomToolsManager != null) {
            likeStatusLoader.activity.bottomToolsManager.video = likeStatusLoader.activity.video;
            NoteBottomToolsController controller = likeStatusLoader.activity.bottomToolsManager;
            IVBottomToolsIcon iconLike = controller.bottomTools.getIconByItemId(R.id.torviria_bottomtools_icon_like_love);
            if (iconLike != null) {
                // Only a status of 1 shows the icon as active; any other value clears it.
                iconLike.setActive(likedInfo.status == 1);
                String likeNum = likedInfo.likeNum;
                // A null count keeps the number the icon already displays.
                if (likeNum != null) {
                    iconLike.setNumberString(likeNum);
                }
            }
        }
    }
}
