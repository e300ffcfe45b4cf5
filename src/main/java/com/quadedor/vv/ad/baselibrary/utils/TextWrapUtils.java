package com.quadedor.vv.ad.baselibrary.utils;

import android.graphics.Paint;
import android.text.TextUtils;
import android.widget.TextView;

/**
 * Text measuring for the ad views: a text broken into lines that fit a view's width, and a font's
 * line height.
 */
public final class TextWrapUtils {

    private TextWrapUtils() {
    }

    /**
     * The content with a line break wherever a line would run past the view's width inside its
     * padding; lines that already fit, and a view not yet laid out, keep the content as it is.
     */
    public static String wrapTextToView(TextView view, String content) {
        if (view == null || TextUtils.isEmpty(content)) {
            return content == null ? "" : content;
        }
        Paint paint = view.getPaint();
        float available = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
        if (available <= 0) {
            return content;
        }
        String[] lines = content.replaceAll("\r", "").split("\n", -1);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];
            if (paint.measureText(line) <= available) {
                out.append(line);
            } else {
                float width = 0;
                for (int c = 0; c < line.length(); c++) {
                    char ch = line.charAt(c);
                    width += paint.measureText(String.valueOf(ch));
                    if (width <= available) {
                        out.append(ch);
                    } else {
                        out.append('\n');
                        width = paint.measureText(String.valueOf(ch));
                        out.append(ch);
                    }
                }
            }
            if (i < lines.length - 1) {
                out.append('\n');
            }
        }
        return out.toString();
    }

    /** The height of one line of the paint's font, from ascent to descent. */
    public static float getFontHeight(Paint paint) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        return metrics.descent - metrics.ascent;
    }

    /**
     * How many characters still fit once room for an ellipsis is made. fromStart: the count
     * characters from index on fit a line; the answer counts characters from index that fit that
     * width less ellipsisWidth. Otherwise: the first count characters of text up to index fit; the
     * answer counts characters back from index that fit that width less ellipsisWidth, for a text
     * shown as "…" and its end.
     */
    public static int computeBreakIndex(String text, Paint paint, int index, int count, float ellipsisWidth,
                                        boolean fromStart) {
        if (TextUtils.isEmpty(text) || paint == null || count <= 0) {
            return 0;
        }
        int end = Math.min(index, text.length());
        if (fromStart) {
            int start = Math.max(0, index);
            int fitEnd = Math.min(text.length(), start + count);
            float available = paint.measureText(text, start, fitEnd) - ellipsisWidth;
            if (available <= 0) {
                return 0;
            }
            return paint.breakText(text, start, fitEnd, true, available, null);
        }
        float available = paint.measureText(text, 0, Math.min(count, end)) - ellipsisWidth;
        if (available <= 0) {
            return 0;
        }
        return paint.breakText(text, 0, end, false, available, null);
    }
}
