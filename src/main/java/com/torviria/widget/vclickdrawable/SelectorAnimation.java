package com.torviria.widget.vclickdrawable;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * One press highlight of a VBeldeDex: it is prepared and pressed, drawn while it animates, and
 * finished once its release animation has ended.
 */
public abstract class SelectorAnimation {
    protected final VBeldeDex beldeDex;
    /** When the press began, in animation time. */
    protected long pressTime;
    /** Set when the release animation has ended. */
    protected boolean releaseFinished;

    protected SelectorAnimation(VBeldeDex beldeDex) {
        this.beldeDex = beldeDex;
    }

    /** Readies the selector for a new press. */
    public void prepare() {
        releaseFinished = false;
        reset();
    }

    public boolean isFinished() {
        return releaseFinished;
    }

    /** The selector reads the drawable's bounds when it draws, so new bounds only need a redraw. */
    public void updateBounds() {
        requestRedraw();
    }

    protected void requestRedraw() {
        beldeDex.invalidateSelf();
    }

    protected abstract void reset();

    public abstract void draw(Canvas canvas, Paint paint);

    public abstract void drawRoundCorner(Canvas canvas, Paint paint, int roundCorner, boolean topL, boolean topR,
                                         boolean bottomL, boolean bottomR);

    public abstract void cancelAnimators();
}
