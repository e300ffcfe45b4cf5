package com.vivo.favorite.services;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stand-in for the favourites app's binder contract (the phone maker's favourites service, which
 * the first commit lacks): the service the favourites client binds, which saves and deletes a
 * favourite given as JSON and answers through a callback binder. No favourites app runs here to
 * bind. The binder code is written by hand in the form the AIDL compiler gives.
 */
public interface IFavoriteServer extends IInterface {
    void saveFavorite(String json, IFavoriteRemoteCallback callback, long timeout) throws RemoteException;

    void saveFavorite2(String json, IFavoriteRemoteCallback2 callback, long timeout) throws RemoteException;

    void deleteFavorite(String json, IFavoriteRemoteCallback2 callback, long timeout) throws RemoteException;

    boolean isFavoriteClosed() throws RemoteException;

    boolean isFavoriteExists(String url) throws RemoteException;

    /**
     * Unlike the Stub the AIDL compiler gives, this one neither extends Binder nor has a
     * constructor or onTransact. It serves only the client side: asInterface wraps a binder in the
     * Proxy below, and no service can be built on this class.
     */
    abstract class Stub {
        private static final String DESCRIPTOR = "com.vivo.favorite.services.IFavoriteServer";
        static final int TRANSACTION_saveFavorite = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_saveFavorite2 = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_deleteFavorite = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_isFavoriteClosed = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_isFavoriteExists = IBinder.FIRST_CALL_TRANSACTION + 4;

        public static IFavoriteServer asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IFavoriteServer) {
                return (IFavoriteServer) local;
            }
            return new Proxy(obj);
        }

        private static class Proxy implements IFavoriteServer {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            private void call(int code, String json, IInterface callback, long timeout) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(json);
                    parcel.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    parcel.writeLong(timeout);
                    mRemote.transact(code, parcel, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            private boolean ask(int code, String url) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    if (url != null) {
                        parcel.writeString(url);
                    }
                    mRemote.transact(code, parcel, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public void saveFavorite(String json, IFavoriteRemoteCallback callback, long timeout) throws RemoteException {
                call(TRANSACTION_saveFavorite, json, callback, timeout);
            }

            @Override
            public void saveFavorite2(String json, IFavoriteRemoteCallback2 callback, long timeout) throws RemoteException {
                call(TRANSACTION_saveFavorite2, json, callback, timeout);
            }

            @Override
            public void deleteFavorite(String json, IFavoriteRemoteCallback2 callback, long timeout) throws RemoteException {
                call(TRANSACTION_deleteFavorite, json, callback, timeout);
            }

            @Override
            public boolean isFavoriteClosed() throws RemoteException {
                return ask(TRANSACTION_isFavoriteClosed, null);
            }

            @Override
            public boolean isFavoriteExists(String url) throws RemoteException {
                return ask(TRANSACTION_isFavoriteExists, url);
            }
        }
    }
}
