/*
 * Handles a long press on the video title row. It calls getSelectText on the delegate's content
 * text view, plays a long-press haptic on that view, and shows a toast saying the copy succeeded.
 */
package com.quadedor.vv.comment.videotitle;

import android.view.HapticFeedbackConstants;

import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.export.R;

final class CopyCallback implements ViewUtils2.LongPressListener {

    /**
     * This is the delegate whose contentText is assigned in its convert, and that happens before
     * this callback is created there.
     */
    final VideoTitleItemDelegate owner;

    CopyCallback(VideoTitleItemDelegate source) {
        this.owner = source;
    }

    @Override
    public void onLongPress() {
        owner.contentText.getSelectText();
        // The vibration plays even when it is turned off system-wide.
        owner.contentText.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
        ToastUtils.showResourceToast(R.string.vv_base_copy_successful);
    }
}
