/*
 * Carries one Bundle per call across a binder in the form AIDL generates. asInterface returns the
 * local object when the binder is in this process and otherwise a Proxy. The Proxy writes the
 * interface token, then a 1/0 null marker, then the Bundle. onTransact reads these back in the
 * same order, and only transact gets a reply. transactAsync is sent one-way with no reply parcel.
 */
package com.vivo.magazine.classloader.communication;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stand-in for the phone's lock-screen binder contract, which the first commit lacks: The phone's keyguard service as the lock-screen plug-in binds it (SystemUI's KeyguardService): each message is a Bundle, answered (transact) or not (transactAsync).
 * The binder code is written by hand in the form the AIDL compiler gives.
 */
public interface IKeyguardService extends IInterface {
    Bundle transact(Bundle data) throws RemoteException;

    void transactAsync(Bundle data) throws RemoteException;

    abstract class Stub extends Binder implements IKeyguardService {
        private static final String DESCRIPTOR = "com.vivo.magazine.classloader.communication.IKeyguardService";
        static final int TRANSACTION_transact = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_transactAsync = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IKeyguardService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IKeyguardService) {
                return (IKeyguardService) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_transact || code == TRANSACTION_transactAsync) {
                data.enforceInterface(DESCRIPTOR);
                Bundle in = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                if (code == TRANSACTION_transactAsync) {
                    transactAsync(in);
                    return true;
                }
                Bundle out = transact(in);
                reply.writeNoException();
                if (out != null) {
                    reply.writeInt(1);
                    out.writeToParcel(reply, 0);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IKeyguardService {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            private static void write(Parcel parcel, Bundle data) {
                parcel.writeInterfaceToken(DESCRIPTOR);
                if (data != null) {
                    parcel.writeInt(1);
                    data.writeToParcel(parcel, 0);
                } else {
                    parcel.writeInt(0);
                }
            }

            @Override
            public Bundle transact(Bundle data) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    write(parcel, data);
                    mRemote.transact(TRANSACTION_transact, parcel, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public void transactAsync(Bundle data) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                try {
                    write(parcel, data);
                    mRemote.transact(TRANSACTION_transactAsync, parcel, null, IBinder.FLAG_ONEWAY);
                } finally {
                    parcel.recycle();
                }
            }
        }
    }
}
