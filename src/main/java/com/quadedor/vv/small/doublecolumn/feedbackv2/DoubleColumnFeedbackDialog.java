/*
 * Shows a two-column negative-feedback popup near a tapped point. It builds a list of feedback
 * entries from the content's dislike data, or from fixed fallbacks, feeds them to a grid
 * RecyclerView, and moves the panel above or below the anchor so it fits. The same items list is
 * shared by the adapter, FeedbackSpanSizeLookup (span widths) and FeedbackItemDecoration (spacing,
 * read through the adapter), so it is filled before the grid lays out. Taps go to
 * FeedbackItemClickHandler, which reports and then calls dismiss(); dismiss forwards to the
 * callback's onDismiss when a callback is set. The back key is recorded as a dislike of type 5.
 */
package com.quadedor.vv.small.doublecolumn.feedbackv2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.ad.utils.AdCacheConfig;
import com.quadedor.vv.baselibrary.color.ColorModeDispatcher;
import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;
import com.quadedor.vv.baselibrary.utils.AccessibilityUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ScreenUtils;
import com.quadedor.vv.baselibrary.utils.StatusBarUtils;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.baselibrary.utils.ViewAnimationUtils;
import com.quadedor.vv.baselibrary.utils.font.FontScaleUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.small.SmallVideoFacade;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnInfo;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnReportHelper;
import com.quadedor.vv.small.doublecolumn.feedback.UgcSdkDoubleColumnFeedBackDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 双列tab-负反馈弹窗
 */
public final class DoubleColumnFeedbackDialog extends Dialog {
    /**
     * Index of the card this dialog was opened for; it is passed back through
     * callback.onFeedBackReport and into the roast edit screen.
     */
    final int position;
    /**
     * Anchor point, compared against the screen width and height; it picks the animation pivot and
     * whether the panel opens above or below.
     */
    private final int anchorX;
    private final int anchorY;
    final UgcSdkDoubleColumnInfo info;
    /**
     * Theme passed to the adapter and to ColorModeDispatcher for the panel's colours.
     */
    private final int themeStyle;
    private View rootView;
    protected RecyclerView recyclerView;
    private FeedBackAdapter adapter;
    /**
     * Filled by buildItems and shared: the adapter displays it and FeedbackSpanSizeLookup reads it
     * by position, so the two stay in step only if it is filled before setData.
     */
    final List<UgcSdkDoubleColumnFeedBackItemV2> items = new ArrayList<>();
    /**
     * Sent as the scene type in click reports and as hostEntrance in the roast report bean.
     */
    final String hostEntrance;
    /**
     * Read once in the constructor; when true and the content has an onlineVideo, buildItems
     * appends the detail entry.
     */
    private boolean showDetailItem;
    final UgcSdkDoubleColumnFeedBackDialog.DialogCallback callback;
    /**
     * Passed unchanged into every feedback-click report.
     */
    private final String sourceTag;

    public DoubleColumnFeedbackDialog(
            Context context,
            UgcSdkDoubleColumnInfo info,
            UgcSdkDoubleColumnFeedBackDialog.DialogCallback callback,
            int position,
            String hostEntrance,
            String sourceTag, int x, int y,
            int themeStyle) {
        super(context, R.style.bubble_dialog);
        this.info = info;
        this.callback = callback;
        this.position = position;
        this.hostEntrance = hostEntrance;
        this.sourceTag = sourceTag;
        this.anchorX = x;
        this.anchorY = y;
        this.themeStyle = themeStyle;
        showDetailItem = AdCacheConfig.getInstance().isRcmdReply();
    }

    /**
     * Places the panel vertically. It estimates the panel height from the entry types, then sets
     * the top margin so the panel ends above the anchor when the anchor is in the lower half of
     * the screen, or starts at the anchor otherwise, clamped by margin dimensions. Font size
     * levels above 4 use the *_limit dimensions instead.
     */
    private void adjustTopMargin() {
        // Guard so the height estimate never runs on an empty list; in the usual order of calls
        // onCreate has already built the items.
        if (Utils.isEmpty(items)) {
            buildItems();
        }

        int totalH = 0;

        // 0: 标题, 1: 普通项, 2: 其他标题
        for (UgcSdkDoubleColumnFeedBackItemV2 item : items) {
            // Titles of type 0 and 2 count their height plus their top margin, matching the title
            // offset FeedbackItemDecoration adds; each type-1 entry adds the item height, and any
            // other type adds nothing.
            if (item.type == 0) {
                totalH += ResourceUtils.getDimensionPxOffsetSafe(R.dimen.kxk_sdk_dimen_double_column_feedback_title);
                totalH += ResourceUtils.getDimensionPxOffsetSafe(R.dimen.kxk_sdk_dimen_double_column_feedback_title_top_margin);
            } else if (item.type == 1) {
                totalH += ResourceUtils.getDimensionPxOffsetSafe(R.dimen.kxk_sdk_dimen_double_column_feedback_item);
            } else if (item.type == 2) {
                totalH += ResourceUtils.getDimensionPxOffsetSafe(R.dimen.kxk_sdk_dimen_double_column_feedback_title);
                totalH += ResourceUtils.getDimensionPxOffsetSafe(R.dimen.kxk_sdk_dimen_double_column_feedback_title_top_margin);
            }
        }
        // 上下两个padding
        totalH += ResourceUtils.dpToPx(16.0F) + ResourceUtils.dpToPx(16.0F);

        int screenH = ScreenUtils.getScreenHeight();

        // True when the anchor is in the lower half, e.g. anchorY 1500 on a 2000-pixel screen, so
        // the panel is drawn above it.
        boolean reversed = anchorY > screenH / 2;
        int statusBarH = StatusBarUtils.getStatusBarHeight();
        int scaleLevel = FontScaleUtils.getFontSizeLevel(getContext());


        if (reversed) {
            // 向上显示
            if (scaleLevel > 4) {
                // With anchorY 1500 and totalH 900 the top is 600 less the status bar height, but
                // it never goes above the top-margin limit.
                setTopMargin(Math.max(anchorY - statusBarH - totalH, ResourceUtils.getDimensionPxOffsetSafe(R.dimen.kxk_sdk_dimen_double_column_feedback_dialog_top_margin_limit)));
            } else {
                // The panel's bottom is pulled up to the anchor; the top margin dimension is the
                // smallest value used, which keeps the panel off the top edge when it is taller
                // than the space above.
                setTopMargin(Math.max(anchorY - statusBarH - totalH, ResourceUtils.getDimensionPxOffsetSafe(R.dimen.kxk_sdk_dimen_double_column_feedback_dialog_top_margin)));
            }
        } else {
            // 向下显示
            if (scaleLevel > 4) {
                setTopMargin(Math.min(anchorY - statusBarH, screenH - totalH - ResourceUtils.getDimensionPxOffsetSafe(R.dimen.kxk_sdk_dimen_double_column_feedback_dialog_bottom_margin_limit)));
            } else {
                // The panel starts at the anchor unless it would run past the bottom margin:
                // screenH 2000, totalH 1100, margin 100 and anchorY 950 with an 80-pixel status
                // bar give min(870, 800) = 800.
                setTopMargin(Math.min(anchorY - statusBarH, screenH - totalH - ResourceUtils.getDimensionPxOffsetSafe(R.dimen.kxk_sdk_dimen_double_column_feedback_dialog_bottom_margin)));
            }
        }
    }

    /**
     * Does nothing before onCreate has found rootView, or when the root's params are not
     * RelativeLayout params; setLayoutParams is called again so the new margin is applied in the
     * next layout.
     */
    private void setTopMargin(int topMargin) {
        if (rootView == null) {
            return;
        }
        final ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) layoutParams).topMargin = topMargin;
            rootView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Records a dislike click with the content's traceId, or an empty traceId when info or its
     * onlineVideo is missing; called from the back key with type 5 and from the item click
     * handler.
     */
    void reportDislike(int dislikeType, String keyWord) {
        String traceId = "";
        if (info != null && info.onlineVideo != null) {
            traceId = info.onlineVideo.traceId;
        }

        reportFeedbackClick(dislikeType, keyWord, traceId, sourceTag);
    }

    /**
     * Sends the same click twice: the full record through UgcSdkDoubleColumnReportHelper, and a
     * three-field map through SmallVideoFacade.report with 2. ugcReqId stays null when there is no
     * onlineVideo.
     */
    private void reportFeedbackClick(int dislikeType, String keyType, String traceId, String sourceTag) {
        String contentId = UgcSdkDoubleColumnReportHelper.getContentId(info);
        String maType = UgcSdkDoubleColumnReportHelper.getMagazineType(info);
        String userSource = UgcSdkDoubleColumnReportHelper.getHostSource(info);
        String dislikeTypeStr = String.valueOf(dislikeType);
        String sceneType = hostEntrance;
        String ugcReqId = null;
        if (info != null && info.onlineVideo != null) {
            ugcReqId = info.onlineVideo.ugcReqId;
        }
        UgcSdkDoubleColumnReportHelper.onReportFeedBackClick(
                contentId,
                maType,
                dislikeTypeStr,
                keyType,
                sceneType,
                ugcReqId,
                traceId,
                sourceTag,
                userSource
        );
        Map<String, String> params = new HashMap<>();
        // String.valueOf turns a null content id or magazine type into the text "null" instead of
        // leaving the key out.
        params.put("content_id", String.valueOf(contentId));
        params.put("content_type_magazine", String.valueOf(maType));
        params.put("dislike_type", String.valueOf(dislikeType));
        SmallVideoFacade.getInstance().report(2, params);
    }

    /**
     * Appends entries in display order: the dislike title, the dislike reasons, the second title,
     * the other reasons, the roast entry, and optionally the detail entry. It only appends, so
     * callers run it only while the list is empty, which avoids duplicates.
     */
    private void buildItems() {
        UgcSdkDoubleColumnFeedBackItemV2 dislikeTitleItem = new UgcSdkDoubleColumnFeedBackItemV2(ResourceUtils.getString(R.string.vv_base_feedback_text));
        UgcSdkDoubleColumnFeedBackItemV2 dislikeOtherTitleItem = new UgcSdkDoubleColumnFeedBackItemV2(ResourceUtils.getString(R.string.kxk_double_column_feedback_title_other));
        UgcSdkDoubleColumnFeedBackItemV2 feedBackItem = new UgcSdkDoubleColumnFeedBackItemV2(
                R.id.kxk_sdk_small_double_column_roast,
                ResourceUtils.getString(R.string.kxk_double_column_feedback_roast),
                2,
                4
        );

        items.add(dislikeTitleItem);
        items.addAll(buildDislikeItems());
        items.add(dislikeOtherTitleItem);
        items.addAll(buildOtherDislikeItems());
        items.add(feedBackItem);

        // Without the config flag or an onlineVideo, the list ends with the roast entry.
        if (showDetailItem && info != null && info.onlineVideo != null) {
            UgcSdkDoubleColumnFeedBackItemV2 detailItem = new UgcSdkDoubleColumnFeedBackItemV2(
                    R.id.kxk_sdk_small_double_column_detail,
                    ResourceUtils.getString(R.string.vv_base_content_detail),
                    2,
                    4
            );
            items.add(detailItem);
        }
    }

    /**
     * 构建-不感兴趣 Items
     */
    private List<UgcSdkDoubleColumnFeedBackItemV2> buildDislikeItems() {
        // Uses the server-supplied reasons only when the whole info.onlineVideo.dislike.dislikeV2
        // chain is present and its list is non-empty; a null link or an empty list falls back to
        // the two fixed reasons.
        if (info != null && info.onlineVideo != null && info.onlineVideo.dislike != null && info.onlineVideo.dislike.dislikeV2 != null) {
            Videos.OxygenDislikeV2BO dislikeV2 = info.onlineVideo.dislike.dislikeV2;
            if (Utils.isEmpty(dislikeV2.disLikeList)) {
                return buildDefaultDislikeItems();
            }

            List<UgcSdkDoubleColumnFeedBackItemV2> itemV2List = new ArrayList<>();
            for (Videos.OxygenDislikeReason dislikeReason : dislikeV2.disLikeList) {
                // Each reason keeps its keyWord, iaiWord, id and reportType, which the click
                // handler later uses for the reports and the negative keyword; this group passes 0
                // as the last argument where the second group passes 3.
                UgcSdkDoubleColumnFeedBackItemV2 itemV2 = new UgcSdkDoubleColumnFeedBackItemV2(dislikeReason.keyWord,
                                dislikeReason.iaiWord,
                                1,
                                dislikeReason.id,
                                dislikeReason.reportType,
                                0);
                itemV2List.add(itemV2);
            }
            return itemV2List;
        } else {
            return buildDefaultDislikeItems();
        }
    }

    /**
     * Two fixed reasons with ids "2" and "1"; each uses one string for both of its text arguments.
     */
    private static List<UgcSdkDoubleColumnFeedBackItemV2> buildDefaultDislikeItems() {
        UgcSdkDoubleColumnFeedBackItemV2 dislikeTypeItem = new UgcSdkDoubleColumnFeedBackItemV2(
                ResourceUtils.getString(R.string.kxk_double_column_feedback_dislike_content),
                ResourceUtils.getString(R.string.kxk_double_column_feedback_dislike_content),
                1,
                "2",
                1,
                0
        );
        UgcSdkDoubleColumnFeedBackItemV2 authorTypeItem = new UgcSdkDoubleColumnFeedBackItemV2(
                ResourceUtils.getString(R.string.kxk_double_column_feedback_dislike_author),
                ResourceUtils.getString(R.string.kxk_double_column_feedback_dislike_author),
                1,
                "1",
                1,
                0
        );
        List<UgcSdkDoubleColumnFeedBackItemV2> items = new ArrayList<>();
        items.add(dislikeTypeItem);
        items.add(authorTypeItem);
        return items;
    }

    /**
     * 构建-不看Items
     */
    private List<UgcSdkDoubleColumnFeedBackItemV2> buildOtherDislikeItems() {
        // Same null and empty checks as buildDislikeItems, but the fallback is the three
        // cover-based reasons.
        if (info != null && info.onlineVideo != null && info.onlineVideo.dislike != null && info.onlineVideo.dislike.dislikeV2 != null) {
            Videos.OxygenDislikeV2BO dislikeV2 = info.onlineVideo.dislike.dislikeV2;
            if (Utils.isEmpty(dislikeV2.disLikeOtherList)) {
                return buildCoverItems();
            }

            List<UgcSdkDoubleColumnFeedBackItemV2> v2List = new ArrayList<>();
            for (Videos.OxygenDislikeReason dislikeReason : dislikeV2.disLikeOtherList) {
                UgcSdkDoubleColumnFeedBackItemV2 itemV2 = new UgcSdkDoubleColumnFeedBackItemV2(dislikeReason.keyWord,
                                dislikeReason.iaiWord,
                                1,
                                dislikeReason.id,
                                dislikeReason.reportType,
                                3);
                v2List.add(itemV2);
            }
            return v2List;
        } else {
            return buildCoverItems();
        }
    }

    /**
     * Returns an empty list when info is null, so the second section then shows only its title.
     * itemType 1 swaps the strings of the second and third entries and gives the second the id "5"
     * instead of "3".
     */
    private List<UgcSdkDoubleColumnFeedBackItemV2> buildCoverItems() {
        List<UgcSdkDoubleColumnFeedBackItemV2> coverItems = new ArrayList<>();
        if (info == null) {
            return coverItems;
        }

        final boolean isVideo = info.itemType == 1;

        UgcSdkDoubleColumnFeedBackItemV2 coverPicTypeItem = new UgcSdkDoubleColumnFeedBackItemV2(
                ResourceUtils.getString(R.string.kxk_double_column_feedback_dislike_cover),
                ResourceUtils.getString(R.string.kxk_double_column_feedback_dislike_cover),
                1,
                "3",
                1,
                3
        );
        UgcSdkDoubleColumnFeedBackItemV2 sexyTypeItem = new UgcSdkDoubleColumnFeedBackItemV2(
                ResourceUtils.getString(isVideo ?
                        R.string.kxk_double_column_feedback_dislike_same :
                        R.string.kxk_double_column_feedback_dislike_sex),
                ResourceUtils.getString(isVideo ?
                        R.string.kxk_double_column_feedback_dislike_same :
                        R.string.kxk_double_column_feedback_dislike_sex),
                1,
                isVideo ? "5" : "3",
                1,
                3
        );
        UgcSdkDoubleColumnFeedBackItemV2 verticalTypeItem = new UgcSdkDoubleColumnFeedBackItemV2(
                ResourceUtils.getString(isVideo ?
                        R.string.kxk_double_column_feedback_dislike_article :
                        R.string.kxk_double_column_feedback_dislike_eye),
                ResourceUtils.getString(isVideo ?
                        R.string.kxk_double_column_feedback_dislike_article :
                        R.string.kxk_double_column_feedback_dislike_eye),
                1,
                "3",
                1,
                3
        );

        coverItems.add(coverPicTypeItem);
        coverItems.add(sexyTypeItem);
        coverItems.add(verticalTypeItem);

        return coverItems;
    }

    /**
     * Every close in this code goes through here, including the background tap and each branch of
     * the click handler, so the callback hears onDismiss after each super.dismiss.
     */
    @Override
    public void dismiss() {
        super.dismiss();

        if (callback != null) {
            callback.onDismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // The superclass handles closing first; the close is then recorded as dislike type 5 with
        // no keyword.
        super.onBackPressed();

        reportDislike(5, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up right after the layout is set; rootView is needed by the animation,
        // adjustTopMargin and the colour dispatch below.
        setContentView(R.layout.kxk_sdk_small_double_column_feed_back_layout_v2);
        recyclerView = findViewById(R.id.first_panel_reasons_rv);
        rootView = findViewById(R.id.double_column_ad_feed_back_root_view);
        AccessibilityUtils.setPaneTitle(rootView, ResourceUtils.getString(R.string.kxk_string_double_column_feed_back_dialog_title));

        // The pivot is 1 when the anchor is in the right or lower half and 0 otherwise, e.g.
        // anchorX 900 on a 1080-wide screen gives pivotX 1.
        float pivotX = anchorX > ScreenUtils.getScreenWidth() / 2 ? 1 : 0;
        float pivotY = anchorY > ScreenUtils.getScreenHeight() / 2 ? 1 : 0;
        ViewAnimationUtils.playScaleAnimation(rootView, pivotX, pivotY);

        // 定义每页 2 列
        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        // The span lookup reads this dialog's items by position, so the items must exist before
        // the grid first lays out, which the check below ensures.
        final GridLayoutManager.SpanSizeLookup spanSizeLookup = new FeedbackSpanSizeLookup(this);
        layoutManager.setSpanSizeLookup(spanSizeLookup);

        int itemRowSpacing = ResourceUtils.getDimensionPxOffsetSafe(R.dimen.kxk_sdk_dimen_double_column_feedback_row);
        int itemColumnSpacing = ResourceUtils.getDimensionPxOffsetSafe(R.dimen.kxk_sdk_dimen_double_column_feedback_column);
        // Row and column gaps come from dimensions; the decoration works out each entry's offsets
        // from the adapter's list.
        recyclerView.addItemDecoration(new FeedbackItemDecoration(itemRowSpacing, itemColumnSpacing));

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Built only when empty, so a repeated onCreate reuses the existing entries instead of
        // appending a second copy.
        if (Utils.isEmpty(items)) {
            buildItems();
        }

        // The handler holds this dialog so it can report, read info and position, and dismiss.
        adapter = new FeedBackAdapter(getContext(), new FeedbackItemClickHandler(this), themeStyle);
        recyclerView.setAdapter(adapter);
        adapter.setData(items);
        adapter.notifyDataSetChanged();

        findViewById(R.id.double_column_feed_back_dialog_bg_view).setOnClickListener(new DismissClickListener(this));
        if (rootView != null) {
            // An empty click listener makes the panel consume taps, so touches inside it do not
            // fall through to the background view and close the dialog.
            rootView.setOnClickListener(new BaseClickListener() { });
        }

        // Runs after the content view is set, so rootView and its layout params exist.
        adjustTopMargin();
        ColorModeDispatcher.dispatchColorMode(rootView, themeStyle);

        Window window = getWindow();
        if (window == null) {
            return;
        }
        // The window fills the screen, so the background view can cover it and the top margin is
        // measured from the window's top.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.getDecorView().setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
    }

    /**
     * 不感兴趣 / 不看 点击回调
     */
    public interface FeedbackItemListener {
        /**
         * Receives the tapped entry; onCreate gives the adapter a FeedbackItemClickHandler as the
         * implementation.
         */
        void onItemClick(UgcSdkDoubleColumnFeedBackItemV2 item);
    }
}
