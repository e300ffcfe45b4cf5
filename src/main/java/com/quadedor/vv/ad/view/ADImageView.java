/*
 * Image view that plays a press-feedback animation on touch: each touch event goes to a
 * PressFeedbackAnimator first and then to the normal image view handling, whose result is
 * returned.
 */
package com.quadedor.vv.ad.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.quadedor.vv.ad.utils.PressFeedbackAnimator;

/**
 * @Description: 带点击动画的ImageView
 */
public class ADImageView extends AppCompatImageView implements View.OnClickListener {

    private PressFeedbackAnimator mClickAnimatorHelper = new PressFeedbackAnimator();

    public ADImageView(Context context) {
        this(context, null);
    }

    public ADImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ADImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Registering itself as the click listener makes the view clickable, so the base touch
        // handling treats presses as clicks even when no other listener is set.
        setOnClickListener(this);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        mClickAnimatorHelper.handleTouch(this, event);
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {

    }
}
