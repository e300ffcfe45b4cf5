/*
 * A progress bar that turns on following the system colour at construction. Every constructor
 * passes through the three-argument one.
 */
package com.quadedor.vv.baselibrary.view.os;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torviria.widget.components.progress.VProgressBar;

public class CommonVProgress extends VProgressBar {
    public CommonVProgress(Context context) {
        this(context, null);
    }

    public CommonVProgress(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors pass a defStyleAttr of 0, so no default style attribute is looked
     * up.
     */
    public CommonVProgress(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFollowSystemColor(true);
    }
}
