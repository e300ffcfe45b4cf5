/*
 * Renders the type-1 FeedbackItem as the fixed other-question row. The item's fields are not read:
 * no text is set here, and the spoken description comes from a string resource. A tap calls
 * onOtherQuestionSelected on the dialog's listener, which dismisses the sheet and reports
 * onFeedbackOtherSelected.
 */
package com.quadedor.vv.share.dislike;

import android.view.View;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.quadedor.vv.baselibrary.common.view.KxkRelativeLayout;
import com.quadedor.vv.baselibrary.common.view.KxkTextView;
import com.quadedor.vv.baselibrary.font.FontManager;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.FooterDelegate;
import com.quadedor.vv.baselibrary.utils.AccessibilityUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.share.dislike.model.FeedbackItem;

public final class OtherQuestionDelegate implements FooterDelegate {
    private FeedbackDialog.FeedbackSelectListener listener;

    public OtherQuestionDelegate(FeedbackDialog.FeedbackSelectListener listener){
        this.listener = listener;
    }

    /**
     * 是否属于当前ViewType
     *
     * @param item     数据项
     * @param position 角标
     */
    @Override
    public boolean isForViewType(Object item, int position) {
        // Uses the same unchecked cast as the other FeedbackItem delegates, and accepts only type
        // 1.
        FeedbackItem feedbackItem = (FeedbackItem) item;
        if (feedbackItem.type == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 条目布局
     */
    @Override
    public int getFooterLayoutId() {
        return R.layout.dialog_feedback_select_other_question_layout;
    }

    @Override
    public void convert(AdapterViewHolder holder, Object o, int position) {
        FeedbackItem select = (FeedbackItem) o;
        if (select == null) {
            return;
        }
        KxkRelativeLayout rlOtherQuestion = (KxkRelativeLayout) holder.getView(R.id.dialog_feedback_rl_other_question);
        KxkTextView tvOtheQuestion = (KxkTextView) holder.getView(R.id.dialog_feedback_tv);
        FontManager.applyFontWeightEnum(tvOtheQuestion, FontManager.FontWeight.MEDIUM_500);
        // Unlike the reason cells, this row uses a plain click listener, so selection fires on a
        // completed click with no delay.
        rlOtherQuestion.setOnClickListener(v -> onOtherQuestionClick(v));
        AccessibilityUtils.setContentDescription(rlOtherQuestion, ResourceUtils.getString(R.string.kxk_talk_back_other_issues));
        AccessibilityUtils.removeClickAction(rlOtherQuestion, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
    }

    private void onOtherQuestionClick(View view) {
       // A null listener makes the tap a no-op.
       if(listener != null){
           listener.onOtherQuestionSelected();
       }
    }
}
