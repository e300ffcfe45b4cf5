/*
 * Turns a count into display text by choosing a unit tier by its size, rounding half-up to at most
 * one decimal, and passing the number to that tier's string resource. Negative counts show as 0,
 * and isEnglish only switches the ten-thousand resource.
 */
package com.quadedor.vv.baselibrary.utils;

import com.quadedor.vv.export.R;

import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * <p>格式化计数显示文案</p>
 */
public abstract class CountFormatUtils {
    /**
     * 格式化数字：1亿及以上按亿显示，1万及以上按万显示，1万以下显示原始数字
     */
    public static String formatCount(long count, boolean isEnglish) {
        DecimalFormat df = new DecimalFormat();
        df.setMaximumFractionDigits(1);
        df.setMinimumFractionDigits(1);
        df.setGroupingUsed(false);
        df.setRoundingMode(RoundingMode.HALF_UP);
        if (count >= 100000000000L) {
            // From 10^11 up the decimal is dropped and the count is capped at 999900000000, which
            // shows as 9999 hundred-millions.
            if (count >= 999900000000L){
                count = 999900000000L;
            }
            df.setMaximumFractionDigits(0);
            return ResourceUtils.getFormattedString(R.string.format_count_in_hundred_million, df.format(count / 100000000f));
        } else if (count >= 100000000L) {
            return ResourceUtils.getFormattedString(R.string.format_count_in_hundred_million, df.format(count / 100000000f));
        } else if (count >= 10000000L) {
            df.setMaximumFractionDigits(0);
            String formatResult = df.format(count / 10000f);
            // Example: 99,996,000 gives 9999.6, which rounds to 10000 ten-thousands, so it is
            // shown as 1 hundred-million instead.
            if (formatResult.equals("10000")) {
                return ResourceUtils.getFormattedString(R.string.format_count_in_hundred_million, 1);
            }
            return ResourceUtils.getFormattedString(isEnglish ? R.string.format_count_in_ten_thousand_en : R.string.format_count_in_ten_thousand, formatResult);
        } else if (count >= 10000L) {
            // Example: 12,345 gives 1.2345, which shows as 1.2; the one-digit minimum makes 10,000
            // show as 1.0.
            return ResourceUtils.getFormattedString(isEnglish ? R.string.format_count_in_ten_thousand_en : R.string.format_count_in_ten_thousand, df.format(count / 10000f));
        } else {
            if (count < 0){
                count = 0;
            }
            return ResourceUtils.getFormattedString(R.string.format_count_in_single, String.valueOf(count));
        }
    }
}
