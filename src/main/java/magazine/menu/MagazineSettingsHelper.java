package magazine.menu;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.magazine.IDismiss;
import com.vivo.magazine.MagazineCancelableTask;
import com.vivo.preview_module.pager.view.wallpaper.MagazineServiceDelegate2;

import service.router.BundleBuilder;

/**
 * The magazine settings a wallpaper page's menu changes: the settings page (opened once the
 * keyguard is dismissed), the lock-screen entrance switch (the menu's yuetu open/close items) and
 * the gallery update, the last two through the magazine service.
 */
public class MagazineSettingsHelper {
    private static final String TAG = "MagazineSettingsHelper";
    /** The service command that sets the entrance switch, as the settings page sends it. */
    private static final int OPERATION_SET_ENTRANCE = 6301;

    private final Context context;
    private final IDismiss dismisser;
    private final MagazineServiceDelegate2 service;

    public MagazineSettingsHelper(Context context, IDismiss dismisser, MagazineServiceDelegate2 service) {
        this.context = context;
        this.dismisser = dismisser;
        this.service = service;
    }

    /** Opens the wallpaper settings page, after the keyguard is dismissed when a dismisser is given. */
    public void gotoSettings(int menuType) {
        Intent intent = new Intent("vivo.intent.action.magazine.wallpaper_setting");
        intent.putExtra("from", menuType);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (dismisser == null) {
            context.startActivity(intent);
            return;
        }
        try {
            dismisser.startRunnableDismissingKeyguard(new MagazineCancelableTask() {
                @Override
                public void run() {
                    context.startActivity(intent);
                }
            });
        } catch (RemoteException e) {
            LogUtils2.warn(TAG, "gotoSettings: " + e);
        }
    }

    /** Shows the lock-screen entrance when it is hidden and hides it when it shows. */
    public void toggleEntrance() {
        if (service == null) {
            return;
        }
        boolean open = !CommonUtil2.isNavigationEntranceOpen(context);
        service.sendData(new BundleBuilder(OPERATION_SET_ENTRANCE).putBoolean("value", open).build());
    }

    /** Asks the service for new wallpapers. */
    public void updateGallery() {
        if (service != null) {
            service.refreshWallpapers();
        }
    }
}
