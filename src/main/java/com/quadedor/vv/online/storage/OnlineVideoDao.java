/*
 * Maps OnlineVideo objects to and from rows of the SQLite table ugc_online_video, on top of
 * greenDAO's AbstractDao, which runs insert, update, load and query and calls the hooks defined
 * here. Writes go through bindValues, which copies each field into a prepared statement at slot
 * ordinal plus one, taking the ordinal from Properties. Reads go through readEntity, which takes
 * each field from cursor column offset plus that same ordinal. Five structured fields are stored
 * as TEXT by converter objects held in instance fields and reused for every row. Properties,
 * createTable, both bindValues overloads and both readEntity overloads address columns by
 * position, so their order must stay identical.
 */
package com.quadedor.vv.online.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.online.model.GameAdsItem;
import com.quadedor.vv.online.model.ShortToLongVideo;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.model.Webisode;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ugc_online_video".
 */
public class OnlineVideoDao extends AbstractDao<OnlineVideo, Long> {

    /**
     * Public so greenDAO's DaoConfig can look the table name up by this constant's name. The same
     * literal is also written out inside createTable and dropTable, so renaming the table means
     * changing all three places.
     */
    public static final String TABLENAME = "ugc_online_video";

    /**
     * Properties of entity OnlineVideo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes the ordinal, the Java type, the entity field name, a primary-key
         * flag and the column name. Id is the only one flagged as key. Its column is _id, the
         * column name Android cursor adapters expect. Its type is the boxed Long, so it can stay
         * null until an insert assigns a value.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Ordinal 1 means this field is bound at statement slot 2 and read from cursor column
         * offset + 1. That shift of one between slot and column holds for every property below.
         */
        public final static Property VideoId = new Property(1, String.class, "videoId", false, "VIDEO_ID");
        public final static Property PartnerVideoId = new Property(2, String.class, "partnerVideoId", false, "PARTNER_VIDEO_ID");
        /**
         * A primitive int property like this one maps to an INTEGER NOT NULL column. A Java int
         * can't be null, so bindValues binds it without a null check and readEntity reads it
         * without an isNull test.
         */
        public final static Property Type = new Property(3, int.class, "type", false, "TYPE");
        /**
         * VIDEO_TYPE is the leading column of the only index that createTable builds, so queries
         * that filter on this property can use that index.
         */
        public final static Property VideoType = new Property(4, int.class, "videoType", false, "VIDEO_TYPE");
        /**
         * Second column of the composite index, after VIDEO_TYPE. A query filtering on CATEGORY_ID
         * alone can't use the index as a leading-column lookup.
         */
        public final static Property CategoryId = new Property(5, int.class, "categoryId", false, "CATEGORY_ID");
        public final static Property ShareUrl = new Property(6, String.class, "shareUrl", false, "SHARE_URL");
        public final static Property Title = new Property(7, String.class, "title", false, "TITLE");
        public final static Property Duration = new Property(8, int.class, "duration", false, "DURATION");
        /**
         * Declared long.class, not int, so the play count is bound with bindLong from a long and
         * read back with getLong, using the full 64-bit INTEGER range.
         */
        public final static Property PlayCount = new Property(9, long.class, "playCount", false, "PLAY_COUNT");
        public final static Property PublishTime = new Property(10, long.class, "publishTime", false, "PUBLISH_TIME");
        public final static Property LikedCount = new Property(11, int.class, "likedCount", false, "LIKED_COUNT");
        public final static Property CommentCount = new Property(12, int.class, "commentCount", false, "COMMENT_COUNT");
        public final static Property FollowedCount = new Property(13, int.class, "followedCount", false, "FOLLOWED_COUNT");
        public final static Property DownloadedCount = new Property(14, int.class, "downloadedCount", false, "DOWNLOADED_COUNT");
        public final static Property FavoriteCount = new Property(15, int.class, "favoriteCount", false, "FAVORITE_COUNT");
        public final static Property SharedCount = new Property(16, int.class, "sharedCount", false, "SHARED_COUNT");
        public final static Property ForbidComment = new Property(17, int.class, "forbidComment", false, "FORBID_COMMENT");
        public final static Property UserLiked = new Property(18, int.class, "userLiked", false, "USER_LIKED");
        public final static Property Source = new Property(19, String.class, "source", false, "SOURCE");
        public final static Property MusicName = new Property(20, String.class, "musicName", false, "MUSIC_NAME");
        public final static Property UserId = new Property(21, String.class, "userId", false, "USER_ID");
        public final static Property Nickname = new Property(22, String.class, "nickname", false, "NICKNAME");
        public final static Property UpSource = new Property(23, String.class, "upSource", false, "UP_SOURCE");
        public final static Property PlayWidth = new Property(24, int.class, "playWidth", false, "PLAY_WIDTH");
        public final static Property PlayHeight = new Property(25, int.class, "playHeight", false, "PLAY_HEIGHT");
        /**
         * Another long column, read and written as a full 64-bit value like PLAY_COUNT and
         * PUBLISH_TIME.
         */
        public final static Property Timeout = new Property(26, long.class, "timeout", false, "TIMEOUT");
        public final static Property OperateTitle = new Property(27, String.class, "operateTitle", false, "OPERATE_TITLE");
        public final static Property OperatePicUrl = new Property(28, String.class, "operatePicUrl", false, "OPERATE_PIC_URL");
        public final static Property OperateH5Url = new Property(29, String.class, "operateH5Url", false, "OPERATE_H5_URL");
        public final static Property OperateDeepLink = new Property(30, String.class, "operateDeepLink", false, "OPERATE_DEEP_LINK");
        public final static Property OperateTag = new Property(31, String.class, "operateTag", false, "OPERATE_TAG");
        public final static Property OperateVideoUrl = new Property(32, String.class, "operateVideoUrl", false, "OPERATE_VIDEO_URL");
        public final static Property OperateType = new Property(33, int.class, "operateType", false, "OPERATE_TYPE");
        public final static Property UserIconsStr = new Property(34, String.class, "userIconsStr", false, "USER_ICONS_STR");
        public final static Property CoversStr = new Property(35, String.class, "coversStr", false, "COVERS_STR");
        public final static Property PlayUrlsStr = new Property(36, String.class, "playUrlsStr", false, "PLAY_URLS_STR");
        public final static Property BannerPicUrl = new Property(37, String.class, "bannerPicUrl", false, "BANNER_PIC_URL");
        public final static Property BannerH5Url = new Property(38, String.class, "bannerH5Url", false, "BANNER_H5_URL");
        public final static Property BannerTitle = new Property(39, String.class, "bannerTitle", false, "BANNER_TITLE");
        /**
         * Declared String.class because the column holds the text that adsItemConverter produces,
         * while the entity field is an AdsItem. A QueryBuilder condition on this property
         * therefore compares against that stored text, not against an AdsItem.
         */
        public final static Property Ad = new Property(40, String.class, "ad", false, "AD");
        public final static Property ClickUrl = new Property(41, String.class, "clickUrl", false, "CLICK_URL");
        public final static Property NeedRedirect = new Property(42, int.class, "needRedirect", false, "NEED_REDIRECT");
        /**
         * The column holds text made by extConverter from a Videos.Ext object. The Property type
         * is String for the same reason as Ad.
         */
        public final static Property EtraOne = new Property(43, String.class, "etraOne", false, "ETRA_ONE");
        /**
         * Unlike the property just above it, this is a plain String in the entity and is stored
         * as-is, with no converter.
         */
        public final static Property EtraTwo = new Property(44, String.class, "etraTwo", false, "ETRA_TWO");
        /**
         * Stored as text made by webisodeConverter from a Webisode object. The property is named
         * Webisode, the same as the model class, so code in this class that refers to that type
         * writes it out in full.
         */
        public final static Property Webisode = new Property(45, String.class, "webisode", false, "WEBISODE");
        public final static Property BacklogConfig = new Property(46, String.class, "backlogConfig", false, "BACKLOG_CONFIG");
        public final static Property NegativeListStr = new Property(47, String.class, "negativeListStr", false, "NEGATIVE_LIST_STR");
        public final static Property PosId = new Property(48, String.class, "posId", false, "POS_ID");
        public final static Property UploaderId = new Property(49, String.class, "uploaderId", false, "UPLOADER_ID");
        public final static Property PartnerId = new Property(50, int.class, "partnerId", false, "PARTNER_ID");
        public final static Property CanFollow = new Property(51, int.class, "canFollow", false, "CAN_FOLLOW");
        public final static Property Followed = new Property(52, int.class, "followed", false, "FOLLOWED");
        public final static Property Desc = new Property(53, String.class, "desc", false, "DESC");
        public final static Property BannerWidth = new Property(54, int.class, "bannerWidth", false, "BANNER_WIDTH");
        public final static Property BannerHeight = new Property(55, int.class, "bannerHeight", false, "BANNER_HEIGHT");
        /**
         * double maps to a REAL NOT NULL column, bound with bindDouble and read with getDouble. A
         * value such as 0.5625 goes through without any integer rounding.
         */
        public final static Property VideoCoverAspectRatio = new Property(56, double.class, "videoCoverAspectRatio", false, "VIDEO_COVER_ASPECT_RATIO");
        public final static Property EpisodeNum = new Property(57, int.class, "episodeNum", false, "EPISODE_NUM");
        public final static Property EpisodeId = new Property(58, String.class, "episodeId", false, "EPISODE_ID");
        public final static Property PlayProgress = new Property(59, String.class, "playProgress", false, "PLAY_PROGRESS");
        public final static Property HasMore = new Property(60, int.class, "hasMore", false, "HAS_MORE");
        public final static Property StillLongDramaCover = new Property(61, String.class, "stillLongDramaCover", false, "STILL_LONG_DRAMA_COVER");
        public final static Property PosterLongDramaCover = new Property(62, String.class, "posterLongDramaCover", false, "POSTER_LONG_DRAMA_COVER");
        public final static Property StillLongEpisodeCover = new Property(63, String.class, "stillLongEpisodeCover", false, "STILL_LONG_EPISODE_COVER");
        public final static Property PosterLongEpisodeCover = new Property(64, String.class, "posterLongEpisodeCover", false, "POSTER_LONG_EPISODE_COVER");
        public final static Property DramaId = new Property(65, String.class, "dramaId", false, "DRAMA_ID");
        public final static Property ChannelId = new Property(66, String.class, "channelId", false, "CHANNEL_ID");
        public final static Property EpisodeTitle = new Property(67, String.class, "episodeTitle", false, "EPISODE_TITLE");
        public final static Property EntrancesStr = new Property(68, String.class, "entrancesStr", false, "ENTRANCES_STR");
        public final static Property BannerType = new Property(69, int.class, "bannerType", false, "BANNER_TYPE");
        public final static Property BannerAlbumId = new Property(70, String.class, "bannerAlbumId", false, "BANNER_ALBUM_ID");
        public final static Property BannersStr = new Property(71, String.class, "bannersStr", false, "BANNERS_STR");
        public final static Property Preview = new Property(72, int.class, "preview", false, "PREVIEW");
        /**
         * Second double column, handled the same way as VideoCoverAspectRatio.
         */
        public final static Property Size = new Property(73, double.class, "size", false, "SIZE");
        /**
         * Stored as text made by gameAdsItemConverter from a GameAdsItem object.
         */
        public final static Property GameAd = new Property(74, String.class, "gameAd", false, "GAME_AD");
        /**
         * Highest ordinal, 75, so the table has 76 columns and the last binding slot is 76. A new
         * property would take ordinal 76 and slot 77 and must be added at the end of every
         * positional list in this class.
         */
        public final static Property ShortToLongVideo = new Property(75, String.class, "shortToLongVideo", false, "SHORT_TO_LONG_VIDEO");
    }

    /**
     * One converter per structured column. Each handles both directions: convertToDatabaseValue
     * when binding and convertToEntityProperty when reading. Each is created once per DAO instance
     * and reused for every row. This one serves the AD column.
     */
    private final AdsItemConverter adsItemConverter = new AdsItemConverter();
    /**
     * Serves the ETRA_ONE column, converting between Videos.Ext and its stored text.
     */
    private final VideosExtConverter extConverter = new VideosExtConverter();
    /**
     * Serves the WEBISODE column.
     */
    private final WebisodeConverter webisodeConverter = new WebisodeConverter();
    /**
     * Serves the GAME_AD column.
     */
    private final GameAdsItemConverter gameAdsItemConverter = new GameAdsItemConverter();
    /**
     * Serves the SHORT_TO_LONG_VIDEO column, the last column in the table.
     */
    private final ShortToLongVideoConverter shortToLongVideoConverter = new ShortToLongVideoConverter();

    /**
     * Both arguments go straight to AbstractDao, which keeps the configuration and session for
     * every later read and write through this DAO.
     */
    public OnlineVideoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Evaluates to either an empty string or "IF NOT EXISTS " with a trailing space, so the
        // concatenation reads CREATE TABLE IF NOT EXISTS "ugc_online_video". The same prefix is
        // reused for the index, so a second call with true does nothing for both. Calling with
        // false when the table already exists makes execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns are listed in Properties ordinal order, with the ordinal and field name in
        // trailing comments. Every primitive property gets NOT NULL and every String or converted
        // property gets a nullable TEXT column. AUTOINCREMENT on the INTEGER PRIMARY KEY stops
        // SQLite from reusing the id of a deleted row. The composite index over (VIDEO_TYPE,
        // CATEGORY_ID) is created right after the table in a separate statement, so the table must
        // exist before the index statement runs.
        db.execSQL("CREATE TABLE " + constraint + "\"ugc_online_video\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"VIDEO_ID\" TEXT," + // 1: videoId
                "\"PARTNER_VIDEO_ID\" TEXT," + // 2: partnerVideoId
                "\"TYPE\" INTEGER NOT NULL ," + // 3: type
                "\"VIDEO_TYPE\" INTEGER NOT NULL ," + // 4: videoType
                "\"CATEGORY_ID\" INTEGER NOT NULL ," + // 5: categoryId
                "\"SHARE_URL\" TEXT," + // 6: shareUrl
                "\"TITLE\" TEXT," + // 7: title
                "\"DURATION\" INTEGER NOT NULL ," + // 8: duration
                "\"PLAY_COUNT\" INTEGER NOT NULL ," + // 9: playCount
                "\"PUBLISH_TIME\" INTEGER NOT NULL ," + // 10: publishTime
                "\"LIKED_COUNT\" INTEGER NOT NULL ," + // 11: likedCount
                "\"COMMENT_COUNT\" INTEGER NOT NULL ," + // 12: commentCount
                "\"FOLLOWED_COUNT\" INTEGER NOT NULL ," + // 13: followedCount
                "\"DOWNLOADED_COUNT\" INTEGER NOT NULL ," + // 14: downloadedCount
                "\"FAVORITE_COUNT\" INTEGER NOT NULL ," + // 15: favoriteCount
                "\"SHARED_COUNT\" INTEGER NOT NULL ," + // 16: sharedCount
                "\"FORBID_COMMENT\" INTEGER NOT NULL ," + // 17: forbidComment
                "\"USER_LIKED\" INTEGER NOT NULL ," + // 18: userLiked
                "\"SOURCE\" TEXT," + // 19: source
                "\"MUSIC_NAME\" TEXT," + // 20: musicName
                "\"USER_ID\" TEXT," + // 21: userId
                "\"NICKNAME\" TEXT," + // 22: nickname
                "\"UP_SOURCE\" TEXT," + // 23: upSource
                "\"PLAY_WIDTH\" INTEGER NOT NULL ," + // 24: playWidth
                "\"PLAY_HEIGHT\" INTEGER NOT NULL ," + // 25: playHeight
                "\"TIMEOUT\" INTEGER NOT NULL ," + // 26: timeout
                "\"OPERATE_TITLE\" TEXT," + // 27: operateTitle
                "\"OPERATE_PIC_URL\" TEXT," + // 28: operatePicUrl
                "\"OPERATE_H5_URL\" TEXT," + // 29: operateH5Url
                "\"OPERATE_DEEP_LINK\" TEXT," + // 30: operateDeepLink
                "\"OPERATE_TAG\" TEXT," + // 31: operateTag
                "\"OPERATE_VIDEO_URL\" TEXT," + // 32: operateVideoUrl
                "\"OPERATE_TYPE\" INTEGER NOT NULL ," + // 33: operateType
                "\"USER_ICONS_STR\" TEXT," + // 34: userIconsStr
                "\"COVERS_STR\" TEXT," + // 35: coversStr
                "\"PLAY_URLS_STR\" TEXT," + // 36: playUrlsStr
                "\"BANNER_PIC_URL\" TEXT," + // 37: bannerPicUrl
                "\"BANNER_H5_URL\" TEXT," + // 38: bannerH5Url
                "\"BANNER_TITLE\" TEXT," + // 39: bannerTitle
                "\"AD\" TEXT," + // 40: ad
                "\"CLICK_URL\" TEXT," + // 41: clickUrl
                "\"NEED_REDIRECT\" INTEGER NOT NULL ," + // 42: needRedirect
                "\"ETRA_ONE\" TEXT," + // 43: etraOne
                "\"ETRA_TWO\" TEXT," + // 44: etraTwo
                "\"WEBISODE\" TEXT," + // 45: webisode
                "\"BACKLOG_CONFIG\" TEXT," + // 46: backlogConfig
                "\"NEGATIVE_LIST_STR\" TEXT," + // 47: negativeListStr
                "\"POS_ID\" TEXT," + // 48: posId
                "\"UPLOADER_ID\" TEXT," + // 49: uploaderId
                "\"PARTNER_ID\" INTEGER NOT NULL ," + // 50: partnerId
                "\"CAN_FOLLOW\" INTEGER NOT NULL ," + // 51: canFollow
                "\"FOLLOWED\" INTEGER NOT NULL ," + // 52: followed
                "\"DESC\" TEXT," + // 53: desc
                "\"BANNER_WIDTH\" INTEGER NOT NULL ," + // 54: bannerWidth
                "\"BANNER_HEIGHT\" INTEGER NOT NULL ," + // 55: bannerHeight
                "\"VIDEO_COVER_ASPECT_RATIO\" REAL NOT NULL ," + // 56: videoCoverAspectRatio
                "\"EPISODE_NUM\" INTEGER NOT NULL ," + // 57: episodeNum
                "\"EPISODE_ID\" TEXT," + // 58: episodeId
                "\"PLAY_PROGRESS\" TEXT," + // 59: playProgress
                "\"HAS_MORE\" INTEGER NOT NULL ," + // 60: hasMore
                "\"STILL_LONG_DRAMA_COVER\" TEXT," + // 61: stillLongDramaCover
                "\"POSTER_LONG_DRAMA_COVER\" TEXT," + // 62: posterLongDramaCover
                "\"STILL_LONG_EPISODE_COVER\" TEXT," + // 63: stillLongEpisodeCover
                "\"POSTER_LONG_EPISODE_COVER\" TEXT," + // 64: posterLongEpisodeCover
                "\"DRAMA_ID\" TEXT," + // 65: dramaId
                "\"CHANNEL_ID\" TEXT," + // 66: channelId
                "\"EPISODE_TITLE\" TEXT," + // 67: episodeTitle
                "\"ENTRANCES_STR\" TEXT," + // 68: entrancesStr
                "\"BANNER_TYPE\" INTEGER NOT NULL ," + // 69: bannerType
                "\"BANNER_ALBUM_ID\" TEXT," + // 70: bannerAlbumId
                "\"BANNERS_STR\" TEXT," + // 71: bannersStr
                "\"PREVIEW\" INTEGER NOT NULL ," + // 72: preview
                "\"SIZE\" REAL NOT NULL ," + // 73: size
                "\"GAME_AD\" TEXT," + // 74: gameAd
                "\"SHORT_TO_LONG_VIDEO\" TEXT);"); // 75: shortToLongVideo
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_ugc_online_video_VIDEO_TYPE_CATEGORY_ID" +
                " ON \"ugc_online_video\"" +
                " (\"VIDEO_TYPE\" ASC,\"CATEGORY_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds IF EXISTS, so dropping a missing table is a no-op instead of an error. The
        // table name is quoted as it is in createTable.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ugc_online_video\"";
        // SQLite removes a table's indexes along with it, so the VIDEO_TYPE/CATEGORY_ID index
        // needs no separate DROP.
        db.execSQL(sql);
    }

    /**
     * Fills a prepared insert statement from one entity, going through the properties in ordinal
     * order. Slots are 1-based, so each value lands at ordinal plus one. For example, title has
     * ordinal 7 and goes to slot 8, and the last property, shortToLongVideo, has ordinal 75 and
     * goes to slot 76. The slot order must match the column list of the statement AbstractDao
     * prepares from this DAO's configuration.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, OnlineVideo entity) {
        // The same prepared statement is reused from one entity to the next. Without clearing, a
        // field that is null now would keep the previous entity's value in its slot, because null
        // fields below are skipped rather than bound.
        stmt.clearBindings();
 
        // If id is null, slot 1 stays unbound and so NULL, and SQLite assigns the next key for the
        // INTEGER PRIMARY KEY. updateKeyAfterInsert then copies that key back. A non-null id is
        // written as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Every nullable String follows this pattern: bind it when present, otherwise leave the
        // cleared slot as NULL. readEntity turns NULL back into null, so null survives the round
        // trip.
        String videoId = entity.getVideoId();
        if (videoId != null) {
            stmt.bindString(2, videoId);
        }
 
        String partnerVideoId = entity.getPartnerVideoId();
        if (partnerVideoId != null) {
            stmt.bindString(3, partnerVideoId);
        }
        // Primitive ints are bound unconditionally through bindLong, widened to long. Reading them
        // back with getInt narrows them again, which loses nothing because the values started as
        // int.
        stmt.bindLong(4, entity.getType());
        stmt.bindLong(5, entity.getVideoType());
        stmt.bindLong(6, entity.getCategoryId());
 
        String shareUrl = entity.getShareUrl();
        if (shareUrl != null) {
            stmt.bindString(7, shareUrl);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(8, title);
        }
        stmt.bindLong(9, entity.getDuration());
        // playCount is already a long and is bound without widening. It is read back with getLong,
        // not getInt, so values beyond the int range are kept.
        stmt.bindLong(10, entity.getPlayCount());
        stmt.bindLong(11, entity.getPublishTime());
        stmt.bindLong(12, entity.getLikedCount());
        stmt.bindLong(13, entity.getCommentCount());
        stmt.bindLong(14, entity.getFollowedCount());
        stmt.bindLong(15, entity.getDownloadedCount());
        stmt.bindLong(16, entity.getFavoriteCount());
        stmt.bindLong(17, entity.getSharedCount());
        stmt.bindLong(18, entity.getForbidComment());
        // Last of the run of unconditional int bindings that started at slot 9. A zero here is
        // stored as 0, not as NULL.
        stmt.bindLong(19, entity.getUserLiked());
 
        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(20, source);
        }
 
        String musicName = entity.getMusicName();
        if (musicName != null) {
            stmt.bindString(21, musicName);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(22, userId);
        }
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(23, nickname);
        }
 
        String upSource = entity.getUpSource();
        if (upSource != null) {
            stmt.bindString(24, upSource);
        }
        stmt.bindLong(25, entity.getPlayWidth());
        stmt.bindLong(26, entity.getPlayHeight());
        // timeout is a long, bound at slot 27 to match ordinal 26.
        stmt.bindLong(27, entity.getTimeout());
 
        String operateTitle = entity.getOperateTitle();
        if (operateTitle != null) {
            stmt.bindString(28, operateTitle);
        }
 
        String operatePicUrl = entity.getOperatePicUrl();
        if (operatePicUrl != null) {
            stmt.bindString(29, operatePicUrl);
        }
 
        String operateH5Url = entity.getOperateH5Url();
        if (operateH5Url != null) {
            stmt.bindString(30, operateH5Url);
        }
 
        String operateDeepLink = entity.getOperateDeepLink();
        if (operateDeepLink != null) {
            stmt.bindString(31, operateDeepLink);
        }
 
        String operateTag = entity.getOperateTag();
        if (operateTag != null) {
            stmt.bindString(32, operateTag);
        }
 
        String operateVideoUrl = entity.getOperateVideoUrl();
        if (operateVideoUrl != null) {
            stmt.bindString(33, operateVideoUrl);
        }
        // operateType is a primitive and always bound, in between the optional operate* strings
        // around it.
        stmt.bindLong(34, entity.getOperateType());
 
        String userIconsStr = entity.getUserIconsStr();
        if (userIconsStr != null) {
            stmt.bindString(35, userIconsStr);
        }
 
        String coversStr = entity.getCoversStr();
        if (coversStr != null) {
            stmt.bindString(36, coversStr);
        }
 
        String playUrlsStr = entity.getPlayUrlsStr();
        if (playUrlsStr != null) {
            stmt.bindString(37, playUrlsStr);
        }
 
        String bannerPicUrl = entity.getBannerPicUrl();
        if (bannerPicUrl != null) {
            stmt.bindString(38, bannerPicUrl);
        }
 
        String bannerH5Url = entity.getBannerH5Url();
        if (bannerH5Url != null) {
            stmt.bindString(39, bannerH5Url);
        }
 
        String bannerTitle = entity.getBannerTitle();
        if (bannerTitle != null) {
            stmt.bindString(40, bannerTitle);
        }
 
        // The converter is called only when ad is non-null, so it never receives null. A null ad
        // leaves slot 41 as NULL, and readEntity restores null without calling the converter.
        AdsItem ad = entity.getAd();
        if (ad != null) {
            stmt.bindString(41, adsItemConverter.convertToDatabaseValue(ad));
        }
 
        String clickUrl = entity.getClickUrl();
        if (clickUrl != null) {
            stmt.bindString(42, clickUrl);
        }
        stmt.bindLong(43, entity.getNeedRedirect());
 
        // etraOne is a Videos.Ext. extConverter turns it into the text stored in ETRA_ONE at slot
        // 44.
        Videos.Ext etraOne = entity.getEtraOne();
        if (etraOne != null) {
            stmt.bindString(44, extConverter.convertToDatabaseValue(etraOne));
        }
 
        // etraTwo is already a String and is bound directly, unlike its neighbor at slot 44.
        String etraTwo = entity.getEtraTwo();
        if (etraTwo != null) {
            stmt.bindString(45, etraTwo);
        }
 
        // webisodeConverter turns the Webisode object into the text for slot 46. As with ad, a
        // null object leaves the slot NULL.
        Webisode webisode = entity.getWebisode();
        if (webisode != null) {
            stmt.bindString(46, webisodeConverter.convertToDatabaseValue(webisode));
        }
 
        String backlogConfig = entity.getBacklogConfig();
        if (backlogConfig != null) {
            stmt.bindString(47, backlogConfig);
        }
 
        String negativeListStr = entity.getNegativeListStr();
        if (negativeListStr != null) {
            stmt.bindString(48, negativeListStr);
        }
 
        String posId = entity.getPosId();
        if (posId != null) {
            stmt.bindString(49, posId);
        }
 
        String uploaderId = entity.getUploaderId();
        if (uploaderId != null) {
            stmt.bindString(50, uploaderId);
        }
        // The three int columns PARTNER_ID, CAN_FOLLOW and FOLLOWED sit in slots 51 to 53, between
        // the optional uploaderId and desc.
        stmt.bindLong(51, entity.getPartnerId());
        stmt.bindLong(52, entity.getCanFollow());
        stmt.bindLong(53, entity.getFollowed());
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(54, desc);
        }
        stmt.bindLong(55, entity.getBannerWidth());
        stmt.bindLong(56, entity.getBannerHeight());
        // The aspect ratio is a double, bound with bindDouble into the REAL column at slot 57, so
        // fractional values are stored exactly as the double holds them.
        stmt.bindDouble(57, entity.getVideoCoverAspectRatio());
        stmt.bindLong(58, entity.getEpisodeNum());
 
        String episodeId = entity.getEpisodeId();
        if (episodeId != null) {
            stmt.bindString(59, episodeId);
        }
 
        String playProgress = entity.getPlayProgress();
        if (playProgress != null) {
            stmt.bindString(60, playProgress);
        }
        // hasMore is an int, bound at slot 61 even when it is 0.
        stmt.bindLong(61, entity.getHasMore());
 
        String stillLongDramaCover = entity.getStillLongDramaCover();
        if (stillLongDramaCover != null) {
            stmt.bindString(62, stillLongDramaCover);
        }
 
        String posterLongDramaCover = entity.getPosterLongDramaCover();
        if (posterLongDramaCover != null) {
            stmt.bindString(63, posterLongDramaCover);
        }
 
        String stillLongEpisodeCover = entity.getStillLongEpisodeCover();
        if (stillLongEpisodeCover != null) {
            stmt.bindString(64, stillLongEpisodeCover);
        }
 
        String posterLongEpisodeCover = entity.getPosterLongEpisodeCover();
        if (posterLongEpisodeCover != null) {
            stmt.bindString(65, posterLongEpisodeCover);
        }
 
        String dramaId = entity.getDramaId();
        if (dramaId != null) {
            stmt.bindString(66, dramaId);
        }
 
        String channelId = entity.getChannelId();
        if (channelId != null) {
            stmt.bindString(67, channelId);
        }
 
        String episodeTitle = entity.getEpisodeTitle();
        if (episodeTitle != null) {
            stmt.bindString(68, episodeTitle);
        }
 
        String entrancesStr = entity.getEntrancesStr();
        if (entrancesStr != null) {
            stmt.bindString(69, entrancesStr);
        }
        stmt.bindLong(70, entity.getBannerType());
 
        String bannerAlbumId = entity.getBannerAlbumId();
        if (bannerAlbumId != null) {
            stmt.bindString(71, bannerAlbumId);
        }
 
        String bannersStr = entity.getBannersStr();
        if (bannersStr != null) {
            stmt.bindString(72, bannersStr);
        }
        stmt.bindLong(73, entity.getPreview());
        // size is the second REAL column, at slot 74, ordinal 73.
        stmt.bindDouble(74, entity.getSize());
 
        // gameAd is converted by gameAdsItemConverter into the text stored at slot 75.
        GameAdsItem gameAd = entity.getGameAd();
        if (gameAd != null) {
            stmt.bindString(75, gameAdsItemConverter.convertToDatabaseValue(gameAd));
        }
 
        // This is the final slot, 76, which matches the 76 columns created in createTable. A
        // statement with more placeholders would leave the extra ones NULL.
        ShortToLongVideo shortToLongVideo = entity.getShortToLongVideo();
        if (shortToLongVideo != null) {
            stmt.bindString(76, shortToLongVideoConverter.convertToDatabaseValue(shortToLongVideo));
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, written against Android's own
     * SQLiteStatement type. The two overloads must bind the same value to the same slot. If they
     * don't, rows would be written differently depending on which statement type carries the
     * insert.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, OnlineVideo entity) {
        // Clears values left over from the previous use of this reused statement, so that skipped
        // null fields end up NULL instead of stale.
        stmt.clearBindings();
 
        // A null id leaves slot 1 NULL so SQLite picks the key. A present id is bound as-is.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String videoId = entity.getVideoId();
        if (videoId != null) {
            stmt.bindString(2, videoId);
        }
 
        String partnerVideoId = entity.getPartnerVideoId();
        if (partnerVideoId != null) {
            stmt.bindString(3, partnerVideoId);
        }
        // The first primitive columns, type, videoType and categoryId, go in slots 4 to 6 with no
        // null check, because ints always have a value.
        stmt.bindLong(4, entity.getType());
        stmt.bindLong(5, entity.getVideoType());
        stmt.bindLong(6, entity.getCategoryId());
 
        String shareUrl = entity.getShareUrl();
        if (shareUrl != null) {
            stmt.bindString(7, shareUrl);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(8, title);
        }
        stmt.bindLong(9, entity.getDuration());
        // playCount and publishTime are longs and keep their full width through bindLong.
        stmt.bindLong(10, entity.getPlayCount());
        stmt.bindLong(11, entity.getPublishTime());
        stmt.bindLong(12, entity.getLikedCount());
        stmt.bindLong(13, entity.getCommentCount());
        stmt.bindLong(14, entity.getFollowedCount());
        stmt.bindLong(15, entity.getDownloadedCount());
        stmt.bindLong(16, entity.getFavoriteCount());
        stmt.bindLong(17, entity.getSharedCount());
        stmt.bindLong(18, entity.getForbidComment());
        stmt.bindLong(19, entity.getUserLiked());
 
        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(20, source);
        }
 
        String musicName = entity.getMusicName();
        if (musicName != null) {
            stmt.bindString(21, musicName);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(22, userId);
        }
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(23, nickname);
        }
 
        String upSource = entity.getUpSource();
        if (upSource != null) {
            stmt.bindString(24, upSource);
        }
        stmt.bindLong(25, entity.getPlayWidth());
        stmt.bindLong(26, entity.getPlayHeight());
        stmt.bindLong(27, entity.getTimeout());
 
        String operateTitle = entity.getOperateTitle();
        if (operateTitle != null) {
            stmt.bindString(28, operateTitle);
        }
 
        String operatePicUrl = entity.getOperatePicUrl();
        if (operatePicUrl != null) {
            stmt.bindString(29, operatePicUrl);
        }
 
        String operateH5Url = entity.getOperateH5Url();
        if (operateH5Url != null) {
            stmt.bindString(30, operateH5Url);
        }
 
        String operateDeepLink = entity.getOperateDeepLink();
        if (operateDeepLink != null) {
            stmt.bindString(31, operateDeepLink);
        }
 
        String operateTag = entity.getOperateTag();
        if (operateTag != null) {
            stmt.bindString(32, operateTag);
        }
 
        String operateVideoUrl = entity.getOperateVideoUrl();
        if (operateVideoUrl != null) {
            stmt.bindString(33, operateVideoUrl);
        }
        stmt.bindLong(34, entity.getOperateType());
 
        String userIconsStr = entity.getUserIconsStr();
        if (userIconsStr != null) {
            stmt.bindString(35, userIconsStr);
        }
 
        String coversStr = entity.getCoversStr();
        if (coversStr != null) {
            stmt.bindString(36, coversStr);
        }
 
        String playUrlsStr = entity.getPlayUrlsStr();
        if (playUrlsStr != null) {
            stmt.bindString(37, playUrlsStr);
        }
 
        String bannerPicUrl = entity.getBannerPicUrl();
        if (bannerPicUrl != null) {
            stmt.bindString(38, bannerPicUrl);
        }
 
        String bannerH5Url = entity.getBannerH5Url();
        if (bannerH5Url != null) {
            stmt.bindString(39, bannerH5Url);
        }
 
        String bannerTitle = entity.getBannerTitle();
        if (bannerTitle != null) {
            stmt.bindString(40, bannerTitle);
        }
 
        // ad is turned into text only when present, so a missing AdsItem is stored as NULL and not
        // as the converter's output for null.
        AdsItem ad = entity.getAd();
        if (ad != null) {
            stmt.bindString(41, adsItemConverter.convertToDatabaseValue(ad));
        }
 
        String clickUrl = entity.getClickUrl();
        if (clickUrl != null) {
            stmt.bindString(42, clickUrl);
        }
        stmt.bindLong(43, entity.getNeedRedirect());
 
        // etraOne is converted by extConverter into its stored text at slot 44.
        Videos.Ext etraOne = entity.getEtraOne();
        if (etraOne != null) {
            stmt.bindString(44, extConverter.convertToDatabaseValue(etraOne));
        }
 
        String etraTwo = entity.getEtraTwo();
        if (etraTwo != null) {
            stmt.bindString(45, etraTwo);
        }
 
        // The Webisode value goes through webisodeConverter before binding at slot 46.
        Webisode webisode = entity.getWebisode();
        if (webisode != null) {
            stmt.bindString(46, webisodeConverter.convertToDatabaseValue(webisode));
        }
 
        String backlogConfig = entity.getBacklogConfig();
        if (backlogConfig != null) {
            stmt.bindString(47, backlogConfig);
        }
 
        String negativeListStr = entity.getNegativeListStr();
        if (negativeListStr != null) {
            stmt.bindString(48, negativeListStr);
        }
 
        String posId = entity.getPosId();
        if (posId != null) {
            stmt.bindString(49, posId);
        }
 
        String uploaderId = entity.getUploaderId();
        if (uploaderId != null) {
            stmt.bindString(50, uploaderId);
        }
        stmt.bindLong(51, entity.getPartnerId());
        stmt.bindLong(52, entity.getCanFollow());
        stmt.bindLong(53, entity.getFollowed());
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(54, desc);
        }
        stmt.bindLong(55, entity.getBannerWidth());
        stmt.bindLong(56, entity.getBannerHeight());
        // REAL slot 57 receives the double aspect ratio unchanged.
        stmt.bindDouble(57, entity.getVideoCoverAspectRatio());
        stmt.bindLong(58, entity.getEpisodeNum());
 
        String episodeId = entity.getEpisodeId();
        if (episodeId != null) {
            stmt.bindString(59, episodeId);
        }
 
        String playProgress = entity.getPlayProgress();
        if (playProgress != null) {
            stmt.bindString(60, playProgress);
        }
        stmt.bindLong(61, entity.getHasMore());
 
        String stillLongDramaCover = entity.getStillLongDramaCover();
        if (stillLongDramaCover != null) {
            stmt.bindString(62, stillLongDramaCover);
        }
 
        String posterLongDramaCover = entity.getPosterLongDramaCover();
        if (posterLongDramaCover != null) {
            stmt.bindString(63, posterLongDramaCover);
        }
 
        String stillLongEpisodeCover = entity.getStillLongEpisodeCover();
        if (stillLongEpisodeCover != null) {
            stmt.bindString(64, stillLongEpisodeCover);
        }
 
        String posterLongEpisodeCover = entity.getPosterLongEpisodeCover();
        if (posterLongEpisodeCover != null) {
            stmt.bindString(65, posterLongEpisodeCover);
        }
 
        String dramaId = entity.getDramaId();
        if (dramaId != null) {
            stmt.bindString(66, dramaId);
        }
 
        String channelId = entity.getChannelId();
        if (channelId != null) {
            stmt.bindString(67, channelId);
        }
 
        String episodeTitle = entity.getEpisodeTitle();
        if (episodeTitle != null) {
            stmt.bindString(68, episodeTitle);
        }
 
        String entrancesStr = entity.getEntrancesStr();
        if (entrancesStr != null) {
            stmt.bindString(69, entrancesStr);
        }
        stmt.bindLong(70, entity.getBannerType());
 
        String bannerAlbumId = entity.getBannerAlbumId();
        if (bannerAlbumId != null) {
            stmt.bindString(71, bannerAlbumId);
        }
 
        String bannersStr = entity.getBannersStr();
        if (bannersStr != null) {
            stmt.bindString(72, bannersStr);
        }
        stmt.bindLong(73, entity.getPreview());
        // size is bound as a double at slot 74.
        stmt.bindDouble(74, entity.getSize());
 
        // The GameAdsItem is turned into text by gameAdsItemConverter, or left NULL when absent.
        GameAdsItem gameAd = entity.getGameAd();
        if (gameAd != null) {
            stmt.bindString(75, gameAdsItemConverter.convertToDatabaseValue(gameAd));
        }
 
        // The last column, slot 76, holds the converted ShortToLongVideo or NULL.
        ShortToLongVideo shortToLongVideo = entity.getShortToLongVideo();
        if (shortToLongVideo != null) {
            stmt.bindString(76, shortToLongVideoConverter.convertToDatabaseValue(shortToLongVideo));
        }
    }

    /**
     * Reads only the primary key, from the first of this entity's columns in the cursor. offset is
     * where those columns start. It is 0 for a plain query and larger when other columns come
     * first in a joined query. For example, with offset 5 the key comes from cursor column 5.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id gives null instead of getLong's value for a NULL column, so callers can tell
        // that a row has no key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new OnlineVideo from one cursor row. Column offset + n feeds the constructor
     * argument for property ordinal n. Arguments are positional, so they must follow OnlineVideo's
     * constructor parameter order. Swapping two neighbouring String columns would still compile
     * and quietly mix up the fields.
     */
    @Override
    public OnlineVideo readEntity(Cursor cursor, int offset) {
        // Nullable columns are tested with isNull first and give null, and converters run only on
        // non-null text. For example, a NULL AD column gives a null ad without calling
        // adsItemConverter. NOT NULL columns are read directly with getInt, getLong or getDouble
        // to fill primitive parameters.
        OnlineVideo entity = new OnlineVideo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // videoId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // partnerVideoId
            cursor.getInt(offset + 3), // type
            cursor.getInt(offset + 4), // videoType
            cursor.getInt(offset + 5), // categoryId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // shareUrl
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // title
            cursor.getInt(offset + 8), // duration
            cursor.getLong(offset + 9), // playCount
            cursor.getLong(offset + 10), // publishTime
            cursor.getInt(offset + 11), // likedCount
            cursor.getInt(offset + 12), // commentCount
            cursor.getInt(offset + 13), // followedCount
            cursor.getInt(offset + 14), // downloadedCount
            cursor.getInt(offset + 15), // favoriteCount
            cursor.getInt(offset + 16), // sharedCount
            cursor.getInt(offset + 17), // forbidComment
            cursor.getInt(offset + 18), // userLiked
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // source
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // musicName
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // userId
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // nickname
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // upSource
            cursor.getInt(offset + 24), // playWidth
            cursor.getInt(offset + 25), // playHeight
            cursor.getLong(offset + 26), // timeout
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // operateTitle
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // operatePicUrl
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // operateH5Url
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // operateDeepLink
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // operateTag
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // operateVideoUrl
            cursor.getInt(offset + 33), // operateType
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // userIconsStr
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // coversStr
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // playUrlsStr
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // bannerPicUrl
            cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), // bannerH5Url
            cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39), // bannerTitle
            cursor.isNull(offset + 40) ? null : adsItemConverter.convertToEntityProperty(cursor.getString(offset + 40)), // ad
            cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41), // clickUrl
            cursor.getInt(offset + 42), // needRedirect
            cursor.isNull(offset + 43) ? null : extConverter.convertToEntityProperty(cursor.getString(offset + 43)), // etraOne
            cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44), // etraTwo
            cursor.isNull(offset + 45) ? null : webisodeConverter.convertToEntityProperty(cursor.getString(offset + 45)), // webisode
            cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46), // backlogConfig
            cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47), // negativeListStr
            cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48), // posId
            cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49), // uploaderId
            cursor.getInt(offset + 50), // partnerId
            cursor.getInt(offset + 51), // canFollow
            cursor.getInt(offset + 52), // followed
            cursor.isNull(offset + 53) ? null : cursor.getString(offset + 53), // desc
            cursor.getInt(offset + 54), // bannerWidth
            cursor.getInt(offset + 55), // bannerHeight
            cursor.getDouble(offset + 56), // videoCoverAspectRatio
            cursor.getInt(offset + 57), // episodeNum
            cursor.isNull(offset + 58) ? null : cursor.getString(offset + 58), // episodeId
            cursor.isNull(offset + 59) ? null : cursor.getString(offset + 59), // playProgress
            cursor.getInt(offset + 60), // hasMore
            cursor.isNull(offset + 61) ? null : cursor.getString(offset + 61), // stillLongDramaCover
            cursor.isNull(offset + 62) ? null : cursor.getString(offset + 62), // posterLongDramaCover
            cursor.isNull(offset + 63) ? null : cursor.getString(offset + 63), // stillLongEpisodeCover
            cursor.isNull(offset + 64) ? null : cursor.getString(offset + 64), // posterLongEpisodeCover
            cursor.isNull(offset + 65) ? null : cursor.getString(offset + 65), // dramaId
            cursor.isNull(offset + 66) ? null : cursor.getString(offset + 66), // channelId
            cursor.isNull(offset + 67) ? null : cursor.getString(offset + 67), // episodeTitle
            cursor.isNull(offset + 68) ? null : cursor.getString(offset + 68), // entrancesStr
            cursor.getInt(offset + 69), // bannerType
            cursor.isNull(offset + 70) ? null : cursor.getString(offset + 70), // bannerAlbumId
            cursor.isNull(offset + 71) ? null : cursor.getString(offset + 71), // bannersStr
            cursor.getInt(offset + 72), // preview
            cursor.getDouble(offset + 73), // size
            cursor.isNull(offset + 74) ? null : gameAdsItemConverter.convertToEntityProperty(cursor.getString(offset + 74)), // gameAd
            cursor.isNull(offset + 75) ? null : shortToLongVideoConverter.convertToEntityProperty(cursor.getString(offset + 75)) // shortToLongVideo
        );
        // The object returned is newly built. Any caching of loaded entities happens in
        // AbstractDao, not here.
        return entity;
    }
     
    /**
     * Overwrites an existing OnlineVideo in place from the cursor row, using the same column
     * mapping as the constructor-based overload. Every field is assigned, so a NULL column sets
     * its field to null and discards any unsaved in-memory value.
     */
    @Override
    public void readEntity(Cursor cursor, OnlineVideo entity, int offset) {
        // The key is overwritten too, so the entity ends up holding whatever id this row carries.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVideoId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPartnerVideoId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // The int setters take the cursor value directly, with no isNull guard. These columns are
        // NOT NULL by schema.
        entity.setType(cursor.getInt(offset + 3));
        entity.setVideoType(cursor.getInt(offset + 4));
        entity.setCategoryId(cursor.getInt(offset + 5));
        entity.setShareUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTitle(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDuration(cursor.getInt(offset + 8));
        // playCount and publishTime are read with getLong to match how they were bound.
        entity.setPlayCount(cursor.getLong(offset + 9));
        entity.setPublishTime(cursor.getLong(offset + 10));
        entity.setLikedCount(cursor.getInt(offset + 11));
        entity.setCommentCount(cursor.getInt(offset + 12));
        entity.setFollowedCount(cursor.getInt(offset + 13));
        entity.setDownloadedCount(cursor.getInt(offset + 14));
        entity.setFavoriteCount(cursor.getInt(offset + 15));
        entity.setSharedCount(cursor.getInt(offset + 16));
        entity.setForbidComment(cursor.getInt(offset + 17));
        entity.setUserLiked(cursor.getInt(offset + 18));
        entity.setSource(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setMusicName(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setUserId(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setNickname(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setUpSource(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setPlayWidth(cursor.getInt(offset + 24));
        entity.setPlayHeight(cursor.getInt(offset + 25));
        entity.setTimeout(cursor.getLong(offset + 26));
        entity.setOperateTitle(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setOperatePicUrl(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setOperateH5Url(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setOperateDeepLink(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setOperateTag(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setOperateVideoUrl(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setOperateType(cursor.getInt(offset + 33));
        entity.setUserIconsStr(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setCoversStr(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setPlayUrlsStr(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setBannerPicUrl(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setBannerH5Url(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        entity.setBannerTitle(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
        // A NULL AD column clears the ad to null. Otherwise adsItemConverter rebuilds an AdsItem
        // from the stored text.
        entity.setAd(cursor.isNull(offset + 40) ? null : adsItemConverter.convertToEntityProperty(cursor.getString(offset + 40)));
        entity.setClickUrl(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
        entity.setNeedRedirect(cursor.getInt(offset + 42));
        // ETRA_ONE text goes back through extConverter into a Videos.Ext, while ETRA_TWO on the
        // next line stays a plain String.
        entity.setEtraOne(cursor.isNull(offset + 43) ? null : extConverter.convertToEntityProperty(cursor.getString(offset + 43)));
        entity.setEtraTwo(cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44));
        // The Webisode is rebuilt by webisodeConverter only when the column holds text.
        entity.setWebisode(cursor.isNull(offset + 45) ? null : webisodeConverter.convertToEntityProperty(cursor.getString(offset + 45)));
        entity.setBacklogConfig(cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46));
        entity.setNegativeListStr(cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47));
        entity.setPosId(cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48));
        entity.setUploaderId(cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49));
        entity.setPartnerId(cursor.getInt(offset + 50));
        entity.setCanFollow(cursor.getInt(offset + 51));
        entity.setFollowed(cursor.getInt(offset + 52));
        entity.setDesc(cursor.isNull(offset + 53) ? null : cursor.getString(offset + 53));
        entity.setBannerWidth(cursor.getInt(offset + 54));
        entity.setBannerHeight(cursor.getInt(offset + 55));
        // getDouble reads the REAL aspect ratio back as a double.
        entity.setVideoCoverAspectRatio(cursor.getDouble(offset + 56));
        entity.setEpisodeNum(cursor.getInt(offset + 57));
        entity.setEpisodeId(cursor.isNull(offset + 58) ? null : cursor.getString(offset + 58));
        entity.setPlayProgress(cursor.isNull(offset + 59) ? null : cursor.getString(offset + 59));
        entity.setHasMore(cursor.getInt(offset + 60));
        entity.setStillLongDramaCover(cursor.isNull(offset + 61) ? null : cursor.getString(offset + 61));
        entity.setPosterLongDramaCover(cursor.isNull(offset + 62) ? null : cursor.getString(offset + 62));
        entity.setStillLongEpisodeCover(cursor.isNull(offset + 63) ? null : cursor.getString(offset + 63));
        entity.setPosterLongEpisodeCover(cursor.isNull(offset + 64) ? null : cursor.getString(offset + 64));
        entity.setDramaId(cursor.isNull(offset + 65) ? null : cursor.getString(offset + 65));
        entity.setChannelId(cursor.isNull(offset + 66) ? null : cursor.getString(offset + 66));
        entity.setEpisodeTitle(cursor.isNull(offset + 67) ? null : cursor.getString(offset + 67));
        entity.setEntrancesStr(cursor.isNull(offset + 68) ? null : cursor.getString(offset + 68));
        entity.setBannerType(cursor.getInt(offset + 69));
        entity.setBannerAlbumId(cursor.isNull(offset + 70) ? null : cursor.getString(offset + 70));
        entity.setBannersStr(cursor.isNull(offset + 71) ? null : cursor.getString(offset + 71));
        entity.setPreview(cursor.getInt(offset + 72));
        // size is read as a double from the second REAL column, at offset + 73.
        entity.setSize(cursor.getDouble(offset + 73));
        // GAME_AD text is turned back into a GameAdsItem, or into null when the column is NULL.
        entity.setGameAd(cursor.isNull(offset + 74) ? null : gameAdsItemConverter.convertToEntityProperty(cursor.getString(offset + 74)));
        // The final column, offset + 75, restores shortToLongVideo, which completes all 76
        // columns.
        entity.setShortToLongVideo(cursor.isNull(offset + 75) ? null : shortToLongVideoConverter.convertToEntityProperty(cursor.getString(offset + 75)));
     }
    
    /**
     * Called after a successful insert with the row id SQLite assigned. Because _id is an INTEGER
     * PRIMARY KEY it is the rowid, so storing rowId in the entity makes its id match the row. For
     * example, the first insert into an empty table gives 1, and the entity's id becomes 1.
     */
    @Override
    protected final Long updateKeyAfterInsert(OnlineVideo entity, long rowId) {
        // Writing the id back is what lets a later update or delete of this same object find its
        // row.
        entity.setId(rowId);
        // The returned Long becomes the key that AbstractDao uses for this entity from then on.
        return rowId;
    }
    
    /**
     * Extracts the primary key for AbstractDao's key-based operations.
     */
    @Override
    public Long getKey(OnlineVideo entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * AbstractDao uses this to decide whether an entity already has a row. For example, save()
     * updates when this returns true and inserts otherwise.
     */
    @Override
    public boolean hasKey(OnlineVideo entity) {
        // The result depends only on whether id is set. An id of 0 still counts as having a key.
        return entity.getId() != null;
    }

    /**
     * Reports to AbstractDao whether entities of this type may be updated.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        // Constant true: the answer is the same for every OnlineVideo and does not depend on
        // entity state.
        return true;
    }
    
}
