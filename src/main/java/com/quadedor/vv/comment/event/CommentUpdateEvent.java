/*
 * Event data describing a comment change, with a handled flag that starts false for receivers to
 * set.
 */
package com.quadedor.vv.comment.event;

import com.quadedor.vv.comment.model.Comment;

public final class CommentUpdateEvent {
    public Comment comment;
    public long eventType;
    public boolean handled = false;
    public int position;
    public String reason;
    public String text;

    /**
     * Type-driven form: the caller's source string is kept as reason, and comment stays null.
     */
    public CommentUpdateEvent(long type, String text, String source, int position) {
        handled = false;
        eventType = type;
        this.text = text;
        this.position = position;
        reason = source;
    }

    /**
     * Comment-carrying form: eventType is fixed at 1 and reason stays null.
     */
    public CommentUpdateEvent(String text, int position, Comment comment) {
        handled = false;
        eventType = 1;
        this.text = text;
        this.position = position;
        this.comment = comment;
    }
}
