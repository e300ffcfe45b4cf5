/*
 * Reports a download's status change across a Binder. The Proxy writes the status and an optional
 * DownloadPackageData into a Parcel and transacts it, and the Stub's onTransact reads them back
 * and calls onPackageStatusChange. The package data travels behind an int marker, 1 for present
 * and 0 for null, so a null argument arrives as null on the other side. asInterface picks the
 * local object in the same process and a Proxy otherwise.
 */
package com.evmerel.appstore.openinterface;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback through which the app store's service reports a download's progress.
 */
public interface IDownloadCallback extends IInterface {

    void onPackageStatusChange(int status, DownloadPackageData downloadPackageData) throws RemoteException;

    abstract class Stub extends Binder implements IDownloadCallback {
        private static final String DESCRIPTOR = "com.evmerel.appstore.openinterface.IDownloadCallback";
        static final int TRANSACTION_onPackageStatusChange = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IDownloadCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IDownloadCallback) {
                return (IDownloadCallback) iin;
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
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onPackageStatusChange:
                    data.enforceInterface(DESCRIPTOR);
                    int status = data.readInt();
                    // A nonzero marker means the object follows and CREATOR rebuilds it from the
                    // next bytes; zero gives null without reading further.
                    DownloadPackageData packageData = data.readInt() != 0 ? DownloadPackageData.CREATOR.createFromParcel(data) : null;
                    onPackageStatusChange(status, packageData);
                    reply.writeNoException();
                    return true;
            }
            // Codes other than the descriptor query and the one transaction fall to Binder's
            // default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IDownloadCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onPackageStatusChange(int status, DownloadPackageData downloadPackageData) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(status);
                    // Writes the marker the Stub tests: 1 then the object's own fields, or 0 alone
                    // for null.
                    if (downloadPackageData != null) {
                        data.writeInt(1);
                        downloadPackageData.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_onPackageStatusChange, data, reply, 0);
                    // Throws here if the receiving implementation's failure was written into the
                    // reply.
                    reply.readException();
                } finally {
                    // Both Parcels are returned to the pool even when the call throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
