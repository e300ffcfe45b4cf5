/*
 * Talks to a remote favorites service through an Android bound service. init stores the
 * application context, and connect binds with BIND_AUTO_CREATE. The ServiceConnection callbacks
 * set or clear mFavoriteServer and notify the optional ConnectionListener. Each request method
 * first checks readiness, then calls the AIDL interface with a binder stub that forwards the
 * remote result to the caller's callback. Calls must run in the order init, connect, wait for
 * onConnected, then request; before that the checks report error codes instead of calling the
 * service.
 */
package favorite3;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.vivo.favorite.services.IFavoriteRemoteCallback;
import com.vivo.favorite.services.IFavoriteRemoteCallback2;
import com.vivo.favorite.services.IFavoriteServer;

import callback.ActionCallback;
import callback.ConnectionListener;
import callback.ResultCallback;

import content.FavoriteInfo;

import app.report3.Logger;
import app.report3.RequestBuilder;
import app.report3.VersionUtils;

public class FavoriteClient
{
  private Context context;
  private ConnectionListener connectionListener;
  private boolean enabled;
  private boolean initialized;
  private IFavoriteServer mFavoriteServer;

  /**
   * mFavoriteServer is the only signal that the checks and isConnected read, so clearing it on
   * disconnect makes later requests fail early with -5 instead of calling the binder.
   */
  private ServiceConnection connection= new ServiceConnection(){
    public void onServiceConnected(ComponentName name, IBinder service)
    {
      Logger.debug("Favorite-SDK", "onServiceConnected....");
      mFavoriteServer = IFavoriteServer.Stub.asInterface(service);
      if (connectionListener != null)
        connectionListener.onConnected();
    }

    public void onServiceDisconnected(ComponentName name) {
      Logger.debug("Favorite-SDK", "onServiceDisconnected....");
      mFavoriteServer = null;
      if (connectionListener != null)
        connectionListener.onDisconnected();
    }
  };

  /**
   * Returns true when the caller must stop. It reports -9 if init never ran, -5 if nothing is
   * bound, and -6 if the SDK version is not above zero, checked in that order so only the first
   * failure reaches the callback; a null callback only skips the report.
   */
  private boolean checkReady(ActionCallback callback)
  {
    if ( !initialized)
    {
      if (callback != null)
        callback.onResult(-9);
      Logger.debug("Favorite-SDK", "SDK is not init");
      return true;
    }
    if (mFavoriteServer == null)
    {
      if (callback != null)
        callback.onResult(-5);
      Logger.debug("Favorite-SDK", "mFavoriteServer is null");
      return true;
    }
    if (!isFavoriteSupported())
    {
      if (callback != null)
        callback.onResult(-6);
      Logger.debug("Favorite-SDK", "isSupportSDK is false");
      return true;
    }
    return false;
  }

  /**
   * Query variant: it makes the same first two checks but reports -4 for a missing init, and it
   * skips the version check, so isFavoriteClosed works with any bound version.
   */
  private boolean checkReadyForResult(ResultCallback callback) {
    if ( !initialized)
    {
      if (callback != null)
        callback.onResult(-4, null);
      Logger.debug("Favorite-SDK", "SDK is not init");
      return true;
    }
    if (mFavoriteServer == null)
    {
      if (callback != null)
        callback.onResult(-5, null);
      Logger.debug("Favorite-SDK", "mFavoriteServer is null");
      return true;
    }
    return false;
  }

  private boolean isFavoriteSupported()
  {
    if (VersionUtils.getFavoriteSdkVersion(context) > 0)
      return true;
    return false;
  }

  /**
   * The action plus an explicit package restrict which service can answer. If init has not run,
   * the failing bindService call is caught, so the listener gets onDisconnected instead of the app
   * crashing. A successful bind only starts binding; requests work after onServiceConnected.
   */
  public void connect()
  {
    Intent intent = new Intent();
    intent.setAction("vivo.favorite.control");
    intent.setPackage("com.vivo.favorite");
    try
    {
      this.context.bindService(intent, this.connection, Context.BIND_AUTO_CREATE);
      Logger.debug("Favorite-SDK", "connect [connect to favorite server]");
    } catch (Exception e) {
      Logger.debug("Favorite-SDK", "connect [connect failure to server]");
      if (this.connectionListener != null)
        this.connectionListener.onDisconnected();
    }
  }

  /**
   * Deletes by subtitle alone, using a click-report JSON with level 1 and count 0. It reports -8
   * for an empty JSON or a RemoteException, and otherwise passes the server's int result through
   * unchanged.
   */
  public void deleteFavorite(String subtitle, final ActionCallback callback)
  {
    try
    {
      if (checkReady(callback))
        return;
      String json = RequestBuilder.buildClickReportJson(this.context, new FavoriteInfo.Builder().setSubtitle(subtitle).setLevel(1).setCount(0).build());
      if (TextUtils.isEmpty(json))
      {
        if (callback != null)
          callback.onResult(-8);
        return;
      }
      this.mFavoriteServer.deleteFavorite(json, new IFavoriteRemoteCallback2.Stub()
      {
        public void onFavoriteRemoteAction(int result)
            throws RemoteException
        {
          if (callback != null)
            callback.onResult(result);
        }
      }
          , 1000L);
    }
    catch (RemoteException e) {
      if (callback != null)
        callback.onResult(-8);
      e.printStackTrace();
    }
  }

  /**
   * Android throws IllegalArgumentException when unbinding a connection that is not bound, so a
   * second disconnect only logs.
   */
  public void disconnect() {
    try {
      if (this.connection != null) {
        this.context.unbindService(this.connection);
        Logger.debug("Favorite-SDK", "disconnect [connection is disconnect]");
      } else {
        Logger.debug("Favorite-SDK", "disconnect[connection is null]");
      }
    } catch (Exception e) {
      Logger.debug("Favorite-SDK", "disconnect exception:" + e.getMessage());
    }
  }

  /**
   * Only the first call takes effect; keeping the application context avoids holding an Activity
   * passed in here.
   */
  public void init(Context context)
  {
    if (!this.initialized)
    {
      this.initialized = true;
      this.context = context.getApplicationContext();
    }
  }

  public boolean isConnected()
  {
    if (this.mFavoriteServer != null)
      return true;
    return false;
  }

  /**
   * Returns false both when not ready and on RemoteException, so false does not prove the feature
   * is open.
   */
  public boolean isFavoriteClosed()
  {
    boolean closed = false;
    try
    {
      if (checkReadyForResult(null)) {
        return closed;
      }
      closed = this.mFavoriteServer.isFavoriteClosed();
    } catch (RemoteException e) {
      e.printStackTrace();
    }return closed;
  }

  /**
   * A failed check or a RemoteException also yields false, which cannot be told apart from the URL
   * not being saved.
   */
  public boolean hasFavorite(String url)
  {
    boolean exists = false;
    try
    {
      if (checkReady(null)) {
        return exists;
      }

      exists = this.mFavoriteServer.isFavoriteExists(url);
    } catch (RemoteException e) {
      e.printStackTrace();
    }return exists;
  }

  /**
   * Checks init (-9) and binding (-5) itself instead of calling checkReady, because an unsupported
   * version is not an error here: it switches to the older saveFavorite interface. A
   * RemoteException on either path reports -7.
   */
  public void saveFavorite(String title, String subtitle, String label, final ActionCallback callback)
  {
    try
    {
      if ( !this.initialized)// SDK没被初始化
      {
        if (callback != null)
          callback.onResult(-9);
        Logger.debug("Favorite-SDK", "SDK is not init");
        return;
      }
      if (this.mFavoriteServer == null)
      {
        if (callback != null)//判断收藏服务是否可用
          callback.onResult(-5);
        Logger.debug("Favorite-SDK", "mFavoriteServer is null");
        return;
      }
      FavoriteInfo favoriteInfo = new FavoriteInfo.Builder().setTitle(title).setSubtitle(subtitle).setLabel(label).setLevel(0).setCount(0).setEnabled(this.enabled).build();
      if (!isFavoriteSupported())// 旧版收藏服务，使用旧接口保存
      {
        this.mFavoriteServer.saveFavorite(RequestBuilder.buildReportJson(this.context, favoriteInfo), new IFavoriteRemoteCallback.Stub()
        {
          public void onFavoriteRemoteAction(boolean result)
              throws RemoteException
          {
            if (callback != null)
              callback.onResult(0);

          }
        }
            , 3000L);
        return;

      }



      // Only this path rejects an empty request JSON with -8 before calling saveFavorite2.
      String json = RequestBuilder.buildReportJson(this.context, favoriteInfo);
      if (TextUtils.isEmpty(json))
      {
        if (callback != null)
          callback.onResult(-8);
        return;
      }
      this.mFavoriteServer.saveFavorite2(json, new IFavoriteRemoteCallback2.Stub()
      {
        public void onFavoriteRemoteAction(int result)
            throws RemoteException
        {
          if (callback != null)
            callback.onResult(result);
        }
      }
          , 3000L);
    }
    catch (RemoteException e) {
      if (callback != null)
        callback.onResult(-7);
      e.printStackTrace();
    }
  }

  public void setConnectionListener(ConnectionListener connectionListener)
  {
    this.connectionListener = connectionListener;
  }

  /**
   * Read only when saveFavorite builds FavoriteInfo, so a change affects later saves only.
   */
  public void setEnabled(boolean enabled)
  {
    this.enabled = enabled;
  }
}
