/*
 * Draws its image clipped to a rounded rectangle covering the whole view. The corner radius is
 * read once from the corner_radius attribute and defaults to 7 dp. The clip rectangle is rebuilt
 * on every size change, and onDraw relies on that rectangle being set before the first draw.
 */
package com.vivo.preview_module.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.preview_module.R;

import com.vivo.base_library.utils.DimenUtil2;

public class RoundImageView extends ImageView {

    private Path mPath = new Path();
    /**
     * Enables bitmap filtering and anti-aliasing so the clipped edges and the scaled image are
     * smoothed.
     */
    private PaintFlagsDrawFilter paintFlagsDrawFilter = new PaintFlagsDrawFilter(0,
            Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private RectF mRectF;
    private float[] mCornerPoints;
    private float mCornerRadius;

    public RoundImageView(@NonNull Context context) {
        this(context, null);
    }

    public RoundImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
        mCornerRadius = typedArray
                .getDimension(R.styleable.RoundImageView_corner_radius, DimenUtil2.dpToPx(context, 7.0F));
        typedArray.recycle();
        // Eight values, an x and a y radius for each of the four corners, all equal to
        // mCornerRadius.
        mCornerPoints = new float[]{mCornerRadius, mCornerRadius,
                mCornerRadius, mCornerRadius,
                mCornerRadius, mCornerRadius,
                mCornerRadius, mCornerRadius};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Reset first so each draw clips to one fresh rounded rectangle instead of adding shapes
        // to the old path.
        mPath.reset();
        mPath.addRoundRect(mRectF, mCornerPoints, Path.Direction.CW);
        canvas.setDrawFilter(paintFlagsDrawFilter);
        // save and restore limit the clip to this view's own drawing.
        canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restore();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mRectF = new RectF(0, 0, w, h);
    }
}
