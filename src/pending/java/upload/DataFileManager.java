/*
 * Queues event files for upload, sends them, and deletes each local file and its database record
 * once the server returns a legal uri. An immediate report uploads the event's bytes straight
 * away; if checks or the upload fail, it falls back to saveFileForDelay, which copies the data to
 * disk and inserts a database record. reportFileDataFromDb later reads a module's records, filters
 * them, and uploads them one at a time through uploadFileBatch, waiting on a shared lock for each
 * callback. Two static per-module flag maps gate those runs: a busy flag stops overlapping runs,
 * and a retry flag skips one non-forced run after an empty read.
 */
package upload;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.vcode.bean.DataEvent;
import com.vivo.vcode.bean.SingleEvent;
import com.vivo.vcode.tests.TestUtil;
import com.vivo.vcodecommon.PCConnUtil;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.io.FileUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.TrackerConfigImpl;
import com.vivo.vcodeimpl.TrackerImpl;
import com.vivo.vcodeimpl.config.ConfigManager;
import com.vivo.vcodeimpl.config.ModuleConfig;
import com.vivo.vcodeimpl.config.ReportSwitchUtil;
import com.vivo.vcodeimpl.core.NetworkStatus;
import network.ListenerRegistry;
import network.NetworkChangeListener;
import quality.QualityManager;
import report.FilePathHelper;
import report.JsonParamsCodec;
import filedb.FileDbEntity;
import filedb.FileDbManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public final class DataFileManager implements NetworkChangeListener {

    private static final String TAG = RuleUtil.genTag("FileManager");
    private static DataFileManager instance;
    /**
     * Per-module flag, true from the moment a run claims the module until clearDbBusy; every exit
     * after the claim resets it, or later runs for that module would be skipped as busy.
     */
    private static final Map dbBusy = new ConcurrentHashMap();
    /**
     * Per-module flag set after a non-forced run finds no records; the next non-forced run
     * consumes it and returns early.
     */
    private static final Map retryFlags = new ConcurrentHashMap();

    private final Context context = TrackerConfigImpl.getInstance().getContext();
    /**
     * Monitor shared by the batch loop, which waits on it, and by DelayUploadCallback, which sets
     * done and notifies under it.
     */
    private final Object lock = new Object();

    @Override
    public void onNetworkChanged(Bundle bundle) {
        // Only a bundle whose network_type is 1 clears the retry flags, so the next non-forced run
        // for every module reads the database again.
        if (bundle.getInt("network_type") == 1) {
            synchronized (retryFlags) {
                retryFlags.clear();
            }
        }
    }

    /**
     * One instance is made per upload, so it always acts on the record it was created for.
     */
    private class DelayUploadCallback implements UploadCallback {

        private FileDbEntity event;
        /**
         * Written and read only while holding lock, so the waiting loop sees the change after
         * notifyAll.
         */
        private boolean done;

        private DelayUploadCallback(FileDbEntity event) {
            this.event = event;
        }

        @Override
        public void onUploadFail(int errorCode) {
            LogUtil.i(DataFileManager.TAG, "delay file upload fail error code = " + errorCode);
            try {
                // The raised retry count is saved, so a later batch discards the record once it
                // exceeds the trigger's max retry.
                this.event.setRetryCount(this.event.getRetryCount() + 1);
                PCConnUtil.eventReport(this.event.getRid(), 1, "upload fail");
                FileDbManager.getInstance().update(this.event);

                QualityManager.getInstance().onUploadFailed(this.event.getModuleId(), 1);
            } finally {
                // Signalling sits in finally so the waiting batch loop is released even if the
                // update or report above throws.
                try {
                    synchronized (DataFileManager.this.lock) {
                        this.done = true;
                        DataFileManager.this.lock.notifyAll();
                    }
                } catch (Exception e) {
                    LogUtil.w(DataFileManager.TAG, "notify error " + e.getMessage());
                }
            }
        }

        @Override
        public void onUploadSuccess(String uri) {
            LogUtil.i(DataFileManager.TAG, "delay file upload success ");
            try {
                // An illegal uri counts as a failure: the retry count is raised and saved, and the
                // file and record are kept for a later batch.
                if (!RuleUtil.isLegalFileUri(uri)) { // uri format must be legal
                    LogUtil.e(DataFileManager.TAG, "onUpload response uri invalid " + uri);
                    this.event.setRetryCount(this.event.getRetryCount() + 1);

                    FileDbManager.getInstance().update(this.event);

                    QualityManager.getInstance().onUploadFailed(this.event.getModuleId(), 1);
                    return;
                }

                // keep the returned uri on the record
                this.event.setUri(uri);
                PCConnUtil.eventReport(this.event.getRid(), 2, null);

                // delete the local file and its db record
                DataFileManager.this.finishFileReport(this.event.getModuleId(), this.event);
            } finally {
                try {
                    synchronized (DataFileManager.this.lock) {
                        this.done = true;
                        DataFileManager.this.lock.notifyAll();
                    }
                } catch (Exception e) {
                    LogUtil.w(DataFileManager.TAG, "notify error " + e.getMessage());
                }
            }
        }
    }

    /**
     * Registration happens only here, so only the first instance created by getInstance listens
     * for network changes.
     */
    private DataFileManager() {
        ListenerRegistry.register(this);
    }

    /**
     * Builds the database entity for an event, keeping the event's rid when it has one, and sets a
     * random send delay.
     */
    private FileDbEntity buildTrackerEvent(DataEvent dataEvent, String uri, int retryCount, String filePath) {
        FileDbEntity entity;
        if (TextUtils.isEmpty(dataEvent.getRid())) {
            entity = new FileDbEntity();
        } else {
            entity = new FileDbEntity(dataEvent.getRid());
        }
        entity.setModuleId(dataEvent.getModuleId());
        entity.setFilePath(filePath);
        entity.setEventId(dataEvent.getEventId());
        entity.setEventTime(dataEvent.getStartTime());
        entity.setUri(uri);
        entity.setRetryCount(retryCount);
        Map<String, String> params = dataEvent.getParams();
        entity.setParams(params);
        ModuleConfig.EventConfig eventConfig = ConfigManager.getInstance().getEventConfig(dataEvent.getModuleId(), dataEvent.getEventId());
        int delayHours = 0;
        // A delay in hours may come from the event's own params; a non-numeric value is logged and
        // leaves it at 0.
        if (params != null && params.containsKey("_vcode_regular_report")) {
            try {
                String delayTime = params.get("_vcode_regular_report");
                if (delayTime != null) {
                    delayHours = Integer.parseInt(delayTime);
                }
            } catch (NumberFormatException e) {
                LogUtil.e(TAG, "parse delay time error!");
            }
        }
        // A positive configured delay overrides the params value.
        if (eventConfig != null && eventConfig.getDelayHours() > 0) {
            delayHours = eventConfig.getDelayHours();
        }

        // The hours are clamped to 0..12, so a value of 30 becomes 12 and -2 becomes 0.
        if (delayHours < 0) {
            delayHours = 0;
        } else if (delayHours > 12) {
            delayHours = 12;
        }

        // The stored value is a random millisecond count below the hour bound: 2 hours gives
        // nextInt(7200000), so 0 to 7199999.
        if (delayHours > 0) {
            delayHours = new Random().nextInt(delayHours * 3600000);
        }

        LogUtil.d(TAG, "set " + dataEvent.getEventId() + " delay " + delayHours);
        entity.setDelayTime(delayHours);
        return entity;
    }


    /**
     * Reports the event with the server uri after an immediate upload.
     */
    private void handleFileReport(String moduleId, DataEvent dataEvent, String uri) {
        // Retry count is 0 because the upload already succeeded; no database record is inserted on
        // this path.
        FileDbEntity dbEntity = buildTrackerEvent(dataEvent, uri, 0, FilePathHelper.buildFilePath(dataEvent.getModuleId(), dataEvent.getFileName()));
        reportSingleEvent(dbEntity);
        QualityManager.getInstance().onUploadSuccess(moduleId, 1, new String[]{
                dataEvent.getEventId()
        });
    }

    /**
     * Uploads the records one after another, blocking up to 16 s per file, and clears the module's
     * busy flag on every exit.
     */
    private void uploadFileBatch(String moduleId, List list, int maxRetryCount) {
        DelayUploadCallback callback = null;

        Iterator it = list.iterator();
        while (it.hasNext()) {
            FileDbEntity fileDbEntity = (FileDbEntity) it.next();

            // Checked before each file, so a batch stops midway when power save turns on, the
            // screen goes off or the network drops.
            if (NetworkStatus.getInstance().isPowerSaveMode() ||
                    !NetworkStatus.getInstance().isScreenOn() ||
                    !NetworkStatus.getInstance().isNetworkAvailable()) {

                LogUtil.i(TAG, "file report break by power saving");
                clearDbBusy(moduleId);
                return;
            }

            String fileName = fileDbEntity.getFileName();
            String filePath = FilePathHelper.getBaseDir() + "/" + fileName;
            LogUtil.d(TAG, "upload filePath = " + filePath);

            File file = new File(filePath);
            // A record that already holds a uri has been uploaded: only its file is deleted, the
            // record is left and nothing is sent.
            if (!TextUtils.isEmpty(fileDbEntity.getUri())) {
                LogUtil.d(TAG, "has upload before, delete file! "  + filePath);
                FileUtil.deleteFile(file);
            } else if (!file.exists()) {
                LogUtil.d(TAG, "file no exists, filePath = " + filePath);

                QualityManager.getInstance().onDiscardSimple(moduleId, 51);
                QualityManager.getInstance().onDiscardOne(moduleId, 5, fileDbEntity.getEventId());
                FileDbManager.getInstance().delete(fileDbEntity);

            } else if (!file.canRead()) {
                LogUtil.d(TAG, "file can no read filePath = " + filePath);

                QualityManager.getInstance().onDiscardSimple(moduleId, 52);
                QualityManager.getInstance().onDiscardOne(moduleId, 5, fileDbEntity.getEventId());
                FileDbManager.getInstance().delete(fileDbEntity);

            } else if (fileDbEntity.getRetryCount() > maxRetryCount) {
                LogUtil.i(TAG, "file upload too many retries = " + fileDbEntity.getRetryCount());
                QualityManager.getInstance().onDiscardOne(moduleId, 6, fileDbEntity.getEventId());
                FileUtil.deleteFile(file);

                FileDbManager.getInstance().delete(fileDbEntity);
            } else {
                byte[] data = FileUtil.readFileData(file);
                // An unreadable payload leaves the record untouched, so it is tried again in a
                // later batch.
                if (data == null) {
                    LogUtil.i(TAG, "readFileData null, skip!");
                    continue;
                }

                // A fresh callback per file, so its done flag and record belong to this upload
                // alone.
                callback = new DelayUploadCallback(fileDbEntity);

                FileUploader.upload(moduleId, fileDbEntity.getEventId(), data, FilePathHelper.getUploadName(fileDbEntity.getFileName()), callback);

                // wait for the upload callback before sending the next file
                try {
                    synchronized (this.lock) {
                        // If no callback arrives within 16 s the loop moves on; a late callback
                        // acts only on its own record.
                        long deadline = System.currentTimeMillis() + 16000L;
                        long left = 16000L;
                        // The loop recomputes the time left after each wake-up, so spurious or
                        // foreign notifications cannot end the wait early or make it exceed 16 s.
                        while (!callback.done && left > 0) {
                            this.lock.wait(left);
                            left = deadline - System.currentTimeMillis();
                        }
                    }
                } catch (Exception e) {
                    LogUtil.w(TAG, "wait error " + e.getMessage());
                }
            }
        }

        clearDbBusy(moduleId);
    }

    /**
     * The file is deleted first, then success is counted and the event reported with its uri, and
     * the record is deleted last.
     */
    private void finishFileReport(final String moduleId, FileDbEntity event) {
        deleteLocalFile(event);

        QualityManager.getInstance().onUploadSuccess(moduleId, 1, new String[]{
                event.getEventId()
        });

        reportSingleEvent(event);

        FileDbManager.getInstance().delete(event);
    }

    private void deleteLocalFile(FileDbEntity event) {
        final String fileName = event.getFileName();
        String filePath = FilePathHelper.getBaseDir() + "/" + fileName;
        LogUtil.d(TAG, "deleteFile filePath = " + filePath);

        final File file = new File(filePath);
        FileUtil.deleteFile(file);
    }

    /**
     * Double-checked creation under the class lock, so concurrent first calls construct only one
     * instance.
     */
    public static DataFileManager getInstance() {
        if (instance == null) {
            synchronized (DataFileManager.class) {
                if (instance == null) {
                    instance = new DataFileManager();
                }
            }
        }
        return instance;
    }

    private void clearDbBusy(String moduleId) {
        dbBusy.put(moduleId, false);
    }

    /**
     * Turns a file record into a single event carrying the record id and server uri, passed on to
     * the tracker.
     */
    private void reportSingleEvent(FileDbEntity dbEntity) {
        if (TestUtil.isLogSensitiveTestMode()) {
            LogUtil.d(TAG, "report single id = " + dbEntity.getId() + ", uri = " + dbEntity.getUri());
        }

        Map<String, String> params = dbEntity.getParams();
        // A record without params still gets a fresh map, so the two keys below are always sent.
        if (params == null) {
            params = new HashMap();
        }
        params.put("__vcode_fid", String.valueOf(dbEntity.getId()));
        params.put("uriId", dbEntity.getUri());
        SingleEvent trackerEvent = new SingleEvent(dbEntity.getModuleId(), dbEntity.getEventId(), dbEntity.getEventTime(), 0L, params);
        trackerEvent.setRid(dbEntity.getRid());
        TrackerImpl.getInstance().onSingleEvent(trackerEvent);
    }

    /**
     * Tries a direct upload; a missing event config, a network that does not match the event's
     * rules, a screen that is off or an unavailable network all save the file for a later batch
     * instead.
     */
    public void reportImmediately(final DataEvent dataEvent) {
        final String moduleId = dataEvent.getModuleId();
        ModuleConfig.EventConfig eventConfig = ConfigManager.getInstance().getEventConfig(dataEvent.getModuleId(), dataEvent.getEventId());
        if (eventConfig == null) {
            LogUtil.e(TAG, "data event config null. immediate -> delay");
            PCConnUtil.eventReport(dataEvent.getRid(), 1, "module config null");

            getInstance().saveFileForDelay(dataEvent, false);
            return;
        }

        LogUtil.d(TAG, "onFileImmediateEvent moduleId:" + moduleId + "eventID : " + dataEvent.getEventId() + " eventType: " + eventConfig.getEventType());

        if (!ReportSwitchUtil.isNetworkMatch(this.context, moduleId, dataEvent.getEventId())) {
            LogUtil.e(TAG, "data event immediate network not ok. immediate -> delay");
            PCConnUtil.eventReport(dataEvent.getRid(), 1, "net not match");
            QualityManager.getInstance().onUploadFailed(moduleId, 2);

            getInstance().saveFileForDelay(dataEvent, false);
            return;
        }

         if (!NetworkStatus.getInstance().isScreenOn() ||
                 !NetworkStatus.getInstance().isNetworkAvailable()) {
             LogUtil.i(TAG, "trace imm break by power saving");
             PCConnUtil.eventReport(dataEvent.getRid(), 1, "screen off");

             getInstance().saveFileForDelay(dataEvent, false);
             return;
         }

        // The callback runs when the request completes; both failure paths keep the data by saving
        // it for delay.
        FileUploader.upload(moduleId, dataEvent.getEventId(), dataEvent.getData(), dataEvent.getFileName(), new UploadCallback() {

            @Override
            public void onUploadFail(int errorCode) {
                LogUtil.e(TAG, "imme file upload fail. immediate -> delay");
                // true here makes the saved record start with a retry count of 1, counting this
                // failed attempt.
                getInstance().saveFileForDelay(dataEvent, true);
                PCConnUtil.eventReport(dataEvent.getRid(), 1, "upload fail");

                QualityManager.getInstance().onUploadFailed(moduleId, 1);
            }

            @Override
            public void onUploadSuccess(String uri) {
                LogUtil.i(TAG, "imme file upload success ");

                if (!RuleUtil.isLegalFileUri(uri)) { // uri format must be legal
                    LogUtil.e(TAG, "onUpload response uri invalid " + uri);
                    getInstance().saveFileForDelay(dataEvent, true);
                    return;
                }

                PCConnUtil.eventReport(dataEvent.getRid(), 2, null);
                handleFileReport(moduleId, dataEvent, uri);
            }
        });
    }

    /**
     * Writes the event data to its module file path and inserts a record for a later batch; low
     * storage drops the event and counts the discard.
     */
    public void saveFileForDelay(DataEvent dataEvent, boolean fileInsertRecord) {
        if (!ConfigManager.getInstance().isSdcardSpaceEnough()) {
            LogUtil.e(TAG, "sdcard no enough space");
            QualityManager.getInstance().onDiscardOne(dataEvent.getModuleId(), 1, dataEvent.getEventId());
            return;
        }

        String filePath = FilePathHelper.buildFilePath(dataEvent.getModuleId(), dataEvent.getFileName());

        String destPath = FilePathHelper.copyFile(dataEvent.getModuleId(), dataEvent.getData(), filePath, dataEvent.getEventId());
        // An empty destination means the copy failed; the event is then dropped without a record.
        if (TextUtils.isEmpty(destPath)) {
            LogUtil.e(TAG, "onFileDelayEvent copy file fail.");
            return;
        }

        FileDbEntity dbEntity = buildTrackerEvent(dataEvent, null, fileInsertRecord ? 1 : 0, filePath);
        FileDbManager.getInstance().insert(dbEntity);
    }

    public void deleteRecord(String uri) {
        FileDbManager.getInstance().deleteByUri(uri);
    }

    /**
     * Starts a batch upload of a module's stored files; forceUpload bypasses the retry flag and
     * the minimum batch size.
     */
    public void reportFileDataFromDb(final String moduleId, boolean forceUpload) {
        LogUtil.i(TAG, "reportFileDataFromDB moduleId: " + moduleId);

        // A set retry flag is consumed here: the call clears it and returns without touching the
        // database.
        if (!forceUpload && (boolean) JsonParamsCodec.getOrDefault(retryFlags, moduleId, false)) {
            retryFlags.put(moduleId, false);
            return;
        }

        // The first check is lock-free for a quick exit; the second, under the dbBusy lock,
        // decides the claim so two threads cannot both start a run.
        if ((boolean) JsonParamsCodec.getOrDefault(dbBusy, moduleId, false)) {
            LogUtil.i(TAG, "reportFileDataFromDB db is busy");
        } else {
            final ModuleConfig moduleConfig = ConfigManager.getInstance().getModuleConfig(moduleId);
            if (!ReportSwitchUtil.isModuleEnabled(moduleConfig)) {
                return;
            }
            synchronized (dbBusy) {
                if ((boolean) JsonParamsCodec.getOrDefault(dbBusy, moduleId, false)) {
                    LogUtil.i(TAG, "reportFileDataFromDB db is busy");
                    return;
                }
                dbBusy.put(moduleId, true);
            }
            List<FileDbEntity> eventList = FileDbManager.getInstance().queryByModule(moduleId);

            if (eventList == null || eventList.isEmpty()) {
                LogUtil.d(TAG, "doReportFileDataFromDB db is empty");

                if (!forceUpload) {
                    synchronized (retryFlags) {
                        // The flag is set after an empty read, creating the entry when none exists,
                        // so an empty database skips the next non-forced call just once.
                        if (!Boolean.TRUE.equals(retryFlags.get(moduleId))) {
                            retryFlags.put(moduleId, true);
                        }
                    }
                }
                clearDbBusy(moduleId);
                return;
            }

            LogUtil.d(TAG, "doReportFileDataFromDB list size: " + eventList.size());

            List<FileDbEntity> dbEntityList = new ArrayList();
            // Events with no config or a disabled config are skipped without any report; a network
            // mismatch is counted as an upload failure.
            for (FileDbEntity dbEntity : eventList) {
                String eventId = dbEntity.getEventId();
                ModuleConfig.EventConfig eventConfig = ConfigManager.getInstance().getEventConfig(moduleId, dbEntity.getEventId());
                if (eventConfig == null || !eventConfig.isEnabled()) {
                    LogUtil.i(TAG, "event config is null or no enabled, eventId: " + eventId);
                    continue;
                }

                boolean isNetworkMatch = ReportSwitchUtil.isNetworkMatch(this.context, moduleId, eventId);
                if (isNetworkMatch) {
                    dbEntityList.add(dbEntity);
                } else {
                    QualityManager.getInstance().onUploadFailed(moduleId, 2);
                }
            }

            if (dbEntityList.size() == 0) {
                clearDbBusy(moduleId);
                return;
            }

            LogUtil.d(TAG, "forceUpload: " + forceUpload);
            // Non-forced runs need at least 30% of the trigger size: with a trigger size of 10,
            // (int)(10 * 0.3) is 3, so 2 eligible records are left for later.
            if (!forceUpload && dbEntityList.size() < (int) (moduleConfig.getTrigger().getSize() * 0.3)) {
                LogUtil.i(TAG, "get db list size smaller than 0.30 of trigger size!");
                clearDbBusy(moduleId);
                return;
            } else {
                uploadFileBatch(moduleId, dbEntityList, moduleConfig.getTrigger().getMaxRetry());
            }

        }
    }
}
