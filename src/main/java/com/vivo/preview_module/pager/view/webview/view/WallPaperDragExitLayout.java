/*
 * Draws its children moved and scaled by the values given to drag, so the content can follow a
 * drag gesture. Each drag call stores translation and scale and invalidates. dispatchDraw then
 * translates and scales about the centre size recorded in onSizeChanged before drawing the
 * children.
 */
package com.vivo.preview_module.pager.view.webview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

public class WallPaperDragExitLayout extends FrameLayout {
    private Paint mPaint;
    private int mWidth;
    private int mHeight;
    /**
     * 平移量x
     */
    private float mTranslateX;
    /**
     * 平移量y
     */
    private float mTranslateY;
    /**
     * 缩放
     */
    private float mScale = 1;

    public WallPaperDragExitLayout(Context context) {
        this(context, null);
    }

    public WallPaperDragExitLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WallPaperDragExitLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint();
        String color = "#00000000";//透明色
        mPaint.setColor(Color.parseColor(color));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn before any transform, so this fixed 2000 by 3000 rectangle in the transparent
        // paint stays put while the children move.
        canvas.drawRect(0, 0, 2000, 3000, mPaint);
        canvas.translate(mTranslateX, mTranslateY);
        // Applied after the translation, so the pivot moves with the content. For example, a
        // 1080x2400 view with scale 0.5 shrinks toward (540,1200) offset by (tx,ty).
        canvas.scale(mScale, mScale, mWidth / 2f, mHeight / 2f);
        super.dispatchDraw(canvas);
    }

    public void drag(float tx, float ty, float scale) {
        this.mTranslateX = tx;
        this.mTranslateY = ty;
        this.mScale = scale;
        // Each call triggers a redraw; values persist until the next drag, so drag(0,0,1) restores
        // the normal layout.
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldWidth, int oldHeight) {
        super.onSizeChanged(w, h, oldWidth, oldHeight);
        // Both stay 0 until the first layout, so before then scaling pivots on the top-left
        // corner.
        mWidth = w;
        mHeight = h;
    }
}
