/*
 * Declares plain Java calls between lock-screen code and the keyguard, with no Binder plumbing of
 * its own. Most are notify calls with no return value, three ask a yes-or-no question, and
 * setCallbackToKeyguard hands over a raw IBinder.
 */
package com.vivo.magazine.classloader.communication;

import android.os.Bundle;
import android.os.IBinder;

/** What the lock-screen plug-in tells and asks the phone's keyguard. */
public interface IKeyguard {
    void dismissKeyguard();

    void doKeyguard();

    boolean isDeepLock();

    boolean isKeyguardSecure();

    void notifyAutoPlayOpenWhenDynamicWallpaper(int type);

    void notifyDescriptionID(Integer descriptionId);

    void notifyMagazineBeginMove();

    void notifyMagazineBoost();

    void notifyMagazineClosedByUser(Bundle data);

    void notifyMagazineEndMove();

    void notifyMagazineIsShowing(boolean show);

    void notifyMagazineSettingChange(Bundle data);

    void notifyNextWallpaperReady(String localUrl);

    void notifyStartPreview();

    void notifyStartWebPage();

    void notifyWallpaperChange(int position, String type, String localUrl);

    void setCallbackToKeyguard(IBinder iBinder);

    boolean shouldRestoreState();
}
