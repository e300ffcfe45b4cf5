/*
 * Sends game appointment requests through one shared singleton. appoint builds the request
 * parameters and URL, cancels any call tagged with that URL, and enqueues a new one. The new
 * call's AppointmentCallback shows toasts and calls reportAppointmentStatus back here. isAppointed
 * checks whether a key is present in KeyValueStore.
 */
package app.game.appointment;

import android.content.Context;

import app.ad.report.AdActionReporter;
import adreport.AdAppointmentReporter;
import app.flags.KeyValueStore;

import com.vivo.adsdk.common.model.ADModel;
import com.vivo.base_library.okhttp.OkHttpProxy;
import com.vivo.base_library.utils.ActivityRequestBuilder;
import com.vivo.preview_module.pager.view.game.GameAppointmentResponse;
import com.vivo.preview_module.pager.view.wallpaper.WallpaperInfo;

public final class GameAppointmentHelper {
    public static final GameAppointmentHelper INSTANCE = new GameAppointmentHelper();

    private GameAppointmentHelper() {
    }

    /**
     * Static entry that forwards to the given instance. The reporter always receives "3" as its
     * third argument.
     */
    public static final void reportAppointmentStatus(GameAppointmentHelper helper, ADModel adModel, String result, String type) {
        helper.reportAd(adModel, result, type);
    }

    private final void reportAd(ADModel adModel, String result, String type) {
        AdAppointmentReporter.getInstance().reportAppointmentResult(adModel, result, "3", type);
    }

    public final void appoint(Context context, WallpaperInfo wallpaperInfo, AppointmentResultListener listener) {
        // Does nothing when context is null. A null wallpaper sends null game and package names.
        if (context == null) {
            return;
        }

        ActivityRequestBuilder activityBu = new ActivityRequestBuilder(context);
        String params = activityBu.getGameAppointedParams(wallpaperInfo != null ? wallpaperInfo.gameName : null, wallpaperInfo != null ? wallpaperInfo.packageName : null);
        String url = new ActivityRequestBuilder(context).getGameAppointmentUrl();
        AdActionReporter reporter = AdActionReporter.newInstance();

        // Cancelling first means a repeated call leaves only the newest request pending.
        OkHttpProxy.get().cancelCallWithTag(url);
        OkHttpProxy.get().enequeRequest(url, params, GameAppointmentResponse.class, new AppointmentCallback(context, wallpaperInfo, reporter, listener));
    }

    public final boolean isAppointed(String pkgName) {
        return KeyValueStore.INSTANCE.contains(pkgName);
    }

    /**
     * Receives "1" on a successful appointment and "0" otherwise.
     */
    public interface AppointmentResultListener {
        void onResult(String str);
    }
}
