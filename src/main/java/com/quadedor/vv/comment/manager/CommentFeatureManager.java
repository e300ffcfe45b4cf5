/*
 * Process-wide singleton that forwards the feature flag and comment count changes to a
 * CommentFlagProvider, answering false and doing nothing while no provider is held.
 */
package com.quadedor.vv.comment.manager;

public class CommentFeatureManager implements CommentFlagProvider {
    private static CommentFeatureManager instance;
    private CommentFlagProvider provider;

    /**
     * Double-checked creation: the unsynchronized check skips the lock once the instance exists.
     */
    public static CommentFeatureManager getInstance() {
        if (instance == null) {
            synchronized (CommentFeatureManager.class) {
                if (instance == null) {
                    instance = new CommentFeatureManager();
                }
            }
        }
        return instance;
    }

    /**
     * Reads the field once into a local so the null check and the call see the same provider.
     */
    @Override
    public final boolean isEnabled() {
        CommentFlagProvider flagProvider = this.provider;
        if (flagProvider == null) {
            return false;
        } else {
            return flagProvider.isEnabled();
        }
    }

    /** Hands a video's comment count change on to the provider, when one is present. */
    @Override
    public final void onCommentCountChanged(int addedCount, String videoId) {
        CommentFlagProvider flagProvider = this.provider;
        if (flagProvider != null) {
            flagProvider.onCommentCountChanged(addedCount, videoId);
        }
    }
}
