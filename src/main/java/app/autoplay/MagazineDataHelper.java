/*
 * Builds the wallpaper data that the autoplay code uses, reading type rows through
 * MagazineDbOperator and the image list from DataProvider. getTypeInfoList turns type rows into
 * TypeInfo beans. updateWallpaperInfo reuses that list to rebuild the chosen types, then filters
 * each stored image by whether its file exists and whether its end time has passed. Images that
 * survive become WallpaperInfo, and records whose files are gone are soft-deleted. Separate
 * helpers look up one favorite image by id, save the playing index to a prefs file, and stamp user
 * actions with a time.
 */
package app.autoplay;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.vivo.base_library.beans.ScreenImg;
import com.vivo.base_library.beans.TypeInfo;
import com.vivo.base_library.beans.Types;
import com.vivo.base_library.collection.CollectionDbHelper;
import com.vivo.base_library.utils.CompressUtil;
import com.vivo.base_library.utils.RecordCleaner;
import com.vivo.base_library.utils.StorageContextUtils;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.magazine.service_module.WallpaperInfo;
import com.vivo.magazine.service_module.sdk.DataProvider;
import com.vivo.magazine.service_module.sdk.MagazineDataManager;

import app.util.ListUtils;
import app.sdk.init.ThirdSdkInitializer;
import magazine.image.WallpaperInfoConverter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MagazineDataHelper {
    /**
     * Rebuilt on each updateWallpaperInfo call with the types whose choice flag is set. It is a
     * copy-on-write list, so iterating it while that method clears and refills it does not throw
     * ConcurrentModificationException.
     */
    private List choiceTypes;
    private Context context;
    private int counter;
    /**
     * Holds the isNewVideo flag and, once that flag is set, the index and URL written by
     * saveWallpaperState.
     */
    private SharedPreferences statusPrefs;
    private MagazineDataManager dataManager;
    private MagazineDbOperator dbOperator;

    /**
     * The operator and prefs created here are used by every later call, so the Context must stay
     * valid for the helper's lifetime.
     */
    public MagazineDataHelper(Context context, MagazineDataManager dataManager) {
        this.choiceTypes = new CopyOnWriteArrayList();
        this.counter = 0;
        this.dataManager = dataManager;
        this.context = context;
        this.dbOperator = new MagazineDbOperator(this.context);
        // These prefs come from the storage context that StorageContextUtils returns, not from
        // context itself.
        this.statusPrefs = StorageContextUtils.getStorageContext(this.context).getSharedPreferences("short_video_status", Context.MODE_PRIVATE);
    }


    public MagazineDbOperator getDbOperator() {
        return this.dbOperator;
    }

    /**
     * Each call returns a new Recorder around what RecordCleaner.getInstance gives for this
     * context.
     */
    public Recorder getRecorder() {
        return new Recorder(RecordCleaner.getInstance(context));
    }

    /**
     * Records when each user action was last taken; RecordCleaner clears the records.
     */
    public static final class Recorder {
        private final RecordCleaner records;

        Recorder(RecordCleaner records) {
            this.records = records;
        }

        /**
         * Overwrites any earlier time stored under the same action key; apply() queues the write
         * instead of blocking.
         */
        public void recordUserAction(String action) {
            records.getRecords().edit().putLong(action, System.currentTimeMillis()).apply();
        }
    }


    /**
     * Copies every type row into a TypeInfo in the operator's type_id order. A failed or empty
     * query gives an empty list, never null.
     */
    public ArrayList getTypeInfoList(){

        ArrayList typeInfos = new ArrayList();
        ArrayList types = this.dbOperator.getTypes();
        LogUtils2.info("MagazineDataHelper", "mTypesList: " + types.size());
        StringBuilder sbTypes = new StringBuilder();


        for(int i = 0; i < types.size(); ++i) {
            Types type = (Types)types.get(i);
            TypeInfo typeInfo = new TypeInfo();
            typeInfo.mTypeName = type.getTypeName();
            typeInfo.mTypeId = type.getTypeId();
            typeInfo.mThumbUrl = type.getUrl();
            // Only a stored choice value of exactly 1 counts as chosen; 0 or any other number
            // gives false.
            typeInfo.mIsChoice = 1 == type.getChoice();
            typeInfo.mIsVideoType = type.getIsVideoType();
            typeInfo.setIconUrl(type.getIconUrl());
            typeInfo.setIconLocal(type.getIconLocal());
            typeInfos.add(typeInfo);
            sbTypes.append(typeInfo.mTypeName + ", ");
        }


        LogUtils2.info("MagazineDataHelper", "types : " + sbTypes.toString());
        return  typeInfos;
    }


    /**
     * Scans the common image list in order and takes the first entry whose id equals imageId,
     * filling in only the id, like count and priority. Returns null for an empty id, an empty
     * list, no match, or any exception, which is logged.
     */
    public WallpaperInfo getFavoriteWallpaper(String imageId) {
        WallpaperInfo wallpaperInfo = null;

        try {
            LogUtils2.info("MagazineDataHelper", "getUpdateFavoriteWallPaper imageId " + imageId);
            if (!android.text.TextUtils.isEmpty(imageId)) {
                ArrayList imgs = DataProvider.getCommonImgList(context);
                if (!ListUtils.isEmpty(imgs)) {
                    ScreenImg img = null;
                    for (int index = 0; index < imgs.size(); index++) {
                        ScreenImg each = (ScreenImg) imgs.get(index);
                        if (each != null && imageId.equals(each.getImgId())) {
                            img = each;
                            break;
                        }
                    }
                    if (img != null) {
                        LogUtils2.info("MagazineDataHelper", "getUpdateFavoriteWallPaper return WallpaperInfo ");
                        wallpaperInfo = new WallpaperInfo();
                        wallpaperInfo.imageId = img.getImgId();
                        wallpaperInfo.mLikeNumber = img.getLikeNumber();
                        wallpaperInfo.priority = img.getPriority();
                    }
                }
            }

        } catch (Exception e) {
            LogUtils2.error("MagazineDataHelper", "getUpdateFavoriteWallPaper " + e);
        }
        return wallpaperInfo;
    }




    /**
     * Writes only while isNewVideo is true and clears that flag in the same edit. Example: with
     * the flag true, index 3 and its url are saved and the flag becomes false; a following call
     * with index 4 changes nothing until the flag is set again.
     */
    public void saveWallpaperState(int index, String url) {
        final boolean isStartNewVideo = this.statusPrefs.getBoolean("isNewVideo", false);
        LogUtils2.info("MagazineDataHelper", "isNewVideo..." + isStartNewVideo + ",index:" + index);
        if (isStartNewVideo) {
            SharedPreferences.Editor editor = this.statusPrefs.edit();
            editor.putBoolean("isNewVideo", false);
            editor.putInt("curWallpaperIndex", index);
            editor.putString("wallpaper_url", url);
            editor.apply();
        }
    }

    /**
     * Shallow copy; null stays null.
     */
    public  List copyList(List list) {
        return list == null ? null : new ArrayList(list);
    }

    /**
     * First rebuilds choiceTypes, then walks the image list and returns a WallpaperInfo for each
     * image whose file exists and has not passed its end time. Every conversion receives the same
     * TypeInfo list and the expired collections. Any exception stops the walk; it is logged and
     * the entries built so far are returned.
     */
    public  List updateWallpaperInfo() {
        List types = this.getTypeInfoList();
        // Cleared before refilling, so types that are no longer chosen drop out.
        this.choiceTypes.clear();
        StringBuffer buffer = new StringBuffer();
        int i;
        TypeInfo typeItem;
        if (types.size() > 0) {
            for (i = 0; i < types.size(); ++i) {
                typeItem = (TypeInfo) types.get(i);
                // The debug dump is built only when debugging is on, which skips the string work
                // otherwise.
                if(LogUtils2.DEBUG_ENABLED){
                    buffer.append(typeItem.mTypeId);
                    buffer.append(", " + typeItem.mIsChoice);
                    buffer.append(", " + typeItem.mIsVideoType);
                    buffer.append(";");
                }
                if (typeItem.mIsChoice) {
                    this.choiceTypes.add(typeItem);
                }
            }
        }

        if(LogUtils2.DEBUG_ENABLED) {
            LogUtils2.debug("MagazineDataHelper", "updateInfoByThread, types=" + buffer.toString());
        }

        LogUtils2.debug("MagazineDataHelper", "updateWallpaperInfoInternal, start.");
        CopyOnWriteArrayList infos = new CopyOnWriteArrayList();
        try {
            ArrayList imgs = DataProvider.getCommonImgList(this.context);
            List collections = CollectionDbHelper.INSTANCE.getExpiredCollections(this.context);

            for (int index = 0; index < imgs.size(); ++index) {
                ScreenImg img = (ScreenImg) imgs.get(index);
                if(LogUtils2.DEBUG_ENABLED) {
                    LogUtils2.debug("MagazineDataHelper", "updateWallpaperInfoByThread img " + img.getPath() + " type=" + img.getTypeId() + " imgId=" + img.getImgId() + " isExamination=" + img.getIsExamination() + ", firstFrameUrlLocal = " + img.getFirstFrameUrlLocal() + ", img.getVideoUrl() = " + img.getVideoUrl());
                }
                // Images with existing files are candidates; a missing file leads to one of the
                // three branches further down.
                File imgFile = new File(img.getPath());
                if (imgFile.exists()) {
                    // Images past their end time are skipped, but their records and files are
                    // kept.
                    if (img.isOverEndTime()) {
                        LogUtils2.info("MagazineDataHelper", "img.isOverEndTime: " + ",getImgId:" + img.getImgId() + ",getTitle:" + img.getTitle());
                    } else {
                        String localTempFolder = CompressUtil.imagesDir;
                        // Files under the compression images folder carry a temporary suffix.
                        // Stripping that suffix and the folder prefix leaves only the finished
                        // file's name, which the check below looks for.
                        if (img.getPath().startsWith(localTempFolder)) {
                            String tempFileName = img.getPath().replace("._vivotmp", "");
                            tempFileName = tempFileName.replace(localTempFolder, "");
                            File tempFile = new File(tempFileName);
                            // With no finished file the temporary one is orphaned, so its record
                            // is soft-deleted, the file is removed, and nothing is returned for
                            // it.
                            if (!tempFile.exists()) {
                                LogUtils2.error("MagazineDataHelper", "imgFile.exists() delete temp file name = " + img.getPath());
                                this.dbOperator.deleteImageByPath(img.getPath());
                                imgFile.delete();
                            } else {
                                LogUtils2.error("MagazineDataHelper", "add file name = " + img.getPath());
                                infos.add(WallpaperInfoConverter.toWallpaperInfo(img, types, collections));
                            }
                        } else {
                            infos.add(WallpaperInfoConverter.toWallpaperInfo(img, types, collections));
                        }
                    }
                } else if (!TextUtils.isEmpty(img.getOnlineUrl())) {
                    // The image can still be fetched from its online URL, so its record is kept
                    // but nothing is returned for it.
                    LogUtils2.debug("MagazineDataHelper", "Online img " + img.getImgId() + " file missed");
                } else if (ThirdSdkInitializer.isPushInitialized()) {
                    // A local-only record with no file is soft-deleted only once push SDK init has
                    // happened; otherwise the record is left as it is.
                    this.dbOperator.deleteImageByPath(img.getPath());
                    LogUtils2.verbose("MagazineDataHelper", "img " + img.getImgId() + " file missed");
                } else {
                    LogUtils2.debug("MagazineDataHelper", "img " + img.getImgId() + " in fbe mode, not delete img record");
                }
            }
        } catch (Exception e) {
            LogUtils2.error("MagazineDataHelper", "updateInfoByThread " + e);
        }
        // Never null; empty when no image qualifies.
        return infos;
    }
}
