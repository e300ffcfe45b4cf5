/*
 * Client side of the compression service. startCompress binds to CompressService by explicit
 * component name. Once connected, it registers its own callback and sends the file list with the
 * screen size. Progress and the final path bundle are forwarded to the listener, and the final
 * result also unbinds and clears the service reference. A failed remote call during setup, or an
 * unexpected disconnect, is reported as onCompressError. stopCompress asks the service to cancel,
 * which still ends in onCompressResult with cancelled set.
 */
package com.vivo.magazine.service_module.compress;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.ScreenConstants;
import com.vivo.magazine.ICompressCallback;
import com.vivo.magazine.ICompressService;

import java.util.ArrayList;

public class Compressor {
    private static final String TAG = "Compressor";
    private Context context;
    private OnCompressStateLisneter listener;
    /**
     * Set in onServiceConnected and cleared on the final result or a setup failure; stopCompress
     * does nothing while it is null.
     */
    private ICompressService service;
    private CompressServiceConnection connection;

    public interface OnCompressStateLisneter {
        void onCompressCount(int av, int total);

        void onCompressResult(Bundle bundle, boolean canclled);

        void onCompressError();
    }

    /**
     * Callback the service calls back into; progress is forwarded and logged only when a listener
     * is set.
     */
    ICompressCallback.CompressCallbackStub callback = new ICompressCallback.CompressCallbackStub() {
        @Override
        public void onCount(int av, int total) {
            if (listener != null) {
                LogUtils2.info(TAG, "===========on count = " + av + " total = " + total);
                listener.onCompressCount(av, total);
            }
        }

        @Override
        public void onResult(Bundle saveFile, boolean cancelled) {
            LogUtils2.info(TAG, "===========on result");
            try {
                if (connection != null) {
                    // Unbinding ends the session after the final result. Failures are only logged,
                    // so the listener still receives the result.
                    context.unbindService(connection);
                }
            } catch (Exception e) {
                LogUtils2.warnWithThrowable(TAG,"onResult: ",e);
            }
            service = null;
            if (listener != null) {
                listener.onCompressResult(saveFile, cancelled);
            }
        }

    };

    public Compressor(Context context, OnCompressStateLisneter listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Each call replaces the previous connection object, so onResult and the error path unbind
     * only the latest one. With a null context nothing binds, and no listener method is ever
     * called.
     */
    public void startCompress(ArrayList fileList, int base, int mode) {
        LogUtils2.info(TAG, "startWork");
        connection = new CompressServiceConnection(fileList, base, mode);
        ComponentName componentName = new ComponentName("com.vivo.magazine", "com.vivo.magazine.service_module.compress.CompressService");
        Intent intent = new Intent();
        intent.setComponent(componentName);
        if (context != null) {
            // BIND_AUTO_CREATE starts the service if it is not already running.
            context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        }

    }

    /**
     * If the binding succeeded, the service answers by sending onResult with cancelled true, which
     * also unbinds.
     */
    public void stopCompress() {
        if (service != null) {
            try {
                service.breakService();
            } catch (RemoteException e) {
                LogUtils2.error(TAG, "stop " + e);
            }
        }
    }

    private class CompressServiceConnection implements ServiceConnection {

        ArrayList fileList;
        int base;
        private int mode;
        public CompressServiceConnection(ArrayList files, int base, int mode) {
            this.fileList = files;
            this.base = base;
            this.mode = mode;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder iBinder) {
            service = ICompressService.CompressServiceStub.asInterface(iBinder);
            if (service != null) {
                try {
                    service.registerCallback(callback);
                    Bundle imagaeList = new Bundle();
                    imagaeList.putStringArrayList("boudle_save_paths", fileList);
                    // The service receives count = files - base and base = mode. For example, 10
                    // files with base 4 and mode 2 give count 6, so the first compressed file
                    // reports 9 of 12.
                    service.compressFiles(imagaeList, ScreenConstants.screenWidth,
                            ScreenConstants.screenHeight, fileList.size() - base, mode);
                } catch (RemoteException e) {
                    // A failed remote call releases the binding, clears service and notifies the
                    // listener through onCompressError.
                    try {
                        context.unbindService(connection);
                    } catch (Exception ex) {
                        LogUtils2.warnWithThrowable(TAG,"onServiceConnected: ",e);
                    }
                    service = null;
                    if (listener != null) {
                        listener.onCompressError();
                    }
                    LogUtils2.error(TAG, "onServiceConnected " + e);
                }
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtils2.error(TAG, "========onServiceDisconnected");
            try {
                if (service != null) {
                    service.unRegisterCallback(callback);
                }
            } catch (RemoteException e) {
                LogUtils2.error(TAG, "onServiceDisconnected " + e);
            }

            // Any disconnect reaching here is reported as an error, whatever progress was already
            // made, and service is left set.
            if (listener != null) {
                listener.onCompressError();
            }
        }
    }
}
