/*
 * Holds one lazily built ServiceRouter and uses it to hand a data Bundle to the magazine service.
 * The same bundle is then passed to ActivityHolder's onSaveState. RemoteSettings also gets its
 * router from getServiceHolder(), so both share the one instance.
 */
package com.vivo.preview_module.pager.view;

import android.os.Bundle;
import android.os.RemoteException;

import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.magazine.IMagazineService;

import app.background.ActivityHolder;
import service.router.RemoteServiceCallback;
import service.router.ServiceRouter;

/**
 * Sends buried-point data through the shared service router, which the first use binds to the
 * magazine service.
 */
public abstract class BuriedDataReporter extends BitmapCache {

    /**
     * Created on first use under the class lock and kept for the life of the process.
     */
    private static ServiceRouter serviceHolder;

    /**
     * Synchronized, so concurrent first calls still build a single router from the application
     * context.
     */
    public static synchronized ServiceRouter getServiceHolder() {
        if (serviceHolder == null) {
            serviceHolder = new ServiceRouter(AppContextHolder.getApplication(), null, true);
        }
        return serviceHolder;
    }

    /**
     * The work runs inside the router's callback. If reportData throws RemoteException, the
     * exception is logged and onSaveState is skipped for that bundle.
     */
    public static void reportBuriedData(Bundle data) {
        if (getServiceHolder() != null) {
            serviceHolder.executeCommand(new RemoteServiceCallback() {
                @Override
                public void execute(IMagazineService service) {
                    try {
                        service.reportData(data);
                        ActivityHolder.instance.onSaveState(data);
                    } catch (RemoteException e) {
                        LogUtils2.error("LauncherBuriedDataReporter", "reportByService: RemoteException  " + e);
                    }
                }
            });
        }
    }
}
