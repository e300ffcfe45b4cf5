/*
 * Defines a Binder IPC contract through which one process serves webview and lock-screen callbacks
 * to another: reporting events, webview lifecycle signals, queries for the current image id,
 * bitmap, progress value and wallpaper list, and registration of IRunnable callbacks.
 * WebCallbackStub is the serving side: it reads each incoming transaction by its code, unmarshals
 * the arguments and dispatches to the abstract methods a subclass implements. WebCallbackProxy is
 * the calling side: it marshals the same arguments into a Parcel and sends them to the remote
 * binder. Both sides must use the same descriptor and codes, and must write and read values in the
 * same order. Every void call except onLockInfoChange is one-way, while the getters block for a
 * reply; ParcelHelper supplies the marker-prefixed encoding that both sides use for nullable
 * objects and lists.
 */
package com.vivo.magazine;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.List;

public interface IWebCallback extends IInterface {

    /**
     * Interface token written first into every request by the proxy and checked by the stub before
     * dispatch, so both processes must agree on this exact string.
     */
    public static final String DESCRIPTOR = "com.vivo.magazine.IWebCallback";

    /**
     * Through the proxy this blocks until the remote side replies, and any exception the remote
     * side writes into the reply is rethrown here.
     */
    String getCurrImageId() throws RemoteException;

    /**
     * Blocking call; the reply carries a presence marker, so a null Bitmap from the implementation
     * arrives as null.
     */
    Bitmap getCurrShownBitmap() throws RemoteException;

    int getFakeWebviewProgress() throws RemoteException;

    /**
     * Blocking call; the result can be null, and individual entries can be null, because both
     * cases are encoded with markers.
     */
    List<BaseWallpaperInfo> getLockScreenWallpaperList() throws RemoteException;

    void hideFingerPrint() throws RemoteException;

    /**
     * The only void method that waits for the remote side to finish, so the caller knows the
     * change was applied or gets its exception.
     */
    void onLockInfoChange(int lockInfo, String lockInfoPackage) throws RemoteException;

    void removeWebview() throws RemoteException;

    /**
     * One-way: the IRunnable travels as a binder, so the receiver holds a proxy it can call back
     * into the sender's process.
     */
    void setFinishRunnable(IRunnable finishRunnable) throws RemoteException;

    void setResumeWebPageAction(IRunnable finishRunnable) throws RemoteException;

    abstract class WebCallbackStub extends Binder implements IWebCallback {
        /**
         * Codes must match across processes; they run from 1 to 16 without gaps, and an unknown
         * code falls through to Binder's default handling.
         */
        static final int TRANSACTION_clearAdReporterCache = 5;
        static final int TRANSACTION_getCurrImageId = 14;
        static final int TRANSACTION_getCurrShownBitmap = 11;
        static final int TRANSACTION_getFakeWebviewProgress = 10;
        static final int TRANSACTION_getLockScreenWallpaperList = 15;
        static final int TRANSACTION_hideFingerPrint = 13;
        static final int TRANSACTION_onClickRefresh = 3;
        static final int TRANSACTION_onFinish = 4;
        static final int TRANSACTION_onLockInfoChange = 16;
        static final int TRANSACTION_onReportData = 7;
        static final int TRANSACTION_onWebviewFinish = 6;
        static final int TRANSACTION_removeWebview = 9;
        static final int TRANSACTION_report = 1;
        static final int TRANSACTION_reportAdEvent = 2;
        static final int TRANSACTION_setFinishRunnable = 8;
        static final int TRANSACTION_setResumeWebPageAction = 12;

        public WebCallbackStub() {
            // Registers this object under the descriptor so that queryLocalInterface in the same
            // process returns it directly.
            attachInterface(this, IWebCallback.DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the object itself when the binder lives in this process,
         * and otherwise a proxy that sends every call across processes.
         */
        public static IWebCallback asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(IWebCallback.DESCRIPTOR);
            return (queryLocalInterface == null || !(queryLocalInterface instanceof IWebCallback))
                ? new WebCallbackProxy(iBinder)
                : (IWebCallback) queryLocalInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            // Codes in this range are user transactions; enforceInterface throws SecurityException
            // when the caller's leading token is not the descriptor, and it also consumes that
            // token so the argument reads below start at the right position.
            if (i >= 1 && i <= 16777215) {
                parcel.enforceInterface(IWebCallback.DESCRIPTOR);
            }
            // This value is IBinder.INTERFACE_TRANSACTION; answering with the descriptor lets
            // remote callers learn which interface this binder implements.
            if (i == 1598968902) {
                parcel2.writeString(IWebCallback.DESCRIPTOR);
                return true;
            }

            switch (i) {
                case TRANSACTION_report /* 1 */:
                    // Java evaluates arguments left to right, so the strings are read in the same
                    // order the proxy's report wrote them.
                    report(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString());
                    return true;
                case TRANSACTION_reportAdEvent /* 2 */:
                    reportAdEvent(parcel.readInt(), parcel.readString(), parcel.readString());
                    return true;
                case TRANSACTION_onClickRefresh /* 3 */:
                    onClickRefresh(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString());
                    return true;
                case TRANSACTION_onFinish /* 4 */:
                    // The two booleans travel as ints, and any nonzero value becomes true, which
                    // mirrors the 1 or 0 the proxy writes.
                    onFinish(parcel.readLong(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readInt() != 0, parcel.readInt() != 0);
                    return true;
                case TRANSACTION_clearAdReporterCache /* 5 */:
                    clearAdReporterCache();
                    return true;
                case TRANSACTION_onWebviewFinish /* 6 */:
                    onWebviewFinish();
                    return true;
                case TRANSACTION_onReportData /* 7 */:
                     // A leading 0 marker yields a null Bundle instead of an attempt to unparcel
                     // one.
                     onReportData((Bundle) ParcelHelper.readNullableParcelable(parcel, Bundle.CREATOR));
                    return true;
                case TRANSACTION_setFinishRunnable /* 8 */:
                    // When the caller sent a null interface, readStrongBinder gives null and
                    // asInterface then returns null, so the implementation can receive null.
                    setFinishRunnable(IRunnable.IRunnableStub.asInterface(parcel.readStrongBinder()));
                    return true;
                case TRANSACTION_removeWebview /* 9 */:
                    removeWebview();
                    return true;
                case TRANSACTION_getFakeWebviewProgress /* 10 */:
                    // writeNoException must precede the value because the proxy calls
                    // readException before it reads the result.
                    int fakeWebviewProgress = getFakeWebviewProgress();
                    parcel2.writeNoException();
                    parcel2.writeInt(fakeWebviewProgress);
                    return true;
                case TRANSACTION_getCurrShownBitmap /* 11 */:
                    Bitmap currShownBitmap = getCurrShownBitmap();
                    parcel2.writeNoException();
                    // The flag value passed here is 1; the bitmap is preceded by a 1 or 0 presence
                    // marker that readNullableParcelable on the proxy side consumes.
                    ParcelHelper.writeNullableParcelable(parcel2, currShownBitmap, TRANSACTION_report);
                    return true;
                case TRANSACTION_setResumeWebPageAction /* 12 */:
                    setResumeWebPageAction(IRunnable.IRunnableStub.asInterface(parcel.readStrongBinder()));
                    return true;
                case TRANSACTION_hideFingerPrint /* 13 */:
                    hideFingerPrint();
                    return true;
                case TRANSACTION_getCurrImageId /* 14 */:
                    String str = getCurrImageId();
                    parcel2.writeNoException();
                    parcel2.writeString(str);
                    return true;
                case TRANSACTION_getLockScreenWallpaperList /* 15 */:
                    List lockScreenWallpaperList = getLockScreenWallpaperList();
                    parcel2.writeNoException();
                    // Writes a count, or -1 for a null list, followed by a marker and the contents
                    // for each element, which is the layout createTypedArrayList expects on the
                    // proxy side.
                    ParcelHelper.writeParcelableList(parcel2, lockScreenWallpaperList, TRANSACTION_report);
                    return true;
                case TRANSACTION_onLockInfoChange /* 16 */:
                    onLockInfoChange(parcel.readInt(), parcel.readString());
                    // The reply is written only after the implementation returns, so the blocked
                    // caller resumes once the change has been handled.
                    parcel2.writeNoException();
                    return true;
                default:
                    return super.onTransact(i, parcel, parcel2, i2);
            }
        }

        private static class WebCallbackProxy implements IWebCallback {
            /**
             * Binder of the remote stub; every call goes through its transact.
             */
            private IBinder remote;

            WebCallbackProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void clearAdReporterCache() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(IWebCallback.DESCRIPTOR);
                    // With FLAG_ONEWAY and no reply parcel, transact returns without waiting, and
                    // exceptions thrown by the remote implementation do not reach this caller.
                    this.remote.transact(WebCallbackStub.TRANSACTION_clearAdReporterCache, obtain, null, IBinder.FLAG_ONEWAY);
                } finally {
                    obtain.recycle();
                }
            }

            /**
             * Same pattern as the other blocking getters: obtain a request and a reply parcel,
             * write the token, transact with flags 0, rethrow any remote exception, read the
             * value, and recycle both parcels in finally so pooled parcels are returned even when
             * transact throws.
             */
            @Override
            public String getCurrImageId() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(IWebCallback.DESCRIPTOR);
                    this.remote.transact(WebCallbackStub.TRANSACTION_getCurrImageId, obtain, obtain2, 0);
                    obtain2.readException();
                    return obtain2.readString();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public Bitmap getCurrShownBitmap() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(IWebCallback.DESCRIPTOR);
                    this.remote.transact(WebCallbackStub.TRANSACTION_getCurrShownBitmap, obtain, obtain2, 0);
                    obtain2.readException();
                    // Mirrors the stub's writeNullableParcelable: the marker is read first, then
                    // the Bitmap is built only when the marker is nonzero.
                    return (Bitmap) ParcelHelper.readNullableParcelable(obtain2, Bitmap.CREATOR);
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public int getFakeWebviewProgress() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(IWebCallback.DESCRIPTOR);
                    this.remote.transact(WebCallbackStub.TRANSACTION_getFakeWebviewProgress, obtain, obtain2, 0);
                    obtain2.readException();
                    return obtain2.readInt();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public List getLockScreenWallpaperList() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(IWebCallback.DESCRIPTOR);
                    this.remote.transact(WebCallbackStub.TRANSACTION_getLockScreenWallpaperList, obtain, obtain2, 0);
                    obtain2.readException();
                    // For example, a reply of count 2, then marker 1 with an entry's contents,
                    // then marker 0 yields a two-element list whose second entry is null; a count
                    // of -1 yields null.
                    return obtain2.createTypedArrayList(BaseWallpaperInfo.CREATOR);
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public void hideFingerPrint() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(IWebCallback.DESCRIPTOR);
                    this.remote.transact(WebCallbackStub.TRANSACTION_hideFingerPrint, obtain, null, IBinder.FLAG_ONEWAY);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void onClickRefresh(String str, String str2, String str3, String str4, String str5) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(IWebCallback.DESCRIPTOR);
                    obtain.writeString(str);
                    obtain.writeString(str2);
                    obtain.writeString(str3);
                    obtain.writeString(str4);
                    obtain.writeString(str5);
                    this.remote.transact(WebCallbackStub.TRANSACTION_onClickRefresh, obtain, null, IBinder.FLAG_ONEWAY);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void onFinish(long j, String str, String str2, String str3, boolean z, boolean z2) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(IWebCallback.DESCRIPTOR);
                    obtain.writeLong(j);
                    obtain.writeString(str);
                    obtain.writeString(str2);
                    obtain.writeString(str3);
                    // Booleans are sent as 1 or 0 ints because the stub turns them back into
                    // booleans with a nonzero test.
                    obtain.writeInt(z ? 1 : 0);
                    obtain.writeInt(z2 ? 1 : 0);
                    this.remote.transact(WebCallbackStub.TRANSACTION_onFinish, obtain, null, IBinder.FLAG_ONEWAY);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void onLockInfoChange(int i, String str) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(IWebCallback.DESCRIPTOR);
                    obtain.writeInt(i);
                    obtain.writeString(str);
                    // Flags 0 make this a blocking call even though nothing is returned, and
                    // readException surfaces a failure thrown by the remote implementation.
                    this.remote.transact(WebCallbackStub.TRANSACTION_onLockInfoChange, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public void onReportData(Bundle bundle) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(IWebCallback.DESCRIPTOR);
                    // Writes a 0 marker for a null Bundle, or a 1 followed by the Bundle's
                    // contents.
                    ParcelHelper.writeNullableParcelable(obtain, bundle, 0);
                    this.remote.transact(WebCallbackStub.TRANSACTION_onReportData, obtain, null, IBinder.FLAG_ONEWAY);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void onWebviewFinish() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(IWebCallback.DESCRIPTOR);
                    this.remote.transact(WebCallbackStub.TRANSACTION_onWebviewFinish, obtain, null, IBinder.FLAG_ONEWAY);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void removeWebview() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(IWebCallback.DESCRIPTOR);
                    this.remote.transact(WebCallbackStub.TRANSACTION_removeWebview, obtain, null, IBinder.FLAG_ONEWAY);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void report(String str, String str2, String str3, String str4) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(IWebCallback.DESCRIPTOR);
                    obtain.writeString(str);
                    obtain.writeString(str2);
                    obtain.writeString(str3);
                    obtain.writeString(str4);
                    this.remote.transact(WebCallbackStub.TRANSACTION_report, obtain, null, IBinder.FLAG_ONEWAY);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void reportAdEvent(int i, String str, String str2) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(IWebCallback.DESCRIPTOR);
                    obtain.writeInt(i);
                    obtain.writeString(str);
                    obtain.writeString(str2);
                    this.remote.transact(WebCallbackStub.TRANSACTION_reportAdEvent, obtain, null, IBinder.FLAG_ONEWAY);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void setFinishRunnable(IRunnable iRunnable) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(IWebCallback.DESCRIPTOR);
                    // Sends the callback's binder, or a null binder when iRunnable is null; the
                    // stub turns it back into an IRunnable with asInterface.
                    obtain.writeStrongInterface(iRunnable);
                    this.remote.transact(WebCallbackStub.TRANSACTION_setFinishRunnable, obtain, null, IBinder.FLAG_ONEWAY);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void setResumeWebPageAction(IRunnable iRunnable) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(IWebCallback.DESCRIPTOR);
                    obtain.writeStrongInterface(iRunnable);
                    this.remote.transact(WebCallbackStub.TRANSACTION_setResumeWebPageAction, obtain, null, IBinder.FLAG_ONEWAY);
                } finally {
                    obtain.recycle();
                }
            }
        }
    }

    /**
     * Shared encoding for both sides: each optional object is preceded by an int marker, and each
     * list by its count, so a reader can tell absent values from present ones.
     */
    abstract class ParcelHelper {

        private static Object readNullableParcelable(Parcel parcel, Parcelable.Creator creator) {
            // Consumes the marker first; for example, a parcel holding 0 returns null without
            // touching the creator, while 1 hands the rest of the parcel to createFromParcel.
            return (parcel.readInt() != 0) ? creator.createFromParcel(parcel) : null;
        }

        /**
         * For example, the list [a, null] is written as 2, then 1 followed by a's contents, then
         * 0; a null list is written as -1 alone, and an empty one as 0 alone.
         */
        private static void writeParcelableList(Parcel parcel, List list, int i) {
            if (list == null) {
                parcel.writeInt(-1);
                return;
            }
            int size = list.size();
            parcel.writeInt(size);
            for (int i2 = 0; i2 < size; i2++) {
                // Each element is cast to Parcelable, so the list must hold only Parcelable
                // objects or nulls.
                writeNullableParcelable(parcel, (Parcelable) list.get(i2), i);
            }
        }

        private static void writeNullableParcelable(Parcel parcel, Parcelable parcelable, int i) {
            if (parcelable != null) {
                parcel.writeInt(1);
                // The flags are passed through unchanged to the element's own writeToParcel.
                parcelable.writeToParcel(parcel, i);
            } else {
                parcel.writeInt(0);
            }
        }
    }

    /**
     * One-way through the proxy, so the caller does not learn when or whether the remote side
     * finished.
     */
    void clearAdReporterCache() throws RemoteException;

    void onClickRefresh(String str, String str2, String str3, String str4, String str5) throws RemoteException;

    /**
     * One-way; the booleans and the long are marshalled in declaration order after the token.
     */
    void onFinish(long j, String str, String str2, String str3, boolean z, boolean z2) throws RemoteException;

    /**
     * One-way; a null bundle is allowed and is delivered to the implementation as null.
     */
    void onReportData(Bundle bundle) throws RemoteException;

    void onWebviewFinish() throws RemoteException;

    void report(String str, String str2, String str3, String str4) throws RemoteException;

    void reportAdEvent(int i, String str, String str2) throws RemoteException;
}
