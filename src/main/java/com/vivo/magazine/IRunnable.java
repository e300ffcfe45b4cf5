/*
 * Lets one component trigger or cancel work implemented in another through Binder, with neither
 * call carrying arguments or returning data. Stub subclasses implement run and cancel. asInterface
 * gives callers the local object when it is in the same process, or a proxy otherwise. Each proxy
 * method sends only the interface token under its own transaction code with FLAG_ONEWAY, so the
 * caller does not wait for the work to start or finish.
 */
package com.vivo.magazine;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IRunnable extends IInterface {

    public static final String DESCRIPTOR = "com.vivo.magazine.IRunnable";

    public void run() throws RemoteException;

    public void cancel() throws RemoteException;

    abstract class IRunnableStub extends Binder implements IRunnable {

        /**
         * The codes are FIRST_CALL_TRANSACTION and the next value, both inside the range where the
         * token is enforced; proxy and stub must agree on them.
         */
        static final int TRANSACTION_run = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_cancel = IBinder.FIRST_CALL_TRANSACTION + 1;

        public IRunnableStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null in gives null out; a same-process binder yields the registered local object, and
         * any other binder is wrapped in a new RunnableProxy.
         */
        public static IRunnable asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }

            IInterface localInter
                    = binder.queryLocalInterface(DESCRIPTOR);

            if (localInter != null && localInter instanceof IRunnable) {
                return (IRunnable) localInter;
            } else {
                return new RunnableProxy(binder);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(
                int code, Parcel data, Parcel reply, int flag) throws RemoteException {
            String descriptor = DESCRIPTOR;

            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface(descriptor);
            }

            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(descriptor);
                    return true;
                // Both handlers only invoke the subclass method and leave reply empty, since the
                // proxy sends these calls one-way.
                case TRANSACTION_run:
                    run();
                    return true;
                case TRANSACTION_cancel:
                    cancel();
                    return true;
            }

            return super.onTransact(code, data, reply, flag);
        }

        private static class RunnableProxy implements IRunnable {

            private IBinder remote;

            RunnableProxy(IBinder binder) {
                remote = binder;
            }

            @Override
            public void run() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // One-way with a null reply, so the proxy returns once the transaction is sent
                    // and an exception thrown by the service's run is not reported back to this
                    // caller.
                    remote.transact(TRANSACTION_run
                            , data, null, Binder.FLAG_ONEWAY);
                } finally {
                    // The data parcel goes back to the pool whether or not transact throws.
                    data.recycle();
                }
            }

            @Override
            public void cancel() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_cancel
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
