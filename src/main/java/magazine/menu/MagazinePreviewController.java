package magazine.menu;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.ViewGroup;

import com.vivo.preview_module.pager.view.WallpaperHost;
import com.vivo.preview_module.pager.view.wallpaper.WallpaperInfo;

/**
 * The share menu of the lock-screen wallpaper page, over a MagazineShareMenu: it keeps the shown
 * wallpaper, shows the menu for it in the page's container and keeps the time of the last action
 * chosen in the menu.
 */
public class MagazinePreviewController {
    private final MagazineShareMenu shareMenu;
    private WallpaperInfo wallpaperInfo;
    private long lastRequestTime;

    public MagazinePreviewController(Context context, MagazineHost host) {
        this.shareMenu = new MagazineShareMenu(context, new MagazineShareMenu.MenuActionListener() {
            @Override
            public void onTextShare(String packageName, String activityName, String label) {
                lastRequestTime = SystemClock.uptimeMillis();
            }

            @Override
            public void onImageShare(int iconId, int state, int imgType, String requestId, String algoId) {
                lastRequestTime = SystemClock.uptimeMillis();
            }
        });
    }

    public void setWallpaperInfo(WallpaperInfo wallpaperInfo) {
        this.wallpaperInfo = wallpaperInfo;
        shareMenu.setWallpaperInfo(wallpaperInfo);
    }

    /**
     * The menu shows at the bottom of this container.
     */
    public void showMenu(ViewGroup container) {
        shareMenu.setContainer(container);
    }

    /**
     * Short videos are shared as text and everything else as an image.
     */
    public void showShareMenu() {
        if (wallpaperInfo != null) {
            shareMenu.setShareType(wallpaperInfo.getShareType());
            shareMenu.setMimeType(wallpaperInfo.isShortVideoWallpaper() ? "text/plain" : "image/*");
            shareMenu.setDataType(wallpaperInfo.getDataType());
        }
        shareMenu.refreshItems();
        shareMenu.show();
    }

    public void hideShareMenu() {
        shareMenu.dismiss();
    }

    public boolean isMenuShowing() {
        return shareMenu.isMenuShowing();
    }

    /**
     * The uptime of the last share or tool action chosen in the menu, 0 before the first.
     */
    public long getLastRequestTime() {
        return lastRequestTime;
    }

    /**
     * Reports the save function button (type 4) at the given page position for the shown
     * wallpaper, as the magazine menu reports its tool clicks.
     */
    public void reportSaveAction(boolean autoSave, String pagePosition) {
        Bundle args = new Bundle();
        args.putInt("cmd", 65);
        args.putInt("function_button_type", 4);
        args.putString("page_position", pagePosition);
        if (wallpaperInfo != null) {
            args.putString("request_id", wallpaperInfo.getRequestId());
            args.putString("algo_id", wallpaperInfo.getAlgoId());
        }
        if (WallpaperHost.getWallpaper() != null) {
            WallpaperHost.getWallpaper().reportData(args);
        }
    }

    /**
     * The page that holds the menu.
     */
    public interface MagazineHost {
    }
}
