/*
 * Declares the service side of an account connection: register a callback binder under a type and
 * class name, and pass an Intent. asInterface returns a same-process implementation when one is
 * registered under the token, or else wraps the binder in Proxy2. Proxy2 marshals each call into a
 * Parcel and blocks on transact until the reply arrives. Replies then flow back through the
 * AidlCallbacks binder that registerCallback sends.
 */
package app.account.aidl;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAccountService extends IInterface {
   void registerCallback(String type, String serviceClassName, AidlCallbacks cb) throws RemoteException;

   void handleIntent(Intent intent) throws RemoteException;

   abstract class IAccountServiceStub extends Binder implements IAccountService {
      /**
       * These codes must match the ones the remote stub dispatches on.
       */
      static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION;
      static final int TRANSACTION_handleIntent = IBinder.FIRST_CALL_TRANSACTION + 1;

      /**
       * A null binder gives null. The local lookup skips marshalling when the service lives in
       * this process.
       */
      public static IAccountService asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         } else {
            IInterface iin = binder.queryLocalInterface("com.evmerel.account.aidl.ConnectServiceAIDL");
            return iin != null && iin instanceof IAccountService ? (IAccountService)iin : new Proxy2(binder);
         }
      }

      private static class Proxy2 implements IAccountService {
         private IBinder remoteBinder;

         Proxy2(IBinder binder) {
            this.remoteBinder = binder;
         }

         public IBinder asBinder() {
            return this.remoteBinder;
         }

         public void registerCallback(String type,
                                      String serviceClassName,
                                      AidlCallbacks cb) throws RemoteException {
            // Both parcels come from the platform pool and are recycled in finally, even when
            // transact or readException throws.
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            try {
               // The token must come first, because the receiver's enforceInterface reads it
               // before any argument.
               _data.writeInterfaceToken("com.evmerel.account.aidl.ConnectServiceAIDL");
               _data.writeString(type);
               _data.writeString(serviceClassName);
               // The callback crosses as a binder reference, not a copy, so the service can call
               // back into this process; null is sent as a null binder.
               _data.writeStrongBinder(cb != null ? cb.asBinder() : null);

               this.remoteBinder.transact(IAccountServiceStub.TRANSACTION_registerCallback, _data, _reply, 0);
               // Rethrows any exception the remote side wrote into the reply.
               _reply.readException();
            } finally {
               _reply.recycle();
               _data.recycle();
            }

         }

         public void handleIntent(Intent intent) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.evmerel.account.aidl.ConnectServiceAIDL");
               // A 1 or 0 marker tells the receiver whether an Intent follows, so it must read the
               // marker before the Intent.
               if (intent != null) {
                  _data.writeInt(1);
                  intent.writeToParcel(_data, 0);
               } else {
                  _data.writeInt(0);
               }

               this.remoteBinder.transact(IAccountServiceStub.TRANSACTION_handleIntent, _data, _reply, 0);
               _reply.readException();
            } finally {
               _reply.recycle();
               _data.recycle();
            }

         }
      }
   }
}
