/*
 * Loads settings across process bounds through the shared router from BuriedDataReporter, using
 * the same request code as LocalSettings.
 */
package com.vivo.preview_module.pager.view;

import android.os.RemoteException;

import com.vivo.base_library.utils.LogUtils2;
import com.vivo.magazine.IMagazineService;

import preview.settings.AbstractSettings;
import service.router.RemoteServiceCallback;
import service.router.ServiceRouter;

public class RemoteSettings extends AbstractSettings {

    @Override
    protected boolean loadSettings() {
        ServiceRouter holder = BuriedDataReporter.getServiceHolder();
        // A one-element array lets the anonymous callback write the result. The method returns
        // whatever the array holds when executeCommand returns, so the result stays false unless
        // the callback has already run and initFromBundle succeeded.
        final boolean[] isRead = {false};
        if (holder != null) {
            holder.executeCommand(new RemoteServiceCallback() {

                @Override
                public void execute(IMagazineService service) {
                    try {
                        isRead[0] = initFromBundle(service.getSettings(6201));
                    } catch (RemoteException e) {
                        LogUtils2.debug("AbstractSettings", "getSettings error : " + e);
                    }

                    return;
                }
            });
        }
        return isRead[0];
    }
}
