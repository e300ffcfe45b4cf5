/*
 * Lays out text for TextViews by inserting explicit line breaks or finding where an ellipsis
 * should go. autoSplitText works out the usable width from the layout params and padding, then
 * measures text with the view's paint and breaks lines char by char. autoChangeLine breaks by char
 * count alone. findEllipseIndex counts chars against a pixel width, and getBaseline gives the
 * offset that vertically centers drawn text.
 */
package com.vivo.adsdk.common.util;

import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Description: 文字截断展示工具类
 */
public class TextUtil {
    public static final String ELLIPSIS_NORMAL = "…"; // This is the character from Unicode table.

    /**
     * 自动分割转换文本
     */
    public static String autoSplitText(final TextView tv, final String rawText) {
        if (tv == null || rawText == null) {
            return "";
        }
        ViewGroup.LayoutParams lp = tv.getLayoutParams();
        //根据TextView的LayoutParams来获取计算宽度
        int tvWidth;
        // A fixed pixel width is taken from LayoutParams, the measured width is used for
        // MATCH_PARENT (0 before measurement, which then returns the text unchanged), and the max
        // width is used otherwise.
        if (lp != null) {
            if (lp.width > 0) {
                tvWidth = lp.width;
            } else if (lp.width == -1) {    // LayoutParams.MATCH_PARENT
                tvWidth = tv.getMeasuredWidth();
            } else {    //其余情况（如WRAP_CONTENT）按照设置的最大宽度来设置
                tvWidth = tv.getMaxWidth();
            }
        } else {
            tvWidth = tv.getMaxWidth();
        }
        int lrpadding = tv.getPaddingLeft() + tv.getPaddingRight();
        //因为左右padding占据了一定的宽度
        tvWidth = tvWidth - lrpadding;
        if (tvWidth <= 0) {
            return rawText;
        }
        return autoSplitText(tv, tvWidth, rawText);
    }

    /**
     * 根据给定的宽度，进行文本的重新分行
     */
    public static String autoSplitText(final TextView tv, final float tvWidth,
                                       final String rawText) {
        if (tv == null || rawText == null) {
            return "";
        }
        //获取TextView的画笔对象
        final TextPaint tvPaint = tv.getPaint();
        if (tvWidth <= 0) {
            return rawText;
        }

        // Half of this CJK glyph's width is the smallest space a letter, digit or ASCII
        // punctuation mark needs at the line end to stay on that line.
        float cWidth = tvPaint.measureText("测"); //单个汉字的宽度
        //将原始文本按行拆分
        String[] rawTextLines = rawText.replaceAll("\r", "").split("\n");
        // Each original line is followed by "\n", and the last one is removed afterwards unless
        // rawText ended with "\n". Because split drops trailing empty pieces, "ab\n" becomes
        // ["ab"] and then "ab\n" again.
        StringBuilder sbNewText = new StringBuilder();
        //遍历每一行文本
        for (String rawTextLine : rawTextLines) {
            //如果整行宽度在控件可用宽度之内，就不处理了
            if (tvPaint.measureText(rawTextLine) <= tvWidth) {
                sbNewText.append(rawTextLine);
            } else {  //如果整行宽度超过控件可用宽度，则按字符测量，在超过可用宽度的前一个字符处手动换行
                float lineWidth = 0;
                // After a break, --cnt makes the same char be measured again on the new line,
                // starting from lineWidth 0.
                for (int cnt = 0; cnt != rawTextLine.length(); ++cnt) {
                    char ch = rawTextLine.charAt(cnt);
                    float charWidth = tvPaint.measureText(String.valueOf(ch));
                    lineWidth += charWidth;
                    if (lineWidth <= tvWidth || lineWidth <= charWidth) {
                        // A letter, digit or ASCII punctuation mark that would leave less than
                        // half a glyph of space moves to the next line; other chars stay, and
                        // the first char of a line always stays.
                        if (lineWidth + cWidth / 2 > tvWidth && lineWidth > charWidth) { // 剩余的空间，太小的情况。
                            if (isPunctuation(ch) || Character.isDigit(ch)
                                    || Character.isAlphabetic(ch)) {
                                sbNewText.append("\n"); //换行
                                lineWidth = 0;

                                --cnt;
                            } else {
                                sbNewText.append(ch);
                            }
                        } else {
                            sbNewText.append(ch);
                        }
                    } else {
                        // The char is retried on a new line; a char that starts a line is kept by
                        // the branch above even when it is wider than tvWidth.
                        sbNewText.append("\n"); //换行
                        lineWidth = 0;

                        --cnt;
                    }
                }
            }

            // 处理完每一行文本后在结尾加一个"\n"
            sbNewText.append("\n");
        }

        // 处理完毕后要判断原string的结尾是否是"\n"
        if (!rawText.endsWith("\n")) {
            // 删除最后多于的 "\n"
            sbNewText.deleteCharAt(sbNewText.length() - 1);
        }

        return sbNewText.toString();
    }

    /**
     * 强制换行处理
     */
    public static String autoChangeLine(String src, int numLines, int space) {
        if (TextUtils.isEmpty(src)) {
            return "";
        }
        // Inserts a single break. With numLines 10 and space 3, a 12-char string (at most 13)
        // breaks before its last 3 chars, at index 9, while a 20-char string breaks at index 10.
        // Strings no longer than numLines are returned unchanged.
        if (src.length() > numLines) {
            if (src.length() <= numLines + space) {
                src = src.substring(0, src.length() - space)
                        + '\n' + src.substring(src.length() - space);
            } else {
                src = src.substring(0, numLines) + '\n' + src.substring(numLines);
            }
        }
        return src;
    }

    /**
     * 查找最后一行缺省字符的省略号（…）。
     */
    public static int findEllipseIndex(String text,
                                       TextPaint paint,
                                       int charBeg,
                                       int ellipseIndex,
                                       float maxLineWidth, boolean includeBeg) {
        // With includeBeg it counts ellipseIndex down until the width cut from the end of
        // text[charBeg, charBeg+ellipseIndex) exceeds maxLineWidth. Otherwise it counts how many
        // leading chars of the ellipseIndex chars before charBeg must be dropped to free that
        // width. Out-of-range positions return text.length().
        if (text == null || paint == null) {
            return ellipseIndex;
        }
        if (includeBeg) {
            if (text.length() <= charBeg || text.length() <= charBeg + ellipseIndex) {
                return text.length();
            }
        } else {
            // This path needs charBeg greater than ellipseIndex, and ellipseIndex at least 0, so
            // that the window before charBeg exists.
            if (text.length() < charBeg || charBeg - ellipseIndex <= 0 || ellipseIndex < 0) {
                return text.length();
            }
        }

        // 1. 计算孤字符串的长度，宽度是有的
        if (includeBeg) {
            // lastLine stays fixed while cutStr shrinks, so remainWidth is the width of every char
            // removed so far; if it never exceeds maxLineWidth, the loop ends at 0.
            String lastLine = text.substring(charBeg, charBeg + ellipseIndex);
            float lastLineWidth = paint.measureText(lastLine);
            //2. 计算截取到当前字符为止的宽度差值，就是剩余空白的宽度
            for (; ellipseIndex > 0; --ellipseIndex) {
                String cutStr = text.substring(charBeg, charBeg + ellipseIndex - 1);
                float remainWidth = lastLineWidth - paint.measureText(cutStr);
                //3. 和最大的宽度作对比
                if (remainWidth > maxLineWidth) {
                    break;
                }
            }
        } else {
            // 最大可行的组字符串。
            String maxStr = text.substring(charBeg - ellipseIndex, charBeg);
            float maxWidth = paint.measureText(maxStr);
            // 最少保留一个字。
            int endIndex = 0;
            // sub is the width of the first endIndex chars of maxStr. If that never exceeds
            // maxLineWidth, endIndex reaches ellipseIndex and the result is 0.
            while (endIndex < ellipseIndex) {
                endIndex += 1;
                String lastLine = text.substring(charBeg - ellipseIndex + endIndex, charBeg);
                float sub = maxWidth - paint.measureText(lastLine);
                if (sub > maxLineWidth) { // 已经超出联标尺。
                    break;
                }
            }
            return ellipseIndex - endIndex;
        }

        // TODO 字符在边界上的处理：如果最后一个字，超了一点头，让它显示吗？
        return ellipseIndex;
    }

    /**
     * 获取baseline坐标。
     */
    public static float getBaseline(Paint paint) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float lastDent = fontMetrics.descent;

        // ascent/descent 是以基线为起点的偏移，两者之差就是整行高度，
        // 取一半的行高再减去descent，就是基线相对中心线的偏移。
        float middleLine = (lastDent - fontMetrics.ascent) / 2 - lastDent;
        // Example: ascent -30 and descent 8 give 38 / 2 - 8 = 11; adding 11 to a vertical center
        // gives the baseline y.
        return middleLine;
    }

    /**
     * Covers the four printable ASCII punctuation ranges, from '!' to '/', ':' to '@', '[' to '`'
     * and '{' to '~'; space and letters are excluded.
     */
    private static boolean isPunctuation(char ch) {
        //英文标点符号
        if ((ch >= 33 && ch <= 47)
                || (ch >= 58 && ch <= 64)
                || (ch >= 91 && ch <= 96)
                || (ch >= 123 && ch <= 126)
        ) {
            return true;
        }
        return false;
    }
}
