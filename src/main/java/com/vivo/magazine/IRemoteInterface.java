/*
 * Defines a one-way Binder channel that forwards a named method call with an optional Bundle of
 * arguments to another component. The caller wraps the IBinder with Stub.asInterface. The proxy
 * writes the token, the name and the Bundle, then sends them with FLAG_ONEWAY, so call returns
 * without waiting and no reply is read. On the receiving side onTransact checks the token, decodes
 * the name and Bundle in the same order, and hands them to the subclass's call.
 */
package com.vivo.magazine;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface IRemoteInterface extends IInterface {
    String DESCRIPTOR = "com.vivo.magazine.IRemoteInterface";

    void call(String methodName, Bundle args) throws RemoteException;

    /**
     * Reads and writes nullable parcelables.
     */
    abstract class RemoteParcelHelper {

        /**
         * Writes 1 and then the object, or 0 for null. readNullableParcelable reverses this,
         * treating any nonzero marker as present.
         */
        private static void writeNullableParcelable(Parcel parcel
                , Parcelable parcelable, int flag) {
            if (parcelable != null) {
                parcel.writeInt(1);
                parcelable.writeToParcel(parcel, flag);
            } else {
                parcel.writeInt(0);
            }
        }

        private static Object readNullableParcelable(
                Parcel data, Parcelable.Creator creator) {
            if (data.readInt() != 0) {
                return creator.createFromParcel(data);
            }
            return null;
        }
    }

    abstract class Stub extends Binder
            implements IRemoteInterface {

        /**
         * Equals FIRST_CALL_TRANSACTION, so incoming calls pass the token check in onTransact.
         */
        static final int TRANSACTION_call = 1;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IRemoteInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }

            IInterface localInter
                    = binder.queryLocalInterface(DESCRIPTOR);

            if (localInter != null
                    && localInter instanceof IRemoteInterface) {
                return (IRemoteInterface) localInter;
            } else {
                return new RemoteInterfaceProxy(binder);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data
                , Parcel reply, int flag) throws RemoteException {
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }

            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }

                case TRANSACTION_call:
                    // Fields are read in the order the proxy wrote them: the method name string,
                    // then the marked Bundle, which may be null. Nothing is written to reply
                    // because the proxy sends this call one-way.
                    call(data.readString()
                            , (Bundle) RemoteParcelHelper.readNullableParcelable(data, Bundle.CREATOR));
                    return true;
            }

            return super.onTransact(code, data, reply, flag);
        }

        private static class RemoteInterfaceProxy implements IRemoteInterface {

            private IBinder remote;

            RemoteInterfaceProxy(IBinder binder) {
                remote = binder;
            }

            @Override
            public void call(String methodName, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(methodName);
                    RemoteParcelHelper.writeNullableParcelable(data
                            , bundle, 0);
                    // A null reply is passed because one-way transactions return no data; transact
                    // returns without waiting for the service to run call.
                    remote.transact(TRANSACTION_call
                            , data, null, Binder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }

    }

}
