/*
 * Plain holder for a cursor text and two page counters.
 */
package com.quadedor.vv.comment.model;

public final class CommentListState {
    public String cursorText;
    public int pageNumber;
    public int pageCount;
}
