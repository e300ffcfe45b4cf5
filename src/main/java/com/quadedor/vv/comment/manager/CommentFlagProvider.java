package com.quadedor.vv.comment.manager;

/**
 * Supplies the enabled state that CommentFeatureManager forwards.
 */
public interface CommentFlagProvider {
    boolean isEnabled();
}
