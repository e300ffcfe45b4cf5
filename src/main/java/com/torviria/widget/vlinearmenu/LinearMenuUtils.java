/*
 * Stateless helpers that choose a menu's background, sizes, colors and layout settings from its
 * style flags, a ResponsiveState and the ROM version. Most of them branch on
 * responsiveState.device == 2 to pick one set of resources, and use another set for a null state
 * or any other device. The apply methods change a view's gravity or orientation only when the
 * value differs, which avoids needless layout requests.
 */
package com.torviria.widget.vlinearmenu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VRoundedCornerDrawable;
import com.torviria.widget.responsive.ResponsiveManager2;
import com.torviria.widget.responsive.ResponsiveState;

public abstract class LinearMenuUtils {

    public static Drawable createBackground(final VLinearMenuView linearMenuView, final int backgroundId) {
        // An unusable id gives null in both styles. The id is loaded only for a custom background;
        // the default background is built from style colors, and the id serves only as a gate.
        if (!VResUtils.isAvailableResId(backgroundId)) {
            return null;
        }
        final Context context = linearMenuView.getContext();

        if (!linearMenuView.isUseDefaultBackground()) {
            Drawable backgroundDrawable = VResUtils.getDrawable(context, backgroundId);
            return backgroundDrawable;
        }
        final int color = VResUtils.getColor(context, LinearMenuStyleUtils.getBackgroundColor(linearMenuView));
        final int strokeWidthId = LinearMenuStyleUtils.getBackgroundStrokeWidth(linearMenuView);
        final int strokeColorId = LinearMenuStyleUtils.getBackgroundStrokeColor(linearMenuView);
        final int strokeWidth = VResUtils.getDimensionPixelSize(context, strokeWidthId);
        final int strokeColor = VResUtils.getColor(context, strokeColorId);

        VRoundedCornerDrawable roundedCornerDrawable = new VRoundedCornerDrawable(0,
                color, strokeColor, strokeWidth);

        return roundedCornerDrawable;
    }

    public static boolean isCardStyleDomestic(VLinearMenuView linearMenuView) {
        if (linearMenuView == null) {
            return false;
        }
        // Only a card style that does not follow the global theme goes to the ROM check; every
        // other case returns false.
        if (linearMenuView.isCardStyle() && !linearMenuView.isApplyGlobalTheme()) {
            return VRomVersionUtils.isDomesticStyle15(linearMenuView.getContext());
        }
        return false;
    }

    public static int getMaxItemCount(Context context, @Nullable ResponsiveState responsiveState) {
        // A null state counts like any device other than 2. On device 2, merged ROM versions up to
        // and including 13 get one limit, and later versions get another.
        if (responsiveState == null || responsiveState.device != 2) {
            return VResUtils.getInteger(context, R.integer.torviria_vlinearmenu_max_itemcount_rom13_5);
        }
        if (VRomVersionUtils.getMergedRomVersion(context) <= 13) {
            return VResUtils.getInteger(context, R.integer.torviria_vlinearmenu_tabletpad_max_itemcount_rom13);
        }
        return VResUtils.getInteger(context, R.integer.torviria_vlinearmenu_tabletpad_max_itemcount_rom13_5);
    }

    public static int getMinItemWidth(Context context, int minItemWidth, @Nullable ResponsiveState responsiveState) {
        // A positive caller value is returned as is; 0 or a negative value falls back to a
        // device-specific dimension.
        if (minItemWidth > 0) {
            return minItemWidth;
        }
        if (responsiveState != null && responsiveState.device == 2) {
            return VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vlinearmenu_tabletpad_menuitem_minwidth_rom13_5);
        }
        return VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vlinearmenu_menuitem_minwidth_rom13_5);
    }

    public static boolean shouldUseImmersiveStyle(float romVersion, boolean recyclerLeft, @Nullable ResponsiveState responsiveState, int currentOrientation,
                                                  int defaultOrientation, boolean isEnableImmersiveMode) {
        // Every guard must pass, and the first one that fails returns false. After that, only
        // screen type 2 from ResponsiveManager2 yields true. Example: window 16 is rejected on
        // display id 1 but goes on to the next checks on any other display.
        boolean needImmersiveStyle = false;
        if (responsiveState == null) {
            return false;
        }
        if (!isEnableImmersiveMode) {
            return false;
        }
        if (defaultOrientation != 3) {
            return false;
        }
        if (currentOrientation != LinearLayout.VERTICAL) {
            return false;
        }
        if (!recyclerLeft) {
            return false;
        }
        if (responsiveState.getWindow() == 2) {
            return false;
        }
        if (responsiveState.getWindow() == 8) {
            return false;
        }
        if (responsiveState.getWindow() == 16 && responsiveState.display.getDisplayId() == 1) {
            return false;
        }
        if (ResponsiveManager2.isSpecialScreen(responsiveState.context)) {
            return false;
        }
        if (ResponsiveManager2.getScreenType(responsiveState.configuration) == 2) {
            needImmersiveStyle = true;
        }
        return needImmersiveStyle;
    }

    public static int getMenuWidth(Context context, @Nullable ResponsiveState responsiveState, int currentOrientation, int itemCount) {
        // Outside device 2, vertical orientation picks the immersive width and any other
        // orientation picks the standard one.
        if (responsiveState == null || responsiveState.device != 2) {
            return currentOrientation == LinearLayout.VERTICAL ? VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vlinearmenu_width_immesive_rom13_5) : VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vlinearmenu_width_rom13_5);
        }
        if (currentOrientation == LinearLayout.VERTICAL) {
            return VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vlinearmenu_tabletpad_width_immesive_rom13_5);
        }
        // A horizontal menu on device 2 is sized by item count: 7 or more, 5 to 6, or 1 to 4, so 6
        // items take the 5 to 6 width. A count of 0 or less falls through to WRAP_CONTENT, a
        // negative constant, so the result is a layout param and not always a pixel size.
        if (itemCount >= 7) {
            return VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vlinearmenu_tabletpad_maxwidth_7_rom13_5);
        } else if (itemCount >= 5) {
            return VResUtils.getDimensionPixelSize(context, R.dimen.originui_vlinearmenu_tabletpad_maxwidth_5_6_rom13_5);
        } else if (itemCount >= 1) {
            return VResUtils.getDimensionPixelSize(context, R.dimen.originui_vlinearmenu_tabletpad_maxwidth_1_4_rom13_5);
        }
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public static int resolveIconColor(Context context, float romVersion, int originalColorId) {
        // Only the default normal icon color is remapped, and any custom id is returned unchanged.
        // When isOS4_0 holds the 13.5 color is kept; otherwise the 15.0 color is used.
        if (originalColorId != R.color.torviria_vlinearmenu_icon_normal_rom13_5) {
            return originalColorId;
        }
        if (VRomVersionUtils.isOS4_0(romVersion)) {
            return R.color.torviria_vlinearmenu_icon_normal_rom13_5;
        }
        return R.color.torviria_vlinearmenu_icon_normal_rom15_0;
    }

    public static int resolveTextColor(Context context, float romVersion, int originalColorId) {
        // Same remapping as resolveIconColor, applied to the default text color.
        if (originalColorId != R.color.torviria_vlinearmenu_text_normal_rom13_5) {
            return originalColorId;
        }
        if (VRomVersionUtils.isOS4_0(romVersion)) {
            return R.color.torviria_vlinearmenu_text_normal_rom13_5;
        }
        return R.color.torviria_vlinearmenu_text_normal_rom15_0;
    }

    public static void applyGravity(@Nullable View target, boolean isImmesive, int linearMenuType) {
        // Immersive menus of a non-zero type are only centered horizontally; all others are fully centered.
        if (target == null) {
            return;
        }
        android.view.ViewGroup.LayoutParams targetLayoutParams = target.getLayoutParams();
        if (targetLayoutParams == null) {
            return;
        }
        // Gravity exists only on FrameLayout params, so a view under any other parent is left
        // alone.
        if (!(targetLayoutParams instanceof FrameLayout.LayoutParams)) {
            return;
        }
        int gravityX = linearMenuType != 0 && isImmesive ? Gravity.CENTER_HORIZONTAL : Gravity.CENTER;
        FrameLayout.LayoutParams targetFrameLayoutParams = (FrameLayout.LayoutParams) targetLayoutParams;
        // setLayoutParams is skipped when the gravity already matches, so no relayout is
        // requested.
        if (targetFrameLayoutParams.gravity == gravityX) {
            return;
        }
        targetFrameLayoutParams.gravity = gravityX;
        target.setLayoutParams(targetFrameLayoutParams);
    }

    public static void applyOrientation(View linearMenuContainer, int orientation) {
        // Any container that is not a LinearLayout is ignored.
        if (!(linearMenuContainer instanceof LinearLayout)) {
            return;
        }
        LinearLayout layout = (LinearLayout) linearMenuContainer;
        if (layout.getOrientation() == orientation) {
            return;
        }
        layout.setOrientation(orientation);
    }
}
