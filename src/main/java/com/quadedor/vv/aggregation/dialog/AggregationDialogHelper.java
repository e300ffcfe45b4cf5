package com.quadedor.vv.aggregation.dialog;

import android.app.Activity;

import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.export.R;

/**
 * Tells the user what became of a collection's storing.
 */
public class AggregationDialogHelper {
    /**
     * Shows the notice of the given type over a live activity: type 2 that the collection is no
     * longer stored (its storing was taken back), any other that it is stored; the texts are the
     * share panel's collect notices.
     */
    public static void show(Activity activity, int type) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ToastUtils.showToast(type == 2 ? R.string.vv_share_cancel_collect
                : R.string.vv_share_collection_success);
    }
}
