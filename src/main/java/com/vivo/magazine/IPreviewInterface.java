/*
 * Defines a Binder IPC contract through which a client fetches two bitmaps, the current
 * lock-screen wallpaper info and a wallpaper list from another component. A service subclasses
 * Stub and implements the four getters, and clients pass the IBinder they receive to
 * Stub.asInterface, getting either the service object itself or a proxy. Each proxy call writes
 * the interface token and any argument, then makes a blocking transact. On the far side,
 * onTransact runs the matching getter and writes an exception header followed by the result.
 * PreviewParcelHelper supplies the null-marker encoding used for every reply payload.
 */
package com.vivo.magazine;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.List;

public interface IPreviewInterface extends IInterface {

    /**
     * Interface token written first by every proxy call and checked by onTransact; both sides must
     * use the same string or enforceInterface rejects the call.
     */
    String DESCRIPTOR = "com.vivo.magazine.IPreviewInterface";

    Bitmap getCurrentShowBitmap() throws RemoteException;

    Bitmap getLockScreenCurrShownBitmap() throws RemoteException;

    BaseWallpaperInfo getLockScreenCurrentWallpaperInfo() throws RemoteException;

    /**
     * The int argument is sent unchanged to the service implementation; the shown code never
     * interprets it.
     */
    List<BaseWallpaperInfo> getLockScreenWallpaperList(int noUse) throws RemoteException;

    /**
     * Reads and writes nullable parcelables and parcelable lists.
     */
    abstract class PreviewParcelHelper{

        /**
         * Reads the presence marker written by writeNullableParcelable. Any nonzero int means a
         * parcelable follows and is built by the creator; zero yields null without consuming more
         * data.
         */
        private static Object readNullableParcelable(Parcel reply, Parcelable.Creator creator) {
            if (reply.readInt() != 0) {
                return creator.createFromParcel(reply);
            }
            return null;
        }

        /**
         * Encodes a list as a count followed by each element with its own presence marker, so a
         * list of an item and a null becomes 2, 1, item, 0, and a null list becomes just -1. This
         * is the layout Parcel.createTypedArrayList reads on the proxy side.
         */
        private static void writeParcelableList(Parcel parcel
                , List parcelableList, int flag) {
            int size;
            if (parcelableList == null) {
                parcel.writeInt(-1);
            } else {
                size = parcelableList.size();
                parcel.writeInt(size);
                for (int i = 0; i < size; ++i) {
                    writeNullableParcelable(parcel
                            , (Parcelable) parcelableList.get(i), flag);
                }
            }
        }

        /**
         * Writes 1 and then the object's own data, or a lone 0 for null, so the reader knows
         * whether to call a creator.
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
    }

    abstract class Stub extends Binder
            implements IPreviewInterface {

        /**
         * Proxy and stub must agree on these codes. They start at 1, the value of
         * FIRST_CALL_TRANSACTION, so all four fall in the range where onTransact enforces the
         * interface token.
         */
        static final int TRANSACTION_getCurrentShowBitmap = 1;
        static final int TRANSACTION_getLockScreenCurrShownBitmap = 2;
        static final int TRANSACTION_getLockScreenWallpaperList = 3;
        static final int TRANSACTION_getLockScreenCurrentWallpaperInfo = 4;

        /**
         * Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface can
         * return it directly when caller and service share a process.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder and the local implementation when the binder lives in
         * this process. Any other binder gets a new proxy that marshals each call through
         * transact.
         */
        public static IPreviewInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInter
                    = binder.queryLocalInterface(DESCRIPTOR);
            if (localInter != null
                    && localInter instanceof IPreviewInterface) {
                return (IPreviewInterface) localInter;
            } else {
                return new PreviewInterfaceProxy(binder);
            }
        }

        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply
                , int flag) throws RemoteException {
            // Only method codes carry an interface token. System codes such as
            // INTERFACE_TRANSACTION arrive without one, so the check is limited to the call range.
            if (code >= FIRST_CALL_TRANSACTION
                    && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }

            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_getCurrentShowBitmap:
                    Bitmap bitmap = getCurrentShowBitmap();
                    // The no-exception header must precede the payload because the proxy calls
                    // readException before reading the result.
                    reply.writeNoException();
                    PreviewParcelHelper.writeNullableParcelable(reply, bitmap, 1);
                    return true;
                case TRANSACTION_getLockScreenCurrShownBitmap:
                    bitmap = getLockScreenCurrShownBitmap();
                    reply.writeNoException();
                    PreviewParcelHelper.writeNullableParcelable(reply, bitmap, 1);
                    return true;
                case TRANSACTION_getLockScreenWallpaperList:
                    // Reads the single int argument that the proxy wrote after the interface
                    // token.
                    List list = getLockScreenWallpaperList(data.readInt());
                    reply.writeNoException();
                    PreviewParcelHelper.writeParcelableList(reply, list, 1);
                    return true;
                case TRANSACTION_getLockScreenCurrentWallpaperInfo:
                    BaseWallpaperInfo wallpaperInfo = getLockScreenCurrentWallpaperInfo();
                    reply.writeNoException();
                    PreviewParcelHelper.writeNullableParcelable(reply, wallpaperInfo, 1);
                    return true;
            }
            // Codes not handled above fall to Binder's default handling.
            return super.onTransact(code, data, reply, flag);
        }

        private static class PreviewInterfaceProxy
                implements IPreviewInterface {
            private IBinder remote;

            PreviewInterfaceProxy(IBinder binder) {
                remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public Bitmap getCurrentShowBitmap() throws RemoteException {
                // Both parcels come from the pool and are recycled in finally even if transact
                // throws, so they must not be used after the method returns.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flag 0 makes this a blocking call that waits for the service to fill reply.
                    remote.transact(TRANSACTION_getCurrentShowBitmap
                            , data, reply, 0);
                    // Rethrows any exception the service side recorded in the reply header, before
                    // the payload is parsed.
                    reply.readException();
                    Bitmap bitmap = (Bitmap) PreviewParcelHelper
                            .readNullableParcelable(reply, Bitmap.CREATOR);
                    return bitmap;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public Bitmap getLockScreenCurrShownBitmap() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getLockScreenCurrShownBitmap
                            , data, reply, 0);
                    reply.readException();
                    Bitmap bitmap = (Bitmap) PreviewParcelHelper
                            .readNullableParcelable(reply, Bitmap.CREATOR);
                    return bitmap;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public List getLockScreenWallpaperList(int noUse) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(noUse);
                    remote.transact(TRANSACTION_getLockScreenWallpaperList
                            , data, reply, 0);
                    reply.readException();
                    // Reads the count-plus-markers layout written by writeParcelableList; a count
                    // of -1 gives null.
                    return reply.createTypedArrayList(BaseWallpaperInfo.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public BaseWallpaperInfo getLockScreenCurrentWallpaperInfo()
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getLockScreenCurrentWallpaperInfo
                            , data, reply, 0);
                    reply.readException();
                    // A zero marker from the service, meaning no current info, comes back as null.
                    return (BaseWallpaperInfo) PreviewParcelHelper.
                            readNullableParcelable(reply, BaseWallpaperInfo.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
