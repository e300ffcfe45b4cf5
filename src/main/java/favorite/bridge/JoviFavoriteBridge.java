/*
 * Exposes favorite checks, adds and removes for articles through the static MagazineServiceFacade,
 * behind a lazily created singleton. Add and remove call the facade at once when it reports ready.
 * Otherwise they wait in a ConnectionListener registered with setConfig and run when onConnected
 * fires. Every facade call is wrapped so that exceptions are only logged, and isFavorite answers
 * false in that case.
 */
package favorite.bridge;

import android.content.Context;

import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.ToastUtil2;
import com.vivo.preview_module.R;

import callback.ActionCallback;
import callback.ConnectionListener;
import favorite.sdk.MagazineServiceFacade;

/**
 * 映小智Favorite SDK
 */
public class JoviFavoriteBridge {

    private static final String TAG = "JoviFavoriteBridge";

    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built instance.
     */
    private static volatile JoviFavoriteBridge instance;

    /**
     * Listener waiting for the next connection; it also runs the listeners it replaced.
     */
    private ConnectionListener pendingListener;

    private JoviFavoriteBridge() {
    }

    public static JoviFavoriteBridge getInstance() {
        // The second null check inside the lock keeps two threads from both creating an instance.
        if (instance == null) {
            synchronized (JoviFavoriteBridge.class) {
                if (instance == null) {
                    instance = new JoviFavoriteBridge();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化SDK
     */
    public void initFavoriteSDK(Context context) {

        LogUtils2.info(TAG, "initFavoriteSDK");
        try {
            MagazineServiceFacade.init(context);
            MagazineServiceFacade.setDebugMode(true);

        } catch (Exception e) {
            LogUtils2.info(TAG, "init FavoriteSDK error! " + e);
        }
    }

    /**
     * 连接服务
     */
    public void connectFavoriteSDK() {
        LogUtils2.info(TAG, "connectFavoriteSDK");
        try {
            MagazineServiceFacade.stopService();

        } catch (Exception e) {
            LogUtils2.info(TAG, "connectFavoriteSDK FavoriteSDK error! " + e);
        }
    }

    /**
     * 断开连接
     */
    public void disconnectFavoriteSDK() {
        LogUtils2.info(TAG, "disConnectFavoriteSDK");
        try {
            MagazineServiceFacade.startService();

        } catch (Exception e) {
            LogUtils2.info(TAG, "disConnectFavoriteSDK FavoriteSDK error! " + e);
        }
    }

    /**
     * 是否已收藏
     */
    public boolean isFavorite(String articleId) {
        try {
            // False is returned when the facade is not ready or throws, so a false result does not
            // tell "not a favorite" apart from "unavailable".
            if (MagazineServiceFacade.isReady()) {
                return MagazineServiceFacade.isSupported(articleId);
            } else {
                LogUtils2.info(TAG, "unable to connect JoviSDK service");
                return false;
            }
        } catch (Exception e) {
            LogUtils2.info(TAG, "removeFavorite error! " + e);
            return false;
        }
    }

    /**
     * 收藏
     */
    public void addToFavorite(String id, String title, String cover, final ActionCallback callback) {
        LogUtils2.info(TAG, "addToFavorite,  "+MagazineServiceFacade.isReady());

        try {
            if (MagazineServiceFacade.isConnected()){
                ToastUtil2.showLongToastRes(AppContextHolder.getApplication(), R.string.vivo_magazine_add_to_jvoid_fail);
                return;
            }

            if (MagazineServiceFacade.isReady()) {
                MagazineServiceFacade.postEvent(id, title, cover, callback);

            } else {

                // Each new listener wraps the one it replaces, so earlier waiting requests still
                // run. Example: add A then add B before connecting. B's onConnected first calls
                // A's, which posts A, then posts B. Only B clears pendingListener, because it is
                // the current one.
                final ConnectionListener previous = pendingListener;
                pendingListener = new ConnectionListener() {
                    private boolean done;

                    @Override
                    public void onDisconnected() {

                    }

                    @Override
                    public void onConnected() {
                        if (previous != null) {
                            previous.onConnected();
                        }
                        // done keeps a request from being posted twice if onConnected fires again.
                        if (!done) {
                            done = true;
                            MagazineServiceFacade.postEvent(id, title, cover, callback);
                        }
                        if (pendingListener == this) {
                            pendingListener = null;
                        }
                    }
                };
                // Only the newest listener is registered, and through its chain it runs all the
                // waiting requests.
                MagazineServiceFacade.setConfig(pendingListener);

                MagazineServiceFacade.stopService();
            }
        } catch (Exception e) {
            LogUtils2.error(TAG, "addToFavorite error!  " + e);
        }
    }

    /**
     * 取消收藏
     */
    public void removeFavorite(String id, final ActionCallback callback) {
        LogUtils2.info(TAG, "removeFavorite, "+MagazineServiceFacade.isReady());

        try {
            if (MagazineServiceFacade.isReady()) {
                MagazineServiceFacade.requestData(id,  callback);

            } else {

                // Waits for the connection the same way as addToFavorite: the new listener runs
                // the listener it replaced first, then sends its own request once.
                final ConnectionListener previous = pendingListener;
                pendingListener = new ConnectionListener() {
                    private boolean done;

                    @Override
                    public void onDisconnected() {

                    }

                    @Override
                    public void onConnected() {
                        if (previous != null) {
                            previous.onConnected();
                        }
                        if (!done) {
                            done = true;
                            MagazineServiceFacade.requestData(id,  callback);
                        }
                        if (pendingListener == this) {
                            pendingListener = null;
                        }
                    }
                };
                MagazineServiceFacade.setConfig(pendingListener);

                MagazineServiceFacade.stopService();
            }
        } catch (Exception e) {
            LogUtils2.info(TAG, "removeFavorite error! " + e);
        }
    }
}
