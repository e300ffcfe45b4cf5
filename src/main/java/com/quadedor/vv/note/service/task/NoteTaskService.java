/*
 * Like-related task operations for notes: reading liked info by video id, toggling a like with a
 * result listener, forwarding activity results and releasing resources.
 */
package com.quadedor.vv.note.service.task;

import android.app.Activity;

import com.quadedor.vv.note.domain.model.NoteLikedInfo;
import com.quadedor.vv.note.ui.bottomtools.LikeStateListener;
import com.quadedor.vv.online.storage.OnlineVideo;

public interface NoteTaskService {

    NoteLikedInfo getLikedInfo(String videoId);

    void updateLiked(OnlineVideo video, boolean cancelLiked,
                     LikeStateListener callback);

    void dispatchResult(int requestCode, int resultCode, Activity activity);

    void release();
}
