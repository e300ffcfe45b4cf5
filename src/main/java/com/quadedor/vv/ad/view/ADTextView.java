/*
 * Text view that re-wraps its stored content whenever it is measured and plays press feedback
 * while clickable. setContentText stores a half-width copy and requests layout; onMeasure then
 * wraps that copy for the measured size and measures a second time only when the wrapped text
 * changed.
 */
package com.quadedor.vv.ad.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

import com.quadedor.vv.ad.baselibrary.utils.TextWrapUtils;
import com.quadedor.vv.ad.utils.UgcSdkUnifyAdUtils;
import com.quadedor.vv.ad.utils.PressFeedbackAnimator;

/**
 * @Description: {@link ADImageView}
 */
public class ADTextView extends AppCompatTextView {

    private PressFeedbackAnimator mClickAnimatorHelper = new PressFeedbackAnimator();
    private String mContentText;

    public ADTextView(Context context) {
        this(context, null);
    }

    public ADTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ADTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * 给 View 设置指定的文本内容
     *
     * @param content 要设置的文本内容
     */
    private void setInternalText(String content) {
        setText(TextWrapUtils.wrapTextToView(this, content));
    }

    /**
     * 当尺寸发生变化的时候，自动处理换行文本
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Nothing is rewrapped until setContentText has stored content; text set directly through
        // setText stays as given.
        if (mContentText != null) {
            CharSequence wrapped = TextWrapUtils.wrapTextToView(this, mContentText);
            // The second measure pass runs only when wrapping changed the text, so the size
            // reflects the new text while unchanged text costs a single pass.
            if (!TextUtils.equals(wrapped, getText())) {
                setText(wrapped);
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        if (isClickable()) {
            mClickAnimatorHelper.handleTouch(this, event);
            // While clickable, the event is always reported as consumed, so the view keeps
            // receiving the rest of the gesture and the animator sees every step.
            super.onTouchEvent(event);
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }

    /**
     * 设置内容文本
     *
     * @param content 要设置的文本内容
     */
    public void setContentText(String content) {
        // Null input is ignored and keeps the previous content; the actual wrapping happens later,
        // in onMeasure.
        if (content == null) return;
        mContentText = UgcSdkUnifyAdUtils.toHalfWidth(content);
        requestLayout();
    }

}
