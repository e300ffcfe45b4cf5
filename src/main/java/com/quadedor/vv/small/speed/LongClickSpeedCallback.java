package com.quadedor.vv.small.speed;

import android.view.MotionEvent;

/**
 * Callback invoked by {@link com.quadedor.vv.small.gesture.LongClickHelper} when long-click/speed-up state changes.
 *
 * <p>Methods with no default ({@code onSpeedUpCancel()} and {@code canStartSpeedUp()})
 * must be implemented.
 */
public interface LongClickSpeedCallback {

    /**
     * Must undo whatever onSpeedUp changed.
     */
    void onSpeedUpCancel();

    /**
     * Checked before speed-up starts; returning false stops it.
     */
    boolean canStartSpeedUp();

    default void onLongClickStart() {
    }

    default void onSpeedUp(int region) {
    }

    default void onOtherAreaLongClick(MotionEvent me) {
    }

    /**
     * Long click is allowed by default unless an implementation refuses it.
     */
    default boolean canLongClick() {
        return true;
    }

    default void onDragStart() {
    }

    default void onDragEnd() {
    }

    default void onGuideShow() {
    }

    default void onGuideHide() {
    }

    /** Told when the page enters clear-screen mode. */
    default void onClearScreenEnter() {
    }

    /** Told when the page leaves clear-screen mode. */
    default void onClearScreenExit() {
    }
}
