/*
 * Stand-in: the phone maker ROM's process observer binder interface (its activity manager calls it
 * when an app's process starts or dies or comes to the foreground). This machine runs no maker ROM,
 * so its IActivityManager has no registerVivoProcessObserver and no one calls an observer; the
 * Stub is a plain local binder.
 */
package android.app;

import android.content.ComponentName;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IVivoProcessObserver extends IInterface {

    void onProcessCreated(int pid, int processUid, String packageName, String processName) throws RemoteException;

    void onForegroundActivitiesChanged(int pid, int uid, boolean foreground, String packageName, String processName,
                                       ComponentName component) throws RemoteException;

    void onForegroundServicesChanged(int pid, int processUid, int packageUid, String packageName, String processName)
            throws RemoteException;

    void onProcessDied(int pid, int uid, String packageName, String cls) throws RemoteException;

    abstract class Stub extends Binder implements IVivoProcessObserver {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
