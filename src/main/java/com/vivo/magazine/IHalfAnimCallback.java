/*
 * Carries two animation calls from one process to another over Binder. The stub checks the
 * interface token and passes each call to its abstract method; prepareAutoScrollBack carries no
 * arguments, while updateLinkageViewState carries three floats. The proxy builds each parcel with
 * start() and adds the arguments. call() then sends it synchronously, rethrows any reported
 * exception and recycles both parcels.
 */
package com.vivo.magazine;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Remote handle of the half-image animation of the page that opened a detail page: the detail page
 * asks it to get ready to scroll back, and tells it how far the linked view has moved.
 */
public interface IHalfAnimCallback extends IInterface {

    public static final String DESCRIPTOR = "com.vivo.magazine.IHalfAnimCallback";

    public void prepareAutoScrollBack() throws RemoteException;

    public void updateLinkageViewState(float verticalOffset, float alpha, float progress) throws RemoteException;

    abstract class HalfAnimCallbackStub extends Binder implements IHalfAnimCallback {

        /**
         * Both sides use these constants, so the numbering must stay the same in the process that
         * sends and in the one that receives.
         */
        static final int TRANSACTION_prepareAutoScrollBack = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_updateLinkageViewState = IBinder.FIRST_CALL_TRANSACTION + 1;

        public HalfAnimCallbackStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local object when the binder lives in this process,
         * and a proxy otherwise.
         */
        public static IHalfAnimCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInter = binder.queryLocalInterface(DESCRIPTOR);
            if (localInter instanceof IHalfAnimCallback) {
                return (IHalfAnimCallback) localInter;
            }
            return new HalfAnimCallbackProxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flag) throws RemoteException {
            switch (code) {
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_prepareAutoScrollBack:
                    data.enforceInterface(DESCRIPTOR);
                    prepareAutoScrollBack();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_updateLinkageViewState:
                    data.enforceInterface(DESCRIPTOR);
                    // The floats are read in the order the proxy writes them: offset, alpha,
                    // progress. A parcel carries no names, so swapping the order on either side
                    // silently mixes the values.
                    float verticalOffset = data.readFloat();
                    float alpha = data.readFloat();
                    float progress = data.readFloat();
                    updateLinkageViewState(verticalOffset, alpha, progress);
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flag);
            }
        }

        private static class HalfAnimCallbackProxy implements IHalfAnimCallback {
            private final IBinder remote;

            HalfAnimCallbackProxy(IBinder binder) {
                remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Owns both parcels and recycles them even when transact or readException throws. Flag
             * 0 makes the call wait until the stub's method has finished.
             */
            private void call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Each outgoing parcel starts with the token that enforceInterface checks on the
             * receiving side.
             */
            private static Parcel start() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            @Override
            public void prepareAutoScrollBack() throws RemoteException {
                call(TRANSACTION_prepareAutoScrollBack, start());
            }

            @Override
            public void updateLinkageViewState(float verticalOffset, float alpha, float progress) throws RemoteException {
                Parcel data = start();
                data.writeFloat(verticalOffset);
                data.writeFloat(alpha);
                data.writeFloat(progress);
                call(TRANSACTION_updateLinkageViewState, data);
            }
        }
    }
}
