package com.quadedor.vv.comment.model;

/**
 * One entry of the quick comment row: an emoji or a ready-made comment text, its item type and
 * whether it is the last one of the row.
 */
public class DefaultEmojiAndComment {
    public String mString;
    public int type;
    public boolean isLastItem;
}
