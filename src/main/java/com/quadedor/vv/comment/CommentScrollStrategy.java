/*
 * Contract for moving a comment list to a group or child position, with an optional preparation
 * step.
 */
package com.quadedor.vv.comment;

import androidx.recyclerview.widget.RecyclerView;

public interface CommentScrollStrategy {
    int scrollToTarget(RecyclerView recyclerView, int targetGroupPosition, int targetChildPosition);

    default void prepare(RecyclerView recyclerView) {
    }
}
