/*
 * Shows a paged two-column wallpaper feed for one topic and reports exposure and click events for
 * it. init stores the topic id, the topic name and the wallpaper used for reports, builds the
 * page-1 request input, then configures the base view. Loading sends that input, and each
 * non-empty response advances the page, while an empty one stops paging. As items of type 0 or 1
 * are exposed, their ids and content types are collected once each into two parallel lists, and
 * onPageExit packs these with the stay time and item count into a report bundle. Page-exposure and
 * click bundles go to WallpaperHost's wallpaper when one is present, and onDestroy sends a
 * collection report.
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
import com.vivo.base_library.utils.ActivityRequestBuilder;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.ListUtils;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.NumberUtil;
import com.vivo.magazine.BaseWallpaperInfo;
import com.vivo.preview_module.doublecolumn.bean.DoubleColumnResponse;
import com.vivo.preview_module.doublecolumn.bean.DoubleColumnTagTopicResponseData;
import com.vivo.preview_module.doublecolumn.model.TopicDoubleColumnInput;
import com.vivo.preview_module.pager.view.WallpaperHost;
import com.vivo.preview_module.view.ScrollRecycleView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.background.MagazineGlobalConfig;
import app.doublecolumn.convert.DoubleColumnConverter;
import app.report.CollectionReporter;

public class TopicDoubleColumnView extends MagazineDoubleColumnBaseView<DoubleColumnTagTopicResponseData, TopicDoubleColumnInput> {

    private static final String TAG = "TopicDoubleColumnView";
    // 曝光数据  上报命令字
    private static final int CMD_REPORT_SPECIAL_TOPIC_PAGE_EXPOSED = 47;
    // 壁纸点击事件  上报命令字
    private static final int CMD_REPORT_SPECIAL_TOPIC_PAGE_ITEM_CLICK = 48;
    private String mTopic;
    private String mTopicName;

    /**
     * Stays -1 until init sets it to the entry time; the durations sent in the exit and destroy
     * reports are measured from it.
     */
    private long mEnterTime = -1;

    /**
     * Parallel lists: entry i of each belongs to the same exposed wallpaper, kept in
     * first-exposure order with no repeated id.
     */
    private final List<String> mExposedImgIds = new ArrayList<>();
    private final List<Integer> mExposedImgWPContentTypeList = new ArrayList<>();
    // 上报使用的传入的wallpaperInfo
    private BaseWallpaperInfo mWallpaperInfo;

    public TopicDoubleColumnView(Context context) {
        this(context, null);
    }

    public TopicDoubleColumnView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopicDoubleColumnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected List<UgcSdkDoubleColumnInfo> getUgcSdkDoubleColumnInfoList(DoubleColumnTagTopicResponseData data) {
        if (data == null) {
            return new ArrayList<>();
        }
        return DoubleColumnConverter.toColumnInfos(data.getResList());
    }

    /**
     * 初始化请求参数内容
     */
    private void initInternal() {
        TopicDoubleColumnInput input = new TopicDoubleColumnInput();
        // Assigned first so that the paging code reads and advances this same object.
        mInput = input;
        // 屏幕比例参数
        input.setImgScale(CommonUtil2.getScreenRatio(getContext()));
        // topic的ID
        input.setTopicId(mTopic);
        input.setImei(CommonUtil2.getDeviceIdentifier(getContext()));
        // vaid
        input.setVaid(CommonUtil2.getVaid(getContext()));
        // page
        input.setPageNo(1);
        // new_form
        input.setNewForm("1");
        if (MagazineGlobalConfig.isSupported()) {
            // 分辨率
            input.setResolutionType("1");
        }
    }

    /**
     * 页面退出时上报曝光数据
     * @param paramMap 页面退出参数
     */
    private void reportPageExposeEvent(Map<String, Object> paramMap) {
        // Without the exit parameters there is nothing to read the report fields from, so no
        // report is sent.
        if (paramMap == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("cmd",CMD_REPORT_SPECIAL_TOPIC_PAGE_EXPOSED);
        bundle.putString("duration", String.valueOf(System.currentTimeMillis() - mEnterTime));
        // The adapter's item count is capped by maxExposeCount. For example, 30 items with
        // maxExposeCount "12" gives "12". A missing key becomes the text "null", and the parser
        // then falls back to the default of 0 that is passed in, so the count sent is 0.
        int contentCnt = getRecyclerView().getAdapter() == null ? 0 : getRecyclerView().getAdapter().getItemCount();
        bundle.putString("wallpaper_count", String.valueOf(Math.min(contentCnt, NumberUtil.parseIntOrDefaultLogged(String.valueOf(paramMap.get("maxExposeCount")), 0, "reportPageExposeEvent.maxExposeCount"))));
        // Map values go through String.valueOf, so a missing key is sent as the text "null".
        bundle.putString("wpid", String.valueOf(paramMap.get("imageId")));
        bundle.putString("label_type", mTopicName);
        bundle.putString("view_more", "0");
        bundle.putString("exp_type", String.valueOf(paramMap.get("fromWhere")));
        // Both lists are joined by getReportIds using the mapping given: ids are cast to String,
        // and content types are converted with String.valueOf.
        bundle.putString("pic_list", ReportDataConverter.getInstance().getReportIds(mExposedImgIds, item -> (String) item));
        bundle.putString("wpcontent_type_list", ReportDataConverter.getInstance().getReportIds(mExposedImgWPContentTypeList, String::valueOf));
        bundle.putString("rec_list", String.valueOf(paramMap.get("recommendIdsForReport")));

        LogUtils2.debug(TAG, "reportPageExposeEvent:,bundle:" + bundle);
        // When no host wallpaper is present, the bundle is only logged.
        if (WallpaperHost.getWallpaper() != null) {
            WallpaperHost.getWallpaper().reportData(bundle);
        }
    }

    /**
     * 请求话题双列数据
     */
    private void loadData() {
        // Signed POST whose body is parsed as DoubleColumnResponse, with this view passed as the
        // listener for the result.
        UrlConfig urlConfig = new UrlConfig(ActivityRequestBuilder.buildUnlockUrl("balance/magazine/doublecolumn/topic.do"))
                .setSign()
                .usePost()
                .setMonitor()
                .setIgnoreBlock()
                .setResponseType(DoubleColumnResponse.class)
                .build();
        EasyNet.startRequest(urlConfig, getCurrentInput(), this);
    }

    @Override
    protected void reallyLoadData() {
        LogUtils2.debug(TAG, "reallyLoadData:,mInput:" + mInput);
        // After an empty page has cleared mHasMore, load triggers send nothing.
        if (mHasMore) {
            loadData();
        }
    }

    @Override
    protected void handlerPreSuccess(NetResponse<DoubleColumnTagTopicResponseData> response) {
        super.handlerPreSuccess(response);
        // A null response, null data and an empty list all stop paging; only a non-empty page
        // moves the input to the next page number.
        if (response == null
                || response.getData() == null
                || ListUtils.isEmpty(response.getData()
                .getResList())) {
            setHasMore(false);
        } else {
            mInput.increasePageNo();
        }
    }

    /**
     * @param configBuilder 双列配置
     * @param topicId       topic文件夹的ID
     * @param topicName     topic的文件夹的名字
     * @param wallpaperInfo 传过来的基础壁纸信息，用于上报
     */
    public void init(UgcSdkDoubleColumnConfigBuilder configBuilder, String topicId, String topicName, BaseWallpaperInfo wallpaperInfo) {
        mTopic = topicId;
        mTopicName = topicName;
        // Both the exit report and the destroy report measure duration from this time.
        mEnterTime = System.currentTimeMillis();
        mWallpaperInfo = wallpaperInfo;
        // initInternal reads mTopic, so the fields must be set before it runs.
        initInternal();
        configBuilder.setRecyclerView(new ScrollRecycleView(getContext()));
        configBuilder.setNeedNestedScroll(true);
        // The builder must already carry the recycler view and nested-scroll setting when
        // super.init runs; getRecyclerView is used only after it.
        super.init(configBuilder);
        getRecyclerView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        // 隐藏文字
        setRecTextVisibility(GONE);
    }

    @Override
    public void onDestroy() {
        // The stay time sent is the time since init.
        new CollectionReporter().reportCollectionSubscribe(
                "5",
                ReportDataConverter.getInstance().getWpId(mWallpaperInfo),
                String.valueOf(ReportDataConverter.getInstance().getWpContentType(mWallpaperInfo)),
                "", null,
                mWallpaperInfo.getCollectionBean(),
                mWallpaperInfo.isLocalWallpaper(), "",
                System.currentTimeMillis() - mEnterTime,
                "");
        super.onDestroy();
    }

    @Override
    protected synchronized void onItemExpose(View view, int index, UgcSdkDoubleColumnInfo ugcBaseInfo) {
        super.onItemExpose(view, index, ugcBaseInfo);
        // Only item types 0 and 1 are recorded; every other type is only passed to super.
        switch (ugcBaseInfo.itemType) {
            case 0:
            case 1: {
                String wallpaperId = ReportDataConverter.getInstance().getWpId(ugcBaseInfo);
                try {
                    // A repeated exposure of the same id returns before either list is changed, so
                    // each wallpaper is counted once per view.
                    if (mExposedImgIds.contains(wallpaperId)) {
                        return;
                    }
                    mExposedImgIds.add(wallpaperId);
                    mExposedImgWPContentTypeList.add(ReportDataConverter.getInstance().getWpContentType(ugcBaseInfo));
                } catch (Exception e) {
                    LogUtils2.error(TAG, "onItemExpose: ,Exception:" + e);
                }
                break;
            }
        }
    }

    @Override
    public void onPageExit(Map<String, Object> paramMap) {
        super.onPageExit(paramMap);
        // The base class handles the exit first, then the exposure report is built from the same
        // parameters.
        reportPageExposeEvent(paramMap);
    }

    @Override
    public void onViewClick(int aggrPos, UgcSdkDoubleColumnInfo ugcBaseInfo, int viewType, ImageView view, int pos, View imageWrapperView) {
        super.onViewClick(aggrPos, ugcBaseInfo, viewType, view, pos, imageWrapperView);
        if (ugcBaseInfo == null) {
            return;
        }
        // Clicks on items of type 0 or 1 are reported with aggrPos as the position; click_pos is
        // always sent as 0.
        switch (ugcBaseInfo.itemType) {
            case 0:
            case 1: {
                Bundle bundle = new Bundle();
                bundle.putInt("cmd", CMD_REPORT_SPECIAL_TOPIC_PAGE_ITEM_CLICK);
                bundle.putString("wpid", ReportDataConverter.getInstance().getWpId(ugcBaseInfo));
                bundle.putString("aggr_pic_position", String.valueOf(aggrPos));
                bundle.putString("label_type", mTopicName);
                bundle.putInt("click_pos", 0);
                bundle.putInt("wpcontent_type", ReportDataConverter.getInstance().getWpContentType(ugcBaseInfo));
                LogUtils2.debug(TAG, "onViewClick:,viewId:" + viewType + ",bundle:" + bundle);
                if (WallpaperHost.getWallpaper() != null) {
                    WallpaperHost.getWallpaper().reportData(bundle);
                }
                break;
            }
        }
    }
}
