/*
 * Reads and updates the wallpaper image table and the category table that back the magazine lock
 * screen, going either through the content provider or straight to the SQLite helper. Most readers
 * turn each cursor row into a ScreenImg through one shared mapper, which also drops repeated image
 * ids within a single call's result. Category readers map top-level rows (p_id = 0) first into
 * Types and then into TypeInfo. The writers change single columns keyed by img_id or by the row
 * id: download state, local file paths, like counts, collection and pinned flags, and exposure
 * times. Deletion is soft: the writers only set del_flag to 1, and the readers filter on del_flag.
 */
package com.vivo.magazine.service_module.sdk;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vivo.base_library.beans.AnalyzeCateListBean;
import com.vivo.base_library.beans.ScreenImg;
import com.vivo.base_library.beans.TypeInfo;
import com.vivo.base_library.beans.Types;
import com.vivo.base_library.collection.CollectionDbHelper;
import com.vivo.base_library.okhttp.WallpaperTag;
import com.vivo.base_library.utils.BitmapUtils;
import com.vivo.base_library.utils.IoUtils;
import com.vivo.base_library.utils.JsonUtil2;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.MagazineSettingsManager;
import com.vivo.base_library.utils.NumberUtil;
import com.vivo.base_library.utils.DateUtils2;
import com.vivo.base_library.utils.RegionUtils;
import com.vivo.magazine.service_module.WallpaperInfo;
import com.vivo.magazine.service_module.sdk.db.DBHelper;
import com.vivo.magazine.service_module.sdk.db.MagazineContentProvider;

import magazine.image.WallpaperInfoConverter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import database.CursorColumnReader;

/**
 * 缓存数据工具类
 */
public abstract class DataProvider {
    /**
     * Log tag shared by every method in this class.
     */
    private static final String TAG = "DataProvider";

    /**
     * 将图片id或组id匹配的壁纸标记为删除
     */
    static boolean dropGroupWallpapersInDB(Context context, Set imgIds) {
        // Stays false unless a batch was actually applied without throwing, so an empty set or any
        // failure reports false.
        boolean result = false;
        try {
            ArrayList<ContentProviderOperation> operations = new ArrayList<>();
            ContentResolver resolver = context.getContentResolver();
            // The set is raw, so each element is cast to String, and a non-String element throws
            // inside the try. Each id is matched against both img_id and groupId, so one id marks
            // a single image and every member of a group with that id.
            Iterator iterator = imgIds.iterator();
            while (iterator.hasNext()) {
                String imgId = (String) iterator.next();
                LogUtils2.debug(TAG, "dropGroupWallpapersInDB, image-id = " + imgId);
                ContentValues cv = new ContentValues();
                // Soft delete: the row stays in place, and readers that filter on del_flag = 0 or
                // del_flag <> 1 stop returning it.
                cv.put("del_flag", "1");
                operations.add(ContentProviderOperation.newUpdate(MagazineContentProvider.imgsUri)
                        .withSelection("img_id=? or groupId=?", new String[]{imgId, imgId}).withValues(cv).build());
            }
            // Skips applyBatch for an empty set, so nothing is sent to the provider and the method
            // returns false.
            if (operations.size() > 0) {
                // All updates go to the provider in one applyBatch call, addressed by the
                // authority of the images URI.
                resolver.applyBatch(MagazineContentProvider.imgsUri.getAuthority(), operations);
                LogUtils2.debug(TAG, "drop wallpapers success. " + imgIds.size());
                result = true;
            }
        } catch (Exception e) {
            // Any failure, including a class cast or a provider error, is only logged and leaves
            // result false.
            LogUtils2.warn(TAG, e.getMessage());
        }
        return result;
    }

    /**
     * Returns ScreenImg rows whose type_name1 column is set, the column the mapper stores as the
     * ad id. The query does not filter on del_flag or down_status.
     */
    public static ArrayList getAllAdsList(Context context) {

        LogUtils2.debug(TAG, "getAllAdsList, start");

        // imgIds collects the ids already emitted, so the mapper can skip a repeated img_id unless
        // the row has img_type 2.
        ArrayList imgList = new ArrayList();
        ArrayList imgIds = new ArrayList();

        Cursor cursor = null;
        try {
            SQLiteOpenHelper sqliteHelper = DBHelper.getInstance(context);
            // Reads through the helper's writable database, not the content provider, so
            // provider-side URI handling is bypassed.
            SQLiteDatabase db = sqliteHelper.getWritableDatabase();

            // Raw SQL with no ORDER BY, so rows come back in whatever order SQLite returns them.
            cursor = db.rawQuery("select * from t_imgs where type_name1 is not null", null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    addImgFromCursor(imgList, imgIds, cursor, false);
                }
            }
        } catch (Exception e) {
            LogUtils2.error(TAG, "getAllAdsList " + e);
        } finally {
            // Closing in finally releases the cursor even after a mapping exception; the items
            // mapped before the failure are still returned.
            IoUtils.closeCursor(cursor);
        }

        LogUtils2.debug(TAG, "getAllAdsList, end");
        return imgList;
    }

    /**
     * Marks the local wallpaper stored at the given path as deleted; the row and its compressed
     * copy are removed by the next garbage pass over local records.
     */
    public static void deleteLocalImage(Context context, String localUrl) {
        // An empty or null path returns before any provider call is made.
        if (TextUtils.isEmpty(localUrl)) {
            return;
        }
        ContentValues cv = new ContentValues();
        cv.put("del_flag", "1");
        context.getContentResolver().update(MagazineContentProvider.imgsUri, cv,
                "img_type = 2 and url_local=?", new String[]{localUrl});
    }

    /**
     * Collects img_id of rows with img_type 3 or 4 that are not marked deleted. The result is a
     * HashSet, so the create_time ordering in the query does not carry into it and repeated ids
     * collapse.
     */
    public static Set getImgIdSet(Context context) {
        Set imgIds = new HashSet();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MagazineContentProvider.imgsUri, new String[]{"img_id"},
                    "(img_type = 3 or img_type = 4) and del_flag <> 1", null, "create_time DESC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // getColumnIndex is safe here because the projection requests img_id
                    // explicitly.
                    imgIds.add(cursor.getString(cursor.getColumnIndex("img_id")));
                }
            }
        } catch (Exception e) {
            // On failure the ids read so far are still returned, possibly an empty set.
            LogUtils2.error(TAG, " " + e);
        } finally {
            IoUtils.closeCursor(cursor);
        }
        return imgIds;
    }

    /**
     * 根据cursor向list数组中添加数据项
     *
     * @param headInsert 是否头部插入
     */
    private static void addImgFromCursor(ArrayList imgList, ArrayList imgIds, Cursor cursor, boolean headInsert) {
        // Maps one cursor row, at the cursor's current position, into a ScreenImg and adds it to
        // imgList. Callers pass the same imgIds list for every row of a call so that repeats are
        // dropped.
        final String imgId = cursor.getString(cursor.getColumnIndex("img_id"));
        final int imgType = cursor.getInt(cursor.getColumnIndex("img_type"));
        final String title = cursor.getString(cursor.getColumnIndex("title"));

        // Dedup rule: a row is skipped if its img_id was already emitted, unless it has img_type
        // 2. Type-2 rows are always added, even when the id repeats.
        if (imgIds.contains(imgId) && imgType != 2) {
            return;
        }

        ScreenImg img = new ScreenImg();
        img.setImgId(imgId);
        img.setTypeId(cursor.getString(cursor.getColumnIndex("type_id")));
        img.setTypeName(cursor.getString(cursor.getColumnIndex("type_name")));
        img.setOnlineUrl(cursor.getString(cursor.getColumnIndex("url_img")));
        img.setPath(cursor.getString(cursor.getColumnIndex("url_local")));

        img.setTitle(title);
        img.setContent(cursor.getString(cursor.getColumnIndex("content")));
        img.setThumb(cursor.getString(cursor.getColumnIndex("url_thumb")));
        img.setLinkType(cursor.getString(cursor.getColumnIndex("link_type")));
        img.setImgType(imgType);

        // Direct getColumnIndex lookups assume the cursor carries the full t_imgs column set.
        // Callers pass null or * projections for that reason.
        img.setIsCollection(cursor.getInt(cursor.getColumnIndex("is_collection")));
        img.setPinnedStatus(cursor.getInt(cursor.getColumnIndex("is_show")));
        img.setKeyId(cursor.getInt(cursor.getColumnIndex("id")));
        img.setProvider(cursor.getString(cursor.getColumnIndex("provider")));
        img.setImgVersion(cursor.getString(cursor.getColumnIndex("imgVersion")));
        img.setCreate_time(cursor.getString(cursor.getColumnIndex("create_time")));
        //广告id
        img.setAdId(cursor.getString(cursor.getColumnIndex("type_name1")));
        //图片显示在侧滑，0为否，1为是
        String downTime = cursor.getString(cursor.getColumnIndex("down_time"));
        if (TextUtils.isEmpty(downTime)) {
            img.setSideslipShow(0);
        } else {
            img.setSideslipShow("0".equals(downTime) ? 0 : 1);
        }

        img.setAlgoId(cursor.getString(cursor.getColumnIndex("algoId")));//推荐算法id
        String startTime = cursor.getString(cursor.getColumnIndex("start_time"));

        // The literal "0" means no start bound and is stored as 0. Any other value is parsed as a
        // yyyy-MM-dd HH:mm:ss timestamp into epoch milliseconds.
        if ("0".equals(startTime)) {
            img.setStartTime(0);
        } else {
            img.setStartTime(DateUtils2.parseDateToMillis(startTime, "yyyy-MM-dd HH:mm:ss"));
        }
        String endTime = cursor.getString(cursor.getColumnIndex("end_time"));
        // end_time follows the same rule: "0" gives 0, otherwise it is parsed with the same
        // pattern.
        if ("0".equals(endTime)) {
            img.setEndTime(0);
        } else {
            img.setEndTime(DateUtils2.parseDateToMillis(endTime, "yyyy-MM-dd HH:mm:ss"));
        }


        // The is_zan column is read into priority here, and updateLikeStatus writes the like
        // status into that same column.
        img.setPriority(cursor.getInt(cursor.getColumnIndex("is_zan")));
        img.setLinkUrl(cursor.getString(cursor.getColumnIndex("url_click")));
        img.setLinkType(cursor.getString(cursor.getColumnIndex("link_type")));
        img.setMonitorUrls(cursor.getString(cursor.getColumnIndex("url_pv")));
        //头部插入
        if (headInsert) {
            imgList.add(0, img);
        } else {
            imgList.add(img);
        }

        // The item is already in imgList, so the setters below still reach the listed object
        // through the same reference.
        img.setGroupId(cursor.getString(cursor.getColumnIndex("groupId")));
        img.setGroupImgsNum(cursor.getInt(cursor.getColumnIndex("zanNumber")));

        // groupChildId is parsed as the position inside a group. Text that is not an integer, such
        // as "a1", gives -1, and an empty value leaves the default untouched.
        String groupChildId = cursor.getString(cursor.getColumnIndex("groupChildId"));
        if (!TextUtils.isEmpty(groupChildId)) {
            try {
                img.setGroupPos(Integer.parseInt(groupChildId));
            } catch (NumberFormatException e) {
                img.setGroupPos(-1);
            }
        }
        img.setLikeNumber(cursor.getString(cursor.getColumnIndex("like_number")));
        img.setRequestId(cursor.getString(cursor.getColumnIndex("requestId")));

        // The music column holds the file md5; updateDownloadStatus writes it under that name.
        img.setMd5(cursor.getString(cursor.getColumnIndex("music")));
        img.setImgDescriptSecondType(cursor.getInt(cursor.getColumnIndex("imgDescriptSecondType")));
        img.setCpId(cursor.getInt(cursor.getColumnIndex("cpId")));
        img.setCallback(cursor.getString(cursor.getColumnIndex("callback")));
        img.setShareType(cursor.getInt(cursor.getColumnIndex("share_type")));
        img.setIsExamination(cursor.getInt(cursor.getColumnIndex("is_examination")));
        img.setDataType(cursor.getInt(cursor.getColumnIndex("data_type")));
        img.setVideoUrl(cursor.getString(cursor.getColumnIndex("video_url")));
        img.setFestival(cursor.getInt(cursor.getColumnIndex("festival")));

        img.setHotTagId(cursor.getInt(cursor.getColumnIndex("hot_tag_id")));
        img.setVideoUrlLocal(cursor.getString(cursor.getColumnIndex("video_url_local")));
        img.setFirstFrameUrlLocal(cursor.getString(cursor.getColumnIndex("first_frame_url_local")));
        img.setAuthorPortraitsUrl(cursor.getString(cursor.getColumnIndex("author_portraits_url")));
        img.setAuthorClick(cursor.getString(cursor.getColumnIndex("author_click")));
        img.setCpClick(cursor.getString(cursor.getColumnIndex("cp_click")));
        img.setShareLink(cursor.getString(cursor.getColumnIndex("share_link")));
        img.setThirdId(cursor.getString(cursor.getColumnIndex("third_id")));
        // url_click is reused for the video click link as well as the link URL set earlier.
        img.setVideoClick(cursor.getString(cursor.getColumnIndex("url_click")));
        img.setDefaultClickable(cursor.getInt(cursor.getColumnIndex("default_clickable")));
        img.setCpServiceName(cursor.getString(cursor.getColumnIndex("cp_service_name")));
        img.setHeadPortrait(cursor.getString(cursor.getColumnIndex("head_portrait")));
        img.setHeadPortraitLocal(cursor.getString(cursor.getColumnIndex("head_portrait_local")));
        img.setCpServiceId(cursor.getString(cursor.getColumnIndex("cp_service_id")));
        // Columns from here on go through the shared column-reader helpers, not direct
        // getColumnIndex lookups.
        img.setSecondTypeId(getStringValue(cursor, "image_second_type_id"));
        img.setSecondTypeAlias(getStringValue(cursor, "image_secondTypeAlias"));

        img.setStaticClick(getStringValue(cursor, "image_static_click"));
        // show_type is read only when the column exists, so a cursor without it leaves the
        // ScreenImg default in place.
        int typeIdx = cursor.getColumnIndex("show_type");
        if (typeIdx >= 0) {
            img.setShowType(cursor.getInt(typeIdx));
        }
        img.setThirdSource(getStringValue(cursor, "third_source"));

        img.setAuthorId(getStringValue(cursor, "author_id"));
        String tagListJson = getStringValue(cursor, "tag_list");
        // tag_list holds a JSON array that Gson turns into WallpaperTag objects. The parse is
        // skipped for null or empty text.
        if (!TextUtils.isEmpty(tagListJson)) {
            List<WallpaperTag> list = new Gson().fromJson(tagListJson, new TypeToken<List<WallpaperTag>>() {
            }.getType());
            img.setTagList(list);
        }
        img.setVideoType(getIntValue(cursor, "video_type"));

        String wallpaperTimeStamp = getStringValue(cursor, "wallpaper_timestamp");
        if (!TextUtils.isEmpty(wallpaperTimeStamp)) {
            // The timestamp text becomes a long, and text that is not numeric falls back to 0.
            img.setWallPaperUpdateTime(NumberUtil.parseLongOrDefault(wallpaperTimeStamp, 0L));
        }

        // The id is recorded only once most fields are mapped, and the check above uses it to drop
        // repeats that come later.
        imgIds.add(imgId);

        String exposureTime = getStringValue(cursor, "image_exposure_time");
        if (!TextUtils.isEmpty(exposureTime)) {
            // Exposure times are stored as text, written by updateImageExposedTime, and parsed
            // back here with 0 as the fallback.
            img.setImgExposureTime(NumberUtil.parseLongOrDefault(exposureTime, 0L));
        }

        String lockExposedTime = getStringValue(cursor, "lock_image_exposed_time");
        if (!TextUtils.isEmpty(lockExposedTime)) {
            img.setLockImgExposedTime(NumberUtil.parseLongOrDefault(lockExposedTime, 0L));
        }

        img.setFeedbackTags(getStringValue(cursor, "image_batch_feedback_tags"));

        img.setCollectionId(getIntValue(cursor, "collection_id"));
        img.setCollectionName(getStringValue(cursor, "collection_name"));
        img.setCollectionContent(getStringValue(cursor, "collection_content"));
        img.setCollectionCoverUrl(getStringValue(cursor, "collection_cover_url"));
        img.setCollectionImageUrl(getStringValue(cursor, "collection_spliced_image_url"));
        img.setCollectionImageNum(getIntValue(cursor, "collection_image_num"));
        img.setBasicCoordinateRatio(getStringValue(cursor, "basic_coordinate_ratio"));
        img.setAddCustomStatus(getIntValue(cursor, "is_custom_add"));
        img.setLocalUrlSize(getStringValue(cursor, "url_local_size"));
        // analyzecate_list is decoded from JSON into a list of AnalyzeCateListBean through
        // JsonUtil2.
        List<AnalyzeCateListBean> cateListBeans = JsonUtil2.fromJson(getStringValue(cursor, "analyzecate_list"),
                new TypeToken<List<AnalyzeCateListBean>>() {
                }.getType());
        img.setAnalyzeCateList(cateListBeans);
        img.setPassTime(getStringValue(cursor,"pass_time"));
        img.setRank(getStringValue(cursor, "rank"));
    }

    /**
     * Delegates to CursorColumnReader so that reads by column name go through a single helper.
     */
    public static String getStringValue(Cursor cursor, String columnName) {
        return CursorColumnReader.readString(cursor, columnName);
    }

    /**
     * The int counterpart of getStringValue, also routed through CursorColumnReader.
     */
    public static int getIntValue(Cursor cursor, String columnName) {
        return CursorColumnReader.readInt(cursor, columnName);
    }

    /**
     * 获取全部收藏的图片
     */
    public static ArrayList getCollectedImgs(Context context) {
        // Returns every non-deleted row whose is_collection is 1 or 2, the two collected states
        // that updateWallpaperCollectStatus writes.
        LogUtils2.debug(TAG, "getLocalImgs, start");
        ArrayList imgList = new ArrayList();
        Cursor cursor = null;
        try {
            // A new id list for each call, so duplicates are removed only within this result.
            ArrayList imgIds = new ArrayList();
            cursor = context.getContentResolver().query(MagazineContentProvider.imgsUri,
                    null,
                    "(is_collection = 1 or is_collection = 2) and del_flag = 0", null, null);
            if (cursor != null) {

                while (cursor.moveToNext()) {
                    addImgFromCursor(imgList, imgIds, cursor, false);
                }
            }
        } catch (Exception e) {
            LogUtils2.error(TAG, "getCollectedImgs " + e);
        } finally {
            IoUtils.closeCursor(cursor);
        }

        LogUtils2.debug(TAG, "getCollectedImgs, end" + "---size: " + imgList.size());
        return imgList;
    }

    /**
     * Builds TypeInfo objects for the top-level categories (p_id = 0), ordered by type_id,
     * including the video flag and icon fields. Rows are read into Types first and then copied
     * across.
     */
    public static ArrayList getImgTypeInfos(Context context) {
        ArrayList rst = new ArrayList();
        ArrayList types = new ArrayList();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MagazineContentProvider.typesUri, null,
                    "p_id = 0", null, "type_id");

            if (cursor != null) {
                Types type;
                while (cursor.moveToNext()) {
                    type = new Types();
                    // setTypyId is the Types setter name as declared, and getTypeId reads the
                    // value back below.
                    type.setTypyId(cursor.getString(cursor.getColumnIndex("type_id")));
                    type.setTypeName(cursor.getString(cursor.getColumnIndex("type_name")));
                    type.setChoice(cursor.getInt(cursor.getColumnIndex("is_choise")));
                    type.setUrl(cursor.getString(cursor.getColumnIndex("sample_img")));
                    type.setIsVideoType(cursor.getString(cursor.getColumnIndex("is_video_type")));
                    type.setIconUrl(getStringValue(cursor,"image_type_icon"));
                    type.setIconLocal(getStringValue(cursor,"image_type_icon_local"));
                    types.add(type);
                }
            }

            // The builder only collects the category names for the info log line.
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < types.size(); i++) {
                Types typesTemp = (Types) types.get(i);
                TypeInfo ot = new TypeInfo();
                ot.mTypeName = typesTemp.getTypeName();
                ot.mTypeId = typesTemp.getTypeId();
                ot.mThumbUrl = typesTemp.getUrl();
                // is_choise becomes a boolean that is true only for the value 1.
                ot.mIsChoice = typesTemp.getChoice() == 1;
                ot.mIsVideoType = typesTemp.getIsVideoType();
                ot.setIconUrl(typesTemp.getIconUrl());
                ot.setIconLocal(typesTemp.getIconLocal());
                rst.add(ot);
                sb.append(ot.mTypeName + ", ");
            }
            LogUtils2.info(TAG, "types : " + sb.toString());
        } catch (Exception e) {
            LogUtils2.error(TAG, "getImgTypes " + e);
        } finally {
            IoUtils.closeCursor(cursor);
        }

        return rst;
    }

    /**
     * 从数据库中获取分类数据
     */
    public static ArrayList getTypesFromDb(Context context) {

        LogUtils2.debug(TAG, "get type form db");
        ArrayList rst = new ArrayList();
        ArrayList types = new ArrayList();
        Cursor cursor = null;
        //ex的分类
        Cursor cursor1 = null;
        //当前region的分类
        String exNow = "p_id = 0 and type_language = \"" + RegionUtils.getLocaleRegionCode() + "\"";
        try {
            // The English query runs first only so that its row count can be compared with the
            // region count.
            cursor1 = context.getContentResolver().query(MagazineContentProvider.typesUri, null,
                    "p_id = 0 and type_language = \"en\"", null, "type_id");
            cursor = context.getContentResolver().query(MagazineContentProvider.typesUri, null, exNow, null, "type_id");

            // Because && binds tighter than ||, the check reads: no cursor, or zero rows, or the
            // English cursor exists and has more rows. For example, 5 region rows against 8
            // English rows switches to English, while 8 against 8 keeps the region rows.
            if (cursor == null || cursor.getCount() == 0 || cursor1 != null && cursor.getCount() < cursor1.getCount()) {
                // The region cursor is closed before it is replaced, so finally only needs to
                // close the cursor it ends up holding.
                IoUtils.closeCursor(cursor);
                //以ex的分类为主
                cursor = context.getContentResolver().query(MagazineContentProvider.typesUri, null,
                        "p_id = 0 and type_language = \"en\"", null, "type_id");
            }

            if (cursor != null) {
                Types type;
                while (cursor.moveToNext()) {
                    type = new Types();
                    type.setTypyId(cursor.getString(cursor.getColumnIndex("type_id")));
                    type.setTypeName(cursor.getString(cursor.getColumnIndex("type_name")));
                    type.setChoice(cursor.getInt(cursor.getColumnIndex("is_choise")));
                    type.setUrl(cursor.getString(cursor.getColumnIndex("sample_img")));
                    // Only the id, name, choice flag and sample image are read here. The video and
                    // icon fields that getImgTypeInfos reads are not set.
                    types.add(type);
                }
            }

            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < types.size(); i++) {
                Types typesTemp = (Types) types.get(i);
                TypeInfo ot = new TypeInfo();
                ot.mTypeName = typesTemp.getTypeName();
                ot.mTypeId = typesTemp.getTypeId();
                ot.mThumbUrl = typesTemp.getUrl();
                ot.mIsChoice = typesTemp.getChoice() == 1;
                rst.add(ot);
                sb.append(ot.mTypeName + ", ");
            }
            LogUtils2.info(TAG, "types : " + sb.toString());

        } catch (Exception e) {
            LogUtils2.error(TAG, "getImgTypesEX " + e);
        } finally {
            // Both cursors are closed on every path; cursor1 was used only for its row count.
            IoUtils.closeCursor(cursor);
            IoUtils.closeCursor(cursor1);
        }

        return rst;
    }

    /**
     * 获取视频分类
     */
    public static ArrayList getVideoTypeInfos(Context context) {
        // Same pipeline as getImgTypeInfos, narrowed to top-level categories with is_video_type =
        // 1 and without the icon fields.
        ArrayList rst = new ArrayList();
        ArrayList types = new ArrayList();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MagazineContentProvider.typesUri, null,
                    "p_id = 0 and is_video_type = 1", null, "type_id");

            if (cursor != null) {
                Types type;
                while (cursor.moveToNext()) {
                    type = new Types();
                    type.setTypyId(cursor.getString(cursor.getColumnIndex("type_id")));
                    type.setTypeName(cursor.getString(cursor.getColumnIndex("type_name")));
                    type.setChoice(cursor.getInt(cursor.getColumnIndex("is_choise")));
                    type.setUrl(cursor.getString(cursor.getColumnIndex("sample_img")));
                    type.setIsVideoType(cursor.getString(cursor.getColumnIndex("is_video_type")));
                    types.add(type);
                }
            }

            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < types.size(); i++) {
                Types typesTemp = (Types) types.get(i);
                TypeInfo ot = new TypeInfo();
                ot.mTypeName = typesTemp.getTypeName();
                ot.mTypeId = typesTemp.getTypeId();
                ot.mThumbUrl = typesTemp.getUrl();
                ot.mIsChoice = typesTemp.getChoice() == 1;
                // The video flag is copied as the raw column text, not turned into a boolean.
                ot.mIsVideoType = typesTemp.getIsVideoType();
                rst.add(ot);
                sb.append(ot.mTypeName + ", ");
            }
            LogUtils2.info(TAG, "types : " + sb.toString());
        } catch (Exception e) {
            LogUtils2.error(TAG, "getImgTypes " + e);
        } finally {
            IoUtils.closeCursor(cursor);
        }

        return rst;
    }

    /**
     * Maps each row of a caller-owned cursor through addImgFromCursor and converts the results to
     * WallpaperInfo. The cursor is not closed here, and iteration starts from its current
     * position.
     */
    public static List buildWallpaperList(Context context, Cursor cursor) {
        List<WallpaperInfo> convertList = new ArrayList<>();
        ArrayList imgList = new ArrayList();
        ArrayList imgIds = new ArrayList();
        // The full collection list is loaded once and passed to every conversion rather than
        // looked up per row.
        List collectionList = CollectionDbHelper.instance.getAllCollections(context);

        if (cursor != null) {
            while (cursor.moveToNext()) {
                addImgFromCursor(imgList, imgIds, cursor, false);
            }
        }
        for (int i = 0; i < imgList.size(); i++) {
            // Each item is converted with a fresh empty list as its second argument.
            convertList.add(WallpaperInfoConverter.toWallpaperInfo((ScreenImg) imgList.get(i), new ArrayList<>(), collectionList));
        }
        return convertList;
    }

    /**
     * 获取当前显示图片
     */
    public static WallpaperInfo getCurrentWallpaper(Context context) {
        Cursor cursor = null;
        try {
            SQLiteOpenHelper sqLiteOpenHelper = DBHelper.getInstance(context);
            SQLiteDatabase db = sqLiteOpenHelper.getReadableDatabase();
            // Groups by lock_image_exposed_time, sorts the groups in descending order and limits
            // the result to one row.
            cursor = db.query("t_imgs",
                    new String[]{"url_local"},
                    null,
                    null,
                    "lock_image_exposed_time",
                    null,
                    "lock_image_exposed_time DESC",
                    "1");

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    WallpaperInfo wallpaperInfo = new WallpaperInfo();
                    wallpaperInfo.urlLocal = (cursor.getString(cursor.getColumnIndex("url_local")));
                    // Returns from inside the loop, so only the first row is used. The finally
                    // block still closes the cursor.
                    return wallpaperInfo;
                }
            }
        } catch (Exception e) {
            LogUtils2.error(TAG, "getCurrentWallPaper exception:" + e);
        } finally {
            IoUtils.closeCursor(cursor);
        }
        return null;
    }

    /**
     * 获取未下载图片列表
     */
    public static ArrayList getUndownloadedList(Context context, String collectionId, boolean isLockWallpaper) {
        LogUtils2.debug(TAG, "preview_update getUndownloadedList, start");
        ArrayList imgList = new ArrayList();
        Cursor cursor = null;
        Cursor videoCursor = null;
        try {
            boolean isAutoReCallOpen;
            if (isLockWallpaper) {
                cursor = context.getContentResolver().query(MagazineContentProvider.imgsUri, null,
                        "down_status <> 1 and img_type = -1 and del_flag = 0", null, "id ASC");
                // Auto-recall filtering applies only to the non-lock path, so lock-wallpaper rows
                // are never skipped by it.
                isAutoReCallOpen = false;
            } else {
                // The collection filter is added only when an id is given. Its value is bound as
                // an argument, so the clause and the arguments stay null together.
                String senld = (TextUtils.isEmpty(collectionId) ? "" : " and collection_id = ?");
                String[] selectionArgs = TextUtils.isEmpty(collectionId) ? null : new String[]{collectionId};
                cursor = context.getContentResolver().query(MagazineContentProvider.imgsUri, null,
                        "down_status <> 1 and img_type <> 2 and del_flag = 0" + senld, selectionArgs, "id ASC");

                // Sub-video rows are included only for the unfiltered query, so a
                // collection-specific call returns images alone.
                if (TextUtils.isEmpty(collectionId)) {
                    videoCursor = context.getContentResolver().query(MagazineContentProvider.subVideosUri, null,
                            "down_status <> 1 and img_type <> 2 and del_flag = 0", null, "id ASC");
                }
                isAutoReCallOpen = MagazineSettingsManager.getInstance(context).isReCallOpenAutoPlay();
            }
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // This loop maps rows by hand instead of calling addImgFromCursor, so repeated
                    // ids are kept and fields such as group or tag data are not set.
                    ScreenImg img = new ScreenImg();
                    img.setImgId(cursor.getString(cursor.getColumnIndex("img_id")));
                    img.setTypeId(cursor.getString(cursor.getColumnIndex("type_id")));
                    img.setTypeName(cursor.getString(cursor.getColumnIndex("type_name")));
                    img.setOnlineUrl(cursor.getString(cursor.getColumnIndex("url_img")));
                    img.setDownStatus(cursor.getString(cursor.getColumnIndex("down_status")));
                    img.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    img.setContent(cursor.getString(cursor.getColumnIndex("content")));

                    String startTime = cursor.getString(cursor.getColumnIndex("start_time"));
                    if ("0".equals(startTime)) {
                        img.setStartTime(0);
                    } else {
                        img.setStartTime(DateUtils2.parseDateToMillis(startTime, "yyyy-MM-dd HH:mm:ss"));
                    }
                    String endTime = cursor.getString(cursor.getColumnIndex("end_time"));
                    if ("0".equals(endTime)) {
                        img.setEndTime(0);
                    } else {
                        img.setEndTime(DateUtils2.parseDateToMillis(endTime, "yyyy-MM-dd HH:mm:ss"));
                    }


                    img.setImgType(cursor.getInt(cursor.getColumnIndex("img_type")));
                    img.setIsCollection(cursor.getInt(cursor.getColumnIndex("is_collection")));
                    img.setPinnedStatus(cursor.getInt(cursor.getColumnIndex("is_show")));
                    img.setCreate_time(cursor.getString(cursor.getColumnIndex("create_time")));

                    img.setImgVersion(cursor.getString(cursor.getColumnIndex("imgVersion")));

                    img.setFileSize(cursor.getLong(cursor.getColumnIndex("file_size")));
                    // type_id1 is read as the download id.
                    img.setDownloadId(cursor.getInt(cursor.getColumnIndex("type_id1")));
                    // The md5 from a previous download is carried in the music column.
                    img.setMd5(cursor.getString(cursor.getColumnIndex("music")));
                    img.setAdId(cursor.getString(cursor.getColumnIndex("type_name1")));

                    img.setPriority(cursor.getInt(cursor.getColumnIndex("is_zan")));
                    img.setLinkUrl(cursor.getString(cursor.getColumnIndex("url_click")));
                    img.setLinkType(cursor.getString(cursor.getColumnIndex("link_type")));
                    img.setMonitorUrls(cursor.getString(cursor.getColumnIndex("url_pv")));

                    img.setShareType(cursor.getInt(cursor.getColumnIndex("share_type")));
                    img.setDataType(cursor.getInt(cursor.getColumnIndex("data_type")));
                    img.setVideoUrl(cursor.getString(cursor.getColumnIndex("video_url")));
                    img.setFestival(cursor.getInt(cursor.getColumnIndex("festival")));

                    img.setHotTagId(cursor.getInt(cursor.getColumnIndex("hot_tag_id")));
                    img.setVideoUrlLocal(cursor.getString(cursor.getColumnIndex("video_url_local")));
                    img.setFirstFrameUrlLocal(cursor.getString(cursor.getColumnIndex("first_frame_url_local")));
                    img.setCpServiceName(cursor.getString(cursor.getColumnIndex("cp_service_name")));
                    img.setHeadPortrait(cursor.getString(cursor.getColumnIndex("head_portrait")));
                    img.setHeadPortraitLocal(cursor.getString(cursor.getColumnIndex("head_portrait_local")));
                    img.setCpServiceId(cursor.getString(cursor.getColumnIndex("cp_service_id")));
                    img.setCollectionId(cursor.getInt(cursor.getColumnIndex("collection_id")));
                    img.setCollectionImageUrl(cursor.getString(cursor.getColumnIndex("collection_spliced_image_url")));
                    img.setCollectionImageNum(cursor.getInt(cursor.getColumnIndex("collection_image_num")));
                    LogUtils2.debug(TAG, "preview_update undownload img id = " + img.getImgId() +
                            "; expectedSize = " + img.getFileSize());
                    List<AnalyzeCateListBean> cateListBeans = JsonUtil2.fromJson(cursor.getString(cursor.getColumnIndex("analyzecate_list")),
                            new TypeToken<List<AnalyzeCateListBean>>() {
                            }.getType());
                    img.setAnalyzeCateList(cateListBeans);
                    img.setPassTime(cursor.getString(cursor.getColumnIndex("pass_time")));
                    img.setRank(cursor.getString(cursor.getColumnIndex("rank")));
                    // When auto-play recall is on, items whose show type is 0 are left out of the
                    // download list.
                    if (isAutoReCallOpen && img.getShowType() == 0) {
                        LogUtils2.info(TAG, "is recall , can not download lockscreen wallpaper");
                        continue;
                    }
                    imgList.add(img);
                }
            }
            if (videoCursor != null) {
                while (videoCursor.moveToNext()) {
                    // Sub-video rows carry fewer columns, so only the fields needed for
                    // downloading are set.
                    ScreenImg img = new ScreenImg();
                    img.setImgId(videoCursor.getString(videoCursor.getColumnIndex("img_id")));
                    img.setTypeId(videoCursor.getString(videoCursor.getColumnIndex("type_id")));
                    img.setOnlineUrl(videoCursor.getString(videoCursor.getColumnIndex("url_img")));
                    img.setDownStatus(videoCursor.getString(videoCursor.getColumnIndex("down_status")));
                    img.setTitle(videoCursor.getString(videoCursor.getColumnIndex("title")));
                    img.setContent(videoCursor.getString(videoCursor.getColumnIndex("content")));
                    String startTime = videoCursor.getString(videoCursor.getColumnIndex("start_time"));
                    if ("0".equals(startTime)) {
                        img.setStartTime(0);
                    } else {
                        img.setStartTime(DateUtils2.parseDateToMillis(startTime, "yyyy-MM-dd HH:mm:ss"));
                    }
                    String endTime = videoCursor.getString(videoCursor.getColumnIndex("end_time"));
                    if ("0".equals(endTime)) {
                        img.setEndTime(0);
                    } else {
                        img.setEndTime(DateUtils2.parseDateToMillis(endTime, "yyyy-MM-dd HH:mm:ss"));
                    }

                    img.setImgType(videoCursor.getInt(videoCursor.getColumnIndex("img_type")));
                    img.setCreate_time(videoCursor.getString(videoCursor.getColumnIndex("create_time")));
                    img.setFileSize(videoCursor.getLong(videoCursor.getColumnIndex("file_size")));
                    img.setMd5(videoCursor.getString(videoCursor.getColumnIndex("music")));
                    img.setLinkUrl(videoCursor.getString(videoCursor.getColumnIndex("url_click")));
                    img.setLinkType(videoCursor.getString(videoCursor.getColumnIndex("link_type")));
                    img.setVideoUrl(videoCursor.getString(videoCursor.getColumnIndex("video_url")));
                    img.setVideoUrlLocal(videoCursor.getString(videoCursor.getColumnIndex("video_url_local")));
                    img.setFirstFrameUrlLocal(videoCursor.getString(videoCursor.getColumnIndex("first_frame_url_local")));
                    LogUtils2.debug(TAG, "preview_update undownload img id = " + img.getImgId() +
                            "; expectedSize = " + img.getFileSize());
                    imgList.add(img);
                }
            }

        } catch (Exception e) {
            // Any failure is logged, and whatever was collected before it is returned.
            LogUtils2.error(TAG, "getUndownloadedList " + e);
        } finally {
            IoUtils.closeCursor(cursor);
            IoUtils.closeCursor(videoCursor);
        }

        LogUtils2.debug(TAG, "getUndownloadedList, end" + "---size: " + imgList.size());
        return imgList;
    }


    /**
     * Merges two queries in order: first all non-deleted img_type 2 rows, newest id first, then
     * downloaded, non-deleted rows of the listed types, also newest first. Both share one id list,
     * so an id already seen is skipped in the second pass unless its row is type 2.
     */
    public static ArrayList getCommonImgList(Context context) {
        LogUtils2.debug(TAG, "getCommonImgList, start");
        ArrayList imgList = new ArrayList();
        ArrayList imgIds = new ArrayList();

        Cursor cursor = null;
        try {
            SQLiteOpenHelper sqliteHelper = DBHelper.getInstance(context);
            SQLiteDatabase db = sqliteHelper.getReadableDatabase();

            cursor = db.query("t_imgs", null,
                    "img_type = 2 and del_flag = 0", null, null, null,
                    "id desc", null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    addImgFromCursor(imgList, imgIds, cursor, false);
                }
            }
        } catch (Exception e) {
            LogUtils2.error(TAG, "getCommonImgList " + e);
        } finally {
            IoUtils.closeCursor(cursor);
        }

        // The second query reuses the same cursor variable. The first cursor was closed in the
        // finally block above, so it does not leak.
        try {
            SQLiteOpenHelper sqLiteOpenHelper = DBHelper.getInstance(context);
            SQLiteDatabase db = sqLiteOpenHelper.getReadableDatabase();
            // Type 2 is left out of this list because those rows were already collected by the
            // first query.
            cursor = db.rawQuery("select * from t_imgs where img_type in (1, 3, 4, 5, 6,-1,-2) and down_status = 1 and del_flag = 0 order by id desc ", null);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    addImgFromCursor(imgList, imgIds, cursor, false);
                }
            }
        } catch (Exception e) {
            LogUtils2.error(TAG, "getCommonImgList " + e);
        } finally {
            IoUtils.closeCursor(cursor);
        }
        LogUtils2.debug(TAG, "getCommonImgList, end");
        return imgList;
    }

    /**
     * Writes the like state into is_zan together with the like count for every row with this
     * img_id. An empty id returns without writing.
     */
    public static void updateLikeStatus(Context context, String imgId, int status,
                                        String likeNumber) {
        if (TextUtils.isEmpty(imgId)) {
            return;
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("is_zan", status);
        contentValues.put("like_number", likeNumber);
        context.getContentResolver().update(MagazineContentProvider.imgsUri, contentValues,
                "img_id=?", new String[]{imgId});
    }

    /**
     * Sets the local first-frame path on every images-table row with this img_id.
     */
    public static void updateFirstFrameUrlLocal(Context context, String imgId, String firstFrameUrlLocal) {

        ContentValues contentValues = new ContentValues();
        contentValues.put("first_frame_url_local", firstFrameUrlLocal);
        context.getContentResolver().update(MagazineContentProvider.imgsUri, contentValues,
                "img_id=?", new String[]{imgId});
    }

    /**
     * Updates both local video paths. Only a data type of 3 targets the images table; any other
     * value targets the sub-video table.
     */
    public static void updateVideoLocalPaths(Context context, String imgId, String firstFrameUrlLocal, String videoUrlLocal, int mDataType) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("first_frame_url_local", firstFrameUrlLocal);
        contentValues.put("video_url_local", videoUrlLocal);

        Uri uri = mDataType == 3 ? MagazineContentProvider.imgsUri : MagazineContentProvider.subVideosUri;
        context.getContentResolver().update(uri, contentValues,
                "img_id=?", new String[]{imgId});
    }

    /**
     * Clears the video fields and sets data_type to 1, so the row is afterwards treated as the
     * type-1 data kind instead of keeping the failed video.
     */
    public static void saveVideoDownloadFailed(Context context, String imgId) {
        LogUtils2.debug(TAG, "saveDownloadStatusVideoFail img_id = " + imgId);
        ContentValues contentValues = new ContentValues();
        contentValues.put("data_type", 1);
        contentValues.put("video_url", "");
        contentValues.put("first_frame_url_local", "");
        contentValues.put("video_url_local", "");

        context.getContentResolver().update(MagazineContentProvider.imgsUri, contentValues,
                "img_id=?", new String[]{imgId});
    }

    /**
     * Always writes the local path and status flag. Only the flag "1" also records the image size
     * from the file at the path, plus the md5 when one is given.
     */
    public static void updateDownloadStatus(Context context, String imgId, String flag, String path, String md5) {
        ContentValues cv = new ContentValues();
        cv.put("url_local", path);
        cv.put("down_status", flag);
        if (TextUtils.equals(flag, "1")) {
            cv.put("url_local_size", BitmapUtils.getImageSize(path));
            //md5
            if (!TextUtils.isEmpty(md5)) {
                cv.put("music", md5);
            }
        }
        context.getContentResolver().update(MagazineContentProvider.imgsUri, cv,
                "img_id=?", new String[]{imgId});
    }

    /**
     * Pins at most one image by row id. A negative id only clears the current pin, and otherwise
     * the old pin is cleared before is_show is written for the given row.
     */
    public static void updatePinnedStatus(Context context, int pinnedId, int isChecked) {
        if (pinnedId < 0) {
            removePinnedStatus(context, pinnedId);
            return;
        }
        ContentValues cv = new ContentValues();
        //只有一张置顶
        removePinnedStatus(context, pinnedId);

        // Any isChecked value other than 1 writes "0", which unpins the row.
        if (isChecked == 1) {
            cv.put("is_show", "1");
        } else {
            cv.put("is_show", "0");
        }
        LogUtils2.info(TAG, "update pinned for : " + pinnedId + ", state = " + isChecked + ", value :" + cv.toString());
        context.getContentResolver().update(MagazineContentProvider.imgsUri, cv,
                "id=?", new String[]{String.valueOf(pinnedId)});
    }

    /**
     * 只有一张置顶
     */
    private static void removePinnedStatus(Context context, int pinnedId) {
        // Finds the row currently pinned (is_show = 1) and clears it unless it is the row being
        // pinned now.
        Cursor cursor = null;
        try {
            String pinnedIds = null;
            cursor = context.getContentResolver().query(MagazineContentProvider.imgsUri, null,
                    "is_show = 1", null, null);

            if (cursor != null) {
                // When several rows are pinned, the loop keeps only the id of the last one, so
                // that is the only row this call clears.
                while (cursor.moveToNext()) {
                    pinnedIds = cursor.getString(cursor.getColumnIndex("id"));
                }
                LogUtils2.info(TAG, "removePinneds already pinned for : " + pinnedIds + ", now is " + pinnedId);

                // The ids are compared as strings, so pinning a row that is already pinned leaves
                // it untouched and avoids a second write.
                if (!String.valueOf(pinnedId).equals(pinnedIds)) {
                    ContentValues cv = new ContentValues();
                    cv.put("is_show", "0");
                    context.getContentResolver().update(MagazineContentProvider.imgsUri, cv,
                            "id=?", new String[]{String.valueOf(pinnedIds)});
                }
            }
        } catch (Exception e) {
            LogUtils2.error(TAG, "removePinneds " + e);
        } finally {
            IoUtils.closeCursor(cursor);
        }
    }

    /**
     * 更新收藏状态
     */
    public static void updateWallpaperCollectStatus(Context context, String imgId, int collect) {
        // An empty id or a collect value of 0 returns before any write.
        if (TextUtils.isEmpty(imgId) || collect == 0) {
            return;
        }
        ContentValues cv = new ContentValues();
        // The collect value maps to the stored is_collection value: -1 becomes "0", while 1 and 2
        // are stored unchanged. getCollectedImgs reads 1 and 2 as collected.
        switch (collect) {
            case -1:
                cv.put("is_collection", "0");
                break;
            case 1:
                cv.put("is_collection", "1");
                break;
            case 2:
                cv.put("is_collection", "2");
                break;
            default:
                LogUtils2.error(TAG,
                        "updateWallpaperCollectStatusInDB, wrong num_collection "
                                + collect);
                break;
        }
        context.getContentResolver().update(MagazineContentProvider.imgsUri, cv,
                "img_id=?", new String[]{imgId});
    }

    /**
     * Counts the rows that getUndownloadedList's unfiltered images query would return, without the
     * sub-video table or the recall filter, and returns 0 when the query fails or returns nothing.
     */
    public static int getTotalFileCount(Context context) {
        LogUtils2.debug(TAG, "getTotalFileCount, start");
        Cursor cursor = null;
        int imgCount = 0;
        try {
            // The count(*) is aliased to imgCount so that it can be read by column name below.
            cursor = context.getContentResolver().query(MagazineContentProvider.imgsUri, new String[]{"count(*) as imgCount"},
                    "down_status <> 1 and img_type <> 2 and del_flag = 0", null, "id DESC");

            if (cursor != null && cursor.moveToNext()) {
                imgCount = cursor.getInt(cursor.getColumnIndex("imgCount"));
            }
        } catch (Exception e) {
            LogUtils2.error(TAG, "getTotalFileCount " + e);
        } finally {
            IoUtils.closeCursor(cursor);
        }
        LogUtils2.debug(TAG, "getTotalFileCount, end" + "---size:" + imgCount);
        return imgCount;
    }

    /**
     * 按合集id更新图片的展示类型和删除标记
     */
    public static void updateImgsByCollectionId(Context context, String collectionId) {
        LogUtils2.debug(TAG, "updateTImgsTableWithCollectionId, start");
        try {
            SQLiteOpenHelper sqLiteOpenHelper = DBHelper.getInstance(context);
            SQLiteDatabase db = sqLiteOpenHelper.getWritableDatabase();
            // SQLite evaluates all SET expressions against the row's values from before the
            // update, so the del_flag CASE sees the original show_type. A row with show_type 2
            // becomes 1 and keeps its del_flag, and it is not deleted.
            String upsql = "UPDATE t_imgs SET show_type = CASE WHEN show_type = 2 THEN 1 ELSE show_type END, del_flag = CASE WHEN show_type = 0 THEN 1 ELSE del_flag END WHERE collection_id = ? ";
            // The collection id is bound as an argument instead of being joined into the SQL text.
            db.execSQL(upsql, new String[]{collectionId});
        } catch (Exception e) {
            LogUtils2.error(TAG, "updateTImgsTableWithCollectionId, " + e);
        }
        LogUtils2.debug(TAG, "updateTImgsTableWithCollectionId, end");
    }

    /**
     * Records an exposure time for one row, matched by both row id and img_id, in the lock-screen
     * column or the general column depending on the flag.
     */
    public static void updateImageExposedTime(Context context, String id, String imgId, long time, boolean isLockImage) {
        LogUtils2.debug(TAG, "update exposedTime keyId"
                + id
                + ";image= "
                + imgId
                + ";exposed time="
                + time + ";isLock= "
                + isLockImage);
        try {
            ContentValues cv = new ContentValues();
            // The time is stored as text; addImgFromCursor parses it back to a long with 0 as the
            // fallback.
            cv.put(isLockImage ? "lock_image_exposed_time" : "image_exposure_time", String.valueOf(time));
            int rst = context.getContentResolver().update(MagazineContentProvider.imgsUri, cv,
                    "id=? and img_id=?", new String[]{id, imgId});
            // Logs whether any row matched, since a wrong id/img_id pair updates nothing without
            // an error.
            LogUtils2.debug(TAG, "updateImageExposedTime result: " + (rst > 0));
        } catch (Exception e) {
            LogUtils2.error(TAG, "updateImageExposedTime " + e);
        }
    }
}
