/*
 * Declares optional tick and range operations for seek bars, each a default that does nothing or
 * returns 0. Implementers override only what they support, and getMin and getMax report 0 until
 * overridden.
 */
package com.torviria.widget.vgearseekbar;

public interface SeekbarRangeApi {
    default void setShowTickMark(boolean isShow) {

    }

    default void setTickProgress(int[] tickProgresses) {

    }

    default void setNeedRadius(boolean isNeedRadius) {

    }

    default int getTickCount() {
        return 0;
    }

    default void setSeekBarTalkCallback() {

    }

    default int getMin() {
        return 0;
    }

    default int getMax() {
        return 0;
    }

    default void setMin(int min) {

    }

    default void setMax(int max) {

    }
}
