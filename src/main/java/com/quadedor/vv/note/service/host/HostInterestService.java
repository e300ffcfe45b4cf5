/*
 * Lets note code ask the host app to hide an interest-tag view and to run an unlock flow that
 * reports back through a comment-list listener.
 */
package com.quadedor.vv.note.service.host;

import android.content.Context;

import com.quadedor.vv.note.ui.comment.CommentListChangeListener;
import com.quadedor.vv.online.interest.widget.CommonInterestView;

public interface HostInterestService {

    /**
     * 隐藏兴趣标签
     */
    void hideInterest(CommonInterestView commonInterestView);

    /**
     * 主动去解锁
     */
    void unlock(Context context, String from, CommentListChangeListener callback);
}
