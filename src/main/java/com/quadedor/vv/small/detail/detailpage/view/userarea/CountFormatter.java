/*
 * Formats a count for display: values above 999999, such as 1000000, give a fixed resource string
 * instead of a number, and smaller values go to CountFormatUtils.
 */
package com.quadedor.vv.small.detail.detailpage.view.userarea;

import com.quadedor.vv.baselibrary.utils.CountFormatUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.export.R;

public abstract class CountFormatter {
    public static String formatCount(int count) {
        if (count > 999999) {
            return ResourceUtils.getString(R.string.ugc_user_max_data_count_text);
        }
        return CountFormatUtils.formatCount(count, true);
    }
}
