/*
 * Event data holding a context's hash code rather than the context, plus an index and text; a null
 * context leaves contextHash at 0.
 */
package com.quadedor.vv.comment.event;

import android.content.Context;

public final class CommentContextEvent {
    public int contextHash;
    public int index;
    public String text;

    public CommentContextEvent(Context context, int index, String text) {
        if (context != null) {
            contextHash = context.hashCode();
        }

        this.index = index;
        this.text = text;
    }
}
