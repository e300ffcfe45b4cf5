/*
 * Event data pairing a list position with its text and comment; the constructor sets all three
 * public, mutable fields.
 */
package com.quadedor.vv.comment.event;

import com.quadedor.vv.comment.model.Comment;

public final class CommentPositionEvent {
    public Comment comment;
    public int position;
    public String text;

    public CommentPositionEvent(int position, String text, Comment comment) {
        this.position = position;
        this.text = text;
        this.comment = comment;
    }
}
