/*
 * Resolves toolbar icons either as symbol drawables produced through a_2 or as ordinary resource
 * drawables, and keeps a registry of VToolbarSymbolIconInfo entries. putSymbolIconInfos stores
 * into defaultIconMaps, while lookups by resource id go through VToolbarSymbolIconUtils.get()
 * instead of that map. The symbol drawable and size methods act only when isDomesticStyle16 passes
 * and no global theme is applied; otherwise they return null or a zero size.
 */
package com.torviria.widget.toolbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SizeF;

import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.vbaseres.token.ColorType;
import com.torviria.vbaseres.token.SymbolType;

import java.util.HashMap;
import java.util.Map;

import d5.a_2;

public class VToolbarSymbolBaseUtils {
    int ICON_CODE_SAVE = 1060957;
    int ICON_CODE_EDIT = 1060928;
    int ICON_CODE_MENU = 1060954;
    int ICON_CODE_BACK = 1073247;
    int ICON_CODE_SHARE = 1060934;
    int ICON_CODE_MORE = 1060881;
    int ICON_CODE_TIMER = 1060941;
    int ICON_CODE_UNLOCK = 1060948;
    int ICON_CODE_CONTACT = 1061430;
    int ICON_CODE_LIST = 1060952;
    int ICON_CODE_SORT = 1060953;
    int ICON_CODE_SCAN = 1060939;
    int ICON_CODE_DELETE = 1060956;
    int ICON_CODE_PREVIOUS = 1060931;
    int ICON_CODE_NEXT = 1060932;
    int ICON_CODE_SETTINGS = 1060927;
    int ICON_CODE_VIDEO = 1060951;
    int ICON_CODE_SEARCH = 1060873;
    int ICON_CODE_ADD = 1060930;
    int ICON_CODE_COMPLETE = 1060960;
    int ICON_CODE_MESSAGE = 1060946;
    int ICON_CODE_OPTION = 1060935;
    int ICON_CODE_CHOOSE = 1060929;
    int ICON_CODE_EMAIL = 1060949;
    int ICON_CODE_VOICE = 1060942;
    int ICON_CODE_ADJUST_FONT = 1060961;
    int ICON_CODE_CAMERA = 1061117;
    int ICON_CODE_CONVERT_DOC = 1060958;
    int ICON_CODE_DELIVERY = 1060969;
    int ICON_CODE_DETAILS = 1060968;
    int ICON_CODE_EXPORT = 1060974;
    int ICON_CODE_FILTER = 1060964;
    int ICON_CODE_FUN_DESC = 1060933;
    int ICON_CODE_GAME_DATA = 1060955;
    int ICON_CODE_HELP = 1060972;
    int ICON_CODE_HISTORY = 1060973;
    int ICON_CODE_HOME = 1060970;
    int ICON_CODE_LABEL = 1060962;
    int ICON_CODE_LIKE = 1060967;
    int ICON_CODE_LISTEN_OFF = 1060944;
    int ICON_CODE_LISTEN_ON = 1060943;
    int ICON_CODE_MUSIC_RECOGNIZER = 1060963;
    int ICON_CODE_PALACE_GRID = 1061236;
    int ICON_CODE_PICTURE = 1060950;
    int ICON_CODE_PROJECTION_SCREEN = 1061510;
    int ICON_CODE_SCAN_CARD = 1060940;
    int ICON_CODE_SCHEDULE = 1060965;
    int ICON_CODE_SHOP_CART = 1060947;
    int ICON_CODE_TRAFFIC_SWITCH = 1060945;
    /**
     * Holds the same value as ICON_CODE_EDIT; likewise, ICON_CODE_ADD_MERG_OS equals
     * ICON_CODE_ADD.
     */
    int ICON_CODE_EDIT_MERG_OS = 1060928;
    int ICON_CODE_ADD_MERG_OS = 1060930;
    int ICON_CODE_RING_BELL = 1060975;
    int ICON_CODE_CLOSE_X = 1060978;

    /**
     * Each info is both key and value. A put replaces the entry whose key equals the new info and
     * returns the previous value, or null when there was none.
     */
    protected final Map<VToolbarSymbolIconInfo, VToolbarSymbolIconInfo> defaultIconMaps = new HashMap<>();

    /**
     * Synchronized on the instance so that concurrent registrations do not modify the HashMap at
     * the same time.
     */
    public synchronized VToolbarSymbolIconInfo putSymbolIconInfos(int resId, ColorType colorType, SymbolType symbolType,
                                                                  int unicode) {
        VToolbarSymbolIconInfo iconInfo = new VToolbarSymbolIconInfo(resId, colorType, symbolType, unicode);
        return defaultIconMaps.put(iconInfo, iconInfo);
    }

    /**
     * Same as the overload above, but it also records the mirroring flag in the stored info.
     */
    public synchronized VToolbarSymbolIconInfo putSymbolIconInfos(int resId, ColorType colorType, SymbolType symbolType,
                                                                  int unicode, boolean isAutoMirror) {
        VToolbarSymbolIconInfo iconInfo = new VToolbarSymbolIconInfo(resId, colorType, symbolType, unicode, isAutoMirror);
        return defaultIconMaps.put(iconInfo, iconInfo);
    }

    private VToolbarSymbolIconInfo getSymbolInfo(int resId) {
        return VToolbarSymbolIconUtils.get().getSymbolIconInfo(resId);
    }

    /**
     * The symbol drawable is used only when a_2.f().l accepts it. Otherwise the regular resource
     * drawable is loaded, honoring the forced-mirror flag.
     */
    public Drawable getDrawableForId(Context context, int resId, boolean isForceMirror) {
        Drawable symbolDrawable = VToolbarSymbolIconUtils.get().getSymbolDrawable(context, resId);
        Drawable drawable;
        if (a_2.f().l(symbolDrawable)) {
            drawable = symbolDrawable;
        } else {
            drawable = VResUtils.getDrawable(context, resId, isForceMirror);
        }
        return drawable;
    }

    public Drawable getSymbolDrawable(Context context, int resId) {
        // A null context or a negative id returns null without consulting a_2.
        if (context != null && resId >= 0) {
            if (VRomVersionUtils.isDomesticStyle16(context)) {
                if (!VGlobalThemeUtils.isApplyGlobalTheme(context)) {
                    // When a_2.d() is 1 or less, no symbol is built even though the style check
                    // passed.
                    if (a_2.d() <= 1) {
                        return null;
                    } else {
                        VToolbarSymbolIconInfo iconInfo = getSymbolInfo(resId);
                        if (iconInfo != null) {
                            // The builder takes every field from the stored icon info, plus 3
                            // overseas or 4 otherwise for i(), and the resource id for h().
                            a_2.a_3 builder = new a_2.a_3()
                                    .j(iconInfo.isAutoMirror())
                                    .o(iconInfo.getUnicode())
                                    .m(iconInfo.getType())
                                    .l(iconInfo.getColorRes())
                                    .k(true)
                                    .i(VRomVersionUtils.isOverSeas() ? 3 : 4)
                                    .h(resId);
                            Object lazyFindResult = a_2.f().b(context, builder);
                            // Any result that is not a Drawable, including null, falls through to
                            // return null.
                            if (lazyFindResult instanceof Drawable) {
                                return (Drawable) lazyFindResult;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Always returns a two-element array of width then height. It stays {0, 0} for a negative id,
     * when the style check fails, when a theme applies, when no info exists, or when a_2.m returns
     * null.
     */
    public int[] getSymbolDrawableSize(Context context, int resId) {
        int[] sizeArray = new int[2];
        if (resId < 0) {
            return sizeArray;
        } else {
            if (VRomVersionUtils.isDomesticStyle16(context)) {
                if (!VGlobalThemeUtils.isApplyGlobalTheme(context)) {
                    VToolbarSymbolIconInfo iconInfo = getSymbolInfo(resId);
                    if (iconInfo == null) {
                        return sizeArray;
                    } else {
                        a_2.f();
                        SizeF symbolSize = a_2.m(iconInfo.getUnicode(), 0, 0);
                        if (symbolSize != null) {
                            // The float size is truncated by the cast, so a width of 23.7 becomes
                            // 23.
                            sizeArray[0] = (int) symbolSize.getWidth();
                            sizeArray[1] = (int) symbolSize.getHeight();
                        }
                    }
                }
            }

            return sizeArray;
        }
    }
}
