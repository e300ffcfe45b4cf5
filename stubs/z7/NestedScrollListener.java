package z7;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Stand-in for the game center's download service interface (its AIDL contract, under the name
 * the downloader imports): register the callback, start a download, ask for progress and for
 * package status, each request as JSON text. Stub.asInterface gives the service only when it
 * lives in this process; this machine has no game center, so a remote binder gives none.
 */
public interface NestedScrollListener extends IInterface {
    String DESCRIPTOR = "z7.NestedScrollListener";

    void registerCallBack(DownloadCallback callback);

    void downloadApp(String json);

    void updatePkgProgress(String json);

    void queryGameStatus(String json);

    final class Stub {
        private Stub() {
        }

        public static NestedScrollListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof NestedScrollListener ? (NestedScrollListener) local : null;
        }
    }
}
