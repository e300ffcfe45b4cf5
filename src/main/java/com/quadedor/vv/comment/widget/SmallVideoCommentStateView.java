/*
 * CommentStateView subclass that only adds the two-argument constructor and overrides nothing, so
 * it works as the base view when inflated from XML.
 */
package com.quadedor.vv.comment.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class SmallVideoCommentStateView extends CommentStateView {


    public SmallVideoCommentStateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

}
