/*
 * Builds a g_2 icon for a menu item from a named file loaded through f_2, and rescales an existing
 * g_2 icon when the item switches style. setLottieDrawable returns the new, still empty g_2 at
 * once. The i_2 callback later fills it from the e_2 result, sizes it to the item's icon limit,
 * and restores the progress and running state of the previous icon. It then sets the drawable as
 * the item icon. Scaling only ever shrinks a drawable.
 */
package com.torviria.widget.toolbar;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.RestrictTo;
import androidx.appcompat.widget.view.VMenuItemView;

import com.airbnb.lottie.e_2;
import com.airbnb.lottie.f_2;
import com.airbnb.lottie.g_2;
import com.airbnb.lottie.i_2;
import com.torviria.core.utils.VStringUtils;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class VToolBarLottieDrawableUtils {

    /**
     * 加载lottieDrawable
     *
     * @param menuItemView 加载的item
     * @param lottieZipFileName   资源文件名
     * @param loopCount    循环播放几次，传入值小于等于0默认从json文件取，传入值大于0代表次数强制重新设置循环播放几次
     */
    public static g_2 setLottieDrawable(final VMenuItemView menuItemView, final String lottieZipFileName,
                                        int loopCount, final boolean landStyle) {
        // A null item or an empty file name returns null and starts no load.
        if (menuItemView == null || VStringUtils.isEmpty(lottieZipFileName)) {
            return null;
        }
        float currentProgress = 0f;
        boolean isRunningBeforeChange = false;
        final Drawable iconBeforeChange = menuItemView.getIcon();
        // Progress and running state are carried over only when the old icon is a g_2 and the
        // item's stored file name equals the requested one; otherwise the new drawable starts at 0
        // and stopped.
        if (iconBeforeChange instanceof g_2
                && !VStringUtils.isEmpty(menuItemView.getItemData().getLottieDrawableFileName()) && TextUtils.equals(lottieZipFileName,
                    menuItemView.getItemData().getLottieDrawableFileName())) {
            isRunningBeforeChange = ((g_2) iconBeforeChange).isRunning();
            currentProgress = ((g_2) iconBeforeChange).A();
        }
        // Created before loading, so the caller and the callback share the same object.
        final g_2 finalResult_drawable = new g_2();
        final int finalLoopCount = loopCount;
        final float finalCurrentProgress = currentProgress;
        final boolean finalIsRunningBeforeChange = isRunningBeforeChange;
        f_2.d(menuItemView.getContext(), lottieZipFileName).f(new i_2() {
            @Override
            public void onResult(Object result) {
                applyComposition((e_2) result);
            }

            private void applyComposition(e_2 composition) {
                int width = composition.b().width();
                int height = composition.b().height();
                // Fits the composition's b() bounds inside the limited icon size for the requested
                // style.
                setScaleLottieDrawable(menuItemView.getRealIconSizeLimited(landStyle), width, height, finalResult_drawable);
                finalResult_drawable.W(composition);
                // A count of 0 or less leaves n0 uncalled, so the repeat setting from the file is
                // kept.
                if (finalLoopCount > 0) {
                    finalResult_drawable.n0(finalLoopCount);
                }
                finalResult_drawable.m0(finalCurrentProgress);
                menuItemView.getItemData().setIcon(finalResult_drawable, landStyle);
                // Restarts only if the replaced icon was playing and the new one is not already
                // running.
                if (finalIsRunningBeforeChange && !finalResult_drawable.isRunning()) {
                    finalResult_drawable.start();
                }
            }
        });
        return finalResult_drawable;
    }

    /**
     * 装载lottie的角标图标时，调整图标的尺寸
     */
    public static void setScaleLottieDrawable(int max_bottom_size, int width, int height, g_2 finalResult_drawable) {
        // Uses the smaller of the two ratios so that both sides fit. For example, limit 24 with 48
        // by 36 gives 0.5 and 0.667, so the scale is 0.5 and the result is 24 by 18.
        if (width > max_bottom_size || height > max_bottom_size) {
            if (finalResult_drawable != null) {
                float scaleX = (float) max_bottom_size / width;
                float scaleY = (float) max_bottom_size / height;
                float scale = Math.min(scaleX, scaleY);
                finalResult_drawable.q0(scale);
            }
        }
    }

    public static void updateLottieDrawableLandstyle(VMenuItemView menuItemView, String lottieFileName, boolean isLand) {
        // When the icon is not yet a g_2, this falls back to a full load with loop count 0.
        // Otherwise it rescales the current drawable from its bounds and reassigns it for the new
        // style.
        if (!(menuItemView.getIcon() instanceof g_2)) {
            VToolBarLottieDrawableUtils.setLottieDrawable(menuItemView, lottieFileName, 0, isLand);
            return;
        }
        final Drawable itemDrawable = menuItemView.getIcon();
        int width = ((g_2) itemDrawable).getBounds().width();
        int height = ((g_2) itemDrawable).getBounds().height();
        setScaleLottieDrawable(menuItemView.getRealIconSizeLimited(isLand), width, height, (g_2) itemDrawable);
        menuItemView.getItemData().setIcon(((g_2) itemDrawable), isLand);
    }
}
