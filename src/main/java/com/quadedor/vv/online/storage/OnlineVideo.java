/*
 * Holds one feed entry as a flat set of mostly public fields. An entry can be built in three ways:
 * field by field through the no-argument constructor, through the two long constructors, or from a
 * Parcel. Several list fields are stored twice, once as a JSON string (coversStr, playUrlsStr,
 * userIconsStr, negativeListStr, bannersStr) and once as a transient list that the matching getter
 * parses on first use and then reuses. Like and share counts are split into a stored part and an
 * offset taken from extData.countExt, so the setters subtract the offset and the getters add it
 * back. writeToParcel and the Parcel constructor must stay in lockstep, because the reader takes
 * values strictly in the order the writer put them.
 */
package com.quadedor.vv.online.storage;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.model.ShareCacheable;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseVideo;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.comment.model.Comment;
import com.quadedor.vv.netlibrary.JsonUtils2;
import com.quadedor.vv.online.manager.AdsHelper;
import com.quadedor.vv.online.model.Aggregation;
import com.quadedor.vv.online.model.AggregationInfoBean;
import com.quadedor.vv.online.model.AuthorStatementDTO;
import com.quadedor.vv.online.model.Banner;
import com.quadedor.vv.online.model.BindActivityInfo;
import com.quadedor.vv.online.storage.MineDbVideo.Cover;
import com.quadedor.vv.online.model.DynamicCover;
import com.quadedor.vv.online.model.FollowRecordInfo;
import com.quadedor.vv.online.model.PhotoDetail;
import com.quadedor.vv.online.model.GameAdsItem;
import com.quadedor.vv.online.model.HorizontalScreenVideo;
import com.quadedor.vv.online.model.HotRankInfo;
import com.quadedor.vv.online.model.ImageInfo;
import com.quadedor.vv.online.model.ShortToLongVideo;
import com.quadedor.vv.online.model.InterestTagBean;
import com.quadedor.vv.online.model.MusicPlayInfo;
import com.quadedor.vv.online.model.ThreeSegmentVideo;
import com.quadedor.vv.online.model.TopicMoreVideoInfo;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.model.Webisode;
import com.quadedor.vv.online.storage.autocard.CarouselCard;
import com.quadedor.vv.player.PlayerBean;

import java.util.List;
import java.util.Map;
import java.util.UUID;

@Keep
public class OnlineVideo extends BaseVideo implements Parcelable, ShareCacheable {
    /**
     * Transient and absent from writeToParcel, so a copy made through a Parcel always starts at
     * false.
     */
    public transient boolean isUsed;
    /**
     * Filled lazily by createPlayerBeanIfEmpty and returned unchanged from then on. It is not
     * written to the parcel, so a parceled copy builds its own on the first request that supplies
     * a provider.
     */
    public transient PlayerBean playerBean;
    public AdsItem ad;
    /**
     * adAbsPosition, adRelPosition, adScene and adSimplePosition are not part of the parcel and
     * return to 0 in a copy. Of the four, only adSimplePosition has a getter and a setter here.
     */
    public int adAbsPosition;
    public int adRelPosition;
    public int adScene;
    public int adSimplePosition;
    public Aggregation aggregationDetailDTO;
    public List<AggregationInfoBean> aggregationInfoList;
    public AuthorStatementDTO authorStatement;
    /**
     * sceneType and positionInData both travel through the parcel as ints.
     */
    public int sceneType;
    public int positionInData;

    public Videos.OxygenDislike dislike;
    /**
     * Source of the offsets returned by getFakeLikedCount and getFakeSharedCount. While this field
     * or its countExt is null, both offsets are 0 and the like and share getters return the stored
     * fields unchanged. It is not written to the parcel.
     */
    public Videos.ExtData extData;
    public Videos.ImgFlowBO imgFlowBO;
    public boolean isLoadingVideo;
    public List<Videos.Play> playList;
    public boolean isBowerSelfSource;
    public boolean isMultiHorizontalCard;
    public boolean isPreLoad;
    public boolean isFirstRefresh;
    /**
     * A separate field from refreshCnt. Both are parceled, and this one is the last value written
     * and read, so a new parceled field goes after it on both sides.
     */
    public int refreshCount;
    /**
     * Boxed so that it can be null. Not part of the parcel.
     */
    public Integer recType;
    public Videos.DislikeDto newDislike;
    public int currentPlayTimesNews;
    public int pageFrom;
    /**
     * Private and reached only through getFrom and setFrom. Not parceled, so a copy returns 0 from
     * getFrom.
     */
    private int from;
    public long playParamsTimeout;
    public transient boolean isUgcNativeAd;
    public CarouselCard carouselCard;

    public String videoFrom;
    public boolean isAggregationCard;
    /**
     * 服务器返回的时间
     */
    private String mServerReturnTime;
    /**
     * Parceled as an int right after draftCover, even though it is declared up here.
     */
    public int status;
    public Videos.NoteBO noteBO;
    public boolean hasTopComment;
    public int newUser;
    public int basicMode;
    public boolean protocolDialogShowed;
    public boolean isCurrentPlay;
    public int suspectType;
    public String poiId;
    /**
     * Reached through getTopicMoreVideoInfo and setTopicMoreVideoInfo. Not parceled.
     */
    private TopicMoreVideoInfo mTopicMoreVideoInfo;
    public int ugcExportPageFrom;
    public String ksReqId;
    public String ksExpTag;
    public double basicRankScore;

    public int updateNum;

    public BindActivityInfo bindActivityInfo;
    public Comment comment;
    public String ctrInfo;
    public int forbidLike;
    public boolean forbidRecommend;
    public boolean hasListenStartPlayTimeout;
    public boolean hasPreloadPlayer;
    public int hashCodeKey;
    public HorizontalScreenVideo horizontalScreenVideo;
    /**
     * The single-value fallback for getHotRankInfo. It is used only when listType is 0 or below or
     * hotRankInfoV2 is null.
     */
    private HotRankInfo hotRankInfo;
    public List<HotRankInfo> hotRankInfoList;
    /**
     * Keyed by listType. When both this map and a positive listType are present, getHotRankInfo
     * returns the map's entry even if that entry is null.
     */
    private Map<Integer, HotRankInfo> hotRankInfoV2;
    public List<ImageInfo> imageInfos;
    public int initiateRank;
    public boolean isFirstVideo;
    public boolean isForbidFullMore;
    public boolean isLargeCardPreLoad;
    public boolean isSearchHotVideo;
    public boolean isSearchResult;
    public boolean isSwitchOrientation;
    public boolean isUploaderCurrentPlay;
    public Videos.VideoSubScriptionDto liveInfoDTO;
    public int mLoadUiType;
    public float notWifiBufferRate;
    public int notWifiCacheCount;
    public float notWifiCacheRate;
    public int operateMaxShowCount;
    public int operateMaxShowCountEveryDay;
    public int operateUrlType;
    public String originUrl;
    public int positionInCarouselCard;
    public List<String> relatedWords;
    public String resourceId;
    public long saveTime;
    public List<String> searchCardWords;
    public int searchVideoType;
    public List<Aggregation> similarAggregation;
    public String sourceType;
    public ThreeSegmentVideo threeSegmentVideo;
    public int topicPageNum;
    public List<Videos.Topics> topics;
    public boolean usePcdn;
    public int videoDynamicScore;
    public String videoMarkStr;
    public OcrPosition videoOcrPosition;
    public Videos.VideoResolution videoResolution;
    public String videoTag;
    public float wifiBufferRate;
    public int wifiCacheCount;
    public float wifiCacheRate;
    /**
     * Field initialisers run before either constructor body, so these defaults also hold in
     * objects built from a Parcel unless the reader overwrites them. volumeType, exploreItemScale
     * and showAllComment are read from the parcel. isNeedPreLoadDetail, isFirstReq and isFirstPlay
     * are not, so a copy always has true, false and false for them.
     */
    public int volumeType = 0;
    public int exploreItemScale = -1;
    public boolean isNeedPreLoadDetail = true;
    public boolean isFirstReq = false;
    public boolean isFirstPlay = false;
    public boolean showAllComment = true;
    /**
     * Boxed so that it can be null. The parcel carries it as a presence byte followed, only when
     * non-null, by the long value.
     */
    public Long id;
    public String videoId;
    /**
     * When non-empty, getVideoIdForPlayer returns this value in place of videoId.
     */
    public String videoUniqueKey;
    public String partnerVideoId;
    /**
     * isAdsType tests this field. Assigning it through setType(3) also generates a new
     * uniqueVideoId, while the constructors and the parcel reader assign it directly and generate
     * nothing.
     */
    public int type;
    /**
     * isShowedSmall returns true when this is 1 or 2.
     */
    public int videoType;
    public int categoryId;
    public String forbidCommentContent;
    public String partnerCategory;
    public boolean autoShowCommentPopup;
    public String stickyCommentId;
    public String partnerReqId;
    public String shareUrl;
    public boolean mIsLastItem;
    public String title;
    public int duration;
    public long playCount;
    public long publishTime;
    /**
     * Holds only the stored part of the count, with no offset. getLikedCount adds the extData
     * offset on top, setLikedCount takes it off again, and the constructors and the parcel copy
     * this stored part unchanged.
     */
    public int likedCount;
    public int commentCount;
    public int followedCount;
    public int downloadedCount;
    public int favoriteCount;
    /**
     * Stored part of the share count. getSharedCount adds the extData offset and setSharedCount
     * subtracts it, in the same way as likedCount.
     */
    public int sharedCount;
    public int forbidComment;
    public int forbidHomePage;
    public boolean isBrowserPush;
    public int userLiked;
    public int privacyStatus;
    public boolean recommendTags;
    public String realReqId;
    public String docId;
    public int newsType;
    public String uId;
    public int currentPlayTimes;
    public String source;
    public String musicName;
    public int draftNum;
    public String draftCover;
    public String traceId;
    public String serverTraceId;
    public String reqUrl;
    public String ugcReqId;
    public String newReqId;
    public String ugcRequestTime;
    public String ugcSessionId;
    /**
     * The getters only ever read the first element of frameCovers, dynamicCovers and
     * thumbnailCover. All three travel through the parcel as typed lists of Cover.
     */
    public List<Cover> frameCovers;
    public List<Cover> dynamicCovers;
    /**
     * Holds a different element type from dynamicCovers and feeds only the getDoubleColumnDynamic*
     * getters and getDynamicCoverUrl's sibling getDynamicCoverId. Those getters return null or 0
     * when it is empty and never fall back to another cover.
     */
    public List<DynamicCover> dynamicCovers2;
    public List<Cover> thumbnailCover;
    public boolean localVideo;
    public boolean clientSorted;
    public boolean isFocusBubble;
    public String aggregationId;
    public String aggregationName;
    public String nextVideoId;
    public int nextNum;
    public int currentNum;
    public int isStore;
    public int aggregtionTipType;
    public String quickCommentTopCategory;
    public String quickCommentSubCategory;
    public String emojis;
    public String similarTag;
    public int similarNum;
    public boolean fw;
    public String meanVolume;
    public String maxVolume;
    public int userTag;
    public String topicId;
    public int useType;
    /**
     * Used as the key into hotRankInfoV2, so changing it through setListType changes what
     * getHotRankInfo returns.
     */
    public int listType;
    public int isAppealed;
    public String locationName;
    public int isSameCity;
    public String distance;
    public String city;
    public long locationPlayCount;
    public int isLocationStored;
    public int userTopped;
    public int userCollected;
    public String clickid;
    public int liveStatus;

    /** The live room of a live entry (type 100); null for a plain video. */
    public LiveVideo liveVideo;

    /**
     * liveVideo is not part of the parcel, so on a parceled copy this returns null.
     */
    public LiveVideo getLiveVideo() {
        return liveVideo;
    }
    public String userId;
    public String nickname;
    /** The uploader's avatar url, from the server's user record. */
    public String avatar;
    /**
     * upSource is parceled as a string. The avatar field above is not parceled.
     */
    public String upSource;
    public int identityType;
    public String identityValue;
    public int playWidth;
    public int playHeight;
    public long timeout;
    public float bitrate;
    public String urlType;
    /**
     * webisode and shortToLongVideo are set only by the stored-row constructor and their setters.
     * Neither is written to the parcel.
     */
    private Webisode webisode;
    private ShortToLongVideo shortToLongVideo;
    public String operateTitle;
    public String operatePicUrl;
    public String operateH5Url;
    public String operateDeepLink;
    public String operateTag;
    public String operateVideoUrl;
    public int operateType;
    /**
     * userIconsStr, coversStr and playUrlsStr are the JSON forms parsed lazily by getUserIcons,
     * getCovers and getPlayUrls. Replacing one of these strings does not clear an already parsed
     * list.
     */
    public String userIconsStr;
    public String coversStr;
    public String playUrlsStr;
    public String bannerPicUrl;
    public String bannerH5Url;
    public String bannerTitle;
    public String videoFormat;
    public boolean hasBanner;
    public String clickUrl;
    public int needRedirect;
    /**
     * A nested Parcelable, written with writeParcelable and read back with Videos.Ext's class
     * loader.
     */
    public Videos.Ext etraOne;
    public String etraTwo;
    public String backlogConfig;
    /**
     * JSON form behind getNegativeList, parsed once into the transient negativeList.
     */
    public String negativeListStr;
    public String posId;
    public String uploaderId;
    public int partnerId;
    public int canFollow;
    public int followed;
    public String desc;
    public int bannerWidth;
    public int bannerHeight;
    public double videoCoverAspectRatio;
    public int episodeNum;
    public String episodeId;
    public String playProgress;
    public int hasMore;
    public String stillLongDramaCover;
    public String posterLongDramaCover;
    public String stillLongEpisodeCover;
    public String posterLongEpisodeCover;
    /**
     * Private, but still parceled, and exposed through getDramaId and setDramaId.
     */
    private String dramaId;
    public String channelId;
    public String moduleName;
    public String episodeTitle;
    public String entrancesStr;
    public int bannerType;
    public String bannerAlbumId;
    /**
     * JSON form behind getBanners, parsed once into the transient banners list.
     */
    public String bannersStr;
    public int preview;
    public double size;
    public GameAdsItem gameAd;
    public boolean longDramaAreaExpanded;
    public long doubleClickTime;
    /**
     * immersiveIsSelected, isSelected and isPlaying are private flags, each parceled as one byte.
     */
    private boolean immersiveIsSelected;
    private String metaId;
    public String pendentUrl;
    public boolean orientationChangeShare;
    private boolean isSelected;
    public boolean isCardSelected;
    private boolean isPlaying;
    public int isCommented;
    public int isDpVideo;
    public String readCoverUrl;
    public String hostSource;
    public String contentSource;
    public int refreshCnt;
    private String tag;
    public String fcTimeliness;
    public String fcTimelinessV4;
    public String operationTag;
    public String hostEntrance;
    public String src;
    public float mUploaderBgFoldPlayTime;
    public float mUploaderBgExpandPlayTime;
    public String userHome;
    public int authorCode;
    public String authentication;
    public String commentUrl;
    public String partner;
    public long itemId;
    public String filterWords;
    public String videoBuriedPointUrl;
    public String articleUrl;
    public String vivoVideoHideUrl;
    public String backup;
    /**
     * Boxed so that it can be null. The parcel carries it as a presence byte followed, only when
     * non-null, by the int value.
     */
    public Integer videoReqFrom;
    public String appId;
    public String videoAppId;
    public String openudid;
    public String actionSrc;
    public String browserScene;
    public String browserType;
    public int cardPosition;
    public boolean isBrowserHot;
    public String channelName;
    public int preType;
    public long realTimeout;
    public long dataGenerateTime;
    public int newsCategory;
    public boolean isMixPlay;
    public boolean isMineWorkFromRecommendUploader;
    public String reqId;
    public String commentCopy;
    public List<String> topCategory;
    public InterestTagBean interestTagBO;
    public List<String> subCategory;
    public boolean fromDeepLink;
    public boolean isTopViewVideo;
    public String hotCharName;
    public String hotJumpCutSameMusicInfo;
    public boolean canShowFollowGuidanceByPush;
    public long timestamp;
    public String previewGuide;
    public String relatedTag;
    public long relatedVideoPlayCount;
    public String ipAddress;
    public String labelTitle;
    public String labelPos;
    public int isThemeCard;
    public String definition;
    public String vtype;
    public String codecType;
    public boolean triggeredPreload;
    public boolean isImageSet;
    public boolean isFromVideo;
    public String dyItemId;
    public boolean doubleLineRecommendV2;

    /**
     * Reads values in exactly the order writeToParcel writes them. Inserting, removing or retyping
     * a value on only one side shifts every later read, so the object is silently filled with
     * wrong values or the read fails. Field initialisers have already run when this body starts,
     * so any field not read here keeps its declared default.
     */
    protected OnlineVideo(Parcel in) {
        // Presence byte for the nullable Long. A 0 means null and no long follows it. Any other
        // byte means the value follows. For example, id 42 is written as byte 1 then long 42 and
        // read back as 42.
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readLong();
        }
        videoId = in.readString();
        videoUniqueKey = in.readString();
        partnerVideoId = in.readString();
        type = in.readInt();
        videoType = in.readInt();
        categoryId = in.readInt();
        forbidCommentContent = in.readString();
        partnerCategory = in.readString();
        // Booleans travel as a single byte. Any nonzero byte reads as true, matching the writer's
        // 1 for true and 0 for false.
        autoShowCommentPopup = in.readByte() != 0;
        stickyCommentId = in.readString();
        partnerReqId = in.readString();
        shareUrl = in.readString();
        mIsLastItem = in.readByte() != 0;
        title = in.readString();
        duration = in.readInt();
        playCount = in.readLong();
        publishTime = in.readLong();
        likedCount = in.readInt();
        commentCount = in.readInt();
        followedCount = in.readInt();
        downloadedCount = in.readInt();
        favoriteCount = in.readInt();
        sharedCount = in.readInt();
        forbidComment = in.readInt();
        forbidHomePage = in.readInt();
        isBrowserPush = in.readByte() != 0;
        userLiked = in.readInt();
        privacyStatus = in.readInt();
        recommendTags = in.readByte() != 0;
        realReqId = in.readString();
        docId = in.readString();
        newsType = in.readInt();
        uId = in.readString();
        currentPlayTimes = in.readInt();
        source = in.readString();
        musicName = in.readString();
        draftNum = in.readInt();
        draftCover = in.readString();
        status = in.readInt();
        traceId = in.readString();
        serverTraceId = in.readString();
        reqUrl = in.readString();
        sceneType = in.readInt();
        positionInData = in.readInt();
        ugcExportPageFrom = in.readInt();
        ugcReqId = in.readString();
        newReqId = in.readString();
        ugcRequestTime = in.readString();
        ugcSessionId = in.readString();
        // Pairs with writeTypedList. A list written as null comes back null, and an empty list
        // comes back as an empty ArrayList.
        frameCovers = in.createTypedArrayList(Cover.CREATOR);
        dynamicCovers = in.createTypedArrayList(Cover.CREATOR);
        dynamicCovers2 = in.createTypedArrayList(DynamicCover.CREATOR);
        thumbnailCover = in.createTypedArrayList(Cover.CREATOR);
        localVideo = in.readByte() != 0;
        newUser = in.readInt();
        basicMode = in.readInt();
        protocolDialogShowed = in.readByte() != 0;
        clientSorted = in.readByte() != 0;
        isFocusBubble = in.readByte() != 0;
        aggregationId = in.readString();
        aggregationName = in.readString();
        nextVideoId = in.readString();
        nextNum = in.readInt();
        currentNum = in.readInt();
        isStore = in.readInt();
        updateNum = in.readInt();
        aggregtionTipType = in.readInt();
        quickCommentTopCategory = in.readString();
        quickCommentSubCategory = in.readString();
        emojis = in.readString();
        similarTag = in.readString();
        similarNum = in.readInt();
        isCurrentPlay = in.readByte() != 0;
        fw = in.readByte() != 0;
        meanVolume = in.readString();
        maxVolume = in.readString();
        volumeType = in.readInt();
        userTag = in.readInt();
        topicId = in.readString();
        useType = in.readInt();
        listType = in.readInt();
        isAppealed = in.readInt();
        suspectType = in.readInt();
        poiId = in.readString();
        locationName = in.readString();
        isSameCity = in.readInt();
        distance = in.readString();
        city = in.readString();
        locationPlayCount = in.readLong();
        isLocationStored = in.readInt();
        userTopped = in.readInt();
        userCollected = in.readInt();
        clickid = in.readString();
        ksReqId = in.readString();
        ksExpTag = in.readString();
        liveStatus = in.readInt();
        userId = in.readString();
        nickname = in.readString();
        upSource = in.readString();
        identityType = in.readInt();
        identityValue = in.readString();
        playWidth = in.readInt();
        playHeight = in.readInt();
        timeout = in.readLong();
        bitrate = in.readFloat();
        urlType = in.readString();
        operateTitle = in.readString();
        operatePicUrl = in.readString();
        operateH5Url = in.readString();
        operateDeepLink = in.readString();
        operateTag = in.readString();
        operateVideoUrl = in.readString();
        operateType = in.readInt();
        userIconsStr = in.readString();
        coversStr = in.readString();
        playUrlsStr = in.readString();
        bannerPicUrl = in.readString();
        bannerH5Url = in.readString();
        bannerTitle = in.readString();
        videoFormat = in.readString();
        hasBanner = in.readByte() != 0;
        // Pairs with writeParcelable, which records the concrete class. The class loader lets the
        // nested object be rebuilt here, and a null that was written comes back null.
        ad = in.readParcelable(AdsItem.class.getClassLoader());
        clickUrl = in.readString();
        needRedirect = in.readInt();
        etraOne = in.readParcelable(Videos.Ext.class.getClassLoader());
        etraTwo = in.readString();
        backlogConfig = in.readString();
        negativeListStr = in.readString();
        posId = in.readString();
        uploaderId = in.readString();
        partnerId = in.readInt();
        canFollow = in.readInt();
        followed = in.readInt();
        desc = in.readString();
        bannerWidth = in.readInt();
        bannerHeight = in.readInt();
        videoCoverAspectRatio = in.readDouble();
        exploreItemScale = in.readInt();
        episodeNum = in.readInt();
        episodeId = in.readString();
        playProgress = in.readString();
        hasMore = in.readInt();
        stillLongDramaCover = in.readString();
        posterLongDramaCover = in.readString();
        stillLongEpisodeCover = in.readString();
        posterLongEpisodeCover = in.readString();
        dramaId = in.readString();
        channelId = in.readString();
        moduleName = in.readString();
        episodeTitle = in.readString();
        entrancesStr = in.readString();
        bannerType = in.readInt();
        bannerAlbumId = in.readString();
        bannersStr = in.readString();
        preview = in.readInt();
        size = in.readDouble();
        gameAd = in.readParcelable(GameAdsItem.class.getClassLoader());
        longDramaAreaExpanded = in.readByte() != 0;
        // smallFeedbackShowing, isSmallVideoOutEnter and speed are declared further down the
        // class. A constructor may assign any field whatever its position, so these reads still
        // land in the right place.
        smallFeedbackShowing = in.readByte() != 0;
        doubleClickTime = in.readLong();
        immersiveIsSelected = in.readByte() != 0;
        metaId = in.readString();
        pendentUrl = in.readString();
        orientationChangeShare = in.readByte() != 0;
        isSelected = in.readByte() != 0;
        isCardSelected = in.readByte() != 0;
        isPlaying = in.readByte() != 0;
        videoFrom = in.readString();
        isAggregationCard = in.readByte() != 0;
        mServerReturnTime = in.readString();
        isCommented = in.readInt();
        isDpVideo = in.readInt();
        readCoverUrl = in.readString();
        hostSource = in.readString();
        contentSource = in.readString();
        isSmallVideoOutEnter = in.readByte() != 0;
        refreshCnt = in.readInt();
        tag = in.readString();
        fcTimeliness = in.readString();
        fcTimelinessV4 = in.readString();
        operationTag = in.readString();
        hostEntrance = in.readString();
        src = in.readString();
        mUploaderBgFoldPlayTime = in.readFloat();
        mUploaderBgExpandPlayTime = in.readFloat();
        userHome = in.readString();
        authorCode = in.readInt();
        authentication = in.readString();
        commentUrl = in.readString();
        partner = in.readString();
        itemId = in.readLong();
        filterWords = in.readString();
        videoBuriedPointUrl = in.readString();
        articleUrl = in.readString();
        vivoVideoHideUrl = in.readString();
        backup = in.readString();
        // Same presence-byte scheme as id, this time for the nullable Integer.
        if (in.readByte() == 0) {
            videoReqFrom = null;
        } else {
            videoReqFrom = in.readInt();
        }
        appId = in.readString();
        videoAppId = in.readString();
        openudid = in.readString();
        actionSrc = in.readString();
        browserScene = in.readString();
        browserType = in.readString();
        cardPosition = in.readInt();
        isBrowserHot = in.readByte() != 0;
        channelName = in.readString();
        preType = in.readInt();
        realTimeout = in.readLong();
        dataGenerateTime = in.readLong();
        // Overwrites the 1.0f initialiser with the value that was written, so a parceled copy
        // keeps a changed playback speed.
        speed = in.readFloat();
        newsCategory = in.readInt();
        isMixPlay = in.readByte() != 0;
        isMineWorkFromRecommendUploader = in.readByte() != 0;
        reqId = in.readString();
        commentCopy = in.readString();
        // Pairs with writeStringList. A null list comes back null.
        topCategory = in.createStringArrayList();
        interestTagBO = in.readParcelable(InterestTagBean.class.getClassLoader());
        subCategory = in.createStringArrayList();
        fromDeepLink = in.readByte() != 0;
        isTopViewVideo = in.readByte() != 0;
        hotCharName = in.readString();
        hotJumpCutSameMusicInfo = in.readString();
        canShowFollowGuidanceByPush = in.readByte() != 0;
        timestamp = in.readLong();
        previewGuide = in.readString();
        relatedTag = in.readString();
        relatedVideoPlayCount = in.readLong();
        ipAddress = in.readString();
        labelTitle = in.readString();
        labelPos = in.readString();
        isThemeCard = in.readInt();
        definition = in.readString();
        vtype= in.readString();
        codecType= in.readString();
        triggeredPreload = in.readByte() != 0;
        isImageSet = in.readByte() != 0;
        isFromVideo = in.readByte() != 0;
        dyItemId = in.readString();
        hasTopComment = in.readByte() != 0;
        showAllComment = in.readByte() != 0;
        doubleLineRecommendV2 = in.readByte() != 0;
        // The last value in the stream. A new parceled field is added after this read and after
        // the matching write in writeToParcel, together.
        refreshCount = in.readInt();
    }

    /**
     * Treats the argument as the displayed total, offset included. Equivalent to
     * setLikedCount(likedCount, true).
     */
    public void setLikedCount(int likedCount) {
        setLikedCount(likedCount, true);
    }

    /**
     * When allCount is true, the extData offset is subtracted so that getLikedCount later returns
     * the same total. For example, with countExt.likedCount 5, setLikedCount(12) stores 7 and
     * getLikedCount returns 12, while setLikedCount(12, false) stores 12 and getLikedCount returns
     * 17. extData must already be in place, or the offset subtracted here will differ from the one
     * added later.
     */
    public void setLikedCount(int likedCount, boolean allCount) {
        if (allCount) {
            this.likedCount = likedCount - getFakeLikedCount();
        } else {
            this.likedCount = likedCount;
        }
    }

    /**
     * Assigns each argument directly, including likedCount and sharedCount with no offset applied.
     * Any field not listed here keeps its default, and webisode and shortToLongVideo stay null.
     */
    public OnlineVideo(Long id, String videoId, String partnerVideoId, int type, int videoType, int categoryId, String shareUrl, String title, int duration, long playCount, long publishTime, int likedCount, int commentCount, int followedCount, int downloadedCount, int favoriteCount, int sharedCount, int forbidComment, int userLiked, String source, String musicName, String userId, String nickname, String upSource, int playWidth, int playHeight, long timeout, String operateTitle, String operatePicUrl, String operateH5Url, String operateDeepLink, String operateTag, String operateVideoUrl, int operateType, String userIconsStr, String coversStr, String playUrlsStr, String bannerPicUrl, String bannerH5Url, String bannerTitle, AdsItem ad, String clickUrl, int needRedirect, Videos.Ext etraOne, String etraTwo, String backlogConfig, String negativeListStr, String posId, String uploaderId, int partnerId, int canFollow, int followed, String desc, int bannerWidth, int bannerHeight, double videoCoverAspectRatio, int episodeNum, String episodeId, String playProgress, int hasMore, String stillLongDramaCover, String posterLongDramaCover, String stillLongEpisodeCover, String posterLongEpisodeCover, String dramaId, String channelId, String episodeTitle, String entrancesStr, int bannerType, String bannerAlbumId, String bannersStr, int preview, double size, GameAdsItem gameAd) {
        this.id = id;
        this.videoId = videoId;
        this.partnerVideoId = partnerVideoId;
        this.type = type;
        this.videoType = videoType;
        this.categoryId = categoryId;
        this.shareUrl = shareUrl;
        this.title = title;
        this.duration = duration;
        this.playCount = playCount;
        this.publishTime = publishTime;
        this.likedCount = likedCount;
        this.commentCount = commentCount;
        this.followedCount = followedCount;
        this.downloadedCount = downloadedCount;
        this.favoriteCount = favoriteCount;
        this.sharedCount = sharedCount;
        this.forbidComment = forbidComment;
        this.userLiked = userLiked;
        this.source = source;
        this.musicName = musicName;
        this.userId = userId;
        this.nickname = nickname;
        this.upSource = upSource;
        this.playWidth = playWidth;
        this.playHeight = playHeight;
        this.timeout = timeout;
        this.operateTitle = operateTitle;
        this.operatePicUrl = operatePicUrl;
        this.operateH5Url = operateH5Url;
        this.operateDeepLink = operateDeepLink;
        this.operateTag = operateTag;
        this.operateVideoUrl = operateVideoUrl;
        this.operateType = operateType;
        this.userIconsStr = userIconsStr;
        this.coversStr = coversStr;
        this.playUrlsStr = playUrlsStr;
        this.bannerPicUrl = bannerPicUrl;
        this.bannerH5Url = bannerH5Url;
        this.bannerTitle = bannerTitle;
        this.ad = ad;
        this.clickUrl = clickUrl;
        this.needRedirect = needRedirect;
        this.etraOne = etraOne;
        this.etraTwo = etraTwo;
        this.backlogConfig = backlogConfig;
        this.negativeListStr = negativeListStr;
        this.posId = posId;
        this.uploaderId = uploaderId;
        this.partnerId = partnerId;
        this.canFollow = canFollow;
        this.followed = followed;
        this.desc = desc;
        this.bannerWidth = bannerWidth;
        this.bannerHeight = bannerHeight;
        this.videoCoverAspectRatio = videoCoverAspectRatio;
        this.episodeNum = episodeNum;
        this.episodeId = episodeId;
        this.playProgress = playProgress;
        this.hasMore = hasMore;
        this.stillLongDramaCover = stillLongDramaCover;
        this.posterLongDramaCover = posterLongDramaCover;
        this.stillLongEpisodeCover = stillLongEpisodeCover;
        this.posterLongEpisodeCover = posterLongEpisodeCover;
        this.dramaId = dramaId;
        this.channelId = channelId;
        this.episodeTitle = episodeTitle;
        this.entrancesStr = entrancesStr;
        this.bannerType = bannerType;
        this.bannerAlbumId = bannerAlbumId;
        this.bannersStr = bannersStr;
        this.preview = preview;
        this.size = size;
        this.gameAd = gameAd;
    }

    /**
     * The stored row's constructor: the columns of ugc_online_video in their order, webisode after
     * etraTwo and shortToLongVideo last.
     */
    public OnlineVideo(Long id, String videoId, String partnerVideoId, int type, int videoType, int categoryId, String shareUrl, String title, int duration, long playCount, long publishTime, int likedCount, int commentCount, int followedCount, int downloadedCount, int favoriteCount, int sharedCount, int forbidComment, int userLiked, String source, String musicName, String userId, String nickname, String upSource, int playWidth, int playHeight, long timeout, String operateTitle, String operatePicUrl, String operateH5Url, String operateDeepLink, String operateTag, String operateVideoUrl, int operateType, String userIconsStr, String coversStr, String playUrlsStr, String bannerPicUrl, String bannerH5Url, String bannerTitle, AdsItem ad, String clickUrl, int needRedirect, Videos.Ext etraOne, String etraTwo, Webisode webisode, String backlogConfig, String negativeListStr, String posId, String uploaderId, int partnerId, int canFollow, int followed, String desc, int bannerWidth, int bannerHeight, double videoCoverAspectRatio, int episodeNum, String episodeId, String playProgress, int hasMore, String stillLongDramaCover, String posterLongDramaCover, String stillLongEpisodeCover, String posterLongEpisodeCover, String dramaId, String channelId, String episodeTitle, String entrancesStr, int bannerType, String bannerAlbumId, String bannersStr, int preview, double size, GameAdsItem gameAd, ShortToLongVideo shortToLongVideo) {
        // Java requires the delegating this(...) call first. The two stored-row extras are
        // assigned only after every shared field has been set.
        this(id, videoId, partnerVideoId, type, videoType, categoryId, shareUrl, title, duration, playCount, publishTime, likedCount, commentCount, followedCount, downloadedCount, favoriteCount, sharedCount, forbidComment, userLiked, source, musicName, userId, nickname, upSource, playWidth, playHeight, timeout, operateTitle, operatePicUrl, operateH5Url, operateDeepLink, operateTag, operateVideoUrl, operateType, userIconsStr, coversStr, playUrlsStr, bannerPicUrl, bannerH5Url, bannerTitle, ad, clickUrl, needRedirect, etraOne, etraTwo, backlogConfig, negativeListStr, posId, uploaderId, partnerId, canFollow, followed, desc, bannerWidth, bannerHeight, videoCoverAspectRatio, episodeNum, episodeId, playProgress, hasMore, stillLongDramaCover, posterLongDramaCover, stillLongEpisodeCover, posterLongEpisodeCover, dramaId, channelId, episodeTitle, entrancesStr, bannerType, bannerAlbumId, bannersStr, preview, size, gameAd);
        this.webisode = webisode;
        this.shortToLongVideo = shortToLongVideo;
    }

    /**
     * Leaves every field at its default, which is null or zero except for the declared
     * initialisers such as speed 1.0f and exploreItemScale -1. Callers fill in fields afterwards.
     */
    public OnlineVideo() {

    }

    /**
     * Android uses this static CREATOR to rebuild instances from a Parcel. newArray only allocates
     * an array of nulls of the requested size.
     */
    public static final Creator<OnlineVideo> CREATOR = new Creator<OnlineVideo>() {
        @Override
        public OnlineVideo createFromParcel(Parcel in) {
            return new OnlineVideo(in);
        }

        @Override
        public OnlineVideo[] newArray(int size) {
            return new OnlineVideo[size];
        }
    };

    /**
     * Returns the same static CREATOR instance every time.
     */
    public static Creator<OnlineVideo> getCREATOR() {
        return CREATOR;
    }

    /**
     * The like offset. It returns 0 when extData or extData.countExt is null, otherwise
     * countExt.likedCount.
     */
    private int getFakeLikedCount() {
        if (extData == null) {
            return 0;
        }
        if (extData.countExt == null) {
            return 0;
        }
        return extData.countExt.likedCount;
    }

    /**
     * The share offset, with the same null handling as getFakeLikedCount but reading
     * countExt.sharedCount.
     */
    private int getFakeSharedCount() {
        if (extData == null) {
            return 0;
        }
        if (extData.countExt == null) {
            return 0;
        }
        return extData.countExt.sharedCount;
    }

    /**
     * A pure mapping that reads no instance state: 1303 maps to 100 and every other value maps to
     * 0. For example, 1303 gives 100 and 1302 gives 0.
     */
    public static int getUgcExportPageFrom(int pageFrom) {
        if (pageFrom == 1303) {
            return 100;
        }
        return 0;
    }

    /**
     * Creates the bean at most once per object and then returns the cached one.
     */
    public PlayerBean createPlayerBeanIfEmpty(PlayerBeanProvider provider) {
        if (playerBean != null) {
            return playerBean;
        } else {
            // With no provider the method returns null and caches nothing, so a later call that
            // passes a provider still creates the bean. If the provider itself returns null, that
            // null is stored and the next call asks again.
            if (provider == null) {
                return null;
            }
            playerBean = provider.getPlayerBean();
            return playerBean;
        }
    }

    /**
     * Returns 0 because the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The mirror of the Parcel constructor. Every write here must keep the same order and type as
     * its read there. flags is passed through to each nested writeParcelable.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Presence byte first so the reader knows whether a long follows. Without it, a null id
        // could not be told apart from any real value.
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        dest.writeString(videoId);
        dest.writeString(videoUniqueKey);
        dest.writeString(partnerVideoId);
        dest.writeInt(type);
        dest.writeInt(videoType);
        dest.writeInt(categoryId);
        dest.writeString(forbidCommentContent);
        dest.writeString(partnerCategory);
        dest.writeByte((byte) (autoShowCommentPopup ? 1 : 0));
        dest.writeString(stickyCommentId);
        dest.writeString(partnerReqId);
        dest.writeString(shareUrl);
        dest.writeByte((byte) (mIsLastItem ? 1 : 0));
        dest.writeString(title);
        dest.writeInt(duration);
        dest.writeLong(playCount);
        dest.writeLong(publishTime);
        dest.writeInt(likedCount);
        dest.writeInt(commentCount);
        dest.writeInt(followedCount);
        dest.writeInt(downloadedCount);
        dest.writeInt(favoriteCount);
        dest.writeInt(sharedCount);
        dest.writeInt(forbidComment);
        dest.writeInt(forbidHomePage);
        dest.writeByte((byte) (isBrowserPush ? 1 : 0));
        dest.writeInt(userLiked);
        dest.writeInt(privacyStatus);
        dest.writeByte((byte) (recommendTags ? 1 : 0));
        dest.writeString(realReqId);
        dest.writeString(docId);
        dest.writeInt(newsType);
        dest.writeString(uId);
        dest.writeInt(currentPlayTimes);
        dest.writeString(source);
        dest.writeString(musicName);
        dest.writeInt(draftNum);
        dest.writeString(draftCover);
        dest.writeInt(status);
        dest.writeString(traceId);
        dest.writeString(serverTraceId);
        dest.writeString(reqUrl);
        dest.writeInt(sceneType);
        dest.writeInt(positionInData);
        dest.writeInt(ugcExportPageFrom);
        dest.writeString(ugcReqId);
        dest.writeString(newReqId);
        dest.writeString(ugcRequestTime);
        dest.writeString(ugcSessionId);
        // writeTypedList writes each element through its own writeToParcel, so Cover and
        // DynamicCover must stay Parcelable with matching CREATORs.
        dest.writeTypedList(frameCovers);
        dest.writeTypedList(dynamicCovers);
        dest.writeTypedList(dynamicCovers2);
        dest.writeTypedList(thumbnailCover);
        dest.writeByte((byte) (localVideo ? 1 : 0));
        dest.writeInt(newUser);
        dest.writeInt(basicMode);
        dest.writeByte((byte) (protocolDialogShowed ? 1 : 0));
        dest.writeByte((byte) (clientSorted ? 1 : 0));
        dest.writeByte((byte) (isFocusBubble ? 1 : 0));
        dest.writeString(aggregationId);
        dest.writeString(aggregationName);
        dest.writeString(nextVideoId);
        dest.writeInt(nextNum);
        dest.writeInt(currentNum);
        dest.writeInt(isStore);
        dest.writeInt(updateNum);
        dest.writeInt(aggregtionTipType);
        dest.writeString(quickCommentTopCategory);
        dest.writeString(quickCommentSubCategory);
        dest.writeString(emojis);
        dest.writeString(similarTag);
        dest.writeInt(similarNum);
        dest.writeByte((byte) (isCurrentPlay ? 1 : 0));
        dest.writeByte((byte) (fw ? 1 : 0));
        dest.writeString(meanVolume);
        dest.writeString(maxVolume);
        dest.writeInt(volumeType);
        dest.writeInt(userTag);
        dest.writeString(topicId);
        dest.writeInt(useType);
        dest.writeInt(listType);
        dest.writeInt(isAppealed);
        dest.writeInt(suspectType);
        dest.writeString(poiId);
        dest.writeString(locationName);
        dest.writeInt(isSameCity);
        dest.writeString(distance);
        dest.writeString(city);
        dest.writeLong(locationPlayCount);
        dest.writeInt(isLocationStored);
        dest.writeInt(userTopped);
        dest.writeInt(userCollected);
        dest.writeString(clickid);
        dest.writeString(ksReqId);
        dest.writeString(ksExpTag);
        dest.writeInt(liveStatus);
        dest.writeString(userId);
        dest.writeString(nickname);
        dest.writeString(upSource);
        dest.writeInt(identityType);
        dest.writeString(identityValue);
        dest.writeInt(playWidth);
        dest.writeInt(playHeight);
        dest.writeLong(timeout);
        dest.writeFloat(bitrate);
        dest.writeString(urlType);
        dest.writeString(operateTitle);
        dest.writeString(operatePicUrl);
        dest.writeString(operateH5Url);
        dest.writeString(operateDeepLink);
        dest.writeString(operateTag);
        dest.writeString(operateVideoUrl);
        dest.writeInt(operateType);
        dest.writeString(userIconsStr);
        dest.writeString(coversStr);
        dest.writeString(playUrlsStr);
        dest.writeString(bannerPicUrl);
        dest.writeString(bannerH5Url);
        dest.writeString(bannerTitle);
        dest.writeString(videoFormat);
        dest.writeByte((byte) (hasBanner ? 1 : 0));
        // Records the concrete class name and then the object, which is what lets readParcelable
        // rebuild it. A null ad is written as a null marker.
        dest.writeParcelable(ad, flags);
        dest.writeString(clickUrl);
        dest.writeInt(needRedirect);
        dest.writeParcelable(etraOne, flags);
        dest.writeString(etraTwo);
        dest.writeString(backlogConfig);
        dest.writeString(negativeListStr);
        dest.writeString(posId);
        dest.writeString(uploaderId);
        dest.writeInt(partnerId);
        dest.writeInt(canFollow);
        dest.writeInt(followed);
        dest.writeString(desc);
        dest.writeInt(bannerWidth);
        dest.writeInt(bannerHeight);
        dest.writeDouble(videoCoverAspectRatio);
        dest.writeInt(exploreItemScale);
        dest.writeInt(episodeNum);
        dest.writeString(episodeId);
        dest.writeString(playProgress);
        dest.writeInt(hasMore);
        dest.writeString(stillLongDramaCover);
        dest.writeString(posterLongDramaCover);
        dest.writeString(stillLongEpisodeCover);
        dest.writeString(posterLongEpisodeCover);
        dest.writeString(dramaId);
        dest.writeString(channelId);
        dest.writeString(moduleName);
        dest.writeString(episodeTitle);
        dest.writeString(entrancesStr);
        dest.writeInt(bannerType);
        dest.writeString(bannerAlbumId);
        dest.writeString(bannersStr);
        dest.writeInt(preview);
        dest.writeDouble(size);
        dest.writeParcelable(gameAd, flags);
        dest.writeByte((byte) (longDramaAreaExpanded ? 1 : 0));
        dest.writeByte((byte) (smallFeedbackShowing ? 1 : 0));
        dest.writeLong(doubleClickTime);
        dest.writeByte((byte) (immersiveIsSelected ? 1 : 0));
        dest.writeString(metaId);
        dest.writeString(pendentUrl);
        dest.writeByte((byte) (orientationChangeShare ? 1 : 0));
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeByte((byte) (isCardSelected ? 1 : 0));
        dest.writeByte((byte) (isPlaying ? 1 : 0));
        dest.writeString(videoFrom);
        dest.writeByte((byte) (isAggregationCard ? 1 : 0));
        dest.writeString(mServerReturnTime);
        dest.writeInt(isCommented);
        dest.writeInt(isDpVideo);
        dest.writeString(readCoverUrl);
        dest.writeString(hostSource);
        dest.writeString(contentSource);
        dest.writeByte((byte) (isSmallVideoOutEnter ? 1 : 0));
        dest.writeInt(refreshCnt);
        dest.writeString(tag);
        dest.writeString(fcTimeliness);
        dest.writeString(fcTimelinessV4);
        dest.writeString(operationTag);
        dest.writeString(hostEntrance);
        dest.writeString(src);
        dest.writeFloat(mUploaderBgFoldPlayTime);
        dest.writeFloat(mUploaderBgExpandPlayTime);
        dest.writeString(userHome);
        dest.writeInt(authorCode);
        dest.writeString(authentication);
        dest.writeString(commentUrl);
        dest.writeString(partner);
        dest.writeLong(itemId);
        dest.writeString(filterWords);
        dest.writeString(videoBuriedPointUrl);
        dest.writeString(articleUrl);
        dest.writeString(vivoVideoHideUrl);
        dest.writeString(backup);
        // Presence byte for the nullable Integer, mirroring the reader.
        if (videoReqFrom == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(videoReqFrom);
        }
        dest.writeString(appId);
        dest.writeString(videoAppId);
        dest.writeString(openudid);
        dest.writeString(actionSrc);
        dest.writeString(browserScene);
        dest.writeString(browserType);
        dest.writeInt(cardPosition);
        dest.writeByte((byte) (isBrowserHot ? 1 : 0));
        dest.writeString(channelName);
        dest.writeInt(preType);
        dest.writeLong(realTimeout);
        dest.writeLong(dataGenerateTime);
        dest.writeFloat(speed);
        dest.writeInt(newsCategory);
        dest.writeByte((byte) (isMixPlay ? 1 : 0));
        dest.writeByte((byte) (isMineWorkFromRecommendUploader ? 1 : 0));
        dest.writeString(reqId);
        dest.writeString(commentCopy);
        dest.writeStringList(topCategory);
        dest.writeParcelable(interestTagBO, flags);
        dest.writeStringList(subCategory);
        dest.writeByte((byte) (fromDeepLink ? 1 : 0));
        dest.writeByte((byte) (isTopViewVideo ? 1 : 0));
        dest.writeString(hotCharName);
        dest.writeString(hotJumpCutSameMusicInfo);
        dest.writeByte((byte) (canShowFollowGuidanceByPush ? 1 : 0));
        dest.writeLong(timestamp);
        dest.writeString(previewGuide);
        dest.writeString(relatedTag);
        dest.writeLong(relatedVideoPlayCount);
        dest.writeString(ipAddress);
        dest.writeString(labelTitle);
        dest.writeString(labelPos);
        dest.writeInt(isThemeCard);
        dest.writeString(definition);
        dest.writeString(vtype);
        dest.writeString(codecType);
        dest.writeByte((byte) (triggeredPreload ? 1 : 0));
        dest.writeByte((byte) (isImageSet ? 1 : 0));
        dest.writeByte((byte) (isFromVideo ? 1 : 0));
        dest.writeString(dyItemId);
        dest.writeByte((byte) (hasTopComment ? 1 : 0));
        dest.writeByte((byte) (showAllComment ? 1 : 0));
        dest.writeByte((byte) (doubleLineRecommendV2 ? 1 : 0));
        dest.writeInt(refreshCount);
    }

    /**
     * Supplies a PlayerBean on demand for createPlayerBeanIfEmpty, which asks only while the
     * cached bean is still null.
     */
    public interface PlayerBeanProvider {
        PlayerBean getPlayerBean();
    }

    public AdsItem getAd() {
        return ad;
    }

    public int getAdSimplePosition() {
        return adSimplePosition;
    }

    /**
     * Prefers the first cover's AI URL and falls back to getCoverUrl when there are no covers, the
     * first is null or its AI URL is empty. The repeated getCovers calls parse coversStr at most
     * once, because the first parse fills the transient cache.
     */
    public String getAiUrl() {
        if (getCovers() != null && getCovers().size() > 0 && getCovers().get(0) != null) {
            String aiUrl = getCovers().get(0).getAiUrl();
            if (!StringUtils2.isEmpty(aiUrl)) {
                return aiUrl;
            }
        }
        return getCoverUrl();
    }

    public String getAppId() {
        return this.appId;
    }

    public int getAppealed() {
        return this.isAppealed;
    }

    public String getBacklogConfig() {
        return this.backlogConfig;
    }

    public String getBannerAlbumId() {
        return this.bannerAlbumId;
    }

    public String getBannerH5Url() {
        return this.bannerH5Url;
    }

    public int getBannerHeight() {
        return this.bannerHeight;
    }

    public String getBannerPicUrl() {
        return this.bannerPicUrl;
    }

    public String getBannerTitle() {
        return this.bannerTitle;
    }

    public int getBannerType() {
        return this.bannerType;
    }

    public int getBannerWidth() {
        return this.bannerWidth;
    }

    /**
     * Cache for bannersStr. Not written to the parcel, so a copy parses bannersStr again on its
     * first getBanners call.
     */
    transient List<Banner> banners;

    /**
     * Parses only while the cache is null and bannersStr is non-empty. After that the same list is
     * returned, even if bannersStr changes later.
     */
    public List<Banner> getBanners() {
        if (null == banners && !TextUtils.isEmpty(this.bannersStr)) {
            setBanners(JsonUtils2.parseList(this.bannersStr, Banner.class));
        }
        return this.banners;
    }

    /**
     * Replaces the cache outright. Passing null makes the next getBanners parse bannersStr again.
     */
    public void setBanners(List<Banner> banners) {
        this.banners = banners;
    }

    public String getBannersStr() {
        return this.bannersStr;
    }

    /** The main feed's extras: the photo aggregation, the followed aggregation's record and the recommended user of a user card. */
    public PhotoDetail photoDetail;
    public FollowRecordInfo aggregateFollowDetail;
    public Videos.User userRcmdUser;

    public PhotoDetail getPhotoDetail() {
        return photoDetail;
    }

    public BindActivityInfo getBindActivityInfo() {
        return this.bindActivityInfo;
    }

    public float getBitrate() {
        return this.bitrate;
    }

    /**
     * Returns null, and the matching setter discards its argument, so no cache key name is ever
     * stored on this object.
     */
    @Override
    public String getCacheKeyName() {
        return null;
    }

    @Override
    public void setCacheKeyName(String cacheKeyName) {

    }

    /**
     * Turns fcTimelinessV4 into a number. A value ending in "h" gives the integer before the
     * suffix, and every other value gives 0. For example, "12h" gives 12, while "invalid",
     * "perpetual", an empty string and null all give 0. Each call logs the raw value.
     */
    public long getCacheTimeByFcTimelinessV4() {
        VideoLog.d("getCacheTimeByFcTimeliness", "fcTimelinessV4 " + this.fcTimelinessV4);
        if (StringUtils2.isEmpty(fcTimelinessV4)) {
            return 0;
        }
        if (fcTimelinessV4.equals("invalid")) {
            return 0;
        }
        // If the text before "h" is not an int, as in "xh" or an empty prefix, the exception is
        // logged and timeCache stays 0.
        if (fcTimelinessV4.endsWith("h")) {
            int timeCache = 0;
            try {
                timeCache = Integer.parseInt(fcTimelinessV4.substring(0, fcTimelinessV4.length() - 1));
            } catch (Exception e) {
                VideoLog.printStackTrace(e);
            }
            return timeCache;
        }
        return 0;
    }

    /**
     * Backs getCachedSize and setCachedSize. Not written to the parcel.
     */
    public long cachedSize;

    @Override
    public long getCachedSize() {
        return this.cachedSize;
    }

    public int getCanFollow() {
        return this.canFollow;
    }

    public int getCategoryId() {
        return this.categoryId;
    }

    public String getChannelId() {
        return this.channelId;
    }

    public String getCity() {
        return this.city;
    }

    public String getClickUrl() {
        return this.clickUrl;
    }

    public String getCodecType() {
        return codecType;
    }

    public int getCommentCount() {
        return commentCount;
    }

    /**
     * Depends only on its argument, not on this object's fields. "1" gives "V02", "5" gives "V05"
     * and "99" gives "V99". Any other value, and an empty or null one, gives an empty string
     * rather than null.
     */
    public String getContentSource(String source) {
        if (StringUtils2.isEmpty(source)) {
            return "";
        }
        switch (source) {
            case "1":
                return "V02";
            case "5":
                return "V05";
            case "99":
                return "V99";
            default:
                return "";
        }
    }

    /**
     * getCoverExt, getCoverHeight, getCoverId, getCoverScore, getCoverUrl and getCoverWidth each
     * read one field of the first parsed cover. They return null, or 0 for the size getters, when
     * Utils.isEmpty reports the list empty or the first element is null.
     */
    public String getCoverExt() {
        List<Cover> coverList = getCovers();
        if (Utils.isEmpty(coverList)) {
            return null;
        }
        Cover cover = coverList.get(0);
        if (cover == null) {
            return null;
        }
        return cover.ext;

    }

    public int getCoverHeight() {
        List<Cover> coverList = getCovers();
        if (Utils.isEmpty(coverList)) {
            return 0;
        }
        Cover cover = coverList.get(0);
        if (cover == null) {
            return 0;
        }
        return cover.height;

    }

    public String getCoverId() {
        List<Cover> coverList = getCovers();
        if (Utils.isEmpty(coverList)) {
            return null;
        }
        Cover cover = coverList.get(0);
        if (cover == null) {
            return null;
        }
        return cover.id;
    }

    public String getCoverScore() {
        List<Cover> coverList = getCovers();
        if (Utils.isEmpty(coverList)) {
            return null;
        }
        Cover cover = coverList.get(0);
        if (cover == null) {
            return null;
        }
        return cover.imgScore;
    }

    public String getCoverUrl() {
        List<Cover> coverList = getCovers();
        if (Utils.isEmpty(coverList)) {
            return null;
        }
        Cover cover = coverList.get(0);
        if (cover == null) {
            return null;
        }
        return cover.getUrl();
    }

    public int getCoverWidth() {
        List<Cover> coverList = getCovers();
        if (Utils.isEmpty(coverList)) {
            return 0;
        }
        Cover cover = coverList.get(0);
        if (cover == null) {
            return 0;
        }
        return cover.width;

    }

    /**
     * Cache for coversStr. Not written to the parcel.
     */
    transient List<Cover> covers;

    /**
     * Parses coversStr on the first call that finds the cache null and the string non-empty. Every
     * cover getter goes through here, so they all share one parse.
     */
    public List<Cover> getCovers() {
        if (null == covers && !TextUtils.isEmpty(coversStr)) {
            setCovers(JsonUtils2.parseList(coversStr, Cover.class));
        }
        return covers;
    }

    /**
     * Replaces the cache directly. setCoversStr alone leaves an older parsed list in place until
     * this is called with null.
     */
    public void setCovers(List<Cover> covers) {
        this.covers = covers;
    }

    public String getCoversStr() {
        return coversStr;
    }

    public String getDefinition() {
        return this.definition;
    }

    public String getDesc() {
        return this.desc;
    }

    public String getDistance() {
        return this.distance;
    }

    /**
     * Reads dynamicCovers2, not dynamicCovers, and has no fallback. An empty list or a null first
     * element gives null.
     */
    public String getDoubleColumnDynamicCoverUrl() {
        if (Utils.isEmpty(dynamicCovers2)) {
            return null;
        }
        DynamicCover cover = dynamicCovers2.get(0);
        if (null == cover) {
            return null;
        }
        return cover.getUrl();
    }

    /**
     * Same source and the same empty rule as getDoubleColumnDynamicCoverUrl, but the result is 0
     * in place of null.
     */
    public int getDoubleColumnDynamicHeight() {
        if (Utils.isEmpty(dynamicCovers2)) {
            return 0;
        }
        DynamicCover cover = dynamicCovers2.get(0);
        if (null == cover) {
            return 0;
        }
        return cover.getHeight();
    }

    public int getDoubleColumnDynamicWidth() {
        if (Utils.isEmpty(dynamicCovers2)) {
            return 0;
        }
        DynamicCover cover = dynamicCovers2.get(0);
        if (null == cover) {
            return 0;
        }
        return cover.getWidth();
    }

    public int getDownloadedCount() {
        return this.downloadedCount;
    }

    public String getDramaId() {
        return this.dramaId;
    }

    public int getDuration() {
        return this.duration;
    }

    /**
     * Id of the first dynamicCovers2 entry, or null when there is none.
     */
    public String getDynamicCoverId() {
        if (Utils.isEmpty(dynamicCovers2)) {
            return null;
        }
        DynamicCover cover = dynamicCovers2.get(0);
        if (null == cover) {
            return null;
        }
        return cover.getId();
    }

    /**
     * Unlike the double-column getters, falls back to getCoverUrl when dynamicCovers is empty or
     * its first element is null. An entry whose own URL is empty is still returned as it is.
     */
    public String getDynamicCoverUrl() {
        if (Utils.isEmpty(dynamicCovers)) {
            return getCoverUrl();
        }
        Cover cover = dynamicCovers.get(0);
        if (null == cover) {
            return getCoverUrl();
        }
        return cover.getUrl();
    }

    public String getEntrancesStr() {
        return this.entrancesStr;
    }

    public String getEpisodeId() {
        return this.episodeId;
    }

    public int getEpisodeNum() {
        return this.episodeNum;
    }

    public String getEpisodeTitle() {
        return this.episodeTitle;
    }

    public Videos.Ext getEtraOne() {
        return this.etraOne;
    }

    public String getEtraTwo() {
        return this.etraTwo;
    }

    public int getExploreItemScale() {
        return exploreItemScale;
    }

    public int getFavoriteCount() {
        return this.favoriteCount;
    }

    public int getFollowed() {
        return this.followed;
    }

    public int getFollowedCount() {
        return this.followedCount;
    }

    public int getForbidComment() {
        return this.forbidComment;
    }

    /**
     * Checks run in a fixed order. A bidding video ad wins first, then an image set, then the
     * first frame cover's URL, and getCoverUrl is the last resort.
     */
    public String getFrameCoverUrl() {
        // A bidding video ad gets an empty string, not null, so a caller that tests only for null
        // treats it as a URL.
        if (AdsHelper.getInstance().isBiddingVideoAd(ad)){
            return "";
        }
        // For an image set this returns null even when frameCovers has entries.
        if (isImageSet) {
            return null;
        }
        if (Utils.isEmpty(frameCovers)) {
            return getCoverUrl();
        }
        Cover cover = frameCovers.get(0);
        if (null == cover) {
            return getCoverUrl();
        }
        // The fallback to getCoverUrl also covers a frame cover whose URL is empty, not just a
        // missing list or element.
        String transcodeFrameUrl = cover.getUrl();
        if (TextUtils.isEmpty(transcodeFrameUrl)) {
            return getCoverUrl();
        }
        return transcodeFrameUrl;
    }

    public String getOperateTitle() {
        return operateTitle;
    }

    public void setOperateTitle(String operateTitle) {
        this.operateTitle = operateTitle;
    }

    public Webisode getWebisode() {
        return webisode;
    }

    public void setWebisode(Webisode webisode) {
        this.webisode = webisode;
    }

    public ShortToLongVideo getShortToLongVideo() {
        return shortToLongVideo;
    }

    public void setShortToLongVideo(ShortToLongVideo shortToLongVideo) {
        this.shortToLongVideo = shortToLongVideo;
    }

    public GameAdsItem getGameAd() {
        return gameAd;
    }

    public boolean getHasBanner() {
        return this.hasBanner;
    }

    public int getHasMore() {
        return this.hasMore;
    }

    public HorizontalScreenVideo getHorizontalScreenVideo() {
        return horizontalScreenVideo;
    }

    public void setHorizontalScreenVideo(HorizontalScreenVideo horizontalScreenVideo) {
        this.horizontalScreenVideo = horizontalScreenVideo;
    }

    public transient boolean isNormalAdNotShowCard;

    /**
     * For example, with listType 2 and a hotRankInfoV2 that holds only key 1, this returns null
     * even when hotRankInfo is set. With listType 0, the map is ignored and hotRankInfo is
     * returned.
     */
    public HotRankInfo getHotRankInfo() {
        if (listType > 0 && hotRankInfoV2 != null) {
            return hotRankInfoV2.get(listType);
        }
        return hotRankInfo;
    }

    public void setHotRankInfo(HotRankInfo hotRankInfo) {
        this.hotRankInfo = hotRankInfo;
    }

    public void setHotRankInfoV2(Map<Integer, HotRankInfo> hotRankInfoV2) {
        this.hotRankInfoV2 = hotRankInfoV2;
    }

    public Long getId() {
        return this.id;
    }

    public int getIdentityType() {
        return this.identityType;
    }

    public String getIdentityValue() {
        return this.identityValue;
    }

    public boolean getIsFromVideo() {
        return this.isFromVideo;
    }

    public int getIsSameCity() {
        return this.isSameCity;
    }

    public boolean getIsSelected() {
        return this.isSelected;
    }

    /**
     * Returns isForbidFullMore as it is. setIsSurportPullMoreInFull writes the same field, so this
     * getter and that setter always agree.
     */
    public boolean getIsSurportPullMoreInFull() {
        return this.isForbidFullMore;
    }

    /**
     * Stored part plus the extData offset. For example, a stored value of 7 with
     * countExt.likedCount 5 gives 12.
     */
    public int getLikedCount() {
        return this.likedCount + getFakeLikedCount();
    }

    public int getListType() {
        return this.listType;
    }

    public String getLocationName() {
        return this.locationName;
    }

    public String getMetaId() {
        return this.metaId;
    }

    public String getMusicName() {
        return this.musicName;
    }

    /**
     * Reached through getMusicPlayInfo and setMusicPlayInfo. Not parceled.
     */
    private MusicPlayInfo mMusicPlayInfo;

    public MusicPlayInfo getMusicPlayInfo() {
        return this.mMusicPlayInfo;
    }

    public int getNeedRedirect() {
        return this.needRedirect;
    }

    /**
     * Cache for negativeListStr. Not written to the parcel.
     */
    transient List<Videos.Dislike> negativeList;

    /**
     * Parses negativeListStr once, on the first call that finds the cache null and the string
     * non-empty. It does not re-parse after setNegativeListStr.
     */
    public List<Videos.Dislike> getNegativeList() {
        if (null == negativeList && !TextUtils.isEmpty(negativeListStr)) {
            setNegativeList(JsonUtils2.parseList(negativeListStr, Videos.Dislike.class));
        }
        return negativeList;
    }

    public void setNegativeList(List<Videos.Dislike> negativeList) {
        this.negativeList = negativeList;
    }

    public String getNegativeListStr() {
        return this.negativeListStr;
    }

    public String getNickname() {
        return this.nickname;
    }

    public String getOpenudid() {
        return this.openudid;
    }

    public String getOperateDeepLink() {
        return this.operateDeepLink;
    }

    public String getOperateH5Url() {
        return this.operateH5Url;
    }

    public String getOperatePicUrl() {
        return this.operatePicUrl;
    }

    public String getOperateTag() {
        return this.operateTag;
    }

    public int getOperateType() {
        return this.operateType;
    }

    public String getOperateVideoUrl() {
        return this.operateVideoUrl;
    }

    public String getPartnerCategory() {
        return this.partnerCategory;
    }

    public int getPartnerId() {
        return this.partnerId;
    }

    public String getPartnerVideoId() {
        return this.partnerVideoId;
    }

    public long getPlayCount() {
        return this.playCount;
    }

    public int getPlayHeight() {
        return this.playHeight;
    }

    public List<Videos.Play> getPlayList() {
        return this.playList;
    }

    public String getPlayProgress() {
        return this.playProgress;
    }

    /**
     * First entry of getPlayUrls, or null when that list is null or empty.
     */
    public String getPlayUrl() {
        if (getPlayUrls() != null && getPlayUrls().size() > 0) {
            return getPlayUrls().get(0);
        }
        return null;
    }

    /**
     * Cache for playUrlsStr, parsed as a list of strings. Not written to the parcel.
     */
    transient List<String> playUrls;

    /**
     * Parses once, with the same rule as the other lazy lists: parsing happens only while the
     * cache is null and playUrlsStr is non-empty.
     */
    public List<String> getPlayUrls() {
        if (null == playUrls && !TextUtils.isEmpty(playUrlsStr)) {
            setPlayUrls(JsonUtils2.parseList(playUrlsStr, String.class));
        }
        return playUrls;
    }

    public void setPlayUrls(List<String> playUrls) {
        this.playUrls = playUrls;
    }

    public String getPlayUrlsStr() {
        return this.playUrlsStr;
    }

    public int getPlayWidth() {
        return this.playWidth;
    }

    public String getPoiId() {
        return this.poiId;
    }

    public String getPosId() {
        return this.posId;
    }

    public String getPosterLongDramaCover() {
        return this.posterLongDramaCover;
    }

    public String getPosterLongEpisodeCover() {
        return this.posterLongEpisodeCover;
    }

    public int getPreType() {
        return preType;
    }

    public int getPreview() {
        return this.preview;
    }

    public String getPreviewGuide() {
        return previewGuide;
    }

    public int getPrivacyStatus() {
        return this.privacyStatus;
    }

    /**
     * The page the video was opened from, as the detail pages set it.
     */
    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public long getPublishTime() {
        return this.publishTime;
    }

    public String getRealReqId() {
        return this.realReqId;
    }

    /**
     * Prefers the first thumbnail cover's URL and otherwise falls back to getCoverUrl, so an empty
     * thumbnail URL also falls through.
     */
    public String getReallyShowCover() {
        String thumbnailCover = getThumbnailCover();
        if (StringUtils2.isEmpty(thumbnailCover)) {
            return getCoverUrl();
        }
        return thumbnailCover;
    }

    public String getRelatedTag() {
        return relatedTag;
    }

    /**
     * Reached through getSearchRelateWord and setSearchRelateWord. Not parceled.
     */
    private Videos.SearchRelateWord searchRelateWord;

    public Videos.SearchRelateWord getSearchRelateWord() {
        return this.searchRelateWord;
    }

    public void setSearchRelateWord(Videos.SearchRelateWord searchRelateWord) {
        this.searchRelateWord = searchRelateWord;
    }

    public String getServerReturnTime() {
        return mServerReturnTime;
    }

    /**
     * getShareCachedDuration, getShareCachedInfoId and getShareCachedTitle pass straight through
     * to duration, videoId and title.
     */
    @Override
    public int getShareCachedDuration() {
        return getDuration();
    }

    @Override
    public String getShareCachedInfoId() {
        return getVideoId();
    }

    @Override
    public String getShareCachedTitle() {
        return getTitle();
    }

    public String getShareCachedUniqueKey() {
        return shareCachedUniqueKey;
    }

    public String getShareUrl() {
        return this.shareUrl;
    }

    /**
     * Stored part plus the share offset from extData. It returns the stored field alone while
     * extData or countExt is null.
     */
    public int getSharedCount() {
        return this.sharedCount + getFakeSharedCount();
    }

    public double getSize() {
        return this.size;
    }

    public String getSource() {
        return this.source;
    }

    /**
     * Declared after the constructors but initialised before their bodies run. The parcel then
     * overwrites it with the value that was written.
     */
    private float speed = 1.0f;

    public float getSpeed() {
        return this.speed;
    }

    public String getStillLongDramaCover() {
        return this.stillLongDramaCover;
    }

    public String getStillLongEpisodeCover() {
        return this.stillLongEpisodeCover;
    }

    public int getSuspectType() {
        return this.suspectType;
    }

    public String getTag() {
        return tag;
    }

    /**
     * URL of the first thumbnailCover entry. Unlike getReallyShowCover, it does not fall back to
     * any other cover.
     */
    public String getThumbnailCover() {
        if (Utils.isEmpty(thumbnailCover)) {
            return null;
        }
        Cover cover = thumbnailCover.get(0);
        if (null == cover) {
            return null;
        }
        return cover.getUrl();
    }

    public long getTimeout() {
        return this.timeout;
    }

    public String getTitle() {
        return this.title;
    }

    public TopicMoreVideoInfo getTopicMoreVideoInfo() {
        return mTopicMoreVideoInfo;
    }

    public int getType() {
        return this.type;
    }

    public String getUpSource() {
        return this.upSource;
    }

    public String getUploaderId() {
        return this.uploaderId;
    }

    public String getUrlType() {
        return this.urlType;
    }

    public int getUserCollected() {
        return this.userCollected;
    }

    /**
     * URL of the first parsed user icon, or null when getUserIcons gives null or an empty list.
     */
    public String getUserIconUrl() {
        if (getUserIcons() != null && getUserIcons().size() > 0) {
            return getUserIcons().get(0).getUrl();
        }
        return null;
    }

    /**
     * Cache for userIconsStr. Not written to the parcel.
     */
    transient List<Videos.User.UserIcons> userIcons;

    /**
     * Parses userIconsStr once and returns that list from then on, even if userIconsStr changes.
     */
    public List<Videos.User.UserIcons> getUserIcons() {
        if (null == userIcons && !TextUtils.isEmpty(userIconsStr)) {
            setUserIcons(JsonUtils2.parseList(userIconsStr, Videos.User.UserIcons.class));
        }
        return userIcons;
    }

    public void setUserIcons(List<Videos.User.UserIcons> userIcons) {
        this.userIcons = userIcons;
    }

    public String getUserIconsStr() {
        return userIconsStr;
    }

    public String getUserId() {
        return this.userId;
    }

    public int getUserLiked() {
        return this.userLiked;
    }

    public int getUserTag() {
        return this.userTag;
    }

    public int getUserTopped() {
        return this.userTopped;
    }

    public String getVideoAppId() {
        return this.videoAppId;
    }

    public double getVideoCoverAspectRatio() {
        return this.videoCoverAspectRatio;
    }

    public String getVideoId() {
        return this.videoId;
    }

    /**
     * Returns videoUniqueKey when it is non-empty and videoId otherwise. For example, videoId "a"
     * with an empty videoUniqueKey gives "a", and with videoUniqueKey "b" it gives "b".
     */
    public String getVideoIdForPlayer() {
        String direct2Url = videoId;
        if (!TextUtils.isEmpty(videoUniqueKey)) {
            direct2Url = videoUniqueKey;
        }
        return direct2Url;
    }

    public Integer getVideoReqFrom() {
        return videoReqFrom;
    }

    public void setVideoReqFrom(Integer videoReqFrom) {
        this.videoReqFrom = videoReqFrom;
    }

    public Videos.VideoResolution getVideoResolution() {
        return videoResolution;
    }

    /**
     * Transient and absent from the parcel.
     */
    public transient Videos.VideoSnapshotDTO videoSnapshotDTO;

    public Videos.VideoSnapshotDTO getVideoSnapshotDTO() {
        return videoSnapshotDTO;
    }

    public void setVideoSnapshotDTO(Videos.VideoSnapshotDTO videoSnapshotDTO) {
        this.videoSnapshotDTO = videoSnapshotDTO;
    }

    public int getVideoType() {
        return this.videoType;
    }

    public String getVideoUniqueKey() {
        return videoUniqueKey;
    }

    public String getVtype() {
        return vtype;
    }

    /**
     * True only for type 3, 6, 9 or 57. Every other value, 0 included, gives false.
     */
    public boolean isAdsType() {
        return this.type == 3 || this.type == 9 || this.type == 6 || this.type == 57;
    }

    /**
     * Makes exactly the same test as isPartnerSource, an exact match of hostSource to "2".
     */
    public boolean isBrowserPartner() {
        return TextUtils.equals(hostSource, "2");
    }

    /**
     * Always returns false, whatever the fields hold.
     */
    public boolean isBrowserRecommend() {
        return false;
    }

    public boolean isPartnerSource() {
        return TextUtils.equals(hostSource, "2");
    }

    public boolean isFromVideo() {
        return isFromVideo;
    }

    public boolean isImmersiveIsSelected() {
        return immersiveIsSelected;
    }

    /**
     * Exact match of hostSource to "3". A null hostSource gives false.
     */
    public boolean isIVideoPartner() {
        return "3".equals(hostSource);
    }

    public boolean isLongDramaAreaExpanded() {
        return this.longDramaAreaExpanded;
    }


    public boolean isPlaying() {
        return this.isPlaying;
    }

    public boolean isSelected() {
        return this.isSelected;
    }

    /**
     * True only for videoType 1 or 2.
     */
    public boolean isShowedSmall() {
        return this.videoType == 2 || this.videoType == 1;
    }

    /**
     * Declared here but read and written in the parcel right after longDramaAreaExpanded.
     */
    private boolean smallFeedbackShowing;

    public boolean isSmallFeedbackShowing() {
        return smallFeedbackShowing;
    }

    /**
     * Parceled as a byte between contentSource and refreshCnt.
     */
    private boolean isSmallVideoOutEnter;

    public boolean isSmallVideoOutEnter() {
        return this.isSmallVideoOutEnter;
    }

    /**
     * True whenever threeSegmentVideo is non-null, whatever that object contains. The field is not
     * parceled, so a copy always returns false.
     */
    public boolean isThreeSegmentVideo() {
        return threeSegmentVideo != null;
    }

    /**
     * Exact match of hostSource to "1".
     */
    public boolean isUgcPartner() {
        return "1".equals(hostSource);
    }

    /**
     * True only when fcTimelinessV4 is exactly "perpetual". getCacheTimeByFcTimelinessV4 gives 0
     * for that same value, because it has no "h" suffix.
     */
    public boolean isVideoPerpetual() {
        if (StringUtils2.isEmpty(this.fcTimelinessV4)) {
            return false;
        }
        return fcTimelinessV4.equals("perpetual");
    }

    /**
     * A case-sensitive exact match on source. An empty or null source gives false.
     */
    public boolean isVivoVideoSource() {
        if (TextUtils.isEmpty(source)) {
            return false;
        }
        return source.equals("VIVOVIDEO");
    }

    public void setAd(AdsItem ad) {
        this.ad = ad;
    }

    public void setAdSimplePosition(int adSimplePosition) {
        this.adSimplePosition = adSimplePosition;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppealed(int isAppealed) {
        this.isAppealed = isAppealed;
    }

    public void setBacklogConfig(String backlogConfig) {
        this.backlogConfig = backlogConfig;
    }

    public void setBannerAlbumId(String bannerAlbumId) {
        this.bannerAlbumId = bannerAlbumId;
    }

    public void setBannerH5Url(String bannerH5Url) {
        this.bannerH5Url = bannerH5Url;
    }

    public void setBannerHeight(int bannerHeight) {
        this.bannerHeight = bannerHeight;
    }

    public void setBannerPicUrl(String bannerPicUrl) {
        this.bannerPicUrl = bannerPicUrl;
    }

    public void setBannerTitle(String bannerTitle) {
        this.bannerTitle = bannerTitle;
    }

    public void setBannerType(int bannerType) {
        this.bannerType = bannerType;
    }

    public void setBannerWidth(int bannerWidth) {
        this.bannerWidth = bannerWidth;
    }

    /**
     * Replaces only the string. A banners list that was already parsed stays cached until
     * setBanners(null).
     */
    public void setBannersStr(String bannersStr) {
        this.bannersStr = bannersStr;
    }

    public void setBindActivityInfo(BindActivityInfo bindActivityInfo) {
        this.bindActivityInfo = bindActivityInfo;
    }

    public void setBitrate(float bitrate) {
        this.bitrate = bitrate;
    }

    public void setCachedSize(long cachedsize) {
        this.cachedSize = cachedsize;
    }

    public void setCanFollow(int canFollow) {
        this.canFollow = canFollow;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public void setCodecType(String codecType) {
        this.codecType = codecType;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    /**
     * Replaces only the string. Cover getters keep using an already parsed covers list until
     * setCovers(null).
     */
    public void setCoversStr(String coversStr) {
        this.coversStr = coversStr;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setDownloadedCount(int downloadedCount) {
        this.downloadedCount = downloadedCount;
    }

    public void setDramaId(String dramaId) {
        this.dramaId = dramaId;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setEntrancesStr(String entrancesStr) {
        this.entrancesStr = entrancesStr;
    }

    public void setEpisodeId(String episodeId) {
        this.episodeId = episodeId;
    }

    public void setEpisodeNum(int episodeNum) {
        this.episodeNum = episodeNum;
    }

    public void setEpisodeTitle(String episodeTitle) {
        this.episodeTitle = episodeTitle;
    }

    public void setEtraOne(Videos.Ext etraOne) {
        this.etraOne = etraOne;
    }

    public void setEtraTwo(String etraTwo) {
        this.etraTwo = etraTwo;
    }

    public void setExploreItemScale(int exploreItemScale) {
        this.exploreItemScale = exploreItemScale;
    }

    public void setFavoriteCount(int favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    public void setFollowed(int followed) {
        this.followed = followed;
    }

    public void setFollowedCount(int followedCount) {
        this.followedCount = followedCount;
    }

    public void setForbidComment(int forbidComment) {
        this.forbidComment = forbidComment;
    }

    /**
     * setFromVideo and setIsFromVideo both write isFromVideo, and getIsFromVideo and isFromVideo
     * both read it.
     */
    public void setFromVideo(boolean fromVideo) {
        isFromVideo = fromVideo;
    }

    public void setGameAd(GameAdsItem gameAd) {
        this.gameAd = gameAd;
    }

    public void setHasBanner(boolean hasBanner) {
        this.hasBanner = hasBanner;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    public void setHasTopComment(boolean hasTopComment) {
        this.hasTopComment = hasTopComment;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIdentityType(int identityType) {
        this.identityType = identityType;
    }

    public void setIdentityValue(String identityValue) {
        this.identityValue = identityValue;
    }

    public void setImmersiveIsSelected(boolean immersiveIsSelected) {
        this.immersiveIsSelected = immersiveIsSelected;
    }

    public void setIsCommented(int isCommented) {
        this.isCommented = isCommented;
    }

    public void setIsFromVideo(boolean isFromVideo) {
        this.isFromVideo = isFromVideo;
    }

    public void setIsPlaying(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }

    public void setIsSameCity(int isSameCity) {
        this.isSameCity = isSameCity;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    /**
     * Stores into isForbidFullMore, the field that getIsSurportPullMoreInFull returns.
     */
    public void setIsSurportPullMoreInFull(boolean isSurportPullMoreInFull) {
        this.isForbidFullMore = isSurportPullMoreInFull;
    }

    /**
     * Also changes which hotRankInfoV2 entry, if any, getHotRankInfo returns.
     */
    public void setListType(int mTabType) {
        this.listType = mTabType;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public void setLongDramaAreaExpanded(boolean longDramaAreaExpanded) {
        this.longDramaAreaExpanded = longDramaAreaExpanded;
    }

    public void setMetaId(String metaId) {
        this.metaId = metaId;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public void setMusicPlayInfo(MusicPlayInfo info) {
        this.mMusicPlayInfo = info;
    }

    public void setNeedRedirect(int needRedirect) {
        this.needRedirect = needRedirect;
    }

    /**
     * Replaces only the string. getNegativeList keeps returning a list it has already parsed until
     * setNegativeList(null).
     */
    public void setNegativeListStr(String negativeListStr) {
        this.negativeListStr = negativeListStr;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOpenudid(String openudid) {
        this.openudid = openudid;
    }

    public void setOperateDeepLink(String operateDeepLink) {
        this.operateDeepLink = operateDeepLink;
    }

    public void setOperateH5Url(String operateH5Url) {
        this.operateH5Url = operateH5Url;
    }

    public void setOperatePicUrl(String operatePicUrl) {
        this.operatePicUrl = operatePicUrl;
    }

    public void setOperateTag(String operateTag) {
        this.operateTag = operateTag;
    }

    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }

    public void setOperateVideoUrl(String operateVideoUrl) {
        this.operateVideoUrl = operateVideoUrl;
    }

    public void setPartnerId(int partnerId) {
        this.partnerId = partnerId;
    }

    public void setPartnerVideoId(String partnerVideoId) {
        this.partnerVideoId = partnerVideoId;
    }

    public void setPlayCount(long playCount) {
        this.playCount = playCount;
    }

    public void setPlayHeight(int playHeight) {
        this.playHeight = playHeight;
    }

    public void setPlayList(List<Videos.Play> playList) {
        this.playList = playList;
    }

    public void setPlayProgress(String playProgress) {
        this.playProgress = playProgress;
    }

    /**
     * Replaces only the string. getPlayUrls and getPlayUrl keep using a list they have already
     * parsed until setPlayUrls(null).
     */
    public void setPlayUrlsStr(String playUrlsStr) {
        this.playUrlsStr = playUrlsStr;
    }

    public void setPlayWidth(int playWidth) {
        this.playWidth = playWidth;
    }

    public void setPoiId(String poiId) {
        this.poiId = poiId;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public void setPosterLongDramaCover(String posterLongDramaCover) {
        this.posterLongDramaCover = posterLongDramaCover;
    }

    public void setPosterLongEpisodeCover(String posterLongEpisodeCover) {
        this.posterLongEpisodeCover = posterLongEpisodeCover;
    }

    public void setPreType(int preType) {
        this.preType = preType;
    }

    public void setPreview(int preview) {
        this.preview = preview;
    }

    public void setPreviewGuide(String previewGuide) {
        this.previewGuide = previewGuide;
    }

    public void setPrivacyStatus(int privacyStatus) {
        this.privacyStatus = privacyStatus;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public void setRealReqId(String realReqId) {
        this.realReqId = realReqId;
    }

    public void setRefreshCnt(int refreshCnt) {
        this.refreshCnt = refreshCnt;
    }

    public void setRelatedTag(String relatedTag) {
        this.relatedTag = relatedTag;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    /**
     * Writes the same isSelected field as setIsSelected.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setServerReturnTime(String mServerReturnTime) {
        this.mServerReturnTime = mServerReturnTime;
    }

    /**
     * Written through setShareCached. Not part of the parcel.
     */
    public boolean isShareCached;

    @Override
    public void setShareCached(boolean shareCached) {
        isShareCached = shareCached;
    }

    /**
     * Returned by getShareCachedUniqueKey. Not parceled, so a copy starts with null.
     */
    public String shareCachedUniqueKey;

    public void setShareCachedUniqueKey(String shareCachedUniqueKey) {
        this.shareCachedUniqueKey = shareCachedUniqueKey;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    /**
     * Takes the argument as the displayed total and stores it minus the current offset. For
     * example, with countExt.sharedCount 3, setSharedCount(10) stores 7 and getSharedCount returns
     * 10. extData must already be set for the two to agree.
     */
    public void setSharedCount(int sharedCount) {
        this.sharedCount = sharedCount - getFakeSharedCount();
    }

    public void setSize(double size) {
        this.size = size;
    }

    public void setSmallFeedbackShowing(boolean smallFeedbackShowing) {
        this.smallFeedbackShowing = smallFeedbackShowing;
    }

    public void setSmallVideoOutEnter(boolean smallVideoOutEnter) {
        isSmallVideoOutEnter = smallVideoOutEnter;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setStillLongDramaCover(String stillLongDramaCover) {
        this.stillLongDramaCover = stillLongDramaCover;
    }

    public void setStillLongEpisodeCover(String stillLongEpisodeCover) {
        this.stillLongEpisodeCover = stillLongEpisodeCover;
    }

    public void setSuspectType(int suspectType) {
        this.suspectType = suspectType;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopicMoreVideoInfo(TopicMoreVideoInfo topicMoreVideoInfo) {
        this.mTopicMoreVideoInfo = topicMoreVideoInfo;
    }

    /**
     * For type 3, every call replaces uniqueVideoId with a new random UUID, so calling it twice
     * gives two different ids. Other types leave uniqueVideoId as it was.
     */
    public void setType(int type) {
        this.type = type;
        if (type == 3) {
            uniqueVideoId = UUID.randomUUID().toString();
        }
    }

    /**
     * Set by setType(3) or setUniqueVideoId. Not written to the parcel, so a copy starts with
     * null.
     */
    public String uniqueVideoId;

    public String getUniqueVideoId() {
        return uniqueVideoId;
    }

    public void setUniqueVideoId(String uniqueVideoId) {
        this.uniqueVideoId = uniqueVideoId;
    }

    public void setUpSource(String upSource) {
        this.upSource = upSource;
    }

    public void setUploaderId(String uploaderId) {
        this.uploaderId = uploaderId;
    }

    public void setUrlType(String urlType) {
        this.urlType = urlType;
    }

    public void setUserCollected(int userCollected) {
        this.userCollected = userCollected;
    }

    /**
     * Replaces only the string. getUserIcons keeps returning an already parsed list until
     * setUserIcons(null).
     */
    public void setUserIconsStr(String userIconsStr) {
        this.userIconsStr = userIconsStr;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserLiked(int userLiked) {
        this.userLiked = userLiked;
    }

    public void setUserTag(int userTag) {
        this.userTag = userTag;
    }

    public void setUserTopped(int userTopped) {
        this.userTopped = userTopped;
    }

    public void setVideoAppId(String videoAppId) {
        this.videoAppId = videoAppId;
    }

    public void setVideoCoverAspectRatio(double videoCoverAspectRatio) {
        this.videoCoverAspectRatio = videoCoverAspectRatio;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public void setVideoUniqueKey(String videoUniqueKey) {
        this.videoUniqueKey = videoUniqueKey;
    }

    public void setVtype(String vtype) {
        this.vtype = vtype;
    }

    /**
     * Prints only a small subset of fields. The numeric values are wrapped in single quotes, like
     * the strings, for example currentNum='3'.
     */
    @Override
    public String toString() {
        return "OnlineVideo{" +
                "videoId='" + videoId + '\'' +
                ", type=" + type +
                ", videoType=" + videoType +
                ", categoryId=" + categoryId +
                ", title='" + title + '\'' +
                ", currentNum='" + currentNum + '\'' +
                ", bitrate='" + bitrate + '\'' +
                ", playWidth='" + playWidth + '\'' +
                ", playHeight='" + playHeight + '\'' +
                ", isDpVideo='" + isDpVideo + '\'' +
                '}';
    }

}
