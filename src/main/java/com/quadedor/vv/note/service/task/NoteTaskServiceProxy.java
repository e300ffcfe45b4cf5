/*
 * Lets note code call task services through one fixed entry point, ProxyHolder.instance, while the
 * real implementation is installed later. A caller installs it by assigning the public delegate
 * field. Each method checks that field on every call, so a new delegate takes effect immediately.
 * release forwards to the delegate but keeps the reference, so later calls still reach the
 * released delegate until the field is reassigned.
 */
package com.quadedor.vv.note.service.task;

import android.app.Activity;

import com.quadedor.vv.note.domain.model.NoteLikedInfo;
import com.quadedor.vv.note.ui.bottomtools.LikeStateListener;
import com.quadedor.vv.online.storage.OnlineVideo;

/**
 * Singleton forwarding every call to delegate. Until delegate is set, calls do nothing and
 * getLikedInfo returns null.
 */
public final class NoteTaskServiceProxy implements NoteTaskService {

    /**
     * Has no synchronization or volatile, so an assignment made on one thread is not guaranteed to
     * be seen at once by calls on another.
     */
    public NoteTaskService delegate;

    public abstract static class ProxyHolder {
        /**
         * Created on first access to ProxyHolder, through the JVM's lazy class initialization.
         */
        public static final NoteTaskServiceProxy instance = new NoteTaskServiceProxy();
    }

    private NoteTaskServiceProxy() {
    }

    @Override
    public NoteLikedInfo getLikedInfo(String videoId) {
        // Callers must handle null here both when no delegate is set and when the delegate itself
        // returns null.
        return delegate != null ? delegate.getLikedInfo(videoId) : null;
    }

    @Override
    public void updateLiked(OnlineVideo video, boolean cancelLiked,
                            LikeStateListener callback) {
        if (delegate != null) {
            delegate.updateLiked(video, cancelLiked, callback);
        }
    }

    @Override
    public void dispatchResult(int requestCode, int resultCode, Activity activity) {
        if (delegate != null) {
            delegate.dispatchResult(requestCode, resultCode, activity);
        }
    }

    @Override
    public void release() {
        if (delegate != null) {
            delegate.release();
        }
    }
}
