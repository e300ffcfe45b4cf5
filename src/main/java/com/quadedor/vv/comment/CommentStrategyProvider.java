/*
 * Holds the process-wide scroll strategy choice. mStrategy is used only when mode is 1 and
 * mStrategy is set; otherwise each call gets a fresh DefaultCommentHostStrategy.
 */
package com.quadedor.vv.comment;

public final class CommentStrategyProvider {
    public int mode;
    public CommentScrollStrategy mStrategy;

    private CommentStrategyProvider() {
    }

    public abstract static class Holder {
        public static final CommentStrategyProvider instance = new CommentStrategyProvider();
    }

    public final CommentScrollStrategy getStrategy() {
        if (this.mode != 1 || this.mStrategy == null) {
            return new DefaultCommentHostStrategy();
        }
        return this.mStrategy;
    }
}
