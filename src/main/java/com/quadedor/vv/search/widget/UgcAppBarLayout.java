/*
 * AppBarLayout whose layout pass catches any Exception thrown by the base implementation and logs
 * its message, so the failure does not propagate out of layout.
 */
package com.quadedor.vv.search.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.appbar.AppBarLayout;
import com.quadedor.vv.baselibrary.log.VideoLog;

public class UgcAppBarLayout extends AppBarLayout {

    public UgcAppBarLayout(@NonNull Context context) {
        super(context);
    }

    public UgcAppBarLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public UgcAppBarLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        try {
            super.onLayout(changed, l, t, r, b);
        } catch (Exception e) {
            // Only the message is logged, not the stack trace.
            VideoLog.d("UgcAppBarLayout", e.getMessage());
        }
    }
}
