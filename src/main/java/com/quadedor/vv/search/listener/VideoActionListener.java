/*
 * Callbacks when an OnlineVideo is selected or a Comment on a given video is acted on.
 */
package com.quadedor.vv.search.listener;

import com.quadedor.vv.comment.model.Comment;
import com.quadedor.vv.online.storage.OnlineVideo;

public interface VideoActionListener {
    void onVideoSelected(OnlineVideo onlineVideo);

    void onCommentAction(Comment info, OnlineVideo onlineVideo);
}
