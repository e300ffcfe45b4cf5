package com.torviria.widget.toolbar;

import android.content.Context;

/**
 * Resolves a toolbar icon id: a symbol type (3859: back, 3861: share, 3871: settings, 3878: edit)
 * stands for the toolbar's own drawable of that icon; any other id is taken as a drawable resource.
 */
public final class ResIdResolver {
    static final int SYMBOL_BACK = 3859;
    static final int SYMBOL_SHARE = 3861;
    static final int SYMBOL_SETTINGS = 3871;
    static final int SYMBOL_EDIT = 3878;

    private ResIdResolver() {
    }

    /** The toolbar's default drawable for a symbol type; 0 when resId is no symbol type. */
    public static int resolveDefaultIconRes(int resId, Context context, float romVersion) {
        switch (resId) {
            case SYMBOL_BACK:
                return R.drawable.torviria_vtoolbar_symbol_back;
            case SYMBOL_SHARE:
                return R.drawable.torviria_vtoolbar_symbol_share;
            case SYMBOL_SETTINGS:
                return R.drawable.torviria_vtoolbar_symbol_settings;
            case SYMBOL_EDIT:
                return R.drawable.torviria_vtoolbar_symbol_edit;
            default:
                return 0;
        }
    }

    /** A symbol type's drawable, or resId itself when it is a resource id; 0 when it is neither. */
    public static int resolve(int resId, Context context, float romVersion) {
        int res = resolveDefaultIconRes(resId, context, romVersion);
        if (res != 0) {
            return res;
        }
        return (resId >>> 24) != 0 ? resId : 0;
    }

    /** As resolve, with defaultResId where resId resolves to nothing. */
    public static int resolveResId(int resId, Context context, float romVersion, int defaultResId) {
        int res = resolve(resId, context, romVersion);
        return res != 0 ? res : defaultResId;
    }
}
