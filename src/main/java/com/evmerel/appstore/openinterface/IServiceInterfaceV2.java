/*
 * Exposes the app store's download service across a Binder. The Proxy turns each of the seven
 * methods into a Parcel sent under its own transaction code, and the Stub's onTransact reads it
 * back and calls the local implementation. Every request starts with the interface token (start)
 * and goes through one send helper (call). Fields are read in the order they were written, and
 * nullable Parcelables travel behind a 1 or 0 marker. Callbacks are passed as binders and the Stub
 * wraps each with its own asInterface, so the service reports back through IDataCallback,
 * IClientInterface and IDownloadCallback.
 */
package com.evmerel.appstore.openinterface;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * The app store's download service as its clients bind it (action
 * "com.evmerel.appstore.openinterface.IServiceInterfaceV2"). Request types of appRequest: 1 app
 * detail, 2 download, 3 package status, 5 cancel, 7 resume after force-stop.
 */
public interface IServiceInterfaceV2 extends IInterface {

    String appDataRequest(int dataType, String value) throws RemoteException;

    int appRequest(int requestType, PackageData packageData) throws RemoteException;

    void multipleAppRequest(String requestType, String ruleContent, List<PackageData> packageList) throws RemoteException;

    void queryPackageInfo(int dataType, String value, IDataCallback callback) throws RemoteException;

    void registerClientCallBack(String packageName, IClientInterface callback, int unRegister) throws RemoteException;

    void registerDownloadCallback(String packageName, IDownloadCallback callback, int unRegister) throws RemoteException;

    void searchAppAccordData(SearchData searchData) throws RemoteException;

    abstract class Stub extends Binder implements IServiceInterfaceV2 {
        private static final String DESCRIPTOR = "com.evmerel.appstore.openinterface.IServiceInterfaceV2";
        /**
         * The seven codes run in a row from FIRST_CALL_TRANSACTION, which lets onTransact reject
         * anything outside appDataRequest to searchAppAccordData with one range check.
         */
        static final int TRANSACTION_appDataRequest = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_appRequest = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_multipleAppRequest = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_queryPackageInfo = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_registerClientCallBack = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_registerDownloadCallback = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_searchAppAccordData = IBinder.FIRST_CALL_TRANSACTION + 6;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IServiceInterfaceV2 asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A binder from this process gives the Stub itself, skipping Parcels entirely.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IServiceInterfaceV2) {
                return (IServiceInterfaceV2) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Codes outside the seven go to Binder's default handling before the token is checked.
            if (code < TRANSACTION_appDataRequest || code > TRANSACTION_searchAppAccordData) {
                return super.onTransact(code, data, reply, flags);
            }
            // One token check covers every method, as start writes the token first for each.
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_appDataRequest: {
                    int dataType = data.readInt();
                    String result = appDataRequest(dataType, data.readString());
                    reply.writeNoException();
                    // The result follows the no-exception marker, which the Proxy's readException
                    // consumes before it reads the string.
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_appRequest: {
                    int requestType = data.readInt();
                    // A nonzero marker means a PackageData follows; zero yields null, matching
                    // writeParcelable.
                    PackageData packageData = data.readInt() != 0 ? PackageData.CREATOR.createFromParcel(data) : null;
                    int result = appRequest(requestType, packageData);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_multipleAppRequest: {
                    String requestType = data.readString();
                    String ruleContent = data.readString();
                    multipleAppRequest(requestType, ruleContent, data.createTypedArrayList(PackageData.CREATOR));
                    // Methods without a result break out so the shared writeNoException below
                    // answers them.
                    break;
                }
                case TRANSACTION_queryPackageInfo: {
                    int dataType = data.readInt();
                    String value = data.readString();
                    // The callback arrives as a raw binder; asInterface gives a Proxy that calls
                    // back into the client's process, or null if the client sent none.
                    queryPackageInfo(dataType, value, IDataCallback.Stub.asInterface(data.readStrongBinder()));
                    break;
                }
                case TRANSACTION_registerClientCallBack: {
                    String packageName = data.readString();
                    IClientInterface callback = IClientInterface.Stub.asInterface(data.readStrongBinder());
                    // The int passed as unRegister is read last, after the binder, in the order
                    // the Proxy writes it.
                    registerClientCallBack(packageName, callback, data.readInt());
                    break;
                }
                case TRANSACTION_registerDownloadCallback: {
                    String packageName = data.readString();
                    IDownloadCallback callback = IDownloadCallback.Stub.asInterface(data.readStrongBinder());
                    registerDownloadCallback(packageName, callback, data.readInt());
                    break;
                }
                // After the range check and the cases above, only TRANSACTION_searchAppAccordData
                // can reach default.
                default:
                    searchAppAccordData(data.readInt() != 0 ? SearchData.CREATOR.createFromParcel(data) : null);
                    break;
            }
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements IServiceInterfaceV2 {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * Sends a request and hands the reply to the caller, who must recycle it. The request
             * Parcel is always recycled here. On a RemoteException or RuntimeException the reply
             * is recycled too before the exception is rethrown, so on failure neither Parcel stays
             * out of the pool.
             */
            private Parcel call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    mRemote.transact(code, data, reply, 0);
                    // Throws here if the service's implementation wrote an exception into the
                    // reply.
                    reply.readException();
                } catch (RemoteException | RuntimeException e) {
                    reply.recycle();
                    throw e;
                } finally {
                    data.recycle();
                }
                return reply;
            }

            /**
             * Every request begins with the token that the Stub's enforceInterface checks.
             */
            private Parcel start() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            /**
             * Writes marker 1 then the object's fields, or 0 alone for null; the Stub's readInt
             * test mirrors this.
             */
            private static void writeParcelable(Parcel data, android.os.Parcelable value) {
                if (value != null) {
                    data.writeInt(1);
                    value.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
            }

            @Override
            public String appDataRequest(int dataType, String value) throws RemoteException {
                Parcel data = start();
                data.writeInt(dataType);
                data.writeString(value);
                Parcel reply = call(TRANSACTION_appDataRequest, data);
                // readException has already moved the reply past the exception header, so the next
                // value is the result.
                String result = reply.readString();
                reply.recycle();
                return result;
            }

            @Override
            public int appRequest(int requestType, PackageData packageData) throws RemoteException {
                Parcel data = start();
                data.writeInt(requestType);
                writeParcelable(data, packageData);
                Parcel reply = call(TRANSACTION_appRequest, data);
                int result = reply.readInt();
                reply.recycle();
                return result;
            }

            @Override
            public void multipleAppRequest(String requestType, String ruleContent, List<PackageData> packageList) throws RemoteException {
                Parcel data = start();
                data.writeString(requestType);
                data.writeString(ruleContent);
                // writeTypedList writes the count and then each element, which
                // createTypedArrayList on the Stub side reads back with PackageData.CREATOR; a
                // null list arrives as null.
                data.writeTypedList(packageList);
                call(TRANSACTION_multipleAppRequest, data).recycle();
            }

            @Override
            public void queryPackageInfo(int dataType, String value, IDataCallback callback) throws RemoteException {
                Parcel data = start();
                data.writeInt(dataType);
                data.writeString(value);
                // A null callback is written as a null binder, which the Stub's asInterface turns
                // back into null.
                data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                call(TRANSACTION_queryPackageInfo, data).recycle();
            }

            @Override
            public void registerClientCallBack(String packageName, IClientInterface callback, int unRegister) throws RemoteException {
                Parcel data = start();
                data.writeString(packageName);
                data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                data.writeInt(unRegister);
                // Nothing is read from the reply; it is recycled at once after call has checked it
                // for an exception.
                call(TRANSACTION_registerClientCallBack, data).recycle();
            }

            @Override
            public void registerDownloadCallback(String packageName, IDownloadCallback callback, int unRegister) throws RemoteException {
                Parcel data = start();
                data.writeString(packageName);
                data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                data.writeInt(unRegister);
                call(TRANSACTION_registerDownloadCallback, data).recycle();
            }

            @Override
            public void searchAppAccordData(SearchData searchData) throws RemoteException {
                Parcel data = start();
                writeParcelable(data, searchData);
                call(TRANSACTION_searchAppAccordData, data).recycle();
            }
        }
    }
}
