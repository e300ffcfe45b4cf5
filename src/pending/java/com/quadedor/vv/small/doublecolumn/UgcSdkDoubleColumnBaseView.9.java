package com.quadedor.vv.small.doublecolumn;
import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Keep;
import com.quadedor.vv.baselibrary.config.FragmentParam;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.manager.FragmentCallbackDispatcher;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.dragbacklayout.ImageBean;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.online.event.TitledCountEvent;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.note.ui.NoteLauncher;
import com.quadedor.vv.small.SmallVideoFacade;
import com.quadedor.vv.small.doublecolumn.dynamicpicture.DoubleColumnDynamicBizController;
import com.quadedor.vv.small.doublecolumn.dynamicpicture.DoubleColumnDynamicHelper;
import com.quadedor.vv.small.doublecolumn.feedback.UgcSdkDoubleColumnFeedBackDialog;
import com.quadedor.vv.small.doublecolumn.feedbackv2.DoubleColumnFeedbackDialog;
import com.quadedor.vv.small.doublecolumn.preload.UgcSdkPvReasonBean;
import com.quadedor.vv.small.doublecolumn.search.event.SearchWordEvent;
import com.quadedor.vv.small.doublecolumn.search.net.SearchTermCache;
import com.quadedor.vv.small.doublecolumn.trackable.TrackableExposeHelper;
import com.quadedor.vv.small.likeoberserver.UgcSdkLikedInfo;
import com.quadedor.vv.small.likeoberserver.UgcSdkLikedInfoConverter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

/**
 * 双列容器view基类
 */
@Keep
public class UgcSdkDoubleColumnBaseView<T, S> extends FrameLayout implements INetCallback<T>,
        IUgcSdkExportDoubleColumnScrollListener, UgcSdkDoubleColumnAdInterface,
        UgcSdkDoubleColumnAdapter.IViewListener {

    protected UgcSdkPvReasonBean mPvReasonBean = new UgcSdkPvReasonBean();
    protected UgcSdkDoubleColumnAdapter mUgcSdkDoubleColumnAdapter;
    protected NewAggregationFooterWrapper mWrapper;
    protected int mJumpToDetailsPosition;

    public Context mContext;

    protected boolean mIntoVideoDetail;

    protected boolean mUseCacheData = false;

    protected DoubleColumnLoadMoreFooter mUgcSdkDoubleRefreshHelper;


    private String mClickContentId;
    protected boolean mVisibleToUser = false;
    private TrackableExposeHelper mExposeHelper;
    private DoubleColumnDynamicBizController mDynamicBizController;

    public int mHashCodeKey;

    /**
     * 加载更多返回空时的页面展示和上报
     */
    public void onNoDataChange(int type){
        // Without the footer wrapper nothing can be shown, so this returns before any reporting.
        if (null == mWrapper) {
            VideoLog.debugFormat("UgcSdkDoubleColumnBaseView", "onNoDataChange return for mWrapper is null , type: ", type);
            return;
        }
        String loadMoreStr = "";
        // Type 0 is the preload request: it records the empty response in the PV reason bean and
        // sends request reports with codes 2 and 3 in that order. The cached-data flag is cleared
        // here so the empty result is shown only once.
        if (type == 0) {
            VideoLog.debug("UgcSdkDoubleColumnBaseView", "onNoDataChange preload data");
            mPvReasonBean.firstReqFailedReason = "onNoDataChange";
            mPvReasonBean.netResponseZero = true;
            UgcSdkDoubleColumnReportHelper.onReportDataRequest(System.currentTimeMillis(), 2, this.getCurrentHostEntrance(), UgcSdkDoubleColumnConfigManager.getInstance().getDoubleColumnSessionId(mHashCodeKey));
            UgcSdkDoubleColumnReportHelper.onReportDataRequest(System.currentTimeMillis(), 3, this.getCurrentHostEntrance(), UgcSdkDoubleColumnConfigManager.getInstance().getDoubleColumnSessionId(mHashCodeKey));

            if (mUseCacheData) {
                mUseCacheData = false;
                mUgcSdkDoubleRefreshHelper.showResult(0);
            }
        } else if (type == 2) {
            VideoLog.debug("UgcSdkDoubleColumnBaseView", "onNoDataChange load more data");
            loadMoreStr = ResourceUtils.getString3(R.string.kxk_sdk_string_no_data);
        } else if (type == 1) {
            if (mUgcSdkDoubleRefreshHelper != null) {
                mUgcSdkDoubleRefreshHelper.showResult(0);
            }
        }
        mWrapper.setLoadMoreFinished(loadMoreStr, true);
    }

    protected void onPreRequest() {

    }

    @Override
    public void onPreSuccessInBackground(NetResponse<T> response) {
        handlerPreSuccess(response);
        if (response != null) {
            handlePreSuccessData(response.getData(), response.getCode());
        }
    }

    @Override
    public void onSuccess(NetResponse<T> response) {
        VideoLog.debug("UgcSdkDoubleColumnBaseView", "onSuccess");
        if (response != null) {
            this.onSuccessData(response.getData());
        }
        // Loading is turned off before the data is handled, so the fail and change callbacks run
        // with the spinner already hidden.
        int correctedType = this.getCorrectedType();
        notifyLoading(false, correctedType);
        T data = null;
        if (response != null) {
            data = response.getData();
        }
        if (correctedType == 0
        ){
            mPvReasonBean.firstResultEnable = true;
        }
        // A response with null data, or no response at all, is handled as a failure of the same
        // type.
        if (null == data) {
            onFail(correctedType, true);
        } else {
            onDataChanged(data, correctedType, true);
        }
    }

    protected void onSuccessData(T data) {
    }

    /**
     * 直接刷新搜索词
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUgcSdkDoubleColumnRefreshSearchTermEvent(
            SearchWordEvent event) {
        if (event == null) {
            return;
        }
        if (StringUtils2.isEmpty(event.word)) {
            return;
        }
        if (mUgcSdkDoubleColumnAdapter == null) {
            return;
        }
        // The count is used as an adapter index, so anything outside 0 to size - 1 is dropped.
        if (event.count < 0 || event.count >= mUgcSdkDoubleColumnAdapter.getDataList().size()) {
            return;
        }
        // The old search term is reset before the position check, so even an event that stops at
        // the check clears the previous term.
        resetSearchTerm();
        if (isHasSearchPosition(event)) {
            return;
        }
        UgcSdkDoubleColumnInfo info = mUgcSdkDoubleColumnAdapter
                .getData(event.count);
        if (info == null) {
            return;
        }
        info.isNeedRefreshSearchTerm = true;
        mWrapper.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUgcSdkDoubleColumnFeedbackEvent(TitledCountEvent event) {
        if (event == null) {
            return;
        }
        if (StringUtils2.isEmpty(event.label)) {
            return;
        }
        // Feedback events are ignored on the "magazine_double_column_mine_like" entrance.
        if (TextUtils.equals(getCurrentHostEntrance(), "magazine_double_column_mine_like")) {
            return;
        }
        feedback(event.label, event.count);
    }

    @Override
    public void onViewClick(final int position, final UgcSdkDoubleColumnInfo data, int itemType, final ImageView cover, final int clickType, View itemView) {
        final String contentType = UgcSdkDoubleColumnReportHelper.getMagazineType(data);
        final String contentId = UgcSdkDoubleColumnReportHelper.getContentId(data);
        // The content id and type are read before this null check, so the report helper calls
        // above see a null item when data is null.
        if (data == null) {
            return;
        }
        String currentHostEntrance = this.getCurrentHostEntrance();
        OnlineVideo video = data.onlineVideo;
        String reqId = null;
        String hostSource = null;
        String ctrInfo = null;
        if (null != video) {
            video.hostEntrance = currentHostEntrance;
            reqId = video.ugcReqId;
            hostSource = video.hostSource;
            ctrInfo = video.ctrInfo;
        }
        if (itemType == R.id.kxk_sdk_double_column_wall_paper_type_like
                || itemType == R.id.kxk_sdk_double_column_video_type_like
                || itemType == R.id.kxk_sdk_double_column_image_txt_type_like || itemType == R.id.kxk_sdk_double_column_note_type_like) {
            // Any like status other than 1 is normalised to 0, so the value written to the video
            // and the report is always 0 or 1.
            data.likeStatus = data.likeStatus == 1 ? 1 : 0;
            if (video != null) {
                video.setUserLiked(data.likeStatus);
            }
            data.likeStatus = data.likeStatus;
            UgcSdkDoubleColumnReportHelper.onReportLikeAreaClick(contentId, data.likeStatus, contentType, currentHostEntrance,
                    reqId, video == null ? "" : video.traceId, UgcSdkDoubleColumnConfigManager.getInstance().getDoubleColumnSessionId(mHashCodeKey), hostSource, this.getOriginalSource());
            // A status of 1 is sent as true, 0 as false.
            this.onLikePost(data.likeStatus != 0, data.onlineVideo);
        } else {
            ImageBean imageBean = moveListAndGetImageBean(itemView, cover, data.coverUrl);
            mClickContentId = contentId;
            // Only a plain video click (clickType 0) counts as entering the video detail page;
            // magazine, operation, note and other jumps leave this false.
            mIntoVideoDetail = clickType == 0;
            String magazinePageFrom = UgcSdkDoubleColumnConfigManager.getInstance().getMagazinePageFrom(mHashCodeKey);
            if (clickType == 0) {
                // The background callback is sent before the detail page is launched, and the item
                // is removed from exposure tracking first so the click is not counted again as an
                // exposure.
                FragmentCallbackDispatcher.getInstance().onBackground();
                int pageFrom = UgcSdkDoubleColumnConfigManager.getInstance().getPageFrom(mHashCodeKey);
                FragmentParam param = new FragmentParam();
                param.hostEntrance = currentHostEntrance;
                param.pageFrom = pageFrom;
                removeClickFromExpose(contentId);
                View itemCardView = itemView != null ? itemView.findViewById(R.id.kxk_sdk_double_column_container_cardView) : null;
                SmallVideoLauncher.launchVideoDetail(mContext, itemCardView, param, cover, video, imageBean);
                SearchTermCache.getInstance()
                        .loadData(getContext(), data.onlineVideo, UgcSdkDoubleColumnConfigManager.getInstance().getHostEntrance(mHashCodeKey), position);
                reportDoublePreload(data, true, false);
            } else if (clickType == 3) {
                //接入杂志
                UgcSdkLikedInfo likedInfo = UgcSdkLikedInfoConverter.fromDoubleColumnInfo(data);
                likedInfo.status = data.likeStatus;
                likedInfo.itemType = 3;
                if (video != null) {
                    likedInfo.contentId = video.videoId;
                }
                final String inputHostEntrance = UgcSdkDoubleColumnConfigManager.getInstance().getHostEntrance(mHashCodeKey);
                SmallVideoFacade.getInstance().onJumpMagazineDetail(likedInfo, cover, inputHostEntrance, imageBean, magazinePageFrom, itemView);
            } else if (clickType == 4) {
                //运营位
                int pageFrom = UgcSdkDoubleColumnConfigManager.getInstance().getPageFrom(mHashCodeKey);
                DoubleColumnOperateManager.getInstance().onDoubleManualOperationClick(mContext, data, currentHostEntrance, cover, imageBean, magazinePageFrom, pageFrom, itemView);
            } else if (clickType == 5){
                int pageFrom = UgcSdkDoubleColumnConfigManager.getInstance().getPageFrom(mHashCodeKey);
                FragmentParam param = new FragmentParam();
                param.hostEntrance = currentHostEntrance;
                param.pageFrom = pageFrom;
                boolean coverLoaded = data.coverLoaded;
                NoteLauncher.openNote(mContext, cover, param, video, true, coverLoaded, itemView);
            } else {
                UgcSdkLikedInfo likedInfo = UgcSdkLikedInfoConverter.fromDoubleColumnInfo(data);
                likedInfo.status = data.likeStatus;
                likedInfo.itemType = 1;
                final String inputHostEntrance = UgcSdkDoubleColumnConfigManager.getInstance().getHostEntrance(mHashCodeKey);
                int jumpType = UgcSdkDoubleColumnConfigManager.getInstance().getJumpMagazineType(mHashCodeKey);

                Videos.ImgFlowBO imgFlowBO = video == null ? null : video.imgFlowBO;
                // The single-item jump is used when the item has a complete image-flow block
                // (title, click and content all set) and the jump type is not 1; otherwise the
                // filtered list is passed on.
                if (imgFlowBO == null
                        || StringUtils2.isEmpty(imgFlowBO.title)
                        || StringUtils2.isEmpty(imgFlowBO.click)
                        || StringUtils2.isEmpty(imgFlowBO.content)
                        || jumpType == 1) {
                    // 去掉无内容或已反馈的条目后带列表跳转
                    List<UgcSdkDoubleColumnInfo> data1 = new ArrayList<>(mUgcSdkDoubleColumnAdapter.getDataList());
                    // Walks backwards so that removing index i does not shift the items still to
                    // be checked.
                    for (int i = data1.size() - 1; i >= 0; i--) {
                        UgcSdkDoubleColumnInfo freedom = data1.get(i);
                        if (freedom == null || (freedom.zData != null && !freedom.isFeedback)) {
                            continue;
                        }
                        data1.remove(i);
                    }
                    // When filtering leaves nothing, falls back to the single-item jump rather
                    // than opening a detail page with an empty list.
                    if (Utils.isEmpty(data1)) {
                        SmallVideoFacade.getInstance().onJumpMagazineDetail(likedInfo, cover, inputHostEntrance, imageBean,
                                TextUtils.isEmpty(magazinePageFrom) ? "0" : magazinePageFrom, itemView);
                    } else {
                        mJumpToDetailsPosition = position;
                        // The list passed on keeps only non-null items that have zData and are not
                        // marked as feedback; mJumpToDetailsPosition is set only on this path,
                        // where the detail page gets a list to page through.
                        SmallVideoFacade.getInstance().onJumpMagazineDetail(data1, likedInfo, cover, inputHostEntrance, imageBean,
                                TextUtils.isEmpty(magazinePageFrom) ? "0" : magazinePageFrom, itemView);
                    }
                } else {
                    SmallVideoFacade.getInstance().onJumpMagazineDetail(likedInfo, cover, inputHostEntrance, imageBean,
                            TextUtils.isEmpty(magazinePageFrom) ? "0" : magazinePageFrom, itemView);
                }
            }
            boolean playStatus = false;
            if (itemView instanceof UgcSdkDoubleColumnVideoItemView) {
                playStatus = ((UgcSdkDoubleColumnVideoItemView) itemView).isPlaying();
            }
            String coverId = null;
            String tagCode = null;
            if (video != null) {
                // While the card is playing, the dynamic cover id is reported instead of the
                // static one, so the click record matches what the user saw.
                coverId = playStatus ? video.getDynamicCoverId() : video.getCoverId();
                tagCode = video.interestTagBO != null ? video.interestTagBO.tagCode : null;
            }
            addAlgClickData(data);
            UgcSdkDoubleColumnReportHelper.onReportDoubleColumnItemClick(contentId, position, contentType, currentHostEntrance,
                    playStatus ? 1 : 0, reqId, video == null ? "" : video.traceId, UgcSdkDoubleColumnConfigManager.getInstance().getDoubleColumnSessionId(mHashCodeKey), hostSource,
                    ctrInfo,
                    coverId, tagCode, data.collectionId, null,
                    UgcSdkDoubleColumnConfigManager.getInstance().getMagazinePageFrom(mHashCodeKey),
                    video != null && video.isLargeCardPreLoad, data, null,
                    null, UgcSdkDoubleColumnConfigManager.getInstance().getOriginalSource(mHashCodeKey));
        }
        // Runs for every non-null item click, like or not, with false.
        calAutoCardPlayByVisible(false);
    }


    @Override
    public void onViewLongClick(final int pos, UgcSdkDoubleColumnInfo data, int itemType, ImageView cover, int clickType, View belongView, int fromPage, int loadMoreType) {

        boolean isSupportLongClick = UgcSdkDoubleColumnConfigManager.getInstance().isSupportLongClick(mHashCodeKey);
        VideoLog.debug("UgcSdkDoubleColumnBaseView", "onViewLongClick isSupportLongClick " + isSupportLongClick);
        if (!isSupportLongClick) {
            VideoLog.debug("UgcSdkDoubleColumnBaseView", "onViewLongClick return for not support long click");
            return;
        }
        float longClickRatio = ViewUtils2.getVisibleRatio(cover);
        VideoLog.debug("UgcSdkDoubleColumnBaseView", "onViewLongClick longClickRatio " + longClickRatio);
        // The long click is dropped when less than 40 of the cover is visible, using the ratio
        // scale ViewUtils2 returns.
        if (longClickRatio < 40) {
            VideoLog.debug("UgcSdkDoubleColumnBaseView", "onViewLongClick return, longClickRatio " + longClickRatio);
            return;
        }
        if (!isInterestLongClickValid(cover)) {
            VideoLog.debug("UgcSdkDoubleColumnBaseView", "onViewLongClick isInterestLongClickValid ");
            return;
        }
        // Ignores the long click when this view is not visible to the user.
        if (!mVisibleToUser) {// 不可见
            return;
        }
        // Other click types are only logged and then go on to open the dialog as usual.
        if (!(clickType == 0) && !(clickType == 1)) {
            VideoLog.debug("UgcSdkDoubleColumnBaseView", "onViewLongClick viewType " + clickType);
        }
        final String contentId = UgcSdkDoubleColumnReportHelper.getContentId(data);
        final String tagId = UgcSdkDoubleColumnReportHelper.getMagazineType(data);
        final String hostSource = UgcSdkDoubleColumnReportHelper.getHostSource(data);
        final OnlineVideo video = data != null ? data.onlineVideo : null;
        UgcSdkDoubleColumnReportHelper.onReportFeedBackExpose(contentId, tagId, this.getCurrentHostEntrance(),
                video == null ? "" : video.traceId, UgcSdkDoubleColumnConfigManager.getInstance().getDoubleColumnSessionId(mHashCodeKey), hostSource);

        // Vertical scrolling stays off while the feedback dialog is open and comes back only in
        // the dialog's onDismiss, so a dismiss that never calls back leaves the list locked.
        setCanScrollVertically(false);
        VideoLog.debug("UgcSdkDoubleColumnBaseView", "onViewLongClick currentHostEntrance = " + getCurrentHostEntrance());
        DoubleColumnSizeHelper.isFeatureEnabled();
        DoubleColumnFeedbackDialog feedbackDialog =
                new DoubleColumnFeedbackDialog(mContext, data, new UgcSdkDoubleColumnFeedBackDialog.DialogCallback() {
                    @Override
                    public void onFeedBackReport(String reason, int count) {
                        feedback(reason, count);
                    }

                    @Override
                    public void onDismiss() {
                        setCanScrollVertically(true);
                    }
                }, pos, this.getCurrentHostEntrance(), UgcSdkDoubleColumnConfigManager.getInstance().getDoubleColumnSessionId(mHashCodeKey),
                        fromPage, loadMoreType, mHashCodeKey);
        feedbackDialog.show();
        Map<String, String> map = new HashMap<>();
        // String.valueOf turns a null id or type into the text "null" instead of throwing.
        map.put("content_id", String.valueOf(contentId));
        map.put("content_type_magazine", String.valueOf(tagId));
        SmallVideoFacade.getInstance().report(1, map);
    }

    protected void onSaveCache() {

    }

    protected void onSlideTouchEvent(MotionEvent event) {

    }

    public void onScrollStateIdle() {
        if (null != mDynamicBizController) {
            mDynamicBizController.postPlay();
        }
        // Auto-play is recalculated only when scrolling stops, and only plays if the view is
        // visible to the user.
        calAutoCardPlayByVisible(mVisibleToUser);
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        // A temporary detach can change what is on screen without a scroll, so a new visibility
        // check is scheduled for exposure tracking.
        if (null != mExposeHelper) {
            mExposeHelper.scheduleVisibilityCheck();
        }
    }

    public void onUpdateJsSdkPlayStatus(boolean isPlaying) {
        if (null != mDynamicBizController) {
            mDynamicBizController.onVisibilityChanged(isPlaying);
        }
    }

    protected void onReportDoubleColumnExposeNewV2() {

    }

    public void onUpdateWallpaperTranslation(float offset) {
        // Only an offset of exactly 0 is handled; the page is marked as background, and the
        // current item resumes playing only if it qualifies for auto-play under this key.
        if (0 == offset) {
            if (null != mDynamicBizController) {
                mDynamicBizController.pageBackground = true;
                DoubleColumnDynamicHelper.Companion.getInstance();
                if (DoubleColumnDynamicHelper.shouldAutoPlayEntity(mDynamicBizController.getCurrentEntity(), mHashCodeKey)) {
                    mDynamicBizController.onPageSwitch(false);
                }
            }
        }
    }
}
