/*
 * Builds a CommentAccusationInfo by copying each argument of one flat parameter list into the
 * matching field; the class is abstract and has only this static method.
 */
package com.quadedor.vv.comment.accusation;

public abstract class CommentAccusationInfoFactory {
    /**
     * Argument order differs from field order: commentId, then contentId, then level and position;
     * pageIndex, hasTip and imageUrls keep their defaults of 0, false and null.
     */
    public static CommentAccusationInfo create(String commentId, String contentId, int commentLevel,
            int commentPos, String contentType, long reportTime, String videoId,
            String videoPlayerType, String value, String upSource, String upId, String reason,
            boolean anonymous, String extra) {
        CommentAccusationInfo commentAccusationInfo = new CommentAccusationInfo();
        commentAccusationInfo.commentId = commentId;
        commentAccusationInfo.commentLevel = commentLevel;
        commentAccusationInfo.commentPos = commentPos;
        commentAccusationInfo.contentId = contentId;
        commentAccusationInfo.contentType = contentType;
        commentAccusationInfo.reportTime = reportTime;
        commentAccusationInfo.videoId = videoId;
        commentAccusationInfo.videoPlayerType = videoPlayerType;
        // The argument named value is the one stored as tipLabel.
        commentAccusationInfo.tipLabel = value;
        commentAccusationInfo.upSource = upSource;
        commentAccusationInfo.upId = upId;
        commentAccusationInfo.reason = reason;
        commentAccusationInfo.anonymous = anonymous;
        commentAccusationInfo.extra = extra;
        return commentAccusationInfo;
    }
}
