/*
 * Lets one process ask another for the keyguard state, whether the keyguard is secure, and to run
 * a callback once the keyguard is dismissed, over Binder. DismissStub is the receiving side:
 * onTransact checks the interface token, dispatches each transaction code to the abstract method a
 * subclass implements, and writes any result into the reply. DismissProxy is the calling side: it
 * writes the token and arguments, transacts synchronously, then reads the exception status before
 * any result. Both sides must agree on the codes and on the order in which values are written and
 * read.
 */
package com.vivo.magazine;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Remote handle of the lock screen for the screens it opens: the keyguard state (1 when showing),
 * whether it is secure, and a runnable to run once the keyguard is dismissed.
 */
public interface IDismiss extends IInterface {

    public static final String DESCRIPTOR = "com.vivo.magazine.IDismiss";

    public int getKeyguardState() throws RemoteException;

    public boolean isKeyguardSecure() throws RemoteException;

    public void startRunnableDismissingKeyguard(IRunnable runnable) throws RemoteException;

    abstract class DismissStub extends Binder implements IDismiss {

        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION and identify the method on the wire. The
         * proxy and the stub use the same constants, so renumbering one side breaks a peer built
         * with the other numbering.
         */
        static final int TRANSACTION_getKeyguardState = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_isKeyguardSecure = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_startRunnableDismissingKeyguard = IBinder.FIRST_CALL_TRANSACTION + 2;

        public DismissStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null gives null. A binder living in this process returns the stub itself, so calls skip
         * parceling. Only a remote binder gets a proxy.
         */
        public static IDismiss asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInter = binder.queryLocalInterface(DESCRIPTOR);
            if (localInter instanceof IDismiss) {
                return (IDismiss) localInter;
            }
            return new DismissProxy(binder);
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
                case TRANSACTION_getKeyguardState:
                    // Rejects a parcel whose leading token is not DESCRIPTOR, the token start()
                    // writes on the proxy side.
                    data.enforceInterface(DESCRIPTOR);
                    int state = getKeyguardState();
                    reply.writeNoException();
                    reply.writeInt(state);
                    return true;
                case TRANSACTION_isKeyguardSecure:
                    data.enforceInterface(DESCRIPTOR);
                    boolean secure = isKeyguardSecure();
                    reply.writeNoException();
                    // The boolean travels as 1 or 0, and the proxy reads any non-zero value as
                    // true.
                    reply.writeInt(secure ? 1 : 0);
                    return true;
                case TRANSACTION_startRunnableDismissingKeyguard:
                    data.enforceInterface(DESCRIPTOR);
                    // The strong binder is turned back into an IRunnable through that interface's
                    // own stub, and a null binder yields a null runnable.
                    startRunnableDismissingKeyguard(IRunnable.IRunnableStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flag);
            }
        }

        private static class DismissProxy implements IDismiss {
            private final IBinder remote;

            DismissProxy(IBinder binder) {
                remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Takes ownership of data and recycles it in every case. On success the caller owns
             * the returned reply and must recycle it after reading; on an exception the reply is
             * recycled here before rethrowing. readException rethrows any exception the stub side
             * reported instead of writeNoException.
             */
            private Parcel call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply;
                } catch (RemoteException | RuntimeException e) {
                    reply.recycle();
                    throw e;
                } finally {
                    data.recycle();
                }
            }

            private static Parcel start() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            @Override
            public int getKeyguardState() throws RemoteException {
                Parcel reply = call(TRANSACTION_getKeyguardState, start());
                int state = reply.readInt();
                reply.recycle();
                return state;
            }

            @Override
            public boolean isKeyguardSecure() throws RemoteException {
                Parcel reply = call(TRANSACTION_isKeyguardSecure, start());
                boolean secure = reply.readInt() != 0;
                reply.recycle();
                return secure;
            }

            @Override
            public void startRunnableDismissingKeyguard(IRunnable runnable) throws RemoteException {
                Parcel data = start();
                data.writeStrongBinder(runnable == null ? null : runnable.asBinder());
                call(TRANSACTION_startRunnableDismissingKeyguard, data).recycle();
            }
        }
    }
}
