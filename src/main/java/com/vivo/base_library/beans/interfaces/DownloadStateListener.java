/*
 * Callbacks for a download batch: start and all-done carry an int uuid, while single completion,
 * failure and cancel carry no arguments.
 */
package com.vivo.base_library.beans.interfaces;

public interface DownloadStateListener {
    void onDownloadStart(int uuid);

    void onOneDownloadCompleted();

    void onAllDownloadCompleted(int uuid);

    void onDownloadFailed();

    void onTaskCancel();
}
