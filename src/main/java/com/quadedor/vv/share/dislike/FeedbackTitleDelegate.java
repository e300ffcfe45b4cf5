/*
 * Renders the type -1 FeedbackItem as a section title. Its tag becomes the text, shown at medium
 * weight, and also the spoken description, and the accessibility click action is removed.
 */
package com.quadedor.vv.share.dislike;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.quadedor.vv.baselibrary.common.view.KxkTextView;
import com.quadedor.vv.baselibrary.font.FontManager;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.FooterDelegate;
import com.quadedor.vv.baselibrary.utils.AccessibilityUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.share.dislike.model.FeedbackItem;

public final class FeedbackTitleDelegate implements FooterDelegate {

    @Override
    public boolean isForViewType(Object item, int position) {
        // Casts unchecked, so a non-FeedbackItem in the list throws here, and a null item throws
        // on reading type.
        FeedbackItem feedbackItem = (FeedbackItem) item;
        if (feedbackItem.type == -1) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int getFooterLayoutId() {
        return R.layout.dialog_feedback_select_title;
    }

    @Override
    public void convert(AdapterViewHolder holder, Object o, int position) {
        FeedbackItem select = (FeedbackItem) o;
        // A null item leaves the recycled title view showing whatever it last held.
        if (select == null) {
            return;
        }
        KxkTextView tvTitle = (KxkTextView) holder.getView(R.id.feed_back_title_delegate_tv);
        tvTitle.setText(select.tag);
        FontManager.applyFontWeightEnum(tvTitle, FontManager.FontWeight.MEDIUM_500);
        AccessibilityUtils.setContentDescription(tvTitle, select.tag);
        AccessibilityUtils.removeClickAction(tvTitle, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
    }
}
