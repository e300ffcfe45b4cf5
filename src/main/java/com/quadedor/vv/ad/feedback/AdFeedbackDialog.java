/*
 * Shows an ad feedback bubble with two panels: a first list of three fixed actions (shield, spam
 * report, why-see-ad) and a second list of dislike reasons taken from the AdFeedbackInfo. onCreate
 * binds the views and fills the first list. Tapping the shield row reaches setupSecondPanel
 * through ShieldCallback, which builds the reason list and switches the bubble to it, and the back
 * button switches it back. A reason tap comes back through SecondPanelAdapter and
 * ReasonItemDelegate to onReasonSelected, which reports it, posts a FeedbackEvent on the default
 * EventBus, sends the dislike request and dismisses. The inner first-panel adapter reads the
 * dialog's feedbackData, feedbackScene, adPosition and reportSource directly.
 */
package com.quadedor.vv.ad.feedback;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.ad.baselibrary.font.FontTypeFaceUtils;
import com.quadedor.vv.ad.feedback.event.FeedbackEvent;
import com.quadedor.vv.ad.model.UgcSdkAdMoreItemBean;
import com.quadedor.vv.ad.report.UgcSdkFeedbackReportHelper;
import com.quadedor.vv.baselibrary.BaseVideoManager;
import com.quadedor.vv.baselibrary.color.ColorModeDispatcher;
import com.quadedor.vv.baselibrary.ui.bubble.BubbleDialog;
import com.quadedor.vv.baselibrary.ui.bubble.BubbleHelper;
import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;
import com.quadedor.vv.baselibrary.utils.AccessibilityUtils;
import com.quadedor.vv.baselibrary.utils.NavBarUtils;
import com.quadedor.vv.baselibrary.utils.NetworkUtils2;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ScreenUtils;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.baselibrary.utils.font.FontScaleUtils;
import com.quadedor.vv.export.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public final class AdFeedbackDialog extends BubbleDialog implements ReasonSelectListener {

    protected RecyclerView firstPanelRecyclerView;
    protected RecyclerView secondPanelRecyclerView;
    protected View secondPanelBackButton;
    protected TextView shieldTextView;
    protected TextView shieldSingleChooseTextView;
    protected View topTitleLayout;
    /**
     * Rows of the first panel. onCreate clears and refills this list, so running onCreate again
     * does not stack duplicate rows.
     */
    private List<UgcSdkAdMoreItemBean> items = new ArrayList<>();
    protected View secondPanelLayout;
    /**
     * Vertical anchor position, passed in as scrollY. getMaxHeight measures the room above it down
     * to the status bar, or below it down to the navigation bar.
     */
    private int anchorTop;
    /**
     * Ad data for the whole dialog; it may be null and each reader checks it first. Its
     * dislikeOptions decide whether the second panel can be opened at all.
     */
    AdFeedbackInfo feedbackData;
    private MoreItemAdapter firstPanelAdapter;
    private SecondPanelAdapter secondPanelAdapter;
    /**
     * Color mode handed to ColorModeDispatcher and to both adapters;
     * NightModeUtils.isColumnNightMode on it picks the dark or the light row icons.
     */
    private int themeMode;
    /**
     * Optional listener that onDismissStart notifies; while it is null, dismissal notifies no one.
     */
    public DismissCallback dismissCallback;
    View rootView;
    /**
     * Passed unchanged into FeedbackEvent, the report helpers and the web pages opened from the
     * first panel.
     */
    int adPosition;
    String reportSource;
    /**
     * Scenes 2 and 3 skip the UgcSdkFeedbackReportHelper calls in both click paths; the value is
     * also copied into FeedbackEvent.count.
     */
    int feedbackScene;

    /**
     * Private, so instances come only from create. It only stores the arguments; views are looked
     * up later, in onCreate.
     */
    private AdFeedbackDialog(Context context, AdFeedbackInfo adFeedbackInfo, int scrollY,
                             int adPosition, String reportSource, int feedbackScene, int themeMode) {
        super(context);
        this.feedbackData = adFeedbackInfo;
        this.anchorTop = scrollY;
        this.adPosition = adPosition;
        this.feedbackScene = feedbackScene;
        this.reportSource = reportSource;
        this.themeMode = themeMode;
    }

    /**
     * 创建对话框
     * @param context 上下文
     * @param adFeedbackInfo 反馈信息
     * @param scrollY Y轴位置
     * @param adPosition 广告位置
     * @param reportSource 上报来源
     * @param feedbackScene 反馈场景
     * @param themeMode 主题模式
     * @return AdFeedbackDialog实例
     */
    public static AdFeedbackDialog create(Context context, AdFeedbackInfo adFeedbackInfo,
                                          int scrollY, int adPosition, String reportSource,
                                          int feedbackScene, int themeMode) {
        return new AdFeedbackDialog(context, adFeedbackInfo, scrollY, adPosition, reportSource, feedbackScene, themeMode);
    }

    /**
     * BubbleLayout配置变化时重新应用主题并刷新列表。
     */
    private void onBubbleConfigurationChanged(Configuration configuration) {
        // Runs when BubbleLayout reports a configuration change. The color mode is pushed through
        // the root view again, then both lists rebind, which recomputes first-panel row heights
        // and label widths from the current font size level.
        applyThemeColor();
        if (firstPanelAdapter != null) {
            firstPanelAdapter.notifyDataSetChanged();
        }
        if (secondPanelAdapter != null) {
            secondPanelAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 返回第一面板
     */
    private void backToFirstPanel() {
        // With no reasons, setupSecondPanel never switched to the second panel, so there is
        // nothing to go back from.
        if (feedbackData == null || Utils.isEmpty(feedbackData.dislikeOptions)) {
            return;
        }
        // Mirrors the collapseBubble call in setupSecondPanel, with the same views in the same
        // order and the inherited side field.
        BubbleHelper.expandBubble(rootView, firstPanelRecyclerView, secondPanelLayout, topTitleLayout, side, this);
    }

    /**
     * 应用主题颜色
     */
    private void applyThemeColor() {
        ColorModeDispatcher.dispatchColorMode(rootView, themeMode);
    }

    /**
     * 设置第二面板，包括返回按钮和屏蔽原因列表。
     */
    private void setupSecondPanel() {
        // The second panel gets whatever the full bubble height leaves after the first panel.
        // Example: getMaxHeight 600 px and getFontHeight 180 px give 420 px for
        // setReallyDiffHeight.
        int firstPanelHeight = getFontHeight();
        int secondPanelHeight = getMaxHeight() - firstPanelHeight;
        // bubbleLayout is inherited and may be null; the height is then not applied, but the panel
        // is still built.
        if (bubbleLayout != null) {
            bubbleLayout.setReallyDiffHeight(secondPanelHeight);
        }

        AdFeedbackInfo feedbackInfo = this.feedbackData;
        // Without reasons, the back button and reason list stay unwired and the bubble does not
        // switch, so tapping shield on an ad with no dislikeOptions leaves the first panel
        // showing.
        if (feedbackInfo != null && !Utils.isEmpty(feedbackInfo.dislikeOptions)) {
            AccessibilityUtils.setContentDescription(secondPanelBackButton, ResourceUtils.getString(R.string.kxk_sdk_talkback_back_button_hint));
            AccessibilityUtils.removeClickAction(secondPanelBackButton, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
            secondPanelBackButton.setOnClickListener(new BaseClickListener() {
                @Override
                public void onSingleClick(View view) {
                    backToFirstPanel();
                }
            });
            secondPanelRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            secondPanelRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            secondPanelRecyclerView.setVerticalScrollBarEnabled(false);
            // A new adapter is made on every shield tap and bound to the current dislikeOptions
            // list. Its rows call back into this dialog's onReasonSelected.
            secondPanelAdapter = new SecondPanelAdapter(getContext(), feedbackData.dislikeOptions, this, themeMode);
            secondPanelRecyclerView.setAdapter(secondPanelAdapter);
        }

        // Same test as above, run after the adapter is set so the list is filled before the bubble
        // switches to the second panel.
        if (feedbackInfo != null && !Utils.isEmpty(feedbackInfo.dislikeOptions)) {
            BubbleHelper.collapseBubble(rootView, firstPanelRecyclerView, secondPanelLayout, topTitleLayout, side, this);
        }
    }

    /**
     * Handles one chosen reason. The BaseVideoManager report (event code 3) goes out before the
     * network check, so it is sent even offline, and a missing videoId is sent as the text null.
     * Only when connected does the dialog show the tip toast, dismiss and go on to the event and
     * requests.
     */
    @Override
    public void onReasonSelected(FeedbackOption option) {
        String contentId = feedbackData == null ? null : feedbackData.videoId;
        Map<String, String> reportMap = new HashMap<>();
        reportMap.put("content_id", String.valueOf(contentId));
        reportMap.put("content_type_magazine", "4");
        reportMap.put("shielding_options", String.valueOf(option == null ? null : option.text));
        BaseVideoManager.getInstance().report(3, reportMap);

        if (!NetworkUtils2.isNetworkConnected()) {
            ToastUtils.showToast(ResourceUtils.getString(R.string.net_error));
            return;
        }

        ToastUtils.showResourceToast(R.string.vv_ad_kxk_sdk_negative_feedback_toast_tips);
        // Dismissal comes before the event and the requests; those read only fields of this
        // object, not views.
        dismiss();

        AdFeedbackInfo feedbackInfo = this.feedbackData;
        if (feedbackInfo != null) {
            // The event carries videoId, adPosition and reportSource, and its count field holds
            // feedbackScene.
            FeedbackEvent feedbackEvent = new FeedbackEvent(feedbackInfo.videoId, adPosition, reportSource);
            feedbackEvent.count = feedbackScene;
            EventBus.getDefault().post(feedbackEvent);

            // Scenes 2 and 3 skip this shield report, the same rule the first panel's click
            // handler applies to its dislike report.
            if (feedbackScene != 2 && feedbackScene != 3) {
                String reasonText = option != null ? option.text : null;
                UgcSdkFeedbackReportHelper.reportFeedbackShield(contentId, "4", reasonText, feedbackInfo.reqId, reportSource, feedbackInfo.hostSource);
            }

            // requestDislike takes a list, so the single chosen option is wrapped in a one-item
            // list along with the ad's dislikeUrl.
            List<FeedbackOption> selectedOptions = new ArrayList<>();
            selectedOptions.add(option);
            UgcSdkAdFeedbackHelper.requestDislike(selectedOptions, feedbackData.dislikeUrl);
        }
    }

    /**
     * Height of the first panel, chosen by font size level. Levels up to 3 share one dimension,
     * levels 4, 5 and 6 each have their own, and any level above 6 uses the big one. Example:
     * level 7 passes every branch and returns the big dimension. setupSecondPanel subtracts this
     * from getMaxHeight.
     */
    @Override
    public int getFontHeight() {
        int fontLevel = FontScaleUtils.getFontSizeLevel(getContext());
        if (fontLevel <= 3) {
            return ResourceUtils.getDimensionPixelOffset(R.dimen.kxk_sdk_ad_double_column_feed_back_first_height);
        } else if (fontLevel == 4) {
            return ResourceUtils.getDimensionPixelOffset(R.dimen.vv_base_small_double_column_video_feed_back_first_height_level_four);
        } else if (fontLevel == 5) {
            return ResourceUtils.getDimensionPixelOffset(R.dimen.vv_base_small_double_column_video_feed_back_first_height_level_five);
        } else if (fontLevel == 6) {
            return ResourceUtils.getDimensionPixelOffset(R.dimen.vv_base_small_double_column_video_feed_back_first_height_level_six);
        }
        return ResourceUtils.getDimensionPixelOffset(R.dimen.vv_base_small_double_column_video_feed_back_first_height_big);
    }

    /**
     * Receives the new top offset of the first panel and sets the first list's top margin to that
     * offset plus a fixed margin dimension. The layout params are cast to
     * RelativeLayout.LayoutParams, so the list must sit in a RelativeLayout.
     */
    @Override
    protected void onDiffHeightChanged(int top) {
        if (firstPanelRecyclerView != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) firstPanelRecyclerView.getLayoutParams();
            layoutParams.topMargin = top + ResourceUtils.getDimensionPixelOffset(R.dimen.kxk_sdk_ad_double_column_feed_back_first_margin);
            firstPanelRecyclerView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Full bubble height for the current reasons and anchor. With reasons, it is the title height
     * plus one item height per reason, with the item part capped at the max height dimension. With
     * none, a fixed second-height dimension is used. The result is then clamped to the room on the
     * bubble's side of the anchor and finally to the second max height dimension.
     */
    @Override
    protected int getMaxHeight() {
        if (feedbackData == null) {
            super.getMaxHeight();
        }

        if (feedbackData != null && Utils.isEmpty(feedbackData.dislikeOptions)) {
            super.getMaxHeight();
        }

        // A null feedbackData or a null list counts as zero reasons and takes the fixed-height
        // branch.
        int itemsSize = 0;
        if (feedbackData != null && feedbackData.dislikeOptions != null) {
            itemsSize = feedbackData.dislikeOptions.size();
        }
        int offsetTop = anchorTop;
        BubbleDialog.Side position = side;
        int height;
        int statusBarHeight = NavBarUtils.getStatusBarHeight();
        int bottomMargin = NavBarUtils.getNavigationBarHeight();
        if (itemsSize == 0) {
            height = ResourceUtils.getDimensionPixelOffset(R.dimen.vv_base_small_double_column_video_feed_back_second_height);
        } else {
            int totalTitleHeight = ResourceUtils.getDimensionPixelOffset(R.dimen.kxk_base_ad_double_column_feed_back_title_height);
            int totalItemHeight = ResourceUtils.getDimensionPixelOffset(R.dimen.kxk_base_ad_double_column_feed_back_item_height) * itemsSize;
            BubbleDialog.Side opportunities = BubbleDialog.Side.LEFT;
            int maxHeight = ResourceUtils.getDimensionPixelOffset(R.dimen.kxk_base_ad_feed_back_max_height);
            // Example: item height 48 px, 10 reasons and a max of 400 px give 480 > 400, so the
            // height is 400 plus the title. With 5 reasons, 240 stays under the cap and the title
            // is simply added.
            if (totalItemHeight > maxHeight) {
                height = maxHeight + totalTitleHeight;
            } else {
                height = totalTitleHeight + totalItemHeight;
            }
        }
        // Above the anchor, the bubble may not reach into the status bar. Example: anchorTop 300,
        // status bar 60, height 400: 460 > 300, so the height becomes 240.
        if (position == BubbleDialog.Side.TOP) {
            if (statusBarHeight + height > offsetTop) {
                height = offsetTop - statusBarHeight;
            }
        } else {
            // Below the anchor, it stops at the navigation bar. Example: screen 2000, nav bar 100,
            // anchorTop 1600, height 400: 2000 >= 1900, so the height becomes 300. An exact fit
            // also takes this branch and gives the same value.
            if (offsetTop + height >= ScreenUtils.getScreenHeight() - bottomMargin) {
                height = ScreenUtils.getScreenHeight() - offsetTop - bottomMargin;
            }
        }
        // A zero or negative height, as when the anchor already sits inside a bar, falls back to
        // the max dimension instead of being used.
        if (height > 0) {
            return Math.min(height, ResourceUtils.getDimensionPixelOffset(R.dimen.vv_base_small_double_column_video_feed_back_second_max_height));
        } else {
            return ResourceUtils.getDimensionPixelOffset(R.dimen.vv_base_small_double_column_video_feed_back_second_max_height);
        }
    }

    /**
     * Forwards the start of dismissal to dismissCallback when one is set.
     */
    @Override
    protected void onDismissStart() {
        if (dismissCallback != null) {
            dismissCallback.onDismissRequested();
        }
    }

    public interface DismissCallback {
        /**
         * Implemented by callers that need to know when this dialog starts dismissing.
         */
        void onDismissRequested();
    }

    /**
     * View lookups follow super.onCreate and must finish before applyThemeColor or
     * setupSecondPanel touches rootView or the panel views. The second panel starts hidden, and
     * the first panel always gets three rows in the fixed order shield, spam, why-see-ad, each
     * with a light and a dark icon.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        firstPanelRecyclerView = findViewById(R.id.first_panel_reasons_rv);
        rootView = findViewById(R.id.double_column_ad_feed_back_root_view);
        secondPanelLayout = findViewById(R.id.second_panel_layout);
        secondPanelRecyclerView = findViewById(R.id.second_panel_reasons_rv);
        secondPanelBackButton = findViewById(R.id.second_panel_back_img);
        topTitleLayout = findViewById(R.id.top_title_layout);
        shieldSingleChooseTextView = findViewById(R.id.second_shield_single_choose_tv);
        shieldTextView = findViewById(R.id.second_shield_tv);
        secondPanelLayout.setVisibility(View.GONE);

        firstPanelRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        firstPanelRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // The color mode is applied to the root view here; first-panel rows get their own dispatch
        // when the adapter creates them.
        applyThemeColor();

        // Configuration changes reported by the bubble rebind both lists through
        // onBubbleConfigurationChanged.
        if (bubbleLayout != null) {
            bubbleLayout.setBubbleConfigurationChangedListener(this::onBubbleConfigurationChanged);
        }
        items.clear();
        UgcSdkAdMoreItemBean shieldReason = new UgcSdkAdMoreItemBean(R.id.shield, R.string.vv_base_feed_back_shield, R.drawable.kxk_sdk_ad_share_shield_icon_light, R.drawable.kxk_sdk_ad_share_shield_icon_dark);
        UgcSdkAdMoreItemBean feedbackSpam = new UgcSdkAdMoreItemBean(R.id.feedback_spam, R.string.vv_base_feedback_spam, R.drawable.kxk_sdk_ad_feedback_spam_icon_light, R.drawable.kxk_sdk_ad_feedback_spam_icon_dark);
        UgcSdkAdMoreItemBean whySeeAd = new UgcSdkAdMoreItemBean(R.id.why_see_ad, R.string.vv_base_why_see_ad, R.drawable.kxk_sdk_ad_why_see_ad_icon_light, R.drawable.kxk_sdk_ad_why_see_ad_icon_dark);
        items.add(shieldReason);
        items.add(feedbackSpam);
        items.add(whySeeAd);
        firstPanelAdapter = new MoreItemAdapter(items, themeMode);
        firstPanelRecyclerView.setAdapter(firstPanelAdapter);
        // The shield row's only action is this callback, which builds and opens the second panel.
        firstPanelAdapter.setShieldListener(this::setupSecondPanel);
    }

    /**
     * 更多项目适配器
     */
    public final class MoreItemAdapter extends RecyclerView.Adapter {
        List<UgcSdkAdMoreItemBean> reasonItems;
        private int themeMode;
        protected ShieldCallback shieldListener;

        /**
         * Keeps the passed list itself, so it is the dialog's items list that the rows show.
         */
        public MoreItemAdapter(List<UgcSdkAdMoreItemBean> items, int themeMode) {
            this.reasonItems = items;
            this.themeMode = themeMode;
            notifyDataSetChanged();
        }

        public void setShieldListener(ShieldCallback shieldListener) {
            this.shieldListener = shieldListener;
        }

        @Override
        public int getItemCount() {
            // A null list gives no rows.
            return reasonItems != null ? reasonItems.size() : 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MoreItemViewHolder itemHolder = (MoreItemViewHolder) holder;
            if (reasonItems != null) {
                itemHolder.labelView.setText(reasonItems.get(position).labelResId);
                FontTypeFaceUtils.applyWeight(itemHolder.labelView, FontTypeFaceUtils.FontWeight.MEDIUM_500);
                // The icon follows the adapter's themeMode: the dark resource in column night
                // mode, the light one otherwise.
                itemHolder.iconView.setImageResource(NightModeUtils.isColumnNightMode(themeMode) ? reasonItems.get(position).iconResIdDark : reasonItems.get(position).iconResIdLight);
                if (itemHolder.containerLayout != null) {
                    ViewGroup.LayoutParams lp = itemHolder.containerLayout.getLayoutParams();
                    if (lp != null) {
                        // Row height by font size level: up to 3, then 4, then 5, and 6 or more
                        // map to the level1 to level4 height dimensions. Example: level 6 takes
                        // the else branch and gets the level4 height.
                        int fontLevel = FontScaleUtils.getFontSizeLevel(getContext());
                        if (fontLevel <= 3) {
                            lp.height = ResourceUtils.getDimensionPixelOffset(R.dimen.kxk_sdk_ad_double_column_feed_back_first_item_level1_height);
                        } else if (fontLevel == 4) {
                            lp.height = ResourceUtils.getDimensionPixelOffset(R.dimen.kxk_sdk_ad_double_column_feed_back_first_item_level2_height);
                        } else if (fontLevel == 5) {
                            lp.height = ResourceUtils.getDimensionPixelOffset(R.dimen.kxk_sdk_ad_double_column_feed_back_first_item_level3_height);
                        } else {
                            lp.height = ResourceUtils.getDimensionPixelOffset(R.dimen.kxk_sdk_ad_double_column_feed_back_first_item_level4_height);
                        }
                    }

                    // At level 6 or above, labels are limited to 5 ems; below that, the limit is
                    // 100 ems.
                    if (FontScaleUtils.getFontSizeLevel(getContext()) >= 6) {
                        itemHolder.labelView.setMaxEms(5);
                    } else {
                        itemHolder.labelView.setMaxEms(100);
                    }
                    // A new listener is set on every bind and captures the position it was bound
                    // at.
                    itemHolder.containerLayout.setOnClickListener(new BaseClickListener() {
                        @Override
                        public void onSingleClick(View v) {
                            // Empty rows or missing ad data make the tap do nothing, reports
                            // included.
                            if (Utils.isEmpty(reasonItems)) {
                                return;
                            }
                            if (feedbackData == null) {
                                return;
                            }
                            AdFeedbackInfo feedbackInfo = feedbackData;
                            // Shield opens the second panel and keeps the dialog open; spam and
                            // why-see-ad open a web page and dismiss.
                            if (reasonItems.get(position).actionId == R.id.shield) {
                                if (shieldListener != null) {
                                    shieldListener.onShieldClicked();
                                }
                            } else if (reasonItems.get(position).actionId == R.id.feedback_spam) {
                                UgcSdkAdFeedbackWebViewActivity.launchAdFeedback(AdFeedbackDialog.this.getContext(), feedbackInfo.dislikeUrlH5,
                                        feedbackInfo.dislikeUrl, ResourceUtils.getString(R.string.vv_base_feedback_spam),
                                        feedbackInfo.videoId, feedbackInfo.videoType, feedbackInfo.adUuid, feedbackScene,
                                        adPosition, null, feedbackInfo.reqId, reportSource, feedbackInfo.hostSource,
                                        feedbackInfo.adIdentifier);
                                AdFeedbackDialog.this.dismiss();
                            } else if (reasonItems.get(position).actionId == R.id.why_see_ad) {
                                // Without a declare URL, no page opens, but the dialog still
                                // dismisses and the reports below still run.
                                if (!TextUtils.isEmpty(feedbackInfo.adDeclareUrl)) {
                                    UgcSdkAdFeedbackWebViewActivity.startWebView(AdFeedbackDialog.this.getContext(), feedbackInfo.adDeclareUrl,
                                            ResourceUtils.getString(R.string.vv_base_why_see_ad),
                                            adPosition, reportSource, feedbackInfo.hostSource);
                                }
                                AdFeedbackDialog.this.dismiss();
                            }

                            // These reports run for every row tap, shield included, after its
                            // action. Scenes 2 and 3 skip the helper report but not the
                            // BaseVideoManager one with event code 2.
                            if (feedbackScene != 2 && feedbackScene != 3) {
                                UgcSdkFeedbackReportHelper.reportFeedbackDislike(feedbackInfo.videoId, "4", feedbackInfo.reqId, reportSource, feedbackInfo.hostSource);
                            }

                            Map<String, String> reportMap = new HashMap<>();
                            reportMap.put("content_id", String.valueOf(feedbackInfo.videoId));
                            reportMap.put("content_type_magazine", "4");
                            // dislike_type is sent as the literal text null.
                            reportMap.put("dislike_type", "null");
                            BaseVideoManager.getInstance().report(2, reportMap);
                        }
                    });
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows are themed once here, when created; binding sets only text, icon, size and
            // click handling.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.kxk_sdk_ad_double_column_more_dialog_item, parent, false);
            ColorModeDispatcher.dispatchColorMode(itemView, themeMode);
            return new MoreItemViewHolder(itemView);
        }

        public final class MoreItemViewHolder extends RecyclerView.ViewHolder {
            public final TextView labelView;
            public final ImageView iconView;
            public final RelativeLayout containerLayout;

            public MoreItemViewHolder(View view) {
                super(view);
                labelView = view.findViewById(R.id.vv_ad_kxk_sdk_tv);
                iconView = view.findViewById(R.id.vv_ad_kxk_sdk_img);
                containerLayout = view.findViewById(R.id.vv_ad_kxk_sdk_container_layout);
                NightModeUtils.resetViewNightMode(view);
                View dividerView = findViewById(R.id.divider_line);
                NightModeUtils.resetViewNightMode(dividerView);
            }
        }
    }

    /**
     * 屏蔽项点击回调
     */
    public interface ShieldCallback {
        /**
         * Set by the dialog to setupSecondPanel; MoreItemAdapter calls it when the shield row is
         * tapped.
         */
        void onShieldClicked();
    }
}
