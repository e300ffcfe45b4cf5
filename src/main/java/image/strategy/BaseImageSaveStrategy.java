/*
 * Saves wallpaper entries returned by the server into the t_imgs table, and subclasses decide
 * through getShowSide which side each entry goes to, or whether it is skipped. insertWallpapers
 * wraps one pass over the list in a transaction: grouped entries fan out to their sorted children,
 * each entry becomes ContentValues built for a video (image type 13) or an image, and saveImg
 * inserts or updates the row keyed by img_id. Every row touched in one call shares a single
 * create_time string, which deleteUndownloadedBefore then uses to drop older undownloaded type-1
 * rows. The number of current-side entries is written to system settings on a worker thread.
 */
package image.strategy;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import app.report2.FFPMParams;
import app.report2.FFPMReporter;
import app.wallpaper.ImageGroupInfo;

import com.google.gson.Gson;
import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.collection.CollectionDbHelper;
import com.vivo.base_library.okhttp.WallpaperInfosReturnByServer;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.DateUtils2;
import com.vivo.base_library.utils.IoUtils;
import com.vivo.base_library.utils.JsonUtil2;
import com.vivo.base_library.utils.LogUtils;
import com.vivo.base_library.utils.MagazineSettingsManager;
import com.vivo.base_library.utils.SettingGlobalHolder;
import com.vivo.base_library.utils.ThreadDispatcher;
import com.vivo.base_library.utils.UuidUtils;
import com.vivo.base_library.utils.WallpaperFileUtils;
import com.vivo.magazine.service_module.autoupdate.task.save.IImageSaveStrategy;
import com.vivo.magazine.service_module.sdk.DataProvider;
import com.vivo.magazine.service_module.sdk.MagazineDataManager;
import com.vivo.magazine.service_module.sdk.db.DBHelper;

import java.io.File;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import kotlin.Triple;

/**
 * Subclasses supply getShowSide and may override getDefaultImgType, isPreview and
 * buildImageValues; the other steps are fixed here.
 */
public abstract class BaseImageSaveStrategy implements IImageSaveStrategy {

    private static final String TAG = "BaseImageSaveStrategy";

    /**
     * Fallback resolution key that getFileSize uses when the entry has no URL for the adjusted
     * screen size.
     */
    private static final String SINGLE_RESOLUTION = "1080x1920";

    /**
     * getShowSide result for current-side entries: they are counted for the lock refresh and
     * stored with show_type 0. Any other non-negative value stores show_type 1 plus a
     * wallpaper_timestamp, and a negative value skips the entry.
     */
    protected static final int SHOW_SIDE_CURRENT = 0;

    protected final Context context;
    protected final int showType;
    protected final MagazineDataManager dataManager;
    /**
     * When true, saveImg checks the disk for an existing row's file and corrects url_local or
     * down_status to match it.
     */
    protected boolean checkLocalFile;

    public BaseImageSaveStrategy(Context context, int showType, boolean checkLocalFile, MagazineDataManager dataManager) {
        this.context = context;
        this.showType = showType;
        this.dataManager = dataManager;
        this.checkLocalFile = checkLocalFile;
    }

    @Override
    public int insertWallpapers(Map callbackMap, List imageInfos, String requestId) {
        int insertedRecord = 0;
        SQLiteDatabase db = null;
        try {
            db = DBHelper.getInstance(context).getWritableDatabase();
            if (db == null) {
                return 0;
            }
            db.beginTransaction();
            // One timestamp string for the whole batch; deleteUndownloadedBefore treats any row
            // whose create_time differs from it as left over from an earlier request.
            String createTimeStr = DateUtils2.formatCachedDate(System.currentTimeMillis());
            // Collects saved ids as "a,b," with a trailing comma; String.split drops the trailing
            // empty piece, so the later lookup sees ["a","b"].
            StringBuffer savedImgIds = new StringBuffer();

            int size = imageInfos.size();
            int savedLockRecords = 0;
            for (int i = 0; i < size; i++) {
                WallpaperInfosReturnByServer.ImageInfo info = (WallpaperInfosReturnByServer.ImageInfo) imageInfos.get(i);
                int showSide = getShowSide(i, info, size);
                if (showSide < 0) {
                    continue;
                }
                LogUtils.info(TAG, "preview_update imageInfo:" + info + ",showSide=" + showSide);
                if (info.getChildrens() != null) {
                    // Every child of an accepted group counts toward the lock records; a group
                    // rejected as non-contiguous adds 0.
                    int childrenCount = saveGroupWallpapers(callbackMap, requestId, createTimeStr, savedImgIds, info, showSide);
                    if (showSide == SHOW_SIDE_CURRENT) {
                        savedLockRecords += childrenCount;
                    }
                } else {
                    // A single entry looks up a callback only by its own id; a null map gives a
                    // null callback.
                    String callback = callbackMap != null ? (String) callbackMap.get(info.getImageId()) : null;
                    info.setCallback(callback);
                    // A single entry is saved as a group of size 1 with no groupId.
                    String savedId = saveSingleWallpaper(requestId, createTimeStr, info, 1, null, showSide);
                    // An empty result means the entry was a video that was not saved, so its id
                    // stays out of the list and an older undownloaded copy may be deleted.
                    if (!TextUtils.isEmpty(savedId)) {
                        savedImgIds.append(savedId);
                        savedImgIds.append(",");
                    }
                    if (showSide == SHOW_SIDE_CURRENT) {
                        savedLockRecords++;
                    }
                }
                insertedRecord++;
            }
            //异步更新锁屏数据刷新时间
            scheduleLockRefresh(savedLockRecords);
            //删除不是本次请求的未下载图片
            deleteUndownloadedBefore(createTimeStr, savedImgIds.toString());
            // Reached only when nothing escaped the loop; the lock refresh was already posted and
            // runs whether or not the commit succeeds.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtils.warn(TAG, "insertWallpapers, " + e);
        } finally {
            if (db != null) {
                // Without the successful flag, endTransaction rolls back the work done on this db
                // within the transaction.
                db.endTransaction();
            }
        }
        return insertedRecord;
    }

    /**
     * 删除不是本次请求的未下载的图片
     */
    private void deleteUndownloadedBefore(String createTimeStr, String savedImgIdTmp) {
        // Only img_type 1 rows from other batches are candidates. A row is kept if it has a
        // type_name1, is downloaded (down_status 1), belongs to a user collection by
        // collection_id, img_id or groupId, or was saved in this batch; every other candidate row
        // is deleted by its id.
        LogUtils.verbose(TAG, "remove undownloaded img before " + createTimeStr);
        Cursor cursor = null;
        try {
            cursor = DBHelper.getInstance(context).getWritableDatabase().query(
                    "t_imgs",
                    new String[]{"id", "img_id", "url_local", "down_status", "type_name1", "groupId", "collection_id"},
                    "img_type = 1 and create_time != ?",
                    new String[]{createTimeStr},
                    null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // Example: "a,b," becomes ["a","b"]; an empty string becomes [""], which matches
                // no row with a non-null img_id.
                String[] savedImgIds = savedImgIdTmp.split(",");
                // The three collection lists are read once per call instead of once per row.
                Triple<List<Integer>, List<String>, List<String>> collectionIds = CollectionDbHelper.INSTANCE.splitCollectionIds(context);
                List<Integer> sCollectionIds = collectionIds.getFirst();
                List<String> sCollectionGroupIds = collectionIds.getSecond();
                List<String> sCollectionImgIds = collectionIds.getThird();
                do {
                    String typeName1 = DataProvider.getStringValue(cursor, "type_name1");
                    if (!TextUtils.isEmpty(typeName1)) {
                        continue;
                    }
                    String rowId = DataProvider.getStringValue(cursor, "id");
                    boolean isDown = DataProvider.getIntValue(cursor, "down_status") == 1;
                    if (isDown) {
                        continue;
                    }
                    // collection_id is in the query's projection, so rows kept for a user
                    // collection are matched here.
                    int collectionId = DataProvider.getIntValue(cursor, "collection_id");
                    String imgId = DataProvider.getStringValue(cursor, "img_id");
                    String groupId = DataProvider.getStringValue(cursor, "groupId");
                    // Only a positive collection_id can match, so rows stored with 0 fall through
                    // to the img_id and groupId checks.
                    boolean isInCollectionList = collectionId > 0 && sCollectionIds.contains(collectionId);
                    boolean isInCollectionElemList = !TextUtils.isEmpty(imgId) && sCollectionImgIds.contains(imgId);
                    boolean isInCollectionGroupList = !TextUtils.isEmpty(groupId) && sCollectionGroupIds.contains(groupId);
                    if (isInCollectionList || isInCollectionElemList || isInCollectionGroupList) {
                        continue;
                    }
                    boolean shouldRemoveFromDb = true;
                    // Linear scan over this batch's ids; with ["a","b"], a row with img_id "b" is
                    // kept and one with "c" is deleted.
                    for (String id : savedImgIds) {
                        if (TextUtils.equals(id, imgId)) {
                            shouldRemoveFromDb = false;
                            break;
                        }
                    }
                    if (shouldRemoveFromDb) {
                        LogUtils.verbose(TAG, "remove undownloaded img id: " + imgId);
                        DBHelper.getInstance(context).getWritableDatabase().delete("t_imgs", "id=?", new String[]{rowId});
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            LogUtils.error(TAG, "deleteOldImgBefore " + e);
        } finally {
            IoUtils.closeCursor(cursor);
        }
    }


    /**
     * A non-contiguous group is logged and nothing is saved. Children are sorted by child position
     * and saved in that order. Each child takes the callback for its own id, falling back to the
     * parent's id, and inherits the parent's tag list and feedback info. The group size is passed
     * so every child row records it. The return is the child count, even when some children were
     * videos that were not saved.
     */
    private int saveGroupWallpapers(Map callbackMap, String requestId, String createTimeStr, StringBuffer savedImgIds, WallpaperInfosReturnByServer.ImageInfo imageInfo, int showSide) {
        ImageGroupInfo groupInfo = new ImageGroupInfo(imageInfo);
        if (!groupInfo.isContiguous()) {
            LogUtils.info(TAG, "parseGroupJsonInfo: illegal");
            return 0;
        }
        LogUtils.info(TAG, "parse group success: " + groupInfo.getGroupId());
        List<WallpaperInfosReturnByServer.ImageInfo> childrenImages = groupInfo.getChildren();
        childrenImages.sort(Comparator.comparingInt(WallpaperInfosReturnByServer.ImageInfo::getChildPosition));
        for (WallpaperInfosReturnByServer.ImageInfo childImageInfo : childrenImages) {
            String callback = null;
            if (callbackMap != null) {
                callback = (String) callbackMap.get(childImageInfo.getImageId());
                if (TextUtils.isEmpty(callback)) {
                    callback = (String) callbackMap.get(imageInfo.getImageId());
                }
            }
            childImageInfo.setCallback(callback);
            childImageInfo.setTagList(imageInfo.getTagList());
            childImageInfo.setFeedbackInfo(imageInfo.getFeedbackInfo());
            String savedId = saveSingleWallpaper(requestId, createTimeStr, childImageInfo, childrenImages.size(), groupInfo.getGroupId(), showSide);
            if (!TextUtils.isEmpty(savedId)) {
                savedImgIds.append(savedId);
                savedImgIds.append(",");
            }
        }
        return childrenImages.size();
    }

    /**
     * Image type 13 is stored as a video. It returns "" without writing when video recommendation
     * is unavailable or when lock collection is disabled; that second check is skipped if
     * dataManager is null. Otherwise it returns the image id whatever saveImg did, so the id marks
     * the row as part of this batch.
     */
    private String saveSingleWallpaper(String requestId, String createTimeStr, WallpaperInfosReturnByServer.ImageInfo imageInfo, int imgCountByGroup, String groupId, int showSide) {
        LogUtils.info(TAG, "preview_update saveSingleWallpaper");
        String imageId = imageInfo.getImageId();
        long fileSize = getFileSize(imageInfo);
        ContentValues values;
        if (imageInfo.getImageType() == 13) {
            if (!MagazineSettingsManager.isRecommendVideoAvailable(context)) {
                LogUtils.info(TAG, "saveSingleWallpaper: not save video cause of video not support");
                return "";
            }
            if (dataManager != null && !dataManager.isLockCollectionEnabled()) {
                LogUtils.info(TAG, "saveSingleWallpaper: not save video cause of video reach max show in lock");
                return "";
            }
            // Video rows get file_size "-1" and an empty requestId, so algoId is never written for
            // them.
            values = buildVideoValues(imageInfo.getVideoV2ApiVO(), -1, "");
        } else {
            values = buildImageValues(imageInfo, fileSize, requestId, imgCountByGroup, groupId, showSide);
        }
        saveImg(imageId, values, createTimeStr);
        return imageId;
    }

    /**
     * Defaults to true when the setting has never been written.
     */
    private boolean isVideoLinkTextEnabled() {
        return SettingGlobalHolder.getSystemSettingsManager().getBoolean(context, "VIDEO_LINK_TEXT_ENABLE", true);
    }

    /**
     * Video rows are fixed to img_type 3, show_type 1, link_type "0" and start/end times "0". The
     * music column holds the SHA-256 here, where image rows hold an MD5. down_time stores the
     * side-slip flag as "1" or "0".
     */
    private ContentValues buildVideoValues(WallpaperInfosReturnByServer.VideoV2ApiVO videoBean, long fileSize, String requestId) {
        ContentValues values = new ContentValues();
        String screenSize = CommonUtil2.getAdjustedSizeString(AppContextHolder.getApplication());
        LogUtils.info(TAG, "preview_update screenSize:" + screenSize);
        values.put("title", videoBean.getAuthorName());
        values.put("content", videoBean.getContent());
        values.put("img_id", videoBean.getImg_id());
        values.put("url_img", videoBean.getImgUrl());
        values.put("music", videoBean.getImgSha256());
        values.put("file_size", String.valueOf(fileSize));
        values.put("url_click", videoBean.getVideoClick());
        values.put("link_type", "0");
        values.put("start_time", "0");
        values.put("end_time", "0");
        values.put("type_id", videoBean.getTypeId());
        values.put("provider", videoBean.getCpCopyright());
        values.put("img_type", String.valueOf(3));
        if (!TextUtils.isEmpty(requestId) ) {
            values.put("algoId", requestId);
        }
        // 视频保存视频点赞数
        values.put("like_number", videoBean.getThumbUp());
        boolean isSideLook = videoBean.getSideslipShow() == 1;
        if (isSideLook) {
            values.put("down_time", "1");
        } else {
            values.put("down_time", "0");
        }
        values.put("author_portraits_url", videoBean.getAuthorPortraits());
        values.put("author_click", videoBean.getAuthorClick());
        values.put("cp_click", videoBean.getCpCopyrightClick());
        values.put("share_link", videoBean.getShareLink());
        values.put("third_id", videoBean.getThirdId());
        values.put("video_url", videoBean.getVideoUrl());
        values.put("requestId", UuidUtils.getUuid());
        values.put("show_type", 1);
        if (videoBean.getTagList() != null) {
            values.put("tag_list", new Gson().toJson(videoBean.getTagList()));
        }
        values.put("third_source", videoBean.getThirdSource());
        values.put("author_id", videoBean.getAuthorId());
        values.put("video_type", videoBean.getVideoType());
        return values;
    }

    /**
     * Overridable builder for non-video rows. The screen-size URL and MD5 replace the defaults
     * when present. link_type is forced to "0" when the link text setting is off. zanNumber and
     * groupChildId carry the group size and position. show_type follows showSide.
     */
    protected ContentValues buildImageValues(WallpaperInfosReturnByServer.ImageInfo imageInfo, long fileSize, String requestId, int imgCountByGroup, String groupId, int showSide) {
        ContentValues values = new ContentValues();
        String screenSize = CommonUtil2.getAdjustedSizeString(AppContextHolder.getApplication());
        LogUtils.info(TAG, "preview_update screenSize:" + screenSize);
        values.put("title", imageInfo.getTitle());
        values.put("content", imageInfo.getContent());
        values.put("img_id", imageInfo.getImageId());
        values.put("url_img", imageInfo.getImageUrl());
        values.put("music", imageInfo.getImageMd5());
        values.put("imgVersion", imageInfo.getImageVersion());
        // Example: if the entry lists URLs for the adjusted size string, url_img and music are
        // overwritten with that size's values; otherwise the generic URL and MD5 put above remain.
        if (imageInfo.containImageUrlsWithTargetScale(screenSize)) {
            values.put("url_img", imageInfo.getImageUrlsByScreenSize(screenSize));
            values.put("music", imageInfo.getMd5sByScreenSize(screenSize));
        }
        values.put("file_size", String.valueOf(fileSize));
        values.put("url_click", imageInfo.getClickUrl());
        values.put("link_type", isVideoLinkTextEnabled()?imageInfo.getLinkType():"0");
        String startTime = imageInfo.getFestivalStartTime();
        // Example: festival 3 with a non-empty start time stores that time, while any other
        // festival value or an empty time stores "0".
        values.put("start_time", imageInfo.getFestival() == 3 && !TextUtils.isEmpty(startTime) ? startTime : "0");
        String endTime = imageInfo.getEndTime();
        values.put("end_time", !TextUtils.isEmpty(endTime) ? endTime : "0");
        values.put("type_id", imageInfo.getTypeId());
        values.put("type_name", imageInfo.getTypeName());
        boolean isSideLook = imageInfo.getSideslipShow() == 1;
        if (isSideLook) {
            values.put("down_time", "1");
        } else {
            values.put("down_time", "0");
        }
        values.put("provider", imageInfo.getCpName());
        values.put("url_thumb", imageInfo.getThumbUrl());
        // Preview strategies replace the server's image type with getDefaultImgType(); the base
        // class keeps the server value.
        values.put("img_type", isPreview() ? getDefaultImgType() : imageInfo.getImageType());
        String algId = imageInfo.getAlgId();
        if (!TextUtils.isEmpty(algId)) {
            values.put("algoId", algId);
        }
        values.put("zanNumber", imgCountByGroup);
        values.put("groupChildId", imageInfo.getChildPosition());
        values.put("groupId", groupId);
        values.put("like_number", imageInfo.getLikeNum());
        // A fresh UUID is generated on every save, so updating an existing row also replaces its
        // requestId.
        values.put("requestId", UuidUtils.getUuid());
        values.put("imgDescriptSecondType", imageInfo.getImgDescriptSecondType());
        values.put("cpId", imageInfo.getCpId());
        values.put("callback", imageInfo.getCallback());
        if (imageInfo.getTagList() != null) {
            values.put("tag_list", new Gson().toJson(imageInfo.getTagList()));
        }
        //分享
        values.put("share_type", imageInfo.getShareType());
        values.put("data_type", imageInfo.getDataType());
        values.put("video_url", imageInfo.getVideoUrl());
        values.put("festival", imageInfo.getFestival());
        values.put("hot_tag_id", imageInfo.getHotTagId());
        values.put("cp_service_name", imageInfo.getCpServiceName());
        values.put("head_portrait", imageInfo.getHeadPortrait());
        values.put("cp_service_id", imageInfo.getCpServiceId());
        // Non-current rows get a save timestamp; current-side rows keep whatever
        // wallpaper_timestamp is already stored.
        if(showSide == SHOW_SIDE_CURRENT){
            values.put("show_type", 0);
        }else {
            values.put("show_type", 1);
            values.put("wallpaper_timestamp", String.valueOf(System.currentTimeMillis()));
        }
        values.put("image_second_type_id", imageInfo.getSecondTypeId());
        values.put("image_secondTypeAlias", imageInfo.getSecondTypeAlias());
        values.put("image_static_click", imageInfo.getStaticClick());
        values.put("collection_id", imageInfo.getCollectionId());
        values.put("collection_name", imageInfo.getCollectionName());
        values.put("collection_content", imageInfo.getCollectionContent());
        values.put("collection_cover_url", imageInfo.getCollectionCoverUrl());
        values.put("collection_spliced_image_url", imageInfo.getCollectionSplicedImgUrl());
        values.put("collection_image_num", imageInfo.getCollectionImgNum());
        values.put("basic_coordinate_ratio", imageInfo.getBasicCoordinateRatio());
        values.put("image_batch_feedback_tags", JsonUtil2.toJson(imageInfo.getFeedbackInfo()));
        values.put("analyzecate_list", JsonUtil2.toJson(imageInfo.getAnalyzeCateList()));
        values.put("pass_time", imageInfo.getPassTime());
        values.put("rank", imageInfo.getRank());
        return values;
    }

    /**
     * Read only when isPreview() returns true; the value 1 is the same img_type that
     * deleteUndownloadedBefore cleans up.
     */
    protected int getDefaultImgType() {
        return 1;
    }

    protected boolean isPreview(){
        return false;
    }

    /**
     * Uses the size entry for the adjusted screen size when the entry lists URLs for it, and
     * otherwise the 1080x1920 entry.
     */
    private long getFileSize(WallpaperInfosReturnByServer.ImageInfo imageInfo) {
        long fileSize;
        String screenSize = CommonUtil2.getAdjustedSizeString(AppContextHolder.getApplication());
        if (imageInfo.containImageUrlsWithTargetScale(screenSize)) {
            fileSize = imageInfo.getFileSizeByScreenSize(screenSize);
        } else {
            fileSize = imageInfo.getFileSizeByScreenSize(SINGLE_RESOLUTION);
        }
        LogUtils.info(TAG, "preview_update fileSize:" + fileSize);
        return fileSize;
    }

    /**
     * Must return SHOW_SIDE_CURRENT, another non-negative side, or a negative value to skip the
     * entry; index and size give the entry's position in the batch.
     */
    protected abstract int getShowSide(int index, WallpaperInfosReturnByServer.ImageInfo imageInfo, int size);

    public boolean isInnerWallpaper(String urlLocal) {
        // Null or empty paths are not inner; otherwise it is a prefix match on the system
        // wallpaper directory.
        return !TextUtils.isEmpty(urlLocal) && urlLocal.startsWith("/system/media/wallpaper");
    }


    protected void scheduleLockRefresh(int lockCount) {
        // With zero current-side records the stored refresh time and size stay unchanged.
        if (lockCount == 0) {
            return;
        }
        // The settings write runs on a worker thread, outside the database transaction and after
        // insertWallpapers may already have returned.
        ThreadDispatcher.getInstance().postWork(() -> {
            saveLockDataRefresh(lockCount);
        });
    }

    /**
     * 保存锁屏个数和时间
     */
    private void saveLockDataRefresh(int lockCount) {
        // Time and count are written as two separate settings, time first.
        SettingGlobalHolder.getSystemSettingsManager().putLong(context, "key_lock_data_refresh_time", System.currentTimeMillis());
        SettingGlobalHolder.getSystemSettingsManager().putInt(context, "key_lock_data_refresh_size", lockCount);
    }

    /**
     * Existing rows (the first match by img_id): an inner wallpaper is left untouched. Otherwise
     * create_time is refreshed, and the row may be skipped as near the current preview. A
     * non-deleted row is then updated or replaced. A missing row is inserted with create_time. The
     * return is the new row id from an insert or re-insert, 0 for updates and skips, and 0 after
     * an exception.
     */
    private long saveImg(String imgId, ContentValues cv, String createTimeStr) {
        long savedImgId = 0;
        Cursor cursor = null;
        try {
            cursor = DBHelper.getInstance(context).getWritableDatabase().query(
                    "t_imgs",
                    new String[]{"img_id", "del_flag", "down_status", "show_type", "url_local"},
                    "img_id=?",
                    new String[]{imgId},
                    null, null, null);

            if (cursor != null) {
                if (cursor.moveToNext()) {
                    LogUtils.info(TAG, "preview_update already exist");
                    String localPath = DataProvider.getStringValue(cursor, "url_local");
                    // Inner wallpapers are not changed at all, not even their create_time.
                    if (isInnerWallpaper(localPath)) {
                        LogUtils.info(TAG, "saveImg: exists but is inner wallpaper, imageId=" + imgId);
                        return savedImgId;
                    }
                    // 更新创建时间
                    updateCreateTime(imgId, createTimeStr);
                    // With showType 1, rows near the current preview keep their content; only
                    // create_time was refreshed.
                    if (showType == 1
                            && dataManager.isNearCurrentPreview(imgId)) {
                        LogUtils.info(TAG, "saveImg: exists but is recently shown or to be shown:imageId=" + imgId);
                        return savedImgId;
                    }
                    // Rows flagged del_flag 1 keep their stored content; only create_time changes.
                    boolean isDeletedRecord = 1 == DataProvider.getIntValue(cursor, "del_flag");
                    DataProvider.getIntValue(cursor, "show_type");
                    LogUtils.debug(TAG, "preview_update saveImg, record is delete by user ? " + isDeletedRecord);
                    if (!isDeletedRecord) {
                        if (checkLocalFile) {
                            // The file name comes from the id and the chosen url_img, and the
                            // download directory is checked first.
                            String fileSystemPath = WallpaperFileUtils.downloadDir + File.separator + WallpaperFileUtils.getImageFileName(imgId, cv.getAsString("url_img"));
                            File targetFile = new File(fileSystemPath);
                            if (targetFile.exists()) {
                                LogUtils.debug(TAG, "preview_update saveImg, file exists.");
                                cv.put("url_local", targetFile.getAbsolutePath());
                            } else {
                                // Second location checked: a fixed directory under the external
                                // storage root.
                                File oldVersionDir = new File(Environment.getExternalStorageDirectory(), "\u9605\u56fe");
                                File oldVersionTarget = new File(oldVersionDir, WallpaperFileUtils.getImageFileName(imgId, cv.getAsString("url_img")));
                                if (oldVersionTarget.exists()) {
                                    LogUtils.debug(TAG, "preview_update stored in oldVersionDir -- " + oldVersionTarget.getAbsolutePath());
                                    cv.put("url_local", oldVersionTarget.getAbsolutePath());
                                } else {
                                    LogUtils.debug(TAG, "preview_update " + imgId + " target file not exists");
                                    // If neither file exists, a row never downloaded is deleted
                                    // and inserted again with fresh values. A downloaded row whose
                                    // file is gone is kept and marked not downloaded.
                                    if (!"1".equals(DataProvider.getStringValue(cursor, "down_status"))) {
                                        LogUtils.debug(TAG, "preview_update Undownloaded File");
                                        return deleteAndReinsert(imgId, cv, createTimeStr);
                                    } else {
                                        LogUtils.debug(TAG, "preview_update Already downloaded, but file is deleted");
                                        cv.put("down_status", "0");
                                    }
                                }
                            }
                        }

                        // Removing these keys keeps the values already stored in those columns,
                        // such as the row's current like count. cv is changed in place.
                        cv.remove("like_number");
                        cv.remove("should_show_exam_btn");
                        cv.remove("examination_exposed_pos");
                        LogUtils.info(TAG, "preview_update cv:" + cv);
                        DBHelper.getInstance(context).getWritableDatabase().update("t_imgs", cv, "img_id=?", new String[]{imgId});
                    }
                } else {
                    // Only new rows get create_time in cv; existing rows got it through
                    // updateCreateTime.
                    cv.put("create_time", createTimeStr);
                    LogUtils.debug(TAG, "preview_update not exist cv:" + cv);
                    savedImgId = DBHelper.getInstance(context).getWritableDatabase().insert("t_imgs", null, cv);
                }
            }
        } catch (Exception e) {
            LogUtils.error(TAG, "saveImg " + e);
            // Failures are reported with reason code 10051_10_3 and the exception message, and 0
            // is returned.
            sendReport("10051_10_3", e.getMessage());
        } finally {
            IoUtils.closeCursor(cursor);
        }

        return savedImgId;
    }

    /**
     * Deletes every row with this img_id, then inserts cv as undownloaded with the batch
     * create_time. It returns the new row id, or -1 if the insert fails, and relies on the
     * caller's transaction to make the pair atomic.
     */
    private long deleteAndReinsert(String imgId, ContentValues cv, String createTimeStr) {
        LogUtils.info(TAG, "deleteAndReInsert: " + imgId);
        cv.put("down_status", "0");
        cv.put("create_time", createTimeStr);
        LogUtils.info(TAG, "preview_update cv:" + cv);
        DBHelper.getInstance(context).getWritableDatabase().delete("t_imgs", "img_id=?", new String[]{imgId});
        return DBHelper.getInstance(context).getWritableDatabase().insert("t_imgs", null, cv);
    }

    /**
     * Refreshes create_time alone so the row counts as part of the current batch, without touching
     * its other columns.
     */
    private void updateCreateTime(String imgId, String createTimeStr) {
        ContentValues cv = new ContentValues();
        cv.put("create_time", createTimeStr);
        DBHelper.getInstance(context).getWritableDatabase().update("t_imgs", cv, "img_id=?", new String[]{imgId});
    }

    /**
     * Builds a report bundle with a fixed subtype and package fields. rs_fb is the reason code and
     * message becomes the extra value, which may be null.
     */
    private void sendReport(String rs_fb, String message) {
        Bundle params = new FFPMParams(2, 1)
                .setSubType("10051_10")
                .setReason(rs_fb)
                .setExpose("com.vivo.magazine")
                .setExpsrc("com.vivo.magazine")
                .setExValue(message)
                .toBundle();
        FFPMReporter.getInstance().reportBundle(params);
    }
}
