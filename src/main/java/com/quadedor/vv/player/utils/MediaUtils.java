/*
 * Static helpers for the player UI and reports: the screen's short side, playback times as clock
 * text, a network check on a URI's scheme, and byte counts as sized text.
 */
package com.quadedor.vv.player.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.WindowManager;

import com.quadedor.vv.baselibrary.utils.StringUtils2;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

public abstract class MediaUtils {

    /**
     * The single string is split on the caret, giving one list entry per extension with its case
     * kept.
     */
    private static final List<String> videoExtensions = Arrays.asList(
            ".avi^.vob^.ts^.tp^.flv^.f4v^.mkv^.aac^.ac3^.evo^.wmv^.WMV^.tp^.MTS^.MPEG^.RM^.vob^.mpg^.3gp^.asf".split("\\^"));

    /**
     * Portrait returns the display width and any other orientation returns the height, so the
     * result is the shorter side only while the reported orientation matches the display.
     */
    public static int getScreenShortSide(Context context) {
        final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int orientation = context.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            int hadBarHeight = wm.getDefaultDisplay().getWidth();
            return hadBarHeight;
        } else {
            int hadBarHeight = wm.getDefaultDisplay().getHeight();
            return hadBarHeight;
        }
    }

    /**
     * formatBuilder and formatter are created together on the first formatTime call and reused
     * after that, so each call's text is built in the same shared buffer.
     */
    private static StringBuilder formatBuilder;
    private static Formatter formatter;

    public static String formatTime(long timeMs) {
        if (formatter == null) {
            formatBuilder = new StringBuilder();
            formatBuilder.setLength(0);
            formatter = new Formatter(formatBuilder, Locale.getDefault());
        } else {
            // Clearing the shared builder stops the previous call's text from staying in front of
            // the new result.
            formatBuilder.delete(0, formatBuilder.length());
        }

        // A zero or negative time gives "00:00", and milliseconds are truncated, so 59999 ms shows
        // as "00:59".
        long totalSeconds = timeMs <= 0 ? 0 : timeMs / 1000;

        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;

        // Hours appear only when at least one full hour passed: 3725000 ms gives "1:02:05", while
        // 65000 ms gives "01:05".
        if (hours > 0) {
            return formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return formatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    public static boolean isNetworkUri(Uri uri) {
        if (uri == null) {
            return false;
        }

        String scheme = uri.getScheme();
        if (StringUtils2.isEmpty(scheme)) {
            return false;
        }

        // The check is a substring match, so both "http" and "https" count as network schemes.
        if (scheme.contains("http")) {
            return true;
        }

        return false;
    }

    public static String formatFileSize(long size) {
        if (size <= 0)
            return "0KB";
        String[] units = new String[] {"B", "KB", "MB", "GB", "TB"};
        // digitGroups is the base-1024 exponent, and the value is rounded to whole units. For
        // example, 2048 gives exponent 1, 2048 / 1024 = 2 and "2KB", while 500 gives exponent 0
        // and "500B".
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0").format(size / Math.pow(1024, digitGroups)) + units[digitGroups];
    }

}
