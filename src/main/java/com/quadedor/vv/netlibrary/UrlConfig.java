/*
 * Describes one request: a path turned into a full URL, method flags, headers, multipart data,
 * retry, timeout, signing and other switches read by the request code. Fluent setters return this,
 * so a config is built in a chain ending in build(), which joins NetConfig's base URL with the
 * path and stores the result for getUrl. The constructor rewrites paths on the two listed hosts.
 * The copy constructor gives each started request its own flags while sharing header and multipart
 * objects with the source.
 */
package com.quadedor.vv.netlibrary;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.quadedor.vv.baselibrary.AppSwitch;
import com.quadedor.vv.netlibrary.internal.HeaderEntry;

import java.util.ArrayList;
import java.util.List;

@Keep
public class UrlConfig {

    /**
     * Null until build() runs; the copy constructor copies it, so a copy of a built config keeps
     * the URL.
     */
    protected String mUrl;
    /**
     * The path after preHandlerForUgc, or a full http(s) URL that build() uses as it is.
     */
    private String mPath;
    private String mKey;
    private int mTimeout;
    private int mRetryCount;
    /**
     * mIsPost and mIsGet are independent. usePost, useMultipartForm, setUpload and
     * setAppendParams(false) set mIsPost, and useGet sets mIsGet. Nothing here clears either flag,
     * so both can be true.
     */
    private boolean mIsPost = false;
    private boolean mIsGet = false;
    private boolean mIsUpload = false;
    private boolean mIsSign = false;
    /**
     * Defaults to true, as do mHasHostPrefix, mHasCommonParams and mIsAppendParams; the other
     * flags start false.
     */
    private boolean mIsCommonParamsInPostBody = true;
    /**
     * Turned off by removeHost, and by build() when the path is an absolute http(s) URL. When off,
     * no host is prepended and mHasPrefix is ignored.
     */
    private boolean mHasHostPrefix = true;
    private boolean mHasCommonParams = true;
    private boolean mNeedCookie = false;
    private boolean mIsMultipartForm = false;
    private boolean mIsMonitor;
    /**
     * When on, build() puts "/sdk/" before the path and strips one trailing "/" from the base URL.
     */
    private boolean mHasPrefix;
    private boolean mIsAppendParams = true;
    private boolean mIsPb = false;
    public String mReqId;

    private String mRealReqId;
    private Object mTag;

    private boolean mIgnoreBlock;
    /**
     * mMultipartData is the finished form set by setMultipartFormData, and mMultipartDataBuilder
     * is a builder set on its own; neither is derived from the other here.
     */
    private MultipartFormData mMultipartData;
    private MultipartFormData.Builder mMultipartDataBuilder;
    /**
     * Per-request envelope class set by setResponseType; NetConfig also holds a process-wide one.
     */
    private Class<? extends IServerResponse> mResponseType;

    private boolean mExecuted;
    private boolean mUseDalreLorFirst;
    /**
     * Static, so one setHasUserDalreLorFirst call affects every UrlConfig.
     */
    private static boolean sHasUseDalreLorFirst;

    /**
     * Instance method that sets process-wide state; when set to true, isUseDalreLorFirst returns
     * false for all configs.
     */
    public void setHasUserDalreLorFirst(boolean userDalreLorFirst) {
        sHasUseDalreLorFirst = userDalreLorFirst;
    }

    /**
     * The copy constructor hands this same list to the copy, so addHeader on either config changes
     * both.
     */
    private List<HeaderEntry> mHeaders = new ArrayList<>();

    /**
     * Host names that make the constructor rewrite a path's /api/ segment.
     */
    public static final String HOST_CONFIG = "conf-service.example";
    public static final String HOST_UGC_VIDEO = "media-service.example";
    public static final String SKIP_DNS_LOOK_UP_SWITCH = "skip_dns_look_up_swtich";
    private static final String PREFIX_MAGAZINE = "sdk/magazine/";

    //httpdns优先走域名
    private boolean mHttpdnsFirstEnable = false;
    private boolean mUseStreamParsing;

    /**
     * path must not be null, because preHandlerForUgc calls contains on it.
     */
    public UrlConfig(String path) {
        this.mPath = preHandlerForUgc(path);
    }

    /**
     * Copies every field except mReqId and mExecuted, so the copy starts unexecuted with a null
     * mReqId. Object fields are copied by reference, so the tag, multipart data and builder are
     * shared with the source.
     */
    public UrlConfig(UrlConfig config) {
        this.mTag = config.mTag;
        this.mMultipartData = config.mMultipartData;
        this.mMultipartDataBuilder = config.mMultipartDataBuilder;
        this.mResponseType = config.mResponseType;
        this.mUrl = config.mUrl;
        this.mPath = config.mPath;
        this.mKey = config.mKey;
        this.mTimeout = config.mTimeout;
        this.mRetryCount = config.mRetryCount;
        this.mIsPost = config.mIsPost;
        this.mIsGet = config.mIsGet;
        this.mIsUpload = config.mIsUpload;
        this.mIsSign = config.mIsSign;
        this.mIsCommonParamsInPostBody = config.mIsCommonParamsInPostBody;
        this.mHasHostPrefix = config.mHasHostPrefix;
        this.mHasCommonParams = config.mHasCommonParams;
        this.mNeedCookie = config.mNeedCookie;
        this.mIsMultipartForm = config.mIsMultipartForm;
        this.mIsMonitor = config.mIsMonitor;
        this.mHasPrefix = config.mHasPrefix;
        this.mIsAppendParams = config.mIsAppendParams;
        this.mIsPb = config.mIsPb;
        this.mRealReqId = config.mRealReqId;
        this.mIgnoreBlock = config.mIgnoreBlock;
        this.mHttpdnsFirstEnable = config.mHttpdnsFirstEnable;

        this.mIsNeedCloudDiskCookie = config.mIsNeedCloudDiskCookie;
        this.mIsCloudDiskSpecialEnable = config.mIsCloudDiskSpecialEnable;
        this.mIsCloudDiskJsonEnable = config.mIsCloudDiskJsonEnable;

        this.mUseDalreLorFirst = config.mUseDalreLorFirst;

        this.mHeaders = config.mHeaders;

        this.mUseStreamParsing = config.mUseStreamParsing;
    }

    public void addHeader(HeaderEntry header) {
        mHeaders.add(header);
    }

    //在调用方法前的预置处理
    private String preHandlerForUgc(String path) {
        if (!path.contains(HOST_UGC_VIDEO) && !path.contains(HOST_CONFIG)) {
            return path;
        }

        if (!path.contains("/api/")) {
            return path;
        }

        if (!AppSwitch.isVivoMagazine()) {
            return path.replace("/api/", "/api/" + PREFIX_MAGAZINE);
        } else {
            return path.replace("/api/", "/api/" + PREFIX_MAGAZINE);
        }
    }

    public UrlConfig build() {
        if (mPath.startsWith("http://") || mPath.startsWith("https://")) {
            mHasHostPrefix = false;
        }
        String hostPrefix = mHasHostPrefix ? getFinalHost() : "";
        mUrl = hostPrefix + getFinalPath();
        return this;
    }

    public List<HeaderEntry> getHeaders() {
        return mHeaders;
    }

    public String getKey() {
        return mKey;
    }

    public MultipartFormData.Builder getMultipartDataBuilder() {
        return mMultipartDataBuilder;
    }

    public MultipartFormData getMultipartFormData() {
        return mMultipartData;
    }

    public String getRealReqId() {
        return mRealReqId;
    }

    public Class<? extends IServerResponse> getResponseType() {
        return mResponseType;
    }

    public int getRetryCount() {
        return mRetryCount;
    }

    public Object getTag() {
        return mTag;
    }

    public int getTimeout() {
        return mTimeout;
    }

    public String getUrl() {
        return mUrl;
    }

    public boolean hasCommonParams() {
        return mHasCommonParams;
    }

    public boolean hasCookie() {
        return mNeedCookie;
    }

    public boolean isAppendParams() {
        return mIsAppendParams;
    }

    public boolean isCommonParamsInPostBody() {
        return mIsCommonParamsInPostBody;
    }

    public boolean isExecuted() {
        return mExecuted;
    }

    public boolean isGet() {
        return mIsGet;
    }

    public boolean isHttpdnsFirstEnable() {
        return mHttpdnsFirstEnable;
    }

    public boolean isIgnoreBlock() {
        return mIgnoreBlock;
    }

    public boolean isMonitor() {
        return mIsMonitor;
    }

    public boolean isMultipartForm() {
        return mIsMultipartForm;
    }

    public boolean isPb() {
        return mIsPb;
    }

    public boolean isPost() {
        return mIsPost;
    }

    public boolean isSign() {
        return mIsSign;
    }


    public boolean isUpload() {
        return mIsUpload;
    }

    /**
     * 云盘需要的设置
     *
     */
    private boolean mIsNeedCloudDiskCookie = false;
    private boolean mIsCloudDiskSpecialEnable = false;
    private boolean mIsCloudDiskJsonEnable = false;

    public void setMultipartDataBuilder(MultipartFormData.Builder builder) {
        mMultipartDataBuilder = builder;
    }

    public void setRealReqId(String realReqId) {
        this.mRealReqId = realReqId;
    }

    public UrlConfig key(String key) {
        mKey = key;
        return this;
    }

    public UrlConfig needCookie() {
        mNeedCookie = true;
        return this;
    }

    public UrlConfig removeCommonParams() {
        mHasCommonParams = false;
        return this;
    }

    public UrlConfig removeHost() {
        mHasHostPrefix = false;
        return this;
    }

    public UrlConfig retry(int retryCount) {
        mRetryCount = retryCount;
        return this;
    }

    /**
     * Passing false also forces POST, and passing true later does not clear mIsPost.
     */
    public UrlConfig setAppendParams(boolean is) {
        mIsAppendParams = is;
        if (!mIsAppendParams) {
            mIsPost = true;
        }
        return this;
    }

    public UrlConfig setCloudDiskJsonEnable(boolean cloudDiskJsonEnable) {
        mIsCloudDiskJsonEnable = cloudDiskJsonEnable;
        return this;
    }

    public UrlConfig setCloudDiskSpecialEnable(boolean cloudDiskSpecialEnable) {
        mIsCloudDiskSpecialEnable = cloudDiskSpecialEnable;
        return this;
    }

    public UrlConfig setCommonParamsInPostBody(boolean isCommonParamsInPostBody) {
        mIsCommonParamsInPostBody = isCommonParamsInPostBody;
        return this;
    }

    public void setExecuted(boolean executed) {
        this.mExecuted = executed;
    }

    public UrlConfig setHttpdnsFirstEnable() {
        mHttpdnsFirstEnable = true;
        return this;
    }

    public UrlConfig setIgnoreBlock() {
        mIgnoreBlock = true;
        return this;
    }

    public UrlConfig setIsNeedCloudDiskCookie(boolean isNeedCloudDiskCookie) {
        mIsNeedCloudDiskCookie = isNeedCloudDiskCookie;
        return this;
    }

    public UrlConfig setMonitor() {
        mIsMonitor = true;
        return this;
    }

    public UrlConfig setMultipartFormData(MultipartFormData data) {
        mMultipartData = data;
        return this;
    }

    public UrlConfig setPb() {
        mIsPb = true;
        return this;
    }

    public UrlConfig setPrefix() {
        mHasPrefix = true;
        return this;
    }

    public UrlConfig setResponseType(Class<? extends IServerResponse> type) {
        mResponseType = type;
        return this;
    }

    public UrlConfig setSign() {
        mIsSign = true;
        return this;
    }

    public UrlConfig setUpload() {
        mIsUpload = true;
        mIsPost = true;
        return this;
    }

    public UrlConfig setUseDalreLorFirst(boolean useDalreLorFirst) {
        mUseDalreLorFirst = useDalreLorFirst;
        return this;
    }

    public boolean isNeedCloudDiskCookie() {
        return mIsNeedCloudDiskCookie;
    }

    public boolean isCloudDiskSpecialEnable() {
        return mIsCloudDiskSpecialEnable;
    }

    public boolean isCloudDiskJsonEnable() {
        return mIsCloudDiskJsonEnable;
    }

    public boolean isUseDalreLorFirst() {
        //如果强制开关标记为true，就是只需要走httpdns的优先，不考虑是否配置ip直连。
        if (sHasUseDalreLorFirst) {
            return false;
        }
        return mUseDalreLorFirst;
    }

    public UrlConfig setUseStreamParsing() {
        mUseStreamParsing = true;
        return this;
    }

    public boolean isUseStreamParsing() {
        return mUseStreamParsing;
    }

    public UrlConfig tag(Object tag) {
        mTag = tag;
        return this;
    }

    public UrlConfig timeout(int timeout) {
        mTimeout = timeout;
        return this;
    }

    public UrlConfig useGet() {
        mIsGet = true;
        return this;
    }

    public UrlConfig useMultipartForm() {
        mIsPost = true;
        mIsMultipartForm = true;
        return this;
    }

    public UrlConfig usePost() {
        mIsPost = true;
        return this;
    }

    /**
     * An empty or null base URL is returned as "", so the URL becomes just the path. The
     * trailing "/" is stripped only when the prefix is on, because the prefix path starts with
     * "/".
     */
    private String getFinalHost() {
        String host;
        host = NetConfig.getBaseUrl();
        if (TextUtils.isEmpty(host)) {
            return "";
        }
        // 域名结尾不允许带"/"
        if (mHasPrefix && host.endsWith("/")) {
            return host.substring(0, host.length() - 1);
        }

        return host;
    }

    /**
     * Without the host prefix the path is used untouched, so setPrefix has no effect on an
     * absolute-URL or removeHost config.
     */
    private String getFinalPath() {
        if (!mHasHostPrefix) {
            return mPath;
        }
        String path =
            mHasPrefix ? appendPrefix(mPath) : mPath;
        return path;
    }

    /**
     * Public and stateless. Example: "/feed/list" and "feed/list" both become "/sdk/feed/list";
     * only one leading slash is dropped.
     */
    public static String appendPrefix(String path) {
        return "/sdk/" + (path.startsWith("/") ? path.substring(1) : path);
    }
}
