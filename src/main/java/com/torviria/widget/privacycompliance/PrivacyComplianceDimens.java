/*
 * Resolves layout sizes for the privacy view from dimension resources. Each getter picks the
 * overseas vos7_0 variant when VReflectionUtils.isOverSeas() is true and the rom13_5 variant
 * otherwise. The margin, height and space getters return pixel sizes through VResUtils.
 * getAppNameTextSizeResId instead returns a resource id, and isNavigationIndicatorVisible reads a
 * secure system setting. All methods are static and keep no state, so they can be called in any
 * order.
 */
package com.torviria.widget.privacycompliance;

import android.content.Context;
import android.provider.Settings;

import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.vivo.privacycompliance.R;

public abstract class PrivacyComplianceDimens {

    /**
     * Returns a resource id, not pixels, and -1 when context is null. Domestic builds take the
     * rom13_5 size; overseas builds take vos7_0 when the ROM is newer than vos 6.0 and vos5_0
     * otherwise.
     */
    public static int getAppNameTextSizeResId(Context context) {
        int identifier = R.dimen.origin_privacy_view_appName_text_size_rom13_5;
        if (context == null) {
            return -1;
        }
        if (!VReflectionUtils.isOverSeas()) {
            return identifier;
        }
        if (VRomVersionUtils.isGreaterThanVos6_0(context)) {
            return R.dimen.origin_privacy_view_appName_text_size_vos7_0;
        }
        return R.dimen.origin_privacy_view_appName_text_size_vos5_0;
    }

    public static int getAppNameTopMargin(Context context) {
        int topMarginRes = R.dimen.origin_privacy_view_appName_topMargin_rom13_5;
        if (VReflectionUtils.isOverSeas()) {
            topMarginRes = R.dimen.origin_privacy_view_appName_topMargin_vos7_0;
        }
        return VResUtils.getDimensionPixelSize(context, topMarginRes);
    }


    public static int getOperationTopMargin(Context context) {
        int marginRes = R.dimen.origin_privacy_view_operation_topMargin_rom13_5;
        if (VReflectionUtils.isOverSeas()) {
            marginRes = R.dimen.origin_privacy_view_operation_topMargin_vos7_0;
        }
        return VResUtils.getDimensionPixelSize(context, marginRes);
    }

    public static int getButtonBottomMargin(Context context) {
        int topMarginRes = R.dimen.origin_privacy_view_button_bottomMargin_rom13_5;
        if (VReflectionUtils.isOverSeas()) {
            topMarginRes = R.dimen.origin_privacy_view_button_bottomMargin_vos7_0;
        }
        return VResUtils.getDimensionPixelSize(context, topMarginRes);
    }

    /**
     * The large flag wins over the region: with large true the pad resource is used even overseas,
     * so overseas plus large gives the pad rom13_5 height rather than the vos7_0 one.
     */
    public static int getButtonMinHeight(Context context, boolean large) {
        int minHeightRes = R.dimen.origin_privacy_view_button_minHeight_rom13_5;
        if (VReflectionUtils.isOverSeas()) {
            minHeightRes = R.dimen.origin_privacy_view_button_minHeight_vos7_0;
        }
        if (large) {
            minHeightRes = R.dimen.origin_privacy_view_button_minHeight_pad_rom13_5;
        }
        return VResUtils.getDimensionPixelSize(context, minHeightRes);
    }

    public static int getButtonSpace(Context context) {
        int spaceRes = R.dimen.origin_privacy_view_button_space_rom13_5;
        if (VReflectionUtils.isOverSeas()) {
            spaceRes = R.dimen.origin_privacy_view_button_space_vos7_0;
        }
        return VResUtils.getDimensionPixelSize(context, spaceRes);
    }

    /**
     * True only when the stored secure setting equals 2. A missing setting
     * (Settings.SettingNotFoundException) or any other exception, including one from a null
     * context, is logged and reported as false.
     */
    public static boolean isNavigationIndicatorVisible(Context context) {
        try {
            return Settings.Secure.getInt(context.getContentResolver(), "navigation_gesture_indicator") == 2;
        } catch (Exception e) {
            VLogUtils.e("VPrivacyComplianceViewUtils", "getNavigationIndicatorVisible error", e);
            return false;
        }
    }

    public static int getButtonTopMargin(Context context) {
        int topMarginRes = R.dimen.origin_privacy_view_button_topMargin_rom13_5;
        if (VReflectionUtils.isOverSeas()) {
            topMarginRes = R.dimen.origin_privacy_view_button_topMargin_vos7_0;
        }
        return VResUtils.getDimensionPixelSize(context, topMarginRes);
    }


}
