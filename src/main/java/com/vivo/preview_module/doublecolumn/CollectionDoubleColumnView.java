/*
 * Shows the wallpapers of one collection as a paged double-column list and reports how it is used.
 * init stores the collection, wallpaper, source and page, builds the request input and then
 * initialises the base view. reallyLoadData posts a signed request for the page held in mInput.
 * handlerPreSuccess reads the reply to track the category, the remaining count and the page
 * number, and decides whether more pages exist. Item exposure, footer visibility, footer clicks
 * and destroy feed reporting and navigation, and load-more results are forwarded to the page
 * callback in CollectionWallpaperUtilsKt.
 */
package com.vivo.preview_module.doublecolumn;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.UrlConfig;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnConfigBuilder;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnInfo;
import com.vivo.base_library.beans.subscription.CollectionBean;
import com.vivo.base_library.report.ReportDataConverter;
import com.vivo.base_library.utils.ActivityRequestBuilder;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.EncryptUtil2;
import com.vivo.base_library.utils.ListUtils;
import com.vivo.base_library.utils.LogUtils;
import com.vivo.base_library.utils.ThreadDispatcher;
import com.vivo.base_library.utils.ToastUtil2;
import com.vivo.base_library.utils.UuidUtils;
import com.vivo.magazine.BaseWallpaperInfo;
import com.vivo.preview_module.R;
import com.vivo.preview_module.doublecolumn.bean.CollectionDoubleColumnServerData;
import com.vivo.preview_module.doublecolumn.bean.DoubleColumnBean;
import com.vivo.preview_module.doublecolumn.model.CollectionListDoubleColumnInput;
import com.vivo.preview_module.doublecolumn.model.DoubleColumnCollectionListResponse;
import com.vivo.preview_module.subscribe.SubscribeListener;
import com.vivo.preview_module.util.CollectionWallpaperUtilsKt;

import app.magazine.activity.ProcessActivityStarter;
import app.background.MagazineGlobalConfig;
import app.doublecolumn.convert.DoubleColumnConverter;
import app.eventbus.EventBus;
import app.report.CollectionReporter;
import app.storage.PreviewSourceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 合集双列页面
 */
public class CollectionDoubleColumnView extends MagazineCollectionDoubleColumnBaseView<CollectionDoubleColumnServerData, CollectionListDoubleColumnInput> {
    private static final String TAG = "CollectionDoubleColumnView";

    private SubscribeListener mSubscribeListener;
    /**
     * Holds the items of the first page only; it is replaced when a page-1 reply arrives and left
     * as it is for later pages.
     */
    private volatile List<DoubleColumnBean> mDoubleColumnBeanList = new ArrayList<>();
    /**
     * Milliseconds from init to the first exposed content item; 0 means it has not been measured
     * yet.
     */
    private long mExposeDuration = 0L;//曝光时长

    private CollectionBean mCollectionBean;
    private String mCategoryId;//订阅时需要
    private BaseWallpaperInfo mWallpaperInfo;
    private String mSource;
    private long mCreateTime;
    /**
     * Limits the footer exposure report to once per view instance.
     */
    private boolean mIsFooterExposeReported = false;
    private String mPage = "";

    public CollectionDoubleColumnView(Context context) {
        this(context, null);
    }

    public CollectionDoubleColumnView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollectionDoubleColumnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Needs mCollectionBean and mWallpaperInfo to be set first, so it is called only from init.
     * The input starts at page 1, and the resolution type is added only when MagazineGlobalConfig
     * reports support.
     */
    private void initInternal() {
        mInput = new CollectionListDoubleColumnInput();
        mInput.setCollectionId(mCollectionBean.getId());
        mInput.setImgScale(CommonUtil2.getScreenRatio(getContext()));
        mInput.setPageNo(1);
        // The session id is the SHA-256 of the current time in milliseconds concatenated with the
        // device identifier, so each initialised view gets its own session.
        String sha256Id = EncryptUtil2.getSha256(System.currentTimeMillis() + CommonUtil2.getDeviceIdentifier(getContext()));
        mInput.setSessionId(sha256Id);
        mInput.setImgId(mWallpaperInfo.getImageId());
        mInput.setImei(CommonUtil2.getImei(getContext()));
        mInput.setOaid(CommonUtil2.getOaid(getContext()));
        mInput.setVaid(CommonUtil2.getVaid(getContext()));
        mInput.setVersionName(CommonUtil2.getVersionNameWithContext(getContext()));
        mInput.setVersionCode(CommonUtil2.getVersionCodeWithFlag(getContext(), false) + "");
        mInput.setModel(CommonUtil2.getProductName());
        mInput.setAndroidid(CommonUtil2.getAndroidId(getContext()));
        mInput.setNewForm("1");
        if (MagazineGlobalConfig.isSupported()) {
            mInput.setResolutionType("1");
        }
    }

    @Override
    protected List<UgcSdkDoubleColumnInfo> getUgcSdkDoubleColumnInfoList(CollectionDoubleColumnServerData serverData) {
        // A null reply gives an empty list rather than null.
        if (serverData == null) {
            return new ArrayList<>();
        }

        // The conversion uses the collection bean held by the wallpaper info, not mCollectionBean.
        return DoubleColumnConverter.toColumnInfosWithCollection(serverData.getResList(), mWallpaperInfo.getCollectionBean());
    }

    @Override
    protected void reallyLoadData() {
        LogUtils.debug(TAG, "reallyLoadData:" +
                ",isHasMoreData:" + isHasMoreData() + ",mInput:" + mInput);
        // Once a reply has cleared the more-data flag, no further request is sent and the base
        // view is told there is no data, with the value 2.
        if (isHasMoreData()) {
            loadData();
        } else {
            onNoDataChange(2);
        }
    }

    private void loadData() {
        // Each call gets a fresh random request id, while the session id stays the same for the
        // life of the view.
        mInput.setRequestId(UuidUtils.createRandomUuid());

        // Sends a signed POST to the collection endpoint; the reply is parsed as
        // DoubleColumnCollectionListResponse and delivered back to this view as the callback.
        String domain = ActivityRequestBuilder.buildUnlockUrl("balance/magazine/doublecolumn/v2/collection.do");
        UrlConfig config = new UrlConfig(domain)
                .setSign()
                .usePost()
                .setMonitor()
                .setIgnoreBlock()
                .setResponseType(DoubleColumnCollectionListResponse.class)
                .build();
        EasyNet.startRequest(config, getCurrentInput(), this);
    }

    public List<DoubleColumnBean> getDoubleColumnBeanList() {
        return mDoubleColumnBeanList;
    }

    @Override
    public int getRefreshCount() {
        if(mInput != null) {
            // pageNo is raised after each non-empty reply, so pageNo - 1 counts the loaded pages,
            // never reported below 1: pageNo 1 gives 1 and pageNo 4 gives 3.
            return Math.max(((CollectionListDoubleColumnInput) mInput).getPageNo() - 1, 1);
        }
        return super.getRefreshCount();
    }

    @Override
    protected void handlerPreSuccess(NetResponse<CollectionDoubleColumnServerData> mNetResponse) {
        super.handlerPreSuccess(mNetResponse);
        if (mNetResponse != null && mNetResponse.getData() != null) {
            LogUtils.debug(TAG, "handlerPreSuccess: " +
                    ",getCategoryId:" + mNetResponse.getData().getCategoryId() +
                    ",getRemainNum:" + mNetResponse.getData().getRemainNum() +
                    ",getListSize:" + ListUtils.getSize(mNetResponse.getData().getResList()));
            // The category id is kept for onFooterClick; a reply without data leaves the earlier
            // value in place.
            mCategoryId = mNetResponse.getData().getCategoryId();
            setNewAggregationRemainCount(mNetResponse.getData().getRemainNum());
        }
        if (mNetResponse != null && mNetResponse.getData() != null && !ListUtils.isEmpty(mNetResponse.getData().getResList())) {
            // pageNo is still the requested page here because it is raised only below.
            if (mInput.getPageNo() == 1) {
                mDoubleColumnBeanList.clear();
                mDoubleColumnBeanList.addAll(mNetResponse.getData().getResList());
            }

            mInput.increasePageNo();
            // A non-empty page with a remaining count of 0 or less is treated as the last one.
            if (mNetResponse.getData().getRemainNum() <= 0) {
                setHasMoreData(false);
            }
        } else {
            // Null data or an empty list ends paging, whatever the remaining count says.
            setHasMoreData(false);
            // If the code is 400058 and the reply has a data body but an empty list, the
            // subscription is also reported as changed and a tip is shown; this work is posted to
            // the main thread, where the toast is displayed.
            if (mNetResponse != null && mNetResponse.getData() != null && 400058 == mNetResponse.getCode()) {
                ThreadDispatcher.getInstance().postMain(() -> {
                    // The listener callback and event 1003 with the collection are sent only when
                    // a subscribe listener was set; the toast is shown either way, and a failure
                    // to show it is only logged.
                    if (mSubscribeListener != null) {
                        mSubscribeListener.onSubscribedChanged(true);
                        EventBus.postEventWithObject(1003, mCollectionBean);
                    }
                    try {
                        ToastUtil2.showLongToast(getContext(), getContext().getResources().getString(R.string.vivo_magazine_collection_remove_tip));
                    }catch (Exception e){
                        LogUtils.error(TAG, "showToast :e "+e.toString());
                    }
                });
            }
        }
    }

    public void init(UgcSdkDoubleColumnConfigBuilder builder,
                     CollectionBean collectionBean,
                     String from,
                     BaseWallpaperInfo wallpaperInfo,
                     String page) {
        // mCreateTime is the base for the first-exposure duration and for the stay time reported
        // in onDestroy.
        mCreateTime = System.currentTimeMillis();
        mCollectionBean = collectionBean;
        mSource = from;
        mWallpaperInfo = wallpaperInfo;
        mPage = page;
        // Order matters: the fields above must be set before initInternal reads them, and mInput
        // is built before the base view is initialised with the builder.
        initInternal();
        super.init(builder);
        getRecyclerView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        setRecTextVisibility(View.GONE);
    }

    @Override
    protected void onCollectionFooterVisible() {
        if (!mIsFooterExposeReported) {
            CollectionReporter collectionReporter = new CollectionReporter();
            collectionReporter.reportSourceExposure(mSource);
            mIsFooterExposeReported = true;
        }
    }


    @Override
    public void onDestroy() {
        // mWallpaperInfo is set only by init, so a view that was never initialised sends no
        // report; the reported duration is the time since init in milliseconds.
        if (mWallpaperInfo != null) {
            new CollectionReporter().reportCollectionSubscribe(ReportDataConverter.getInstance().getPage("6", mPage),
                    ReportDataConverter.getInstance().getWpId(mWallpaperInfo),
                    ReportDataConverter.getInstance().getWpContentType(mWallpaperInfo)+"",
                    "",
                    mSource,
                    mWallpaperInfo.getCollectionBean(),
                    mWallpaperInfo.isLocalWallpaper(),
                    "",
                    System.currentTimeMillis() - mCreateTime,
                    "");
        }
        super.onDestroy();
    }

    /**
     * 点击底部，进入订阅管理
     */
    @Override
    protected void onFooterClick() {
        Bundle bundle = new Bundle();
        // mCategoryId comes from the latest reply and is null if no reply with data has arrived
        // yet.
        bundle.putString("categoryId", mCategoryId);
        bundle.putString("comp_from", "2-7"); // 组件来源
        // The page origin differs when the preview was opened from the lock screen.
        bundle.putString("page_from", PreviewSourceManager.INSTANCE.isLockScreenRoot() ? "3" : "2-3");
        ProcessActivityStarter starter = new ProcessActivityStarter(getContext());
        starter.openSubscribeManager(getContext(), bundle);
    }


    @Override
    protected void onItemExpose(View itemView, int position, UgcSdkDoubleColumnInfo info) {
        super.onItemExpose(itemView, position, info);
        // Items of type -1 do not count as content for the first-exposure time.
        if (info != null && info.itemType == -1) {
            return;
        }
        // Only the first counted exposure sets the duration: a view created at t=1000 and first
        // exposed at t=1350 records 350.
        if (mExposeDuration == 0) {
            mExposeDuration = System.currentTimeMillis() - mCreateTime;
        }
    }


    @Override
    protected void onMagazineDetailLoadMore(List<UgcSdkDoubleColumnInfo> data, int loadMoreResult) {
        LogUtils.info(TAG, "onMagazineDetailLoadMore loadMoreResult " + loadMoreResult);
        List list = new ArrayList<>();
        // Items are forwarded only when the first one wraps a DoubleColumnBean; otherwise an empty
        // list is sent with the same load result.
        if(ListUtils.isNotEmpty(data) && data.get(0).zData instanceof DoubleColumnBean) {
            for (UgcSdkDoubleColumnInfo item : data) {
                list.add(item);
            }
        }
        LogUtils.info(TAG, "onMagazineDetailLoadMore list " + list.size());
        // Nothing is sent when no page callback is registered.
        if (CollectionWallpaperUtilsKt.getPageCallback() != null)
            CollectionWallpaperUtilsKt.getPageCallback().notifySelection(list, loadMoreResult);//合集双列页后下滑更新
    }

    public void setSubscribeListener(SubscribeListener subscribeListener) {
        mSubscribeListener = subscribeListener;
    }

    @Override
    public void onPagePause(Map<String, Object> data) {
        super.onPagePause(data);
    }
}
