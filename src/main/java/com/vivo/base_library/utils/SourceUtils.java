/*
 * Builds a source id for a wallpaper from its cpId, prefixed with a thirdSource value when the
 * click URL carries one. Also tells whether a URL matches the feedback URL from
 * ActivityRequestBuilder exactly.
 */
package com.vivo.base_library.utils;

import android.text.TextUtils;

import com.vivo.magazine.BaseWallpaperInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class SourceUtils {


    /**
     * Captures the thirdSource value up to the next &, but only when a source parameter follows
     * directly: "thirdSource=abc&source=x" gives abc, while "thirdSource=abc&id=1" gives no match.
     */
    private static final Pattern THIRD_SOURCE_PATTERN =
            Pattern.compile("thirdSource=([^&]+)&source=");

    private static String extractThirdSource(String staticClick) {
        if (staticClick == null || staticClick.isEmpty()) {
            return null;
        }
        Matcher matcher = THIRD_SOURCE_PATTERN.matcher(staticClick);
        if (matcher.find()) {
            return matcher.group(1);
        }
        return null;
    }


    public static String buildSourceId(int cpId, String staticClick) {
        // The contains check only filters. No match or an empty value falls back to the plain
        // cpId. cpId 12 with "...thirdSource=abc&source=..." gives "abc_12".
        if (staticClick != null && staticClick.contains("thirdSource")) {
            String thirdSource = extractThirdSource(staticClick);
            if (!TextUtils.isEmpty(thirdSource)) {
                return thirdSource + "_" + cpId;
            }
        }

        return String.valueOf(cpId);
    }

    /** The page is the app's feedback page (ActivityRequestBuilder's feedback url). */
    public static boolean isFeedbackUrl(String url) {
        // Exact string equality, so any difference in query or letter case gives false, and null
        // is false.
        return url != null && url.equals(ActivityRequestBuilder.getFeedbackUrl());
    }

    public static String buildSourceIdFromInfo(BaseWallpaperInfo wallpaperInfo) {
        // Null info gives "" rather than an id.
        if (wallpaperInfo == null) {
            return "";
        }
        return buildSourceId(wallpaperInfo.getCpId(), wallpaperInfo.getStaticClick());
    }
}
