/*
 * Declares four calls passed over Binder and pairs a receiving stub with a sending proxy that
 * agree on one byte layout per call. The proxy writes the interface token and arguments into a
 * Parcel, sends it under a fixed code and reads back any exception and result; the stub checks the
 * token, reads the arguments in the same order, calls its own method and writes the reply.
 * asInterface picks between the object itself and a proxy, so in-process callers skip marshalling.
 */
package com.vivo.magazine;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface between an ad web page and the download counter that decides whether an app
 * download may start (AdCustomWebActivity calls it; UnlockDownloadCountController answers it).
 */
public interface IAdWebCallback extends IInterface {

    /**
     * The token both sides write and check; a change on one side only makes enforceInterface
     * reject every call.
     */
    String DESCRIPTOR = "com.vivo.magazine.IAdWebCallback";

    boolean allowDownload(String packageName, String appState, String vcardStates) throws RemoteException;

    void onDialogShow() throws RemoteException;

    void onWaringDialogClick(boolean validResult) throws RemoteException;

    void updateCount(int count) throws RemoteException;

    /** Receiving side: onTransact unpacks each Parcel and calls the matching method. */
    abstract class AdWebCallbackStub extends Binder implements IAdWebCallback {
        /**
         * Codes 1 to 4 match Binder's FIRST_CALL_TRANSACTION onward; proxy and stub must use the
         * same number for each method.
         */
        static final int TRANSACTION_allowDownload = 1;
        static final int TRANSACTION_onDialogShow = 2;
        static final int TRANSACTION_onWaringDialogClick = 3;
        static final int TRANSACTION_updateCount = 4;

        public AdWebCallbackStub() {
            attachInterface(this, IAdWebCallback.DESCRIPTOR);
        }

        /** The local object when the binder lives in this process, else a proxy; null for null. */
        public static IAdWebCallback asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // queryLocalInterface finds the stub attached in its constructor when caller and
            // binder share a process.
            IInterface local = iBinder.queryLocalInterface(IAdWebCallback.DESCRIPTOR);
            return local instanceof IAdWebCallback ? (IAdWebCallback) local : new AdWebCallbackProxy(iBinder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Answers the framework's interface query with the descriptor, before any token check.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(IAdWebCallback.DESCRIPTOR);
                return true;
            }
            switch (code) {
                case TRANSACTION_allowDownload:
                    data.enforceInterface(IAdWebCallback.DESCRIPTOR);
                    // Reads the three strings in the order the proxy wrote them, then writes the
                    // boolean as 1 or 0 after the no-exception marker.
                    boolean allowed = allowDownload(data.readString(), data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(allowed ? 1 : 0);
                    return true;
                case TRANSACTION_onDialogShow:
                    data.enforceInterface(IAdWebCallback.DESCRIPTOR);
                    onDialogShow();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onWaringDialogClick:
                    data.enforceInterface(IAdWebCallback.DESCRIPTOR);
                    // Any nonzero int is true, matching the proxy's 1 for true and 0 for false.
                    onWaringDialogClick(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_updateCount:
                    data.enforceInterface(IAdWebCallback.DESCRIPTOR);
                    updateCount(data.readInt());
                    reply.writeNoException();
                    return true;
                default:
                    // Unknown codes go to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /** Calling side for a binder in another process. */
        private static class AdWebCallbackProxy implements IAdWebCallback {
            private final IBinder remote;

            AdWebCallbackProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Sends data and always recycles it; on success hands back the reply, which the caller
             * must recycle, and on failure recycles the reply before rethrowing.
             */
            private Parcel call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    remote.transact(code, data, reply, 0);
                    // Rethrows an exception the stub wrote on the remote side before any result is
                    // read.
                    reply.readException();
                    return reply;
                } catch (RemoteException | RuntimeException e) {
                    reply.recycle();
                    throw e;
                } finally {
                    data.recycle();
                }
            }

            /**
             * Every request starts with the token the stub's enforceInterface checks.
             */
            private Parcel start() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(IAdWebCallback.DESCRIPTOR);
                return data;
            }

            @Override
            public boolean allowDownload(String packageName, String appState, String vcardStates) throws RemoteException {
                Parcel data = start();
                data.writeString(packageName);
                data.writeString(appState);
                data.writeString(vcardStates);
                Parcel reply = call(TRANSACTION_allowDownload, data);
                try {
                    // Reads the int written after the no-exception marker; 0 means false.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public void onDialogShow() throws RemoteException {
                // Void calls read no result but still wait for the reply and recycle it.
                call(TRANSACTION_onDialogShow, start()).recycle();
            }

            @Override
            public void onWaringDialogClick(boolean validResult) throws RemoteException {
                Parcel data = start();
                data.writeInt(validResult ? 1 : 0);
                call(TRANSACTION_onWaringDialogClick, data).recycle();
            }

            @Override
            public void updateCount(int count) throws RemoteException {
                Parcel data = start();
                data.writeInt(count);
                call(TRANSACTION_updateCount, data).recycle();
            }
        }
    }
}
