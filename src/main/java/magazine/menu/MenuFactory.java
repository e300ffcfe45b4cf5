/*
 * Builds MagazineShareMenu instances whose listener turns item clicks, identified by drawable
 * resource id, into calls on a caller-supplied MenuCallback and then reports the click. createMenu
 * picks one of two builders by type, and each builder wraps the callback in an anonymous listener
 * and hands it, with the container, to a new menu. Both listeners write a code into the static
 * functionButtonType before calling reportFunctionClick, which reads that field, so the field is
 * state shared by every menu built here.
 */
package magazine.menu;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.vivo.base_library.utils.LogUtils2;
import com.vivo.preview_module.R;
import com.vivo.preview_module.pager.view.WallpaperHost;
import com.vivo.preview_module.pager.view.wallpaper.WallpaperInfo;

public abstract class MenuFactory {
    /**
     * Code of the last clicked function, read by reportFunctionClick when it builds the report. It
     * is static, so every listener created here writes the same field, and branches that assign
     * nothing, such as the like item, leave the previous value in place to be reported.
     */
    private static int functionButtonType;

    /**
     * Returns a new WallpaperInfo from its no-argument constructor; only the type 1 menu is given
     * one.
     */
    private static WallpaperInfo createWallpaperInfo() {
        WallpaperInfo wallpaperInfo = new WallpaperInfo();
        return wallpaperInfo;
    }

    /**
     * Builds the menu for type 1, passing menuMode straight to the menu and attaching the
     * container and a fresh WallpaperInfo; the callback may be null, and both listener methods
     * check it before use.
     */
    private static MagazineShareMenu createMagazineMenu(
            ViewGroup container, Context context, final MenuCallback callback, int menuMode) {

        MagazineShareMenu.MenuActionListener menuActionListener =
                new MagazineShareMenu.MenuActionListener() {
                    @Override
                    public void onTextShare(String requestId, String algoId, String wallpaperId) {
                        LogUtils2.info(
                                "SynoLorDetailMenuFactory",
                                "createMagazineMenu onShareAppItemClick...");
                        // Text share only forwards requestId and algoId; wallpaperId is dropped
                        // and no function report is sent.
                        if (callback != null) {
                            callback.onShareClick(requestId, algoId);
                        }
                    }

                    @Override
                    public void onImageShare(
                            int id,
                            int saveType,
                            int magazineType,
                            String requestId,
                            String algoId) {
                        LogUtils2.info(
                                "SynoLorDetailMenuFactory",
                                "createMagazineMenu onToolItemClick..");
                        if (callback == null) {
                            LogUtils2.debug(
                                    "SynoLorDetailMenuFactory",
                                    "createMagazineMenu," + "callback is null,return.");
                            return;
                        }
                        // The menu must pass the drawable resource id of the clicked item's icon.
                        // Unlike, save and feedback return early and are never reported; all other
                        // branches, and any id matching none of them, fall through to
                        // reportFunctionClick.
                        if (id == R.drawable.magazine_menu_item_setting) {
                            callback.onSettingClick();
                            functionButtonType = 8;
                        } else if (id == R.drawable.magazine_menu_item_like) {
                            callback.onLikeClick();
                        } else if (id == R.drawable.magazine_menu_item_unlike) {
                            callback.onUnlikeClick(false);
                            functionButtonType = 2;
                            return;
                        } else if (id == R.drawable.magazine_menu_item_save) {
                            functionButtonType = 4;
                            // A saveType of 1 asks for a save without a dialog, and any other
                            // value, for example 0, sets showDialog to true; isAutoDownload is
                            // false on both paths.
                            if (saveType == 1) {
                                callback.onSaveClick(false, false, magazineType);
                            } else {
                                callback.onSaveClick(false, true, magazineType);
                            }
                            return;
                        } else if (id == R.drawable.magazine_menu_item_feedback) {
                            callback.onFeedbackClick();
                            functionButtonType = 5;
                            return;
                        } else if (id == R.drawable.magazine_menu_item_update_gallery) {
                            callback.onUpdateGalleryClick();
                            functionButtonType = 3;

                        } else if (id == R.drawable.vivo_keyguard_magazine_yuetu_open) {
                            functionButtonType = 6;
                            callback.onYuetuToggle();
                        } else if (id == R.drawable.vivo_keyguard_magazine_yuetu_close) {
                            functionButtonType = 7;
                            callback.onYuetuToggle();
                        } else if (id == R.drawable.magazine_menu_item_link) {
                            functionButtonType = 1;
                            callback.onLinkClick();
                        } else if (id == R.drawable.vivo_magazine_enter_favorite_page) {
                            callback.onFavoriteClick();
                        }
                        reportFunctionClick(requestId, algoId);
                    }
                };

        MagazineShareMenu menu =
                new MagazineShareMenu(context, menuActionListener, menuMode);
        WallpaperInfo wallpaperInfo = createWallpaperInfo();
        menu.setContainer(container);
        menu.setWallpaperInfo(wallpaperInfo);

        return menu;
    }

    /**
     * Type 1 gives the menu built with the caller's menuMode, while 2 and any other value give the
     * second menu, which uses mode 5 and ignores menuMode; for example, type 0 with menuMode 3
     * still yields a mode-5 menu.
     */
    public static MagazineShareMenu createMenu(
            ViewGroup container, Context context, int type, MenuCallback callback, int menuMode) {
        switch (type) {
            case 1:
                {
                    return createMagazineMenu(container, context, callback, menuMode);
                }
            case 2:
            default:
                {
                    return createVivoShotMenu(container, context, callback);
                }
        }
    }

    /**
     * Receives the action chosen in a menu built here, with one call per recognised click. The
     * second builder never calls onSaveClick, onLinkClick, onFavoriteClick or onShareClick.
     */
    public abstract static class MenuCallback {
        public abstract void onYuetuToggle();

        /* Link */
        public abstract void onLinkClick();
        /* Settings menu */
        public abstract void onSettingClick();
        /* Favorite menu */
        public abstract void onFavoriteClick();
        /* Dislike menu */
        public abstract void onUnlikeClick(boolean showReport);
        /* Feedback menu */
        public abstract void onFeedbackClick();
        /* Like menu */
        public abstract void onLikeClick();
        /* Download menu */
        public abstract void onSaveClick(boolean isAutoDownload, boolean showDialog, int fromTo);
        /* Update gallery menu */
        public abstract void onUpdateGalleryClick();
        /**
         * Share picture menu.
         *
         * @param requestId request id
         * @param algoId algorithm id
         */
        public abstract void onShareClick(String requestId, String algoId);
    }

    /**
     * Builds the menu for every type other than 1, with fixed mode 5 and no WallpaperInfo; its
     * text share does nothing, and a null callback returns without logging.
     */
    private static MagazineShareMenu createVivoShotMenu(
            ViewGroup container, Context context, final MenuCallback callback) {
        MagazineShareMenu.MenuActionListener menuActionListener =
                new MagazineShareMenu.MenuActionListener() {
                    @Override
                    public void onTextShare(String requestId, String algoId, String recommendName) {
                        // do nothing.
                    }

                    @Override
                    public void onImageShare(
                            int id,
                            int saveType,
                            int magazineType,
                            String requestId,
                            String algoId) {
                        LogUtils2.info(
                                "SynoLorDetailMenuFactory",
                                "createVivoShotMenu onToolItemClick...");
                        if (callback == null) {
                            return;
                        }
                        // Save, link and favorite ids are not matched here, so a click on them
                        // calls no callback but is still reported with the previous code.
                        if (id == R.drawable.magazine_menu_item_setting) {
                            callback.onSettingClick();
                            functionButtonType = 8;
                        } else if (id == R.drawable.magazine_menu_item_like) {
                            callback.onLikeClick();
                        } else if (id == R.drawable.magazine_menu_item_unlike) {
                            functionButtonType = 2;
                            callback.onUnlikeClick(false);
                            return;
                        } else if (id == R.drawable.magazine_menu_item_feedback) {
                            functionButtonType = 5;
                            callback.onFeedbackClick();
                            return;
                        } else if (id == R.drawable.vivo_keyguard_magazine_yuetu_open) {
                            functionButtonType = 6;
                            callback.onYuetuToggle();
                        } else if (id == R.drawable.vivo_keyguard_magazine_yuetu_close) {
                            functionButtonType = 7;
                            callback.onYuetuToggle();
                        } else if (id == R.drawable.magazine_menu_item_update_gallery) {
                            functionButtonType = 3;
                            callback.onUpdateGalleryClick();
                        }
                        reportFunctionClick(requestId, algoId);
                    }
                };
        MagazineShareMenu menu =
                new MagazineShareMenu(context, menuActionListener, 5);
        menu.setContainer(container);
        return menu;
    }

    /**
     * report function click event.
     *
     * @param requestId request id
     * @param algoId algorithm id
     */
    private static void reportFunctionClick(String requestId, String algoId) {
        // Packs the shared functionButtonType with fixed command 65 and page position "3", plus
        // the request and algorithm ids exactly as given.
        Bundle args = new Bundle();
        args.putInt("cmd", 65);
        args.putInt("function_button_type", functionButtonType);
        args.putString("page_position", "3");
        args.putString("request_id", requestId);
        args.putString("algo_id", algoId);
        // With no wallpaper available from WallpaperHost the report is dropped silently.
        if (WallpaperHost.getWallpaper() != null) {
            WallpaperHost.getWallpaper().reportData(args);
        }
    }
}
