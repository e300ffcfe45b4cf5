/*
 * Holds the data for one video item that arrives as JSON. Most fields bind by name; where the JSON
 * key differs from the Java name, `@SerializedName` supplies the key. Nested static types hold the
 * parts of the item: basic counters, extension metadata, author, playback sources, location,
 * dislike reasons, operation banners, notes and image-flow data. Several nested types implement
 * `Parcelable` by writing their fields in a fixed order that their `Parcel` constructors read back
 * in the same order. `Play` converts its sources into `PlayerBean.PlayInfo` for the player. The
 * top-level accessors read and write through `basic` and `user`, and fall back to defaults when
 * those are null.
 */
package com.quadedor.vv.online.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseVideo;
import com.quadedor.vv.comment.model.Comment;
import com.quadedor.vv.online.storage.MineDbVideo.Cover;
import com.quadedor.vv.online.storage.OcrPosition;
import com.quadedor.vv.online.storage.autocard.CarouselCard;
import com.quadedor.vv.player.PlayerBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Keep
public class Videos extends BaseVideo {
    /**
     * `dynamicCover` and `dynamicCover2` are separate lists with different element types, and
     * nothing in this class copies data between them.
     */
    public List<Cover> dynamicCover;
    public List<DynamicCover> dynamicCover2;
    public Basic basic;
    public Ext ext;
    public Comment comment;
    public int forbidComment;
    public String videoId;
    /**
     * `cover`, `thumbnailCover` and `firstFrameCover` are three independent lists of the same
     * `Cover` type; `getCover` and `setCover` touch only `cover`.
     */
    public List<Cover> cover;
    public List<Cover> thumbnailCover;
    public List<Cover> firstFrameCover;
    public AdsItem videoAdInfo;
    public Play play;
    /**
     * `playList` holds several playback sources, while `play` holds a single one;
     * `Play.convertList` turns the list form into player entries.
     */
    public List<Play> playList;
    public User user;
    public String shareUrl;
    /**
     * Stays 0.0 when the JSON has no such value, so a caller dividing by it must check for zero
     * first.
     */
    public double videoCoverAspectRatio;
    public String commentCopy;
    public int videoType;
    public int type;
    // 被申诉状态
    public int isAppealed;
    public int isCommented;
    // 视频是否置顶状态
    public int userTopped = 0;
    public int followed;
    public GameAdsItem gameAd;
    public int userLiked = 0;
    public int userCollected = 0;
    public int canFollow;
    public int forbidLike;
    public String operationTag;
    public String previewGuide;
    public QuickComment quickComment;
    public HotRankInfo hotRankInfo;
    public List<HotRankInfo> hotRankInfoList;
    /**
     * JSON object names are always strings, and here they are read back as `Integer` keys, so a
     * non-numeric key cannot be stored in this map.
     */
    public Map<Integer, HotRankInfo> hotRankInfoV2;
    public String relatedTag;
    public int forbidHomePage;
    public Operation operation;
    public int partnerId;
    public String partnerVideoId;
    public int aggregtionTipType;
    public Aggregation aggregation;
    public List<String> subCategory;
    public List<Topics> topics;
    public boolean recommendTags;
    public TempCount tempCount;
    public LocationDetail locationDetail;
    public HorizontalScreenVideo horizontalScreenVideo;
    public VideoSnapshotDTO videoSnapshotDTO;
    public AuthorStatementDTO authorStatementDTO;
    public TopicMoreVideoInfo topicMoreVideoInfo;
    /**
     * 视频ocr文字位置
     */
    public OcrPosition videoOcrPosition;
    public VideoResolution videoResolution;
    public int listType;
    public int liveStatus;
    public CarouselCard carouselCard;
    public String ipAddress;
    @SerializedName("extData")
    public ExtData extData;
    /**
     * The JSON key is `violationInfo` without the `m` prefix; only the Java name carries it.
     */
    @SerializedName("violationInfo")
    public ViolationInfo mViolationInfo;
    @SerializedName("videoSubScriptionDto")
    public VideoSubScriptionDto mVideoSubScriptionDto;
    @SerializedName("videoTag")
    public String videoTag;
    /**
     * The JSON key `musicInfo` fills a field whose Java name differs completely, and the value is
     * kept as a raw string rather than an object.
     */
    @SerializedName("musicInfo")
    public String hotJumpCutSameMusicInfo;
    @SerializedName("imgFlowBO")
    public ImgFlowBO imgFlowBO;
    @SerializedName("interestTagBO")
    public InterestTagBean interestTagBO;
    @SerializedName("bindActivityInfo")
    public BindActivityInfo bindActivityInfo;
    @SerializedName("relatedWords")
    public List<String> relatedWords;
    @SerializedName("searchCardWords")
    public List<String> searchCardWords;
    @SerializedName("searchRelateWord")
    public SearchRelateWord searchRelateWord;
    public List<String> topCategory;
    /**
     * The singular JSON key `imageInfo` fills the plural list `imageInfos`.
     */
    @SerializedName("imageInfo")
    public List<ImageInfo> imageInfos;
    // 壁纸视频
    public boolean isWallpaper;
    //三段式布局
    @SerializedName("validAreaCoordinateScreenVideo")
    public ThreeSegmentVideo threeSegmentVideo;
    public NoteBO noteBO;
    public double basicRankScore;

    public int videoDynamicScore;  //动态视频评分

    /**
     * Separate from `basic.publishTime`; nothing in this class keeps the two in step.
     */
    public long publishTime;

    public Similarity similarity;
    public long timestamp;

    /**
     * A list of aggregations, held apart from the single `aggregation` field above.
     */
    public List<Aggregation> similarAggregation;
    public boolean hasTopComment;

    /**
     * Core metadata and counters for the video. `playCount` is a `long`, while the other counters
     * are `int`. `Videos.getStatus`, `getPrivacyStatus` and `setPrivacyStatus` reach into this
     * object.
     */
    @Keep
    public static class Basic {
        public String title;
        /**
         * Private, unlike its siblings, so outside code reaches it only through `getTag` and
         * `setTag`.
         */
        private String tag;
        public String contentSource;
        public String musicName;
        public String clickUrl;
        public String sourceType;
        public String source;
        public String hostSource;
        public long playCount;
        public int followedCount;
        public long publishTime;
        public int likedCount;
        public int commentCount;
        public int favoriteCount;
        public int sharedCount;
        public int downloadedCount;
        public int duration;
        public String partnerVideoId;
        /**
         * Holds words shown for negative feedback; `Dislike` is the non-static inner class defined
         * below.
         */
        public List<Dislike> negativeList;
        public String traceId;
        public String originUrl;
        /**
         * 稿件状态
         */
        public int status;
        /**
         * Written by `Videos.setPrivacyStatus`, which skips the write when `basic` is null.
         */
        public int privacyStatus;
        public int volumeType;
        public String meanVolume;
        public String maxVolume;
        public String videoMarkStr;
        public boolean fw;
        public String fcTimeliness;
        public String fcTimelinessV4;
        /**
         * Nests two levels deep: `OxygenDislike.dislikeV2` holds the two reason lists.
         */
        public OxygenDislike dislike;
        /**
         * Independent of the top-level `Videos.videoId`; the same holds for `partnerVideoId` here
         * and on `Videos`.
         */
        public String videoId;
        public String metaId;
        public String backlogConfig;

        public List<Dislike> getNegativeList() {
            return negativeList;
        }

        public boolean isFw() {
            return fw;
        }

        public void setFw(boolean fw) {
            this.fw = fw;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public long getPlayCount() {
            return playCount;
        }

        public void setPlayCount(long playCount) {
            this.playCount = playCount;
        }

        public long getPublishTime() {
            return publishTime;
        }

        public void setPublishTime(long publishTime) {
            this.publishTime = publishTime;
        }

        public int getLikedCount() {
            return likedCount;
        }

        public void setLikedCount(int likedCount) {
            this.likedCount = likedCount;
        }

        public int getFavoriteCount() {
            return favoriteCount;
        }

        public void setFavoriteCount(int favoriteCount) {
            this.favoriteCount = favoriteCount;
        }

        public int getDownloadedCount() {
            return downloadedCount;
        }

        public void setDownloadedCount(int downloadedCount) {
            this.downloadedCount = downloadedCount;
        }

        public int getCommentCount() {
            return commentCount;
        }

        public void setCommentCount(int commentCount) {
            this.commentCount = commentCount;
        }

        public int getSharedCount() {
            return sharedCount;
        }

        public void setSharedCount(int sharedCount) {
            this.sharedCount = sharedCount;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public int getFollowedCount() {
            return followedCount;
        }

        /**
         * The parameter is named `followCount`, but it is stored in `followedCount`.
         */
        public void setFollowedCount(int followCount) {
            this.followedCount = followCount;
        }

        public String getBacklogConfig() {
            return backlogConfig;
        }

        public void setBacklogConfig(String backlogConfig) {
            this.backlogConfig = backlogConfig;
        }

        public String getPartnerVideoId() {
            return partnerVideoId;
        }

        public void setPartnerVideoId(String partnerVideoId) {
            this.partnerVideoId = partnerVideoId;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setNegativeList(List<Dislike> negativeList) {
            this.negativeList = negativeList;
        }

        public String getClickUrl() {
            return clickUrl;
        }

        public void setClickUrl(String clickUrl) {
            this.clickUrl = clickUrl;
        }
    }

    /**
     * Declared non-static, so each instance holds a reference to an enclosing `Videos` object.
     */
    @Keep
    public class Dislike {
        public String word;
        public String extra;
    }

    @Keep
    public static class Ext implements Parcelable {
        @SerializedName("user_id")
        public String userId;//所属用户id
        @SerializedName("source")
        public String videoSource;//稿件来源
        @SerializedName("ditingCategoryLevel3")
        public String videoType;//视频业务分类
        @SerializedName("TV_name")
        public String tvName;
        @SerializedName("user_active_new")
        public String userActiveNew;
        @SerializedName("AlgTopCategory")
        public String algTopCategory;
        @SerializedName("heatscore159")
        public String heatscore;
        /**
         * A `long` play count bound to `play_cnt`, separate from `Basic.playCount`.
         */
        @SerializedName("play_cnt")
        public long playCnt;
        @SerializedName("alg_id")
        public String algId;
        @SerializedName("video_ctr")
        public String videoCtr;
        @SerializedName("n_active")
        public String nActive;
        @SerializedName("rec_reason")
        public String recommendReason;
        @SerializedName("enable_focus")
        public String enableFocus;
        @SerializedName("content_id")
        public String contentId;
        @SerializedName("object")
        public String contentObject;
        public String operate;
        public String partner;
        public String videoMoov;
        public String reqId;
        public String algoName;
        public String codeInfo;
        public String userNickName;
        public float avgPlayTime;
        public long postTime;
        public long createTime;
        public String smallVideoRecheckResult;
        public String ditingtimeliness;
        public String figure;
        public String styleCategoryList;
        public String authorChecks;
        @SerializedName("related_tag2")
        public String secondTag;
        @SerializedName("cover_quality_score")
        public String coverQualityScore;
        @SerializedName("cover_tags")
        public String coverTags;
        @SerializedName("AlgSubCategory")
        public String algSubCategory;
        public String actors;
        public String directors;

        /**
         * Reads must follow exactly the order and types used in `writeToParcel`. Adding, removing
         * or moving a field on only one side shifts every later value and corrupts the object. For
         * example, swapping two strings would put each one's text into the other field.
         */
        protected Ext(Parcel in) {
            operate = in.readString();
            partner = in.readString();
            videoMoov = in.readString();
            reqId = in.readString();
            algoName = in.readString();
            codeInfo = in.readString();
            contentId = in.readString();
            userId = in.readString();
            userNickName = in.readString();
            videoSource = in.readString();
            videoType = in.readString();
            // Positions 12 to 15 change type to long, float, long, long. A plain string read at
            // any of these slots would desynchronise every field after it.
            playCnt = in.readLong();
            avgPlayTime = in.readFloat();
            postTime = in.readLong();
            createTime = in.readLong();
            ditingtimeliness = in.readString();
            figure = in.readString();
            contentObject = in.readString();
            tvName = in.readString();
            actors = in.readString();
            directors = in.readString();
            algId = in.readString();
            enableFocus = in.readString();
            smallVideoRecheckResult = in.readString();
            styleCategoryList = in.readString();
            authorChecks = in.readString();
            heatscore = in.readString();
            secondTag = in.readString();
            recommendReason = in.readString();
            coverQualityScore = in.readString();
            coverTags = in.readString();
            algSubCategory = in.readString();
            algTopCategory = in.readString();
            videoCtr = in.readString();
            nActive = in.readString();
            userActiveNew = in.readString();
        }

        /**
         * Android looks up this static field by the name `CREATOR` to rebuild `Ext` from a
         * `Parcel`, so it must stay public, static and named this way.
         */
        public static final Creator<Ext> CREATOR = new Creator<Ext>() {
            @Override
            public Ext createFromParcel(Parcel in) {
                return new Ext(in);
            }

            @Override
            public Ext[] newArray(int size) {
                // Returns an array of nulls of the requested size; the framework fills it.
                return new Ext[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(operate);
            dest.writeString(partner);
            dest.writeString(videoMoov);
            dest.writeString(reqId);
            dest.writeString(algoName);
            dest.writeString(codeInfo);
            dest.writeString(contentId);
            dest.writeString(userId);
            dest.writeString(userNickName);
            dest.writeString(videoSource);
            dest.writeString(videoType);
            dest.writeLong(playCnt);
            dest.writeFloat(avgPlayTime);
            dest.writeLong(postTime);
            dest.writeLong(createTime);
            dest.writeString(ditingtimeliness);
            dest.writeString(figure);
            dest.writeString(contentObject);
            dest.writeString(tvName);
            dest.writeString(actors);
            dest.writeString(directors);
            dest.writeString(algId);
            dest.writeString(enableFocus);
            dest.writeString(smallVideoRecheckResult);
            dest.writeString(styleCategoryList);
            dest.writeString(authorChecks);
            dest.writeString(heatscore);
            dest.writeString(secondTag);
            dest.writeString(recommendReason);
            dest.writeString(coverQualityScore);
            dest.writeString(coverTags);
            dest.writeString(algSubCategory);
            dest.writeString(algTopCategory);
            dest.writeString(videoCtr);
            dest.writeString(nActive);
            dest.writeString(userActiveNew);
        }
    }

    /**
     * Its two fields are package-private with no accessors, so code outside this package cannot
     * read them; the parcel code writes partnerCategory then partnerReqId, the order its
     * constructor reads them back.
     */
    @Keep
    public static class VideoSnapshotDTO implements Parcelable {
        String partnerCategory;
        String partnerReqId;

        /**
         * Reads `partnerCategory` first and then `partnerReqId`, the same order that
         * `writeToParcel` writes them.
         */
        protected VideoSnapshotDTO(Parcel in) {
            partnerCategory = in.readString();
            partnerReqId = in.readString();
        }

        public static final Creator<VideoSnapshotDTO> CREATOR = new Creator<VideoSnapshotDTO>() {
            @Override
            public VideoSnapshotDTO createFromParcel(Parcel in) {
                return new VideoSnapshotDTO(in);
            }

            @Override
            public VideoSnapshotDTO[] newArray(int size) {
                return new VideoSnapshotDTO[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(partnerCategory);
            dest.writeString(partnerReqId);
        }
    }

    /**
     * Boxed `Integer` counters stay null when the JSON omits them, which tells a missing value
     * apart from 0. Unboxing a null value into an `int` throws.
     */
    @Keep
    public static class TempCount {
        public Integer likedCount;
        public Integer shareCount;
        public Integer commentCount;
        public Integer playCount;
    }

    /**
     * Place data for the video. Its flags `sameCity` and `isStore` are stored as `int` values
     * rather than booleans.
     */
    @Keep
    public static class LocationDetail {
        public int sameCity;
        public String distance;
        public String poiId;
        public String cityName;
        public String name;
        public long playCount;
        public int isStore;

        /**
         * Despite the `is` prefix, this returns the raw `int` and not a boolean.
         */
        public int isSameCity() {
            return sameCity;
        }

        public void setIsSameCity(int sameCity) {
            this.sameCity = sameCity;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getPoiId() {
            return poiId;
        }

        public void setPoiId(String poiId) {
            this.poiId = poiId;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        /**
         * Also returns the raw `int` flag.
         */
        public int isStore() {
            return isStore;
        }

        public void setIsStore(int isStore) {
            this.isStore = isStore;
        }

        public long getPlayCount() {
            return playCount;
        }

        /**
         * Takes an `int` that widens into the `long` field, so this setter cannot store counts
         * beyond the `int` range, while JSON binding can.
         */
        public void setPlayCount(int playCount) {
            this.playCount = playCount;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Author data. Several pairs look alike but are separate fields with no syncing: `desc` and
     * `description`, `followType` (`int`) and `follType` (`String`), `userIcon` (`String`) and
     * `userIcons` (list), `userId` and `uploaderId`.
     */
    @Keep
    public static class User {
        public String nickname;
        public String desc;
        public String description;
        public String userId;
        public String userCode;
        public String avatar;
        public String uploaderId;
        public int userStatus;
        public int followType;
        public int liveStatus;
        public String roomId;//直播间id
        public String userHome;
        public String homePage;//个人主页地址
        public int userTag;//用户标签
        public int authorCode;
        public AuthorIdentity authorIdentity;
        public String authentication; // 个人认证描述

        //账号标识
        public String source;

        public List<UserIcons> userIcons;

        /**
         * 关注状态
         */
        public String follType;
        public String username;

        public String anchorId;

        public String avatarFrame;

        public int followers;

        /**
         * `Videos.getUserId` reads through this getter, after its own null check on `user`.
         */
        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUploaderId() {
            return uploaderId;
        }

        public void setUploaderId(String uploaderId) {
            this.uploaderId = uploaderId;
        }

        /**
         * A single string, separate from the `userIcons` list declared above.
         */
        public String userIcon;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public int getUserTag() {
            return userTag;
        }

        public void setUserTag(int userTag) {
            this.userTag = userTag;
        }

        public AuthorIdentity getAuthorIdentity() {
            return authorIdentity;
        }

        public void setAuthorIdentity(AuthorIdentity authorIdentity) {
            this.authorIdentity = authorIdentity;
        }

        /**
         * Marks an author as official (1) or personal (2) in `identityType`. It implements both
         * `Serializable` and `Parcelable`, so it can travel by either mechanism. Its parcel order
         * is the int first and then the string.
         */
        @Keep
        public static class AuthorIdentity implements Serializable, Parcelable {
            public static final int AUTHOR_IDENTITY_OFFICIAL = 1; // 官方号type
            public static final int AUTHOR_IDENTITY_PERSONAL = 2; // 个人号type
            public int identityType;
            public String identityValue;

            /**
             * Reads the int before the string, the same order that `writeToParcel` writes them.
             */
            protected AuthorIdentity(Parcel in) {
                identityType = in.readInt();
                identityValue = in.readString();
            }

            public static final Creator<AuthorIdentity> CREATOR = new Creator<AuthorIdentity>() {
                @Override
                public AuthorIdentity createFromParcel(Parcel in) {
                    return new AuthorIdentity(in);
                }

                @Override
                public AuthorIdentity[] newArray(int size) {
                    return new AuthorIdentity[size];
                }
            };

            public int getIdentityType() {
                return identityType;
             }

            public void setIdentityType(int identityType) {
                this.identityType = identityType;
            }

            public String getIdentityValue() {
                return identityValue;
            }

            public void setIdentityValue(String identityValue) {
                this.identityValue = identityValue;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(identityType);
                dest.writeString(identityValue);
            }
        }

        public List<UserIcons> getUserIcons() {
            return userIcons;
        }

        public void setUserIcons(List<UserIcons> userIcons) {
            this.userIcons = userIcons;
        }
        /**
         * A public no-arg constructor allows plain construction, and the `Parcel` constructor
         * rebuilds an instance. The parcel order is width, height, url.
         */
        @Keep
        public static class UserIcons implements Parcelable {

            public int width;
            public int height;
            public String url;

            public UserIcons() {
            }

            /**
             * Two ints and then one string; this must match `writeToParcel` below.
             */
            protected UserIcons(Parcel in) {
                width = in.readInt();
                height = in.readInt();
                url = in.readString();
            }

            public static final Creator<UserIcons> CREATOR = new Creator<UserIcons>() {
                @Override
                public UserIcons createFromParcel(Parcel in) {
                    return new UserIcons(in);
                }

                @Override
                public UserIcons[] newArray(int size) {
                    return new UserIcons[size];
                }
            };

            public int getWidth() {
                return width;
            }

            public void setWidth(int width) {
                this.width = width;
            }

            public int getHeight() {
                return height;
            }

            public void setHeight(int height) {
                this.height = height;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(width);
                dest.writeInt(height);
                dest.writeString(url);
            }
        }
    }

    @Keep
    public static class VideoResolution {
        public int width;
        public int height;
    }

    /**
     * One playback source. `convert` maps it into the player's `PlayInfo`, and `convertList` maps
     * a whole list.
     */
    @Keep
    public static class Play {
        public String vtype;
        public String videoFormat;
        public int width;
        public int height;
        public long timeout;
        public double size;
        public int needRedirect;
        /**
         * `urls` holds bare addresses, while `videoUrls` pairs each address with a format and
         * type; only `urls` is carried into `PlayInfo`.
         */
        public List<String> urls;
        public List<VideoUrls> videoUrls;
        /**
         * Buffering and network parameters per source; `convert` does not copy them.
         */
        public List<PlayerParams> playerParams;
        public String md5;
        public String urlType;
        public float bitrate;
        public String codecType; //编码类型
        public String definition;  //视频的清晰度
        public String videoDetailId;
        public MusicPlayInfo musicPlayInfo;


        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public long getTimeout() {
            return timeout;
        }

        public void setTimeout(long timeout) {
            this.timeout = timeout;
        }

        public double getSize() {
            return size;
        }

        public void setSize(double size) {
            this.size = size;
        }

        public int getNeedRedirect() {
            return needRedirect;
        }

        public void setNeedRedirect(int needRedirect) {
            this.needRedirect = needRedirect;
        }

        public List<String> getUrls() {
            return urls;
        }

        public void setUrls(List<String> urls) {
            this.urls = urls;
        }

        public String getVideoFormat() {
            return videoFormat;
        }

        public void setVideoFormat(String videoFormat) {
            this.videoFormat = videoFormat;
        }

        public List<VideoUrls> getVideoUrls() {
            return videoUrls;
        }

        public void setVideoUrls(List<VideoUrls> videoUrls) {
            this.videoUrls = videoUrls;
        }

        /**
         * Converts each `Play` in order. For example, a list of two sources gives a two-entry list
         * whose first element comes from the first source.
         */
        public static List<PlayerBean.PlayInfo> convertList(List<Play> playList) {
            List<PlayerBean.PlayInfo> playInfoList = null;
            // Returns null, not an empty list, for both null and empty input, so callers must
            // null-check the result.
            if (playList != null && playList.size() != 0) {
                // Presizes the list to the input size because exactly one entry is added per
                // source.
                playInfoList = new ArrayList<>(playList.size());
                for (Play play : playList) {
                    // A null element in the input list throws here, since `convert` is called on
                    // it.
                    playInfoList.add(play.convert());
                }
            }
            return playInfoList;
        }

        /**
         * Copies fields under new names: `videoDetailId` becomes `uniqueKey`, `timeout` becomes
         * `urlExpireSeconds`, `needRedirect` becomes `level`, `size` becomes `fileSize`, `vtype`
         * becomes `cdnHost`, `md5` becomes `extraInfo` and `codecType` becomes `codec`.
         * `videoFormat`, `videoUrls`, `playerParams`, `definition` and `musicPlayInfo` are not
         * carried over.
         */
        public PlayerBean.PlayInfo convert() {
            PlayerBean.PlayInfo playInfo = new PlayerBean.PlayInfo();
            playInfo.uniqueKey = videoDetailId;
            playInfo.width = width;
            playInfo.height = height;
            playInfo.urlExpireSeconds = timeout;
            // Assigns the same list reference, so later changes to `urls` on either object show up
            // on both.
            playInfo.urls = urls;
            playInfo.level = needRedirect;
            playInfo.fileSize = size;
            playInfo.cdnHost = vtype;
            playInfo.extraInfo = md5;
            playInfo.bitrate = bitrate;
            playInfo.codec = codecType;
            playInfo.urlType = urlType;
            return playInfo;
        }

        public MusicPlayInfo getMusicPlayInfo() {
            return musicPlayInfo;
        }

        public void setMusicPlayInfo(MusicPlayInfo musicPlayInfo) {
            this.musicPlayInfo = musicPlayInfo;
        }
    }

    /**
     * A wrapper whose only content is the `dislikeV2` object.
     */
    @Keep
    public static class OxygenDislike {
        public OxygenDislikeV2BO dislikeV2;
    }

    @Keep
    public static class OxygenDislikeV2BO {
        /**
         * Two parallel lists of reasons, both using the `OxygenDislikeReason` shape.
         */
        public List<OxygenDislikeReason> disLikeList;

        public List<OxygenDislikeReason> disLikeOtherList;

    }

    @Keep
    public static class OxygenDislikeReason {
        public String id;
        public int reportType;
        public String keyWord;
        public String iaiWord;
    }

    /**
     * Describes an operation entry. `maxShowCount` and `maxShowCountEveryDay` are separate limits,
     * and `videoUrl`, `h5Url` and `deeplink` are separate targets.
     */
    @Keep
    public static class Operation {
        public int type;
        public String title;
        public String videoUrl;
        public int urlType;
        public String h5Url;
        public int maxShowCount;
        public String deeplink;
        public String operateTag;
        public int maxShowCountEveryDay;//每天最大显示次数
        public String picUrl;
        public String posId;
    }

    /**
     * Per-source player settings: cache thresholds, network type and timeout.
     */
    @Keep
    public static class PlayerParams {
        public boolean ifUsePCdn;
        //缓存策略使用策略
        public int cacheCount;
        public float cacheRate;
        // 缓存策略使用策略
        public float bufferRate;
        // 网络类型
        public int nt;
        //超时
        public int timeout;

    }

    /**
     * One address with its own format and type strings.
     */
    @Keep
    public static class VideoUrls {
        public String url;
        public String videoFormat;
        public String videoUrlType;
    }

    /**
     * `Serializable`, so it can be passed whole. `intensifyEntrance` is private and reached only
     * through its accessors.
     */
    @Keep
    public static class Topics implements Serializable {
        public String topicId;
        public String topicName;
        private int intensifyEntrance;

        public int getIntensifyEntrance() {
            return intensifyEntrance;
        }

        public void setIntensifyEntrance(int intensifyEntrance) {
            this.intensifyEntrance = intensifyEntrance;
        }

        public String getTopicId() {
            return topicId;
        }

        public void setTopicId(String topicId) {
            this.topicId = topicId;
        }

        public String getTopicName() {
            return topicName;
        }

        public void setTopicName(String topicName) {
            this.topicName = topicName;
        }
    }

    /**
     * `liveStatus` here is a `String`, while `Videos.liveStatus` and `User.liveStatus` are `int`.
     */
    @Keep
    public static class Live implements Serializable {

        public String roomTitle;
        public String anchorId;
        public String liveStatus;
        public String pullUrl;
        public String roomId;

    }

    /**
     * JSON names `x0` and `y0` fill `x` and `y` as floats.
     */
    @Keep
    public static class Position {

        @SerializedName("x0")
        public float x;
        @SerializedName("y0")
        public float y;
    }

    /**
     * The cover coordinate lives in a nested `Position`. The subscription flag is a boolean, while
     * `status` is a separate `int`.
     */
    @Keep
    public static class VideoSubScriptionDto {
        public Position coordinate; //封面坐标
        public boolean subscriptionStatus; // 订阅状态
        public String roomId;
        public String anchorId;
        public String pullUrl;
        public int status;
        public long liveTime;
    }

    /**
     * Holds dislike reasons both as a flat list and grouped under categories, each category with
     * its own reason list, plus parameters for the callback.
     */
    @Keep
    public static class DislikeDto {

        public int dislikeType;
        public List<DislikeReason> dislikeReasons;
        public List<DislikeReasonCategory> dislikeReasonCategories;
        public DislikeCallbackParamsVO dislikeCallbackParams;
    }

    @Keep
    public static class DislikeReasonCategory {
        public String type;
        public String id;
        public String keyword;
        public String description;
        public String icon;
        public List<DislikeReason> dislikeReasons;
    }

    @Keep
    public static class DislikeReason {
        public String id;
        public String keyword;
     }

    /**
     * Callback parameters sent with a dislike; the numeric and string fields are independent.
     */
    @Keep
    public static class DislikeCallbackParamsVO {
        public int kubaibaoAlgVersion;
        public String kubaibaoSeqNo;
        public String toutiaoItemId;
    }

    /**
     * A note with a title, body text and pictures at several resolutions.
     */
    @Keep
    public static class NoteBO {
        public NotePictureMap notePictureMap;

        public String noteTitle;
        public String noteContent;
    }

    @Keep
    public static class NotePictureMap {
        @SerializedName("540p")
        public List<Cover> cover540p;
        @SerializedName("720p")
        public List<Cover> cover720p;
        /**
         * Bound to the key `1080p` despite the `10800p` in the field name.
         */
        @SerializedName("1080p")
        public List<Cover> cover10800p;
    }

    /**
     * Its fields are private with accessors; reflection-based binding fills them without the
     * setters.
     */
    @Keep
    public static class TagInfo {
        private int tagId;
        private String tagName;

        public int getTagId() {
            return tagId;
        }

        public void setTagId(int tagId) {
            this.tagId = tagId;
        }

        public String getTagName() {
            return tagName;
        }

        public void setTagName(String tagName) {
            this.tagName = tagName;
        }
    }

    /**
     * Image-flow item data. `cpId` and `cpServiceId` are boxed, so they can be null, while the
     * other numbers default to 0 when absent.
     */
    @Keep
    public static class ImgFlowBO {
        public String click;
        public String collectionContent;
        public String collectionCoverUrl;
        public long collectionId;
        public String collectionName;
        public String content;
        public Integer cpId;
        public Integer cpServiceId;
        public String cpServiceName;
        public int dataType;
        public int groupImgCount;
        public int groupImgPosition;
        public String headPortrait;
        public String hostSource;
        public String img;
        public String imgGroupId;
        public String imgLibraryId;
        public String imgScale;
        public int imgType;
        public int linkType;
        public String magazineExt;
        public String resourceId;
        public int shareType;
        public int standardType;
        public String staticClick;
        public List<TagInfo> tagInfoList;
        public String thumbUp;
        public String thumbUrl;
        public String title;
        public String videoUrl;
    }

    @Keep
    public static class SearchRelateWord {
        public String source;
        public String word;
    }

    /**
     * Holds only `countExt`, which carries like and share counts apart from `basic` and
     * `tempCount`.
     */
    @Keep
    public static class ExtData {
        public CountExt countExt;
    }

    @Keep
    public static class CountExt {
        public int likedCount;
        public int sharedCount;
    }

    @Keep
    public static class ViolationInfo {
        @SerializedName("suspectType")
        public int suspectType;

        public int getSuspectType() {
            return suspectType;
        }

        public void setSuspectType(int suspectType) {
            this.suspectType = suspectType;
        }
    }

    public List<Aggregation> getSimilarAggregation() {
        return similarAggregation;
    }

    public void setSimilarAggregation(List<Aggregation> similarAggregation) {
        this.similarAggregation = similarAggregation;
    }

    public Basic getBasic() {
        return basic;
    }

    public void setBasic(Basic basic) {
        this.basic = basic;
    }

    public Ext getExt() {
        return ext;
    }

    public void setExt(Ext ext) {
        this.ext = ext;
    }

    public int getForbidComment() {
        return forbidComment;
    }

    public void setForbidComment(int forbidComment) {
        this.forbidComment = forbidComment;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String id) {
        this.videoId = id;
    }

    public List<Cover> getCover() {
        return cover;
    }

    public void setCover(List<Cover> cover) {
        this.cover = cover;
    }

    /**
     * The accessor pair is named `Ad`, but it reads and writes the `videoAdInfo` field.
     */
    public AdsItem getAd() {
        return videoAdInfo;
    }

    public void setAd(AdsItem videoAdInfo) {
        this.videoAdInfo = videoAdInfo;
    }

    public Play getPlay() {
        return play;
    }

    public void setPlay(Play play) {
        this.play = play;
    }

    public User getUser() {
        return user;
    }


    public void setUser(User user) {
        this.user = user;
    }

    /**
     * Returns null when `user` is missing, instead of throwing.
     */
    public String getUserId() {
        return user != null ? user.getUserId() : null;
    }

    public Similarity getSimilarity() {
        return similarity;
    }

    public void setSimilarity(Similarity similarity) {
        this.similarity = similarity;
    }

    public int getCanFollow() {
        return canFollow;
    }

    public void setCanFollow(int canFollow) {
        this.canFollow = canFollow;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    /**
     * Returns -1 when `basic` is null, a value callers can tell apart from a real `status` of 0.
     */
    public int getStatus() {
        return basic != null ? basic.status : -1;
    }

    /**
     * Defaults to 0 when `basic` is null, so a missing `basic` reads the same as a stored 0.
     */
    public int getPrivacyStatus() {
        return basic != null ? basic.privacyStatus : 0;
    }

    /**
     * A no-op without `basic`. For example, `setPrivacyStatus(1)` on an item with no `basic`
     * leaves `getPrivacyStatus()` returning 0.
     */
    public void setPrivacyStatus(int privacyStatus) {
        if (basic != null) {
            basic.privacyStatus = privacyStatus;
        }
    }

    public double getVideoCoverAspectRatio() {
        return videoCoverAspectRatio;
    }

    public void setVideoCoverAspectRatio(double videoCoverAspectRatio) {
        this.videoCoverAspectRatio = videoCoverAspectRatio;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getUserTopped() {
        return userTopped;
    }

    public void setUserTopped(int userTopped) {
        this.userTopped = userTopped;
    }

    public int getFollowed() {
        return followed;
    }

    public void setFollowed(int followed) {
        this.followed = followed;
    }

    public GameAdsItem getGameAd() {
        return gameAd;
    }

    public void setGameAd(GameAdsItem gameAd) {
        this.gameAd = gameAd;
    }

    public int getUserLiked() {
        return userLiked;
    }

    public void setUserLiked(int userLiked) {
        this.userLiked = userLiked;
    }

    public int getUserCollected() {
        return userCollected;
    }

    public void setUserCollected(int userCollected) {
        this.userCollected = userCollected;
    }

    public Comment getComment() {
        return comment;
    }

    public void setComment(Comment comment) {
        this.comment = comment;
    }

    public Operation getOperation() {
        return operation;
    }

    public void setOperation(Operation operation) {
        this.operation = operation;
    }

    public int getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(int partnerId) {
        this.partnerId = partnerId;
    }

    public String getPartnerVideoId() {
        return partnerVideoId;
    }

    public void setPartnerVideoId(String partnerVideoId) {
        this.partnerVideoId = partnerVideoId;
    }

    /**
     * The name keeps the `aggregtion` spelling of its field.
     */
    public int getAggregtionTipType() {
        return aggregtionTipType;
    }

    public void setAggregtionTipType(int aggregtionTipType) {
        this.aggregtionTipType = aggregtionTipType;
    }

    public Aggregation getAggregation() {
        return aggregation;
    }

    public void setAggregation(Aggregation aggregation) {
        this.aggregation = aggregation;
    }

    public LocationDetail getLocationDetail() {
        return locationDetail;
    }

    public void setLocationDetail(LocationDetail locationDetail) {
        this.locationDetail = locationDetail;
    }

    public HorizontalScreenVideo getHorizontalScreenVideo() {
        return horizontalScreenVideo;
    }

    public void setHorizontalScreenVideo(HorizontalScreenVideo horizontalScreenVideo) {
        this.horizontalScreenVideo = horizontalScreenVideo;
    }

    public VideoSnapshotDTO getVideoSnapshotDTO() {
        return videoSnapshotDTO;
    }

    public void setVideoSnapshotDTO(VideoSnapshotDTO videoSnapshotDTO) {
        this.videoSnapshotDTO = videoSnapshotDTO;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    /**
     * The accessor pair drops the `is` prefix of the `isAppealed` field.
     */
    public int getAppealed() {
        return isAppealed;
    }

    public void setAppealed(int appealed) {
        isAppealed = appealed;
    }
}
