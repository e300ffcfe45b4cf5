/*
 * Declares a Binder interface of three calls: Stub decodes incoming transactions on the serving
 * side, and Proxy encodes them on the calling side. Each Proxy call writes the interface token,
 * blocks in transact, rethrows any remote exception through readException, and then reads its
 * result. The two boolean calls carry their answer as an int, 1 for true and 0 for false.
 */
package com.vivo.magazine;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IMagazineHostCallback extends IInterface {

	public void finishPreview() throws RemoteException;

	public boolean isPreviewProcessOnForeground() throws RemoteException;

	public boolean isPreviewActivityRunning() throws RemoteException;

	static abstract class Stub extends Binder implements IMagazineHostCallback {

		/**
		 * These codes are the wire contract between Proxy and Stub, so each method must use the
		 * same number on both sides. All of them fall in the FIRST_CALL_TRANSACTION range, so
		 * onTransact checks their token.
		 */
		private static final int TRANSACTION_finishPreview = 1;
		private static final int TRANSACTION_isPreviewProcessOnForeground = 2;
		private static final int TRANSACTION_isPreviewActivityRunning = 3;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IMagazineHostCallback asInterface(IBinder binder) {
			if (binder == null)
				return null;
			IInterface iinterface = binder.queryLocalInterface(DESCRIPTOR);
			if (iinterface != null
					&& (iinterface instanceof IMagazineHostCallback))
				return (IMagazineHostCallback) iinterface;
			else
				return new Proxy(binder);
		}

		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply,
				int flag) throws RemoteException {
			// Only call codes are token-checked, and enforceInterface throws SecurityException if
			// the caller wrote a different descriptor. INTERFACE_TRANSACTION lies outside this
			// range and is answered below without a token.
			if (code >= IBinder.FIRST_CALL_TRANSACTION
					&& code <= IBinder.LAST_CALL_TRANSACTION) {
				data.enforceInterface(DESCRIPTOR);
			}
			switch (code) {
			case IBinder.INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			case TRANSACTION_finishPreview:
				finishPreview();
				reply.writeNoException();
				return true;
			case TRANSACTION_isPreviewProcessOnForeground: {
				boolean bool = isPreviewProcessOnForeground();
				reply.writeNoException();
				// writeNoException must come before the result, because the proxy calls
				// readException first and only then reads the int.
				reply.writeInt(bool ? 1 : 0);
				return true;
			}

			case TRANSACTION_isPreviewActivityRunning: {
				boolean bool = isPreviewActivityRunning();
				reply.writeNoException();
				reply.writeInt(bool ? 1 : 0);
				return true;
			}
			default:
				return super.onTransact(code, data, reply, flag);
			}
		}

		private static class Proxy implements IMagazineHostCallback {
			private IBinder remote;

			Proxy(IBinder binder) {
				remote = binder;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}

			@Override
			public void finishPreview() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(TRANSACTION_finishPreview, data, reply, 0);
					reply.readException();
				} finally {
					// Recycling in finally returns both parcels to the pool even when transact
					// throws.
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public boolean isPreviewProcessOnForeground()
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(TRANSACTION_isPreviewProcessOnForeground,
							data, reply, 0);
					reply.readException();
					boolean bool = false;
					// Any nonzero value reads as true, so the stub's 1 becomes true and its 0
					// becomes false.
					int i = reply.readInt();
					if (i != 0)
						bool = true;
					return bool;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public boolean isPreviewActivityRunning() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(TRANSACTION_isPreviewActivityRunning,
							data, reply, 0);
					reply.readException();
					boolean bool = false;
					int i = reply.readInt();
					if (i != 0)
						bool = true;
					return bool;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
	}

	static final String DESCRIPTOR = "com.vivo.magazine.IMagazineHostCallback";

}
