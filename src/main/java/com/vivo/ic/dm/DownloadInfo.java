/*
 * Holds one download: the id and start values fixed at creation, plus the file, status and byte
 * counts that the worker thread updates. These fields are volatile, so other threads read current
 * values without a lock. Their setters are package-private, so only code in this package changes
 * them.
 */
package com.vivo.ic.dm;

import android.content.ContentValues;

/**
 * One download of DownloadManager: the values it was started with (uri, package_name, hint ...),
 * its file, status (190 pending, 192 running, 193 paused, 200 done, 4xx/49x failed) and progress.
 */
public class DownloadInfo {
    public static final int STATUS_PENDING = 190;
    public static final int STATUS_RUNNING = 192;
    public static final int STATUS_PAUSED = 193;
    public static final int STATUS_SUCCESS = 200;
    public static final int STATUS_UNKNOWN_ERROR = 491;

    private final long id;
    /**
     * DownloadManager's copy of the start values; putValue adds to it, for example
     * allowed_network_types.
     */
    private final ContentValues values;
    private volatile String fileName;
    private volatile int status = STATUS_PENDING;
    private volatile long currentBytes;
    /**
     * -1 means the size is unknown until a response gives a length or the download finishes.
     */
    private volatile long totalBytes = -1;

    DownloadInfo(long id, ContentValues values) {
        this.id = id;
        this.values = values;
    }

    public long getId() {
        return id;
    }

    public String getUri() {
        return values.getAsString("uri");
    }

    /** The title it was started with ("hint"). */
    public String getTitle() {
        return values.getAsString("hint");
    }

    public String getPackageName() {
        return values.getAsString("package_name");
    }

    void putValue(String column, int value) {
        values.put(column, value);
    }

    String getValue(String column) {
        // "_id" is answered from the id field, so selections by id match. Other columns come back
        // as text; for example, an int 3 stored by putValue reads as "3".
        return "_id".equals(column) ? String.valueOf(id) : values.getAsString(column);
    }

    public String getFileName() {
        return fileName;
    }

    void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getStatus() {
        return status;
    }

    void setStatus(int status) {
        this.status = status;
    }

    public long getCurrentBytes() {
        return currentBytes;
    }

    void setCurrentBytes(long currentBytes) {
        this.currentBytes = currentBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }
}
