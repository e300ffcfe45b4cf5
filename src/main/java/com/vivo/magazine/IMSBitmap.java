/*
 * Carries a single call that returns a Bitmap across Binder. On the serving side, Stub.onTransact
 * checks the interface token, calls getBitmap and writes the result. On the calling side, Proxy
 * writes the token, sends transaction 1 and reads the reply back. asInterface chooses between the
 * local object and a new Proxy, and ParcelUtil supplies the null-marker encoding that both sides
 * must share.
 */
package com.vivo.magazine;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface IMSBitmap extends IInterface {

	public Bitmap getBitmap() throws RemoteException;

	static abstract class ParcelUtil {
		/**
		 * Writes an int presence marker before the object: 1 followed by the object's data, or
		 * just 0 for null. readParcelable consumes the same marker, so the two must stay paired.
		 */
		private static void writeParcelable(Parcel parcel, Parcelable val,
				int flags) {
			if (val != null) {
				parcel.writeInt(1);
				val.writeToParcel(parcel, flags);
			} else {
				parcel.writeInt(0);
			}
		}

		private static Object readParcelable(Parcel parcel,
				android.os.Parcelable.Creator creator) {
			if (parcel.readInt() != 0)
				return creator.createFromParcel(parcel);
			else
				return null;
		}

	}

	static abstract class Stub extends Binder implements IMSBitmap {

		private static final int TRANSACTION_getBitmap = 1;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Inside the same process, queryLocalInterface returns the Stub itself, so calls skip
		 * parceling. Otherwise, or if the local object has another type, calls go through a Proxy.
		 */
		public static IMSBitmap asInterface(IBinder binder) {
			if (binder == null)
				return null;
			IInterface iinterface = binder.queryLocalInterface(DESCRIPTOR);
			if (iinterface != null && (iinterface instanceof IMSBitmap))
				return (IMSBitmap) iinterface;
			else
				return new Proxy(binder);
		}

		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply,
				int flag) throws RemoteException {
			if (code >= IBinder.FIRST_CALL_TRANSACTION
					&& code <= IBinder.LAST_CALL_TRANSACTION) {
				data.enforceInterface(DESCRIPTOR);
			}
			switch (code) {
			case IBinder.INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			case TRANSACTION_getBitmap:
				Bitmap result = getBitmap();
				reply.writeNoException();
				ParcelUtil.writeParcelable(reply, result, 1);
				return true;
			default:
				return super.onTransact(code, data, reply, flag);
			}
		}

		private static class Proxy implements IMSBitmap {
			private IBinder remote;

			Proxy(IBinder binder) {
				remote = binder;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}

			@Override
			public Bitmap getBitmap() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(TRANSACTION_getBitmap, data, reply, 0);
					reply.readException();
					return (Bitmap) ParcelUtil.readParcelable(reply,
							android.graphics.Bitmap.CREATOR);
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

		}
	}

	static final String DESCRIPTOR = "com.vivo.magazine.IMSBitmap";

}
