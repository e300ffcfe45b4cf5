/*
 * Removes stale wallpaper data in two independent passes. clearImgRecord reads downloaded,
 * undeleted t_imgs rows of several image types and asks ObbeTixDeleteManager which groups are
 * redundant. It then deletes those rows, or marks them when a collection holds them, sets
 * show_type 1 on the downgrade groups, and finally removes the movie entries gathered from type 5
 * rows. clearUnusedFiles walks the download directory and deletes PictureUnlock files that no
 * in-use image or ad references, plus movie image and music files that no movie record points to.
 * Both entry points are static synchronized on the class, so one waits while the other runs.
 */
package magazine.image;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.vivo.base_library.beans.MovieImageInfo;
import com.vivo.base_library.beans.ScreenImg;
import com.vivo.base_library.collection.CollectionDbHelper;
import com.vivo.base_library.okhttp.bean.MusicInfo;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.DateUtils2;
import com.vivo.base_library.utils.IoUtils;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.WallpaperFileUtils;
import com.vivo.magazine.BaseWallpaperInfo;
import com.vivo.magazine.service_module.WallpaperInfo;
import com.vivo.magazine.service_module.movie.MovieDBHelper;
import com.vivo.magazine.service_module.sdk.DataProvider;
import com.vivo.magazine.service_module.sdk.MagazineDataManager;
import com.vivo.magazine.service_module.sdk.db.DBHelper;
import com.vivo.magazine.service_module.sdk.db.MagazineContentProvider;
import app.obbetix.ObbeTixDeleteManager;
import app.obbetix.RedundantWallpaperGroup;
import app.wallpaper.WallpaperGroup;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.Triple;

/**
 * Holds only static members; no instance state exists.
 */
public abstract class ImageCleaner {

    // 清除imgs中的无用记录
    public static synchronized void clearImgRecord(Context context, MagazineDataManager manager, int type) {
        // A null manager returns early and no rows change.
        if (manager == null) {
            return;
        }

        Cursor cursor = null;
        try {
            // Only rows with down_status 1 and del_flag 0 and img_type 1, 5, 3 or -1 are
            // candidates, passed on ordered by create_time.
            cursor = DBHelper.getInstance(context).getReadableDatabase().query(false, "t_imgs", null, "(img_type = 1 or img_type = 5 or img_type = 3 or img_type = -1)" + " and down_status = 1" + " and del_flag = 0", null, null, null, "create_time", null);
            List wallpaperList = DataProvider.buildWallpaperList(context, cursor);
            RedundantWallpaperGroup redundantGroup = ObbeTixDeleteManager.INSTANCE.getRedundantImages(wallpaperList, manager, type);
            List deleteInfos = redundantGroup.getDeleteInfos();
            List downgradeInfos = redundantGroup.getDowngradePreviewInfos();
            // Filled by deleteImageRecords with image ids of type 5 rows; the set drops
            // duplicates, and each movie is removed only after the row delete and update calls
            // have been made.
            Set movieSet = new HashSet();
            deleteImageRecords(context, deleteInfos, movieSet);
            downgradeImageRecords(context, downgradeInfos);
            Iterator movieIterator = movieSet.iterator();

            while (movieIterator.hasNext()) {
                MovieDBHelper.deleteMovie((String) movieIterator.next());
            }
        } catch (Exception e) {
            // Any failure, from the query, the redundancy check or a movie delete, is logged and
            // swallowed here.
            LogUtils2.info("CIU", "clearImgRecordByThread occurs an error. " + e.toString());
        } finally {
            // Runs on every path, so the cursor opened above is released even after an exception.
            IoUtils.closeCursor(cursor);
        }

    }

    // 清除downloadDir中无用图片
    public static synchronized void clearUnusedFiles(Context context) {
        // downloadDir is a shared static; TextUtils.isEmpty treats null and "" alike, and either
        // stops the pass.
        if (TextUtils.isEmpty(WallpaperFileUtils.downloadDir)) {
            return;
        }

        File file = new File(WallpaperFileUtils.downloadDir);
        if (!file.exists()) {
            return;
        }
        File[] files = file.listFiles();

        // listFiles returns null on an I/O error or when the path is not a directory; that and an
        // empty directory both end the pass.
        if (files == null || files.length <= 0) {
            return;
        }

        // The in-use list is common images plus all ads, and only this combined list protects
        // PictureUnlock files below.
        ArrayList<ScreenImg> usingImgs = DataProvider.getCommonImgList(context);
        ArrayList<ScreenImg> allAdsList = DataProvider.getAllAdsList(context);
        usingImgs.addAll(allAdsList);

        LogUtils2.info("CIU", "usingImgs:" + usingImgs.size());
        for (ScreenImg img : usingImgs) {
            if (img != null) {
                LogUtils2.info("CIU", "screenImg:" + img.toString());
            }
        }

        // If movie records cannot be read, movie files are left alone instead of every one looking
        // unused; the picture cleanup still runs.
        boolean getMovieRecordSuccess = false;
        List<MovieDBHelper.MovieRecord> movieRecords = null;
        try {
            movieRecords = MovieDBHelper.getAllMovieRecords();
            getMovieRecordSuccess = true;
        } catch (Exception e) {
            LogUtils2.info("CIU", "clear img err. " + e);
        }

        for (File file2 : files) {
            if (file2 != null && file2.exists()) {
                String fileName = file2.getName();
                // Each file has its own try, so an error on one file is logged and the loop goes
                // on with the next.
                try {
                    // The PictureUnlock_ and movie_ prefixes never overlap, so at most one of the
                    // two checks can act on a given file.
                    if (isUnlockPictureFile(fileName)) {
                        if (!isFileInUse(usingImgs, fileName)) {
                            if (file2.delete()) {
                                LogUtils2.verbose("CIU", "remove unUsing file: " + fileName);
                            }
                        }
                    }
                    if (getMovieRecordSuccess) {
                        deleteUnusedMovieFile(movieRecords, file2, fileName);
                    }
                } catch (Exception e) {
                    LogUtils2.error("CIU", "remove unUsing file failed.");
                }
            }
        }
    }

    /**
     * Deletes a movie_img or movie_music file when its absolute path equals neither the image
     * local URL nor the music local URL of any record; there is no early break, so every record is
     * compared.
     */
    private static void deleteUnusedMovieFile(List<MovieDBHelper.MovieRecord> movieRecords, File file2, String fileName) {
        if (fileName.startsWith("movie_img") || fileName.startsWith("movie_music")) {
            boolean noMovie = true;
            for (MovieDBHelper.MovieRecord movieRecord : movieRecords) {
                MovieImageInfo imageInfo = movieRecord.imageInfo;
                MusicInfo musicInfo = movieRecord.musicInfo;
                if (file2.getAbsolutePath().equals(imageInfo.getLocalUrl()) || file2.getAbsolutePath().equals(musicInfo.getLocalUrl())) {
                    noMovie = false;
                }
            }
            if (noMovie) {
                LogUtils2.info("CIU", file2.getAbsolutePath() + " is not using , delete it.");
                file2.delete();
            } else {
                LogUtils2.info("CIU", file2.getAbsolutePath() + " using can't delete.");
            }
        }
    }

    /**
     * Takes the text between the first "user" and ".pictureunlock" and compares it with curUserId
     * as a string. Example: PictureUnlock_5063_user10.pictureunlock gives "10", so user 10 returns
     * true and user 0 false. Empty names and names without that pattern count as belonging, so
     * this check does not keep them.
     */
    private static boolean fileBelongsToUser(String fileName, int curUserId) {
        if (TextUtils.isEmpty(fileName)) {
            return true;
        }

        // indexOf returns -1 when "user" is absent, so start becomes 3 and the start > 3 check
        // rejects it; the start < end check rejects names where ".pictureunlock" comes before it.
        int start = fileName.indexOf("user") + 4;
        int end = fileName.indexOf(".pictureunlock");
        if (start > 3 && end > 0 && start < end) {
            String idStr = fileName.substring(start, end);
            if (LogUtils2.DEBUG_ENABLED) {
                LogUtils2.info("CIU", "fileBelongToCurrentUser pic id=" + idStr + ", cur=" + curUserId + ", file=" + fileName);
            }
            return String.valueOf(curUserId).equals(idStr);
        }
        return true;
    }

    /**
     * 文件是否仍被使用
     * @param usingImgs 正使用的图片
     * @param fileName 文件名
     */
    private static boolean isFileInUse(ArrayList<ScreenImg> usingImgs, String fileName) {
        //判断是不是当前用户的图片
        boolean should_notdelete = false;
        int curUserId = CommonUtil2.getCurrentUserId();
        // Example: img id 5063 and user 0 give "_5063_user0.pictureunlock"; contains matches it
        // anywhere in the name, so a trailing .jpg or .tmp still matches.
        String fileNameEnd = "_user" + curUserId + ".pictureunlock";
        // With an empty in-use list all three checks are skipped and false comes back for every
        // name, other users' files and _cp_from_sub copies included.
        if (!usingImgs.isEmpty()) {
            for (ScreenImg img : usingImgs) { //当前用户正在使用的图片
                //文件名形如 PictureUnlock_5063_userxxxx.pictureunlock
                if (fileName.contains("_" + img.getImgId() + fileNameEnd)) {
                    LogUtils2.debug("CIU", fileName + " is using, should not delete it");
                    should_notdelete = true;
                    break;
                }
            }
            // Runs only when no in-use image matched; a name fileBelongsToUser cannot parse counts
            // as the current user's and gets no protection here.
            if (!should_notdelete && !fileBelongsToUser(fileName, curUserId)) { //不属于当前用户的图片
                LogUtils2.debug("CIU", fileName + " !fileBelongToCurrentUser, should not delete it");
                should_notdelete = true;
            }
            // 从子用户复制来的文件保留
            if (!should_notdelete && fileName.contains("_cp_from_sub")) {
                LogUtils2.debug("CIU", fileName + " contains COPY_FROM_SUB_USER_SUFFIX, should not delete it");
                should_notdelete = true;
            }
        }
        return should_notdelete;
    }

    private static boolean isUnlockPictureFile(String fileName) {
        // Needs the PictureUnlock_ prefix, optionally behind a leading dot, and a name ending in
        // .pictureunlock followed by .jpg, .tmp, .mp4 or .avif; any other file is skipped by the
        // picture pass.
        if ((fileName.startsWith("PictureUnlock_") || fileName.startsWith("." + "PictureUnlock_")) && (fileName.endsWith(".pictureunlock" + ".jpg") || fileName.endsWith(".pictureunlock" + ".tmp") || fileName.endsWith(".pictureunlock" + ".mp4") || fileName.endsWith(".pictureunlock" + ".avif"))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sorts the rows of the given groups by whether the user's collections hold them by collection
     * id, image id or group id. Matched rows are kept and set to show_type 4, and unmatched rows
     * are deleted through the imgs content URI in one IN query. Festival 3 items whose time window
     * contains now are skipped entirely.
     */
    public static void deleteImageRecords(Context context, List<WallpaperGroup> wallpaperGroupList, Set<String> movieSet) {
        List<String> deleteList = new ArrayList<>();
        List<String> updateList = new ArrayList<>(); // 收藏中的记录只更新show_type

        // The triple holds collection ids, group ids and image ids in that order, read once for
        // the whole batch.
        Triple<List<Integer>, List<String>, List<String>> triple = CollectionDbHelper.INSTANCE.splitCollectionIds(context);
        List<Integer> collectionIds = triple.getFirst();
        List<String> groupIds = triple.getSecond();
        List<String> imageIds = triple.getThird();

        for (WallpaperGroup wallpaperGroup : wallpaperGroupList) {
            List<WallpaperInfo> items = wallpaperGroup.getItems();
            for (BaseWallpaperInfo item : items) {
                if (isValidMagicFestival(item)) {
                    // 特殊节假日
                    continue;
                }

                String keyId = String.valueOf(item.keyId);
                int collectionId = item.getCollectionId();
                String imageId = item.getImageId();
                String groupId = item.getGroupId();

                boolean contain = false;
                // Collection ids of 0 or below never match, and empty image or group ids are
                // skipped, so one non-empty matching key is enough to keep a row.
                if (collectionId > 0 && collectionIds.contains(collectionId)) {
                    contain = true;
                }
                if (!TextUtils.isEmpty(imageId) && imageIds.contains(imageId)) {
                    contain = true;
                }
                if (!TextUtils.isEmpty(groupId) && groupIds.contains(groupId)) {
                    contain = true;
                }

                if (contain) {
                    updateList.add(keyId);
                } else {
                    deleteList.add(keyId);
                }
                // The movie id is collected even when the row is kept with show_type 4 rather than
                // deleted.
                if (item.imgType == 5) {
                    movieSet.add(item.imageId);
                    LogUtils2.info("CIU", "delete movie id = " + item.imageId);
                }

                LogUtils2.info("CIU", "remove img, keyId = " + keyId);
            }
        }

        if (!deleteList.isEmpty()) {
            try {
                // One placeholder per key id binds the values as arguments; three ids, for
                // example, build id IN (?,?,?).
                String[] keyIds = deleteList.toArray(new String[0]);
                StringBuilder whereClause = new StringBuilder();
                whereClause.append("id IN (");
                for (int i = 0; i < keyIds.length; i++) {
                    whereClause.append("?");
                    if (i < keyIds.length - 1) {
                        whereClause.append(",");
                    }
                }
                whereClause.append(")");

                context.getContentResolver().delete(MagazineContentProvider.imgsUri, whereClause.toString(), keyIds);
            } catch (Exception e) {
                // A failed delete is only logged; the show_type update below still runs.
                LogUtils2.error("CIU", "deleteInfo: " + e);
            }
        }

        // Called even when updateList is empty; updateShowType then only logs.
        updateShowType(context, updateList, 4);
    }

    /**
     * Sets show_type 1 on every row of the given groups in one update, with none of the collection
     * or festival checks used for deletion; an empty list makes no call.
     */
    public static void downgradeImageRecords(Context context, List<WallpaperGroup> wallpaperGroupList) {
        List<String> keyIdList = new ArrayList<>();
        for (WallpaperGroup wallpaperGroup : wallpaperGroupList) {
            List<WallpaperInfo> items = wallpaperGroup.getItems();
            for (WallpaperInfo item : items) {
                String keyId = String.valueOf(item.keyId);
                keyIdList.add(keyId);

                LogUtils2.info("CIU", "downgrade img, keyId = " + keyId);
            }
        }

        if (!keyIdList.isEmpty()) {
            try {
                String[] keyIds = keyIdList.toArray(new String[0]);
                // Same id IN (?,?,...) shape as the other statements, built with nCopies instead
                // of a loop.
                String whereClause = "id IN (" + String.join(",", Collections.nCopies(keyIds.length, "?")) + ")";

                ContentValues values = new ContentValues();
                values.put("show_type", 1);
                context.getContentResolver().update(MagazineContentProvider.imgsUri, values, whereClause, keyIds);
            } catch (Exception e) {
                LogUtils2.warn("CIU", "downgrade Info: " + e);
            }
        }
    }

    private static boolean isValidMagicFestival(BaseWallpaperInfo item) {
        // Only festival 3 items are exempt, and only while DateUtils2.isBetween places now between
        // startTime and endTime; outside that window they are handled like any other item.
        if (item.festival == 3) {
            long currentTimeMillis = System.currentTimeMillis();
            return DateUtils2.isBetween(currentTimeMillis, item.startTime, item.endTime);
        }
        return false;
    }

    /**
     * Writes showType to all listed rows in one update; a null or empty list only logs, and errors
     * are logged, not thrown.
     */
    private static void updateShowType(Context context, List<String> keyIdList, int showType) {
        if (keyIdList != null && !keyIdList.isEmpty()) {
            ContentValues values = new ContentValues();
            values.put("show_type", showType);
            try {
                String[] keyIds = keyIdList.toArray(new String[0]);
                StringBuilder whereClause = new StringBuilder();
                whereClause.append("id IN (");
                for (int i = 0; i < keyIds.length; i++) {
                    whereClause.append("?");
                    if (i < keyIds.length - 1) {
                        whereClause.append(",");
                    }
                }
                whereClause.append(")");

                context.getContentResolver().update(MagazineContentProvider.imgsUri, values, whereClause.toString(), keyIds);

            } catch (Exception e) {
                LogUtils2.error("CIU", "deleteInfo: " + e);
            }
        } else {
            LogUtils2.info("CIU", "No keyIds provided to update.");
        }
    }

}
