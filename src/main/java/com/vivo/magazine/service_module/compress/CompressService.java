/*
 * Bound Android service that compresses image files on a worker thread and reports progress and
 * results through one registered remote callback. compressFiles stores the target size, marks any
 * running thread as skipped, and starts a new thread. breakService instead marks the current
 * thread as cancelled. The thread reads paths under the key "boudle_save_paths", compresses files
 * that need it, and returns the resulting paths under the same key. Every run ends with stopSelf,
 * and onDestroy exits the process.
 */
package com.vivo.magazine.service_module.compress;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.vivo.base_library.utils.CompressUtil;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.ProcessExitUtils;
import com.vivo.magazine.ICompressCallback;
import com.vivo.magazine.ICompressService;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class CompressService extends Service {

    /**
     * Only one callback is held: registering again replaces it, and unRegisterCallback leaves it
     * in place.
     */
    private ICompressCallback callback;
    private ICompressService.CompressServiceStub binder = new ICompressService.CompressServiceStub() {
        @Override
        public void registerCallback(ICompressCallback aiCallback)  {
            CompressUtil.logInfo("CompressService ======>", "setCallback success");
            callback = aiCallback;
        }

        @Override
        public void compressFiles(Bundle fileList, int w, int h, int count, int base) {
            // The target size lives on the service, not the thread, so a thread already running
            // uses the new size for any file it decodes after this point.
            targetWidth = w;
            targetHeight = h;
            if (compressThread != null) {
                // The old thread stops at its next per-file check and, because it is skipped,
                // never sends onResult. Only the newest request produces a result.
                compressThread.setSkipped(true);
            }
            // count seeds the thread's processed counter, and base is added to both progress
            // numbers.
            compressThread = new CompressThread(fileList, count, base);
            compressThread.start();
        }

        @Override
        public void unRegisterCallback(ICompressCallback callback) {
        }

        @Override
        public void breakService() {
            CompressUtil.logInfo("CompressService ======>", "service cancle by user");
            // Unlike skipping, cancelling still delivers onResult, with cancelled true and the
            // paths gathered before the cancel was seen.
            if (compressThread != null) {
                compressThread.setCancelled(true);
            }
        }
    };

    private int targetWidth;
    private int targetHeight;
    private CompressThread compressThread;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ProcessExitUtils.exitProcess(0, "compress service onDestroy");
    }

    @Override
    public boolean onUnbind(Intent intent) {
        CompressUtil.logInfo("CompressService ======>", "==========compress service onUnbind");
        return super.onUnbind(intent);
    }

    private class CompressThread extends Thread {
        /**
         * volatile because binder calls set these flags from other threads while run reads them.
         */
        private volatile boolean cancelled = false;
        private volatile boolean skipped = false;
        private Bundle inputBundle;
        /**
         * Starts at the count the client passed and rises by one for each compressed file, but
         * only while a callback is registered.
         */
        private int processedCount = 0;
        private int baseCount;
        private Bundle resultBundle;

        public CompressThread(Bundle fileList, int count, int base) {
            this.inputBundle = fileList;
            this.processedCount = count;
            this.baseCount = base;
        }

        public void setCancelled(boolean cancelled) {
            CompressUtil.logInfo("CompressService ======>", "============setExit " + cancelled);
            this.cancelled = cancelled;
        }

        public void setSkipped(boolean skipped) {
            CompressUtil.logInfo("CompressService ======>", "============setPass " + skipped);
            this.skipped = skipped;
        }

        @Override
        public void run() {
            CompressUtil.logInfo("CompressService ======>", "============compress thread run");
            int positionn;
            ArrayList<String> arrayList = inputBundle.getStringArrayList("boudle_save_paths");
            ArrayList<String> tmpList = new ArrayList<>();
            resultBundle = new Bundle();
            // An absent or empty list stops the service without calling onResult.
            if (arrayList == null || arrayList.size() <= 0) {
                stopSelf();
                return;
            }
            int size = arrayList.size();
            for (positionn = 0; positionn < size; positionn++) {
                // Checked once per file, so a file that is already being decoded finishes before
                // the loop stops.
                if (cancelled || skipped) {
                    CompressUtil.logInfo("CompressService ======>", "==========service cancled by user");
                    break;
                }
                String saveFile = arrayList.get(positionn);
                File decodeFile = new File(saveFile);
                // Missing paths, directories and files that needCompress rejects keep their
                // original path and cause no progress callback.
                if (decodeFile.exists() && !decodeFile.isDirectory()) {
                    boolean isHighRes = CompressUtil.needCompress(decodeFile);
                    if (isHighRes) {
                        try {
                            CompressUtil.logInfo("CompressService ======>", "==========W = " + targetWidth + "H = " + targetHeight);
                            // Decoded for the size sent by the client. If saving returns null, or
                            // an IOException is thrown, the original path is kept.
                            Bitmap originalBitmap = CompressUtil.decodeCroppedBitmap(arrayList.get(positionn), targetWidth, targetHeight);
                            saveFile = CompressUtil.saveBitmapToFile(originalBitmap, arrayList.get(positionn));
                            if (saveFile == null) {
                                saveFile = arrayList.get(positionn);
                            }
                        } catch (IOException e) {
                            LogUtils2.error("CompressService ======>", "CompressThread " + e);
                        }
                        if (!cancelled) {
                            try {
                                if (callback != null) {
                                    ++processedCount;
                                    // Progress is sent as (processed + base, size + base). For
                                    // example, count 0, base 2 and size 5 make the first
                                    // compressed file report 3 of 7.
                                    callback.onCount(processedCount + baseCount, baseCount + size);
                                    CompressUtil.logInfo("CompressService ======>", "==========service add file positionn = " + (processedCount + positionn + 1));
                                }
                            } catch (RemoteException e) {
                                LogUtils2.error("CompressService ======>", "CompressThread " + e);
                            }
                        }
                    }
                }

                // Once a cancel is seen, the current file's path is dropped, so the result lists
                // only files finished before the cancel.
                if (!cancelled) {
                    tmpList.add(saveFile);
                }
            }
            // A skipped thread sends nothing because a newer thread will deliver the result.
            if (!skipped) {
                resultBundle.putStringArrayList("boudle_save_paths", tmpList);
                try {
                    if (callback != null) {
                        callback.onResult(resultBundle, cancelled);
                    }
                } catch (RemoteException e) {
                    LogUtils2.error("CompressService ======>", "CompressThread " + e);
                }
            }
            // Every exit from run reaches this, including skip and cancel.
            stopSelf();
        }
    }
}
