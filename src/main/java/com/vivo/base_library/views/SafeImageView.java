package com.vivo.base_library.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.quadedor.vv.baselibrary.view.SafeAppCompatImageView;

/**
 * The lock screen's and preview's image view: the project's image view that catches failures of the
 * system's draw and image calls (a recycled bitmap, for one) instead of crashing the lock screen.
 */
public class SafeImageView extends SafeAppCompatImageView {

    public SafeImageView(Context context) {
        super(context);
    }

    public SafeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SafeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The image views take no style resource, so defStyleRes is not applied. */
    public SafeImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this(context, attrs, defStyleAttr);
    }

    /** Long press, double tap and single tap on the image. */
    public interface OnViewClickListener {
        void onLongPress(MotionEvent e);

        void onDoubleTap(MotionEvent event);

        void onSingleTap(MotionEvent event);
    }

    private GestureDetector mGestureDetector;

    /** Hands the image's long presses, double taps and confirmed single taps to the listener. */
    public void setViewClickListener(final OnViewClickListener listener) {
        if (listener == null) {
            mGestureDetector = null;
            return;
        }
        mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                listener.onLongPress(e);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                listener.onDoubleTap(e);
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                listener.onSingleTap(e);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mGestureDetector != null && mGestureDetector.onTouchEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }
}
