/*
 * Fades RecyclerView items out toward the horizontal edges by masking them with a gradient. onDraw
 * runs before the items are drawn: it opens an offscreen layer the size of the list and keeps its
 * id in savedLayerId. onDrawOver runs after the items: it paints gradient rectangles onto that
 * layer with DST_IN, then restores to the saved id, which composites the faded result onto the
 * list. The two calls must pair up in that order on each frame, because savedLayerId carries the
 * layer from one to the other. Code outside this class sets which edges fade, through
 * showRightFade and showLeftFade.
 */
package com.quadedor.vv.baselibrary.utils;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.Xfermode;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

public final class EdgeFadeDecoration extends RecyclerView.ItemDecoration {
    public boolean showRightFade;
    boolean showLeftFade;
    private int savedLayerId;
    private final Paint paint;
    private final Xfermode xfermode;
    @Nullable private LinearGradient rightGradient;
    @Nullable private LinearGradient leftGradient;
    private int lastWidth;
    private final int leftFadeWidth;
    private final int rightFadeWidth;

    public EdgeFadeDecoration(int widthPx) {
        this.rightGradient = null;
        this.leftGradient = null;
        this.lastWidth = 0;
        this.leftFadeWidth = 0;
        this.rightFadeWidth = widthPx;
        // With DST_IN, the items already in the layer stay visible only as far as the painted
        // source is opaque, so an opaque-to-transparent gradient makes them fade out.
        this.xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        this.paint = new Paint();
        this.paint.setXfermode(this.xfermode);
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(canvas, parent, state);
        // The layer captures the items so the gradients can mask them.
        this.savedLayerId = canvas.saveLayer(0.0F, 0.0F, (float)parent.getWidth(), (float)parent.getHeight(), null, Canvas.ALL_SAVE_FLAG);
    }

    @Override
    public void onDrawOver(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);
        LinearGradient gradient;
        // A gradient is rebuilt when none exists yet or when the list width changes. Example: with
        // a width of 1000 and widthPx of 60, the right gradient runs from opaque black at x 940 to
        // transparent at x 1000.
        if (this.rightGradient == null || this.lastWidth != parent.getWidth()) {
            gradient = new LinearGradient((float)(parent.getWidth() - this.rightFadeWidth), 0.0F, (float)parent.getWidth(), 0.0F, new int[]{ViewCompat.MEASURED_STATE_MASK, 0}, null, Shader.TileMode.CLAMP);
            this.rightGradient = gradient;
            this.lastWidth = parent.getWidth();
        }

        if (this.leftGradient == null || this.lastWidth != parent.getWidth()) {
            gradient = new LinearGradient(0.0F, 0.0F, (float)this.leftFadeWidth, 0.0F, new int[]{0, ViewCompat.MEASURED_STATE_MASK}, null, Shader.TileMode.CLAMP);
            this.leftGradient = gradient;
            this.lastWidth = parent.getWidth();
        }

        // The paint is shared by both rectangles, so the shader is swapped before each draw.
        this.paint.setXfermode(this.xfermode);
        if (this.showRightFade) {
            this.paint.setShader(this.rightGradient);
            canvas.drawRect((float)(parent.getWidth() - this.rightFadeWidth), 0.0F, (float)parent.getWidth(), (float)parent.getHeight(), this.paint);
        }

        if (this.showLeftFade) {
            this.paint.setShader(this.leftGradient);
            canvas.drawRect(0.0F, 0.0F, (float)this.leftFadeWidth, (float)parent.getHeight(), this.paint);
        }

        this.paint.setXfermode(null);
        // Restoring to the id saved in onDraw merges the masked layer back onto the list's canvas.
        canvas.restoreToCount(this.savedLayerId);
    }
}
