/*
 * Host implementation of the interest service. unlock tags a Bundle with the unlock scene for the
 * context, then starts BaseVideoManager's unlock event with code 1001 and the caller's source.
 * When that event calls back, afterUnlock runs the magazine-privacy handling. notifyUnlocked then
 * calls onCommentListChanged only if that handling reports true. hideInterest simply sets the
 * given view to GONE.
 */
package com.quadedor.vv.note.service.host;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.quadedor.vv.baselibrary.BaseVideoManager;
import com.quadedor.vv.baselibrary.manager.UnlockSceneDispatcher;
import com.quadedor.vv.note.ui.comment.CommentListChangeListener;
import com.quadedor.vv.online.interest.widget.CommonInterestView;

public final class HostInterestServiceImpl implements HostInterestService {

    private static void afterUnlock(Context context, CommentListChangeListener callback,
                                           Bundle bundle) {
        BaseVideoManager.getInstance().handleMagazinePrivacy(context,
                unlocked -> notifyUnlocked(callback, unlocked));
    }

    /**
     * The callback is dereferenced only on success, so a null listener fails only when unlocked is
     * true.
     */
    private static void notifyUnlocked(CommentListChangeListener callback, boolean unlocked) {
        if (unlocked) {
            callback.onCommentListChanged();
        }
    }

    @Override
    public void unlock(Context context, String from, CommentListChangeListener callback) {
        // The scene class name comes from the context and is written into a new Bundle, which is
        // handed to unlockEvent.
        Bundle bundle = UnlockSceneDispatcher.getInstance().putUnlockSceneClassName(
                new Bundle(),
                context
        );
        BaseVideoManager.getInstance().unlockEvent(1001,
                unlockBundle -> afterUnlock(context, callback, unlockBundle),
                bundle,
                from
        );
    }

    @Override
    public void hideInterest(CommonInterestView commonInterestView) {
        commonInterestView.setVisibility(View.GONE);
    }
}
