/*
 * Handles the server's reply to a game appointment request, moving both the response and the
 * failure path onto MainThreadDispatcher before any toast or listener call. A response whose stat
 * is 200 shows a success toast, stores true under the game name in KeyValueStore, reports result
 * "1" and ad action "10", and tells the listener "1". Any other response, including null, is
 * handled as a service error. Failures show a toast and report a type chosen by network
 * availability, and every unsuccessful path reports ad action "11" and tells the listener "0".
 */
package app.game.appointment;

import android.content.Context;

import app.ad.report.AdActionReporter;
import app.color.MainThreadDispatcher;
import app.flags.KeyValueStore;

import com.vivo.base_library.okhttp.OkHttpProxy;
import com.vivo.base_library.utils.ToastUtil2;
import com.vivo.base_library.utils.NetworkHelper;
import com.vivo.preview_module.R;
import com.vivo.preview_module.pager.view.game.GameAppointmentResponse;
import com.vivo.preview_module.pager.view.wallpaper.WallpaperInfo;

/**
 * Holds the request's context, wallpaper, reporter and listener so the posted handlers can use
 * them after the HTTP call returns.
 */
public final class AppointmentCallback implements OkHttpProxy.Callback {
    final Context context;
    final WallpaperInfo wallpaperInfo;
    final AdActionReporter reporter;
    final GameAppointmentHelper.AppointmentResultListener listener;

    AppointmentCallback(Context context, WallpaperInfo wallpaperInfo, AdActionReporter adActionReporter, GameAppointmentHelper.AppointmentResultListener appointmentResultListener) {
        this.context = context;
        this.wallpaperInfo = wallpaperInfo;
        this.reporter = adActionReporter;
        this.listener = appointmentResultListener;
    }

    /**
     * Success needs a non-null response with a non-null stat equal to 200. The early return keeps
     * the error branch below from also running.
     */
    private static final void handleResponseOnMainThread(GameAppointmentResponse response, Context context, WallpaperInfo wallpaperInfo, AdActionReporter adActionReporter, GameAppointmentHelper.AppointmentResultListener callback) {
        Integer stat;

        if (response != null && (stat = response.getStat()) != null && stat.intValue() == 200) {
            ToastUtil2.showToast(context, context.getResources().getString(R.string.vivo_magazine_appointment_game_appointed_success), 2000, 80, (int)context.getResources().getDimension(R.dimen.vivo_magazine_show_toast_game_offset_y));

            KeyValueStore app = KeyValueStore.INSTANCE;
            // A null wallpaper stores the flag under a null key.
            String gameName = wallpaperInfo != null ? wallpaperInfo.gameName : null;
            app.put(gameName, Boolean.TRUE);

            GameAppointmentHelper.reportAppointmentStatus(GameAppointmentHelper.INSTANCE, wallpaperInfo != null ? wallpaperInfo.adModel : null, "1", "");

            adActionReporter.reportAdCustom(wallpaperInfo, "10");
            if (callback != null) {
                callback.onResult("1");
            }
            return;
        }

        // A non-200 or missing stat is reported with type "3", the same type the failure path uses
        // when the network is available.
        ToastUtil2.showToast(context, context.getResources().getString(R.string.vivo_magazine_appointment_game_service_error), 2000, 80, (int)context.getResources().getDimension(R.dimen.vivo_magazine_show_toast_game_offset_y));

        adActionReporter.reportAdCustom(wallpaperInfo, "11");
        GameAppointmentHelper.reportAppointmentStatus(GameAppointmentHelper.INSTANCE, wallpaperInfo != null ? wallpaperInfo.adModel : null, "0", "3");
        if (callback != null) {
            callback.onResult("0");
        }
    }

    /**
     * Without network the status is reported with type "1" and the network-error toast; otherwise
     * it is reported with type "3" and the service-error toast.
     */
    private static final void handleFailureOnMainThread(Context context, WallpaperInfo wallpaperInfo, AdActionReporter adActionReporter, GameAppointmentHelper.AppointmentResultListener callback) {
        if (!NetworkHelper.isNetworkAvailable(context)) {
            ToastUtil2.showToast(context, context.getResources().getString(R.string.vivo_magazine_appointment_game_net_error), 2000, 80, (int)context.getResources().getDimension(R.dimen.vivo_magazine_show_toast_game_offset_y));
            GameAppointmentHelper.reportAppointmentStatus(GameAppointmentHelper.INSTANCE, wallpaperInfo != null ? wallpaperInfo.adModel : null, "0", "1");
        } else {
            ToastUtil2.showToast(context, context.getResources().getString(R.string.vivo_magazine_appointment_game_service_error), 2000, 80, (int)context.getResources().getDimension(R.dimen.vivo_magazine_show_toast_game_offset_y));
            GameAppointmentHelper.reportAppointmentStatus(GameAppointmentHelper.INSTANCE, wallpaperInfo != null ? wallpaperInfo.adModel : null, "0", "3");
        }

        adActionReporter.reportAdCustom(wallpaperInfo, "11");
        if (callback != null) {
            callback.onResult("0");
        }
    }

    public void handleAppointmentResponse(GameAppointmentResponse response) {
        // The handler runs as a task posted to MainThreadDispatcher, not on the calling thread.
        MainThreadDispatcher.getInstance().post(() -> handleResponseOnMainThread(response, this.context, this.wallpaperInfo, this.reporter, this.listener));
    }

    @Override
    public void onFailure(String str) {
        MainThreadDispatcher.getInstance().post(() -> handleFailureOnMainThread(this.context, this.wallpaperInfo, this.reporter, this.listener));
    }

    @Override
    public void onResponse(Object obj) {
        // Casts the payload to GameAppointmentResponse before handing it on.
        handleAppointmentResponse((GameAppointmentResponse) obj);
    }
}
