/*
 * Wraps one lazily created FavoriteClient behind static methods, each of which forwards its
 * arguments to the client unchanged. init must run first: every other method passes the shared
 * field to Objects.requireNonNull, so it throws NullPointerException until init has stored a
 * client. The field is volatile and init uses double-checked locking, so concurrent first calls
 * create and initialise only one client, and later init calls do nothing.
 */
package favorite.sdk;

import android.content.Context;

import java.util.Objects;

import callback.ActionCallback;
import callback.ConnectionListener;
import favorite3.FavoriteClient;

public abstract class MagazineServiceFacade {

    /**
     * Set once by init and never cleared; it stays null until then.
     */
    private static volatile FavoriteClient service;

    public static void postEvent(String eventName, String params, String model, ActionCallback callback) {
        Objects.requireNonNull(service);
        service.saveFavorite(eventName, params, model, callback);
    }
    public static void stopService() {
        Objects.requireNonNull(service);
        service.connect();
    }

    public static void startService() {
        Objects.requireNonNull(service);
        service.disconnect();
    }

    public static void init(Context mContext) {
        if (service == null) {
            synchronized (MagazineServiceFacade.class) {
                if (service == null) {
                    // The client is initialised with the application context before it is written
                    // to the volatile field, so another thread that reads a non-null field sees an
                    // initialised client.
                    FavoriteClient client = new FavoriteClient();
                    client.init(mContext.getApplicationContext());
                    service = client;
                }
            }
        }
    }

    public static boolean isReady() {
        Objects.requireNonNull(service);
        return service.isConnected();
    }

    public static boolean isConnected() {
        Objects.requireNonNull(service);
        return service.isFavoriteClosed();
    }

    public static boolean isSupported(String serviceName) {
        Objects.requireNonNull(service);
        return service.hasFavorite(serviceName);
    }

    public static void requestData(String request, ActionCallback callback) {
        Objects.requireNonNull(service);
        service.deleteFavorite(request, callback);
    }


    public static void setConfig(ConnectionListener listener) {
        Objects.requireNonNull(service);
        service.setConnectionListener(listener);
    }

    public static void setDebugMode(boolean debug) {
        Objects.requireNonNull(service);
        service.setEnabled(debug);
    }
}
