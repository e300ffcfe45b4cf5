/*
 * Static helpers that turn the stored navigation ratio and the screen height into collapse
 * geometry. The remaining ratio is one minus that navigation ratio. The minimum content height is
 * the larger of that share of the screen height and 60dp plus the status bar. The collapse ratio
 * is the part of the screen height that lies above that minimum.
 */
package app.collection.anim;

import android.content.Context;
import android.graphics.PointF;

import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.constants.HawkingConstants;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.DimenUtil2;
import com.vivo.base_library.utils.MagazineSettingsManager;

public abstract class AnimLayoutUtils {
    /**
     * 动画曲线的控制点列表
     */
    public static final PointF[] curvePoints = new PointF[]{new PointF(0.111f, 0.033f), new PointF(0.13f, 0.228f),
            new PointF(0.167f, 0.381f), new PointF(0.307f, 0.986f), new PointF(0.339f, 1.0f)};

    /**
     * 获取到导航区域大小所占的比例
     */
    public static float getNavigationRatio(Context context) {
        return MagazineSettingsManager.getInstance(context).getDefaultRatio(HawkingConstants.LOCK_STYLE_KEY);
    }

    /**
     * 内容view收缩动画的切折点
     */
    public static float getCollapseRatio(Context context) {
        // For a 2400px screen and a 600px minimum this gives (2400 - 600) / 2400 = 0.75;
        // multiplying by 1.0f keeps the division in float.
        return (getScreenHeight() - getMinContentHeight(context)) / (1.0f * getScreenHeight());
    }

    public static int getScreenHeight() {
        return CommonUtil2.getScreenSize(AppContextHolder.getApplication())[1];
    }

    public static int getMinContentHeight(Context context) {
        //内容view剩余的比例
        float remainingRatio = getRemainingRatio(context);
        int defaultSize = (int) (getScreenHeight() * remainingRatio);
        //60dp+状态栏高度,取两者中较大的值
        int navigationSize = DimenUtil2.dpToPx(context, 60.0f) + CommonUtil2.getStatusBarHeight(context);
        // For example, a 0.2 remaining ratio on 2400px gives 480; with 60dp at 3x (180) plus a
        // 90px status bar the other value is 270, so 480 wins.
        return navigationSize > defaultSize ? navigationSize : defaultSize;
    }


    public static float getRemainingRatio(Context context) {
        return 1.0f - getNavigationRatio(context);
    }

}
