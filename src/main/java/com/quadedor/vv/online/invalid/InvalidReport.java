package com.quadedor.vv.online.invalid;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.CountFormatUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.online.R;

/**
 * Texts of the invalid-items footer and its delete dialog, and the notes of the user's clicks on
 * them, for a list category. The report event ids of the categories are not in the first commit:
 * the clicks and shows are written to the log with their category.
 */
public final class InvalidReport {
    private static final String TAG = "InvalidReport";

    private InvalidReport() {
    }

    public static String getDeleteMessage(int category) {
        return ResourceUtils.getString(R.string.ugc_invalid_delete_message);
    }

    /** The footer's count of invalid items; a list with no valid items says that all are invalid. */
    public static String getInvalidCountText(int category, boolean listEmpty, int count) {
        return ResourceUtils.getFormattedString(listEmpty ? R.string.ugc_invalid_all_num_text
                : R.string.ugc_invalid_num_text, CountFormatUtils.formatCount(count, false));
    }

    public static void reportDeleteEntryShow(int category) {
        VideoLog.i(TAG, "delete entry shown, category " + category);
    }

    public static void reportDeleteClick(int category) {
        VideoLog.i(TAG, "delete clicked, category " + category);
    }

    public static void reportCancelClick(int category) {
        VideoLog.i(TAG, "delete cancelled, category " + category);
    }

    public static void reportConfirmClick(int category) {
        VideoLog.i(TAG, "delete confirmed, category " + category);
    }
}
