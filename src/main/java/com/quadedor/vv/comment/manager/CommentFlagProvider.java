package com.quadedor.vv.comment.manager;

/**
 * Supplies the enabled state that CommentFeatureManager forwards.
 */
public interface CommentFlagProvider {
    boolean isEnabled();

    /** A video's comment count changed by the given number of added comments. */
    default void onCommentCountChanged(int addedCount, String videoId) {
    }
}
