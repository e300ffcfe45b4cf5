package com.quadedor.vv.small.doublecolumn;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Keep;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.JsonUtils2;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.online.model.InterestTagBean;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.small.doublecolumn.preload.UgcSdkPvReasonBean;
import com.quadedor.vv.small.playInforecord.DoubleColumnExposeRecordManager;

@Keep
public class UgcSdkDoubleColumnBaseView<T, S> extends FrameLayout
        implements INetCallback<T>, IUgcSdkExportDoubleColumnScrollListener,
        UgcSdkDoubleColumnAdInterface, UgcSdkDoubleColumnAdapter.IViewListener {
    private boolean mHasRemoveUnExposeAds = false;
    protected UgcSdkPvReasonBean mPvReasonBean = new UgcSdkPvReasonBean();
    public int mHashCodeKey;

    protected void handleExpose(View view, int position, Object videodetailinfo) {
        if (!(videodetailinfo instanceof UgcSdkDoubleColumnInfo)) {
            return;
        }
        UgcSdkDoubleColumnInfo ugcSdkDoubleColumnInfo = (UgcSdkDoubleColumnInfo) videodetailinfo;
        int itemType = ugcSdkDoubleColumnInfo.itemType;
        // Item types -1 and 7 are never reported as exposed.
        if (itemType == -1 || itemType == 7) {
            return;
        }

        // Each item is reported at most once: the flag is set before any reporting, so a later
        // call for the same item returns here even if reporting below throws.
        if(ugcSdkDoubleColumnInfo.hasReported) {
            return;
        }
        // Marks that at least one item in this view has been exposed.
        mPvReasonBean.itemExposed = true;

        ugcSdkDoubleColumnInfo.hasReported = true;

        String contentId = UgcSdkDoubleColumnReportHelper.getContentId(ugcSdkDoubleColumnInfo);
        String magazineType = UgcSdkDoubleColumnReportHelper.getMagazineType(ugcSdkDoubleColumnInfo);
        int isCover = 0;
        String ugcReqId = null;
        String traceId = "";
        String hostSource = null;
        String coverId = "";
        String interestTagCode = null;
        String catShowCard = null;
        OnlineVideo onlineVideo = ugcSdkDoubleColumnInfo.onlineVideo;
        // With no onlineVideo, the report goes out with isCover 0, empty traceId and coverId, and
        // null for the other video fields.
        if (onlineVideo != null) {
            InterestTagBean interestTagBO = onlineVideo.interestTagBO;
            interestTagCode = interestTagBO != null ? interestTagBO.tagCode : null;
            isCover = StringUtils2.isEmpty(onlineVideo.getDoubleColumnDynamicCoverUrl()) ? 0 : 1;
            ugcReqId = onlineVideo.ugcReqId;
            traceId = onlineVideo.traceId;
            hostSource = onlineVideo.hostSource;
            catShowCard = onlineVideo.ctrInfo;
            coverId = onlineVideo.getCoverId();
            VideoLog.debug("UgcSdkDoubleColumnBaseView", "handleExpose:,>>>" + ugcSdkDoubleColumnInfo.onlineVideo.videoId + ">>>" + isCover + "==title==" + ugcSdkDoubleColumnInfo.onlineVideo.title  +"==refreshCount==" + ugcSdkDoubleColumnInfo.onlineVideo.refreshCount);
        }
        String searchCardJsonData = null;
        // Search card words are sent as JSON only when the list is not empty; otherwise null is
        // passed.
        if(!Utils.isEmpty(ugcSdkDoubleColumnInfo.searchCardWords)){
            searchCardJsonData = JsonUtils2.toJson(ugcSdkDoubleColumnInfo.searchCardWords);
        }
        // The collection id is stored on the item before reporting, so the report and later
        // readers of the item see the same value.
        ugcSdkDoubleColumnInfo.collectionId = UgcSdkDoubleColumnConfigManager.getInstance().getCollectionId(mHashCodeKey);
        boolean isSearchCardType = TextUtils.equals(magazineType, "8");
        // A search card is reported only the first time; it also has its own hasExposeSearchCard
        // flag, which stays set once marked.
        if(!isSearchCardType || (isSearchCardType && !ugcSdkDoubleColumnInfo.hasExposeSearchCard)) {
            UgcSdkDoubleColumnReportHelper.onReportDoubleColumnItemExpose(contentId, position, magazineType, getCurrentHostEntrance(), isCover,
                    ugcReqId, traceId, UgcSdkDoubleColumnConfigManager.getInstance().getDoubleColumnSessionId(mHashCodeKey), hostSource, catShowCard, coverId, interestTagCode, ugcSdkDoubleColumnInfo.collectionId, searchCardJsonData, UgcSdkDoubleColumnConfigManager.getInstance().getMagazinePageFrom(mHashCodeKey), (onlineVideo != null && onlineVideo.isLargeCardPreLoad), ugcSdkDoubleColumnInfo, null, null, getOriginalSource());
            if (isSearchCardType) {
                ugcSdkDoubleColumnInfo.hasExposeSearchCard = true;
                handleSearchCardExpose();
            }
        }
        // onItemExpose and the expose record run for every first exposure, including a search card
        // that was already reported.
        onItemExpose(view, position, ugcSdkDoubleColumnInfo);
        DoubleColumnExposeRecordManager.getInstance().bindDoubleColumnInfo(ugcSdkDoubleColumnInfo,getCurrentHostEntrance());
        //首个广告卡片曝光时，处理未曝光的广告缓存数据
        if (!mHasRemoveUnExposeAds) {
            // The cached ad data is handled once per view, on the first exposed item of type 2
            // while firstReqUseUnExposedAdData() holds; mHasRemoveUnExposeAds is set before the
            // work runs, so a second type 2 item never repeats it.
            if (ugcSdkDoubleColumnInfo.itemType == 2
                    && firstReqUseUnExposedAdData()) {
                mHasRemoveUnExposeAds = true;
                // On the main thread the cache is changed directly; from any other thread the work
                // is posted to the main thread executor.
                if (ExecutorUtils.isMainThread()) {
                    DoubleColumnAdCacheManager.getInstance().removeAdCacheData(UgcSdkDoubleColumnConfigManager.getInstance().getFirstEnterVideoId(mHashCodeKey), getCurrentHostEntrance(), ugcSdkDoubleColumnInfo);
                } else {
                    ExecutorUtils.getMainThreadExecutor().execute(() -> {
                        cacheUnExposedAdData(ugcSdkDoubleColumnInfo);
                    });
                }
            }
        }
    }

    protected void handleOnFailure(NetException exception) {

    }

    protected void handlePreSuccessData(T data, int reqMode) {

    }

    protected void handlerPreSuccess(NetResponse<T> response) {

    }

}
