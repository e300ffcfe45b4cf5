package com.quadedor.vv.online.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Gravity;
import android.widget.PopupWindow;

import com.quadedor.vv.online.R;

/**
 * The feed's first-load slide guide: the slide-up hint over the whole window. A touch dismisses it,
 * and the dismiss callback runs once it is gone.
 */
public class SlideGuidePopup extends PopupWindow {
    private final Context context;

    public SlideGuidePopup(Context context, Runnable onDismiss) {
        super(LayoutInflater.from(context).inflate(R.layout.ugc_gesture_slide_up_layout, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.context = context;
        setOnDismissListener(onDismiss::run);
        setTouchInterceptor((v, event) -> {
            dismiss();
            return true;
        });
    }

    /** Shows over the activity's window once it is attached; nothing without a live activity. */
    public void show() {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        View anchor = ((Activity) context).getWindow().getDecorView();
        anchor.post(() -> {
            if (!isShowing() && anchor.getWindowToken() != null) {
                showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
            }
        });
    }
}
