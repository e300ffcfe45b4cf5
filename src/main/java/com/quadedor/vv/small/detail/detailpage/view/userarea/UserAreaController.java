/*
 * Drives the user-info area of a small-video detail page: the author name, the expandable
 * description and its topic reports, the full-screen icon layout and the aggregation episode card.
 * Views are public fields that this class reads but does not assign; the listener and callback
 * classes in this package read and write them directly. updateExposure records the current video
 * and selection, then reportRemainingEvents reports each topic the description has reached, once
 * per key through ReportedKeyStore. postFullIconUpdate defers icon placement until the parent
 * container is measured. Unlock checks block visibility changes unless forced.
 */
package com.quadedor.vv.small.detail.detailpage.view.userarea;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.quadedor.vv.aggregation.AggregationReportBean;
import com.quadedor.vv.aggregation.aggregationepisode.AggregationEpisodeArea;
import com.quadedor.vv.aggregation.dialog.AggregationPopupHelper;
import com.quadedor.vv.aggregation.dialog.AggregationPopupView;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.minor.MinorModeManager;
import com.quadedor.vv.baselibrary.unlock.UnlockManager;
import com.quadedor.vv.baselibrary.utils.AccessibilityUtils;
import com.quadedor.vv.baselibrary.utils.DisplayState;
import com.quadedor.vv.baselibrary.utils.PostCallbackUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ScreenUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.comment.widget.EmojiExpandableTextView;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.interest.event.UpInterestEvent;
import com.quadedor.vv.online.model.HorizontalScreenVideo;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.report.TopicReportHelper;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.online.util.TopicSpanUtil;
import com.quadedor.vv.online.widget.VideoTitleScrollView;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.report.thirdparty.ThirdPartyErrorMapper;
import com.quadedor.vv.small.SmallVideoFacade;
import com.quadedor.vv.small.detail.bind.BindActivityView;
import com.quadedor.vv.small.detail.detailpage.view.SmallVideoDetailOverlay;
import com.quadedor.vv.small.fullplayer.VideoLayoutCalculator;
import com.quadedor.vv.small.manager.VideoLayoutHelper;
import com.quadedor.vv.small.report.bean.ReportedKeyStore;
import com.quadedor.vv.small.report.expand.ExpandReportHelper;
import com.quadedor.vv.small.utils.VideoCoverUtil;
import com.torviria.core.utils.VViewUtils;
import com.vivo.playengine.engine.VideoSizeType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

public final class UserAreaController {

    public interface ExpandChangeListener {
        void onExpandChanged(boolean expanded);
    }

    /**
     * ExpandStateListener notifies this listener on every expand change; it may stay null.
     */
    public ExpandChangeListener expandListener;
    /**
     * Set by updateExposure; reportRemainingEvents takes its video and request ids for topic
     * reports.
     */
    OnlineVideo currentVideo;
    /**
     * Holds the selected flag last passed to updateExposure, which VisibilityReportCallback reads
     * when it runs.
     */
    public boolean isVideoExpanded;
    public boolean isFullScreen;
    public BindActivityView bindController;
    public FrameLayout playContainer;
    public boolean isExpanded;
    public View downloadRemindView;
    public View iconView;
    public boolean isIconVisible;
    /**
     * Its user-visible hint gates episode selection, and its context must be a FragmentActivity
     * for the popup to open.
     */
    public SmallVideoDetailOverlay fragment;
    public String pageName;
    public ViewGroup parentContainer;
    public LinearLayout fullIconLayout;
    public View expandHintView;
    public TextView authorNameView;
    public LinearLayout playModeLayout;
    public TextView descriptionView;
    public TextView subtitleView;
    public EmojiExpandableTextView expandableDescription;
    public ViewStub stubView;
    public LinearLayout bottomLayout;
    public TextView hintView;
    /**
     * Source of the author name, the popup report bean and the expand reports.
     */
    public OnlineVideo currentVideoItem;
    public SmallVideoDetailPageItem detailItem;
    /** The title text the description shows, with its topics and episode number laid out. */
    public String videoKey;
    /**
     * Passed with isFirstLoad to canShowCard to decide whether the episode card applies, and also
     * passed to the popup.
     */
    public int position;
    public boolean isFirstLoad;
    public int pageIndex;
    public VideoTitleScrollView titleScrollView;
    public ViewGroup actionContainer;
    /**
     * Visibility of fullIconLayout saved on expand and restored on collapse; 0 is View.VISIBLE, so
     * a collapse with no prior expand shows the layout.
     */
    int savedVisibility = 0;
    // topic key -> text position at which the topic appears in the description
    public final Map<String, Integer> topicPositions = new HashMap<>();
    // stores the on-screen top of the title scroll view
    public Runnable titleLocationRunnable = new Runnable() {
        @Override
        public void run() {
            // location[1] is the y coordinate; both the current and the last title positions
            // receive it.
            int[] location = new int[2];
            View scrollView = titleScrollView;
            if (scrollView == null) {
                return;
            }
            scrollView.getLocationOnScreen(location);
            DisplayState.getInstance().titleScreenY = location[1];
            DisplayState.getInstance().lastTitleScreenY = location[1];
        }
    };
    public Context context;
    public final UserAreaHost host;
    /**
     * Built in the constructor and final, so showActions uses it without a null check.
     */
    public final AggregationEpisodeArea aggregationEpisodeController;

    public UserAreaController(Context context, UserAreaHost host) {
        this.context = context;
        this.host = host;
        this.aggregationEpisodeController = new AggregationEpisodeArea(context);
    }

    /**
     * Works on the list from TopicSpanUtil.deepCopyList, prefixing each topicName with '#', so
     * news becomes #news. Null or empty input, or an empty result, yields Collections.emptyList(),
     * which cannot be modified. Elements must be Videos.Topics.
     */
    public static List formatTopicNames(List topics) {
        if (Utils.isEmpty(topics)) {
            return Collections.emptyList();
        }
        List copied = TopicSpanUtil.deepCopyList(topics);
        if (Utils.isEmpty(copied)) {
            return Collections.emptyList();
        }
        for (Object element : copied) {
            Videos.Topics topic = (Videos.Topics) element;
            topic.topicName = String.format("#%s", topic.topicName);
        }
        return copied;
    }

    /**
     * Places fullIconLayout by top margin at a fraction of the container height, and any ratio of
     * 0 or less falls back to 0.58; a height of 2000 with ratio 0.7 gives 1400. Does nothing
     * unless the layout params are RelativeLayout ones.
     */
    private void updateFullIconFixedPosition(float containerHeight, float ratio) {
        float offset;
        if (fullIconLayout != null && (fullIconLayout.getLayoutParams() instanceof RelativeLayout.LayoutParams)) {
            VideoLog.info("UserAreaController", "updateFullIconFixedPosition !");
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) fullIconLayout.getLayoutParams();
            if (ratio > 0) {
                offset = ratio;
            } else {
                offset = 0.58f;
            }
            int topMargin = (int) (containerHeight * offset);
            // Params are reapplied only when the margin changed or a translation is left over,
            // which avoids needless relayout requests.
            if (topMargin != params.topMargin || fullIconLayout.getTranslationY() != 0.0f) {
                // The centring rule has to be removed or it would override topMargin.
                params.removeRule(RelativeLayout.CENTER_VERTICAL);
                params.topMargin = topMargin;
                fullIconLayout.setLayoutParams(params);
                // The horizontal-swipe placement works through translationY, so it is cleared here
                // and the margin alone decides the position.
                fullIconLayout.setTranslationY(0.0f);
            }
        }
    }

    /**
     * Click handler that updateAuthorName sets on the author name; it only asks the host to
     * dismiss its panel.
     */
    private void onDownloadRemindClick(View view) {
        host.dismissPanel();
    }

    private static void setViewAlphaAndVisibility(View view, float alpha) {
        if (view == null) {
            return;
        }
        // An alpha of exactly 0 hides the view as GONE, and any other alpha makes it VISIBLE
        // before the alpha is applied. Null views are skipped.
        view.setVisibility(alpha == 0.0f ? View.GONE : View.VISIBLE);
        view.setAlpha(alpha);
    }

    /**
     * Runs from postFullIconUpdate, so the container's measured size is available. Inner screens
     * use 70% of the larger dimension. Otherwise horizontal-swipe videos, videos with an episode
     * card and videos with a relative location each get their own placement, and the play mode
     * layout may be shown afterwards.
     */
    private void updateFullIconPosition(RelativeLayout container, SmallVideoDetailPageItem item, OnlineVideo video) {
        float margin = ResourceUtils.dpToPx(16.0f);
        float buttonMargin = ResourceUtils.dpToPx(10.0f);
        float containerHeight = container.getMeasuredHeight();
        float containerWidth = container.getMeasuredWidth();
        if (ScreenUtils.isInnerScreen()) {
            float foldMaxDimension = Math.max(containerHeight, containerWidth);
            if (fullIconLayout != null && (fullIconLayout.getLayoutParams() instanceof RelativeLayout.LayoutParams)) {
                VideoLog.info("UserAreaController", "updateFoldAbleDeviceFullIconPosition !");
                RelativeLayout.LayoutParams foldParams = (RelativeLayout.LayoutParams) fullIconLayout.getLayoutParams();
                // A 1800 by 2200 container gives a top margin of 1540. This branch returns before
                // any change to play mode visibility.
                int topMargin = (int) (foldMaxDimension * 0.7f);
                if (topMargin != foldParams.topMargin || fullIconLayout.getTranslationY() != 0.0f) {
                    foldParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                    foldParams.topMargin = topMargin;
                    fullIconLayout.setLayoutParams(foldParams);
                    fullIconLayout.setTranslationY(0.0f);
                }
            }
            return;
        }
        if (fullIconLayout == null) {
            return;
        }

        float scrollY;
        // For a horizontal swipe the layout is centred vertically and shifted down by half the
        // width-scaled cover height plus both margins, less the scaled offset of a landscape
        // cover; a scaled height of 1000 gives 500 plus the margins.
        if (VideoLayoutHelper.getInstance().isHorizontalSwipe(item.total, item.count, detailItem)) {
            int coverWidth = VideoCoverUtil.getCoverWidth(video);
            int coverHeight = VideoCoverUtil.getCoverHeight(video);
            float playTop = VideoCoverUtil.scaleToScreenWidth(coverWidth, coverHeight) / 2.0f;

            float offset = 0.0f;
            if (coverWidth > coverHeight) {
                offset = VideoCoverUtil.getScaledOffset(coverWidth, coverHeight);
            }
            scrollY = playTop + margin + buttonMargin - offset;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) fullIconLayout.getLayoutParams();
            // CENTER_VERTICAL with a zero margin makes the translation count from the container's
            // centre.
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            params.topMargin = 0;
            fullIconLayout.setLayoutParams(params);
            fullIconLayout.setTranslationY(scrollY);
        } else if (!isFullScreen && aggregationEpisodeController != null
                && aggregationEpisodeController.canShowCard(item, position, isFirstLoad)) {
            // When the episode card can show outside full screen, the icon sits at 70% of the
            // container height.
            updateFullIconFixedPosition(containerHeight, 0.7f);
        } else {
            HorizontalScreenVideo.LocationRelative relativeLocation = VideoLayoutCalculator.getRelativeLocation(item.video);
            // Without a relative location the icon goes to 58% and the method returns here, so
            // this branch makes its own play mode check.
            if (relativeLocation == null) {
                updateFullIconFixedPosition(containerHeight, 0.58f);
                if (expandableDescription != null && !expandableDescription.extract && aggregationEpisodeController != null
                        && !aggregationEpisodeController.canShowCard(item, position, isFirstLoad)) {
                    setPlayModeVisibility(View.VISIBLE, false);
                }
                return;
            }
            float y1 = relativeLocation.getY1();
            // Without a host, FIX_WIDTH is assumed.
            VideoSizeType sizeType = (host == null) ? VideoSizeType.FIX_WIDTH : host.getVideoSizeType();
            if (sizeType == VideoSizeType.FIT_HEIGHT) {
                // With FIT_HEIGHT the offset is y1 of the container height, so 2000 × 0.4 gives
                // 800.
                scrollY = containerHeight * y1;
            } else {
                // Otherwise the video is scaled to screen width and centred: a container of 2000
                // and a scaled height of 1000 give a top of 500, and y1 of 0.5 puts the icon at
                // 1000 before the button margin is added.
                float scaledHeight = VideoCoverUtil.scaleToScreenWidth(video.playWidth, video.playHeight);
                float playTop2 = (containerHeight - scaledHeight) / 2.0f;
                scrollY = playTop2 + (scaledHeight * y1);
            }
            scrollY += buttonMargin;
            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) fullIconLayout.getLayoutParams();
            params2.removeRule(RelativeLayout.CENTER_VERTICAL);
            params2.topMargin = (int) scrollY;
            VideoLog.info("UserAreaController", "videoSizeType is :" + sizeType + "   scrollY: " + scrollY);
            fullIconLayout.setLayoutParams(params2);
            fullIconLayout.setTranslationY(0.0f);
        }

        // The play mode layout is shown only when the description's extract flag is off and no
        // episode card applies; the non-forced call can still be blocked by the unlock check.
        if (expandableDescription != null && !expandableDescription.extract) {
            if (aggregationEpisodeController != null && !aggregationEpisodeController.canShowCard(item, position, isFirstLoad)) {
                setPlayModeVisibility(View.VISIBLE, false);
            }
        }
    }

    /**
     * After the default delay, reports a second expand click only for an expand request, while the
     * description is visible and its text ends with expendText; an empty expendText matches any
     * non-empty text.
     */
    private void reportExpandedText(final OnlineVideo videoItem, final boolean isExpand) {
        PostCallbackUtils.postWithDefaultDelay(new PostCallbackUtils.PostCallback() {
            @Override
            public void onPosted(String flag) {
                if (!isExpand || expandableDescription == null || expandableDescription.getVisibility() != View.VISIBLE) {
                    return;
                }
                CharSequence text = expandableDescription.getText();
                CharSequence hint = expandableDescription.expendText;
                if (text != null && hint != null) {
                    String textStr = text.toString();
                    String hintStr = hint.toString();
                    if (!TextUtils.isEmpty(textStr) && textStr.contains(hintStr) && textStr.endsWith(hintStr) && videoItem != null) {
                        ExpandReportHelper.getInstance().reportExpandSecondClick(videoItem);
                    }
                }
            }
        });
    }

    /**
     * Opens the aggregation popup and sends its trace event. Nothing happens unless detailItem and
     * currentVideoItem are set, the context is an Activity and the overlay's context is a
     * FragmentActivity.
     */
    void showAggregationPopup() {
        if (detailItem != null && currentVideoItem != null && context instanceof Activity) {
            if (fragment != null && fragment.getContext() instanceof FragmentActivity) {
                AggregationPopupView popupView = new AggregationPopupView(context, (FragmentActivity) fragment.getContext(), detailItem, position, true);
                AggregationPopupHelper.show(context, popupView);
                OnlineVideo video = currentVideoItem;
                AggregationReportBean reportBean;
                if (video == null) {
                    reportBean = new AggregationReportBean();
                } else {
                    reportBean = new AggregationReportBean(video.aggregationId, video.getVideoId());
                    // pageSource is the mapped sceneType. channelId is copied only for sceneType 7
                    // with a non-empty channel, and the pager and source ids come from the
                    // facade's trace codes for this context.
                    reportBean.pageSource = String.valueOf(ThirdPartyErrorMapper.mapErrorCode(video.sceneType));
                    if (!TextUtils.isEmpty(video.channelId) && video.sceneType == 7) {
                        reportBean.channelId = video.channelId;
                    }
                    reportBean.requestId = video.ugcReqId;
                    reportBean.upId = video.userId;
                    reportBean.upSource = video.source;
                    reportBean.pagerId = String.valueOf(SmallVideoFacade.getInstance().getDetailTraceCode(context));
                    reportBean.pageSourceId = String.valueOf(SmallVideoFacade.getInstance().getOpenTraceCode(context));
                }
                ReportFacade.onTraceImmediateEvent("004|036|01|203", reportBean);
            }
        }
    }

    /**
     * Returns a new modifiable list of the raw topic names in input order, without the '#' that
     * formatTopicNames adds; null or empty input gives an empty list.
     */
    public static List extractTopicNames(List topics) {
        ArrayList names = new ArrayList();
        if (Utils.isEmpty(topics)) {
            return names;
        }
        for (Object topic : topics) {
            names.add(((Videos.Topics) topic).topicName);
        }
        return names;
    }

    /**
     * Shows the author prefix resource followed by the nickname at 15sp, or hides the view when
     * the nickname is empty. The content description is formatted from the text actually set.
     */
    public void updateAuthorName() {
        if (currentVideoItem == null || authorNameView == null) {
            return;
        }
        String nickname = currentVideoItem.getNickname();
        if (StringUtils2.isEmpty(nickname)) {
            authorNameView.setVisibility(View.GONE);
            return;
        }
        String displayText = ResourceUtils.getString(R.string.author_prefix) + nickname;
        authorNameView.setVisibility(View.VISIBLE);
        authorNameView.setText(displayText);
        authorNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);
        CharSequence textContent = authorNameView.getText();
        if (!TextUtils.isEmpty(textContent)) {
            AccessibilityUtils.setContentDescriptionFormatted(authorNameView, R.string.ugc_video_title_talk_back, textContent);
        }
        // In minor mode the click animation and the panel-dismissing click handler are not
        // installed.
        if (MinorModeManager.isMinorMode()) {
            return;
        }
        VViewUtils.setClickAnimByTouchListener(authorNameView);
        authorNameView.setOnClickListener(this::onDownloadRemindClick);
    }

    /**
     * Fades the info and action containers together; the icon layout follows only while the
     * description's extract flag is off, and an alpha of 0 hides them.
     */
    public void applyAlpha(float alpha) {
        setViewAlphaAndVisibility(parentContainer, alpha);
        setViewAlphaAndVisibility(actionContainer, alpha);
        if (expandableDescription != null && !expandableDescription.extract) {
            setViewAlphaAndVisibility(fullIconLayout, alpha);
        }
    }

    /**
     * While the unlock view should show for the current item, only a forced call changes
     * visibility; without detailItem or its video, no unlock check is made.
     */
    public void setInfoAreaVisibility(int visibility, boolean force) {
        if (detailItem != null && detailItem.video != null) {
            if (UnlockManager.getInstance().shouldShowUnlockView(detailItem.videoId, detailItem.video.isAdsType()) && !force) {
                return;
            }
        }
        ViewUtils2.setViewVisibility(parentContainer, visibility);
        ViewUtils2.setViewVisibility(actionContainer, visibility);
    }

    /**
     * Makes both containers visible and shows the episode card for the item, unless the unlock
     * view should show for it, in which case nothing changes.
     */
    public void showActions(SmallVideoDetailPageItem item) {
        if (item != null && item.video != null) {
            if (UnlockManager.getInstance().shouldShowUnlockView(item.videoId, item.video.isAdsType())) {
                return;
            }
        }
        if (actionContainer != null) {
            actionContainer.setVisibility(View.VISIBLE);
        }
        if (parentContainer != null) {
            parentContainer.setVisibility(View.VISIBLE);
        }
        aggregationEpisodeController.showCardForItem(item);
    }

    /**
     * Records the item's video and selection, reports the topics the description has reached,
     * notifies the bind view when selected and schedules the second-click check. It returns
     * without changes when the item, its video or the description is missing.
     */
    public void updateExposure(SmallVideoDetailPageItem item, boolean selected) {
        if (item == null) {
            return;
        }
        OnlineVideo video = item.video;
        if (video == null) {
            return;
        }
        if (expandableDescription == null) {
            return;
        }
        currentVideo = video;
        isVideoExpanded = selected;
        // Clearing must come before reportRemainingEvents, or keys left from an earlier page would
        // block this page's topic reports.
        if (selected && expandableDescription.getVisibility() == View.VISIBLE) {
            ReportedKeyStore.getInstance().clearReported();
        }
        reportRemainingEvents(selected, false);
        if (bindController != null && selected) {
            bindController.onShown();
        }
        reportExpandedText(video, selected);
    }

    /**
     * Needs a selected, visible description with non-empty text, and currentVideo set by
     * updateExposure for the report ids. The cut-off is the description's reallyPosition unless a
     * one-shot flag or reportAll extends it to the whole text.
     */
    final void reportRemainingEvents(boolean selected, boolean reportAll) {
        if (expandableDescription == null) {
            return;
        }
        if (selected && expandableDescription.getVisibility() == View.VISIBLE) {
            CharSequence text = expandableDescription.getText();
            if (TextUtils.isEmpty(text)) {
                return;
            }
            int reallyPosition = expandableDescription.getReallyPosition();
            // The store's enabled flag is used once: that report covers the whole text and the
            // flag is then cleared.
            if (ReportedKeyStore.getInstance().enabled) {
                reallyPosition = text.length();
                ReportedKeyStore.getInstance().enabled = false;
            }
            if (reportAll) {
                reallyPosition = text.length();
            }
            // Text of length 80 with reallyPosition 40 and topics at 10 and 60 reports only the
            // first topic; a later call with reportAll reports the second. HashMap order decides
            // the report order.
            for (Map.Entry<String, Integer> entry : topicPositions.entrySet()) {
                String key = entry.getKey();
                int topicPosition = entry.getValue();
                if (!ReportedKeyStore.getInstance().isReported(key) && topicPosition <= reallyPosition) {
                    // The key is marked before reporting, so a repeated call cannot report it
                    // twice.
                    ReportedKeyStore.getInstance().markReported(key);
                    TopicReportHelper.reportSearchTopic(key, String.valueOf(currentVideo.videoId), String.valueOf(currentVideo.ugcReqId));
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpInterestEvent(UpInterestEvent upInterestEvent) { }

    public void setIconAlpha(float alpha) {
        if (expandableDescription != null && !expandableDescription.extract) {
            setViewAlphaAndVisibility(fullIconLayout, alpha);
        }
    }

    /**
     * A forced call sets the visibility at once; otherwise the change is skipped while the unlock
     * view should show for detailItem.
     */
    public void setPlayModeVisibility(int visibility, boolean force) {
        if (force) {
            ViewUtils2.setViewVisibility(fullIconLayout, visibility);
            return;
        }
        VideoLog.debug("UserAreaController", "setPlayModeVisibility visibility = " + visibility);
        if (detailItem != null && detailItem.video != null
                && UnlockManager.getInstance().shouldShowUnlockView(detailItem.videoId, detailItem.video.isAdsType())) {
            return;
        }
        ViewUtils2.setViewVisibility(fullIconLayout, visibility);
    }

    /**
     * Posts the placement to the parent container, whose measured size updateFullIconPosition
     * reads; the parent must be a RelativeLayout. A missing layout, item, video or parent skips
     * the update.
     */
    public void postFullIconUpdate(final SmallVideoDetailPageItem item) {
        if (fullIconLayout == null) {
            return;
        }
        if (item == null) {
            return;
        }
        final OnlineVideo video = item.video;
        if (video == null) {
            return;
        }
        final RelativeLayout container = (RelativeLayout) fullIconLayout.getParent();
        if (container == null) {
            return;
        }
        container.post(() -> updateFullIconPosition(container, item, video));
    }
}
