/*
 * Resolves theme-dependent colors, drawables, layouts and dimensions for the magazine UI from the
 * ROM level, screen density and system color settings. A lazily created singleton reads the ROM
 * flags, the density and several pixel sizes once in its constructor. Instance methods use those
 * cached values, while the static helpers and several color getters query BuildFeatures on each
 * call. The color getters chain into one another: getAddIconTextColor can defer to getAccentColor,
 * which falls back to getTextColor when no system color applies. View setters change the given
 * views in place, and several of them return early on null views.
 */
package app.magazine.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.utils.BuildFeatures;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.preview_module.R;
import com.vivo.preview_module.pager.view.menu.share.MagazineMenuList;

import app.themecolor.ThemeColorHelper;

public class MagazineThemeHelper {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * helper to other threads.
     */
    private static volatile MagazineThemeHelper sInstance;
    /**
     * Holds the application context rather than the context passed to the constructor.
     */
    private Context context;

    private boolean isOs90;
    private boolean isOs91;
    private boolean isOs91Layout;
    private boolean isOs11;
    private boolean isOs12;
    private final boolean isOs6;
    /**
     * Read once at construction; getShareAppItemLayout and getToolItemLayout compare it exactly
     * against 2.75.
     */
    private float density;

    /**
     * These pixel sizes are resolved once in the constructor from dimension resources, taking the
     * _os91 variant when the matching flag is set.
     */
    private int lockScreenDescPaddingStart;
    private int lockScreenDescPaddingEnd;
    private int musicDetailMoreMoviesListMargin;
    private int lockScreenGuideWidth;
    private int menuListPadding;
    private int keyguardUsingPadding;
    private int waterMarkMarginRight;

    /**
     * The flags must be assigned before the dimension lookups, because those lookups branch on
     * isOs91Layout and isOs91.
     */
    private MagazineThemeHelper(Context context) {
        this.context = AppContextHolder.getApplication().getApplicationContext();
        isOs90 = BuildFeatures.isRomExactly9();
        isOs91 = BuildFeatures.isRomAtLeast91();
        isOs91Layout = BuildFeatures.isPd1923Family();
        isOs11 = BuildFeatures.isRomAtLeast12Alt();
        isOs12 = BuildFeatures.isRomAtLeast13();
        isOs6 = BuildFeatures.isRomAtLeast16();
        density = this.context.getResources().getDisplayMetrics().density;
        lockScreenDescPaddingStart = isOs91Layout ? this.context.getResources().getDimensionPixelOffset(R.dimen.vivo_magazine_lock_screen_desc_padding_start_os91) : this.context.getResources().getDimensionPixelOffset(R.dimen.vivo_magazine_lock_screen_desc_padding_start);
        lockScreenDescPaddingEnd = isOs91Layout ? this.context.getResources().getDimensionPixelOffset(R.dimen.vivo_magazine_lock_screen_desc_padding_end_os91) : this.context.getResources().getDimensionPixelOffset(R.dimen.vivo_magazine_lock_screen_desc_padding_end);
        musicDetailMoreMoviesListMargin = this.context.getResources().getDimensionPixelOffset(R.dimen.vivo_magazine_music_detail_more_movies_list_margin_os91);
        lockScreenGuideWidth = isOs91Layout ? this.context.getResources().getDimensionPixelOffset(R.dimen.vivo_magazine_lock_screen_guide_width_os91) : this.context.getResources().getDimensionPixelOffset(R.dimen.vivo_magazine_lock_screen_guide_width);
        menuListPadding = isOs91 ? this.context.getResources().getDimensionPixelOffset(R.dimen.vivo_magazine_menu_list_padding_os91) : this.context.getResources().getDimensionPixelOffset(R.dimen.vivo_magazine_menu_list_padding);
        keyguardUsingPadding = context.getResources().getDimensionPixelOffset(R.dimen.vivo_keyguard_magazine_using_padding);
        // resolveDimen reads both the context field and isOs91, so this call must stay after both
        // are assigned.
        waterMarkMarginRight = resolveDimen(R.dimen.vivo_keyguard_magazine_water_mark_margin_right_os91, R.dimen.vivo_keyguard_magazine_water_mark_margin_right);
        LogUtils2.info("FunTouchUiHelper", "isOS90=" + isOs90 + ", isOS91=" + isOs91 + ", density=" + density);
    }

    /**
     * Returns the pixel offset of res_os91 when isOs91 is true and of res_os90 otherwise;
     * getDimensionPixelOffset truncates the scaled value to an int.
     */
    private int resolveDimen(int res_os91, int res_os90) {
        return isOs91 ? context.getResources().getDimensionPixelOffset(res_os91) : context.getResources().getDimensionPixelOffset(res_os90);
    }

    /**
     * Only the first call constructs the helper, and the context given on later calls is ignored.
     * The cached flags and sizes are set only in the constructor, so they are never refreshed
     * afterwards.
     */
    public static MagazineThemeHelper getInstance(Context context) {
        if (sInstance == null) {
            synchronized (MagazineThemeHelper.class) {
                if (sInstance == null) {
                    sInstance = new MagazineThemeHelper(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * An answer task that is not liked gets a single idle icon. Every other case picks a
     * selected/unselected pair by ROM level and returns one of them according to isLike. For
     * example, isLike true on ROM 13 but not ROM 14 returns vivo_magazine_like_click_default_os12,
     * while ROM 14 uses the _os14 pair for both states.
     */
    public static int getLikeIconRes(boolean isLike, boolean answerTask) {
        if (answerTask && !isLike) {
            if (BuildFeatures.isRomAtLeast13()) {
                return com.vivo.base_library.R.drawable.vivo_magazine_like_os14;
            }
            return com.vivo.classloader.R.drawable.vivo_magazine_unlike_default;
        } else {
            int unSelectedIcon;
            int selectedIcon;
            if (BuildFeatures.isRomAtLeast14()) {
                unSelectedIcon = com.vivo.classloader.R.drawable.ic_icon_not_liked_os14;
                selectedIcon = com.vivo.classloader.R.drawable.ic_icon_liked_os14;
            } else if (BuildFeatures.isRomAtLeast13()) {
                unSelectedIcon = com.vivo.classloader.R.drawable.ic_icon_not_liked_os14;
                selectedIcon = com.vivo.classloader.R.drawable.vivo_magazine_like_click_default_os12;
            } else {
                unSelectedIcon = com.vivo.classloader.R.drawable.vivo_magazine_like_default;
                selectedIcon = com.vivo.classloader.R.drawable.vivo_magazine_like_click_default;
            }
            return isLike ? selectedIcon : unSelectedIcon;
        }
    }

    /**
     * A null activity is a no-op. ROM 15 or newer takes precedence over the Android 9 legacy
     * check, and if neither holds, the activity keeps its current theme. The theme only takes
     * effect if this is called before the activity inflates its views.
     */
    public static void applySettingsTheme(Activity activity) {
        if (activity == null) {
            return;
        }
        if (BuildFeatures.isRomAtLeast15()) {
            activity.setTheme(R.style.SettingStyle_OS5);
        } else if (BuildFeatures.isAtMostAndroid9Legacy()) {
            activity.setTheme(R.style.SettingStyle_Ard9);
        }
    }

    /**
     * Checks the newest ROM tier first, so only the highest matching variant applies; below ROM 9
     * the base blue-light color is used.
     */
    public int getTextColor() {
        int colorId = R.color.vivo_magazine_text_color_blue_light;
        if (BuildFeatures.isRomAtLeast15()) {
            colorId = R.color.vivo_magazine_text_color_blue_light_os_15;
        } else if (BuildFeatures.isRomAtLeast14()) {
            colorId = R.color.vivo_magazine_text_color_blue_light_os_14;
        } else if (BuildFeatures.isRomAtLeast12Alt()) {
            colorId = R.color.vivo_magazine_text_color_blue_light_os_11;
        } else if (BuildFeatures.isRomAtLeast9()) {
            colorId = R.color.vivo_magazine_text_color_blue_light_os_9;
        }
        return context.getColor(colorId);
    }

    public int getAccentColor() {
        return resolveAccentColor(true);
    }

    /**
     * With compat true and system color mode on, this returns a system color; otherwise, or when
     * none is available, it falls back to getTextColor. On ROM 14 or newer, night mode reads index
     * 1 and day mode index 2 of the system color list, so a two-entry list in day mode fails the
     * length check and falls back. Older ROMs use the system primary color, where -1 means it is
     * unset.
     */
    public int resolveAccentColor(boolean compat) {
        if (compat && VThemeIconUtils.isSystemColorModeEnable()) {
            if (BuildFeatures.isRomAtLeast14()) {
                if (VThemeIconUtils.isNightMode(context)) {
                    int[] systemColor_15 = VThemeIconUtils.getSystemColorList();
                    if (null != systemColor_15 && systemColor_15.length > 1) {
                        return systemColor_15[1];
                    }
                } else {
                    int[] systemColor_15 = VThemeIconUtils.getSystemColorList();
                    if (null != systemColor_15 && systemColor_15.length > 2) {
                        return systemColor_15[2];
                    }
                }
            } else {
                int systemColor = VThemeIconUtils.getSystemPrimaryColor();
                if (systemColor != -1) {
                    return systemColor;
                }
            }
        }
        return getTextColor();
    }

    /**
     * ROM 14 or newer returns the accent color. On ROM 13 with a primary color set, the primary
     * color is used only in day mode with a nonzero system color mode; night mode or mode 0 gives
     * normalId. For example, a red primary color in day mode with mode 1 returns red.
     */
    public int getAddIconTextColor() {
        int normalId = R.color.vivo_magazine_add_icon_text_color_blue_light;
        if (BuildFeatures.isRomAtLeast9()) {
            normalId = R.color.vivo_magazine_add_icon_text_color_blue_light_os_9;
        }
        // A value of -1 is treated as no primary color.
        int color = ThemeColorHelper.getPrimaryColor();
        if (BuildFeatures.isRomAtLeast14()) {
            return getAccentColor();
        } else if (BuildFeatures.isRomAtLeast13() && color != -1) {
            if (CommonUtil2.isNightModeEnabled(context)) {
                return context.getColor(normalId);
            } else {
                if (ThemeColorHelper.getSystemColorMode() != 0) {
                    return color;
                } else {
                    return context.getColor(normalId);
                }
            }
        } else if (BuildFeatures.isRomAtLeast12Alt()) {
            return context.getColor(R.color.vivo_magazine_add_icon_text_color_blue_light_os_11);
        }

        return context.getColor(normalId);
    }

    /**
     * Checks the newest tier first, so ROM 15 returns the os15 divider even though it also passes
     * the ROM 14 check.
     */
    public int getMenuDividerColor() {
        if (BuildFeatures.isRomAtLeast15()) {
            return context.getColor(R.color.vivo_magazine_menu_divider_color_os15);
        }
        if (BuildFeatures.isRomAtLeast14()) {
            return context.getColor(R.color.vivo_magazine_menu_divider_color_os14);
        }
        if (BuildFeatures.isRomAtLeast13()) {
            return context.getColor(R.color.vivo_magazine_menu_divider_color_os12);
        }
        return context.getColor(R.color.vivo_magazine_menu_divider_color);
    }

    /**
     * Uses exact float equality: only a density of exactly 2.75 selects the nex3 layout, while 2.7
     * or 3.0 gets the standard one.
     */
    public int getShareAppItemLayout() {
        return (2.75f == density) ? R.layout.magazine_menu_share_app_item_nex3 : R.layout.magazine_menu_share_app_item;
    }

    /**
     * Maps the system fillet level to a dp radius converted to pixels: 0 gives 4dp, 2 gives 17dp,
     * 3 gives 24dp, and any other level, including 1, gives 12dp.
     */
    public float getSystemFilletRadius() {
        int filletRadius = VThemeIconUtils.getSystemFilletLevel();
        if (filletRadius == 0) {
            return VResUtils.dp2Px(4);
        } else if (filletRadius == 2) {
            return VResUtils.dp2Px(17);
        } else if (filletRadius == 3) {
            return VResUtils.dp2Px(24);
        } else {
            return VResUtils.dp2Px(12);
        }
    }

    /**
     * Applies the same exact 2.75 density test as getShareAppItemLayout.
     */
    public int getToolItemLayout() {
        return (2.75f == density) ? R.layout.magazine_menu_tool_item_nex3 : R.layout.magazine_menu_tool_item;
    }

    /**
     * Changes the color only when isOs6 is set; otherwise the view keeps its current color. The
     * view must be non-null whenever isOs6 is set.
     */
    public void setListTextColor(TextView text) {
        if (isOs6) {
            text.setTextColor(context.getColor(R.color.vivo_magazine_list_text_color_os6));
        }
    }

    /**
     * Follows the same rule as setListTextColor, using the result color.
     */
    public void setResultTextColor(TextView text) {
        if (isOs6) {
            text.setTextColor(context.getColor(R.color.vivo_magazine_result_text_color_os6));
        }
    }

    /**
     * Adds a MenuItemDecoration sized by menuListPadding, which the constructor chose using
     * isOs91; a null list is logged and ignored.
     */
    public void setMenuPadding(MagazineMenuList menuList) {
        if (menuList == null) {
            LogUtils2.error("FunTouchUiHelper", "setMenuPadding, menuList is null");
            return;
        }
        menuList.addItemDecoration(new MagazineMenuList.MenuItemDecoration(menuListPadding));
    }

    /**
     * isOs91 is checked before isOs90, so the os_91 line color wins whenever isOs91 is set.
     */
    public int getWebLineColor() {
        if (context == null) {
            LogUtils2.error("FunTouchUiHelper", "getWebLineColor, wrong arguments, return.");
            return Color.WHITE;
        }
        if (isOs91) {
            return context.getResources().getColor(R.color.vivo_magazine_color_web_line_os_91);
        }
        if (isOs90) {
            return context.getResources().getColor(R.color.vivo_magazine_color_web_line_os_9);
        }
        return context.getResources().getColor(R.color.vivo_magazine_color_web_line);
    }

    /**
     * isOs12 is checked before isOs11. On those two tiers, the old-style magazine (newMagazine
     * false) gets a white color filter. The remaining branch picks the drawable by newMagazine and
     * sets no filter, so any earlier filter on the view stays.
     */
    public void setBackButtonDrawable(ImageView backButton, boolean newMagazine) {
        if (backButton == null) {
            return;
        }
        if (isOs12) {
            backButton.setImageResource(R.drawable.vivo_magazine_back_os12);
            if (!newMagazine) {
                backButton.setColorFilter(Color.WHITE);
            }
        } else if (isOs11) {
            backButton.setImageResource(R.drawable.vivo_magazine_back_os11);
            if (!newMagazine) {
                backButton.setColorFilter(Color.WHITE);
            }
        } else {
            int resId = newMagazine ? R.drawable.magazine_back_button : R.drawable.vivo_preview_magazine_back_btn_os_91;
            backButton.setImageResource(resId);
        }
    }

    /**
     * Does nothing below ROM 9. Otherwise it applies setBackButtonDrawable, then replaces only the
     * start padding with vivo_magazine_back_start, keeping the current top, right and bottom
     * padding.
     */
    public void setWallpaperBottomButtonDrawable(ImageView backButton, boolean newMagazine) {
        if (backButton == null || context == null) {
            LogUtils2.error("FunTouchUiHelper", "setWallpaperUsingPreviewBottomBtnDrawable, some views or mContext are null, return.");
            return;
        }
        if (!BuildFeatures.isRomAtLeast9()) {
            LogUtils2.debug("FunTouchUiHelper", "setWallpaperUsingPreviewBottomBtnDrawable, not os9, return.");
            return;
        }
        setBackButtonDrawable(backButton, newMagazine);
        int left = context.getResources().getDimensionPixelOffset(R.dimen.vivo_magazine_back_start);
        backButton.setPaddingRelative(left, backButton.getPaddingTop(), backButton.getPaddingRight(), backButton.getPaddingBottom());
    }

    public void resetView(View view) {
    }

}
