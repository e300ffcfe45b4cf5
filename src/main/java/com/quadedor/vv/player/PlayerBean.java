/*
 * Holds one video's playback data as a mutable model that can be passed in a Parcel, and that the
 * play engine reads through IPlayModel and PlayerTypeProvider. Callers fill its public fields from
 * server data. The engine then asks it for cache keys, cacheability, buffer and cache rates, and
 * whether its URL is still valid. When alternative renditions are present in playInfos,
 * selectPlayInfo runs once per instance: it drops renditions larger than the screen, then picks
 * one by estimated network speed, and replacePlayInfo copies the chosen rendition into the bean's
 * own fields. A PCDN resource request is sent at most once per instance, from canCache, checkValid
 * or selectPlayInfo, whichever first finds a usable address.
 */
package com.quadedor.vv.player;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.NetworkUtils2;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.UriUtils;
import com.quadedor.vv.player.model.OnlineVideoRetryModel;
import com.quadedor.vv.player.search.RealPlayerSearchManager;
import com.quadedor.vv.report.thirdparty.bean.PlayReportExtraBean;
import com.vivo.playengine.engine.PlayerType;
import com.vivo.playengine.engine.provider.PlayerTypeProvider;
import com.vivo.playengine.engine.util.VivoVideoEngineUtils;
import com.vivo.playengine.model.IPlayModel;
import com.vivo.playengine.model.PlayContext;
import com.vivo.playengine.preload.CacheSlidingWindow;
import com.vivo.playersdk.xyvodsdk.PCdnSdkManager;
import com.vivo.popcorn.cache.DownloadCacheCenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

@Keep
public class PlayerBean implements Parcelable, PlayerTypeProvider, IPlayModel, Cloneable {

    private static final String TAG = "PlayerBean";

    private static final String STR_MOOV = "2";
    private static final String END_M3U8 = ".m3u8";
    /**
     * Rebuilds a bean through the Parcel constructor, which must read fields in exactly the order
     * writeToParcel writes them.
     */
    public static final Parcelable.Creator<PlayerBean> CREATOR = new Parcelable.Creator<PlayerBean>() {
        @Override public PlayerBean createFromParcel(Parcel in) {
            return new PlayerBean(in);
        }

        @Override public PlayerBean[] newArray(int size) {
            return new PlayerBean[size];
        }
    };
    /**
     * Category code; isAdsType treats the values 3, 6, 9 and 57 as ads.
     */
    public int type;
    public int videoType;
    public String title;
    public String nickName;
    public String videoId;
    public String adVideoId;
    public int biddingAd;

    //视频唯一键，用于区分多清晰度相同的视频
    public String videoUniqueKey;

    public String partnerVideoId;
    public int volumeType;
    // 播放地址
    public Uri videoUri;
    public Uri coverUri;
    public int coverWidth = 0;
    public int coverHeight = 0;
    public int currentPosition;
    public int retryCount = 0;
    /**
     * Absolute expiry of videoUri in epoch milliseconds, set by replacePlayInfo as now plus the
     * rendition's expiry seconds times 1000.
     */
    public long urlAvailableTime;
    public double size;
    public int replayCnt;
    public String recordMark;
    public boolean isShowRecordMark;
    public boolean isLocalVideo;
    public boolean isFirstPlay = true;
    public boolean isFirstVideoPlay;
    public boolean isFirstReq;
    public boolean isSearchResult;
    public int sceneType;
    public String traceId;
    public String uploaderId;
    public String uploaderSource;
    public String channelId;
    public String ugcReqId;
    public String mRequestTime;
    public int positionInData;
    public int videoWidth;
    public int videoHeight;
    public int videoTime;
    // 码率
    public float bitrate;
    public int fps;
    public String videoDetailId;
    /**
     * -1 means unknown. replacePlayInfo sets it to 0 for an ORIGINAL rendition and to 1 for a
     * TRANSCODING one.
     */
    public int videoIsTransCoding = -1;
    public String definition;
    // codec
    public String codec;
    public int isDpVideo;
    public boolean fw;
    public String meanVolume;
    public String maxVolume;
    public String moov;
    /**
     * Returned by canCache as the final answer once the URI and format checks pass; setUseProxy
     * writes it.
     */
    public boolean useCache = true;
    public int ugcPlayPosition;
    public String ugcSearchId;
    /**
     * Duration in seconds; durationMs multiplies it by 1000.
     */
    public int totalDuration;
    public String ksReqId;
    public String ksTag;
    public String mVideoSource;
    public boolean isAutoPlayNext = false;
    public String aggregationId;
    public boolean isAggregationCard = false; //原生广告聚合卡标记
    public boolean isThreeSegmentVideo; // 三段式视频
    public boolean isImageSet = false;
    public int imageSetMusicBegin;
    public boolean imageSetAdMusicOff = false;
    public boolean isUgcNativeAd;
    public int pageFrom;
    public String className;
    public String categoryId;
    public int videoSource;
    public String hostSource;

    public String commentUrl;
    public int commentNum;

    public String actionSrc;
    public String browserScene;
    public String browserType;
    public int cardPosition;
    public String channelName;
    public String backup;
    public String videoBuriedPointUrl;
    public Integer videoReqFrom;
    public String appId;
    public String videoAppId;
    public String openudid;
    public String browserPlayUrlReqString;
    public String localProxyUrl;
    public String videoFormat;
    public String videoExt;
    // 是否是图片广告
    public boolean isImageAd;

    public String hostEntrance;
    public boolean isShowedSmall;
    public String urlType;
    /**
     * Alternative renditions of the same video. filterPlayInfoByResolution removes entries from
     * this list in place, and it is not written to the Parcel.
     */
    public List<PlayInfo> playInfos;
    /**
     * Set only when speed-based selection actually switched rendition; useMultiBitrate reports
     * whether it is non-null.
     */
    public PlayInfo mLastSelectedPlayInfo;
    /**
     * Non-zero once selectPlayInfo has run. It is parceled, so a copy rebuilt from a Parcel will
     * not select again.
     */
    public long lastSelectedTime;
    public boolean isHotRank;

    public boolean mHasBitrate;
    public boolean mHasLowerBitrate;
    public boolean mUseBitrate;
    public boolean mUseLowerBitrate;
    /**
     * Recorded as "candidateCount_position"; position 0 means the rendition was chosen because it
     * was already cached.
     */
    public String mSelectedIndex;
    /** 选择码率时使用的平均码率 */
    public float mSpeed;

    /**
     * Epoch-millisecond deadline for the server-supplied buffer and cache parameters; 0 or less
     * means none were given.
     */
    public long playParamsTimeout;
    public boolean usePcdnByServer;
    /**
     * Per-instance latch so the PCDN request is sent once. clone copies its current value, and the
     * Parcel does not carry it.
     */
    private boolean mRequestPcdn = false;
    public boolean isUploaderTopNotExpand;

    public float wifiBufferRate;
    public float notWifiBufferRate;

    public float wifiCacheRate;
    public float notWifiCacheRate;

    public int wifiCacheCount;
    public int notWifiCacheCount;

    /**
     * These three are not written to the Parcel, so a rebuilt bean starts with no extra bean, the
     * default player type and the default module.
     */
    private transient PlayReportExtraBean mExtraBean;
    private transient PlayerType mPlayerType;
    private transient String mPlayerModule;

    public String videoFrom;
    public String anchorId;
    public String realReqId;
    public int refreshCnt;
    public String tag;
    public String src;
    public boolean mIsTransformAd;

    /**
     * Returns 0 while the server parameters are unset or expired; otherwise it picks the Wi-Fi or
     * non-Wi-Fi value by the current connection. Example: with playParamsTimeout = 0 the result is
     * always 0.
     */
    @Override public float bufferRate() {
        if (isValidPlayParams()) {
            return 0f;
        }
        return NetworkUtils2.isWifiConnected() ? wifiBufferRate : notWifiBufferRate;
    }

    @Override public int cacheCount() {
        if (isValidPlayParams()) {
            return 0;
        }
        return NetworkUtils2.isWifiConnected() ? wifiCacheCount : notWifiCacheCount;
    }

    @Override public float cacheRate() {
        if (isValidPlayParams()) {
            return 0f;
        }
        return NetworkUtils2.isWifiConnected() ? wifiCacheRate : notWifiCacheRate;
    }

    @Override public String getShareUrl() {
        return localProxyUrl;
    }

    public PlayerBean() {

    }

    /**
     * Field order here mirrors writeToParcel one for one. Adding a field means adding it at the
     * same position in both methods, or every later field is read shifted.
     */
    protected PlayerBean(Parcel in) {
        type = in.readInt();
        videoType = in.readInt();
        title = in.readString();
        nickName = in.readString();
        videoId = in.readString();
        adVideoId = in.readString();
        biddingAd = in.readInt();
        videoUniqueKey = in.readString();
        partnerVideoId = in.readString();
        volumeType = in.readInt();
        videoUri = in.readParcelable(Uri.class.getClassLoader());
        coverUri = in.readParcelable(Uri.class.getClassLoader());
        coverWidth = in.readInt();
        coverHeight = in.readInt();
        currentPosition = in.readInt();
        retryCount = in.readInt();
        urlAvailableTime = in.readLong();
        size = in.readDouble();
        replayCnt = in.readInt();
        recordMark = in.readString();
        isShowRecordMark = in.readByte() != 0;
        isLocalVideo = in.readByte() != 0;
        isFirstPlay = in.readByte() != 0;
        sceneType = in.readInt();
        traceId = in.readString();
        uploaderId = in.readString();
        uploaderSource = in.readString();
        channelId = in.readString();
        ugcReqId = in.readString();
        mRequestTime = in.readString();
        positionInData = in.readInt();
        videoWidth = in.readInt();
        videoHeight = in.readInt();
        videoTime = in.readInt();
        bitrate = in.readFloat();
        fps = in.readInt();
        videoDetailId = in.readString();
        videoIsTransCoding = in.readInt();
        definition = in.readString();
        codec = in.readString();
        isDpVideo = in.readInt();
        fw = in.readByte() != 0;
        meanVolume = in.readString();
        maxVolume = in.readString();
        moov = in.readString();
        useCache = in.readByte() != 0;
        ugcPlayPosition = in.readInt();
        ugcSearchId = in.readString();
        totalDuration = in.readInt();
        ksReqId = in.readString();
        ksTag = in.readString();
        mVideoSource = in.readString();
        isAutoPlayNext = in.readByte() != 0;
        aggregationId = in.readString();
        isAggregationCard = in.readByte() != 0;
        isThreeSegmentVideo = in.readByte() != 0;
        isImageSet = in.readByte() != 0;
        imageSetMusicBegin = in.readInt();
        imageSetAdMusicOff = in.readByte() != 0;
        className = in.readString();
        categoryId = in.readString();
        videoSource = in.readInt();
        hostSource = in.readString();
        commentUrl = in.readString();
        commentNum = in.readInt();
        actionSrc = in.readString();
        browserScene = in.readString();
        browserType = in.readString();
        cardPosition = in.readInt();
        channelName = in.readString();
        backup = in.readString();
        videoBuriedPointUrl = in.readString();
        // A leading presence byte lets the nullable Integer round-trip: 0 restores null, and
        // otherwise the int follows.
        if (in.readByte() == 0) {
            videoReqFrom = null;
        } else {
            videoReqFrom = in.readInt();
        }
        appId = in.readString();
        videoAppId = in.readString();
        openudid = in.readString();
        browserPlayUrlReqString = in.readString();
        localProxyUrl = in.readString();
        videoFormat = in.readString();
        isImageAd = in.readByte() != 0;
        hostEntrance = in.readString();
        isShowedSmall = in.readByte() != 0;
        urlType = in.readString();
        lastSelectedTime = in.readLong();
        isHotRank = in.readByte() != 0;
        mHasBitrate = in.readByte() != 0;
        mHasLowerBitrate = in.readByte() != 0;
        mUseBitrate = in.readByte() != 0;
        mUseLowerBitrate = in.readByte() != 0;
        mSelectedIndex = in.readString();
        mSpeed = in.readFloat();
        videoFrom = in.readString();
        anchorId = in.readString();
        realReqId = in.readString();
        refreshCnt = in.readInt();
        tag = in.readString();
        src = in.readString();
        isUploaderTopNotExpand = in.readByte() != 0;
    }

    /**
     * Only the fields listed here survive parceling; fields such as playInfos, videoExt,
     * isFirstVideoPlay and mRequestPcdn come back at their defaults.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(videoType);
        dest.writeString(title);
        dest.writeString(nickName);
        dest.writeString(videoId);
        dest.writeString(adVideoId);
        dest.writeInt(biddingAd);
        dest.writeString(videoUniqueKey);
        dest.writeString(partnerVideoId);
        dest.writeInt(volumeType);
        dest.writeParcelable(videoUri, flags);
        dest.writeParcelable(coverUri, flags);
        dest.writeInt(coverWidth);
        dest.writeInt(coverHeight);
        dest.writeInt(currentPosition);
        dest.writeInt(retryCount);
        dest.writeLong(urlAvailableTime);
        dest.writeDouble(size);
        dest.writeInt(replayCnt);
        dest.writeString(recordMark);
        dest.writeByte((byte) (isShowRecordMark ? 1 : 0));
        dest.writeByte((byte) (isLocalVideo ? 1 : 0));
        dest.writeByte((byte) (isFirstPlay ? 1 : 0));
        dest.writeInt(sceneType);
        dest.writeString(traceId);
        dest.writeString(uploaderId);
        dest.writeString(uploaderSource);
        dest.writeString(channelId);
        dest.writeString(ugcReqId);
        dest.writeString(mRequestTime);
        dest.writeInt(positionInData);
        dest.writeInt(videoWidth);
        dest.writeInt(videoHeight);
        dest.writeInt(videoTime);
        dest.writeFloat(bitrate);
        dest.writeInt(fps);
        dest.writeString(videoDetailId);
        dest.writeInt(videoIsTransCoding);
        dest.writeString(definition);
        dest.writeString(codec);
        dest.writeInt(isDpVideo);
        dest.writeByte((byte) (fw ? 1 : 0));
        dest.writeString(meanVolume);
        dest.writeString(maxVolume);
        dest.writeString(moov);
        dest.writeByte((byte) (useCache ? 1 : 0));
        dest.writeInt(ugcPlayPosition);
        dest.writeString(ugcSearchId);
        dest.writeInt(totalDuration);
        dest.writeString(ksReqId);
        dest.writeString(ksTag);
        dest.writeString(mVideoSource);
        dest.writeByte((byte) (isAutoPlayNext ? 1 : 0));
        dest.writeString(aggregationId);
        dest.writeByte((byte) (isAggregationCard ? 1 : 0));
        dest.writeByte((byte) (isThreeSegmentVideo ? 1 : 0));
        dest.writeByte((byte) (isImageSet ? 1 : 0));
        dest.writeInt(imageSetMusicBegin);
        dest.writeByte((byte) (imageSetAdMusicOff ? 1 : 0));
        dest.writeString(className);
        dest.writeString(categoryId);
        dest.writeInt(videoSource);
        dest.writeString(hostSource);
        dest.writeString(commentUrl);
        dest.writeInt(commentNum);
        dest.writeString(actionSrc);
        dest.writeString(browserScene);
        dest.writeString(browserType);
        dest.writeInt(cardPosition);
        dest.writeString(channelName);
        dest.writeString(backup);
        dest.writeString(videoBuriedPointUrl);
        if (videoReqFrom == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(videoReqFrom);
        }
        dest.writeString(appId);
        dest.writeString(videoAppId);
        dest.writeString(openudid);
        dest.writeString(browserPlayUrlReqString);
        dest.writeString(localProxyUrl);
        dest.writeString(videoFormat);
        dest.writeByte((byte) (isImageAd ? 1 : 0));
        dest.writeString(hostEntrance);
        dest.writeByte((byte) (isShowedSmall ? 1 : 0));
        dest.writeString(urlType);
        dest.writeLong(lastSelectedTime);
        dest.writeByte((byte) (isHotRank ? 1 : 0));
        dest.writeByte((byte) (mHasBitrate ? 1 : 0));
        dest.writeByte((byte) (mHasLowerBitrate ? 1 : 0));
        dest.writeByte((byte) (mUseBitrate ? 1 : 0));
        dest.writeByte((byte) (mUseLowerBitrate ? 1 : 0));
        dest.writeString(mSelectedIndex);
        dest.writeFloat(mSpeed);
        dest.writeString(videoFrom);
        dest.writeString(anchorId);
        dest.writeString(realReqId);
        dest.writeInt(refreshCnt);
        dest.writeString(tag);
        dest.writeString(src);
        dest.writeByte((byte) (isUploaderTopNotExpand ? 1 : 0));
    }

    @Override public int describeContents() {
        return 0;
    }

    /**
     * The hex suffix comes from hashCode, so beans that are equal under equals print the same
     * suffix.
     */
    @Override public String toString() {
        return "PlayerBean{"
            + "type="
            + type
            + ", videoType="
            + videoType
            + ", title='"
            + title
            + '\''
            + ", videoId='"
            + videoId
            + '\''
            + ", videoUri="
            + videoUri
            + '\''
            + ", videoUniqueKey="
            + videoUniqueKey
            + '\''
            + ", urlType="
            + urlType
            + '\''
            + ", bitrate:"
            + bitrate
            + ", isDpVideo:"
            + isDpVideo
            + '}'
            + "@0x"
            + Integer.toHexString(hashCode());
    }

    // 未设置或已过期时返回 true，此时不使用服务端下发的缓存参数
    private boolean isValidPlayParams() {
        // Example: with a deadline of 1,000 and the clock at 1,500, this returns true and the rate
        // and count getters fall back to 0.
        return playParamsTimeout <= 0 || System.currentTimeMillis() >= playParamsTimeout;
    }

    public int getFrom() {
        // Returns -1 when no report bean is attached.
        if (getExtraBean() != null) {
            return getExtraBean().from;
        }
        return -1;
    }

    public void setFirstPlay(boolean isFirstPlay) {
        this.isFirstPlay = isFirstPlay;
    }

    public boolean isFirstPlay() {
        return isFirstPlay;
    }

    public int getReplayCnt() {
        return replayCnt;
    }

    public boolean isAdsType() {
        return type == 3
                || type == 9
                || type == 6
                || type == 57;
    }

    /**
     * Lazily defaults to the united player and caches it, so a later setPlayerTypeProvider call
     * still overrides it.
     */
    @Override public PlayerType getPlayerType() {
        if (mPlayerType != null) {
            return mPlayerType;
        }
        mPlayerType = PlayerType.UNITED_PLAYER;
        return mPlayerType;
    }

    /**
     * A null provider is ignored, which keeps any type and module already set.
     */
    public void setPlayerTypeProvider(PlayerTypeProvider provider) {
        if (provider == null) {
            return;
        }
        mPlayerType = provider.getPlayerType();
        mPlayerModule = provider.module();
    }

    @Override
    public boolean canCache() {
        // Called first for its side effect, so a PCDN request may go out even when the answer
        // below is false.
        requestPcdn("canCache");
        // 流媒体地址 或者非http协议 不缓存
        if (videoUri != null && !videoUri.toString().startsWith("http")) {
            return false;
        }
        // Beans without a videoId, or that m3u8 flags, are never cached, whatever useCache holds.
        if (TextUtils.isEmpty(videoId) || m3u8()) {
            return false;
        }

        return useCache;
    }

    /**
     * The callback runs synchronously when the URL is still available. Otherwise it runs later
     * from the observer, and only if a non-null bean arrives.
     */
    @Override public void checkValid(CacheSlidingWindow.Callback<CacheSlidingWindow.CacheResource> callback) {
        // 地址仍有效，不需要检查
        if (OnlineVideoRetryModel.isUrlAvailable(this)) {
            callback.callback(this);
            return;
        }
        // 连接服务器返回数据
        OnlineVideoRetryModel.observeValidVideoUrl(TAG, this, new OnlineVideoRetryModel.PreConnectObserver() {
            // Passes this bean, not the delivered one, to the callback, after first trying the
            // PCDN request now that a URL may exist.
            @Override public void preConnect(PlayerBean bean) {
                super.preConnect(bean);
                requestPcdn("checkValid");
                if (bean != null) {
                    callback.callback(PlayerBean.this);
                }
            }

            // Observer updates are expected to carry a PlayerBean; the cast routes them into
            // preConnect.
            @Override public void onChanged(Object o) {
                preConnect((PlayerBean) o);
            }
        });
    }

    /**
     * Returns an empty string rather than null when there is no URI, so requestPcdn can treat "no
     * address" with an emptiness check.
     */
    @Override public String address() {
        if (videoUri != null) {
            return videoUri.toString();
        }

        return "";
    }

    public String getPlayUrl() {
        if (videoUri == null) {
            return null;
        }
        return videoUri.toString();
    }

    @Override public PlayContext ctx() {
        return PlayContext.getCtxByModule(module());
    }

    @Override public boolean isImage() {
        return isImageSet;
    }

    /**
     * Any bean without a videoId is reported as live.
     */
    @Override public boolean isLive() {
        return TextUtils.isEmpty(videoId);
    }

    /**
     * When a stored position exists and a shared player is present, the shared player's live
     * position wins over the stored value.
     */
    @Override public int getCurrentPosition() {
        if (currentPosition > 0 && RealPlayerSearchManager.getInstance().hasPlayer()) {
            VideoLog.debug(TAG, "share_player user last position");
            return RealPlayerSearchManager.getInstance().player.getCurrentPosition();
        }
        return currentPosition;
    }

    @Override public String cacheKey() {
        return playVideoUniqId();
    }

    @Override public String browserReqString() {
        return browserPlayUrlReqString;
    }

    /**
     * The long literal makes the multiplication 64-bit. Example: 90 seconds gives 90,000 ms.
     */
    @Override public long durationMs() {
        return totalDuration * 1000L;
    }

    /**
     * Prefers the per-rendition key so renditions of one video get distinct cache entries, and
     * falls back to videoId. replacePlayInfo changes this value.
     */
    @Override public String playVideoUniqId() {
        String md5Key = videoId;
        if (!TextUtils.isEmpty(videoUniqueKey)) {
            md5Key = videoUniqueKey;
        }
        return md5Key;
    }

    /**
     * Image ads report no uuid.
     */
    @Override public String uuid() {
        return isImageAd ? null : videoId;
    }

    @Override
    public boolean isUsePcdn() {
        return usePcdnByServer;
    }

    @Override public int getImagePosition() {
        return imageSetMusicBegin;
    }

    public PlayReportExtraBean getExtraBean() {
        return mExtraBean;
    }

    public void setExtraBean(PlayReportExtraBean extraBean) {
        this.mExtraBean = extraBean;
    }

    /**
     * Mirrors the count into the attached report bean so both stay in step.
     */
    public void setReplayCnt(int replayCnt) {
        this.replayCnt = replayCnt;
        if (mExtraBean != null) {
            mExtraBean.replayCnt = replayCnt;
        }
    }

    /**
     * playInfo and its urlType must be non-null, since equals is called on urlType. Example: with
     * urlExpireSeconds = 3,600 the URL is treated as valid until now plus 3,600,000 ms. Only the
     * first entry of urls is used.
     */
    public void replacePlayInfo(PlayInfo playInfo) {
        videoUniqueKey = playInfo.uniqueKey;
        videoWidth = playInfo.width;
        videoHeight = playInfo.height;
        urlAvailableTime = playInfo.urlExpireSeconds * 1000 + System.currentTimeMillis();
        String url = null;
        if (playInfo.urls != null && playInfo.urls.size() > 0) {
            url = (String)playInfo.urls.get(0);
        }
        videoUri = UriUtils.parse(url);
        bitrate = playInfo.bitrate;
        urlType = playInfo.urlType;
        codec = playInfo.codec;
        videoDetailId = playInfo.uniqueKey;

        videoIsTransCoding = -1;
        if (urlType.equals("ORIGINAL")) {
            videoIsTransCoding = 0;
        } else if (urlType.equals("TRANSCODING")) {
            videoIsTransCoding = 1;
        }
        definition= playInfo.definition;
    }

    /**
     * Chooses among valid h265 renditions by the engine's throughput estimate, and updates
     * mHasBitrate, mHasLowerBitrate, mSpeed, mUseBitrate, mSelectedIndex and mUseLowerBitrate as
     * it goes. Returns null when there is no play context, multi-bitrate is disabled, speed is not
     * positive, or no h265 candidate exists.
     */
    public PlayInfo selectPlayInfoBySpeed() {
        PlayerType ctx = getPlayerType();
        PlayContext playCtx = ctx();
        if (playCtx == null) {
            VideoLog.debug(TAG, "play ctx is null, type: " + ctx);
            return null;
        }
        if (!playCtx.isEnalbeMultiBitrate()) {
            return null;
        }
        // The estimate's fps field is read as KB/s and multiplied by 8 to compare against
        // rendition bitrates in kbps. Example: 500 KB/s becomes 4,000 kbps.
        float kbSpeed = VivoVideoEngineUtils.getBitrateEstimate(playCtx, 5).fps;
        /** 单位 KB/s → kbps  */
        float speed = kbSpeed * 8;
        VideoLog.debug(TAG, "selectPlayInfoBySpeed videoId:" + videoId + ",videoUniqueKey:" + videoUniqueKey
                + ",bitrate:" + bitrate + " kbps" + ",speed:" + kbSpeed + "KB/s");
        // Traffic saving forces a 1 kbps budget, so in practice the lowest-bitrate fallback below
        // decides.
        if (TrafficSaveManager.getInstance().isTrafficSaveActive()) {
            speed = 1.0F;
        }
        mSpeed = speed;
        if (mSpeed <= 0) {
            return null;
        }
        if (playInfos == null || playInfos.size() == 0) {
            return null;
        }
        List<PlayInfo> candidates = new ArrayList<>(playInfos.size());
        int index = 0;
        boolean hasLowerBitrate = false;
        boolean hasBitrate = false;
        for (PlayInfo p : playInfos) {
            if (checkInvalid(p)) {
                continue;
            }
            // Only h265 renditions become candidates. hasLowerBitrate is set from every valid
            // rendition, whatever its codec.
            if ("h265".equalsIgnoreCase(p.codec)) {
                candidates.add(p);
                hasBitrate = true;
            }
            if (p.bitrate < bitrate) {
                hasLowerBitrate = true;
            }
        }
        mHasLowerBitrate = hasLowerBitrate;
        mHasBitrate = hasBitrate;
        if (!hasBitrate) {
            return null;
        }
        VideoLog.debug(TAG, "now avg bitrate:" + speed);
        // Sorting by sortKey descending puts the highest bitrate first. Example: 6,000, 3,000 and
        // 1,500 kbps with a 4,000 kbps budget picks 3,000 at position 2, giving "3_2".
        Collections.sort(candidates, (a, b) ->
                Float.valueOf(b.sortKey()).compareTo(a.sortKey()));
        int totalCount = candidates.size();
        int selectPos = 0;
        PlayInfo avgSpeed = null;
        for (PlayInfo p : candidates) {
            ++index;
            if (checkInvalid(p)) {
                continue;
            }
            // 已有缓存时直接选用，位置记为 0
            if (VivoVideoEngineUtils.getCacheSize(playCtx.getVideoProxyCacheManager(), p.uniqueKey) > 0) {
                VideoLog.debug(TAG, "select by cache");
                avgSpeed = p;
                break;
            }
            if (p.bitrate <= speed) {
                VideoLog.debug(TAG, "select bitrate less than avgBitrate, bitrate:" + p.bitrate
                        + ", avgBitrate:" + speed + ",content id:" + videoId);
                avgSpeed = p;
                selectPos = index;
                break;
            }
        }
        // If nothing fits the budget, the lowest-bitrate candidate is used, but only when it is
        // below the current non-zero bitrate. selectPos then equals the candidate count.
        if (avgSpeed == null) {
            PlayInfo p = candidates.get(candidates.size() - 1);
            if (!checkInvalid(p)) {
                if (bitrate != 0 && p.bitrate < bitrate) {
                    VideoLog.debug(TAG, "select min bitrate, content id:" + videoId);
                    avgSpeed = p;
                    selectPos = index;
                }
            }
        }
        if (avgSpeed != null) {
            mUseBitrate = true;
            mSelectedIndex = totalCount + "_" + selectPos;
            // Selecting the rendition already in use changes no fields and leaves
            // mLastSelectedPlayInfo unset, so useMultiBitrate stays false.
            if (!TextUtils.equals(avgSpeed.uniqueKey, videoUniqueKey)) {
                if (bitrate > 0 && avgSpeed.bitrate < bitrate) {
                    mUseLowerBitrate = true;
                }
                replacePlayInfo(avgSpeed);
                mLastSelectedPlayInfo = avgSpeed;
                VideoLog.debug(TAG, "selected videoId:" + videoId + ",videoUniqueKey:" + videoUniqueKey + ",bitrate:" + bitrate);
                return avgSpeed;
            }
        }
        return avgSpeed;
    }

    /**
     * A rendition missing bitrate, either dimension, key or codec is unusable for both filtering
     * and selection.
     */
    public static boolean checkInvalid(PlayInfo p) {
        return p.bitrate == 0 || p.width == 0 || p.height == 0
                || TextUtils.isEmpty(p.uniqueKey) || TextUtils.isEmpty(p.codec);
    }

    /**
     * 优化大屏视频先小再大的问题，根据待适配的播放清晰度进行过滤
     */
    public void filterPlayInfoByResolution() {
        // Compares short sides, so orientation does not matter. Example: on a 1080×2400 screen, a
        // 1440×2560 rendition (short side 1440) is removed. A current 1440×2560 video is then
        // replaced by the top remaining rendition.
        if (videoWidth == 0 || videoHeight == 0
                || (playInfos == null || playInfos.size() == 0)) {
            return;
        }
        int screenWidth = ResourceUtils.getScreenWidth();
        int screenHeight = ResourceUtils.getScreenHeight();
        int screenLen = screenWidth > screenHeight ? screenHeight : screenWidth;
        if (screenLen <= 0) {
            return;
        }
        List<PlayInfo> deleteList = new ArrayList<>(playInfos.size());
        for (PlayInfo candidate : playInfos) {
            if (checkInvalid(candidate)) {
                deleteList.add(candidate);
                continue;
            }
            int candidateLen = candidate.width > candidate.height ? candidate.height : candidate.width;
            if (candidateLen > screenLen) {
                deleteList.add(candidate);
            }
        }
        // Removal mutates the shared playInfos list, so selectPlayInfoBySpeed later sees only the
        // survivors.
        playInfos.removeAll(deleteList);
        if (playInfos.size() == 0) {
            return;
        }
        int videoLen = videoWidth > videoHeight ? videoHeight : videoWidth;
        if (videoLen <= screenLen) {
            return;
        }
        // The top entry is the h265 rendition with the highest bitrate if one exists, since
        // sortKey ranks h265 above other codecs.
        Collections.sort(playInfos, (a, b) ->
                Float.valueOf(b.sortKey()).compareTo(a.sortKey()));
        PlayInfo replaceInfo = playInfos.get(0);
        VideoLog.debug(TAG, "select by resolution, origin width:" + videoWidth + ", height:" + videoHeight
            + ", now width:" + replaceInfo.width + ", height:" + replaceInfo.height);
        replacePlayInfo(replaceInfo);
    }

    @Override
    public String meanVolume() {
        return meanVolume;
    }
    @Override
    public String maxVolume() {
        return maxVolume;
    }

    /**
     * Equality and hashCode use the same four fields, so beans differing only in position, size or
     * counters compare equal.
     */
    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PlayerBean that = (PlayerBean) o;
        return Objects.equals(title, that.title)
            && Objects.equals(videoId, that.videoId)
            && Objects.equals(videoUri, that.videoUri)
            && Objects.equals(coverUri, that.coverUri)
        ;
    }

    @Override public int hashCode() {
        return Objects.hash(title, videoId, videoUri, coverUri);
    }

    /**
     * Object.clone copies fields shallowly, so the clone shares playInfos, the URIs and the extra
     * bean. It returns null if cloning throws.
     */
    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            VideoLog.printStackTrace(e);
        }
        return o;
    }

    /**
     * Treats a bean as HLS when videoFormat is exactly "m3u8" or when the URI text contains
     * ".m3u8" anywhere.
     */
    private boolean m3u8() {
        if (!TextUtils.isEmpty(videoFormat) && "m3u8".equals(videoFormat)) {
            return true;
        }

        if (videoUri != null && videoUri.toString().contains(".m3u8")) {
            return true;
        }

        return false;
    }

    @Override
    public boolean useMultiBitrate() {
        return mLastSelectedPlayInfo != null;
    }

    /**
     * Sends the request only when an address exists, no request was sent yet, PCDN is enabled for
     * the default module key, and the server allowed PCDN. The latch is set only after a send.
     */
    private void requestPcdn(String flag) {
        if (TextUtils.isEmpty(address())) {
            return;
        }
        if (mRequestPcdn) {
            return;
        }
        if (!PCdnSdkManager.getInstance().isUsePCdn("com.kaixinkan.ugc.video")) {
            return;
        }
        if (!isUsePcdn()) {
            return;
        }
        DownloadCacheCenter.sendPcdnResource("com.kaixinkan.ugc.video", playVideoUniqId(), address());
        mRequestPcdn = true;
    }

    /**
     * Runs once per bean. Filtering must precede speed selection so oversize renditions are never
     * chosen, and PCDN is requested last so it uses the final URI.
     */
    public void selectPlayInfo() {
        if (lastSelectedTime != 0) {
            return;
        }
        lastSelectedTime = System.currentTimeMillis();
        filterPlayInfoByResolution();
        selectPlayInfoBySpeed();
        requestPcdn("selectPlayInfoBySpeed");
    }

    @Override public void setUseProxy(boolean useProxy) {
        this.useCache = useProxy;
    }

    /**
     * Falls back to a fixed default module when no provider supplied one.
     */
    @Override public String module() {
        // 默认返回ugc播放器
        if (!TextUtils.isEmpty(mPlayerModule)) {
            return mPlayerModule;
        }
        return "com.kaixinkan.ugc.video";
    }

    public static final class PlayInfo {
        // 唯一标识
        public String uniqueKey;
        // 分辨率 - 宽
        public int width;
        // 分辨率 - 高
        public int height;
        // 码率kbps
        public float bitrate;
        // 文件大小
        public double fileSize;
        // urls
        public List urls;
        // url有效时长
        public long urlExpireSeconds;
        // 视频级别
        public int level;
        // 清晰度标签
        public String definition;
        // 编码格式
        public String codec;
        public String cdnHost;
        public String extraInfo;
        // 视频来源例如TRANSCODING
        public String urlType;

        /**
         * Adds 1,000,000 for h265 so that, for bitrates below that, any h265 rendition outranks
         * any other. Example: h265 at 2,000 kbps scores 1,002,000, while another codec at 3,000
         * kbps scores 3,000. A non-positive bitrate counts as 0.
         */
        public final float sortKey() {
            return ("h265".equalsIgnoreCase(codec) ? 1000000 : 0)
                    + (bitrate <= 0 ? 0 : bitrate);
        }

    }
}
