/*
 * Carries download progress events one way, from the process doing the download to a listener,
 * over Binder. The stub side accepts only its five transaction codes, checks the interface token,
 * calls the matching abstract method with any int read from the parcel, and replies with no
 * exception. The proxy side sends each event as a synchronous call that waits for that reply.
 */
package com.vivo.magazine;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract through which the wallpaper update screen reports a download's progress (start,
 * each file, the end, cancel, failure) to the screen that asked for the update.
 */
public interface IDownloader extends IInterface {

	void onDownloadStart(int total) throws RemoteException;

	void onOneDownloadCompleted() throws RemoteException;

	void onAllDownloadCompleted(int state) throws RemoteException;

	void onTaskCancel() throws RemoteException;

	void onDownloadFailed() throws RemoteException;

	abstract class DownloaderStub extends Binder implements IDownloader {
		/**
		 * The five codes are consecutive, and the range check in onTransact relies on that. A new
		 * method must get the next code and widen that check.
		 */
		private static final int TRANSACTION_onDownloadStart = IBinder.FIRST_CALL_TRANSACTION;
		private static final int TRANSACTION_onOneDownloadCompleted = IBinder.FIRST_CALL_TRANSACTION + 1;
		private static final int TRANSACTION_onAllDownloadCompleted = IBinder.FIRST_CALL_TRANSACTION + 2;
		private static final int TRANSACTION_onTaskCancel = IBinder.FIRST_CALL_TRANSACTION + 3;
		private static final int TRANSACTION_onDownloadFailed = IBinder.FIRST_CALL_TRANSACTION + 4;

		public DownloaderStub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IDownloader asInterface(IBinder binder) {
			if (binder == null)
				return null;
			IInterface iinterface = binder.queryLocalInterface(DESCRIPTOR);
			if (iinterface instanceof IDownloader)
				return (IDownloader) iinterface;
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
			// Codes outside the range go to Binder's default handling, so the switch below only
			// sees the five known codes.
			if (code < TRANSACTION_onDownloadStart || code > TRANSACTION_onDownloadFailed) {
				return super.onTransact(code, data, reply, flag);
			}
			data.enforceInterface(DESCRIPTOR);
			switch (code) {
			case TRANSACTION_onDownloadStart:
				onDownloadStart(data.readInt());
				break;
			case TRANSACTION_onOneDownloadCompleted:
				onOneDownloadCompleted();
				break;
			case TRANSACTION_onAllDownloadCompleted:
				onAllDownloadCompleted(data.readInt());
				break;
			case TRANSACTION_onTaskCancel:
				onTaskCancel();
				break;
			// Only TRANSACTION_onDownloadFailed can reach here, because the range check has
			// already excluded every other code.
			default:
				onDownloadFailed();
				break;
			}
			reply.writeNoException();
			return true;
		}

		private static class Proxy implements IDownloader {
			private final IBinder remote;

			Proxy(IBinder binder) {
				remote = binder;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}

			/**
			 * A null value writes no int. This matches the stub, which reads an int only for
			 * onDownloadStart and onAllDownloadCompleted; for example, onDownloadStart(12) sends
			 * the token and then 12. Both parcels are recycled in finally, whether or not the call
			 * throws.
			 */
			private void call(int code, Integer value) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					if (value != null) {
						data.writeInt(value);
					}
					remote.transact(code, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void onDownloadStart(int total) throws RemoteException {
				call(TRANSACTION_onDownloadStart, total);
			}

			@Override
			public void onOneDownloadCompleted() throws RemoteException {
				call(TRANSACTION_onOneDownloadCompleted, null);
			}

			@Override
			public void onAllDownloadCompleted(int state) throws RemoteException {
				call(TRANSACTION_onAllDownloadCompleted, state);
			}

			@Override
			public void onTaskCancel() throws RemoteException {
				call(TRANSACTION_onTaskCancel, null);
			}

			@Override
			public void onDownloadFailed() throws RemoteException {
				call(TRANSACTION_onDownloadFailed, null);
			}
		}
	}

	String DESCRIPTOR = "com.vivo.magazine.IDownloader";
}
