package z7;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Stand-in for the game center's download callback interface (its AIDL contract): the service
 * reports progress, status changes, downloads, a blocked network and status answers, each as the
 * text it sends. Stub is the local end the downloader hands to the service; this machine has no
 * game center to call it.
 */
public interface DownloadCallback extends IInterface {
    String DESCRIPTOR = "z7.DownloadCallback";

    void onUpdateDownloadProgress(String info);

    void onPackageStatusChanged(String info);

    void onPackageDownloading(String info);

    void onForbidNet(String info);

    void onQueryPackageStatus(String info);

    abstract class Stub extends Binder implements DownloadCallback {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
