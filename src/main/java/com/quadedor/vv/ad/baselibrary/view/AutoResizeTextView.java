/*
 * Shrinks the text until all of it fits inside the view's padded area and within its max line
 * count. Every change of size or text calls resizeText, which asks getBestSize for the largest
 * fitting size, counting down from the size captured at construction. Each candidate size is
 * measured by building a StaticLayout with a private copy of the view's paint.
 */
package com.quadedor.vv.ad.baselibrary.view;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 自适应大小的textview，当长度超过预设值时，会自动缩小字体
 */
public class AutoResizeTextView extends AppCompatTextView {

    private TextPaint textPaint;
    private float originalTextSize;

    public AutoResizeTextView(Context context) {
        super(context);
        init();
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * 从end开始每次递减0.5，直到文字能完整显示或不大于start+0.5，返回得到的字号
     */
    private float getBestSize(float start, float end) {
        // The original size is tried first, so text that already fits keeps it. Otherwise the size
        // drops by 0.5 at a time until it fits. With start 0 and end 20 the tries are 20, 19.5, 19
        // and so on, and the loop stops at 0.5 even if that still overflows.
        if (isAllTextDisplayed(end)) {
            return end;
        }
        while (end - start > 0.5f) {
            end -= 0.5f;
            if (isAllTextDisplayed(end)) {
                break;
            }
        }
        return end;
    }

    private void init() {
        textPaint = new TextPaint();
        textPaint.set(this.getPaint());
        // This is read only once, so every later search starts from the construction-time size,
        // and text can grow back when more room appears.
        originalTextSize = this.getTextSize();
    }

    /**
     * 判断该字号下，文字是否在控件内显示完整
     */
    private boolean isAllTextDisplayed(float textSize) {
        textPaint.setTextSize(textSize);
        // The layout width is the view width minus padding, so fitting is measured against the
        // area the text is actually drawn in.
        int availableWidth = Math.max(0, getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight());
        int availableHeight = getHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom();
        StaticLayout staticLayout = new StaticLayout(getText(), textPaint, availableWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
        int maxLines = getMaxLines();
        if (staticLayout.getLineCount() <= maxLines && staticLayout.getHeight() <= availableHeight) {
            return true;
        }
        return false;
    }

    private void resizeText() {
        // Before layout the size is zero. That also covers setText calls that run inside the
        // superclass constructor before init has created textPaint.
        if (getWidth() > 0 && getHeight() > 0) {
            float bestSize = getBestSize(0, originalTextSize);
            // Pixel units match getTextSize, which gave the size the search starts from.
            this.setTextSize(TypedValue.COMPLEX_UNIT_PX, bestSize);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw || h != oldh) {
            resizeText();
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        resizeText();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        resizeText();
    }
}
