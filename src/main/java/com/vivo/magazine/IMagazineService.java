/*
 * Carries a service interface over Binder. Proxy turns each call into a parcel that holds the
 * interface token first and then the arguments in a fixed order. Stub.onTransact reads them back
 * in that same order, calls the serving implementation, and writes writeNoException followed by
 * the result. ParcelUtil gives both sides their shared encodings: a 1/0 marker before each object,
 * and a count (or -1 for null) before each list. reportData alone is sent one-way; every other
 * call waits for a reply, and caller and server must agree on each code and on each method's
 * argument order.
 */
package com.vivo.magazine;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.List;

public interface IMagazineService extends IInterface {

	public Bundle getSettings(int category) throws RemoteException;

	public void registerCallback(IMagazineCallback callback2,
			Bundle param_Bundle2) throws RemoteException;

	public void unregisterCallback(IMagazineCallback callback2)
			throws RemoteException;

	public void updateSettings(Bundle extra) throws RemoteException;

	public List<BaseWallpaperInfo> getListInfo(int type, boolean decodeLocal,
			int count) throws RemoteException;

	public void reportData(Bundle data) throws RemoteException;

	public Bundle getBundleSettings(Bundle extra) throws RemoteException;

	public BaseWallpaperInfo getCurrentInfo(boolean lockScreen)
			throws RemoteException;

	public List<BaseWallpaperInfo> getGeneralWallpaperInfo(String collectionId)
			throws RemoteException;

	public void updatePreviewShowedKeyIdList(int[] id) throws RemoteException;

	public void updateImageExposureTime(int id,
			String collectionId, long second, boolean isLockScreen)
			throws RemoteException;

	public int getLocalImageCount() throws RemoteException;

	public void startSubscribeDownloadTask(String title) throws RemoteException;

	public void setLockUsingDefault() throws RemoteException;

	public void updateCollectionUnDownloadCount(int undownedCount) throws RemoteException;

	public WallpaperBitmapInfo getPreviewWallpaperBitmapInfo(BaseWallpaperInfo info) throws RemoteException;
	
	static abstract class ParcelUtil {

		/**
		 * A null list is written as count -1 with no items; otherwise the count is followed by
		 * each element in writeParcelable's marker form. Example: the list [a, null] becomes 2, 1,
		 * a's data, 0, and the proxy's createTypedArrayList reads that back as a two-element list
		 * whose second entry is null.
		 */
		private static void writeParcelableList(Parcel parcel, List vals,
				int flags) {
			if (vals == null) {
				parcel.writeInt(-1);
				return;
			}
			int N = vals.size();
			parcel.writeInt(N);
			for (int i = 0; i < N; i++) {
				Parcelable val = (Parcelable) vals.get(i);
				writeParcelable(parcel, val, flags);
			}
		}

		/**
		 * Flags pass unchanged to writeToParcel: the stub uses 1 (PARCELABLE_WRITE_RETURN_VALUE)
		 * for replies, and the proxy uses 0 for arguments.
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

		/**
		 * Reads the marker that writeParcelable wrote. On 0 nothing further is consumed and null
		 * is returned, so a null argument or result passes through as null.
		 */
		private static Object readParcelable(Parcel parcel,
				android.os.Parcelable.Creator creator) {
			if (parcel.readInt() != 0)
				return creator.createFromParcel(parcel);
			else
				return null;
		}
	}

	static abstract class Stub extends Binder implements IMagazineService {

		/**
		 * These numbers identify the methods on the wire, and each one must match between Proxy
		 * and Stub. Identify a method by its number, not by where it sits in this list or in the
		 * interface.
		 */
		private static final int TRANSACTION_getSettings = 1;
		private static final int TRANSACTION_updateSettings = 2;
		private static final int TRANSACTION_registerCallback = 3;
		private static final int TRANSACTION_unregisterCallback = 4;
		private static final int TRANSACTION_getListInfo = 5;
		private static final int TRANSACTION_reportData = 6;
		private static final int TRANSACTION_getBundleSettings = 7;
		private static final int TRANSACTION_getCurrentInfo = 8;

		private static final int TRANSACTION_updatePreviewShowedKeyIdList = 9;
		private static final int TRANSACTION_updateImageExposureTime = 10;
		private static final int TRANSACTION_getLocalImageCount = 11;

		private static final int TRANSACTION_startSubscribeDownloadTask = 12;
		private static final int TRANSACTION_setLockUsingDefault = 13;
		private static final int TRANSACTION_updateCollectionUnDownloadCount = 14;
		private static final int TRANSACTION_getPreviewWallpaperBitmapInfo = 15;
		
		private static final int TRANSACTION_getGeneralWallpaperInfo = 16;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Inside the same process, the Stub itself is returned, so calls bypass parceling.
		 * Otherwise, or if the local object has a different type, a Proxy wraps the binder.
		 */
		public static IMagazineService asInterface(IBinder binder) {
			if (binder == null)
				return null;
			IInterface iinterface = binder.queryLocalInterface(DESCRIPTOR);
			if (iinterface != null && (iinterface instanceof IMagazineService))
				return (IMagazineService) iinterface;
			else
				return new Proxy(binder);
		}

		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply,
				int flag) throws RemoteException {
			// enforceInterface throws SecurityException when the token the proxy wrote does not
			// match DESCRIPTOR. INTERFACE_TRANSACTION falls outside this range and needs no token.
			if (code >= IBinder.FIRST_CALL_TRANSACTION
					&& code <= IBinder.LAST_CALL_TRANSACTION) {
				data.enforceInterface(DESCRIPTOR);

			}
			switch (code) {
			case IBinder.INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			case TRANSACTION_getSettings: {
				int req = data.readInt();
				Bundle result = getSettings(req);
				reply.writeNoException();
				ParcelUtil.writeParcelable(reply, result, 1);
				return true;
			}
			case TRANSACTION_updateSettings: {
				Bundle result = (Bundle) ParcelUtil.readParcelable(data, Bundle.CREATOR);
				updateSettings(result);
				reply.writeNoException();
				return true;
			}
			// The callback arrives as a strong binder and is wrapped by
			// IMagazineCallback.Stub.asInterface. The Bundle is read after it, matching the
			// proxy's write order.
			case TRANSACTION_registerCallback: {
				IMagazineCallback callback = IMagazineCallback.Stub
						.asInterface(data.readStrongBinder());
				Bundle p2 = (Bundle) ParcelUtil.readParcelable(data, Bundle.CREATOR);
				registerCallback(callback, p2);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_unregisterCallback: {
				IMagazineCallback callback = IMagazineCallback.Stub
						.asInterface(data.readStrongBinder());
				unregisterCallback(callback);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_getListInfo: {
				int type = data.readInt();
				// Booleans travel as ints, and any nonzero value means true.
				boolean decodeLocal = data.readInt() != 0;
				int count = data.readInt();
				java.util.List<?> result = getListInfo(type, decodeLocal, count);
				reply.writeNoException();
				// The list goes out as a count plus marked items, which is the layout the proxy's
				// createTypedArrayList expects.
				ParcelUtil.writeParcelableList(reply, result, 1);
				return true;
			}
			case TRANSACTION_reportData: {
				Bundle msg = (Bundle) ParcelUtil.readParcelable(data, Bundle.CREATOR);
				// No writeNoException here, because the proxy sends this call one-way with no
				// reply parcel, so anything written to reply would never reach the caller.
				reportData(msg);
				return true;
			}
			case TRANSACTION_getBundleSettings: {
				Bundle req = (Bundle) ParcelUtil.readParcelable(data, Bundle.CREATOR);
				Bundle result = getBundleSettings(req);
				reply.writeNoException();
				ParcelUtil.writeParcelable(reply, result, 1);
				return true;
			}
			case TRANSACTION_getCurrentInfo: {
				boolean lockScreen = data.readInt() != 0;
				BaseWallpaperInfo result = getCurrentInfo(lockScreen);
				reply.writeNoException();
				ParcelUtil.writeParcelable(reply, result, 1);
				return true;
			}

			case TRANSACTION_updatePreviewShowedKeyIdList: {
				// createIntArray reads the length and values that writeIntArray wrote, and a null
				// array from the proxy side arrives as null.
				int[] previewIdList = data.createIntArray();
				updatePreviewShowedKeyIdList(previewIdList);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_updateImageExposureTime: {
				// Reads an int, a string, a long, then a boolean-as-int, the exact order in which
				// the proxy's updateImageExposureTime writes them. Reordering either side shifts
				// every later value.
				int id = data.readInt();
				String subject = data.readString();
				long exposureSecond = data.readLong();
				boolean isLockScreen = data.readInt() != 0;
				updateImageExposureTime(id, subject, exposureSecond,
						isLockScreen);
				reply.writeNoException();
				return true;
			}

			case TRANSACTION_getLocalImageCount: {
				int localImageCount = getLocalImageCount();
				reply.writeNoException();
				reply.writeInt(localImageCount);
				return true;
			}

			case TRANSACTION_startSubscribeDownloadTask: {
				String title = data.readString();
				startSubscribeDownloadTask(title);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_setLockUsingDefault: {
				setLockUsingDefault();
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_updateCollectionUnDownloadCount: {
				int undownedCount = data.readInt();
				updateCollectionUnDownloadCount(undownedCount);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_getPreviewWallpaperBitmapInfo: {
				// The argument is decoded with BaseWallpaperInfo.CREATOR after its presence
				// marker, so a null info from the caller arrives as null.
				BaseWallpaperInfo info  = (BaseWallpaperInfo) ParcelUtil.readParcelable(data, BaseWallpaperInfo.CREATOR);
				WallpaperBitmapInfo result = getPreviewWallpaperBitmapInfo(info);
				reply.writeNoException();
				ParcelUtil.writeParcelable(reply, result, 1);
				return true;
			}
			case TRANSACTION_getGeneralWallpaperInfo:{
				String downloadUrl = data.readString();
				List wallpapers = getGeneralWallpaperInfo(downloadUrl);
				reply.writeNoException();
				// A null list result is sent as count -1, which the proxy turns into a null
				// return.
				ParcelUtil.writeParcelableList(reply, wallpapers, 1);
				return true;
			}
			default:
				// Codes that are not in the table fall back to Binder's own handling.
				return super.onTransact(code, data, reply, flag);
			}
		}

		/**
		 * Holds the remote binder and turns each interface call into one synchronous transact,
		 * except reportData, which is sent one-way. Methods that do not declare RemoteException
		 * route their failures through sneakyThrow.
		 */
		private static class Proxy implements IMagazineService {
			private IBinder remote;

			Proxy(IBinder binder) {
				remote = binder;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}

			@Override
			public Bundle getSettings(int category) {
				Bundle result = null;
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(category);
					remote.transact(TRANSACTION_getSettings, data, reply, 0);
					reply.readException();

					// The result is read only after readException, which throws first if the
					// serving side reported an exception.
					result = (Bundle) ParcelUtil.readParcelable(reply,
							android.os.Bundle.CREATOR);
				} catch (Throwable e) {
					// getSettings does not declare RemoteException, so this rethrows that
					// exception, or any other failure, unchanged and unchecked.
					throw sneakyThrow(e);
				} finally {
					// Recycling in finally returns both parcels to the pool even when transact or
					// readException throws.
					reply.recycle();
					data.recycle();
				}
				return result;
			}

			@Override
			public void updateSettings(Bundle extra) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					ParcelUtil.writeParcelable(data, extra, 0);
					remote.transact(TRANSACTION_updateSettings, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void registerCallback(
					IMagazineCallback callback,
					Bundle extra) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// writeStrongInterface sends the callback's binder, so the serving side
					// receives a reference it can call back through. The Bundle follows it.
					data.writeStrongInterface(callback);
					ParcelUtil.writeParcelable(data, extra, 0);
					remote.transact(TRANSACTION_registerCallback, data, reply,
							0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void unregisterCallback(IMagazineCallback callback)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeStrongInterface(callback);
					remote.transact(TRANSACTION_unregisterCallback, data,
							reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public List<BaseWallpaperInfo> getListInfo(int type, boolean decodeLocal,
					int count) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {

					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(type);
					data.writeInt(decodeLocal ? 1 : 0);
					data.writeInt(count);
					remote.transact(TRANSACTION_getListInfo, data, reply, 0);
					reply.readException();
					// Returns null when the stub wrote count -1, and otherwise an ArrayList of the
					// decoded items.
					return reply
							.createTypedArrayList(BaseWallpaperInfo.CREATOR);
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void reportData(Bundle data) {
				Parcel parcel = Parcel.obtain();
				try {
					parcel.writeInterfaceToken(DESCRIPTOR);
					ParcelUtil.writeParcelable(parcel, data, 0);
					// FLAG_ONEWAY makes transact return without waiting for the serving side, so
					// there is no reply parcel to read or recycle, and remote exceptions are not
					// reported back.
					remote.transact(TRANSACTION_reportData, parcel, null,
							IBinder.FLAG_ONEWAY);
				} catch (Throwable e) {
					// A failure of the send itself, such as a RemoteException, escapes unchecked,
					// because this method declares no exceptions.
					throw sneakyThrow(e);
				} finally {
					parcel.recycle();
				}
			}

			@Override
			public Bundle getBundleSettings(Bundle param) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					ParcelUtil.writeParcelable(data, param, 0);
					remote.transact(TRANSACTION_getBundleSettings, data, reply,
							0);
					reply.readException();
					return (Bundle) ParcelUtil.readParcelable(reply,
							android.os.Bundle.CREATOR);
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public BaseWallpaperInfo getCurrentInfo(boolean lockScreen)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(lockScreen ? 1 : 0);
					remote.transact(TRANSACTION_getCurrentInfo, data, reply, 0);
					reply.readException();
					// A 0 marker in the reply yields null, so callers must handle a missing
					// result.
					return (BaseWallpaperInfo) ParcelUtil
							.readParcelable(reply,
									BaseWallpaperInfo.CREATOR);
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public List<BaseWallpaperInfo> getGeneralWallpaperInfo(String collectionId) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(collectionId);
					remote.transact(TRANSACTION_getGeneralWallpaperInfo, data, reply,
							0);
					reply.readException();
					return reply.createTypedArrayList(BaseWallpaperInfo.CREATOR);
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void updatePreviewShowedKeyIdList(int[] id)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// writeIntArray writes the length and then the values, or -1 for a null array,
					// matching createIntArray in the stub.
					data.writeIntArray(id);
					remote.transact(TRANSACTION_updatePreviewShowedKeyIdList,
							data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void updateImageExposureTime(int id,
					String collectionId, long second, boolean isLockScreen)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(id);
					data.writeString(collectionId);
					// second is written as a long, so the stub must read it with readLong, between
					// the string and the boolean.
					data.writeLong(second);
					data.writeInt(isLockScreen ? 1 : 0);
					remote.transact(TRANSACTION_updateImageExposureTime, data,
							reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public int getLocalImageCount() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(TRANSACTION_getLocalImageCount, data,
							reply, 0);
					reply.readException();
					// The count is the only value in the reply after the no-exception header.
					return reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void startSubscribeDownloadTask(String title) {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(title);
					remote.transact(TRANSACTION_startSubscribeDownloadTask,
							data, reply, 0);
					reply.readException();
				} catch (Throwable e) {
					// Exceptions, including those rethrown by readException, pass out unchecked,
					// because this method declares no RemoteException.
					throw sneakyThrow(e);
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void setLockUsingDefault() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(TRANSACTION_setLockUsingDefault, data,
							reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void updateCollectionUnDownloadCount(int undownedCount) {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(undownedCount);
					remote.transact(TRANSACTION_updateCollectionUnDownloadCount,
							data, reply, 0);
					reply.readException();
				} catch (Throwable e) {
					// Rethrown unchecked for the same reason as in startSubscribeDownloadTask.
					throw sneakyThrow(e);
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public WallpaperBitmapInfo getPreviewWallpaperBitmapInfo(BaseWallpaperInfo info)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// info is sent with flags 0 and a presence marker, so null is allowed and
					// reaches the stub as null.
					ParcelUtil.writeParcelable(data, info, 0);
					remote.transact(TRANSACTION_getPreviewWallpaperBitmapInfo, data, reply, 0);
					reply.readException();
					return (WallpaperBitmapInfo) ParcelUtil.readParcelable(reply,
							WallpaperBitmapInfo.CREATOR);
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			// Rethrows any throwable, checked or not, without wrapping it.
			@SuppressWarnings("unchecked")
			private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
				// The cast to T is unchecked and erased at runtime, so the original throwable is
				// thrown as is. The declared RuntimeException return type lets callers write throw
				// sneakyThrow(e), so the compiler treats the path as ending there.
				throw (T) thrown;
			}

		}
	}

	/**
	 * Serves both as the interface token that enforceInterface checks and as the key for
	 * queryLocalInterface, so proxy and stub must carry the same string.
	 */
	static final String DESCRIPTOR = "com.vivo.magazine.IMagazineService";

}
