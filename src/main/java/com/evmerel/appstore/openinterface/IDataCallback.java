/*
 * Delivers a query answer across a Binder. The Proxy writes the interface token, the data type and
 * the query value into a Parcel and transacts it, and the Stub's onTransact checks the token,
 * reads the two values in that order and calls onDataResponse. asInterface returns the local
 * object when the binder lives in this process and a Proxy otherwise.
 */
package com.evmerel.appstore.openinterface;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback through which the app store's service answers a query.
 */
public interface IDataCallback extends IInterface {

    void onDataResponse(int dataType, String queryValue) throws RemoteException;

    abstract class Stub extends Binder implements IDataCallback {
        private static final String DESCRIPTOR = "com.evmerel.appstore.openinterface.IDataCallback";
        static final int TRANSACTION_onDataResponse = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IDataCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A binder from this process yields the Stub itself, so no Parcel is used.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IDataCallback) {
                return (IDataCallback) iin;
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
                case TRANSACTION_onDataResponse:
                    // Rejects a Parcel whose token is not DESCRIPTOR before any value is read.
                    data.enforceInterface(DESCRIPTOR);
                    int dataType = data.readInt();
                    // The int is read before the string because the Proxy writes them in that
                    // order.
                    onDataResponse(dataType, data.readString());
                    reply.writeNoException();
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IDataCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onDataResponse(int dataType, String queryValue) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(dataType);
                    data.writeString(queryValue);
                    // Flags 0 make this a blocking call that waits for the reply.
                    mRemote.transact(TRANSACTION_onDataResponse, data, reply, 0);
                    reply.readException();
                } finally {
                    // The Parcels are recycled even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
