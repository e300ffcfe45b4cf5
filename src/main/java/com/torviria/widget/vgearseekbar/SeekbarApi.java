/*
 * Gives seek bar classes an optional feature surface in which every method is a default that does
 * nothing or returns a fixed value. An implementing class overrides only what it supports. Callers
 * of an unsupported setter see no error and no effect. Unsupported getters report 0, isContinuous
 * reports false, and the progress setters report true.
 */
package com.torviria.widget.vgearseekbar;

import java.util.List;

public interface SeekbarApi {
    default void enableStick(boolean enableStick) {

    }

    default void setMinSlidingValue(int minValue) {

    }

    default void enableStrengthRound(boolean enable) {

    }

    default void enableTrackAndThumbAnim(boolean enableAnim) {

    }

    default void enableToast(boolean enableToast) {

    }

    default void enableClickAnim(boolean enableClickAnim) {

    }

    /**
     * Three setToastListener overloads differ only in parameter type, so a call with a bare null
     * argument cannot be resolved and needs a cast.
     */
    default void setToastListener(VProgressSeekbarCompat.ToastListener listener) {

    }

    default void setToastListener(SeekbarToastCallback listener) {

    }

    default void setToastListener(SeekbarToastListener listener) {

    }

    default void setToastTextColor(int textColor) {

    }

    default void setToastColor(int toastColor) {

    }

    default void setShowTickMark(boolean isShow) {

    }

    default void setTickCount(int tickNum) {

    }

    /**
     * Returns 0 until overridden, so callers cannot tell "no ticks" from "tick marks not
     * supported".
     */
    default int getTickCount() {
        return 0;
    }

    default void setTickProgress(int[] tickProgresses) {

    }

    default void setTickMarkColor(int tickMarkColor) {

    }

    default void setTickMarkColor(int tickDrawableId, int color) {

    }

    default void changeTickMarkColor(int tickMarkResId, int color) {

    }

    default void setProgressChangeImmediately(boolean progressChangeImmediately) {

    }

    default void setAnimDistance(int animDistance) {

    }

    default void setKeyProgressIncrement(int progressNum) {

    }

    default void setTickContentDes(List tickContentDes) {

    }

    default void setAllowRefreshColorWhenAttach(boolean allowRefreshColorWhenAttach) {

    }

    default int getKeyProgressIncrement() {
        return 0;
    }

    /**
     * Reports success by default, so a caller that checks the result gets true even though nothing
     * was stored.
     */
    default boolean setProgressInternal(int progress, boolean updateTarget, boolean fromUser) {
        return true;
    }

    /**
     * This four-flag overload orders its flags differently from the three-flag one: fromUser comes
     * second and updateTarget last, so arguments must be matched by position with care.
     */
    default boolean setProgressInternal(int progress, boolean fromUser, boolean animate, boolean updateTarget) {
        return true;
    }

    default boolean isContinuous() {
        return false;
    }

    default boolean setProgressInternalThroughMode(int progress, boolean autoAdjust, boolean animate, boolean updateParent) {
        return true;
    }

    default void setEnableHighlightProgress(boolean enable) {

    }

    default int getCurrentTickLevel() {
        return 0;
    }

    default void setCurrentTickLevel(int tickLevel) {

    }

    default void setEnableStick(boolean enable) {

    }

    default void setupVigourTheme() {

    }

    default void setNeedMinSlidingValue(boolean needMinSlidingValue) {

    }

    default void setCurrentTickLevel(int tickLevel, boolean updatePosition) {

    }

    default void dismissToast() {

    }

    default void setFollowSystemTalkback(boolean isTalkback) {

    }

    default void setCalculateMode(int mode) {

    }
}
