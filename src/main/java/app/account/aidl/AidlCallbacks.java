/*
 * Declares a Binder callback with three events (success, failure, notify), each carrying a device
 * id. The nested abstract stub is the receiving end. It checks each incoming transaction's
 * interface token, reads the arguments in the order the sender wrote them and calls the matching
 * abstract method on a subclass.
 */
package app.account.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface AidlCallbacks extends IInterface {
   void onNotify(int result, String reason, String deviceId);

   void onFailure(int result, String reason, String deviceId);

   void onSuccess(String openId, String deviceId, String accountInfo, boolean autoLogin);

   /**
    * A subclass supplies the three methods, and its instance is itself the binder, so it can be
    * handed to another process, for example through registerCallback.
    */
   abstract class AccountCallbackStub extends Binder implements AidlCallbacks {
      private static final String DESCRIPTOR = "com.evmerel.account.aidl.IAccountCallBack";
      /**
       * These codes must equal the sender's codes: onSuccess is the first call code, onFailure the
       * next and onNotify the one after; a mismatch runs the wrong method or falls to the default
       * branch.
       */
      static final int TRANSACTION_onNotify = IBinder.FIRST_CALL_TRANSACTION + 2;
      static final int TRANSACTION_onFailure = IBinder.FIRST_CALL_TRANSACTION + 1;
      static final int TRANSACTION_onSuccess = IBinder.FIRST_CALL_TRANSACTION;

      public AccountCallbackStub() {
         // Registers this object under the descriptor so queryLocalInterface in the same process
         // returns it directly.
         this.attachInterface(this, DESCRIPTOR);
      }

      public IBinder asBinder() {
         return this;
      }

      @Override
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
         throws RemoteException {
         switch (code) {
            case INTERFACE_TRANSACTION:
               // Answers the standard interface query with the descriptor, without reading any
               // arguments.
               reply.writeString(DESCRIPTOR);
               return true;
            case TRANSACTION_onSuccess:
               // Throws SecurityException unless the sender wrote this same descriptor as its
               // interface token.
               data.enforceInterface(DESCRIPTOR);
               String openId = data.readString();
               String deviceId = data.readString();
               String accountInfo = data.readString();
               // The boolean travels as an int; any nonzero value reads as true.
               boolean autoLogin = data.readInt() != 0;
               onSuccess(openId, deviceId, accountInfo, autoLogin);
               // Writes the success header that lets the caller's readException return normally.
               reply.writeNoException();
               break;
            case TRANSACTION_onFailure:
               data.enforceInterface(DESCRIPTOR);
               int result = data.readInt();
               String reason = data.readString();
               // Reuses the deviceId local declared in the earlier case, since all cases of one
               // switch share a scope; it is assigned here before use.
               deviceId = data.readString();
               onFailure(result, reason, deviceId);
               reply.writeNoException();
               break;
            case TRANSACTION_onNotify:
               data.enforceInterface(DESCRIPTOR);
               result = data.readInt();
               reason = data.readString();
               deviceId = data.readString();
               onNotify(result, reason, deviceId);
               reply.writeNoException();
               break;
            default:
               // Unknown codes go to Binder's default handling.
               return super.onTransact(code, data, reply, flags);
         }

         return true;
      }
   }
}
