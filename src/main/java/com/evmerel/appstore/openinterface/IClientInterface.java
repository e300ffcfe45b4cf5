/*
 * Carries package status reports across a Binder. The Proxy flattens a call into a Parcel and
 * transacts it, and the Stub's onTransact reads the Parcel back in the same order and calls the
 * local implementation. Both Proxy methods go through one private helper that differs only in the
 * transaction code and in whether the browser package string is written. A caller gets the right
 * side from asInterface: the local object in the same process, otherwise a Proxy.
 */
package com.evmerel.appstore.openinterface;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback through which the app store's service reports a package's status.
 */
public interface IClientInterface extends IInterface {

    void syncPackageStatus(String packageName, int status) throws RemoteException;

    void syncPackageStatusBrowser(String packageName, int status, String browserPackage) throws RemoteException;

    abstract class Stub extends Binder implements IClientInterface {
        private static final String DESCRIPTOR = "com.evmerel.appstore.openinterface.IClientInterface";
        /**
         * Both sides must agree on these transaction codes; the second is one above the first, and
         * onTransact dispatches on them.
         */
        static final int TRANSACTION_syncPackageStatus = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_syncPackageStatusBrowser = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IClientInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Within the same process the binder is the Stub itself, so calls go straight to it
            // without marshalling.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IClientInterface) {
                return (IClientInterface) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    // Answers the framework's descriptor query with the same name that
                    // enforceInterface checks.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_syncPackageStatus: {
                    // Fails the call if the Parcel's interface token does not match DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    String packageName = data.readString();
                    syncPackageStatus(packageName, data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_syncPackageStatusBrowser: {
                    data.enforceInterface(DESCRIPTOR);
                    String packageName = data.readString();
                    int status = data.readInt();
                    // Reads in the order the Proxy wrote: package name, status, then browser
                    // package.
                    syncPackageStatusBrowser(packageName, status, data.readString());
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown codes go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IClientInterface {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void syncPackageStatus(String packageName, int status) throws RemoteException {
                // Sent with the plain code, so the helper leaves out the browser string and the
                // receiver reads only name and status.
                syncPackageStatusBrowser(TRANSACTION_syncPackageStatus, packageName, status, null);
            }

            @Override
            public void syncPackageStatusBrowser(String packageName, int status, String browserPackage) throws RemoteException {
                syncPackageStatusBrowser(TRANSACTION_syncPackageStatusBrowser, packageName, status, browserPackage);
            }

            private void syncPackageStatusBrowser(int code, String packageName, int status, String browserPackage) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    data.writeInt(status);
                    // The browser package is written only for the browser transaction, matching
                    // the two reads the Stub does for the plain one.
                    if (code == TRANSACTION_syncPackageStatusBrowser) {
                        data.writeString(browserPackage);
                    }
                    mRemote.transact(code, data, reply, 0);
                    // Throws here if the remote side wrote an exception into the reply.
                    reply.readException();
                } finally {
                    // Both Parcels go back to the pool whether or not the transaction failed.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
