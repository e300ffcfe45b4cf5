package com.vivo.favorite.services;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stand-in for the favourites app's binder contract (the phone maker's favourites service, which
 * the first commit lacks): the one-way callback through which the service answers an action with
 * a result code. The binder code is written by hand in the form the AIDL compiler gives.
 */
public interface IFavoriteRemoteCallback2 extends IInterface {
    void onFavoriteRemoteAction(int result) throws RemoteException;

    abstract class Stub extends Binder implements IFavoriteRemoteCallback2 {
        private static final String DESCRIPTOR = "com.vivo.favorite.services.IFavoriteRemoteCallback2";
        static final int TRANSACTION_onFavoriteRemoteAction = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_onFavoriteRemoteAction) {
                data.enforceInterface(DESCRIPTOR);
                onFavoriteRemoteAction(data.readInt());
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }
    }
}
