/*
 * Text view that paints its own filled rounded rectangle behind the text. The radius and color
 * come from XML attributes, and the color can be changed at runtime.
 */
package com.quadedor.vv.baselibrary.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.quadedor.vv.export.R;

/**
 * 圆角矩形背景
 * 圆角大小 + 背景颜色
 */
public class KxkRoundRectTextView extends AppCompatTextView {

    // 圆角半径
    private int radius;
    // 背景色
    private int bgColor;

    private Paint paint;
    private final RectF rect;

    public KxkRoundRectTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // Only the two-argument constructor exists, so the view is built from layouts or with
        // explicit attrs. The radius is a truncated pixel offset, and both values default to 0,
        // which as a color is fully transparent.
        TypedArray ta =
                context.obtainStyledAttributes(attrs, R.styleable.KxkRoundRectTextView);

        if (ta != null) {
            radius = ta.getDimensionPixelOffset(R.styleable.KxkRoundRectTextView_bg_radius, 0);
            bgColor = ta.getColor(R.styleable.KxkRoundRectTextView_bg_color, 0);
            ta.recycle();
        }

        rect = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 背景
        if (null == paint) {
            // The paint is created once on the first draw and reused afterwards.
            paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);
        }
        paint.setColor(bgColor);
        // The rectangle covers the measured size and is drawn before super.onDraw, so the text
        // lands on top.
        rect.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
        canvas.drawRoundRect(rect, radius, radius, paint);

        super.onDraw(canvas);
    }

    public void setBgColor(int bgColor) {
        // Skipping an equal color avoids a needless redraw.
        if (bgColor == this.bgColor) {
            return;
        }
        this.bgColor = bgColor;
        // 立即刷新背景
        invalidate();
    }
}
