/*
 * Defines a Binder interface with three package-assist calls that return an int and a
 * decode-support query, plus the Stub and Proxy pair that carries them between processes. A caller
 * turns an IBinder into the interface with Stub.asInterface, which gives the Stub object itself in
 * the same process and otherwise a Proxy. Each Proxy method writes the interface token and its
 * arguments into a Parcel, calls transact with its transaction code, then reads an exception
 * marker and the result. Stub.onTransact checks the token, reads the arguments in the order the
 * Proxy wrote them, calls the matching abstract method and writes the result back. Both sides must
 * agree on DESCRIPTOR, the four codes and the argument order.
 */
package com.evmerel.appstore.assist;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 *@Classname IAssistAidlInterface.java
 *@Description  辅助API接口 ， 定义aidl接口
 */
public interface IAssistAidlInterface extends IInterface {

    /**
     * Through the Proxy the boolean travels as 1 or 0 and the returned int comes back unchanged
     * from the service implementation.
     */
    int assist(String packageName, boolean isUpdate) throws RemoteException;
    int assistThird(String packageName, boolean isUpdate, String paramsStr) throws RemoteException;
    /**
     * Through the Proxy the list is written with writeStringList and rebuilt with
     * createStringArrayList, so the service gets a separate list; an in-process call made via
     * asInterface receives the caller's own list.
     */
    int assistBundle(List<String> packageList, boolean isUpdate, String paramsStr) throws RemoteException;

    boolean isSupportDecode() throws RemoteException;

    abstract class Stub extends Binder implements IAssistAidlInterface {

        /**
         * Written first by every Proxy call and checked by enforceInterface in onTransact; it is
         * also the reply to INTERFACE_TRANSACTION and the key for queryLocalInterface, so both
         * ends must use the same string.
         */
        private static final String DESCRIPTOR = "com.evmerel.appstore.assist.IAssistAidlInterface";

        /**
         * Codes are matched between Proxy and onTransact and must stay distinct; they are not tied
         * to declaration order, since isSupportDecode is 2 and assistThird is 3.
         */
        static final int TRANSACTION_assist = 1;

        static final int TRANSACTION_isSupportDecode = 2;

        static final int TRANSACTION_assistThird = 3;

        static final int TRANSACTION_assistBundle = 4;



        public Stub() {
            // Registers this object under DESCRIPTOR so queryLocalInterface in asInterface can
            // find it within the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IAssistAidlInterface asInterface(android.os.IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A non-null local interface means the Binder lives in this process, so it is used
            // directly with no parceling; otherwise the remote Binder is wrapped in a Proxy.
            android.os.IInterface iin = (android.os.IInterface) obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IAssistAidlInterface)
                return (IAssistAidlInterface) iin;
            return new IAssistAidlInterface.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Each case reads fields in exactly the order its Proxy method wrote them, for
            // assistThird the token, package name, boolean as int, then params string; unknown
            // codes go to Binder.onTransact.
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_assist: {
                    data.enforceInterface(DESCRIPTOR);
                    String packageName = data.readString();
                    // Any non-zero int counts as true, matching the 1 or 0 the Proxy writes.
                    boolean assistUpdate = data.readInt() != 0 ? true : false;
                    int result = assist(packageName, assistUpdate);
                    // The marker goes before the result because the Proxy calls readException
                    // before readInt; if assist throws, neither is written here.
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_isSupportDecode: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isSupportDecode() ? true : false;
                    reply.writeNoException();
                    reply.writeInt(result? 1 : 0);
                    return true;
                }
                case  TRANSACTION_assistThird: {
                    data.enforceInterface(DESCRIPTOR);
                    String packageName = data.readString();
                    boolean assistUpdate = data.readInt() != 0 ? true : false;
                    String paramsStr = data.readString();
                    int result = assistThird(packageName, assistUpdate, paramsStr);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }

                case  TRANSACTION_assistBundle: {
                    data.enforceInterface(DESCRIPTOR);
                    // A null list given to the Proxy comes back as null here, so assistBundle can
                    // receive null.
                    List<String> packageList = data.createStringArrayList();
                    boolean assistUpdate = data.readInt() != 0 ? true : false;
                    String paramsStr = data.readString();
                    int result = assistBundle(packageList, assistUpdate, paramsStr);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IAssistAidlInterface {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public int assist(String packageName, boolean assistUpdate)
                    throws RemoteException {
                // Both Parcels come from the shared pool and are recycled in the finally block,
                // even when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result = -1;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    data.writeInt(assistUpdate ? 1 : 0);
                    // Flags 0 makes this a two-way call: the thread waits until the service side
                    // has filled reply.
                    mRemote.transact(Stub.TRANSACTION_assist, data, reply, 0);
                    // Rethrows an exception reported by the service side; only without one is the
                    // int result read.
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public int assistThird(String packageName, boolean assistUpdate, String paramsStr)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result = -1;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    data.writeInt(assistUpdate ? 1 : 0);
                    data.writeString(paramsStr);
                    mRemote.transact(Stub.TRANSACTION_assistThird, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public int assistBundle(List<String> packageList, boolean assistUpdate, String paramsStr)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result = -1;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStringList(packageList);
                    data.writeInt(assistUpdate ? 1 : 0);
                    data.writeString(paramsStr);
                    mRemote.transact(Stub.TRANSACTION_assistBundle, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public boolean isSupportDecode()
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isSupportDecode, data, reply, 0);
                    reply.readException();
                    // Non-zero means true, matching the 1 or 0 written in the
                    // TRANSACTION_isSupportDecode case.
                    result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }


            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
        }

    }
}
