// Stand-in for the phone maker's data-transfer library (com.vivo.easytransfer, not served by any
// registry): the service the phone's transfer app binds to move an app's data to a new phone. The
// transfer app itself is not here: this plain service starts, binds and stops.
package com.vivo.easytransfer.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class EasyTransferService extends Service {
    private final IBinder binder = new Binder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }
}
