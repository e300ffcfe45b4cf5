/*
 * Shows a paged two-column wallpaper feed for one tag, loading each page from the tag endpoint and
 * reporting timing data about the visit. init stores the tag, source, report page and passed-in
 * wallpaper, builds the page-1 request input, then configures and initialises the base view; it
 * has to run before any load, because loadData sends that input. Each response handled in
 * handlerPreSuccess either moves the input to the next page or, when it is empty, stops paging
 * and, on the first page, shows the passed-in wallpaper as the only item. mCreateTime, set in
 * init, is the starting point for the first-exposure time reported on pause and the stay time
 * reported on destroy.
 */
package com.vivo.preview_module.doublecolumn;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.UrlConfig;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnConfigBuilder;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnInfo;
import com.vivo.base_library.report.ReportDataConverter;
import com.vivo.base_library.utils.ActivityRequestBuilder;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.EncryptUtil2;
import com.vivo.base_library.utils.ListUtils;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.UuidUtils;
import com.vivo.magazine.BaseWallpaperInfo;
import com.vivo.preview_module.doublecolumn.bean.DoubleColumnBean;
import com.vivo.preview_module.doublecolumn.bean.DoubleColumnResponse;
import com.vivo.preview_module.doublecolumn.bean.DoubleColumnTagTopicResponseData;
import com.vivo.preview_module.doublecolumn.model.TagDoubleColumnInput;
import com.vivo.preview_module.view.ScrollRecycleView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.background.MagazineGlobalConfig;
import app.doublecolumn.convert.DoubleColumnConverter;
import app.report.CollectionReporter;

import tagreport.RuntimeShaderCreator;

public class TagDoubleColumnView extends
        MagazineDoubleColumnBaseView<DoubleColumnTagTopicResponseData, TagDoubleColumnInput> {
    private static final String TAG = "TagDoubleColumnView";
    private long mCreateTime;
    private String mPage;
    private String mSource;
    private String mTagId;
    private String mTagName;
    private BaseWallpaperInfo mWallpaperInfo;
    /**
     * Milliseconds from init to the first counted item exposure; 0 means no counted item has been
     * exposed yet, and once it is set it never changes.
     */
    private long mExposeDuration = 0;

    public TagDoubleColumnView(Context context) {
        this(context, null);
    }

    public TagDoubleColumnView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagDoubleColumnView(Context context, AttributeSet attrs, int defStyleAttr) {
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
     * Wraps the passed-in wallpaper as a one-item list, or returns an empty list when none was
     * given, so the empty-first-page fallback then shows nothing.
     */
    private List<DoubleColumnBean> getDataWithWallPaperInfo() {
        List<DoubleColumnBean> doubleColumnBeans = new ArrayList<>();
        if (mWallpaperInfo == null) {
            return doubleColumnBeans;
        }
        doubleColumnBeans.add(DoubleColumnConverter.toDoubleColumnBean(mWallpaperInfo));
        return doubleColumnBeans;
    }

    /**
     * 初始化请求参数内容
     */
    private void initInternal() {
        TagDoubleColumnInput input = new TagDoubleColumnInput();
        // Assigned before it is filled in; the paging code in this class reads and advances this
        // same object.
        mInput = input;
        // 屏幕比例参数
        input.setImgScale(CommonUtil2.getScreenRatio(getContext()));
        // 版本名称
        input.setVersionName(CommonUtil2.getVersionNameWithContext(getContext()));
        // 内部版本号
        input.setVersionCode(CommonUtil2.getVersionCodeWithFlag(getContext(), false) + "");
        // 标签的ID
        input.setTagId(mTagId);
        // sessionId
        input.setSessionId(EncryptUtil2.getSha256(System.currentTimeMillis()
                + CommonUtil2.getDeviceIdentifier(getContext())));
        // 机型
        input.setModel(CommonUtil2.getProductName());
        // requestId
        input.setRequestId(UuidUtils.getUuid());
        // 网络类型
        input.setNetType(CommonUtil2.getNetworkType(getContext()));
        // imei
        input.setImei(CommonUtil2.getDeviceIdentifier(getContext()));
        // vaid
        input.setVaid(CommonUtil2.getVaid(getContext()));
        // page
        input.setPageNo(1);
        // new_form
        input.setNewForm("1");
        // The resolution type is only sent when MagazineGlobalConfig.isSupported() is true;
        // otherwise that field is never set here.
        if (MagazineGlobalConfig.isSupported()) {
            // 分辨率
            input.setResolutionType("1");
        }
    }

    /**
     * 请求标签双列数据
     */
    private void loadData() {
        // The request is signed and sent as a POST, its body is parsed as DoubleColumnResponse,
        // and this view is passed as the listener for the result.
        UrlConfig urlConfig = new UrlConfig(ActivityRequestBuilder.buildUnlockUrl("/balance/magazine/doublecolumn/tag.do"))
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
        // Once an empty page has cleared mHasMore, any further load triggers send no request.
        if (mHasMore) {
            loadData();
        }
    }

    @Override
    protected void handlerPreSuccess(NetResponse<DoubleColumnTagTopicResponseData> response) {
        super.handlerPreSuccess(response);
        // A null response, null data and an empty list are all treated as the end of the feed.
        if (response == null
                || response.getData() == null
                || ListUtils.isEmpty(response.getData()
                .getResList())) {
            setHasMore(false);
            // The fallback applies only to page 1. For example, a tag with no wallpapers shows a
            // single item, the wallpaper passed to init, while an empty later page just ends
            // paging. The fallback also needs non-null data, because the list is set on it.
            if (mInput.getPageNo() == 1) {
                // 第一页数据为空，就用传入的壁纸信息作为数据
                if (response != null && response.getData() != null) {
                    List<DoubleColumnBean> dataWithWallPaperInfo = getDataWithWallPaperInfo();
                    updateLikeState(dataWithWallPaperInfo);
                    response.getData().setResList(dataWithWallPaperInfo);
                }
            }
        } else {
            // Like state is applied to the page before the page number advances, so after page 1
            // succeeds the next reallyLoadData asks for page 2.
            updateLikeState(response.getData().getResList());
            mInput.increasePageNo();
        }
    }

    /**
     * @param configBuilder 双列配置
     * @param tagId         当前标签的id
     * @param tagName       标签的name
     * @param from          标签的来源
     * @param wallpaperInfo 壁纸信息
     * @param pageForReport 上报参数，page
     */
    public void init(UgcSdkDoubleColumnConfigBuilder configBuilder, String tagId, String tagName, String from, BaseWallpaperInfo wallpaperInfo, String pageForReport) {
        // This one timestamp is the base for both mExposeDuration and the duration sent in
        // onDestroy.
        mCreateTime = System.currentTimeMillis();
        mPage = pageForReport;
        mTagId = tagId;
        mTagName = tagName;
        mSource = from;
        mWallpaperInfo = wallpaperInfo;
        // initInternal reads mTagId, so the fields above must be set before it runs.
        initInternal();
        configBuilder.setRecyclerView(new ScrollRecycleView(getContext()));
        configBuilder.setNeedNestedScroll(true);
        // The recycler view and nested scrolling have to be set on the builder before super.init
        // uses it; getRecyclerView is only called after that.
        super.init(configBuilder);
        getRecyclerView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        // 隐藏文字
        setRecTextVisibility(GONE);
    }

    @Override
    public void onDestroy() {
        // init may be given no wallpaper; the report then goes out without a collection. The
        // duration is the time since init.
        new CollectionReporter().reportCollectionSubscribe(
                ReportDataConverter.getInstance().getPage("4", mPage),
                ReportDataConverter.getInstance().getWpId(mWallpaperInfo),
                String.valueOf(ReportDataConverter.getInstance().getWpContentType(mWallpaperInfo)),
                "", null, mWallpaperInfo == null ? null : mWallpaperInfo.getCollectionBean(),
                mWallpaperInfo != null && mWallpaperInfo.isLocalWallpaper(),
                "", (System.currentTimeMillis() - mCreateTime), "");
        super.onDestroy();
    }

    @Override
    protected void onItemExpose(View view, int index, UgcSdkDoubleColumnInfo ugcBaseInfo) {
        super.onItemExpose(view, index, ugcBaseInfo);
        // Items of type -1 skip the timer, so mExposeDuration records the first exposure of any
        // other item; a null info still counts as an exposure.
        if (ugcBaseInfo != null && ugcBaseInfo.itemType == -1) {
            // 该类型不计入曝光时长
            return;
        }
        // Only the first counted exposure is kept. For example, with init at 1000 ms and the first
        // exposure at 1800 ms, the value is 800 and later exposures leave it unchanged.
        if (mExposeDuration == 0) {
            mExposeDuration = System.currentTimeMillis() - mCreateTime;
        }
    }

    @Override
    public void onPagePause(Map<String, Object> paramMap) {
        super.onPagePause(paramMap);
        // The exposed flag is "1" once a counted item has been seen. The last value is the time
        // from init to the first ad exposure, or 0 when no counted item was exposed or
        // getFirstAdExposureTime() is 0. For example, with init at 1000 and the first ad at 2500,
        // the value sent is "1500".
        new RuntimeShaderCreator().reportTagPage(
                mTagId,
                mTagName,
                ReportDataConverter.getInstance().getWpId(mWallpaperInfo),
                ReportDataConverter.getInstance().getWpContentType(mWallpaperInfo) + "",
                mSource,
                mExposeDuration == 0 ? "0" : "1",
                String.valueOf(mExposeDuration),
                String.valueOf(mExposeDuration == 0 || getFirstAdExposureTime() == 0 ? 0 : (getFirstAdExposureTime() - mCreateTime)));
    }
}
