/*
 * A paged double-column list of one media account's wallpapers, with reporting for that page. init
 * stores the entry context, builds the request input through initInternal, starts a page report
 * and then hands the builder to the base view. reallyLoadData posts the current input, and results
 * come back through onSuccess or onFailure, which close the page report before the base handling.
 * handlerPreSuccess moves paging forward and passes data to the listener, or falls back to the
 * prefetched bean when the first page is empty. Click and exposure callbacks collect ids, which
 * onPagePause reports together with the time since init; onDestroy reports the time spent on the
 * page.
 */
package com.vivo.preview_module.doublecolumn;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.UrlConfig;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnConfigBuilder;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnInfo;
import com.vivo.base_library.beans.subscription.CollectionBean;
import com.vivo.base_library.report.ReportDataConverter;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.ActivityRequestBuilder;
import com.vivo.base_library.utils.ListUtils;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.preview_module.R;
import com.vivo.preview_module.doublecolumn.bean.MediaNumberDoubleColumnBean;
import com.vivo.preview_module.doublecolumn.bean.DoubleColumnBean;
import com.vivo.preview_module.doublecolumn.model.MediaDoubleColumnInput;
import com.vivo.preview_module.doublecolumn.model.MediaDoubleColumnResponse;
import com.vivo.preview_module.pager.view.WallpaperHost;
import com.vivo.preview_module.pager.view.webview.AdAutoPlayHelper;
import com.vivo.preview_module.pager.view.wallpaper.PreviewState;
import com.vivo.preview_module.view.ScrollRecycleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.background.MagazineGlobalConfig;
import app.doublecolumn.convert.DoubleColumnConverter;
import app.report.CollectionReporter;
import seltetix.MediaNumberReporter;

public class MediaDoubleColumnView extends MagazineDoubleColumnBaseView<MediaNumberDoubleColumnBean, MediaDoubleColumnInput> {

    private static final String TAG = "MediaDoubleColumnView";
    /**
     * Wallpaper id given to init. It is sent as the wpId of the page report, as the reference
     * image in click and exposure reports, and as "wpid" in the pause bundle.
     */
    private String mImgId;
    private String mSource;// 图片来源
    private String mWpContentType;
    private String mMediaNumberId; // 媒体号ID

    // 用于Exposure统计
    private final Map<String, String> mExposedImgIds = new HashMap<>();
    /**
     * Ad uuids in the order they were first exposed; the contains check in onItemExpose keeps each
     * uuid only once.
     */
    private final List<String> mExposedAdPositionIds = new ArrayList<>();

    /**
     * Value stored under the "cmd" key of the bundle built in onPagePause.
     */
    private static final int CMD_GET_VIEW_OPEN_TIME = 86;
    /**
     * Set at the end of init; onPagePause reports the milliseconds since then.
     */
    private long mMediaNumberOpenTime = 0;
    private String mPage = "";
    /**
     * Prefetched first page given to init; it is used only when the server's first page comes back
     * empty.
     */
    private MediaNumberDoubleColumnBean mBean;//预取数据

    public MediaDoubleColumnView(Context context) {
        this(context, null);
    }

    public MediaDoubleColumnView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaDoubleColumnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 初始化内部使用参数
     */
    private void initInternal() {
        // A new input is built on each call, so the page number restarts at 1. It reads
        // mMediaNumberId, so init must store that field first.
        mInput = new MediaDoubleColumnInput();
        mInput.setImgScale(CommonUtil2.getScreenRatio(getContext()));
        mInput.setServiceNumId(mMediaNumberId);
        mInput.setImei(CommonUtil2.getDeviceIdentifier(getContext()));
        mInput.setVaid(CommonUtil2.getVaid(getContext()));
        mInput.setPageNo(1);
        mInput.collectionType = 1;
        mInput.newForm = 1;
        // The resolution type is set only when the global config reports support; otherwise the
        // field stays unset.
        if (MagazineGlobalConfig.isSupported()) {
            mInput.setResolutionType("1");
        }
    }

    @Override
    protected List<UgcSdkDoubleColumnInfo> getUgcSdkDoubleColumnInfoList(MediaNumberDoubleColumnBean response) {
        // Expects a non-null response; the beans in resList are turned into SDK column items by
        // the converter.
        List<DoubleColumnBean> collectionBeans = response.resList;
        LogUtils2.debug(TAG, "convert.output:" + collectionBeans);
        return DoubleColumnConverter.toColumnInfos(collectionBeans);
    }

    @Override
    protected void reallyLoadData() {
        // Posts the signed request built from the current input, and the response is parsed as
        // MediaDoubleColumnResponse. This view is the callback, so results arrive in its onSuccess
        // or onFailure.
        UrlConfig urlConfig = new UrlConfig(ActivityRequestBuilder.buildUnlockUrl("balance/magazine/doublecolumn/newmedia.do")).setSign().usePost()
                .setMonitor().setIgnoreBlock().setResponseType(MediaDoubleColumnResponse.class).build();
        EasyNet.startRequest(urlConfig, getCurrentInput(), this);
    }

    @Override
    protected void handlerPreSuccess(NetResponse<MediaNumberDoubleColumnBean> response) {
        super.handlerPreSuccess(response);
        // A missing response, missing data or empty list all end paging before the fallback is
        // considered.
        if (response == null || response.getData() == null || ListUtils.isEmpty(response.getData().getResList())) {
            setHasMore(false);
            // The fallback runs only for page 1, with a data wrapper and a prefetched bean. For
            // example, page 1 returns an empty list and mBean holds 10 items: those 10 are written
            // into the response and given to the listener. An empty later page only stops paging.
            if (mInput.getPageNo() == 1 && response != null && response.getData() != null && mBean != null) {
                // 首页返回数据为空则使用预取数据
                updateLikeState(mBean.resList);
                response.getData().setResList(mBean.resList);
                if (mListener != null) {
                    LogUtils2.debug(TAG, "local");
                    mListener.onDataLoaded(mBean);
                }
            }
        } else {
            // 更新pageno
            mInput.increasePageNo();
            updateLikeState(response.getData().getResList());
            if (mListener != null) {
                LogUtils2.debug(TAG, "service");
                mListener.onDataLoaded(response.getData());
            }
        }
    }

    @Override
    public void onFailure(NetException exception) {
        LogUtils2.debug(TAG, "onFailure");
        // Closes the page report with "0" before the base failure handling; onSuccess closes it
        // with "1". Both need init to have created the report.
        mediaNumberMainPageReportData.finish("0");
        super.onFailure(exception);
    }

    @Override
    public void onSuccess(NetResponse<MediaNumberDoubleColumnBean> response) {
        LogUtils2.debug(TAG, "onSuccess");
        mediaNumberMainPageReportData.finish("1");
        super.onSuccess(response);
    }

    /**
     * Holds a single listener, and a later setOnDataChangeListener replaces it. It receives either
     * the server data or the prefetched bean.
     */
    private MediaDoubleColumnDataListener mListener;

    /**
     * 内页顶部信息与双列联动
     */
    public interface MediaDoubleColumnDataListener {
        void onDataLoaded(MediaNumberDoubleColumnBean data);
    }

    public void setOnDataChangeListener(MediaDoubleColumnDataListener listener) {
        mListener = listener;
    }

    public void setSource(String source) {
        this.mSource = source;
    }


    /**
     * 媒体号详情页面数据统计，页面整体情况
     */
    private MediaNumberReporter.MainPageReportData mediaNumberMainPageReportData;
    /**
     * Start time of the stay; onDestroy reports the current time minus this value.
     */
    private long mStartTime;

    /**
     * @param builder             双列组件builder
     * @param imgId               媒体号进入点击的图片壁纸ID
     * @param mediaNumberId       媒体号ID
     * @param source              媒体号进入点击图片壁纸的所在入口
     * @param wpContentType       内容类型  图片 视频
     * @param mediaNumberResult   首次媒体号壁纸数据
     * @param page                父页面类型
     */
    public void init(UgcSdkDoubleColumnConfigBuilder builder, String mediaNumberId, MediaNumberDoubleColumnBean mediaNumberResult, String source, String imgId, String wpContentType,String page) {
        mStartTime = System.currentTimeMillis();
        this.mMediaNumberId = mediaNumberId;
        this.mBean = mediaNumberResult;
        this.mSource = source;
        this.mWpContentType = wpContentType;
        this.mImgId = imgId;
        // A new page report is created and started on each init call.
        mediaNumberMainPageReportData = new MediaNumberReporter.MainPageReportData();
        mediaNumberMainPageReportData.setWpId(mImgId);
        mediaNumberMainPageReportData.setMediaId(mMediaNumberId);
        mediaNumberMainPageReportData.setSource(source);
        mediaNumberMainPageReportData.setWpContentType(wpContentType);
        mediaNumberMainPageReportData.start();
        // Runs after mMediaNumberId is stored and before super.init, so mInput exists by the time
        // the base view is set up with the builder.
        initInternal();
        // The recycler view and the ad auto-play setup go onto the builder before super.init
        // receives it.
        builder.setRecyclerView(new ScrollRecycleView(getContext()));
        AdAutoPlayHelper.initDoubleColumnAdAutoPlay(builder, -1);
        super.init(builder);
        setRecTextVisibility(View.GONE);
        getRecyclerView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Taken after the base setup, so the open time that onPagePause reports can be slightly
        // shorter than the stay that onDestroy reports.
        mMediaNumberOpenTime = System.currentTimeMillis();
        this.mPage = page;
    }

    /**
     * 媒体号进入单图壁纸详情页上报内页的关注数据
     */
    @Override
    public void onDestroy() {
        // With no current wallpaper, the collection bean stays null and is reported as null.
        PreviewState previewState = PreviewState.instance;
        CollectionBean collectionBean = null;
        if (previewState.getCurrentWallpaper() != null) {
            collectionBean = previewState.getCurrentWallpaper().getCollectionBean();
        }
        long timeStay = System.currentTimeMillis() - mStartTime;
        // The page code comes from "3" together with the parent page that was given to init.
        new CollectionReporter().reportCollectionSubscribe(ReportDataConverter.getInstance().getPage("3", mPage)
                ,mImgId, mWpContentType, "", null, collectionBean, false, "", timeStay,"");
        super.onDestroy();
    }


    @Override
    public void onViewClick(int position, UgcSdkDoubleColumnInfo doubleColumnInfo, int viewId, ImageView ivImg, int adapterPosition, View iinner) {
        super.onViewClick(position, doubleColumnInfo, viewId, ivImg, adapterPosition, iinner);
        if (doubleColumnInfo == null) {
            return;
        }
        // Item types 0 and 1 are reported as wallpaper clicks; any other type gets only the base
        // handling.
        switch (doubleColumnInfo.itemType){
            case 0:
            case 1:
                // "1" when the cover view was clicked, "2" for any other view inside the item.
                String type = (viewId == R.id.kxk_sdk_double_column_wall_paper_type_cover) ? "1":"2";
                String wpid = ReportDataConverter.getInstance().getWpId(doubleColumnInfo);
                MediaNumberReporter.getInstance().reportPreviewClick(mImgId,String.valueOf(mSource),mMediaNumberId, wpid, String.valueOf(position), type,0);
                break;
            default:
                break;
        }
    }

    /**
     * Synchronized on this view, so concurrent exposure callbacks do not interleave their updates
     * to the two collections.
     */
    @Override
    protected synchronized void onItemExpose(View view, int position, UgcSdkDoubleColumnInfo doubleColumnInfo) {
        super.onItemExpose(view, position, doubleColumnInfo);
        if (doubleColumnInfo == null) {
            return;
        }
        switch (doubleColumnInfo.itemType) {
            case 0:
            case 1:
                // If the same wallpaper is exposed again, its position is replaced by the newest
                // one.
                mExposedImgIds.put(ReportDataConverter.getInstance().getWpId(doubleColumnInfo), String.valueOf(position));
                break;
            case 2:
                // 广告曝光
                if (doubleColumnInfo.onlineVideo != null) {
                    AdsItem item = doubleColumnInfo.onlineVideo.ad;
                    // Ad items without an ad object are skipped, and each uuid is added only once.
                    if (item != null && !mExposedAdPositionIds.contains(item.adUuid)) {
                        try {
                            mExposedAdPositionIds.add(doubleColumnInfo.onlineVideo.ad.adUuid);
                        } catch (Exception e) {
                            LogUtils2.error(TAG, "mExposedAdPositionIds add " + e);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onPagePause(Map<String, Object> params) {
        // Base pause handling always runs; a null params map skips all reporting here.
        super.onPagePause(params);
        if (params == null) {
            return;
        }
        // Sends every id collected so far, with "1" as a fixed argument; the collections keep
        // their contents after the report.
        MediaNumberReporter.getInstance().reportMediaNumberListExpose(mImgId, mMediaNumberId, mSource, mExposedImgIds, mExposedAdPositionIds, "1", mWpContentType);

        Bundle bundle = new Bundle();
        bundle.putInt("cmd", CMD_GET_VIEW_OPEN_TIME);
        // Milliseconds since init; for example, a view opened 12 seconds ago gives 12000.
        bundle.putLong("view_open_time", System.currentTimeMillis() - mMediaNumberOpenTime);
        bundle.putString("wpid", mImgId);
        // The bundle is sent only when a host wallpaper exists.
        if (WallpaperHost.getWallpaper() != null) {
            WallpaperHost.getWallpaper().reportData(bundle);
        }
    }

}
