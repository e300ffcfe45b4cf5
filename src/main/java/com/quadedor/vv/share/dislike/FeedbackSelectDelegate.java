/*
 * Binds one dislike-reason cell and turns a touch on it into a selection. convert styles the cell
 * and attaches a FeedbackSelectTouchListener. On release, that listener restyles the cell in the
 * host color and queues a complaint item carrying the reason id. After a 100 ms delay it calls the
 * dialog's selection listener, which dismisses the sheet.
 */
package com.quadedor.vv.share.dislike;

import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.quadedor.vv.baselibrary.common.view.KxkRelativeLayout;
import com.quadedor.vv.baselibrary.common.view.KxkTextView;
import com.quadedor.vv.baselibrary.config.hostcolor.HostColorUtils;
import com.quadedor.vv.baselibrary.font.FontManager;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.FooterDelegate;
import com.quadedor.vv.baselibrary.utils.AccessibilityUtils;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ThemeShapeUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.export.R;
import com.quadedor.vv.report.alg.AlgDataManager;
import com.quadedor.vv.report.alg.data.ActionExpoItem;
import com.quadedor.vv.report.alg.data.AlgVideoData;
import com.quadedor.vv.share.dislike.model.FeedbackSelectItem;

public final class FeedbackSelectDelegate implements FooterDelegate {
    FeedbackDialog.FeedbackSelectListener listener;
    AlgVideoData videoData;

    public FeedbackSelectDelegate(AlgVideoData algVideoData, FeedbackDialog.FeedbackSelectListener listener) {
        this.videoData = algVideoData;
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
        // Accepts any item, since it is the only delegate registered in FeedbackSelectAdapter.
        return true;
    }

    /**
     * 条目布局
     */
    @Override
    public int getFooterLayoutId() {
        return R.layout.dialog_feedback_inner_select_item;
    }

    @Override
    public void convert(AdapterViewHolder holder, Object item, int position) {
        FeedbackSelectItem selectItem = (FeedbackSelectItem) item;
        if (selectItem == null) {
            return;
        }
        KxkRelativeLayout container = (KxkRelativeLayout) holder.getView(R.id.item_root_view);
        // The background is chosen from the night-mode flag at bind time. It is replaced by the
        // host-colored outline once the cell is released.
        container.setBackground(ResourceUtils.getDrawable(NightModeUtils.isNightModeEnabled() ? R.drawable.kxk_accusation_case_types_bg_dark : R.drawable.kxk_accusation_case_types_bg_light));
        ThemeShapeUtils.setViewCornerRadius(container, 18);
        KxkTextView textView = (KxkTextView) holder.getView(R.id.case_types_item_text);
        textView.setText(selectItem.keyWord);
        FontManager.applyFontWeightEnum(textView, FontManager.FontWeight.REGULAR_400);
        // A fresh touch listener is set on each bind, capturing this holder's views and the
        // current item.
        container.setOnTouchListener(new FeedbackSelectDelegate.FeedbackSelectTouchListener(container, selectItem, textView));
        AccessibilityUtils.setContentDescription(container, selectItem.keyWord + ResourceUtils.getString(R.string.kxk_talk_back));
        // The spoken description is the keyword plus a fixed suffix, and the click action is
        // removed from the accessibility info.
        AccessibilityUtils.removeClickAction(container, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
    }

    /**
     * The item argument is unused. listener is not null-checked here because the only caller posts
     * this call only when listener is non-null.
     */
    private void onItemClick(FeedbackSelectItem item) {
        listener.onItemSelected();
    }

    /**
     * Inner rather than static, so it can read the delegate's videoData and listener and call
     * onItemClick.
     */
    class FeedbackSelectTouchListener implements View.OnTouchListener {
        KxkRelativeLayout container;
        FeedbackSelectItem item;
        KxkTextView textView;

        FeedbackSelectTouchListener(KxkRelativeLayout container, FeedbackSelectItem selectItem, KxkTextView textView) {
            this.container = container;
            this.item = selectItem;
            this.textView = textView;
        }

        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    ViewUtils2.setAlphaValue(container, 0.3f);
                    break;
                case MotionEvent.ACTION_MOVE:
                    //do nothing...
                    break;
                // Any ACTION_UP counts as a selection; the position where the finger was lifted is
                // not checked.
                case MotionEvent.ACTION_UP:
                    if (null != container && null != item && null != textView) {
                        textView.setTextColor(HostColorUtils.getHostColor());
                        container.setBackground(HostColorUtils.createHostStrokedDrawable(ResourceUtils.dpToPx(30), ResourceUtils.dpToPx(1)));
                        ThemeShapeUtils.setViewCornerRadius(container, 18);
                        // The item's id is passed as the complaint reason, whereas the dialog's
                        // own close paths use -1.
                        int complaintReason = item.id;
                        //上报算法数据  点踩原因
                        AlgVideoData currentVideo = AlgDataManager.getInstance().currentVideo;
                        if (currentVideo != null) {
                            // Elapsed time runs from the playing video's startTime; for example,
                            // starting at 2000 and releasing at 9500 gives 7500 ms. The item
                            // itself is built for this delegate's videoData.
                            long time = System.currentTimeMillis() - currentVideo.startTime;
                            ActionExpoItem expoItem = AlgDataManager.getInstance().createExpoItem(videoData, time, complaintReason);
                            AlgDataManager.getInstance().addComplainItem(expoItem);
                        }
                        if (listener != null) {
                            final FeedbackSelectItem itemr = item;
                            // The listener is posted 100 ms later on the view's queue, after the
                            // restyling above.
                            container.postDelayed(() -> onItemClick(itemr), 100);
                        }
                        ViewUtils2.setAlphaValue(container, 1.0f);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    ViewUtils2.setAlphaValue(container, 1.0f);
                default:
                    break;
            }
            // Consuming every event keeps this listener receiving the whole gesture through
            // ACTION_UP.
            return true;
        }
    }
}
