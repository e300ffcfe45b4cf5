package com.quadedor.vv.comment.model;

import java.util.List;

/**
 * The comments left after reported ones are filtered out, with the count the filter gives
 * (the removed number for replies, the remaining total for first-level comments).
 */
public class FilterComment {
    public List<Comment> commentList;
    public int commentCount;
}
