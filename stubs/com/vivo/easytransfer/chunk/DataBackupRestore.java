// Stand-in for the phone maker's data-transfer library (com.vivo.easytransfer, not served by any
// registry): the base of an app's transfer handler; the transfer app calls onInit with a mode, then
// reads (mode 4) or writes (mode 5) the app's data, then onClose. The defaults do nothing.
package com.vivo.easytransfer.chunk;

import android.content.Context;

public class DataBackupRestore {
    public boolean onInit(Context context, int mode) {
        return true;
    }

    public String getInfo(int id) {
        return null;
    }

    public boolean setInfo(int id, String info) {
        return false;
    }

    public boolean onBackup(ProgressCallBack cb) {
        return false;
    }

    public boolean onRestore(ProgressCallBack cb) {
        return false;
    }

    public int onRead(byte[] buf) {
        return -1;
    }

    public void onReadFinish(int result) {
    }

    public void onWrite(byte[] buf, int offset, int len) {
    }

    public void onWriteFinish(int result) {
    }

    public void onClose() {
    }
}
