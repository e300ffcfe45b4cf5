/*
 * Carries the parameters for opening a web or detail page as a Parcelable. It is made of plain
 * fields with accessors, plus a parcel constructor and writeToParcel that move every field in one
 * fixed order. Callers fill it through setters, or by direct field access from this package. The
 * receiving side rebuilds the parceled form through CREATOR. A second set of getters near the end
 * reads several generic fields under wallpaper names, so one stored value can carry two meanings.
 */
package com.vivo.preview_module.pager.view.webview;

import android.os.Parcel;
import android.os.Parcelable;

import com.vivo.magazine.service_module.ad.parcelable.AdWebviewBean;

public class WebIntentBean implements Parcelable {
    /**
     * The platform uses this static CREATOR to rebuild instances from a Parcel through the
     * protected constructor. newArray returns an array of nulls of the requested size.
     */
    public static final Creator<WebIntentBean> CREATOR = new Creator<WebIntentBean>() {
        @Override public WebIntentBean createFromParcel(Parcel in) {
            return new WebIntentBean(in);
        }

        @Override public WebIntentBean[] newArray(int size) {
            return new WebIntentBean[size];
        }
    };
    /**
     * Fields are package-private, so code in this package can read or write them without the
     * accessors. A new field needs matching lines in both the parcel constructor and
     * writeToParcel; otherwise its value is not carried across a parcel.
     */
    String url;
    String title;
    String referer;
    String deeplink;
    String ext;
    String pkgName;
    /**
     * Separate from pkgName, and each is parceled in its own slot. The wallpaper getters read this
     * one as the image url and pkgName as the request id.
     */
    String packageName;//包名
    String category;//分类名称
    String downloadUrl;//下载路径
    String apkPath;//下载的apk路径
    String shareTitle; // 分享标题
    String shareUrl;//分享链接
    String shareImage;//分享图
    /**
     * The only long field, parceled with writeLong. getStartTime returns this same value.
     */
    long timestamp;
    String sourceTag;
    String source;
    String refererPage; // 来源页
    String pageType; // 页面类型
    int mode;
    int screenMode;
    int errorCode;
    int openMode;
    boolean autoPlay;//是否自动播放

    String clickTrackUrl;//点击上报地址
    String exposureUrl;//曝光上报地址
    int position;
    String originalUrl;
    String iconUrl;//icon地址

    String extra;
    /**
     * Nested Parcelable and may be null. writeParcelable records a null, and readParcelable then
     * returns null.
     */
    AdWebviewBean adBean;
    String adTag;
    int columnIndex;
    /**
     * Also returned by getCpId, so setting either meaning overwrites the other.
     */
    int spanCount;
    int type;

    int retryCount;
    int loadStatus;
    int loadMode;

    // Read by the wallpaper detail page (WallPaperDetailFragment): the page that opened it, the
    // picture's source and the landing page it shares, collects and reports.
    int pageFrom;
    int picSource;
    int sourceFrom;
    int configId;
    int shareFlag;
    int shareType;
    String landingUrl;
    String landingTitle;
    String reportRequestId;
    String sourceUrl;
    String mediaId;
    String adGroupInfo;
    String backText;
    String backPackage;
    String preloadKey;
    String appDownloadInfo;

    /**
     * Leaves every reference null, every number 0 and autoPlay false until setters run. The
     * getters return those defaults unchanged, so callers must handle null strings.
     */
    public WebIntentBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A Parcel stores no field names,
     * so reordering, adding or removing a read on one side only shifts every later value into the
     * wrong field. For example, a string would be read where an int was written.
     */
    protected WebIntentBean(Parcel in) {
        url = in.readString();
        title = in.readString();
        timestamp = in.readLong();
        source = in.readString();
        packageName = in.readString();
        type = in.readInt();
        screenMode = in.readInt();
        referer = in.readString();
        // Passing the AdWebviewBean class loader lets the nested object be unmarshalled where the
        // default loader cannot find that class.
        adBean = in.readParcelable(AdWebviewBean.class.getClassLoader());
        mode = in.readInt();
        shareTitle = in.readString();
        shareUrl = in.readString();
        shareImage = in.readString();
        loadStatus = in.readInt();
        downloadUrl = in.readString();
        errorCode = in.readInt();
        retryCount = in.readInt();
        openMode = in.readInt();
        deeplink = in.readString();
        ext = in.readString();
        extra = in.readString();
        category = in.readString();
        pkgName = in.readString();
        apkPath = in.readString();
        iconUrl = in.readString();
        // Any nonzero byte becomes true, matching the 1 or 0 that writeToParcel stores.
        autoPlay = in.readByte() != 0;
        adTag = in.readString();
        clickTrackUrl = in.readString();
        exposureUrl = in.readString();
        position = in.readInt();
        columnIndex = in.readInt();
        spanCount = in.readInt();
        originalUrl = in.readString();
        pageType = in.readString();
        refererPage = in.readString();
        sourceTag = in.readString();
        loadMode = in.readInt();
        pageFrom = in.readInt();
        picSource = in.readInt();
        sourceFrom = in.readInt();
        configId = in.readInt();
        shareFlag = in.readInt();
        shareType = in.readInt();
        landingUrl = in.readString();
        landingTitle = in.readString();
        reportRequestId = in.readString();
        sourceUrl = in.readString();
        mediaId = in.readString();
        adGroupInfo = in.readString();
        backText = in.readString();
        backPackage = in.readString();
        preloadKey = in.readString();
        appDownloadInfo = in.readString();
    }

    public int getMode() {
        return mode;
    }

    public String getCategory() {
        return category;
    }

    public String getUrl() {
        return url;
    }

    public String getSourceTag() {
        return sourceTag;
    }

    public String getPkgName() {
        return pkgName;
    }

    public int getPosition() {
        return position;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getPageType() {
        return pageType;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getRefererPage() {
        return refererPage;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public AdWebviewBean getAdBean() {
        return adBean;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setOpenMode(int openMode) {
        this.openMode = openMode;
    }

    public void setClickTrackUrl(String clickTrackUrl) {
        this.clickTrackUrl = clickTrackUrl;
    }

    public void setExposureUrl(String exposureUrl) {
        this.exposureUrl = exposureUrl;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    public void setAdTag(String tag) {
        adTag = tag;
    }

    public void setIconUrl(String url) {
        iconUrl = url;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setScreenMode(int screenMode) {
        this.screenMode = screenMode;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    public String getReferer() {
        return referer;
    }

    public void setApkPath(String apkPath) {
        this.apkPath = apkPath;
    }

    public void setColumnIndex(int columnIndex) {
        this.columnIndex = columnIndex;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSource() {
        return source;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * 0 declares that the parceled contents hold no file descriptors.
     */
    @Override public int describeContents() {
        return 0;
    }

    public int getOpenMode() {
        return openMode;
    }

    public void setShareImage(String shareImage) {
        this.shareImage = shareImage;
    }

    public String getClickTrackUrl() {
        return clickTrackUrl;
    }

    public void setLoadStatus(int loadStatus) {
        this.loadStatus = loadStatus;
    }

    public String getExposureUrl() {
        return exposureUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setLoadMode(int loadMode) {
        this.loadMode = loadMode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getScreenMode() {
        return screenMode;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getSpanCount() {
        return spanCount;
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getApkPath() {
        return apkPath;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public int getColumnIndex() {
        return columnIndex;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getType() {
        return type;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public String getShareImage() {
        return shareImage;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public int getLoadStatus() {
        return loadStatus;
    }

    public void setRefererPage(String refererPage) {
        this.refererPage = refererPage;
    }

    public String getTitle() {
        return title;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    /**
     * Writes all fields in the order the parcel constructor reads them. flags is passed on to
     * adBean, so its own writeToParcel sees the same flags.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(title);
        dest.writeLong(timestamp);
        dest.writeString(source);
        dest.writeString(packageName);
        dest.writeInt(type);
        dest.writeInt(screenMode);
        dest.writeString(referer);
        dest.writeParcelable(adBean, flags);
        dest.writeInt(mode);
        dest.writeString(shareTitle);
        dest.writeString(shareUrl);
        dest.writeString(shareImage);
        dest.writeInt(loadStatus);
        dest.writeString(downloadUrl);
        dest.writeInt(errorCode);
        dest.writeInt(retryCount);
        dest.writeInt(openMode);
        dest.writeString(deeplink);
        dest.writeString(ext);
        dest.writeString(extra);
        dest.writeString(category);
        dest.writeString(pkgName);
        dest.writeString(apkPath);
        dest.writeString(iconUrl);
        // The boolean is sent as one byte: 1 for true, 0 for false.
        dest.writeByte(autoPlay ? (byte) 1 : (byte) 0);
        dest.writeString(adTag);
        dest.writeString(clickTrackUrl);
        dest.writeString(exposureUrl);
        dest.writeInt(position);
        dest.writeInt(columnIndex);
        dest.writeInt(spanCount);
        dest.writeString(originalUrl);
        dest.writeString(pageType);
        dest.writeString(refererPage);
        dest.writeString(sourceTag);
        dest.writeInt(loadMode);
        dest.writeInt(pageFrom);
        dest.writeInt(picSource);
        dest.writeInt(sourceFrom);
        dest.writeInt(configId);
        dest.writeInt(shareFlag);
        dest.writeInt(shareType);
        dest.writeString(landingUrl);
        dest.writeString(landingTitle);
        dest.writeString(reportRequestId);
        dest.writeString(sourceUrl);
        dest.writeString(mediaId);
        dest.writeString(adGroupInfo);
        dest.writeString(backText);
        dest.writeString(backPackage);
        dest.writeString(preloadKey);
        dest.writeString(appDownloadInfo);
    }

    public void setAdBean(AdWebviewBean bean) {
        this.adBean = bean;
    }

    public int getLoadMode() {
        return loadMode;
    }

    /**
     * The trailing fields have getters but no setters here. Their values come from direct field
     * assignment in this package or from the parcel constructor.
     */
    public int getPicSource() {
        return picSource;
    }

    public int getShareFlag() {
        return shareFlag;
    }

    public String getBackText() {
        return backText;
    }

    public String getBackPackage() {
        return backPackage;
    }

    public String getPreloadKey() {
        return preloadKey;
    }

    public String getAppDownloadInfo() {
        return appDownloadInfo;
    }

    // The launchers (WebLauncher.createWebBean, WebLauncher2.toIntentBean) write the wallpaper's
    // values into the generic fields: the image id as title, the algorithm id as source, the
    // static-click url as pageType, the request id as pkgName, the description as shareUrl, the
    // group id as shareImage, the cp id as spanCount, the image url as packageName and the creation
    // time as timestamp. The detail page reads them by these names.
    public String getImgId() {
        // Because the aliases share storage with the generic fields, setTitle on a wallpaper bean
        // also replaces the image id, and the same holds for each pair listed above.
        return title;
    }

    public String getAlgoId() {
        return source;
    }

    public String getStaticClick() {
        return pageType;
    }

    public String getRequestId() {
        return pkgName;
    }

    /**
     * Unlike the aliases around it, the link is simply the page url, the same value getUrl
     * returns.
     */
    public String getLinkUrl() {
        return url;
    }

    public String getDescription() {
        return shareUrl;
    }

    public String getGroupId() {
        return shareImage;
    }

    public int getCpId() {
        // An int, so a cp id that was never set reads back as 0, not null.
        return spanCount;
    }

    public String getImageUrl() {
        return packageName;
    }

    public int getShareType() {
        // A field of its own with its own parcel slot, not an alias of a generic field.
        return shareType;
    }

    public long getStartTime() {
        // Returns the same value as getTimestamp; setTimestamp changes both.
        return timestamp;
    }
}
