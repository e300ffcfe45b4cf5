/*
 * Plain serializable holder for the details of one comment report; every field is public and
 * mutable, and pageIndex, hasTip and imageUrls are not set by the factory in this package.
 */
package com.quadedor.vv.comment.accusation;

import java.io.Serializable;
import java.util.List;

public final class CommentAccusationInfo implements Serializable {
    public String commentId;
    public int commentLevel;
    public int commentPos;
    public String contentId;
    public String contentType;
    public int pageIndex;
    public boolean hasTip;

    public long reportTime;
    public String videoId;
    public String videoPlayerType;
    public String tipLabel;
    public String upSource;
    public String upId;
    public boolean anonymous;
    public String reason;
    public String extra;
    public List<String> imageUrls;
}
