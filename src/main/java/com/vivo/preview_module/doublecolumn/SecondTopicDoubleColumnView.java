/*
 * Shows one interest category's two-column feed, loaded page by page from the server and reported
 * for analytics. init stores the category, builds the request input with page 1 and sets up the
 * recycler view. Each reallyLoadData call posts that input with a fresh request id.
 * handlerPreSuccess either moves to the next page or stops paging when a page comes back empty.
 * While the user scrolls, onItemExpose collects the ids of exposed items; onPageExit sends them
 * with the stay duration, onViewClick sends a per-item click report, and onDestroy sends a
 * collection report for the host wallpaper.
 */
package com.vivo.preview_module.doublecolumn;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.UrlConfig;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnConfigBuilder;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnInfo;
import com.vivo.base_library.report.ReportDataConverter;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.ActivityRequestBuilder;
import com.vivo.base_library.utils.UuidUtils;
import com.vivo.base_library.utils.ListUtils;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.BuildFeatures;
import com.vivo.base_library.utils.NumberUtil;
import com.vivo.magazine.BaseWallpaperInfo;
import com.vivo.preview_module.doublecolumn.bean.DoubleColumnResponse;
import com.vivo.preview_module.doublecolumn.bean.DoubleColumnTagTopicResponseData;
import com.vivo.preview_module.doublecolumn.model.SecondTopicDoubleColumnInput;
import com.vivo.preview_module.pager.view.WallpaperHost;
import com.vivo.preview_module.view.ScrollRecycleView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.background.MagazineGlobalConfig;
import app.report.CollectionReporter;
import app.doublecolumn.convert.DoubleColumnConverter;

/**
 *
 * 【兴趣二级页】，所包含的双列卡片化流。
 *
 * <p>【了解魔力双列】先了解结构体：MagazineDoubleColumnBaseView（业务化封装）-> UgcSdkDoubleColumnBaseView（基础库，通用层）。
 *
 * <p>【魔力双列是：】后台请求后，得到{@link DoubleColumnTagTopicResponseData}的数据，通过数据处理（将DoubleColumnBean格式 转化 为UgcSdkDoubleColumnInfo格式），拿到UgcSdkDoubleColumnInfo的数据集合。
 *
 * <p>【分页加载】reallyLoadData 为分页加载的处理
 *
 */
public class SecondTopicDoubleColumnView extends MagazineDoubleColumnBaseView<DoubleColumnTagTopicResponseData, SecondTopicDoubleColumnInput> {

    private static final String TAG = "SecondTopicDoubleColumnView";
    private static final int CMD_REPORT_SPECIAL_TOPIC_PAGE_EXPOSED = 47;
    private static final int CMD_REPORT_SPECIAL_TOPIC_PAGE_ITEM_CLICK = 48;

    private String mSecondTypeId;
    private String mSecondTypeAlias;
    private BaseWallpaperInfo mWallpaperInfo;

    /**
     * Time at which init was called; the exit and destroy reports use it to compute how long the
     * page was open.
     */
    private long mEnterTime = -1L;
    /**
     * Exposed wallpaper ids in first-seen order, without duplicates; index-aligned with
     * mExposedImgWPContentTypeList because both are appended together.
     */
    private final List<String> mExposedImgIds = new ArrayList<>();
    private final List<Integer> mExposedImgWPContentTypeList = new ArrayList<>();

    public SecondTopicDoubleColumnView(Context context) {
        this(context, null);
    }

    public SecondTopicDoubleColumnView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected List<UgcSdkDoubleColumnInfo> getUgcSdkDoubleColumnInfoList(DoubleColumnTagTopicResponseData response) {
        // A null response yields an empty list rather than null.
        if (response == null) return new ArrayList<>();
        //处理回调结构体
        return DoubleColumnConverter.toColumnInfos(response.getResList());
    }

    public SecondTopicDoubleColumnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Builds the request body once per init; reallyLoadData later changes only the request id and,
     * through handlerPreSuccess, the page number.
     */
    private void initInternal() {
        mInput = new SecondTopicDoubleColumnInput();
        mInput.setImgScale(CommonUtil2.getScreenRatio(getContext()));
        mInput.setSecondTypeId(mSecondTypeId);
        mInput.setImei(CommonUtil2.getDeviceIdentifier(getContext()));
        mInput.setVaid(CommonUtil2.getVaid(getContext()));
        mInput.setModel(CommonUtil2.getEncodedModel(getContext()) + "-" + BuildFeatures.getDeviceModel());
        mInput.setVersionName(CommonUtil2.getVersionName());
        // 本地自行管理页码
        mInput.setPageNo(1);
        mInput.setNewForm("1");
        if (MagazineGlobalConfig.isSupported()) {
            mInput.setResolutionType("1");
        }
    }

    /**
     * Does nothing without exit params. For example, with 30 adapter items and maxExposeCount 12,
     * wallpaper_count is "12". A missing or unparsable maxExposeCount defaults to 0 and gives "0".
     */
    private void reportPageExposeEvent(Map<String, Object> params) {
        if (params == null) return;
        // 插传数据
        Bundle reportData = new Bundle();
        reportData.putInt("cmd", CMD_REPORT_SPECIAL_TOPIC_PAGE_EXPOSED);
        // If init never ran, mEnterTime is still -1, and the duration is measured from the epoch.
        reportData.putString("duration", String.valueOf(System.currentTimeMillis() - mEnterTime));
        // 最多展示的元素个数
        int maxExposeCount = NumberUtil.parseIntOrDefaultLogged(String.valueOf(params.get("maxExposeCount")), 0, "reportPageExposeEvent.maxExposeCount");
        // 设置当前可见元素的个数
        reportData.putString("wallpaper_count", String.valueOf(Math.min(getRecyclerView().getAdapter() == null ? 0 : getRecyclerView().getAdapter().getItemCount(), maxExposeCount)));
        reportData.putString("wpid", String.valueOf(params.get("imageId")));
        reportData.putString("label_type", mSecondTypeAlias);
        reportData.putString("view_more", "0");
        reportData.putString("exp_type",String.valueOf(params.get("fromWhere")));
        // Both list fields are formatted from the exposure lists gathered in onItemExpose.
        reportData.putString("pic_list", ReportDataConverter.getInstance().getReportIds(mExposedImgIds, t -> (String) t));
        reportData.putString("wpcontent_type_list",
                ReportDataConverter.getInstance().getReportIds(mExposedImgWPContentTypeList, String::valueOf));
        reportData.putString("rec_list",String.valueOf(params.get("recommendIdsForReport")));

        LogUtils2.debug(TAG, "reportPageExposeEvent:,bundle:" + reportData);
        // The report is sent only while a host wallpaper is registered; otherwise it is dropped.
        if (WallpaperHost.getWallpaper() != null) {
            WallpaperHost.getWallpaper().reportData(reportData);
        }
    }

    @Override
    protected void handlerPreSuccess(NetResponse<DoubleColumnTagTopicResponseData> response) {
        super.handlerPreSuccess(response);
        // A non-empty page advances the page number for the next request; an empty or missing page
        // ends paging, so reallyLoadData stops issuing requests.
        if (response != null && response.getData() != null && !ListUtils.isEmpty(response.getData().getResList())) {
            // 分页加载，自行管理页码，成功的数据不为空则增1
            mInput.increasePageNo();
        } else {
            setHasMore(false);
        }
    }

    public void init(UgcSdkDoubleColumnConfigBuilder configBuilder, String secondTypeId, String
            secondTypeAlias,BaseWallpaperInfo wallpaperInfo) {
        mSecondTypeId = secondTypeId;
        mSecondTypeAlias = secondTypeAlias;
        // Starts the duration clock.
        mEnterTime = System.currentTimeMillis();
        mWallpaperInfo = wallpaperInfo;
        // Must run before super.init, since reallyLoadData dereferences mInput.
        initInternal();
        // The builder must receive the nested-scrolling recycler view before super.init creates
        // the feed with it; getRecyclerView is only used after that.
        configBuilder.setRecyclerView(new ScrollRecycleView(getContext()));
        configBuilder.setNeedNestedScroll(true);
        super.init(configBuilder);
        getRecyclerView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        setRecTextVisibility(View.GONE);
    }
    @Override
    public void onDestroy() {
        // Reports the host wallpaper's collection data with the page's stay time. This reads
        // mWallpaperInfo directly, so init must have been given a wallpaper.
        new CollectionReporter().reportCollectionSubscribe(
                "5",
                ReportDataConverter.getInstance().getWpId(mWallpaperInfo),
                ReportDataConverter.getInstance().getWpContentType(mWallpaperInfo) + "",
                "", null, mWallpaperInfo.getCollectionBean(),
                mWallpaperInfo.isLocalWallpaper(),
                "", System.currentTimeMillis() - mEnterTime, "");
        super.onDestroy();
    }

    @Override
    protected synchronized void onItemExpose(View itemView, int position, UgcSdkDoubleColumnInfo info) {
        super.onItemExpose(itemView, position, info);
        // Only item types 0 and 1 are tracked; other card types are skipped.
        if (info.itemType != 0 && info.itemType != 1) {
            return;
        }
        String wpId = ReportDataConverter.getInstance().getWpId(info); //获取壁纸ID
        try{

            // Skips repeat exposures, so each wallpaper id is counted once per page visit.
            if(mExposedImgIds.contains(wpId)){
                return;
            }
            mExposedImgIds.add(wpId);
            mExposedImgWPContentTypeList.add(ReportDataConverter.getInstance().getWpContentType(info));
        }catch(Exception e){
            LogUtils2.error(TAG, "onItemExpose: " + ",Exception:" + e);
        }
    }
    /**
     * 退出页面时的回调，用于上报
     */
    @Override
    public void onPageExit(Map<String, Object> params) {
        super.onPageExit(params);
        reportPageExposeEvent(params);
    }
    @Override
    public void onViewClick(int position, final UgcSdkDoubleColumnInfo info, int viewId, final ImageView firstImage, int firstPos, View
            rootView) {
        // The base click handling runs first; the click report is sent only for item types 0 and
        // 1.
        super.onViewClick(position, info, viewId, firstImage, firstPos, rootView);
        if (info == null) return;
        if (info.itemType != 0 && info.itemType != 1) return;
        Bundle reportData = new Bundle();
        reportData.putInt("cmd", CMD_REPORT_SPECIAL_TOPIC_PAGE_ITEM_CLICK);
        reportData.putString("wpid", ReportDataConverter.getInstance().getWpId(info));
        reportData.putString("aggr_pic_position", String.valueOf(position));
        reportData.putString("label_type", mSecondTypeAlias);
        reportData.putInt("click_pos", 0);
        reportData.putInt("wpcontent_type", ReportDataConverter.getInstance().getWpContentType(info));
        LogUtils2.debug(TAG, "onViewClick:,viewId:" + viewId + ",bundle:" + reportData);

        if (WallpaperHost.getWallpaper() != null) {
            WallpaperHost.getWallpaper().reportData(reportData);
        }
    }

    /**
     * 分页加载
     */
    @Override
    protected void reallyLoadData() {
        // mHasMore is cleared by handlerPreSuccess after an empty page, which ends the paging.
        if (!mHasMore) {
            LogUtils2.debug(TAG, "reallyLoadData: not has more.");
            return;
        }
        // Each page request gets a new random id.
        mInput.setRequestId(UuidUtils.createRandomUuid());

        LogUtils2.debug(TAG, "reallyLoadData:,mInput:" + mInput);
        //拼接host
        String host = ActivityRequestBuilder.buildUnlockUrl("balance/magazine/doublecolumn/second/type.do");
        // The request is sent as a signed POST, and the response is parsed as
        // DoubleColumnResponse.
        UrlConfig urlConfig = new UrlConfig(host)
                // 添加加密签名
                .setSign()
                // 使用 post 请求
                .usePost()
                .setMonitor()
                .setIgnoreBlock()
                //对应API上的Response 结构体
                .setResponseType(DoubleColumnResponse.class)
                .build();
        //请求网络
        EasyNet.startRequest(urlConfig, getCurrentInput(), this);
    }
}
