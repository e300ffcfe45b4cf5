/*
 * An overlay that inflates a layout and removes itself on the first touch it receives.
 */
package com.quadedor.vv.small.detail.detailpage.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadedor.vv.export.R;

public class TouchListenerView extends FrameLayout {
    public TouchListenerView(@NonNull Context context) {
        this(context, null);
    }

    public TouchListenerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchListenerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(getContext(), R.layout.ugc_touch_listener_layout, this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        setVisibility(GONE);
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup)getParent()).removeView(this);
        }
        return false;
    }
}
