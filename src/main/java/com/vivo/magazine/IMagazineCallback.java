/*
 * Delivers change notifications to a listener in another process over Binder. The stub checks that
 * a code is one of its five and verifies the interface token. It then unpacks ints, bundles or
 * strings before calling the abstract method. The proxy writes the token and arguments in the same
 * order and waits for the reply, and three of the notifications share sendBundle on that side.
 */
package com.vivo.magazine;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract through which MagazineService tells the lock screen that its wallpaper list, its
 * settings or its ads changed.
 */
public interface IMagazineCallback extends IInterface {

	void onListChanged(boolean filterTemplete, int opt) throws RemoteException;

	void update(Bundle bundle) throws RemoteException;

	void onAdConfigUpdated(Bundle bundle) throws RemoteException;

	void onAdDataChanged(Bundle bundle) throws RemoteException;

	void onAdVideoLoaded(String location, String path) throws RemoteException;

	abstract class Stub extends Binder implements IMagazineCallback {
		private static final int TRANSACTION_onListChanged = IBinder.FIRST_CALL_TRANSACTION;
		private static final int TRANSACTION_update = IBinder.FIRST_CALL_TRANSACTION + 1;
		private static final int TRANSACTION_onAdConfigUpdated = IBinder.FIRST_CALL_TRANSACTION + 2;
		private static final int TRANSACTION_onAdDataChanged = IBinder.FIRST_CALL_TRANSACTION + 3;
		private static final int TRANSACTION_onAdVideoLoaded = IBinder.FIRST_CALL_TRANSACTION + 4;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IMagazineCallback asInterface(IBinder binder) {
			if (binder == null)
				return null;
			IInterface iinterface = binder.queryLocalInterface(DESCRIPTOR);
			if (iinterface instanceof IMagazineCallback)
				return (IMagazineCallback) iinterface;
			return new Proxy(binder);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flag) throws RemoteException {
			if (code == IBinder.INTERFACE_TRANSACTION) {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			// The codes are consecutive from onListChanged to onAdVideoLoaded, and anything
			// outside that range goes to Binder's default handling.
			if (code < TRANSACTION_onListChanged || code > TRANSACTION_onAdVideoLoaded) {
				return super.onTransact(code, data, reply, flag);
			}
			data.enforceInterface(DESCRIPTOR);
			// Bundles are unparceled with the loader that loaded this stub's class, so Parcelable
			// classes inside them are resolved through it.
			ClassLoader loader = getClass().getClassLoader();
			switch (code) {
			case TRANSACTION_onListChanged:
				// Java evaluates arguments left to right, so the boolean int is read before opt,
				// the order in which the proxy writes them. Any non-zero value means true.
				onListChanged(data.readInt() != 0, data.readInt());
				break;
			case TRANSACTION_update:
				update(data.readBundle(loader));
				break;
			case TRANSACTION_onAdConfigUpdated:
				onAdConfigUpdated(data.readBundle(loader));
				break;
			case TRANSACTION_onAdDataChanged:
				onAdDataChanged(data.readBundle(loader));
				break;
			// After the range check, only TRANSACTION_onAdVideoLoaded gets here, and the two
			// strings are read as location, then path.
			default:
				onAdVideoLoaded(data.readString(), data.readString());
				break;
			}
			reply.writeNoException();
			return true;
		}

		private static class Proxy implements IMagazineCallback {
			private final IBinder remote;

			Proxy(IBinder binder) {
				remote = binder;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}

			private static Parcel start() {
				Parcel data = Parcel.obtain();
				data.writeInterfaceToken(DESCRIPTOR);
				return data;
			}

			/**
			 * Sends a parcel begun by start() and waits for the reply. It rethrows any exception
			 * the stub side reported and recycles both parcels in every case.
			 */
			private void call(int code, Parcel data) throws RemoteException {
				Parcel reply = Parcel.obtain();
				try {
					remote.transact(code, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			/**
			 * Shared by update, onAdConfigUpdated and onAdDataChanged, which differ only in
			 * transaction code; the stub reads each back with readBundle.
			 */
			private void sendBundle(int code, Bundle bundle) throws RemoteException {
				Parcel data = start();
				data.writeBundle(bundle);
				call(code, data);
			}

			@Override
			public void onListChanged(boolean filterTemplete, int opt) throws RemoteException {
				Parcel data = start();
				data.writeInt(filterTemplete ? 1 : 0);
				data.writeInt(opt);
				call(TRANSACTION_onListChanged, data);
			}

			@Override
			public void update(Bundle bundle) throws RemoteException {
				sendBundle(TRANSACTION_update, bundle);
			}

			@Override
			public void onAdConfigUpdated(Bundle bundle) throws RemoteException {
				sendBundle(TRANSACTION_onAdConfigUpdated, bundle);
			}

			@Override
			public void onAdDataChanged(Bundle bundle) throws RemoteException {
				sendBundle(TRANSACTION_onAdDataChanged, bundle);
			}

			@Override
			public void onAdVideoLoaded(String location, String path) throws RemoteException {
				Parcel data = start();
				data.writeString(location);
				data.writeString(path);
				call(TRANSACTION_onAdVideoLoaded, data);
			}
		}
	}

	String DESCRIPTOR = "com.vivo.magazine.IMagazineCallback";
}
