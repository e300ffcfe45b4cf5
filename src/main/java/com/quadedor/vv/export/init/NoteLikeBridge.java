/*
 * Connects the note module's NoteTaskService to the small-video like logic. onInit installs this
 * instance as the delegate of NoteTaskServiceProxy. getLikedInfo copies the small-video like
 * record into a NoteLikedInfo. updateLiked forwards like and unlike actions to one shared
 * LikeController, whose callbacks report to the stored listener, and dispatchResult passes
 * activity results to the detail-page like animation.
 */
package com.quadedor.vv.export.init;

import android.app.Activity;
import android.content.Context;

import com.quadedor.vv.AppInitTask;
import com.quadedor.vv.note.domain.model.NoteLikedInfo;
import com.quadedor.vv.note.service.task.NoteTaskService;
import com.quadedor.vv.note.service.task.NoteTaskServiceProxy;
import com.quadedor.vv.note.ui.bottomtools.LikeStateListener;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.small.SmallVideoFacade;
import com.quadedor.vv.small.detail.detailpage.view.DetailLikeAnimHelper;
import com.quadedor.vv.small.like.LikeCallback;
import com.quadedor.vv.small.like.LikeController;
import com.quadedor.vv.small.likeoberserver.UgcSdkLikedInfo;

public final class NoteLikeBridge extends AppInitTask implements NoteTaskService {
    /**
     * Kept across calls; release() drops it, so the next updateLiked builds a fresh controller.
     */
    private LikeController likeController;
    /**
     * The controller callbacks read this field when they fire, so any callback that arrives after
     * a newer updateLiked goes to the newer listener.
     */
    private LikeStateListener likeListener;

    @Override
    public final void release() {
        this.likeController = null;
    }

    @Override
    public final NoteLikedInfo getLikedInfo(String videoId) {
        // Returns null when the facade has no record for the id. Otherwise the four fields are
        // copied one by one into the note module's own type.
        UgcSdkLikedInfo info = SmallVideoFacade.getInstance().getLikedInfo(videoId);
        if (info == null) {
            return null;
        }
        NoteLikedInfo note = new NoteLikedInfo();
        note.imageId = info.imageId;
        note.status = info.status;
        note.likeCount = info.likeCount;
        note.likeNum = info.likeNum;
        return note;
    }

    @Override
    public final void updateLiked(OnlineVideo video, boolean isAdd, LikeStateListener listener) {
        // A null video or listener makes the call a no-op and leaves the stored listener
        // unchanged.
        if (video != null && listener != null) {
            // Created lazily once; like results go to the listener passed by the latest call.
            likeListener = listener;
            if (likeController == null) {
                likeController = new LikeController(new LikeCallback() {
                    @Override
                    public final void onLikeSet() {
                        likeListener.onLiked();
                    }

                    @Override
                    public final void onLikeCancelled() {
                        likeListener.onUnliked();
                    }
                });
            }
            if (isAdd) {
                this.likeController.onVideoLiked(video);
                return;
            } else {
                this.likeController.onVideoUnliked(video);
                return;
            }
        }
    }

    @Override
    public final void dispatchResult(int requestCode, int resultCode, Activity callback) {
        // Request code, result code and activity are passed straight through; this class keeps no
        // state for them.
        DetailLikeAnimHelper.playLikeAnimationInWindow(requestCode, resultCode, callback);
    }

    @Override
    public final void onInit(Context context) {
        NoteTaskServiceProxy.ProxyHolder.instance.delegate = this;
    }
}
