/*
 * Contract that CommentViewManager delegates to: building a view from a context, three flags,
 * seven texts and a CommentViewCallback, and sending a comment report with a type and
 * CommentAccusationInfo.
 */
package com.quadedor.vv.comment.manager;

import android.content.Context;
import android.view.View;

import com.quadedor.vv.comment.accusation.CommentAccusationInfo;
import com.quadedor.vv.comment.listener.CommentViewCallback;

public interface CommentViewProvider {
    View createView(Context context, boolean firstFlag, String firstText, String secondText, String thirdText, boolean secondFlag, String fourthText, String fifthText, boolean thirdFlag, String sixthText, String seventhText, CommentViewCallback callback);

    void reportComment(Context context, int type, CommentAccusationInfo info);
}
