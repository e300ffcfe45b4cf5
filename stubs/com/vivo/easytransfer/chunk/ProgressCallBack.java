// Stand-in for the phone maker's data-transfer library (com.vivo.easytransfer, not served by any
// registry): the progress a DataBackupRestore reports while it backs up or restores.
package com.vivo.easytransfer.chunk;

public interface ProgressCallBack {
    void onStart(int code);

    void onProgressCount(long count, long total);

    void onProgressSize(long size, long total);

    void onFinish(int code);
}
