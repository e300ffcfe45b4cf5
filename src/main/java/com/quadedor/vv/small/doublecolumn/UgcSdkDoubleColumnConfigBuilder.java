/*
 * Holds the settings a host passes to a two-column feed: layouts per item type, the load URL,
 * error and placeholder layouts, top padding, a host-supplied RecyclerView, feature flags, and
 * several source and session identifiers. Callers create an instance and chain the setters, most
 * of which return this. Other code then reads the values through getters or directly through the
 * public fields. The constructor seeds a map from item type to layout. getItemLayout resolves a
 * type in this order: first the new-aggregation ad override, then that map, then
 * UgcSdkDoubleColumnConfigManager. setHostEntrance is the only code that fills the page-from id,
 * so writing hostEntrance directly leaves that id unchanged.
 */
package com.quadedor.vv.small.doublecolumn;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.MagazineTypeMap;
import com.quadedor.vv.baselibrary.color.KxkForceColorMode;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.export.R;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

@Keep
public class UgcSdkDoubleColumnConfigBuilder {
    /**
     * Default for mPreLoadCount. setPreLoadCount replaces it without any range check, so zero or
     * negative values are stored as given.
     */
    public static final int DEFAULT_PRE_LOAD_MORE_SIZE = 4;
    /**
     * Default for mPlaceHolderSize. It is kept apart from mNeedPlaceHolder, which starts false and
     * is set on its own.
     */
    public static final int DEFAULT_PLACE_HOLDER_SIZE = 6;
    /**
     * Values for jumpMagazineType. That field starts at 0, so a builder that never calls
     * setJumpMagazineType already reports JUMP_MAGAZINE_TYPE_DEFAULT.
     */
    public static final int JUMP_MAGAZINE_TYPE_DEFAULT = 0;
    public static final int JUMP_MAGAZINE_TYPE_NEW_AGGREGATION = 1;

    /**
     * 安静阅读模式的来源标识
     */
    public static final String MAGAZINE_ENTER_STATE_LOCK_UGC_REFERRAL = "com.vivo.magazine_lock";

    /**
     * 轻松上滑模式
     */
    public static final String MAGAZINE_ENTER_STATE_SCROLL_UGC_REFERRAL = "com.vivo.magazine_slide";

    /**
     * 安静阅读模式
     */
    public static final int MAGAZINE_ENTER_STATE_LOCK = 1;

    /**
     * 轻松上滑模式
     */
    public static final int MAGAZINE_ENTER_STATE_SCROLL = 2;


    /**
     * 托管大卡双列来源标识
     */
    public static final String MAGAZINE_SLIDE_LARGE_CARD_DOUBLE_COLUMN_UGC_REFERRAL =
            "m_slide_large_card_double_column";

    /**
     * Public and also settable through setCollectionId. Both routes write the same field, and null
     * is stored as given.
     */
    public String collectionId;
    public String mCpId;
    /**
     * Starts true, so isLoadByInit reports true unless setLoadByInit(false) is called.
     */
    private boolean mLoadByInit = true;
    private int mPreLoadCount = DEFAULT_PRE_LOAD_MORE_SIZE;
    /**
     * Starts false. No setter ties it to mPlaceHolderSize or mTransPlaceHolder; each of the three
     * is set independently.
     */
    private boolean mNeedPlaceHolder = false;

    /**
     * 是否使用透明的占位布局
     */
    private boolean mTransPlaceHolder = false;
    private int mPlaceHolderSize = DEFAULT_PLACE_HOLDER_SIZE;
    /**
     * Read first by getItemLayout: while true, item type 2 resolves to COLLECTION_AD_PAPER_LAYOUT
     * whatever the map holds for it.
     */
    private boolean isNewAggregation;
    /**
     * Only setHostEntrance writes this, deriving it from the entrance string through
     * MagazineTypeMap.getTypeId. Until then it stays 0, even though hostEntrance has a non-null
     * default.
     */
    private int mPageFrom;
    private int enterArticleType;
    /**
     * Public and settable through setFirstEnterVideoId; defaults to null.
     */
    public String firstEnterVideoId;
    /**
     * Mapped to item type -1 by the constructor.
     */
    public static final int DEFAULT_PLACE_HOLDER_LAYOUT = R.layout.kxk_sdk_small_double_column_place_holder_item_layout ;

    public static final int DEFAULT_VIDEO_LAYOUT = R.layout.kxk_sdk_small_double_column_video_type_layout;
    public static final int DEFAULT_WALL_PAPER_LAYOUT = R.layout.kxk_sdk_small_double_column_wall_paper_type_layout;
    public static final int DEFAULT_NET_ERROR_PAGE_LAYOUT = R.layout.kxk_sdk_small_double_column_default_net_error_page;
    public static final int DEFAULT_AD_PAPER_LAYOUT = R.layout.kxk_sdk_double_column_ad_item_type_layout;

    /**
     * Returned by getItemLayout for item type 2 while isNewAggregation is true. It takes
     * precedence over DEFAULT_AD_PAPER_LAYOUT and over any layout set with setItemLayout(2, ...).
     */
    public static final int COLLECTION_AD_PAPER_LAYOUT =
            R.layout.kxk_sdk_dc_new_aggregation_bottom_ad_layout;
    /**
     * 图文
     */
    public static final int DEFAULT_IMAGE_TXT_LAYOUT =
            R.layout.kxk_sdk_small_double_column_image_txt_type_layout;
    public static final int DEFAULT_MANUAL_OPERATION_LAYOUT =
            R.layout.kxk_sdk_double_column_manual_operation_type_layout;
    public static final int DEFAULT_NOTES_LAYOUT = R.layout.kxk_sdk_double_column_notes_item_layout;

    /**
     * 托管卡-搜索卡-双列
     */
    public static final int DEFAULT_SEARCH_CARD_LAYOUT =
            R.layout.kxk_sdk_double_column_search_card_item_layout;

    /**
     * Resolved through ResourceUtils once, when the class is initialized, and then copied into
     * firstLinePaddingTop of every new instance. A later change in the resource value is not
     * picked up.
     */
    public static final int DEFAULT_FIRST_LINE_TOP_PADDING =
            ResourceUtils.getDimensionPixelOffset(
                    R.dimen.kxk_sdk_small_double_column_margin_top);



    /**
     * -1 stands for unset until setImgDescriptSecondType is called.
     */
    public int imgDescriptSecondType = -1;
    public int jumpMagazineType;
    public boolean needMoreJump = false;

    public int forceColorMode = 0;

    /**
     * 杂志入口状态
     */
    public int magazineEnterState = -1;


    /**
     * 列表数据加载的url
     */
    public String mLoadUrl = UgcSdkDoubleColumnConstants.DEFAULT_LOAD_DOUBLE_COLUMN_URL_V2;

    /**
     * 各个itemType对应的layout布局
     */
    public Map<Integer, Integer> mItemLayoutMap = new HashMap<>();

    /**
     * 网络不良时的布局
     */
    public int netErrorPageLayout = DEFAULT_NET_ERROR_PAGE_LAYOUT;

    /**
     * RecyclerView,调用方初始化和配置
     */
    public RecyclerView recyclerView;

    /**
     * 列表加载的入口来源，调用方可以自定义，方便区分渠道
     */
    public String hostEntrance = "magazine_wallpaper_recommend";



    /**
     * 首行顶部间距
     */
    public int firstLinePaddingTop = DEFAULT_FIRST_LINE_TOP_PADDING;

    /**
     * 是否需要加载更多的数据，默认支持
     */
    public boolean needLoadMoreData = true;

    /**
     * 是否支持长按事件，默认支持
     */
    public boolean supportLongClick = true;


    /**
     * 是否需要嵌套滚动，默认不支持
     */
    public boolean needNestedScroll = false;

    /**
     * 是否需要预加载方法，默认不支持
     */
    public boolean needPreLazyLoad = false;
    /**
     * 是否需要refresh,默认不支持
     */
    public boolean needRefresh = false;

    /**
     * 双列杂志SessionId
     */
    public String doubleColumnSessionId = UUID.randomUUID().toString();

    /**
     * 是否无背景
     */
    public boolean isNoBackground = false;


    /**
     * 是否需要自动播放广告
     */
    public boolean isNeedAdAutoPlay = false;

    /**
     * 是否需要预加载
     */
    public boolean needPreload;

    public String magazinePageFrom;

    /**
     * Has a chaining setter and a getter; no other member of this class reads it.
     */
    public String originalSource;

    /**
     * Kept separate from doubleColumnSessionId. This field stays null until setSessionId is
     * called, while that one is generated for each instance.
     */
    public String sessionId;

    /** The query a search host shows results for. */
    public String searchStr;

    /** The height of the host's bar laid over the list's top (a search box). */
    public int topAreaHeight;

    /**
     * The value is only stored and there is no getter, so readers use the public field.
     */
    public UgcSdkDoubleColumnConfigBuilder setTopAreaHeight(int topAreaHeight) {
        this.topAreaHeight = topAreaHeight;
        return this;
    }

    /**
     * Unlike most setters here it returns void, so it cannot be placed inside a setter chain.
     */
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getOriginalSource() {
        return originalSource;
    }

    public UgcSdkDoubleColumnConfigBuilder setOriginalSource(String originalSource) {
        this.originalSource = originalSource;
        return this;
    }

    public String getSessionId() {
        return sessionId;
    }




    public boolean isNoBackground() {
        return isNoBackground;
    }

    public UgcSdkDoubleColumnConfigBuilder setIsNoBackground(boolean noBackground) {
        isNoBackground = noBackground;
        return this;
    }



    /**
     * Seeds the type-to-layout map with four defaults. setItemLayout later overwrites entries by
     * key and can add types beyond these.
     */
    public UgcSdkDoubleColumnConfigBuilder() {
        // itemType: -1 占位, 0 视频, 1 壁纸, 2 广告
        mItemLayoutMap.put(-1, DEFAULT_PLACE_HOLDER_LAYOUT);
        mItemLayoutMap.put(0, DEFAULT_VIDEO_LAYOUT);
        mItemLayoutMap.put(1, DEFAULT_WALL_PAPER_LAYOUT);
        mItemLayoutMap.put(2, DEFAULT_AD_PAPER_LAYOUT);
    }

    public String getCpId() {
        return mCpId;
    }

    /**
     * set 通用Cp ID
     *
     * @param cpId CP唯一标识
     * @return this
     */
    public UgcSdkDoubleColumnConfigBuilder setCpId(String cpId) {
        this.mCpId = cpId;
        return this;
    }

    public boolean isLoadByInit() {
        return mLoadByInit;
    }

    public UgcSdkDoubleColumnConfigBuilder setLoadByInit(boolean mLoadByInit) {
        this.mLoadByInit = mLoadByInit;
        return this;
    }

    public int getPreLoadCount() {
        return mPreLoadCount;
    }

    public UgcSdkDoubleColumnConfigBuilder setPreLoadCount(int mPreLoadCount) {
        this.mPreLoadCount = mPreLoadCount;
        return this;
    }

    public boolean isNeedPlaceHolder() {
        return mNeedPlaceHolder;
    }

    public UgcSdkDoubleColumnConfigBuilder setNeedPlaceHolder(boolean mNeedPlaceHolder) {
        this.mNeedPlaceHolder = mNeedPlaceHolder;
        return this;
    }

    public String getCollectionId() {
        return collectionId;
    }

    public UgcSdkDoubleColumnConfigBuilder setCollectionId(String collectionId) {
        this.collectionId = collectionId;
        return this;
    }

    public boolean isNewAggregation() {
        return isNewAggregation;
    }

    public UgcSdkDoubleColumnConfigBuilder setIsNewAggregation(boolean newAggregation) {
        isNewAggregation = newAggregation;
        return this;
    }

    public int getPlaceHolderSize() {
        return mPlaceHolderSize;
    }

    public UgcSdkDoubleColumnConfigBuilder setPlaceHolderSize(int mPlaceHolderSize) {
        this.mPlaceHolderSize = mPlaceHolderSize;
        return this;
    }

    public int getEnterArticleType() {
        return enterArticleType;
    }

    public UgcSdkDoubleColumnConfigBuilder setEnterArticleType(int enterArticleType) {
        this.enterArticleType = enterArticleType;
        return this;
    }

    public String getFirstEnterVideoId() {
        return firstEnterVideoId;
    }

    public UgcSdkDoubleColumnConfigBuilder setFirstEnterVideoId(String firstEnterVideoId) {
        this.firstEnterVideoId = firstEnterVideoId;
        return this;
    }

    /**
     * Adds or replaces the layout for itemType. For type 2 the stored value is ignored while
     * isNewAggregation is true, because getItemLayout checks that case first.
     */
    public UgcSdkDoubleColumnConfigBuilder setItemLayout(int itemType, int layout) {
        mItemLayoutMap.put(itemType, layout);
        return this;
    }


    /**
     * Resolves a layout in three steps. With isNewAggregation true and itemType 2, it returns
     * COLLECTION_AD_PAPER_LAYOUT. With the flag false and itemType 1, it returns the map entry
     * DEFAULT_WALL_PAPER_LAYOUT. For a type with no entry, say 5, it asks the manager's
     * getDefaultItemTypeLayout, passing this builder along.
     */
    public int getItemLayout(int itemType) {
        // 新聚合页的广告使用专用布局
        if (isNewAggregation && itemType == 2) {
            return COLLECTION_AD_PAPER_LAYOUT;
        }
        // containsKey is checked before get so that a missing type goes to the manager fallback.
        // Otherwise the null from get would be unboxed to int and throw a NullPointerException.
        if (mItemLayoutMap.containsKey(itemType)) {
            return mItemLayoutMap.get(itemType);
        } else {
            return UgcSdkDoubleColumnConfigManager.getInstance()
                    .getDefaultItemTypeLayout(this, itemType);
        }

    }


    /**
     * 设置杂志类型
     * @param jumpMagazineType
     */
    public UgcSdkDoubleColumnConfigBuilder  setJumpMagazineType(int jumpMagazineType){
        this.jumpMagazineType = jumpMagazineType;
        return this;
    }

    /**
     * 获取杂志类型
     */
    public int getJumpMagazineType() {
        return jumpMagazineType;
    }

    /**
     * 设置强制色彩模式
     *
     * @param mode 色彩模式
     */
    public UgcSdkDoubleColumnConfigBuilder setForceColorMode(@KxkForceColorMode int mode) {
        this.forceColorMode = mode;
        return this;
    }

    /**
     * Replaces the default UgcSdkDoubleColumnConstants.DEFAULT_LOAD_DOUBLE_COLUMN_URL_V2.
     * getLoadNetUrl returns whatever was set last, null included.
     */
    public UgcSdkDoubleColumnConfigBuilder setNetDataUrl(String url) {
        mLoadUrl = url;
        return this;
    }

    public String getLoadNetUrl() {
        return mLoadUrl;
    }

    public UgcSdkDoubleColumnConfigBuilder setNetErrorPageLayout(int layout) {
        netErrorPageLayout = layout;
        return this;
    }

    public int getNetErrorPageLayout() {
        return netErrorPageLayout;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public UgcSdkDoubleColumnConfigBuilder setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        return this;
    }

    public int getImgDescriptSecondType() {
        return imgDescriptSecondType;
    }

    public UgcSdkDoubleColumnConfigBuilder setImgDescriptSecondType(int imgDescriptSecondType) {
        this.imgDescriptSecondType = imgDescriptSecondType;
        return this;
    }

    public String getHostEntrance() {
        return hostEntrance;
    }

    /**
     * Keeps the entrance string and its numeric id in step; getPageFrom returns that id. Writing
     * the public hostEntrance field directly leaves the id at its previous value.
     */
    public UgcSdkDoubleColumnConfigBuilder setHostEntrance(String hostEntrance) {
        this.hostEntrance = hostEntrance;
        this.mPageFrom  = MagazineTypeMap.getTypeId(hostEntrance);
        return this;
    }

    /**
     * Returns 0 until setHostEntrance has run at least once.
     */
    public int getPageFrom() {
        return mPageFrom;
    }



    public int getFirstLinePaddingTop() {
        return firstLinePaddingTop;
    }

    public UgcSdkDoubleColumnConfigBuilder setFirstLinePaddingTop(int firstLinePaddingTop) {
        this.firstLinePaddingTop = firstLinePaddingTop;
        return this;
    }

    public boolean isNeedLoadMoreData() {
        return needLoadMoreData;
    }

    public UgcSdkDoubleColumnConfigBuilder setNeedLoadMoreData(boolean needLoadMoreData) {
        this.needLoadMoreData = needLoadMoreData;
        return this;
    }

    public boolean isSupportLongClick() {
        return supportLongClick;
    }

    public UgcSdkDoubleColumnConfigBuilder setSupportLongClick(boolean supportLongClick) {
        this.supportLongClick = supportLongClick;
        return this;
    }

    public boolean isNeedNestedScroll() {
        return needNestedScroll;
    }

    public UgcSdkDoubleColumnConfigBuilder setNeedNestedScroll(boolean needNestedScroll) {
        this.needNestedScroll = needNestedScroll;
        return this;
    }

    public boolean isNeedPreLazyLoad() {
        return needPreLazyLoad;
    }

    public UgcSdkDoubleColumnConfigBuilder setNeedPreLazyLoad(boolean needPreLazyLoad) {
        this.needPreLazyLoad = needPreLazyLoad;
        return this;
    }

    public boolean isNeedRefresh() {
        return needRefresh;
    }

    public UgcSdkDoubleColumnConfigBuilder setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
        return this;
    }

    /**
     * Each builder gets its own random UUID when constructed. There is no setter, so the value
     * changes only if the public field is written.
     */
    public String getDoubleColumnSessionId() {
        return doubleColumnSessionId;
    }

    /**
     * Getter for mTransPlaceHolder; unlike the other boolean getters it has no is prefix.
     */
    public boolean transPlaceHolder() {
        return mTransPlaceHolder;
    }

    public UgcSdkDoubleColumnConfigBuilder setTransPlaceHolder(boolean transPlaceHolder) {
        mTransPlaceHolder = transPlaceHolder;
        return this;
    }

    /**
     * There is no matching setter. The value changes only through the public field, which starts
     * false.
     */
    public boolean isNeedAdAutoPlay() {
        return isNeedAdAutoPlay;
    }

    public int getForceColorMode() {
        return forceColorMode;
    }

    public String getMagazinePageFrom() {
        return magazinePageFrom;
    }

    /**
     * 设置双列杂志的Page
     * @param magazinePageFrom
     * @return this
     */
    public UgcSdkDoubleColumnConfigBuilder setMagazinePageFrom(String magazinePageFrom) {
        this.magazinePageFrom = magazinePageFrom;
        return this;
    }

    /**
     * 设置杂志入口状态
     * @param  enterState 杂志入口状态
     */
    public UgcSdkDoubleColumnConfigBuilder setMagazineEnterState(int enterState){
        this.magazineEnterState = enterState;
        return this;
    }

    /**
     * 获取杂志入口状态
     * @return 杂志入口状态
     */
    public int getMagazineEnterState(){
        return this.magazineEnterState;
    }

    public boolean isNeedMoreJump() {
        return needMoreJump;
    }

    /**
     * 设置更多锁屏入口选择跳转
     * @param needMoreJump
     * @return this
     */
    public UgcSdkDoubleColumnConfigBuilder setNeedMoreJump(boolean needMoreJump) {
        this.needMoreJump = needMoreJump;
        return this;
    }

    /**
     * Independent of needPreLazyLoad; the two flags are set and read separately.
     */
    public boolean getNeedPreload() {
        return needPreload;
    }

    /**
     * 设置是否需要预加载
     * @param needPreload
     */
    public UgcSdkDoubleColumnConfigBuilder setNeedPreload(boolean needPreload){
        this.needPreload = needPreload;
        return this;
    }
}
