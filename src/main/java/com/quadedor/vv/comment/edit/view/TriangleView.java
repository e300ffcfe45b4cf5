/*
 * Draws a filled, anti-aliased triangle that points up, down, right or left across the view's
 * area. Color and direction come from XML attributes. The path is rebuilt on every draw from the
 * width and height saved in onMeasure, and sizes that are unset or not exact fall back to 10dp by
 * 6dp.
 */
package com.quadedor.vv.comment.edit.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.export.R;

/**
 * 说明 ：用于绘制三角形
 */
public class TriangleView extends View {

    // 颜色
    private int color;
    // 方向
    private int direction;
    // 画笔
    private Paint paint = new Paint();
    // 路径
    private Path path;

    private int width;
    private int height;

    public TriangleView(Context context) {
        this(context, null);
    }

    public TriangleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TriangleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        path = new Path();

        // Direction 0 (pointing up) is the default used when the attribute is absent.
        direction = 0;

        // Reads the TriangleView styleable from the theme. attrs is null when the view is built
        // from code, which leaves both defaults in place. The typed array is recycled right after
        // reading.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TriangleView, 0, 0);

        color = typedArray.getColor(R.styleable.TriangleView_trv_color, Color.parseColor("#cccccc"));
        direction = typedArray.getInt(R.styleable.TriangleView_trv_direction, direction);

        typedArray.recycle();

        paint.setColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The path is cleared on each draw so that segments from earlier draws don't pile up.
        path.reset();
        switch (direction) {
            case 0: // 尖角朝上
                // For a 10x6 view this gives base corners (0,6) and (10,6) and the tip at (5,0).
                // Odd widths round the tip down, so a width of 11 also puts it at x 5.
                path.moveTo(0, height);
                path.lineTo(width, height);
                path.lineTo(width / 2, 0);
                break;
            case 1: // 尖角朝下
                path.moveTo(0, 0);
                path.lineTo(width / 2, height);
                path.lineTo(width, 0);
                break;
            case 2: // 尖角朝右
                path.moveTo(0, 0);
                path.lineTo(0, height);
                path.lineTo(width, height / 2);
                break;
            case 3: // 尖角朝左
                path.moveTo(0, height / 2);
                path.lineTo(width, height);
                path.lineTo(width, 0);
                break;
        }

        // A direction outside 0 to 3 leaves the path empty, so nothing is drawn.
        path.close();
        canvas.drawPath(path, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Sizes are kept only under EXACTLY. AT_MOST, UNSPECIFIED or an exact 0 become 10dp wide
        // and 6dp tall.
        if (width == 0 || widthMode != MeasureSpec.EXACTLY) {
            width = ResourceUtils.dpToPx(10);
        }
        if (height == 0 || heightMode != MeasureSpec.EXACTLY) {
            height = ResourceUtils.dpToPx(6);
        }
        setMeasuredDimension(width, height);
    }
}
