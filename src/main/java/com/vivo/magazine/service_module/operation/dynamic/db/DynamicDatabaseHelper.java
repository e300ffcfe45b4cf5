/*
 * Stores operation groups and their images in a local SQLite database and reads them back as
 * GeneralOperationBean objects. A fresh database runs the same numbered steps as an upgrade, so
 * new installs and upgraded ones reach the same schema. Writes put the t_general group row and its
 * t_general_imgs rows in one transaction. Reads map each group row through OperationMapper and
 * then run a second query, keyed by activityImgGroupId, to attach that group's images. Each data
 * method catches exceptions and logs them. On failure a write does nothing, and a read gives null,
 * an empty or partial list, or false.
 */
package com.vivo.magazine.service_module.operation.dynamic.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.operation2.OperationMapper;
import com.vivo.base_library.utils.IoUtils;
import com.vivo.base_library.utils.ListUtils;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.magazine.service_module.operation.general.GeneralOperationBean;

import java.util.ArrayList;
import java.util.List;

public class DynamicDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Highest schema step applied. Raising it needs a matching case in applyVersionStep; otherwise
     * the database reaches the new version with no schema change, because unknown steps fall to
     * the default branch.
     */
    private static final int VERSION = 16;
    private static final String DB_NAME = "dynamic2.db";
    private static final String TAG = "DynamicDatabaseHelper";

    public DynamicDatabaseHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    /**
     * Lets the caller pick file name, cursor factory and version. onCreate still builds the schema
     * through the constant VERSION, whatever version is passed here.
     */
    public DynamicDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        LogUtils2.info(TAG, "DB onCreate");
        // Replays every step from 1 to VERSION on an empty file, so columns added later by ALTER
        // TABLE exist on new installs too and the CREATE statements never need editing.
        onUpgrade(db, 0, VERSION);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtils2.info(TAG, "DB onUpgrade");
        // Runs each step after oldVersion up to and including newVersion. For example, an upgrade
        // from 12 to 16 applies steps 13, 14, 15 and 16 in that order, and onCreate applies all
        // 16.
        for (int i = oldVersion + 1; i <= newVersion; i++) {
            applyVersionStep(i, db);
        }
    }

    // Applies the schema changes that bring the database to the given version
    private void applyVersionStep(int version, SQLiteDatabase db) {
        // Steps must stay in ascending order, because later steps alter tables created by step 2.
        // A version with no case is silently skipped.
        switch (version) {
            case 1: createInitialSchema(db); break;
            case 2:
                createGeneralTable(db);
                createGeneralImgsTable(db);
                break;
            case 3: addLikeNumColumn(db); break;
            case 4: addHotTagIdColumn(db); break;
            case 5: addDetailIconColumns(db); break;
            case 6: addThumbUpColumn(db); break;
            case 7: addShareTypeColumns(db); break;
            case 8: addOperationWallpaperColumns(db); break;
            case 9: addDataTypeAndVideoUrlColumns(db); break;
            case 10: addVideoUrlLocalColumns(db); break;
            case 11: addHeadPortraitColumns(db); break;
            case 12: addCpDownloadColumns(db); break;
            case 13: addSlipPositionColumns(db); break;
            case 14: addDynamicImgSizeColumn(db); break;
            case 15: addCollectionColumns(db); break;
            case 16: addShieldTypeAndImageIdColumns(db); break;
            default: break;
        }
    }

    private void createInitialSchema(SQLiteDatabase db) {
        createDynamicTable(db);
    }

    private void createDynamicTable(SQLiteDatabase db) {
        // A failed CREATE is only logged and the upgrade loop carries on. ALTER steps on a missing
        // table then fail and are logged in turn.
        try {
            db.execSQL("CREATE TABLE [t_dynamic] ([id] INTEGER PRIMARY KEY AUTOINCREMENT, [img_id] TEXT, [img_scale] TEXT, [click_position] TEXT, [static_w_url] TEXT, [static_w_local_url] TEXT, [dynamic_w_url] TEXT, [dynamic_w_local_url] TEXT, [img_type] TEXT, [click_url] TEXT, [start_time] TEXT, [end_time] TEXT, [dynamic_md5] TEXT, [static_md5] TEXT);");
        } catch (Exception e) {
            LogUtils2.error(TAG, "createTableDynamic error:  " + e);
        }
    }

    private void createGeneralTable(SQLiteDatabase db) {
        try {
            // activityImgGroupId is UNIQUE, so a second row for the same group is rejected.
            // SQLiteDatabase.insert reports that by returning -1, not by throwing.
            db.execSQL("CREATE TABLE [t_general] ([id] INTEGER PRIMARY KEY AUTOINCREMENT, [activityImgGroupId] TEXT UNIQUE, [imgScale] TEXT, [name] TEXT, [imgType] INTEGER, [startTime] TEXT, [endTime] TEXT);");
        } catch (Exception e) {
            LogUtils2.error(TAG, "createTableDynamic error:  " + e);
        }
    }

    private void createGeneralImgsTable(SQLiteDatabase db) {
        try {
            // Image rows link to their group only through the shared activityImgGroupId text, with
            // no foreign key. imgLibraryId is unique across the whole table, not per group.
            db.execSQL("CREATE TABLE [t_general_imgs] ([id] INTEGER PRIMARY KEY AUTOINCREMENT, [activityImgGroupId] TEXT, [imgLibraryId] TEXT UNIQUE, [title] TEXT, [content] TEXT, [click] TEXT, [cpServiceName] TEXT, [position] INTEGER, [webUrl] TEXT, [md5] TEXT, [localUrl] TEXT);");
        } catch (Exception e) {
            LogUtils2.error(TAG, "createTableDynamic error:  " + e);
        }
    }

    private void addLikeNumColumn(SQLiteDatabase db) {
        // Each ALTER step runs in its own transaction. A failure, such as a column that already
        // exists, skips setTransactionSuccessful, so that step's work is not committed. The error
        // is only logged and the loop moves on to the next version.
        db.beginTransaction();
        try {
            db.execSQL("ALTER TABLE t_general ADD COLUMN like_num TEXT");
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtils2.warn(TAG, "addLikeNumColumnForGeneralImg: " + e.getMessage());
        } finally {
            db.endTransaction();
        }
    }

    private void addHotTagIdColumn(SQLiteDatabase db) {
        db.beginTransaction();
        try {
            db.execSQL("ALTER TABLE t_general ADD COLUMN hotTagId INTEGER");
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtils2.warn(TAG, "addHotTagIdColumnForGeneralImg: " + e.getMessage());
        } finally {
            db.endTransaction();
        }
    }

    /**
     * All three columns share one transaction, so a failure on any of them leaves none of this
     * step committed.
     */
    private void addDetailIconColumns(SQLiteDatabase db) {
        db.beginTransaction();
        try {
            db.execSQL("ALTER TABLE t_general ADD COLUMN iconName TEXT");
            db.execSQL("ALTER TABLE t_general ADD COLUMN iconUrl TEXT");
            db.execSQL("ALTER TABLE t_general ADD COLUMN detailIconUrlLocal TEXT");
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtils2.warn(TAG, "addDetailIconColumn: " + e.getMessage());
        } finally {
            db.endTransaction();
        }
    }

    private void addThumbUpColumn(SQLiteDatabase db) {
        db.beginTransaction();
        try {
            db.execSQL("ALTER TABLE t_general_imgs ADD COLUMN thumbUp TEXT");
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtils2.warn(TAG, "addThumbUpColumnToGeneralImg: " + e.getMessage());
        } finally {
            db.endTransaction();
        }
    }

    private void addShareTypeColumns(SQLiteDatabase db) {
        db.beginTransaction();
        try {
            db.execSQL("ALTER TABLE t_general_imgs ADD COLUMN share_type INTEGER");
            db.execSQL("ALTER TABLE t_general ADD COLUMN share_type INTEGER");
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtils2.warn(TAG, "addShareTypeColumn: " + e.getMessage());
        } finally {
            db.endTransaction();
        }
    }

    private void addOperationWallpaperColumns(SQLiteDatabase db) {
        db.beginTransaction();
        try {
            db.execSQL("ALTER TABLE t_general_imgs ADD COLUMN sideslip_show INTEGER");
            // Rows that already exist read -1 for pos_list instead of NULL. LONG is not a SQLite
            // type name, so display_time gets NUMERIC affinity under SQLite's type rules.
            db.execSQL("ALTER TABLE t_general_imgs ADD COLUMN pos_list INTEGER DEFAULT -1");
            db.execSQL("ALTER TABLE t_general_imgs ADD COLUMN display_time LONG");
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtils2.warn(TAG, "addOperationWallpaperPosInList: " + e.getMessage());
        } finally {
            db.endTransaction();
        }
    }

    private void addDataTypeAndVideoUrlColumns(SQLiteDatabase db) {
        db.beginTransaction();
        try {
            db.execSQL("ALTER TABLE t_general_imgs ADD COLUMN data_type INTEGER");
            db.execSQL("ALTER TABLE t_general_imgs ADD COLUMN video_url TEXT");
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtils2.warn(TAG, "addDataTypeColumn: " + e.getMessage());
        } finally {
            db.endTransaction();
        }
    }

    private void addVideoUrlLocalColumns(SQLiteDatabase db) {
        db.beginTransaction();
        try {
            db.execSQL("ALTER TABLE t_general_imgs ADD COLUMN video_url_local TEXT");
            db.execSQL("ALTER TABLE t_general_imgs ADD COLUMN first_frame_url_local TEXT");
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtils2.warn(TAG, "addVideoUrlLocalColumn: " + e.getMessage());
        } finally {
            db.endTransaction();
        }
    }

    private void addHeadPortraitColumns(SQLiteDatabase db) {
        db.beginTransaction();
        try {
            db.execSQL("ALTER TABLE t_general_imgs ADD COLUMN head_portrait TEXT");
            db.execSQL("ALTER TABLE t_general_imgs ADD COLUMN head_portrait_local TEXT");
            db.execSQL("ALTER TABLE t_general_imgs ADD COLUMN cp_service_id TEXT");
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtils2.error(TAG, "addColumnsForVersion26 " + e);
        } finally {
            db.endTransaction();
        }
    }

    private void addCpDownloadColumns(SQLiteDatabase db) {
        db.beginTransaction();
        try {
            db.execSQL("ALTER TABLE t_general ADD COLUMN cp_download_status INTEGER");
            db.execSQL("ALTER TABLE t_general ADD COLUMN cp_download_times INTEGER");
            db.execSQL("ALTER TABLE t_general ADD COLUMN cp_push_operation_type INTEGER");
            db.execSQL("ALTER TABLE t_general ADD COLUMN cp_type_id TEXT");
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtils2.error(TAG, "addColumnsForVersion26 " + e);
        } finally {
            db.endTransaction();
        }
    }

    private void addSlipPositionColumns(SQLiteDatabase db) {
        db.beginTransaction();
        try {
            db.execSQL("ALTER TABLE t_general_imgs ADD COLUMN sideslip_show_new INTEGER");
            db.execSQL("ALTER TABLE t_general_imgs ADD COLUMN cp_slip_show_position INTEGER");
            // As with pos_list, existing rows get -1 for the lock-screen position instead of NULL.
            db.execSQL("ALTER TABLE t_general_imgs ADD COLUMN pos_lock_screen_list INTEGER DEFAULT -1");
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtils2.error(TAG, "addColumnsForVersion13 " + e);
        } finally {
            db.endTransaction();
        }
    }

    private void addDynamicImgSizeColumn(SQLiteDatabase db) {
        db.beginTransaction();
        try {
            db.execSQL("ALTER TABLE t_general_imgs ADD COLUMN dynamic_img_size TEXT");
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtils2.error(TAG, "addColumnsForVersion14 " + e);
        } finally {
            db.endTransaction();
        }
    }

    private void addCollectionColumns(SQLiteDatabase db) {
        db.beginTransaction();
        try {
            // Existing rows get collection_id -1 and collection_image_num 0. The other collection
            // columns start as NULL.
            db.execSQL("ALTER TABLE t_general_imgs ADD COLUMN collection_id INTEGER DEFAULT -1");
            db.execSQL("ALTER TABLE t_general_imgs ADD COLUMN collection_name TEXT");
            db.execSQL("ALTER TABLE t_general_imgs ADD COLUMN collection_content TEXT");
            db.execSQL("ALTER TABLE t_general_imgs ADD COLUMN collection_cover_url TEXT");
            db.execSQL("ALTER TABLE t_general_imgs ADD COLUMN collection_image_num INTEGER DEFAULT 0");
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtils2.error(TAG, "addColumnsForVersion15 " + e);
        } finally {
            db.endTransaction();
        }
    }

    private void addShieldTypeAndImageIdColumns(SQLiteDatabase db) {
        db.beginTransaction();
        try {
            // Touches both tables in one step. Old group rows read shield_type 0, while image_id
            // and group_id stay NULL until rewritten.
            db.execSQL("ALTER TABLE t_general ADD COLUMN shield_type INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE t_general_imgs ADD COLUMN image_id TEXT");
            db.execSQL("ALTER TABLE t_general_imgs ADD COLUMN group_id TEXT");
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtils2.error(TAG, "addColumnsForVersion16 " + e);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * A null bean is ignored. The group row and all of its image rows are written in one
     * transaction, so an exception rolls back everything written so far. With a null or empty
     * image list, only the group row is stored.
     */
    public void saveGeneral(GeneralOperationBean generalBean) {
        if (null != generalBean) {
            SQLiteDatabase db = null;
            try {
                db = this.getWritableDatabase();
                db.beginTransaction();
                // Hits the unique group id constraint if the group already exists. That insert
                // then returns -1, but the loop still inserts any images whose imgLibraryId is
                // new, and the transaction is committed.
                db.insert("t_general", null, OperationMapper.operationToValues(generalBean));
                List<GeneralOperationBean.ImageBean2> imageBean2List = generalBean.getImages();
                if (ListUtils.isNotEmpty(imageBean2List)) {
                    for (GeneralOperationBean.ImageBean2 imageBean2 : imageBean2List) {
                        db.insert("t_general_imgs", null, OperationMapper.imageToValues(generalBean, imageBean2));
                    }
                }
                // Marked successful only after every insert has run. Reaching this line means no
                // insert threw, not that every row was stored.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                LogUtils2.error(TAG, "save error:  " + e);
            } finally {
                if (null != db) {
                    db.endTransaction();
                }
            }
        }
    }

    /**
     * Removes the group row and all of its image rows in one transaction. The result is true even
     * when nothing matched, because delete counts are ignored. It is false only on an exception,
     * including the NullPointerException from a null bean.
     */
    public boolean deleteGeneralOperation(GeneralOperationBean generalBean) {
        SQLiteDatabase db = null;
        try {
            // Deletes through getReadableDatabase. That normally returns the same writable
            // database as getWritableDatabase, unless the file can only be opened read-only.
            db = this.getReadableDatabase();
            db.beginTransaction();
            String[] whereArgs = {generalBean.getActivityImgGroupId()};
            db.delete("t_general", "activityImgGroupId=?", whereArgs);
            db.delete("t_general_imgs", "activityImgGroupId=?", whereArgs);
            db.setTransactionSuccessful();
            // The finally block still runs before this value is returned, so endTransaction
            // commits the deletes first.
            return true;
        } catch (Exception e) {
            LogUtils2.error(TAG, "delete error:  " + e);
        } finally {
            if (null != db) {
                db.endTransaction();
            }
        }

        return false;
    }

    /**
     * Returns the group with its images attached, or null when no row matches or a query fails.
     */
    public GeneralOperationBean findGeneralByGroupId(String groupId) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            cursor = db.query("t_general", null, "activityImgGroupId=?", new String[]{groupId}, null, null, null);

            // Returns on the first row, so the loop acts as an if. The UNIQUE constraint on
            // activityImgGroupId allows at most one match anyway.
            while (cursor.moveToNext()) {
                GeneralOperationBean generalBean = OperationMapper.operationFromCursor(cursor);
                loadImagesForGroup(generalBean);
                return generalBean;
            }
        } catch (Exception e) {
            LogUtils2.error(TAG, "getGeneralBeanByImageId error:  " + e);
        } finally {
            IoUtils.closeCursor(cursor);
        }
        return null;
    }

    /**
     * Runs one query for the group table plus one image query per group. For example, 5 groups
     * take 6 queries. If the outer cursor fails midway, the groups read so far are returned.
     */
    public List<GeneralOperationBean> getAllGenerals() {
        List<GeneralOperationBean> generalOperationBeans = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            cursor = db.query("t_general", null, null, null, null, null, null);
            while (cursor.moveToNext()) {
                GeneralOperationBean generalBean = OperationMapper.operationFromCursor(cursor);
                // The bean is added before its images load. loadImagesForGroup catches its own
                // errors, so a failed image read leaves the group in the list without a fresh
                // image list.
                generalOperationBeans.add(generalBean);
                loadImagesForGroup(generalBean);
            }
        } catch (Exception e) {
            LogUtils2.error(TAG, "readAllGeneralOperations error:  " + e);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return generalOperationBeans;
    }

    public List<GeneralOperationBean> getUnDownloadGenerals() {
        List<GeneralOperationBean> generalOperationBeans = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            // The two status values are bound as strings. The IN test uses the INTEGER affinity of
            // cp_download_status, so '1' and '2' compare as numbers. Rows whose status is NULL
            // never match.
            String[] selectionArgs = {String.valueOf(1), String.valueOf(2)};
            cursor = db.query("t_general", null, "cp_download_status IN (?, ?)", selectionArgs, null, null, null);
            while (cursor.moveToNext()) {
                GeneralOperationBean generalBean = OperationMapper.operationFromCursor(cursor);
                generalOperationBeans.add(generalBean);
                loadImagesForGroup(generalBean);
            }
        } catch (Exception e) {
            LogUtils2.error(TAG, "getUnDownloadGeneral error:  " + e);
        } finally {
            IoUtils.closeCursor(cursor);
        }
        return generalOperationBeans;
    }

    /**
     * Overwrites all three download columns of the matching group. A null detailIconPath stores
     * NULL, and an unknown groupId updates zero rows without any error.
     */
    public void updateDownloadStatus(String groupId, String detailIconPath, int status, int times) {
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            db.beginTransaction();

            ContentValues values = new ContentValues();
            values.put("detailIconUrlLocal", detailIconPath);
            values.put("cp_download_status", status);
            values.put("cp_download_times", times);
            db.update("t_general", values, "activityImgGroupId=?", new String[]{groupId});

            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtils2.error(TAG, "update error:  " + e);
        } finally {
            if (null != db) {
                db.endTransaction();
            }
        }
    }

    /**
     * Matches a single image by both group id and imgLibraryId, then overwrites all six columns.
     * Any null argument stores NULL in its column, and dataType is always written.
     */
    public void updateImageLocalPaths(String groupId, String imgLibraryId, String webLocalPath, String videoLocalPath, String firstFrameLocalPath, String headPortraitPath, int dataType, String dynamicImgSize) {
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            db.beginTransaction();

            ContentValues values = new ContentValues();
            values.put("localUrl", webLocalPath);
            values.put("video_url_local", videoLocalPath);
            values.put("first_frame_url_local", firstFrameLocalPath);
            values.put("head_portrait_local", headPortraitPath);
            values.put("data_type", dataType);
            values.put("dynamic_img_size", dynamicImgSize);

            String[] whereArgs = {groupId, imgLibraryId};
            db.update("t_general_imgs", values, "activityImgGroupId=? AND imgLibraryId=?", whereArgs);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtils2.error(TAG, "save error:  " + e);
        } finally {
            if (null != db) {
                db.endTransaction();
            }
        }
    }

    /**
     * Matches on imgLibraryId alone, which is unique, so at most one row changes. Only one of the
     * two position columns is written per call.
     */
    public void updateWallpaperPosition(GeneralOperationBean.ImageBean2 imageBean2, String source) {
        SQLiteDatabase db = null;
        try {
            db = this.getReadableDatabase();
            db.beginTransaction();

            ContentValues values = new ContentValues();
            // The literal comes first, so a null source takes the else branch. That branch writes
            // the lock-screen list position, and only "preview_module" writes getViewCount into
            // pos_list.
            if ("preview_module".equals(source)) {
                values.put("pos_list", imageBean2.getViewCount());
            } else {
                values.put("pos_lock_screen_list", imageBean2.getPosInLockScreenList());
            }
            db.update("t_general_imgs", values, "imgLibraryId=?", new String[]{imageBean2.getImgLibraryId()});

            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtils2.error(TAG, "updateWallpaperInfo error:  " + e);
        } finally {
            if (null != db) {
                db.endTransaction();
            }
        }
    }

    /**
     * Fills the bean's image list from t_general_imgs for its group id. A group with no images
     * gets an empty list, not null.
     */
    private void loadImagesForGroup(GeneralOperationBean generalBean) {
        Cursor cursor = null;
        List<GeneralOperationBean.ImageBean2> imageBean2List = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            cursor = db.query("t_general_imgs", null, "activityImgGroupId=?", new String[]{generalBean.getActivityImgGroupId()}, null, null, null);
            while (cursor.moveToNext()) {
                imageBean2List.add(OperationMapper.imageFromCursor(cursor));
            }
            // Set only after the cursor is fully read. If reading fails, the bean keeps whatever
            // images it had before instead of a partial list.
            generalBean.setImages(imageBean2List);
        } catch (Exception e) {
            LogUtils2.error(TAG, "readImagesForGroup error:  " + e);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
    }
}
