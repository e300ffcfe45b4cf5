/*
 * One shared instance, made by the first getInstance call, registers and unregisters receivers
 * through ComponentUtil as not exported. Later calls return that instance and ignore their
 * context.
 */
package utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.vivo.base_library.utils.ComponentUtil;

/**
 * The app's own broadcasts (the magazine service's add-local-wallpaper progress): receivers that
 * hear only this app, not other apps.
 */
public class LocalBroadcastHelper {
    /**
     * volatile so the double-checked locking below hands other threads a fully built instance.
     */
    private static volatile LocalBroadcastHelper instance;
    private final Context context;

    private LocalBroadcastHelper(Context context) {
        this.context = context;
    }

    public static LocalBroadcastHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (LocalBroadcastHelper.class) {
                if (instance == null) {
                    // The application context keeps the singleton from holding an Activity; a null
                    // context throws here on the first call.
                    instance = new LocalBroadcastHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void register(BroadcastReceiver receiver, IntentFilter filter) {
        ComponentUtil.registerBroadcastNotExported(context, receiver, filter);
    }

    public void unregister(BroadcastReceiver receiver) {
        ComponentUtil.unRegisterBroadcast(context, receiver);
    }
}
