/*
 * CommentStateView variant whose error state is the blank view built by NetErrorViewUtils, with no
 * other change; every other state keeps the base class behaviour.
 */
package com.quadedor.vv.comment.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadedor.vv.baselibrary.utils.NetErrorViewUtils;

public class SmallVideoCommentDarkStateView extends CommentStateView {

    public SmallVideoCommentDarkStateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View getErrorView() {
        return NetErrorViewUtils.createBlankView(getContext());
    }
}
