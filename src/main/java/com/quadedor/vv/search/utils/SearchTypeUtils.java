/*
 * Static helpers that classify and map search-type strings and clear a search view's focus.
 */
package com.quadedor.vv.search.utils;

import android.text.TextUtils;

import com.quadedor.vv.baselibrary.utils.EdgeToEdgeUtils;
import com.quadedor.vv.search.widget.CommonVSearchView2;

public abstract class SearchTypeUtils {
    public static boolean isSpecialSearchType(String str) {
        return TextUtils.equals(str, "18") || TextUtils.equals(str, "17");
    }

    /**
     * Clears focus only when edge-to-edge is unsupported, the view is non-null, and either force
     * is set or the view is focused. It returns true only when it cleared focus.
     */
    public static boolean clearSearchViewFocus(boolean force, CommonVSearchView2 searchView) {
        if (!EdgeToEdgeUtils.isEdgeToEdgeSupported()) {
            if (searchView == null) {
                return false;
            }

            if (force || searchView.getFocused()) {
                searchView.clearFocus();
                return true;
            }
        }

        return false;
    }

    public static boolean isRecommendSearchType(String str) {
        // "14", "18", "17" and "3" count as recommend types; null matches none of them.
        return TextUtils.equals(str, "14") || isSpecialSearchType(str) || TextUtils.equals(str, "3");
    }

    /**
     * "18" and "17" pass through unchanged, "3" maps to "10", and anything else, null included,
     * maps to "7".
     */
    public static String mapSearchType(String str) {
        String str1 = "7";
        if (TextUtils.equals(str, "18")) {
            str1 = "18";
        } else if (TextUtils.equals(str, "17")) {
            str1 = "17";
        } else if (TextUtils.equals(str, "3")) {
            str1 = "10";
        }

        return str1;
    }
}
