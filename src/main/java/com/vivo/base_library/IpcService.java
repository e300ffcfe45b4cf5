/*
 * Defines a Binder interface with a synchronous call and a one-way call, each carrying one Bundle.
 * A client gets an IpcService from asInterface. In the same process that is the stub itself;
 * otherwise it is an IpcProxy that writes the interface token and the Bundle into a Parcel and
 * calls transact on the remote binder. On the service side, onTransact checks the token, reads the
 * Bundle back and calls the subclass's transact or transactAsync. For the synchronous call it also
 * writes the result into the reply. Proxy and stub must agree on the descriptor string and the
 * transaction codes.
 */
package com.vivo.base_library;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface IpcService extends IInterface {

    abstract class ParcelHelper {

        /**
         * Writes a marker first: 1 followed by the object, or 0 alone for null. This lets
         * readParcelable tell a null Bundle from an empty one, so both sides must keep this
         * layout.
         */
        private static void writeParcelable(Parcel dest, Parcelable v, int parcelableFlags) {
            if (v != null) {
                dest.writeInt(1);
                v.writeToParcel(dest, parcelableFlags);
            } else {
                dest.writeInt(0);
            }
        }

        /**
         * Reads the marker written by writeParcelable and only then asks the creator to build the
         * object; a marker of 0 yields null and reads nothing further.
         */
        private static Object readParcelable(Parcel in, Parcelable.Creator creator) {
            if (in.readInt() != 0) {
                return creator.createFromParcel(in);
            }

            return null;
        }
    }

    Bundle transact(Bundle args);

    void transactAsync(Bundle args);

    abstract class IpcStub extends Binder implements IpcService {
        /**
         * Proxy and stub must use the same code for each method; transactAsync takes the next
         * value after this one.
         */
        static final int TRANSACTION_transact = IBinder.FIRST_CALL_TRANSACTION;

        static final int TRANSACTION_transactAsync = IBinder.FIRST_CALL_TRANSACTION + 1;

        public IpcStub() {
            // Registers this stub under the descriptor so that queryLocalInterface in the same
            // process returns it directly instead of a proxy.
            attachInterface(this, "com.vivo.base_library.MsIPC");
        }

        /**
         * 用于将服务端的Binder对象转换成客户端所需的AIDL接口类型的对象，这种转换是区分进程的，返回的是一个系统提供的Binder代理对象proxy。
         */
        public static IpcService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.vivo.base_library.MsIPC");
            if (iin != null && iin instanceof IpcService) {
                return (IpcService) iin;
            }
            // No local object under the descriptor means the binder belongs to another process, so
            // every call goes through a proxy that marshals the Bundle.
            return new IpcProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * 运行在服务端Binder线程池,，远程调用转换成本地调用
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only application call codes carry the interface token, so the check is skipped for
            // system codes such as INTERFACE_TRANSACTION, which fall outside this range.
            if (code >= TRANSACTION_transact && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface("com.vivo.base_library.MsIPC"); //校验接口描述符
            }
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.vivo.base_library.MsIPC");
                    return true;
                case TRANSACTION_transact:
                    Bundle args1 = (Bundle) ParcelHelper.readParcelable(data, Bundle.CREATOR);
                    Bundle _result = transact(args1);
                    // The no-exception header goes before the result because the proxy calls
                    // readException before it reads the Bundle.
                    reply.writeNoException();
                    ParcelHelper.writeParcelable(reply, _result, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                case TRANSACTION_transactAsync:
                    Bundle args2 = (Bundle) ParcelHelper.readParcelable(data, Bundle.CREATOR);
                    // A one-way call arrives with no reply to fill, so nothing is written back.
                    transactAsync(args2);
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class IpcProxy implements IpcService {
            /**
             * Binder代理对象proxy
             */
            private IBinder remote;

            IpcProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public Bundle transact(Bundle bundle) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vivo.base_library.MsIPC");
                    ParcelHelper.writeParcelable(data, bundle, 0);
                    remote.transact(TRANSACTION_transact, data, reply, 0);
                    // Rethrows on the calling side any exception the stub recorded in the reply,
                    // before the result is read.
                    reply.readException();
                    return (Bundle) ParcelHelper.readParcelable(reply, Bundle.CREATOR);
                } catch (RemoteException e) {
                    throw sneakyThrow(e);
                } finally {
                    // Both parcels go back to the pool on every path, including when the remote
                    // call throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void transactAsync(Bundle bundle) {
                try {
                    Parcel obtain = Parcel.obtain();
                    try {
                        obtain.writeInterfaceToken("com.vivo.base_library.MsIPC");
                        ParcelHelper.writeParcelable(obtain, bundle, 0);
                        // FLAG_ONEWAY makes transact return without waiting for the service, which
                        // is why no reply parcel is obtained.
                        remote.transact(TRANSACTION_transactAsync, obtain, null, FLAG_ONEWAY);
                    } finally {
                        obtain.recycle();
                    }
                } catch (RemoteException e) {
                    throw sneakyThrow(e);
                }
            }

            // 将接口未声明的受检异常原样抛出
            @SuppressWarnings("unchecked")
            private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }
    }
}
