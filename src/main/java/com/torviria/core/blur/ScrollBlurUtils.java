/*
 * Turns a scroll offset into a blur progress from 0 to 1 for the top or bottom edge and reports it
 * to a ScrollBlurCallback. An offset of zero or less takes the top path and anything above zero
 * takes the bottom path, so at most one callback method runs per call. On ROMs older than OS 5.0
 * the progress is snapped to 0 or 1.
 */
package com.torviria.core.blur;

import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VRomVersionUtils;

public abstract class ScrollBlurUtils {

    /**
     * Read once when the class is loaded.
     */
    private static final boolean isRomBelowOs5 = VRomVersionUtils.isRomLessThanOS5_0(VRomVersionUtils.getCurrentRomVersion());

    /**
     * 分发滚动模糊控制
     * OS5.0及以上会呈现渐进的过程 取值 0f~1.0f
     * OS5.0以下done的值只有两个 取值1f和0f
     * @param isBottomInverted 是否按颠倒方式计算距离
     * @param topLevel         顶部模糊的起始距离
     * @param bottomScrollY    底部的滚动距离
     * @param currentScrollY   当前滚动值
     * @param fullRange        完全模糊的范围
     * @param topDone          顶部模糊进度
     * @param bottomDone       底部模糊进度
     * @param blurCallback     滚动回调
     */
    public static void dispatchScrollBlur(boolean isBottomInverted, Float topLevel, Float bottomScrollY, float currentScrollY, float fullRange, float topDone, float bottomDone, ScrollBlurCallback blurCallback) {
        if (currentScrollY <= 0) {
            if (topDone <= 1f) {
                // topLevel is unboxed here and must not be null; e.g. topLevel 30 and
                // currentScrollY -10 give a distance of 20.
                float distance = topLevel - Math.abs(currentScrollY);
                if (isBottomInverted)
                    distance = topLevel + currentScrollY;

                // 设置最终值
                float done;
                // With fullRange 24 and distance 6: (24 - 6) / 24 = 0.75, rounded to two decimals.
                // A negative distance gives full blur and one past fullRange gives none.
                if (distance >= 0 && distance <= fullRange) {
                    double value = (fullRange - distance) / fullRange;
                    double roundValue = (Math.round(value * 100) / 100.0);
                    done = (float) roundValue;

                    if (VLogUtils.sIsDebugOn) {
                        VLogUtils.d("BaseScrollBlur", "Slide to the top, the spacing is between 0 and 6dp, blur percentage:" + value);
                    }
                } else if (distance < 0) {
                    done = 1f;
                } else {
                    done = 0f;
                }

                // On older ROMs anything short of 1 is reported as 0, e.g. 0.75 becomes 0.
                if (blurCallback != null)
                    blurCallback.onScrollTopCalculated(isRomBelowOs5 ? done < 1f ? 0f : 1.0f : done);
            }
        } else {
            // Skipped once the bottomDone passed in reaches 1, but the callback below still runs.
            if (bottomDone < 1f) {
                float distance = bottomScrollY - currentScrollY;
                if (isBottomInverted)
                    distance = bottomScrollY;

                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d("BaseScrollBlur", "bottomScrollY=" + distance + ", scrollY=" + currentScrollY);
                }
                // 设置最终值
                float done;
                if (distance >= 0 && distance <= fullRange) {
                    double value = (fullRange - distance) / fullRange;
                    double roundValue = (Math.round(value * 100) / 100.0);
                    done = (float) roundValue;
                } else if (distance < 0) {
                    done = 1f;
                } else {
                    // Past fullRange the incoming bottomDone is kept, unlike the top path, which
                    // drops to 0.
                    done = bottomDone;
                }

                if (done != bottomDone) {
                    bottomDone = done;
                }
            }
            if (blurCallback != null)
                blurCallback.onScrollBottomCalculated(isRomBelowOs5 ? bottomDone < 1f ? 0f : 1.0f : bottomDone);
        }
    }
}
