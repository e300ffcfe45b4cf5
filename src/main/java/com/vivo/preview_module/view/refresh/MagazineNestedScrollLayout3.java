/*
 * Extends the nested-scroll layout so that an externally set touch listener sees each event that
 * reaches this layout's onTouchEvent before the normal handling. It also adds reset, which stops
 * any running scroll animation, clears the inherited move distance and zeroes the first child's
 * translation before redrawing.
 */
package com.vivo.preview_module.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.vivo.base_library.utils.LogUtils2;
import com.vivo.sybenix.nestedScroll.NestedScrollLayout3;

public class MagazineNestedScrollLayout3 extends NestedScrollLayout3 {
    private static final String TAG = "MagazineNestedScrollLay";
    private View.OnTouchListener mOnTouchListener;

    public MagazineNestedScrollLayout3(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MagazineNestedScrollLayout3(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // 先把触摸事件转给外部设置的监听
        if (mOnTouchListener != null) {
            // The listener's return value is ignored, so it can only observe events;
            // super.onTouchEvent always runs and decides the result.
            mOnTouchListener.onTouch(this, ev);
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 重置位置
     */
    public void reset() {
        LogUtils2.debug(TAG,"reset...");
        try {
            if (mScroller != null && !mScroller.isFinished()) {
                // The animation is stopped first so the scroller cannot move the child again after
                // its translation is zeroed.
                mScroller.abortAnimation();
            }

            mMoveDistance = 0;

            if (getChildCount() > 0) {
                View view = getChildAt(0);
                view.setTranslationY(0);
                view.setTranslationX(0);
            }

            invalidate();
        }catch (Exception e){
            LogUtils2.error(TAG,"reset :e "+e);
        }
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener onTouchListener) {
        // The listener is stored here rather than passed to View, so View's own dispatch never
        // calls it; it only runs from onTouchEvent, for events that reach this layout's own
        // handling.
        mOnTouchListener = onTouchListener;
    }
}
