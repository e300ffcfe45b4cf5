/*
 * Watches three secure settings and turns a change into one of three abstract hooks, chosen by the
 * last path segment of the changed URI. register and unregister post the resolver calls to the
 * ThreadDispatcher worker, so changes made before that work runs are not reported. Registration
 * and unregistration failures are logged rather than thrown.
 */
package app.ralnorio;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;

import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.ThreadDispatcher;

public abstract class RalnoRioObserver extends ContentObserver {

    private static final String SYSTEM_SETTINGS_NAVIGATION_SLIDE_CARD_RANGE = "navigation_slide_card_range";
    private static final String SYSTEM_SETTINGS_BBK_LOCK_DISABLE_CARD_SLIDE_OPEN_STYLE = "bbk_lock_disable_card_slide_open_style";
    private static final String SYSTEM_SETTINGS_NAVIGATION_SLIDE_CARD_FEATURE_SWITCH = "card_service_total_switch";

    private Context context;

    public RalnoRioObserver(Context context) {
        // The no-argument Handler binds to the constructing thread's Looper, so construction needs
        // a thread with one, and onChange is delivered on that thread.
        super(new Handler());
        this.context = context;
    }

    private void registerSettingsObservers() {
        registerUriObserver(Settings.Secure.getUriFor(SYSTEM_SETTINGS_NAVIGATION_SLIDE_CARD_RANGE), this);
        registerUriObserver(Settings.Secure.getUriFor(SYSTEM_SETTINGS_BBK_LOCK_DISABLE_CARD_SLIDE_OPEN_STYLE), this);
        registerUriObserver(Settings.Secure.getUriFor(SYSTEM_SETTINGS_NAVIGATION_SLIDE_CARD_FEATURE_SWITCH), this);
    }

    private void unregisterSettingsObservers() {
        // unregisterContentObserver detaches this observer from every URI it was registered on in
        // one call.
        unregisterUriObserver(this);
    }

    private void registerUriObserver(Uri uri, ContentObserver observer) {
        ContentResolver resolver = context.getContentResolver();
        try {
            // false means only the exact setting URI is watched, not URIs beneath it.
            resolver.registerContentObserver(uri, false, observer);
        } catch (IllegalArgumentException | SecurityException e) {
            LogUtils2.errorWithThrowable("RalnoRioObserver", "Failed to register content observer" + " for URI: " + uri, e);
        }
    }

    private void unregisterUriObserver(ContentObserver observer) {
        ContentResolver resolver = context.getContentResolver();
        try {
            resolver.unregisterContentObserver(observer);
        } catch (SecurityException e) {
            LogUtils2.errorWithThrowable("RalnoRioObserver", "Failed to unregister content observer", e);
        }
    }

    protected abstract void onOpenStyleChanged();

    protected abstract void onServiceSwitchChanged();

    protected abstract void onCardRangeChanged();

    public void register() {
        ThreadDispatcher.getInstance().postWork(this::registerSettingsObservers);
    }

    public void unregister() {
        ThreadDispatcher.getInstance().postWork(this::unregisterSettingsObservers);
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange, uri);
        // Without a URI the changed setting cannot be identified, so no hook is called.
        if (uri == null) {
            return;
        }
        // Settings.Secure.getUriFor builds the URI with the setting name as its last segment,
        // which is what these comparisons match.
        final String lastPathSegment = uri.getLastPathSegment();
        if (SYSTEM_SETTINGS_NAVIGATION_SLIDE_CARD_RANGE.equals(lastPathSegment)) {
            onCardRangeChanged();
        } else if (SYSTEM_SETTINGS_BBK_LOCK_DISABLE_CARD_SLIDE_OPEN_STYLE.equals(lastPathSegment)) {
            onOpenStyleChanged();
        } else if (SYSTEM_SETTINGS_NAVIGATION_SLIDE_CARD_FEATURE_SWITCH.equals(lastPathSegment)) {
            onServiceSwitchChanged();
        }
    }
}
