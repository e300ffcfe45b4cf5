/*
 * Carries two reports over Binder: a count pair and a final result with its cancel flag. The stub
 * decodes each transaction and calls the matching method on itself; the proxy encodes arguments in
 * the same order and waits for the reply, so a remote exception surfaces in the caller.
 */
package com.vivo.magazine;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract through which CompressService reports progress and the result paths to the
 * Compressor that bound it.
 */
public interface ICompressCallback extends IInterface {

	void onCount(int av, int total) throws RemoteException;

	void onResult(Bundle saveFile, boolean cancelled) throws RemoteException;

	abstract class CompressCallbackStub extends Binder implements ICompressCallback {
		/**
		 * The first two call codes, FIRST_CALL_TRANSACTION and the one after it; the proxy sends
		 * with the same constants.
		 */
		private static final int TRANSACTION_onCount = IBinder.FIRST_CALL_TRANSACTION;
		private static final int TRANSACTION_onResult = IBinder.FIRST_CALL_TRANSACTION + 1;

		public CompressCallbackStub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static ICompressCallback asInterface(IBinder binder) {
			if (binder == null)
				return null;
			// A stub in the same process is returned as is; any other binder is wrapped in a
			// proxy.
			IInterface iinterface = binder.queryLocalInterface(DESCRIPTOR);
			if (iinterface instanceof ICompressCallback)
				return (ICompressCallback) iinterface;
			return new Proxy(binder);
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
			case TRANSACTION_onCount:
				data.enforceInterface(DESCRIPTOR);
				// Java evaluates arguments left to right, so the first int read is av and the
				// second total, as the proxy wrote them.
				onCount(data.readInt(), data.readInt());
				reply.writeNoException();
				return true;
			case TRANSACTION_onResult:
				data.enforceInterface(DESCRIPTOR);
				// Reads the bundle with this class's loader, then the int the proxy wrote for
				// cancelled; any nonzero value means cancelled.
				onResult(data.readBundle(getClass().getClassLoader()), data.readInt() != 0);
				reply.writeNoException();
				return true;
			default:
				return super.onTransact(code, data, reply, flag);
			}
		}

		private static class Proxy implements ICompressCallback {
			private final IBinder remote;

			Proxy(IBinder binder) {
				remote = binder;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}

			@Override
			public void onCount(int av, int total) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(av);
					data.writeInt(total);
					remote.transact(TRANSACTION_onCount, data, reply, 0);
					// Rethrows an exception the stub reported; finally recycles both parcels
					// either way.
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void onResult(Bundle saveFile, boolean cancelled) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeBundle(saveFile);
					data.writeInt(cancelled ? 1 : 0);
					remote.transact(TRANSACTION_onResult, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
	}

	/**
	 * Declared after the stub but still a constant of the interface, which is how the nested
	 * classes use it unqualified.
	 */
	String DESCRIPTOR = "com.vivo.magazine.ICompressCallback";
}
