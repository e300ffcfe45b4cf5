/*
 * Reports the out-of-time app package list to an OutOfTimeAppListener while the time-manager
 * function switch is on. The constructor starts a HandlerThread, reads the switch and registers a
 * switch observer; both observers deliver their callbacks through a handler on that thread. start
 * then registers the app-list observer if the switch was on, and later switch changes register it
 * or unregister it with an empty-list report. stop unregisters both observers and quits the
 * thread.
 */
package timemanager;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class OutOfTimeAppObserver {
    private Context context;
    private HandlerThread handlerThread;
    private boolean enabled = false;

    private ObserverHandler handler;
    private AppListObserver appListObserver;
    private ContentObserver switchObserver;
    private static final String[] projection = {"package"};

    public OutOfTimeAppObserver(Context context, OutOfTimeAppListener listener) {
        this.context = context;
        handlerThread = new HandlerThread("OutOfTimeAppObserver");
        handlerThread.start();
        // ObserverHandler adds no handling of its own; passing it to the observers makes their
        // onChange calls run on the background thread.
        handler = new ObserverHandler(handlerThread.getLooper());
        appListObserver = new AppListObserver(handler, listener);

        // Registered in the constructor, so switch changes are handled even before start is
        // called.
        registerSwitchObserver();
    }

    // 监听控制版本开关
    private void registerSwitchObserver() {
        // Sampled once here; start relies on this value, and the switch observer keeps it current.
        enabled = TimeManagerUtils.isFunctionSwitchOn(context);
        ContentResolver contentResolver = context.getContentResolver();

        Uri switchUri = Settings.Secure.getUriFor("key_time_manager_function_switch");
        if (switchUri != null) {
            // notifyForDescendants is true, so the URI comparison below keeps only changes to the
            // switch itself.
            contentResolver.registerContentObserver(switchUri, true, switchObserver = new ContentObserver(handler) {
                @Override
                public void onChange(boolean selfChange, Uri uri) {
                    super.onChange(selfChange);
                    if (TextUtils.equals(uri.toString(), switchUri.toString())) {
                        // 开关已改
                        enabled = TimeManagerUtils.isFunctionSwitchOn(context);
                        if (enabled) {
                            appListObserver.registerObserver();
                        } else {
                            appListObserver.unregisterAndNotifyEmpty();
                        }
                    }
                }
            });
        }
    }

    /**
     * Quitting the thread first stops pending callbacks. The switch observer is unregistered here
     * too.
     */
    public void stop() {
        if (switchObserver != null) {
            context.getContentResolver().unregisterContentObserver(switchObserver);
            switchObserver = null;
        }
        if (handlerThread != null) {
            handlerThread.quit();
            handlerThread = null;
        }

        if (appListObserver != null) {
            // appListObserver stays non-null, so this runs whether or not it was registered.
            context.getContentResolver().unregisterContentObserver(appListObserver);
        }
    }

    public void start() {
        try {
            // Registering does not query the list, so the listener gets nothing until the provider
            // reports a change.
            if (enabled) {
                appListObserver.registerObserver();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class ObserverHandler extends Handler {
        public ObserverHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    class AppListObserver extends ContentObserver {
        OutOfTimeAppListener listener;
        public AppListObserver(Handler handler, OutOfTimeAppListener listener) {
            super(handler);
            this.listener = listener;
        }

        public void registerObserver() {
            ContentResolver resolver = context.getContentResolver();
            // Picks the provider by the same rule as TimeManagerUtils.queryOutOfTimeApps,
            // familycare when installed and otherwise iQOO, so the observed URI matches the
            // queried one.
            if (TimeManagerUtils.isPackageInstalled(context, TimeManagerUtils.FAMILYCARE_PACKAGE_NAME)) {
                resolver.registerContentObserver(TimeManagerUtils.familycareAppListUri, false, this);
            } else {
                resolver.registerContentObserver(TimeManagerUtils.iqooAppListUri, false, this);
            }
        }

        public void unregisterAndNotifyEmpty() {
            try {
                context.getContentResolver().unregisterContentObserver(this);
                // 取消注册后需要通知空列表
                if (listener != null) {
                    // Runs on the handler thread when triggered by the switch observer.
                    listener.onAppsChanged(new ArrayList<String>());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);

            // Returns an empty list if the switch is off at query time.
            List<String> packageList = TimeManagerUtils.queryOutOfTimeApps(context);
            // 回调结果
            if (listener != null) {
                listener.onAppsChanged(packageList);
            }
        }
    }

    public interface OutOfTimeAppListener {
        void onAppsChanged(List<String> packageList);
    }
}
