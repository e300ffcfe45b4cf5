/*
 * Ads enter through the add methods, and for the main table each report URL is stored first so its
 * row id can be recorded on the ad row. markEvent later stamps the matching URLs with an event
 * time. getUnSuccReporterRequests reads stamped, unsent rows for sending, markReportEvent marks a
 * sent one, and recordReportFailRetryTime counts a failure. Finished report rows are found by
 * getNeedClearReportUrlIDs and removed by row id, while ad rows are found through the abandon and
 * expiry queries. Visibility reports and spare ads live in their own tables and follow the same
 * open, work, close pattern through withDb.
 */
package com.vivo.adsdk.common.util;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.vivo.adsdk.common.constants.VivoADConstants;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.model.ADReportUrl;
import com.vivo.adsdk.common.model.ReporterInfo;
import com.vivo.adsdk.common.model.SpareAdInfo;
import com.vivo.adsdk.common.parser.AdParser;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The SDK's stored ads and report URLs over DBHelper's tables: an ad row keeps the ad's JSON (read
 * back through AdParser) with its position, validity and state, and the row ids of its report URLs
 * (reprot_ids); a report URL row keeps its URL, the time its event happened (timestamp, 0 before),
 * whether it was sent (report_flag 1, 2 when abandoned) and its retries. Each call opens and
 * closes the shared database through DBManager; a failure is logged and reads as empty.
 */
public class AdDataManager {
    private static final String TAG = "AdDataManager";
    private static final String TABLE_REPORT_URL = "vivo_report_url";
    private static final String TABLE_VISIABLE_REPORT_URL = "vivo_visiable_report_url";
    /**
     * report_flag holds text: rows are written with String.valueOf of the flag, and every query
     * binds these strings, so the written and queried forms match.
     */
    private static final String FLAG_UNREPORTED = "0";
    private static final String FLAG_REPORTED = "1";
    private static final String FLAG_ABANDONED = "2";
    /** A report URL is retried at most this many times. */
    private static final int MAX_RETRY_TIME = 5;
    /** Report URLs older than this are dropped. */
    private static final long REPORT_URL_KEEP_TIME = 7 * 24 * 60 * 60 * 1000L;

    /**
     * Only the holder creates the instance; the manager keeps no state of its own, so every call
     * reads the database afresh.
     */
    private AdDataManager() {
    }

    public static AdDataManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * The holder class is loaded on the first getInstance call, so the instance is built then and
     * only once.
     */
    private static class Holder {
        private static final AdDataManager INSTANCE = new AdDataManager();
    }

    /**
     * One unit of work against an already open database; its return value becomes withDb's result.
     */
    private interface DbWork<T> {
        T run(SQLiteDatabase db);
    }

    /**
     * Every database call goes through here: it opens via DBManager, runs the work and returns its
     * value, or returns the fallback when the open gives null or the work throws. closeDatabase
     * runs only after a non-null open, so each successful open gets exactly one close. No
     * transaction wraps the work, so rows written before an exception stay written. Callers pass a
     * fresh empty collection as the fallback, so list results are never null.
     */
    private <T> T withDb(T fallback, DbWork<T> work) {
        SQLiteDatabase db = DBManager.getInstance().openDatabase();
        if (db == null) {
            return fallback;
        }
        try {
            return work.run(db);
        } catch (Exception e) {
            VADLog.e(TAG, "database error", e);
            return fallback;
        } finally {
            DBManager.getInstance().closeDatabase();
        }
    }

    // ---- ads ----

    public int addADToDB(ADModel ad) {
        // Main ad table: the report URLs are stored with the ad so that markEvent can find them
        // later.
        return addAd(VivoADConstants.TableAD.TABLE_NAME, ad, true);
    }

    public int addHotADToDB(ADModel ad) {
        // Hot ads are stored without their report URLs, so their reprot_ids is empty.
        return addAd(VivoADConstants.TableAD.TABLE_NAME_HOT, ad, false);
    }

    public int addCacheSplashAdToDB(ADModel ad) {
        // Cached splash ads also skip report URLs; updateAndGetCacheSplashAd reads them back.
        return addAd(VivoADConstants.TableAD.TABLE_NAME_CACHE_SPLASH, ad, false);
    }

    /**
     * Returns the new row id, -1 when the ad is not stored. With withReportUrls the ad's report
     * URLs are stored too and each gets its row id.
     */
    private int addAd(final String table, final ADModel ad, final boolean withReportUrls) {
        // A null ad returns -1 without opening the database.
        if (ad == null) {
            return -1;
        }
        return withDb(-1, new DbWork<Integer>() {
            @Override
            public Integer run(SQLiteDatabase db) {
                // Report row ids are joined with commas; for example, rows 11, 12 and 13 give
                // "11,12,13", and splitIds turns this back into ids.
                StringBuilder reportIds = new StringBuilder();
                if (withReportUrls && ad.getReportUrls() != null) {
                    // All report URLs of one ad share one create_time, so delReportUrlByCreateTime
                    // ages them out together.
                    long now = System.currentTimeMillis();
                    for (ADReportUrl url : ad.getReportUrls()) {
                        long id = db.insert(TABLE_REPORT_URL, null, reportUrlValues(url, now));
                        // The row id is also written onto the ADReportUrl itself, so code still
                        // holding the ad can address its row.
                        url.setReportUrlRowID((int) id);
                        if (reportIds.length() > 0) {
                            reportIds.append(',');
                        }
                        reportIds.append(id);
                    }
                }
                ContentValues values = new ContentValues();
                values.put(VivoADConstants.TableAD.COLUMN_JSON_STR, ad.getJsonStr());
                values.put(VivoADConstants.TableAD.COLUMN_POSTION_ID, ad.getPositionID());
                values.put(VivoADConstants.TableAD.COLUMN_AD_UUID, ad.getAdUUID());
                values.put(VivoADConstants.TableAD.COLUMN_REQ_ID, ad.getReqId());
                // cache_expires is stored as text, which is why getExpiredADRowIDs casts it to
                // INTEGER before adding it to load_timestamp.
                values.put(VivoADConstants.TableAD.COLUMN_CACHE_EXPIRES, String.valueOf(ad.getCacheExpires()));
                values.put(VivoADConstants.TableAD.COLUMN_VALIDATE_FROM, ad.getValidateMinFrom());
                values.put(VivoADConstants.TableAD.COLUMN_VALIDATE_END, ad.getValidateMaxEnd());
                values.put("ad_type", ad.getAdType());
                values.put("ad_style", ad.getAdStyle());
                values.put("file_flag", ad.getFileTag());
                values.put("dsp_id", ad.getDspId());
                // New rows start neither abandoned nor deleted, and the abandon = 0 filters
                // elsewhere depend on this starting value.
                values.put("abandon", 0);
                values.put("deleted", 0);
                values.put("load_timestamp", ad.getLoadTimestamp());
                // The column is spelled reprot_ids in every query here; renaming it in one place
                // breaks markEvent and abandonReportUrlByAdRowIds.
                values.put("reprot_ids", reportIds.toString());
                // The long row id is narrowed to int, as the report row ids are above.
                return (int) db.insert(table, null, values);
            }
        });
    }

    /**
     * Shared by addAd and addReportUrlToDB; the caller passes the create time so that the URLs of
     * one ad can share it. Visibility rows are written by their own mapping because their table
     * has other columns.
     */
    private static ContentValues reportUrlValues(ADReportUrl url, long createTime) {
        ContentValues values = new ContentValues();
        values.put("type", url.getType());
        values.put("level", url.getLevel());
        values.put("url", url.getUrl());
        values.put("report_flag", String.valueOf(url.getReportFlag()));
        // timestamp is copied as the URL carries it; while it stays 0, markEvent can still stamp
        // it and abandonReportUrlByAdRowIds can still give it up.
        values.put("timestamp", url.getTimestamp());
        values.put("create_time", createTime);
        values.put("retry_time", url.getRetryTime());
        values.put("touch_x", url.getTouchX());
        values.put("touch_y", url.getTouchY());
        values.put("topViewPart", url.getTopViewPart());
        values.put("subPuuid", url.getSubPuuid());
        values.put("materialId", url.getMaterialId());
        values.put("monitorScene", url.getScene());
        values.put("adToken", url.getAdToken());
        values.put("adMuuid", url.getAdMuuid());
        values.put("adUuid", url.getAdUuid());
        values.put("sdkType", url.getSdkTpe());
        return values;
    }

    /**
     * Clears every row of the hot table at once, with no condition.
     */
    public void deleteHotAdTable() {
        withDb(null, new DbWork<Void>() {
            @Override
            public Void run(SQLiteDatabase db) {
                db.delete(VivoADConstants.TableAD.TABLE_NAME_HOT, null, null);
                return null;
            }
        });
    }

    /**
     * Deletes by the id column; a row id that matches nothing deletes nothing.
     */
    public void deleteById(long rowId) {
        deleteRow(VivoADConstants.TableAD.TABLE_NAME, rowId);
    }

    public void deleteCacheSplashAdById(long rowId) {
        deleteRow(VivoADConstants.TableAD.TABLE_NAME_CACHE_SPLASH, rowId);
    }

    private void deleteRow(final String table, final long rowId) {
        withDb(null, new DbWork<Void>() {
            @Override
            public Void run(SQLiteDatabase db) {
                db.delete(table, "id = ?", new String[]{String.valueOf(rowId)});
                return null;
            }
        });
    }

    /**
     * abandonReportUrlByAdRowIds finds report URLs through these ad rows' reprot_ids, so it has to
     * run before they are deleted here; afterwards, their unsent URLs are left to the age-based
     * delReportUrlByCreateTime.
     */
    public void delADByRowIDs(final List<Integer> rowIds) {
        if (rowIds == null || rowIds.isEmpty()) {
            return;
        }
        withDb(null, new DbWork<Void>() {
            @Override
            public Void run(SQLiteDatabase db) {
                for (Integer id : rowIds) {
                    db.delete(VivoADConstants.TableAD.TABLE_NAME, "id = ?", new String[]{String.valueOf(id)});
                }
                return null;
            }
        });
    }

    /**
     * The splash ads kept for later starts, oldest first. With deleteExpired the rows past their
     * validity end are removed first; without includeUnstarted only those already valid now come
     * back. The params are the caller's report parameters; they are not changed here.
     */
    public List<ADModel> updateAndGetCacheSplashAd(final boolean deleteExpired, Map<String, String> params, final boolean includeUnstarted) {
        // Deletion and reading happen within one open, so the list never contains a row that was
        // deleted a moment before.
        return withDb(new ArrayList<ADModel>(), new DbWork<List<ADModel>>() {
            @Override
            public List<ADModel> run(SQLiteDatabase db) {
                String table = VivoADConstants.TableAD.TABLE_NAME_CACHE_SPLASH;
                long now = System.currentTimeMillis();
                if (deleteExpired) {
                    // A validate_max_end of 0 or less means no end and is never deleted here; for
                    // example, end 1000 with now 2000 is deleted, while end 0 is kept.
                    db.delete(table, "validate_max_end > 0 AND validate_max_end < ?", new String[]{String.valueOf(now)});
                }
                // Rows marked by abandonAllAd, which also writes this table, are left out even
                // while they are valid.
                String selection = "abandon = 0";
                String[] args = null;
                if (!includeUnstarted) {
                    // For example, validate_min_from 5000 with now 4000 is skipped unless
                    // includeUnstarted is true.
                    selection += " AND validate_min_from <= ?";
                    args = new String[]{String.valueOf(now)};
                }
                return readAds(db, table, selection, args);
            }
        });
    }

    /**
     * Rows come back in ascending id order; rows whose JSON is empty or fails to parse are skipped
     * without being deleted.
     */
    private static List<ADModel> readAds(SQLiteDatabase db, String table, String selection, String[] args) {
        List<ADModel> ads = new ArrayList<>();
        Cursor cursor = db.query(table, new String[]{"id", "jsonStr", "position_id", "reprot_ids"}, selection, args, null, null, "id ASC");
        try {
            while (cursor.moveToNext()) {
                ADModel ad = parseAd(cursor.getString(1));
                if (ad != null) {
                    // The row id lets later deletes and abandons address this exact row.
                    ad.setADRowID(cursor.getLong(0));
                    // The stored position fills in only when the JSON gave none.
                    if (TextUtils.isEmpty(ad.getPositionID())) {
                        ad.setPositionID(cursor.getString(2));
                    }
                    ads.add(ad);
                }
            }
        } finally {
            cursor.close();
        }
        return ads;
    }

    /**
     * Returns null for empty or unparsable JSON and logs the error; a parsed model keeps the raw
     * string so that it can be stored again as is.
     */
    private static ADModel parseAd(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            ADModel ad = AdParser.parseAdModelJson(new JSONObject(json));
            if (ad != null) {
                ad.setJsonStr(json);
            }
            return ad;
        } catch (Exception e) {
            VADLog.e(TAG, "parse stored ad", e);
            return null;
        }
    }

    /**
     * Only the main ad table is touched, by the model's row id; getAbandonAdRowIDs then lists that
     * row.
     */
    public void markAdAbandon(final ADModel model) {
        if (model == null) {
            return;
        }
        withDb(null, new DbWork<Void>() {
            @Override
            public Void run(SQLiteDatabase db) {
                ContentValues values = new ContentValues();
                values.put("abandon", 1);
                db.update(VivoADConstants.TableAD.TABLE_NAME, values, "id = ?", new String[]{String.valueOf(model.getADRowID())});
                return null;
            }
        });
    }

    /**
     * Marks every stored ad of the position abandoned; false when none was or the write failed.
     */
    public boolean markAdAbandonByPositionID(final String positionID) {
        // Because only rows with abandon = 0 count, a second call for the same position returns
        // false; a database failure also returns false.
        return withDb(false, new DbWork<Boolean>() {
            @Override
            public Boolean run(SQLiteDatabase db) {
                ContentValues values = new ContentValues();
                values.put("abandon", 1);
                return db.update(VivoADConstants.TableAD.TABLE_NAME, values, "position_id = ? AND abandon = 0",
                        new String[]{String.valueOf(positionID)}) > 0;
            }
        });
    }

    /**
     * Abandons the stored ads of one type at a position, in the ad table and the splash cache.
     */
    public void abandonAllAd(final int adType, final String positionID, final int reason) {
        // reason is only logged. No abandon = 0 filter is used, so rows that are already abandoned
        // are simply written again; hot ads are not touched.
        withDb(null, new DbWork<Void>() {
            @Override
            public Void run(SQLiteDatabase db) {
                VADLog.d(TAG, "abandonAllAd type " + adType + " position " + positionID + " reason " + reason);
                ContentValues values = new ContentValues();
                values.put("abandon", 1);
                String[] args = new String[]{String.valueOf(adType), String.valueOf(positionID)};
                db.update(VivoADConstants.TableAD.TABLE_NAME, values, "ad_type = ? AND position_id = ?", args);
                db.update(VivoADConstants.TableAD.TABLE_NAME_CACHE_SPLASH, values, "ad_type = ? AND position_id = ?", args);
                return null;
            }
        });
    }

    /**
     * Whether the position still has a stored ad that is not abandoned.
     */
    public boolean needToClearCache(final String positionID) {
        // Fetches only the id column to count rows; a database failure reads as false.
        return withDb(false, new DbWork<Boolean>() {
            @Override
            public Boolean run(SQLiteDatabase db) {
                Cursor cursor = db.query(VivoADConstants.TableAD.TABLE_NAME, new String[]{"id"}, "position_id = ? AND abandon = 0",
                        new String[]{String.valueOf(positionID)}, null, null, null);
                try {
                    return cursor.getCount() > 0;
                } finally {
                    cursor.close();
                }
            }
        });
    }

    /**
     * These row ids are meant for delADByRowIDs, which deletes them one by one.
     */
    public ArrayList<Integer> getAbandonAdRowIDs() {
        return adRowIds("abandon = 1", null);
    }

    public ArrayList<Integer> getNeedClearADRowIDs() {
        return adRowIds("deleted = 1", null);
    }

    /**
     * Ads whose validity has ended, or whose cache time (from when they were loaded) has run out.
     */
    public ArrayList<Integer> getExpiredADRowIDs() {
        // The same now is bound to both placeholders. For example, load_timestamp 1000 with
        // cache_expires "500" and now 2000 gives 1500 < 2000, so the row is listed; a
        // cache_expires that casts to 0 never expires by this rule.
        String now = String.valueOf(System.currentTimeMillis());
        return adRowIds("(validate_max_end > 0 AND validate_max_end < ?) OR "
                + "(CAST(cache_expires AS INTEGER) > 0 AND load_timestamp + CAST(cache_expires AS INTEGER) < CAST(? AS INTEGER))", new String[]{now, now});
    }

    private ArrayList<Integer> adRowIds(final String selection, final String[] args) {
        return withDb(new ArrayList<Integer>(), new DbWork<ArrayList<Integer>>() {
            @Override
            public ArrayList<Integer> run(SQLiteDatabase db) {
                // readIds closes the cursor before withDb closes the database.
                return readIds(db.query(VivoADConstants.TableAD.TABLE_NAME, new String[]{"id"}, selection, args, null, null, null));
            }
        });
    }

    /**
     * Reads the first column of each row as an int and closes the cursor even if reading fails.
     */
    private static ArrayList<Integer> readIds(Cursor cursor) {
        ArrayList<Integer> ids = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                ids.add(cursor.getInt(0));
            }
        } finally {
            cursor.close();
        }
        return ids;
    }

    /**
     * Stamps the report URLs of the given type of one stored ad with the time their event happened,
     * so they are sent, or retried later, from the table.
     */
    public void markEvent(final int type, final long adRowId) {
        withDb(null, new DbWork<Void>() {
            @Override
            public Void run(SQLiteDatabase db) {
                // The ad's reprot_ids is read first; an unknown ad row gives null, so no report
                // rows are touched.
                Cursor cursor = db.query(VivoADConstants.TableAD.TABLE_NAME, new String[]{"reprot_ids"}, "id = ?",
                        new String[]{String.valueOf(adRowId)}, null, null, null);
                String ids;
                try {
                    ids = cursor.moveToFirst() ? cursor.getString(0) : null;
                } finally {
                    cursor.close();
                }
                long now = System.currentTimeMillis();
                // Only report rows of this type whose timestamp is still 0 get stamped, so the
                // first event time is kept and repeated calls change nothing; for example, ids
                // "11,12" with type 2 update at most those two rows.
                for (String id : splitIds(ids)) {
                    ContentValues values = new ContentValues();
                    values.put("timestamp", now);
                    db.update(TABLE_REPORT_URL, values, "id = ? AND type = ? AND timestamp = 0", new String[]{id, String.valueOf(type)});
                }
                // Type 2 also writes show_timestamp and type 3 writes click_timestamp on the ad
                // row; unlike the report rows, these are overwritten on every call.
                if (type == 2 || type == 3) {
                    ContentValues values = new ContentValues();
                    values.put(type == 2 ? "show_timestamp" : "click_timestamp", now);
                    db.update(VivoADConstants.TableAD.TABLE_NAME, values, "id = ?", new String[]{String.valueOf(adRowId)});
                }
                return null;
            }
        });
    }

    /**
     * Ids are trimmed and blanks are dropped; for example, "11, ,12" gives 11 and 12, and null or
     * empty gives an empty list.
     */
    private static List<String> splitIds(String ids) {
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(ids)) {
            for (String id : ids.split(",")) {
                if (!TextUtils.isEmpty(id.trim())) {
                    list.add(id.trim());
                }
            }
        }
        return list;
    }

    // ---- report URLs ----

    public void markReportEvent(final int reportUrlRowID, final int level, final int type, final long timestamp) {
        // Marks the row sent with the given time only when id, level and type all match; a
        // mismatch updates nothing. A sent row then shows up in getNeedClearReportUrlIDs.
        withDb(null, new DbWork<Void>() {
            @Override
            public Void run(SQLiteDatabase db) {
                ContentValues values = new ContentValues();
                values.put("report_flag", FLAG_REPORTED);
                values.put("timestamp", timestamp);
                db.update(TABLE_REPORT_URL, values, "id = ? AND level = ? AND type = ?",
                        new String[]{String.valueOf(reportUrlRowID), String.valueOf(level), String.valueOf(type)});
                return null;
            }
        });
    }

    /**
     * Counts a failed send of a stored report URL and keeps its event time, so it is retried.
     */
    public void recordReportFailRetryTime(final ReporterInfo req) {
        withDb(null, new DbWork<Void>() {
            @Override
            public Void run(SQLiteDatabase db) {
                ContentValues values = new ContentValues();
                // The count is the ReporterInfo's value plus one, not an increment done in SQL, so
                // it follows what was read: for example, read at 2, stored as 3. At 5, the row
                // leaves getUnSuccReporterRequests and joins getNeedClearReportUrlIDs.
                values.put("retry_time", req.getRetryTime() + 1);
                // Writing the request's event time back keeps the row matching timestamp > 0, as
                // long as that time is not 0.
                values.put("timestamp", req.getReportTimeStamp());
                db.update(TABLE_REPORT_URL, values, "id = ?", new String[]{String.valueOf(req.getReportUrlRowID())});
                return null;
            }
        });
    }

    /**
     * Report URLs whose event happened but that were not sent yet, with fewer than the most retries.
     */
    public ArrayList<ReporterInfo> getUnSuccReporterRequests() {
        return withDb(new ArrayList<ReporterInfo>(), new DbWork<ArrayList<ReporterInfo>>() {
            @Override
            public ArrayList<ReporterInfo> run(SQLiteDatabase db) {
                ArrayList<ReporterInfo> list = new ArrayList<>();
                // Rows qualify only with flag 0, a stamped event and fewer than MAX_RETRY_TIME
                // retries; for example, retry_time 4 is read and 5 is not.
                Cursor cursor = db.query(TABLE_REPORT_URL,
                        new String[]{"id", "level", "type", "url", "timestamp", "retry_time", "touch_x", "touch_y", "subPuuid",
                                "adToken", "adMuuid", "adUuid", "materialId", "topViewPart"},
                        "report_flag = ? AND timestamp > 0 AND retry_time < ?", new String[]{FLAG_UNREPORTED, String.valueOf(MAX_RETRY_TIME)},
                        null, null, "id ASC");
                try {
                    while (cursor.moveToNext()) {
                        // The constructor takes level, type, url, row id and timestamp, which are
                        // columns 1, 2, 3, 0 and 4, in that order.
                        ReporterInfo info = new ReporterInfo(cursor.getInt(1), cursor.getInt(2), cursor.getString(3), cursor.getInt(0), cursor.getLong(4));
                        info.setRetryTime(cursor.getInt(5));
                        info.setTouchX(cursor.getFloat(6));
                        info.setTouchY(cursor.getFloat(7));
                        info.setSubPuuid(cursor.getString(8));
                        info.setAdToken(cursor.getString(9));
                        info.setAdMuuid(cursor.getString(10));
                        info.setAdUuid(cursor.getString(11));
                        info.setMaterialId(cursor.getString(12));
                        info.setTopViewPart(cursor.getString(13));
                        list.add(info);
                    }
                } finally {
                    cursor.close();
                }
                return list;
            }
        });
    }

    /**
     * The unsent report URLs of the given ads whose event never happened are given up.
     */
    public void abandonReportUrlByAdRowIds(final List<Integer> adRowIds) {
        // Null or empty input returns before the database is opened.
        if (adRowIds == null || adRowIds.isEmpty()) {
            return;
        }
        withDb(null, new DbWork<Void>() {
            @Override
            public Void run(SQLiteDatabase db) {
                ContentValues values = new ContentValues();
                values.put("report_flag", FLAG_ABANDONED);
                for (Integer adRowId : adRowIds) {
                    Cursor cursor = db.query(VivoADConstants.TableAD.TABLE_NAME, new String[]{"reprot_ids"}, "id = ?",
                            new String[]{String.valueOf(adRowId)}, null, null, null);
                    String ids;
                    try {
                        ids = cursor.moveToFirst() ? cursor.getString(0) : null;
                    } finally {
                        cursor.close();
                    }
                    for (String id : splitIds(ids)) {
                        // Only rows still at flag 0 with timestamp 0 are given up; a URL whose
                        // event was stamped stays for retry.
                        db.update(TABLE_REPORT_URL, values, "id = ? AND report_flag = ? AND timestamp = 0", new String[]{id, FLAG_UNREPORTED});
                    }
                }
                return null;
            }
        });
    }

    /**
     * Removes every report URL created more than REPORT_URL_KEEP_TIME ago, sent or not; the
     * cut-off is now minus seven days.
     */
    public void delReportUrlByCreateTime() {
        withDb(null, new DbWork<Void>() {
            @Override
            public Void run(SQLiteDatabase db) {
                db.delete(TABLE_REPORT_URL, "create_time < ?",
                        new String[]{String.valueOf(System.currentTimeMillis() - REPORT_URL_KEEP_TIME)});
                return null;
            }
        });
    }

    /**
     * Report URLs that are done with: sent, given up, or out of retries.
     */
    public ArrayList<Integer> getNeedClearReportUrlIDs() {
        return withDb(new ArrayList<Integer>(), new DbWork<ArrayList<Integer>>() {
            @Override
            public ArrayList<Integer> run(SQLiteDatabase db) {
                // The three conditions are joined by OR, so a row needs only one; rows past the
                // retry limit are listed even while still flagged 0.
                return readIds(db.query(TABLE_REPORT_URL, new String[]{"id"}, "report_flag = ? OR report_flag = ? OR retry_time >= ?",
                        new String[]{FLAG_REPORTED, FLAG_ABANDONED, String.valueOf(MAX_RETRY_TIME)}, null, null, null));
            }
        });
    }

    public void delReportUrlByRowIDs(final List<Integer> rowIds) {
        if (rowIds == null || rowIds.isEmpty()) {
            return;
        }
        withDb(null, new DbWork<Void>() {
            @Override
            public Void run(SQLiteDatabase db) {
                // One delete per row id; ids that match nothing are passed over without error.
                for (Integer id : rowIds) {
                    db.delete(TABLE_REPORT_URL, "id = ?", new String[]{String.valueOf(id)});
                }
                return null;
            }
        });
    }

    /**
     * Stores one report URL on its own and gives it its row id.
     */
    public void addReportUrlToDB(final ADReportUrl reportUrl) {
        if (reportUrl == null) {
            return;
        }
        withDb(null, new DbWork<Void>() {
            @Override
            public Void run(SQLiteDatabase db) {
                // Uses the same column mapping as addAd, with the current time as create_time, and
                // writes the new row id back onto reportUrl.
                long id = db.insert(TABLE_REPORT_URL, null, reportUrlValues(reportUrl, System.currentTimeMillis()));
                reportUrl.setReportUrlRowID((int) id);
                return null;
            }
        });
    }

    // ---- report serials (an ad's event reported once) ----

    /**
     * Whether the serial (an ad's uuid and token) is already recorded for the report type.
     */
    public boolean isAdSerialNoExist(final String reportType, final String serialStr) {
        return withDb(false, new DbWork<Boolean>() {
            @Override
            public Boolean run(SQLiteDatabase db) {
                // Selects all columns only to count rows; any match for this type and serial gives
                // true, and a failure gives false.
                Cursor cursor = db.query(VivoADConstants.TableReportAdSerialStr.TABLE_NAME, null,
                        "report_type = ? AND " + VivoADConstants.TableReportAdSerialStr.COLUMN_SERIAL_STR + " = ?",
                        new String[]{reportType, serialStr}, null, null, null);
                try {
                    return cursor.getCount() > 0;
                } finally {
                    cursor.close();
                }
            }
        });
    }

    public void addSeilStr(final String reportType, final String serialStr) {
        withDb(null, new DbWork<Void>() {
            @Override
            public Void run(SQLiteDatabase db) {
                ContentValues values = new ContentValues();
                values.put("report_type", reportType);
                values.put(VivoADConstants.TableReportAdSerialStr.COLUMN_SERIAL_STR, serialStr);
                values.put(VivoADConstants.TableReportAdSerialStr.COLUNM_CREATE_TIME, System.currentTimeMillis());
                // Nothing here prevents a second row for the same pair; isAdSerialNoExist is the
                // check that reads these rows.
                db.insert(VivoADConstants.TableReportAdSerialStr.TABLE_NAME, null, values);
                return null;
            }
        });
    }

    // ---- visibility reports ----

    /**
     * Stores each visibility report URL and gives the report at the same index its row id, so a
     * failed send can be counted and a finished one deleted.
     */
    public void addVisiableReportUrlsToDB(final List<ADReportUrl> reportUrls, final List<ReporterInfo> reqs) {
        // A null reqs list is allowed; only the report URLs are required.
        if (reportUrls == null) {
            return;
        }
        withDb(null, new DbWork<Void>() {
            @Override
            public Void run(SQLiteDatabase db) {
                // All rows written by one call share the same create_time.
                long now = System.currentTimeMillis();
                for (int i = 0; i < reportUrls.size(); i++) {
                    ADReportUrl url = reportUrls.get(i);
                    ContentValues values = new ContentValues();
                    values.put("type", url.getType());
                    values.put("level", url.getLevel());
                    values.put("url", url.getUrl());
                    values.put("report_flag", String.valueOf(url.getReportFlag()));
                    values.put("timestamp", url.getTimestamp());
                    values.put("create_time", now);
                    values.put("retry_time", url.getRetryTime());
                    // vx, ve and vg are stored as text and read back with getInt in
                    // getAllVisiableReports.
                    values.put("vx", String.valueOf(url.getVx()));
                    values.put("ve", String.valueOf(url.getVe()));
                    values.put("vg", String.valueOf(url.getVg()));
                    values.put("vd", url.getVd());
                    values.put("vf", url.getVf());
                    values.put("adToken", url.getAdToken());
                    values.put("adMuuid", url.getAdMuuid());
                    values.put("adUuid", url.getAdUuid());
                    values.put("subPuuid", url.getSubPuuid());
                    long id = db.insert(TABLE_VISIABLE_REPORT_URL, null, values);
                    url.setReportUrlRowID((int) id);
                    // Pairing is by index: a reqs list shorter than reportUrls leaves the extra
                    // rows without a matching ReporterInfo.
                    if (reqs != null && i < reqs.size()) {
                        reqs.get(i).setReportUrlRowID((int) id);
                    }
                }
                return null;
            }
        });
    }

    /**
     * Every visibility row comes back in ascending id order; no filter on flag or retry count is
     * applied here.
     */
    public ArrayList<ReporterInfo> getAllVisiableReports() {
        return withDb(new ArrayList<ReporterInfo>(), new DbWork<ArrayList<ReporterInfo>>() {
            @Override
            public ArrayList<ReporterInfo> run(SQLiteDatabase db) {
                ArrayList<ReporterInfo> list = new ArrayList<>();
                Cursor cursor = db.query(TABLE_VISIABLE_REPORT_URL,
                        new String[]{"id", "level", "type", "url", "timestamp", "retry_time", "vx", "ve", "vg", "vd", "vf",
                                "adToken", "adMuuid", "adUuid", "subPuuid"}, null, null, null, null, "id ASC");
                try {
                    while (cursor.moveToNext()) {
                        // Same constructor order as in getUnSuccReporterRequests: level, type,
                        // url, row id, timestamp.
                        ReporterInfo info = new ReporterInfo(cursor.getInt(1), cursor.getInt(2), cursor.getString(3), cursor.getInt(0), cursor.getLong(4));
                        info.setRetryTime(cursor.getInt(5));
                        info.setVx(cursor.getInt(6));
                        info.setVe(cursor.getInt(7));
                        info.setVg(cursor.getInt(8));
                        info.setVd(cursor.getString(9));
                        info.setVf(cursor.getString(10));
                        info.setAdToken(cursor.getString(11));
                        info.setAdMuuid(cursor.getString(12));
                        info.setAdUuid(cursor.getString(13));
                        info.setSubPuuid(cursor.getString(14));
                        list.add(info);
                    }
                } finally {
                    cursor.close();
                }
                return list;
            }
        });
    }

    public void updateVisiableReportRetryTimes(final ReporterInfo req) {
        withDb(null, new DbWork<Void>() {
            @Override
            public Void run(SQLiteDatabase db) {
                ContentValues values = new ContentValues();
                // Stores the request's count plus one, as recordReportFailRetryTime does, but
                // leaves timestamp alone.
                values.put("retry_time", req.getRetryTime() + 1);
                db.update(TABLE_VISIABLE_REPORT_URL, values, "id = ?", new String[]{String.valueOf(req.getReportUrlRowID())});
                return null;
            }
        });
    }

    public void deleteVisiableReportReportData(final ReporterInfo req) {
        withDb(null, new DbWork<Void>() {
            @Override
            public Void run(SQLiteDatabase db) {
                // Removes the row by the id that addVisiableReportUrlsToDB gave the request.
                db.delete(TABLE_VISIABLE_REPORT_URL, "id = ?", new String[]{String.valueOf(req.getReportUrlRowID())});
                return null;
            }
        });
    }

    // ---- spare ads ----

    /**
     * The spare ads valid at the given time, by ad uuid, each list ordered as SpareAdInfo sorts.
     */
    public Map<String, List<SpareAdInfo>> getSpareAd(final long now, Map<String, String> params) {
        return withDb(new HashMap<String, List<SpareAdInfo>>(), new DbWork<Map<String, List<SpareAdInfo>>>() {
            @Override
            public Map<String, List<SpareAdInfo>> run(SQLiteDatabase db) {
                Map<String, List<SpareAdInfo>> map = new HashMap<>();
                // Both bounds are inclusive; for example, start_time 100 and end_time 200 match at
                // now 100 and 200, but not at 201.
                Cursor cursor = db.query(VivoADConstants.SpareAd.TABLE_NAME,
                        new String[]{VivoADConstants.SpareAd.COLUMN_AD_UUID, VivoADConstants.SpareAd.COLUMN_JSON_STR, VivoADConstants.SpareAd.COLUMN_TIMESTAMP},
                        "start_time <= ? AND end_time >= ?", new String[]{String.valueOf(now), String.valueOf(now)}, null, null, null);
                try {
                    while (cursor.moveToNext()) {
                        ADModel ad = parseAd(cursor.getString(1));
                        // Rows whose JSON does not parse are skipped, not deleted.
                        if (ad == null) {
                            continue;
                        }
                        String uuid = cursor.getString(0);
                        // Rows are grouped by their ad uuid column, and a group's list is created
                        // on its first row.
                        List<SpareAdInfo> list = map.get(uuid);
                        if (list == null) {
                            list = new ArrayList<>();
                            map.put(uuid, list);
                        }
                        // The timestamp column goes into SpareAdInfo beside the parsed ad.
                        list.add(new SpareAdInfo(ad, cursor.getLong(2)));
                    }
                } finally {
                    cursor.close();
                }
                for (List<SpareAdInfo> list : map.values()) {
                    // Sorting happens after every row is read, so each list is ordered once.
                    Collections.sort(list);
                }
                return map;
            }
        });
    }

    public void delExpiredSpareAd() {
        withDb(null, new DbWork<Void>() {
            @Override
            public Void run(SQLiteDatabase db) {
                // Deletes rows whose end_time has passed; getSpareAd's end_time >= now already
                // keeps them out of its results before this runs.
                db.delete(VivoADConstants.SpareAd.TABLE_NAME, "end_time < ?", new String[]{String.valueOf(System.currentTimeMillis())});
                return null;
            }
        });
    }
}
