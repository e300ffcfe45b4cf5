/*
 * Builds and runs a bubble-style feedback popup for a double-column feed card. onCreate builds the
 * first-panel rows from videoInfo and creates one FeedBackSelectListener, which both the
 * first-panel and second-panel adapters share. A not-interested or block-author tap submits
 * feedback, logs a report event, notifies DialogCallback and dismisses; double-line recommendation
 * cards go to the algorithm data manager, other cards go over the network. A shield tap fills
 * feedBackData with default reasons, loads them into the second panel and collapses the bubble to
 * show it. Back press or the back arrow expands the bubble again, and secondPanelShown tracks
 * which panel is showing.
 */
package com.quadedor.vv.small.doublecolumn.feedback;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.RuntimeShaderCreator;
import com.quadedor.vv.baselibrary.AppSwitch;
import com.quadedor.vv.baselibrary.BaseVideoManager;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.ui.bubble.BubbleDialog;
import com.quadedor.vv.baselibrary.ui.bubble.BubbleLayout;
import com.quadedor.vv.baselibrary.ui.bubble.BubbleHelper;
import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.AccessibilityUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.baselibrary.utils.ThemeShapeUtils;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.baselibrary.utils.font.FontScaleUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.JsonUtils2;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.UrlConfig;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.online.util.ShareDataBuilder;
import com.quadedor.vv.report.alg.data.ActionExpoItem;
import com.quadedor.vv.report.alg.doublecolumn.DoubleColumnAlgDataManager;
import com.quadedor.vv.share.VideoFeedbackReportDialog;
import com.quadedor.vv.share.base.model.ShareData;
import com.quadedor.vv.small.SmallVideoFacade;
import com.quadedor.vv.small.doublecolumn.DoubleColumnAlgReporter;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnConstants;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnInfo;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnReportHelper;
import com.quadedor.vv.small.doublecolumn.UgcSdkNetErrorPageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 双列卡片的反馈弹窗
 */
public final class UgcSdkDoubleColumnFeedBackDialog extends BubbleDialog {
    /**
     * Rows of the first panel, rebuilt from scratch on each onCreate. The first-panel adapter
     * receives this same list.
     */
    private final List items = new ArrayList();
    protected View topTitleLayout;
    protected RecyclerView firstPanelList;
    protected View secondPanelLayout;
    protected RecyclerView secondPanelList;
    protected View secondPanelBack;
    /**
     * Hidden at creation with its retry and setting buttons removed. It is shown only as a
     * placeholder when the shield reason list comes out empty.
     */
    UgcSdkNetErrorPageView netErrorPage;
    private TextView shieldText;
    /**
     * Page source value passed through unchanged to every feedback report call.
     */
    String pageSource;
    /**
     * root view
     */
    View rootView;
    /**
     * Adapter for the first panel, built in onCreate. refreshTheme rebinds it.
     */
    private FeedBackItemAdapter firstPanelAdapter;
    /**
     * Built only when the shield row opens a non-empty second panel. It stays null until then,
     * which is why refreshTheme checks it.
     */
    FeedBackSecondAdapter secondPanelAdapter;
    /**
     * 反馈数据
     */
    UgcSdkDoubleColumnFeedBackOutput feedBackData;
    /**
     * Card being given feedback. onCreate, getFontHeight and every tap read it, and most reads
     * tolerate null. It should be set before the dialog is created.
     */
    UgcSdkDoubleColumnInfo videoInfo;
    /**
     * Single listener shared by both adapters. It decides what each tap does, and it is created
     * inside onCreate so it can reach the dialog's fields.
     */
    FeedBackSelectListener feedBackListener;
    /**
     * Optional listener. It is null-checked before each use.
     */
    DialogCallback dialogCallback;
    /**
     * Refer value forwarded to both first-click and second-click reports.
     */
    String pageRefer;
    /**
     * Card position handed back through DialogCallback.onFeedBackReport with the content id.
     */
    int reportPosition;
    /**
     * True while the second panel is showing. onBackPressed uses it to choose between going back a
     * panel and closing the dialog. The shield tap sets it, and each path back to the first panel
     * clears it.
     */
    boolean secondPanelShown;

    /**
     * Passes null to BubbleDialog. Callers fill the package fields, videoInfo above all, before
     * the dialog is created.
     */
    protected UgcSdkDoubleColumnFeedBackDialog() {
        super(null);
    }

    /**
     * Overrides the bubble height only for double-line recommendation cards, and all other cards
     * use the base height. The choice depends on the system font-size level and on whether the
     * detail row is present. For example, level 4 with withDetail true gives dpToPx(173); levels 5
     * and 6 share 187/128; any level above 6 gets 198/135.
     */
    @Override
    public final int getFontHeight() {
        if (DoubleColumnAlgReporter.isDoubleLineRecommend(videoInfo)) {
            int scaleLevel = FontScaleUtils.getFontSizeLevel(getContext());
            if (scaleLevel <= 3) {
                return ResourceUtils.dpToPx(withDetail ? 158.0f : 108.0f);
            }
            if (scaleLevel == 4) {
                return ResourceUtils.dpToPx(withDetail ? 173.0f : 118.0f);
            }
            if (scaleLevel == 5) {
                float f10 = withDetail ? 187.0f : 128.0f;

                return ResourceUtils.dpToPx(f10);
            }
            if (scaleLevel == 6) {
                float f11 = withDetail ? 187.0f : 128.0f;

                return ResourceUtils.dpToPx(f11);
            }
            return ResourceUtils.dpToPx(withDetail ? 198.0f : 135.0f);
        }

        return super.getFontHeight();
    }

    /**
     * The bubble calls this when its height offset changes. The first list's top margin becomes
     * that offset plus a fixed dimension, so the list stays below the title as the bubble resizes.
     */
    @Override
    public final void onDiffHeightChanged(int topMargin) {
        if (firstPanelList != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) firstPanelList.getLayoutParams();
            params.topMargin = topMargin + ResourceUtils.getDimensionPixelOffset(R.dimen.vv_base_small_double_column_video_feed_back_first_margin);
            firstPanelList.setLayoutParams(params);
        }
    }

    /**
     * Tells the callback that dismissal is starting. It runs for every dismissal, including those
     * after a feedback tap.
     */
    @Override
    public final void onDismissStart() {
        DialogCallback callback = dialogCallback;
        if (callback != null) {
            callback.onDismiss();
        }
    }

    /**
     * While the second panel is up, back returns to the first panel instead of closing the dialog.
     * The flag is cleared first so that a second back press closes the dialog.
     */
    @Override
    public final void onBackPressed() {
        if (secondPanelShown) {
            secondPanelShown = false;
            backToFirstPanel();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The layout must already be inflated by the superclass, since every view below is looked
        // up by id right after this call.
        super.onCreate(savedInstanceState);
        firstPanelList = (RecyclerView) findViewById(R.id.first_panel_reasons_rv);
        rootView = findViewById(R.id.double_column_ad_feed_back_root_view);
        // Sets the card background, then rounds its corners with a theme-adapted 10-unit radius.
        rootView.setBackground(ResourceUtils.getDrawable(R.drawable.kxk_sdk_small_double_column_card_bg));
        float cornerRadius = ThemeShapeUtils.adaptCornerRadius(10.0f);
        ThemeShapeUtils.setViewCornerRadius(rootView, cornerRadius);
        secondPanelLayout = findViewById(R.id.second_panel_layout);
        secondPanelList = (RecyclerView) findViewById(R.id.second_panel_reasons_rv);
        secondPanelBack = findViewById(R.id.second_panel_back_img);
        topTitleLayout = findViewById(R.id.top_title_layout);
        // The second panel starts hidden. The shield tap's collapse animation reveals it.
        secondPanelLayout.setVisibility(View.GONE);
        shieldText = (TextView) findViewById(R.id.shiled_text);
        // Initialises the shader helper before it applies the night/normal colour pair to the
        // shield label. refreshTheme repeats this pair of calls when the configuration changes.
        RuntimeShaderCreator.init();
        final TextView localTextView = shieldText;
        int nightColor = R.color.vv_small_feed_back_second_shield_color_night;
        int normalColor = R.color.vv_small_feed_back_second_shield_color;
        RuntimeShaderCreator.applyTextColor(localTextView, nightColor, normalColor);
        AccessibilityUtils.setPaneTitle(rootView, ResourceUtils.getString(R.string.kxk_string_double_column_feed_back_dialog_title));
        netErrorPage = (UgcSdkNetErrorPageView) findViewById(R.id.kxk_sdk_small_double_column_feed_back_net_error_page);
        // Sets up the error page with no action, drops its retry and setting buttons, and uses the
        // network-error text. The page only appears when the second-panel list is empty.
        netErrorPage.setupErrorPage(0, null);
        ViewUtils2.setViewVisibility(netErrorPage.retryButton, View.GONE);
        ViewUtils2.setViewVisibility(netErrorPage.settingButton, View.GONE);
        netErrorPage.setErrorText(R.string.vv_base_origin_net_error);
        ViewUtils2.setViewVisibility(netErrorPage, View.GONE);
        firstPanelList.setLayoutManager(new LinearLayoutManager(getContext()));
        firstPanelList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Double-line cards get a top padding tuned to the font level. Levels up to 3 get -3dp,
        // which pulls the list upward; levels 4 and 5 get 4dp; higher levels get none. Other cards
        // keep the layout's padding.
        if (firstPanelList != null && DoubleColumnAlgReporter.isDoubleLineRecommend(videoInfo)) {
            int scaleLevel = FontScaleUtils.getFontSizeLevel(getContext());
            if (scaleLevel <= 3) {
                firstPanelList.setPadding(0, ResourceUtils.dpToPx(-3.0f), 0, 0);
            } else if (scaleLevel == 4) {
                firstPanelList.setPadding(0, ResourceUtils.dpToPx(4.0f), 0, 0);
            } else if (scaleLevel == 5) {
                firstPanelList.setPadding(0, ResourceUtils.dpToPx(4.0f), 0, 0);
            } else {
                firstPanelList.setPadding(0, 0, 0, 0);
            }
        }
        items.clear();
        // "Not interested" row. Every card shows it.
        final UgcSdkDoubleColumnFeedBackItem feedBackItem1 = new UgcSdkDoubleColumnFeedBackItem(R.id.kxk_sdk_small_double_column_un_interest,
                ResourceUtils.getString(R.string.vv_base_feedback_text),
                ResourceUtils.getString(R.string.vv_base_double_column_feed_back_un_interest_sub),
                R.drawable.kxk_sdk_small_double_column_feed_back_un_interest_icon);


        // Builds the author name shown on the block row. Where a name is found, the label reads
        // "<block text>: <name>".
        String userName = null;
        UgcSdkDoubleColumnInfo dialogInfo = videoInfo;
        if(dialogInfo != null) {
            OnlineVideo video = dialogInfo.onlineVideo;
            if(video != null) {
                // Only types 1, 8 and 7 supply a name. Any other type, or a missing video or image
                // info, leaves userName null, and the label then shows only the text.
                switch( video.getType() ) {
                    case 1:
                    case 8:
                        userName = video.getNickname();
                        break;
                    case 7:
                        Videos.ImgFlowBO imageinfo = video.imgFlowBO;
                        if(imageinfo != null) {
                            userName = imageinfo.cpServiceName;
                        }
                        break;
                }
            }
        }
        // Fresh builder used only to join the block label and the optional name suffix.
        final StringBuilder userNameBuilder = new StringBuilder();

        final UgcSdkDoubleColumnFeedBackItem feedBackItem2 =
                new UgcSdkDoubleColumnFeedBackItem(
                        R.id.kxk_sdk_small_double_column_feed_black,
                        userNameBuilder.append(ResourceUtils.getString(R.string.vv_base_double_column_feed_back_feed_black)).append(userName != null ? ": " + userName : "").toString(),
                        ResourceUtils.getString(R.string.vv_base_double_column_feed_back_feed_black_sub),
                        R.drawable.kxk_sdk_small_double_column_feed_back_pull_black_icon);
        // Subtitle for the shield row. It is null unless feedBackData already holds reasons, in
        // which case it shows the first two joined by a comma, e.g. "a,b".
        final String shieldSubText = joinFirstTwoItems();
        final UgcSdkDoubleColumnFeedBackItem feedBackItem3 =
                new UgcSdkDoubleColumnFeedBackItem(
                        R.id.kxk_sdk_small_double_column_shield,
                        ResourceUtils.getString(R.string.vv_base_feed_back_shield),
                        shieldSubText,
                        R.drawable.kxk_sdk_small_double_column_feed_back_shield_icon);


        // Double-line recommendation cards offer only the not-interested row. Other cards also get
        // block-author and shield rows, in that order.
        if(DoubleColumnAlgReporter.isDoubleLineRecommend(videoInfo)) {
            items.add(feedBackItem1);
        }else {
            items.add(feedBackItem1);
            items.add(feedBackItem2);
            items.add(feedBackItem3);
        }

        // The detail row needs onlineVideo. It also reads videoInfo without a null check, so
        // withDetail requires videoInfo to be set.
        if (withDetail) {
            if (videoInfo.onlineVideo != null) {
                UgcSdkDoubleColumnFeedBackItem feedBackItem4 =
                        new UgcSdkDoubleColumnFeedBackItem(
                                R.id.kxk_sdk_small_double_column_detail,
                                ResourceUtils.getString(R.string.vv_base_content_detail),
                                null,
                                R.drawable.kxk_sdk_small_double_column_content_detail_icon);
                items.add(feedBackItem4);
            }
        }

        feedBackListener = new FeedBackSelectListener() {
            /**
             * @param item 反馈项
             */
            @Override
            public void onFirstItemSelected(UgcSdkDoubleColumnFeedBackItem item) {
                if (item == null) {
                    return;
                }
                OnlineVideo onlineVideo = null;
                if(videoInfo != null) {
                    onlineVideo = videoInfo.onlineVideo;
                }
                // Fallback trace id for the reports when the card has no online video.
                String traceId = "";

                int actionId = item.actionId;
                int unInterestId = R.id.kxk_sdk_small_double_column_un_interest;


                // Not-interested path. It submits feedback, then reports dislike_type "0", then
                // notifies the callback.
                if(actionId == unInterestId) {

                    // An AppSwitch flag picks which toast helper shows the same message.
                    if (AppSwitch.isVivoMagazine()) {
                        BaseVideoManager.getInstance().showToast(getContext(), ResourceUtils.getString(R.string.vv_base_recommended_less));
                    } else {
                        ToastUtils.showToast(ResourceUtils.getString(R.string.vv_base_recommended_less));
                    }
                    {
                        // Label resource for this submission. It is not the block-author string,
                        // so the check below never sends source or uploadId for this row.
                        int param2 = R.string.vv_base_feedback_text;
                        boolean isDoubleLine = DoubleColumnAlgReporter.isDoubleLineRecommend(videoInfo);
                        // Double-line cards record feedback through the algorithm reporter and add
                        // an exposure item to the complaint list. No network request is made for
                        // them.
                        if (isDoubleLine) {
                            DoubleColumnAlgReporter.reportAlgVideo(videoInfo);
                            ActionExpoItem expoItem = DoubleColumnAlgDataManager.getInstance().buildFeedbackExpoItem();

                            DoubleColumnAlgDataManager.getInstance().addComplainItem(expoItem);
                        } else {
                            UrlConfig summitConfig = UgcSdkDoubleColumnConstants.DOUBLE_COLUMN_SUMMIT_CONFIG;
                            UgcSdkDoubleColumnSecondFeedBackInput secondData = new UgcSdkDoubleColumnSecondFeedBackInput();
                            UgcSdkDoubleColumnInfo videoData = videoInfo;
                            if (videoData != null) {
                                OnlineVideo video = videoInfo.onlineVideo;
                                if (video != null) {
                                    secondData.videoId = video.videoId;
                                    int userNameId = R.string.vv_base_double_column_feed_back_feed_black;
                                    if (param2 == userNameId) {
                                        secondData.source = video.source;
                                        secondData.uploadId = video.getUserId();
                                    }
                                }
                            }

                            // Payload is a JSON list with one entry: id "0", the row's text as
                            // item, and no sub-items.
                            ArrayList feedBackList = new ArrayList();
                            UgcSdkDoubleColumnFeedBackOutput.FeedbackDTO dto = new UgcSdkDoubleColumnFeedBackOutput.FeedbackDTO();
                            dto.item = ResourceUtils.getString(param2);
                            dto.subItems = new ArrayList();
                            dto.id = "0";
                            feedBackList.add(dto);
                            secondData.fbList = JsonUtils2.toJson(feedBackList);
                            // Fire-and-forget submission. Either outcome is only logged, and the
                            // dialog closes regardless.
                            EasyNet.startRequest(summitConfig, secondData, new INetCallback<Boolean>() {
                                @Override
                                public void onSuccess(NetResponse<Boolean> response) {
                                    VideoLog.debug("UgcSdkDoubleColumnFeedBackDialog", "video feed back success ");
                                }

                                @Override
                                public void onFailure(NetException exception) {
                                    VideoLog.debug("UgcSdkDoubleColumnFeedBackDialog", "video feed back onFailure ");
                                    VideoLog.printStackTrace(exception);
                                }
                            });
                        }
                    }
                    {
                        String contentId = UgcSdkDoubleColumnReportHelper.getContentId(videoInfo);
                        String itemType = UgcSdkDoubleColumnReportHelper.getMagazineType(videoInfo);

                        String source = UgcSdkDoubleColumnReportHelper.getHostSource(videoInfo);

                        // Click report for the first panel. The fourth argument is always null
                        // here, and the third is the dislike type string.
                        UgcSdkDoubleColumnReportHelper.onReportFeedBackClick(
                                contentId,
                                itemType,
                                "0",
                                null,
                                pageSource,
                                getUgcReqId(),
                                onlineVideo != null ? onlineVideo.traceId : traceId,
                                pageRefer,
                                source

                        );

                        HashMap map = new HashMap();
                        map.put("content_id", String.valueOf(contentId));
                        map.put("content_type_magazine", String.valueOf(itemType));
                        map.put("dislike_type", String.valueOf("0"));

                        // 反馈
                        SmallVideoFacade.getInstance().report(2, map);
                    }
                    {
                        DialogCallback callback = dialogCallback;
                        if (callback != null) {
                            // Position and content id are passed back together for the card that
                            // received feedback.
                            callback.onFeedBackReport(UgcSdkDoubleColumnReportHelper.getContentId(videoInfo), reportPosition);
                        }
                    }
                }else if (actionId == R.id.kxk_sdk_small_double_column_feed_black) {

                    if (AppSwitch.isVivoMagazine()) {
                        BaseVideoManager.getInstance().showToast(getContext(), ResourceUtils.getString(R.string.vv_base_recommended_less));
                    } else {
                        ToastUtils.showToast(ResourceUtils.getString(R.string.vv_base_recommended_less));
                    }
                    {
                        int param2 = R.string.vv_base_double_column_feed_back_feed_black;
                        boolean isDoubleLine = DoubleColumnAlgReporter.isDoubleLineRecommend(videoInfo);
                        if (isDoubleLine) {
                            DoubleColumnAlgReporter.reportAlgVideo(videoInfo);
                            ActionExpoItem expoItem = DoubleColumnAlgDataManager.getInstance().buildFeedbackExpoItem();

                            DoubleColumnAlgDataManager.getInstance().addComplainItem(expoItem);
                        } else {
                            UrlConfig summitConfig = UgcSdkDoubleColumnConstants.DOUBLE_COLUMN_SUMMIT_CONFIG;
                            UgcSdkDoubleColumnSecondFeedBackInput secondData = new UgcSdkDoubleColumnSecondFeedBackInput();
                            UgcSdkDoubleColumnInfo videoData = videoInfo;
                            if (videoData != null) {
                                OnlineVideo video = videoInfo.onlineVideo;
                                if (video != null) {
                                    secondData.videoId = video.videoId;
                                    int userNameId = R.string.vv_base_double_column_feed_back_feed_black;
                                    if (param2 == userNameId) {
                                        secondData.source = video.source;
                                        secondData.uploadId = video.getUserId();
                                    }
                                }
                            }

                            ArrayList feedBackList = new ArrayList();
                            UgcSdkDoubleColumnFeedBackOutput.FeedbackDTO dto = new UgcSdkDoubleColumnFeedBackOutput.FeedbackDTO();
                            dto.item = ResourceUtils.getString(param2);
                            dto.subItems = new ArrayList();
                            dto.id = "0";
                            feedBackList.add(dto);
                            secondData.fbList = JsonUtils2.toJson(feedBackList);
                            EasyNet.startRequest(summitConfig, secondData, new INetCallback<Boolean>() {
                                @Override
                                public void onSuccess(NetResponse<Boolean> response) {
                                    VideoLog.debug("UgcSdkDoubleColumnFeedBackDialog", "video feed back success ");
                                }

                                @Override
                                public void onFailure(NetException exception) {
                                    VideoLog.debug("UgcSdkDoubleColumnFeedBackDialog", "video feed back onFailure ");
                                    VideoLog.printStackTrace(exception);
                                }
                            });
                        }
                    }
                    {
                        String contentId = UgcSdkDoubleColumnReportHelper.getContentId(videoInfo);
                        String itemType = UgcSdkDoubleColumnReportHelper.getMagazineType(videoInfo);

                        String source = UgcSdkDoubleColumnReportHelper.getHostSource(videoInfo);

                        UgcSdkDoubleColumnReportHelper.onReportFeedBackClick(
                                contentId,
                                itemType,
                                "1",
                                null,
                                pageSource,
                                getUgcReqId(),
                                onlineVideo != null ? onlineVideo.traceId : traceId,
                                pageRefer,
                                source

                        );

                        HashMap map = new HashMap();
                        map.put("content_id", String.valueOf(contentId));
                        map.put("content_type_magazine", String.valueOf(itemType));
                        map.put("dislike_type", String.valueOf("1"));

                        // 反馈
                        SmallVideoFacade.getInstance().report(2, map);
                    }
                    {
                        DialogCallback callback = dialogCallback;
                        if (callback != null) {
                            callback.onFeedBackReport(UgcSdkDoubleColumnReportHelper.getContentId(videoInfo), reportPosition);
                        }
                    }
                }else if (actionId == R.id.kxk_sdk_small_double_column_shield) {
                    {

                        // 双列卡片第一项，点击显示第二项
                        secondPanelShown = true;

                        // Builds default shield reasons only once and reuses them on later shield
                        // taps. If videoInfo is null the object is created but nothing is filled
                        // in.
                        if (feedBackData == null) {
                            feedBackData = new UgcSdkDoubleColumnFeedBackOutput();

                            UgcSdkDoubleColumnInfo dialogInfo = videoInfo;
                            if (dialogInfo != null) {
                                int itemType = dialogInfo.itemType;
                                // Item types 0 and 3 count as video and get feedback type 1: a
                                // single entry titled with the shield text and holding the three
                                // reasons as sub-items. Any other item type gets type 2, a flat
                                // list of the same three strings.
                                boolean isVideo = (itemType == 0 || itemType == 3) ? true : false;
                                String item1 = ResourceUtils.getString(R.string.kxk_sdk_small_double_column_feed_back_shield_default_seen_already);
                                String item2 = ResourceUtils.getString(R.string.vv_base_accusation_low_quality);
                                String item3 = ResourceUtils.getString(R.string.kxk_sdk_small_double_column_feed_back_shield_default_similar);
                                String title = ResourceUtils.getString(R.string.vv_base_feed_back_shield);
                                ArrayList fbItems = new ArrayList();
                                fbItems.add(item1);
                                fbItems.add(item2);
                                fbItems.add(item3);
                                if (isVideo) {
                                    feedBackData.feedbackType = 1;
                                    ArrayList fbList = new ArrayList();
                                    UgcSdkDoubleColumnFeedBackOutput.FeedbackDTO feedbackDTO = new UgcSdkDoubleColumnFeedBackOutput.FeedbackDTO();
                                    feedbackDTO.item = title;
                                    feedbackDTO.subItems = fbItems;
                                    fbList.add(feedbackDTO);

                                    feedBackData.feedbackList = fbList;
                                } else {
                                    feedBackData.feedbackType = 2;
                                    feedBackData.imgFeedbackList = fbItems;
                                }
                            }
                        }

                        // Custom spoken label for the back arrow. The default click action is then
                        // removed from its accessibility node.
                        AccessibilityUtils.setContentDescription(secondPanelBack, "返回-按钮-点按两次即可返回上一页");

                        AccessibilityUtils.removeClickAction(secondPanelBack, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
                        // The back arrow mirrors onBackPressed: clear the flag, then expand the
                        // first panel.
                        secondPanelBack.setOnClickListener(new BaseClickListener() {
                            @Override
                            public void onSingleClick(View v) {
                                secondPanelShown = false;
                                backToFirstPanel();
                            }
                        });

                        List list = null;
                        if (feedBackData == null) {
                            list = null;
                        } else {
                            // Flattens the reasons into one second-panel row each. For type 1,
                            // every sub-item becomes a row that also keeps its parent entry, so
                            // the default video case gives 3 rows. For type 2, each string becomes
                            // a row. Any other type leaves the list empty.
                            int feedBackType = feedBackData.feedbackType;
                            list = new ArrayList();
                            UgcSdkDoubleColumnFeedBackOutput.FeedbackDTO feedbackdto = null;
                            if (feedBackType == 1) {
                                List feedBackList = feedBackData.feedbackList;
                                if (!Utils.isEmpty(feedBackList)) {
                                    int size = feedBackList.size();
                                    for (int i = 0; i < size; i++) {
                                        feedbackdto = (UgcSdkDoubleColumnFeedBackOutput.FeedbackDTO) feedBackList.get(i);
                                        // Null entries in the type-1 list are skipped.
                                        if (feedbackdto == null);
                                        else {
                                            List subItems = feedbackdto.subItems;
                                            if (!Utils.isEmpty(subItems)) {
                                                for (Object object : subItems) {
                                                    UgcSdkDoubleColumnFeedBackSecondData secondData = new UgcSdkDoubleColumnFeedBackSecondData();
                                                    secondData.feedbackType = feedBackType;
                                                    secondData.videoFeedBackDto = feedbackdto;
                                                    secondData.videoFeedBack = (String) object;
                                                    list.add(secondData);
                                                }
                                            }
                                        }
                                    }
                                }
                            } else if (feedBackType == 2) {
                                List imgFeedbackList = feedBackData.imgFeedbackList;
                                if (!Utils.isEmpty(imgFeedbackList)) {
                                    int size = imgFeedbackList.size();
                                    for (int i = 0; i < size; i++) {
                                        Object str = imgFeedbackList.get(i);

                                        UgcSdkDoubleColumnFeedBackSecondData secondData = new UgcSdkDoubleColumnFeedBackSecondData();
                                        secondData.feedbackType = feedBackType;
                                        secondData.imgFeedback = (String) str;
                                        list.add(secondData);
                                    }
                                }
                            }

                        }

                        // An empty reason list shows the error page instead of the list. In that
                        // case the second-panel adapter is not created.
                        if (Utils.isEmpty(list)) {
                            ViewUtils2.setViewVisibility(netErrorPage, View.VISIBLE);
                        } else {
                            ViewUtils2.setViewVisibility(netErrorPage, View.GONE);
                            secondPanelList.setLayoutManager(new LinearLayoutManager(getContext()));
                            secondPanelList.setOverScrollMode(View.OVER_SCROLL_NEVER);
                            secondPanelList.setVerticalScrollBarEnabled(false);

                            // The second adapter shares feedBackListener, so its taps reach
                            // onSecondItemSelected.
                            secondPanelAdapter = new FeedBackSecondAdapter(getContext(), feedBackListener);
                            secondPanelAdapter.setData(list);
                            secondPanelList.setAdapter(secondPanelAdapter);
                            secondPanelAdapter.notifyDataSetChanged();
                        }
                    }
                    {
                        String contentId = UgcSdkDoubleColumnReportHelper.getContentId(videoInfo);
                        String itemType = UgcSdkDoubleColumnReportHelper.getMagazineType(videoInfo);

                        String source = UgcSdkDoubleColumnReportHelper.getHostSource(videoInfo);

                        UgcSdkDoubleColumnReportHelper.onReportFeedBackClick(
                                contentId,
                                itemType,
                                "2",
                                null,
                                pageSource,
                                getUgcReqId(),
                                onlineVideo != null ? onlineVideo.traceId : traceId,
                                pageRefer,
                                source

                        );

                        HashMap map = new HashMap();
                        map.put("content_id", String.valueOf(contentId));
                        map.put("content_type_magazine", String.valueOf(itemType));
                        map.put("dislike_type", String.valueOf("2"));

                        // 反馈
                        SmallVideoFacade.getInstance().report(2, map);
                    }
                    {
                        List backItems = getFeedBackItems();
                        if(!Utils.isEmpty(backItems)) {
                            int size = backItems.size();
                        }
                        UgcSdkDoubleColumnFeedBackDialog source = UgcSdkDoubleColumnFeedBackDialog.this;
                        // Animates the bubble from the first panel to the second using the
                        // dialog's side. backToFirstPanel reverses it with expandBubble.
                        BubbleHelper.collapseBubble(rootView, firstPanelList, secondPanelLayout, topTitleLayout,
                                side, source);
                    }
                    // Skips the dismiss at the end so the user can pick a shield reason.
                    return;
                }else if(actionId == R.id.kxk_sdk_small_double_column_detail) {
                    // Opens a separate report dialog built from the card's share data. This dialog
                    // still closes afterwards.
                    if (videoInfo != null) {
                        ShareData data1 = ShareDataBuilder.toShareData(videoInfo.onlineVideo, null);
                        VideoFeedbackReportDialog dialog1 = new VideoFeedbackReportDialog(getContext(), data1);
                        dialog1.show();
                    }
                }else {
                    return;
                }

                dismiss();
            }

            /**
             * @param item 反馈项
             */
            @Override
            public void onSecondItemSelected(UgcSdkDoubleColumnFeedBackSecondData item) {
                if (item != null && item.feedbackType == 1) {
                    // Uses the shield label as the item, so the block-author check below fails and
                    // no source or uploadId is sent.
                    int param2 = R.string.vv_base_feed_back_shield;
                    boolean isDoubleLine = DoubleColumnAlgReporter.isDoubleLineRecommend(videoInfo);
                    if (isDoubleLine) {
                        DoubleColumnAlgReporter.reportAlgVideo(videoInfo);
                        ActionExpoItem expoItem = DoubleColumnAlgDataManager.getInstance().buildFeedbackExpoItem();
                        DoubleColumnAlgDataManager.getInstance().addComplainItem(expoItem);
                    } else {
                        UrlConfig summitConfig = UgcSdkDoubleColumnConstants.DOUBLE_COLUMN_SUMMIT_CONFIG;
                        UgcSdkDoubleColumnSecondFeedBackInput secondData = new UgcSdkDoubleColumnSecondFeedBackInput();
                        UgcSdkDoubleColumnInfo videoData = videoInfo;
                        if (videoData != null) {
                            OnlineVideo video = videoInfo.onlineVideo;
                            if (video != null) {
                                secondData.videoId = video.videoId;
                                if (param2 == R.string.vv_base_double_column_feed_back_feed_black) {
                                    secondData.source = video.source;
                                    secondData.uploadId = video.getUserId();
                                }
                            }
                        }

                        ArrayList feedBackList = new ArrayList();
                        UgcSdkDoubleColumnFeedBackOutput.FeedbackDTO dto = new UgcSdkDoubleColumnFeedBackOutput.FeedbackDTO();
                        dto.item = ResourceUtils.getString(param2);
                        // Payload carries the shield label with the chosen reason as its only
                        // sub-item, e.g. item "<shield text>", subItems ["<reason>"].
                        if (item != null) {
                            ArrayList subItems = new ArrayList();
                            subItems.add(item.videoFeedBack);
                            dto.subItems = subItems;
                        } else {
                            dto.subItems = new ArrayList();
                        }
                        dto.id = "0";
                        feedBackList.add(dto);
                        secondData.fbList = JsonUtils2.toJson(feedBackList);
                        EasyNet.startRequest(summitConfig, secondData, new INetCallback<Boolean>() {
                            @Override
                            public void onSuccess(NetResponse<Boolean> response) {
                                VideoLog.debug("UgcSdkDoubleColumnFeedBackDialog", "video feed back success ");
                            }

                            @Override
                            public void onFailure(NetException exception) {
                                VideoLog.debug("UgcSdkDoubleColumnFeedBackDialog", "video feed back onFailure ");
                                VideoLog.printStackTrace(exception);
                            }
                        });
                    }
                }

                if (AppSwitch.isVivoMagazine()) {
                    BaseVideoManager.getInstance().showToast(getContext(), ResourceUtils.getString(R.string.vv_base_recommended_less));
                } else {
                    ToastUtils.showToast(ResourceUtils.getString(R.string.vv_base_recommended_less));
                }
                OnlineVideo onlineVideo = null;
                if(videoInfo != null) {
                    onlineVideo = videoInfo.onlineVideo;
                }
                String clickId = null;
                if (item != null) {
                    // The reported option is the chosen reason text, read from the field that
                    // matches its type. With a null item it stays null, and String.valueOf turns
                    // it into the string "null" in the map below.
                    clickId = item.feedbackType == 1 ? item.videoFeedBack : item.imgFeedback;
                }

                {
                    String contentId = UgcSdkDoubleColumnReportHelper.getContentId(videoInfo);
                    String itemType = UgcSdkDoubleColumnReportHelper.getMagazineType(videoInfo);

                    String source = UgcSdkDoubleColumnReportHelper.getHostSource(videoInfo);

                    UgcSdkDoubleColumnReportHelper.onReportFeedBackSecondClick(
                            contentId,
                            itemType,
                            clickId,
                            pageSource,
                            getUgcReqId(),
                            onlineVideo == null ? "" : onlineVideo.traceId,
                            pageRefer,
                            source

                    );

                    HashMap map = new HashMap();
                    map.put("content_id", String.valueOf(contentId));
                    map.put("content_type_magazine", String.valueOf(itemType));
                    map.put("shielding_options", String.valueOf(clickId));

                    // 屏蔽
                    SmallVideoFacade.getInstance().report(3, map);
                }
                {
                    DialogCallback callback = dialogCallback;
                    if (callback != null) {
                        callback.onFeedBackReport(UgcSdkDoubleColumnReportHelper.getContentId(videoInfo), reportPosition);
                    }
                }
                dismiss();
            }
        };


        // The adapter keeps the same items list instance, so it must be filled before this call.
        firstPanelAdapter = new FeedBackItemAdapter(getContext(), feedBackListener);
        firstPanelList.setAdapter(firstPanelAdapter);
        firstPanelAdapter.setData(items);
        firstPanelAdapter.notifyDataSetChanged();
        BubbleLayout bubbleLayout = this.bubbleLayout;
        if(bubbleLayout!= null) {
            // On a bubble configuration change, such as a switch between day and night, the rows
            // and the shield label are recoloured.
            bubbleLayout.setBubbleConfigurationChangedListener(configuration -> refreshTheme(configuration));
        }
    }

    /**
     * Rebinds both adapters so their rows pick up the new colours, then reapplies the shield
     * label's night/normal colour pair. The configuration argument itself is not read.
     */
    private void refreshTheme(Configuration configuration) {
        RecyclerView.Adapter adapter = firstPanelAdapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        adapter = secondPanelAdapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        RuntimeShaderCreator.init();
        final TextView localTextView = shieldText;
        int nightColor = R.color.vv_small_feed_back_second_shield_color_night;
        int normalColor = R.color.vv_small_feed_back_second_shield_color;
        RuntimeShaderCreator.applyTextColor(localTextView, nightColor, normalColor);
            
    }

    /**
     * Request id of the card's online video. It is null when there is no videoInfo or no online
     * video, and that null is passed straight into the reports.
     */
    final String getUgcReqId() {
        
        UgcSdkDoubleColumnInfo videoData = videoInfo;

        OnlineVideo video = null;

        String ugcReqId = null;
        if (videoData == null) {
            return null;
        }
        video = videoData.onlineVideo;
        if (video == null) {
            return null;
        }

        ugcReqId = video.ugcReqId;
        return ugcReqId;
    }

    /**
     * Joins at most the first two reasons with a comma, e.g. ["a","b","c"] gives "a,b" and ["a"]
     * gives "a". It returns null when there is no feedback data or no reasons.
     */
    private String joinFirstTwoItems() {

        if(feedBackData == null) {
            return null;
        }

        List items = getFeedBackItems();
        if(Utils.isEmpty(items)) {
            return null;
        }

        int size = items.size();

        StringBuilder sb = new StringBuilder();
        for(int i=0; i<size; i++) {
            if(i<2) {
                if(i>0) {
                    sb.append(",");
                }
                sb.append((String)items.get(i));
            }
        }

        return sb.toString();
    }

    /**
     * Reasons in display order. For type 1 these are the sub-items of the first entry only; for
     * type 2, the flat image list. Any other type, or missing data, gives null.
     */
    final List getFeedBackItems() {

        if(feedBackData == null) {
            return null;
        }

        int type = feedBackData.feedbackType;
        if(type == 1) {
            List feedbackList = feedBackData.feedbackList;
            if(Utils.isEmpty(feedbackList)) {
                return null;
            }
            UgcSdkDoubleColumnFeedBackOutput.FeedbackDTO dto = (UgcSdkDoubleColumnFeedBackOutput.FeedbackDTO)feedbackList.get(0);
            if(dto == null) {
                return null;
            }
            return dto.subItems;
        }else if(type == 2) {
            return feedBackData.imgFeedbackList;
        }

        return null;
    }

    /**
     * 回到第一个panel
     */
    final void backToFirstPanel() {
        List items = getFeedBackItems();
        if(!Utils.isEmpty(items)) {
            int size = items.size();
        }

        BubbleHelper.expandBubble(rootView, firstPanelList, secondPanelLayout, topTitleLayout, side, this);
    }

    /**
     * Implemented once in onCreate and passed to both adapters. First-panel rows call the first
     * method and shield reasons call the second.
     */
    public interface FeedBackSelectListener {
        /**
         * 第一项
         * @param item
         */
        void onFirstItemSelected(UgcSdkDoubleColumnFeedBackItem item);

        /**
         * 第二项
         * @param data
         */
        void onSecondItemSelected(UgcSdkDoubleColumnFeedBackSecondData data);

    }


    /**
     * onDismiss fires from onDismissStart. onFeedBackReport fires after not interested, block
     * author or a shield choice, but not after shield opens or the detail row.
     */
    public interface DialogCallback {
        /**
         * Called at the start of every dismissal, before the bubble finishes closing.
         */
        void onDismiss();

        /**
         * Receives the content id from the report helper and the dialog's reportPosition.
         */
        void onFeedBackReport(String contentId, int position);
    }


}
