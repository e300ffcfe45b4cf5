/*
 * Sends four requests over Binder from a client proxy to a service stub. The proxy builds each
 * Parcel with start, adds arguments and hands it to call, which sends it, rethrows any remote
 * exception and recycles both parcels. The stub checks the token once for every known code,
 * dispatches to its own method and writes the no-exception marker once for all four.
 */
package com.vivo.magazine;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract of CompressService: a Compressor registers its callback, hands over the paths to
 * downscale and may break the run off.
 */
public interface ICompressService extends IInterface {

	void registerCallback(ICompressCallback callback) throws RemoteException;

	void compressFiles(Bundle fileList, int w, int h, int count, int base) throws RemoteException;

	void unRegisterCallback(ICompressCallback callback) throws RemoteException;

	void breakService() throws RemoteException;

	abstract class CompressServiceStub extends Binder implements ICompressService {
		/**
		 * Codes run from FIRST_CALL_TRANSACTION to three past it, so the range test in onTransact
		 * covers exactly these four.
		 */
		private static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION;
		private static final int TRANSACTION_compressFiles = IBinder.FIRST_CALL_TRANSACTION + 1;
		private static final int TRANSACTION_unRegisterCallback = IBinder.FIRST_CALL_TRANSACTION + 2;
		private static final int TRANSACTION_breakService = IBinder.FIRST_CALL_TRANSACTION + 3;

		public CompressServiceStub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static ICompressService asInterface(IBinder binder) {
			if (binder == null)
				return null;
			IInterface iinterface = binder.queryLocalInterface(DESCRIPTOR);
			if (iinterface instanceof ICompressService)
				return (ICompressService) iinterface;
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
			// Codes outside 1 to 4, for example 5, go to Binder's own handling before the token is
			// checked.
			if (code < TRANSACTION_registerCallback || code > TRANSACTION_breakService) {
				return super.onTransact(code, data, reply, flag);
			}
			// One token check stands for all four cases, so a new code added inside the range is
			// checked too.
			data.enforceInterface(DESCRIPTOR);
			switch (code) {
			case TRANSACTION_registerCallback:
				// The callback arrives as a binder and is turned back into an interface; a null
				// binder becomes null.
				registerCallback(ICompressCallback.CompressCallbackStub.asInterface(data.readStrongBinder()));
				break;
			case TRANSACTION_compressFiles:
				// Reads the bundle, then w, h, count and base in the order the proxy's
				// compressFiles wrote them.
				compressFiles(data.readBundle(getClass().getClassLoader()), data.readInt(), data.readInt(),
						data.readInt(), data.readInt());
				break;
			case TRANSACTION_unRegisterCallback:
				unRegisterCallback(ICompressCallback.CompressCallbackStub.asInterface(data.readStrongBinder()));
				break;
			// Only breakService's code reaches default, since the range test has already sent any
			// other code away.
			default:
				breakService();
				break;
			}
			// Written after the call returns; if the method throws, this line is skipped.
			reply.writeNoException();
			return true;
		}

		private static class Proxy implements ICompressService {
			private final IBinder remote;

			Proxy(IBinder binder) {
				remote = binder;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}

			/**
			 * Recycles both parcels in finally, so neither is left behind when transact or
			 * readException throws.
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

			private static Parcel start() {
				Parcel data = Parcel.obtain();
				data.writeInterfaceToken(DESCRIPTOR);
				return data;
			}

			@Override
			public void registerCallback(ICompressCallback callback) throws RemoteException {
				Parcel data = start();
				// A null callback is sent as a null binder, which the stub turns back into null.
				data.writeStrongBinder(callback == null ? null : callback.asBinder());
				call(TRANSACTION_registerCallback, data);
			}

			@Override
			public void compressFiles(Bundle fileList, int w, int h, int count, int base) throws RemoteException {
				Parcel data = start();
				data.writeBundle(fileList);
				data.writeInt(w);
				data.writeInt(h);
				data.writeInt(count);
				data.writeInt(base);
				call(TRANSACTION_compressFiles, data);
			}

			@Override
			public void unRegisterCallback(ICompressCallback callback) throws RemoteException {
				Parcel data = start();
				data.writeStrongBinder(callback == null ? null : callback.asBinder());
				call(TRANSACTION_unRegisterCallback, data);
			}

			@Override
			public void breakService() throws RemoteException {
				call(TRANSACTION_breakService, start());
			}
		}
	}

	String DESCRIPTOR = "com.vivo.magazine.ICompressService";
}
