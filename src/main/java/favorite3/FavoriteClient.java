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

/**
 * Client for the favorite service: init() must run before any call, then connect() binds the
 * service; every action first checks both and reports a negative code through its callback instead
 * of throwing.
 */
public class FavoriteClient
{
  private Context context;
  private ConnectionListener connectionListener;
  private boolean enabled;
  private boolean initialized;
  private IFavoriteServer mFavoriteServer;

  private ServiceConnection connection= new ServiceConnection(){
    public void onServiceConnected(ComponentName paramComponentName, IBinder paramIBinder)
    {
      Logger.debug("Favorite-SDK", "onServiceConnected....");
      // Set on the binder thread; methods read this field without locking, so a disconnect can
      // null it between a check and its use.
      mFavoriteServer = IFavoriteServer.Stub.asInterface(paramIBinder);
      if (connectionListener != null)
        connectionListener.onConnected();
    }

    public void onServiceDisconnected(ComponentName paramComponentName) {
      Logger.debug("Favorite-SDK", "onServiceDisconnected....");
      mFavoriteServer = null;
      if (connectionListener != null)
        connectionListener.onDisconnected();
    }
  };

  /**
   * Returns true when the caller must stop. Codes: -9 not initialized, -5 no bound server, -6
   * service version not supported. Order matters: init is checked first, so an uninitialized
   * client never reaches isFavoriteSupported() with a null context.
   */
  private boolean checkReady(ActionCallback paramActionCallback)
  {
    if ( !initialized)
    {
      if (paramActionCallback != null)
        paramActionCallback.onResult(-9);
      Logger.debug("Favorite-SDK", "SDK is not init");
      return true;
    }
    if (mFavoriteServer == null)
    {
      if (paramActionCallback != null)
        paramActionCallback.onResult(-5);
      Logger.debug("Favorite-SDK", "mFavoriteServer is null");
      return true;
    }
    if (!isFavoriteSupported())
    {
      if (paramActionCallback != null)
        paramActionCallback.onResult(-6);
      Logger.debug("Favorite-SDK", "isSupportSDK is false");
      return true;
    }
    return false;
  }

  /**
   * Like checkReady but reports -4 for "not initialized" and skips the version check.
   */
  private boolean checkReadyForResult(ResultCallback paramResultCallback) {
    if ( !initialized)
    {
      if (paramResultCallback != null)
        paramResultCallback.onResult(-4, null);
      Logger.debug("Favorite-SDK", "SDK is not init");
      return true;
    }
    if (mFavoriteServer == null)
    {
      if (paramResultCallback != null)
        paramResultCallback.onResult(-5, null);
      Logger.debug("Favorite-SDK", "mFavoriteServer is null");
      return true;
    }
    return false;
  }

  /**
   * Supported only when the version code is positive; zero or negative counts as unsupported.
   */
  private boolean isFavoriteSupported()
  {
    if (VersionUtils.getFavoriteSdkVersion(context) > 0)
      return true;
    return false;
  }

  /**
   * Needs init() first, because context is null until then. Bind failures are reported as a
   * disconnect, so listeners see one path for "no server".
   */
  public void connect()
  {
    Intent localIntent = new Intent();
    localIntent.setAction("vivo.favorite.control");
    localIntent.setPackage("com.vivo.favorite");
    try
    {
      this.context.bindService(localIntent, this.connection, Context.BIND_AUTO_CREATE);
      Logger.debug("Favorite-SDK", "connect [connect to favorite server]");
    } catch (Exception localException) {
      Logger.debug("Favorite-SDK", "connect [connect failure to server]");
      if (this.connectionListener != null)
        this.connectionListener.onDisconnected();
    }
  }

  /**
   * Remote failure and an empty request both report -8; otherwise the server's own code is passed
   * through with a 1000 ms timeout.
   */
  public void deleteFavorite(String paramString, final ActionCallback paramActionCallback)
  {
    try
    {
      if (checkReady(paramActionCallback))
        return;
      String json = RequestBuilder.buildClickReportJson(this.context, new FavoriteInfo.Builder().setSubtitle(paramString).setLevel(1).setCount(0).build());
      if (TextUtils.isEmpty(json))
      {
        if (paramActionCallback != null)
          paramActionCallback.onResult(-8);
        return;
      }
      this.mFavoriteServer.deleteFavorite(json, new IFavoriteRemoteCallback2.Stub()
      {
        public void onFavoriteRemoteAction(int paramInt)
            throws RemoteException
        {
          if (paramActionCallback != null)
            paramActionCallback.onResult(paramInt);
        }
      }
          , 1000L);
    }
    catch (RemoteException localRemoteException) {
      if (paramActionCallback != null)
        paramActionCallback.onResult(-8);
      localRemoteException.printStackTrace();
    }
  }

  /**
   * Unbinding a connection that was never bound throws; the catch turns that into a log line so
   * disconnect() can be called more than once.
   */
  public void disconnect() {
    try {
      if (this.connection != null) {
        this.context.unbindService(this.connection);
        Logger.debug("Favorite-SDK", "disconnect [connection is disconnect]");
      } else {
        Logger.debug("Favorite-SDK", "disconnect[connection is null]");
      }
    } catch (Exception localException) {
      Logger.debug("Favorite-SDK", "disconnect exception:" + localException.getMessage());
    }
  }

  /**
   * Only the first call takes effect; later contexts are ignored. The application context is kept
   * so an Activity passed in is not held.
   */
  public void init(Context paramContext)
  {
    if (!this.initialized)
    {
      this.initialized = true;
      this.context = paramContext.getApplicationContext();
    }
  }

  public boolean isConnected()
  {
    if (this.mFavoriteServer != null)
      return true;
    return false;
  }

  /**
   * Returns false both when the service reports open and when the client is not ready or the call
   * fails.
   */
  public boolean isFavoriteClosed()
  {
    boolean bool = false;
    try
    {
      if (checkReadyForResult(null)) {
        return bool;
      }
      bool = this.mFavoriteServer.isFavoriteClosed();
    } catch (RemoteException localRemoteException) {
      localRemoteException.printStackTrace();
    }return bool;
  }

  /**
   * Any failure, including not ready, reads as "not present".
   */
  public boolean hasFavorite(String paramString)
  {
    boolean bool = false;
    try
    {
      if (checkReady(null)) {
        return bool;
      }

      bool = this.mFavoriteServer.isFavoriteExists(paramString);
    } catch (RemoteException localRemoteException) {
      localRemoteException.printStackTrace();
    }return bool;
  }

  /**
   * Checks are inlined instead of using checkReady() because an unsupported version does not abort
   * here; it falls back to the older saveFavorite call.
   */
  public void saveFavorite(String paramString1, String paramString2, String paramString3, final ActionCallback paramActionCallback)
  {
    try
    {
      if ( !this.initialized)// SDK没被初始化
      {
        if (paramActionCallback != null)
          paramActionCallback.onResult(-9);
        Logger.debug("Favorite-SDK", "SDK is not init");
        return;
      }
      if (this.mFavoriteServer == null)
      {
        if (paramActionCallback != null)//判断收藏服务是否可用
          paramActionCallback.onResult(-5);
        Logger.debug("Favorite-SDK", "mFavoriteServer is null");
        return;
      }
      FavoriteInfo localFavoriteInfo = new FavoriteInfo.Builder().setTitle(paramString1).setSubtitle(paramString2).setLabel(paramString3).setLevel(0).setCount(0).setEnabled(this.enabled).build();
      if (!isFavoriteSupported())// 旧版收藏服务，使用旧接口保存
      {
        // The old callback returns only a boolean, which is dropped; 0 is always reported once it
        // fires.
        this.mFavoriteServer.saveFavorite(RequestBuilder.buildReportJson(this.context, localFavoriteInfo), new IFavoriteRemoteCallback.Stub()
        {
          public void onFavoriteRemoteAction(boolean paramAnonymousBoolean)
              throws RemoteException
          {
            if (paramActionCallback != null)
              paramActionCallback.onResult(0);

          }
        }
            , 3000L);
        return;

      }



      String json = RequestBuilder.buildReportJson(this.context, localFavoriteInfo);
      if (TextUtils.isEmpty(json))
      {
        if (paramActionCallback != null)
          paramActionCallback.onResult(-8);
        return;
      }
      this.mFavoriteServer.saveFavorite2(json, new IFavoriteRemoteCallback2.Stub()
      {
        public void onFavoriteRemoteAction(int paramAnonymousInt)
            throws RemoteException
        {
          if (paramActionCallback != null)
            paramActionCallback.onResult(paramAnonymousInt);
        }
      }
          , 3000L);
    }
    catch (RemoteException localRemoteException) {
      // Remote failure on save reports -7, unlike delete's -8.
      if (paramActionCallback != null)
        paramActionCallback.onResult(-7);
      localRemoteException.printStackTrace();
    }
  }

  public void setConnectionListener(ConnectionListener paramConnectionListener)
  {
    this.connectionListener = paramConnectionListener;
  }

  public void setEnabled(boolean paramBoolean)
  {
    this.enabled = paramBoolean;
  }
}
