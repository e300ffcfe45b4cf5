/*
 * Replaces LinkMovementMethod's touch handling so a ClickableSpan fires only when the lift-up
 * point lies inside the area where the span is drawn, not merely at the nearest text offset. Touch
 * coordinates are moved into layout space, the offset under them selects the span, and each line
 * the span covers is tested against the touch point. Other events, and touches that land on no
 * span, go to the superclass.
 */
package com.quadedor.vv.baselibrary.ui.view;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public final class SpanClickMovementMethod extends LinkMovementMethod {
    private static SpanClickMovementMethod INSTANCE;

    /**
     * Created on the first call and then shared by every caller.
     */
    public static MovementMethod getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new SpanClickMovementMethod();
        }
        return INSTANCE;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Subtracting padding and adding scroll turns view coordinates into layout
            // coordinates, which the Layout queries below expect.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // getOffsetForHorizontal returns the closest offset even for a touch past the end of a
            // line, so finding a span here does not on its own prove the touch hit it.
            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    ClickableSpan clickableSpan = link[0];

                    // 初始化点击span的起始和结尾位置
                    int spanStart = buffer.getSpanStart(clickableSpan);
                    int spanEnd = buffer.getSpanEnd(clickableSpan);

                    // 起始行和结束行 span可能占据多行
                    int startLine = layout.getLineForOffset(spanStart);
                    int endLine = layout.getLineForOffset(spanEnd);

                    // 循环行
                    for (int currLine = startLine; currLine <= endLine; ++currLine) {
                        int currLineStart = layout.getLineStart(currLine);
                        int currLineEnd = layout.getLineEnd(currLine);

                        // Area is span interval intersect line interval
                        int startPos = Math.max(spanStart, currLineStart);
                        int endPos = Math.min(spanEnd, currLineEnd);
                        if (startPos >= endPos) {
                            continue;
                        }

                        // 获取line起始位置
                        float left = layout.getPrimaryHorizontal(startPos);
                        float right = layout.getPrimaryHorizontal(endPos);

                        if (currLine != endLine) {
                            // span占据了两行及以上，意味着span两边以外的部分
                            // getPrimaryHorizontal可以获取到整行宽度，直接计算span边界不准确
                            // 比如在span还是在行左侧，end的时候以整行来计算，区域就大了
                            // 因此span出现在行左侧时，使用lineWidth
                            right = layout.getLineWidth(currLine);
                        }

                        // Layout Y with the same padding and scroll offsets used for x; line tops
                        // are layout values.
                        float begin = y;
                        int top = layout.getLineTop(currLine);
                        int bottom = layout.getLineBottom(currLine);

                        // The touch must fall within this line's vertical band and between the
                        // span's left and right edges on it; only the first matching line triggers
                        // the click.
                        if (begin >= top && begin <= bottom) {
                            boolean isInInterval = x >= left && x <= right;
                            if (isInInterval) {
                                link[0].onClick(widget);
                                return true;
                            }
                        }
                    }
                }
                // A down on a span, or an up over a span's offset but outside its drawn area, is
                // still consumed, so neither a click nor the superclass handling happens.
                return true;
            }
        }
        return super.onTouchEvent(widget, buffer, event);

    }

}
