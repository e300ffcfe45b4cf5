/*
 * Turns a toolbar style code and the current menu state into an ordered list of MenuItem2 entries.
 * createButtons dispatches on the style to one private builder. Each builder asks MenuItems for
 * fresh items and sets their enabled state, title or highlight from menuState and its
 * wallpaperInfo, the global auto-play setting and child-user status. The lists are raw ArrayLists
 * holding MenuItem2 elements, and indexOfFavoriteButton reports positions in the preview list by
 * building it again.
 */
package app.toolbar;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.preview_module.R;

import app.background.MagazineGlobalConfig;
import favorite.bridge.JoviFavoriteBridge;
import magazine.menu.MagazineShareMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * 按钮工厂类：根据样式和预览状态生成 MenuItem2 列表
 */
public abstract class ToolButtonFactory {



    /**
     * Style 0 and any unlisted style fall through to buildPreviewButtons. Some styles share a
     * builder through a flag: 7 and 9 differ only in whether the settings entry is added (9 adds
     * it), and 8 omits settings while 4 keeps it.
     */
    public static ArrayList createButtons(Context context, int style, MagazineShareMenu.MenuState menuState) {
        switch (style) {
            case 13:
                return buildWallpaperButtons(context, menuState);
            case 7:
                return buildVideoButtons(menuState, false);
            case 9:
                return buildVideoButtons(menuState, true);
            case 8:
                return buildShortVideoButtons(menuState, true);
            case 4:
                return buildShortVideoButtons(menuState, false);
            case 12:
                return buildCollectionWallpaperButtons(context, menuState);
            case 5:
                return buildMinimalButtons(menuState);
            case 10:
                return buildSaveOnlyButtons(menuState);
            case 14:
                return buildNullablePreviewButtons(context, menuState);
            case 1:
                return buildFontButtons(context, menuState);
            case 11:
                return buildCompactFontButtons(menuState);
            case 0:
            default:
                return buildPreviewButtons(context, menuState);
        }
    }

    /**
     * 预览页（预览状态可为空）
     */

    private static ArrayList buildNullablePreviewButtons(Context context, MagazineShareMenu.MenuState menuState) {
        // A null-tolerant version of the preview list. Without a menuState it returns only a
        // disabled save item and the favorite item.
        ArrayList buttons = new ArrayList();
        // Save is disabled when the state is missing, sharing is off, there is no wallpaper, or
        // the wallpaper is a short video. Only the short-video case gets code 2; the others get
        // code 1.
        if (menuState == null || !menuState.isShareEnabled() || menuState.wallpaperInfo == null || menuState.wallpaperInfo.isShortVideoWallpaper()) {
            if ((menuState != null) && (menuState.wallpaperInfo != null) && menuState.wallpaperInfo.isShortVideoWallpaper()) {
                buttons.add(MenuItems.saveItem().setEnabledWithState(false, 2).setTitle(R.string.vivo_magazine_menu_no_support_save));
            } else {
                buttons.add(MenuItems.saveItem().setEnabledWithState(false, 1).setTitle(R.string.vivo_magazine_menu_no_support_save));
            }
        } else {
            // Saving requires an online or commercial wallpaper that is not in the side-slip view.
            boolean canSave = (menuState.wallpaperInfo.isOnlineImage() || menuState.wallpaperInfo.isCommercialWallpaper())
                    && !menuState.wallpaperInfo.isSideslipShown()
                    && !menuState.wallpaperInfo.isShortVideoWallpaper();
            buttons.add(MenuItems.saveItem().setEnabledState(canSave).setTitle(canSave ? R.string.magazine_menu_save : R.string.vivo_magazine_menu_no_support_save));
        }

        buttons.add(MenuItems.favoritePageItem().setEnabledState(true));

        if (menuState != null) {
            // The highlight follows menuState.settingNotClicked.
            buttons.add(MenuItems.settingItem().setEnabledState(true).setHighlighted(menuState.settingNotClicked));

            boolean isChildUser = CommonUtil2.isChildUser();
            LogUtils2.info("ToolButtonStyleFactory", "getPreviewButtons，info.isAutoPlayEnabled = " + MagazineGlobalConfig.isAutoPlayEnabled(context) + " info.isSettingNotClicked = " + menuState.settingNotClicked);
            // The carousel entry appears only when auto-play is off and the user is not a child
            // user.
            if (!MagazineGlobalConfig.isAutoPlayEnabled(context) && !isChildUser) {
                buttons.add(MenuItems.carouselItem().setEnabledState(true));
            }
            // Feedback is enabled only for a wallpaper that is not local, not a placeholder and
            // not the default image. A null wallpaperInfo disables it.
            buttons.add(MenuItems.feedbackItem().setEnabledState(menuState.wallpaperInfo != null && !menuState.wallpaperInfo.isLocalWallpaper2() && !menuState.wallpaperInfo.isPlaceholder() && !menuState.wallpaperInfo.isDefaultImage()));
        }
        return buttons;
    }
    /**
     * Builds the full preview list in this order: save, update gallery, favorite, settings, the
     * optional carousel, feedback, and lock unless the user is a child user. It expects a non-null
     * menuState with a wallpaperInfo.
     */
    private static ArrayList buildPreviewButtons(Context context, MagazineShareMenu.MenuState menuState) {
        
        ArrayList buttons = new ArrayList();
        // Uses the same save rules as the null-tolerant version: code 2 marks a short-video
        // wallpaper and code 1 covers sharing being off.
        if (menuState.isShareEnabled() && !menuState.wallpaperInfo.isShortVideoWallpaper()) {
            boolean canSave = menuState.wallpaperInfo != null
                    && (menuState.wallpaperInfo.isOnlineImage() || menuState.wallpaperInfo.isCommercialWallpaper())
                    && !menuState.wallpaperInfo.isSideslipShown()
                    && !menuState.wallpaperInfo.isShortVideoWallpaper();
            buttons.add(MenuItems.saveItem().setEnabledState(canSave).setTitle(canSave ? R.string.magazine_menu_save : R.string.vivo_magazine_menu_no_support_save));
        } else if (menuState.wallpaperInfo.isShortVideoWallpaper()) {
            buttons.add(MenuItems.saveItem().setEnabledWithState(false, 2).setTitle(R.string.vivo_magazine_menu_no_support_save));
        } else {
            buttons.add(MenuItems.saveItem().setEnabledWithState(false, 1).setTitle(R.string.vivo_magazine_menu_no_support_save));
        }

        buttons.add(MenuItems.updateGalleryItem().setEnabledState(true));
        buttons.add(MenuItems.favoritePageItem().setEnabledState(true));
        buttons.add(MenuItems.settingItem().setEnabledState(true).setHighlighted(menuState.settingNotClicked));

        boolean isChildUser = CommonUtil2.isChildUser();
        LogUtils2.info("ToolButtonStyleFactory", "getPreviewButtons，info.isAutoPlayEnabled = " + MagazineGlobalConfig.isAutoPlayEnabled(context) + " info.isSettingNotClicked = " + menuState.settingNotClicked);
        if (!MagazineGlobalConfig.isAutoPlayEnabled(context) && !isChildUser) {
            buttons.add(MenuItems.carouselItem().setEnabledState(true));
        }
        buttons.add(MenuItems.feedbackItem().setEnabledState(menuState.wallpaperInfo != null && !menuState.wallpaperInfo.isLocalWallpaper2() && !menuState.wallpaperInfo.isPlaceholder() && !menuState.wallpaperInfo.isDefaultImage()));
        
        // Lock is enabled only for a plain wallpaper: not any kind of ad, not shown in side-slip,
        // not commercial, not a short video, and not local or custom online.
        boolean canLock = menuState.wallpaperInfo != null
                && !menuState.wallpaperInfo.isAdWallpaper()
                && !menuState.wallpaperInfo.isSoldeNixAd()
                && !menuState.wallpaperInfo.isAdVideo()
                && !menuState.wallpaperInfo.isSideslipShown()
                && !menuState.wallpaperInfo.isCommercialWallpaper()
                && !menuState.wallpaperInfo.isShortVideoWallpaper()
                && !menuState.wallpaperInfo.isLocalOrCustomOnlineWallpaper();
        if (!isChildUser) {
            // The title flag is whether the wallpaper is local or custom online, which is the same
            // case that disables the item. For example, such a wallpaper shows the
            // already-subscribed title on a disabled lock entry.
            buttons.add(MenuItems.lockItem(menuState.wallpaperInfo != null && menuState.wallpaperInfo.isLocalOrCustomOnlineWallpaper()).setEnabledState(canLock));
        }
        return buttons;
    }
    /**
     * Finds the favorite entry for style 0 only, by building the preview list again and matching
     * items by title id. With the current build order, save is at 0 and update gallery at 1, so
     * the result is 2. Any style other than 0 returns -1 without building the list.
     */
    public static int indexOfFavoriteButton(int style, Context context, MagazineShareMenu.MenuState menuState) {
        if (style != 0) {
            return -1;
        }

        List buttons = buildPreviewButtons(context, menuState);
        if (buttons != null && !buttons.isEmpty()) {
            for (int i = 0; i < buttons.size(); i++) {
                MenuItem2 item = (MenuItem2) buttons.get(i);
                if (null != item && item.getTitle() == R.string.vivo_magazine_favorite_page_title) {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * Unlike the preview builders, canSave here does not exclude side-slip shown or short-video wallpapers.
     */
    private static ArrayList buildWallpaperButtons(Context context, MagazineShareMenu.MenuState menuState){
        // Builds the wallpaper list: save, favorite, settings and feedback, with no carousel or
        // lock. A disabled save uses only code 1 here.
        ArrayList buttons = new ArrayList();
        if (menuState.isShareEnabled()) {
            boolean canSave = menuState.wallpaperInfo != null
                    && (menuState.wallpaperInfo.isOnlineImage() || menuState.wallpaperInfo.isCommercialWallpaper());
            buttons.add(MenuItems.saveItem().setEnabledState(canSave).setTitle(canSave ? R.string.magazine_menu_save : R.string.vivo_magazine_menu_no_support_save));
        } else {
            buttons.add(MenuItems.saveItem().setEnabledWithState(false, 1).setTitle(R.string.vivo_magazine_menu_no_support_save));
        }
        buttons.add(MenuItems.favoritePageItem().setEnabledState(true));
        buttons.add(MenuItems.settingItem().setEnabledState(true).setHighlighted(menuState.settingNotClicked));
        buttons.add(MenuItems.feedbackItem().setEnabledState(menuState.wallpaperInfo != null && !menuState.wallpaperInfo.isLocalWallpaper2() && !menuState.wallpaperInfo.isPlaceholder() && !menuState.wallpaperInfo.isDefaultImage()));
        return buttons;
    }


    /**
     * 收藏壁纸
     */
    private static ArrayList buildCollectionWallpaperButtons(Context context, MagazineShareMenu.MenuState menuState) {
        // The collection list always begins with update gallery, favorite, settings and home, and
        // has no save or lock entry.
        ArrayList buttons = new ArrayList();
        buttons.add(MenuItems.updateGalleryItem().setEnabledState(true));
        buttons.add(MenuItems.favoritePageItem().setEnabledState(true));
        buttons.add(MenuItems.settingItem().setEnabledState(true).setHighlighted(menuState.settingNotClicked));
        buttons.add(MenuItems.homeItem().setEnabledState(true));


        boolean isChildUser = CommonUtil2.isChildUser();
        LogUtils2.info("ToolButtonStyleFactory", "getCollectionWallPaperButtons，info.isAutoPlayEnabled = " + MagazineGlobalConfig.isAutoPlayEnabled(context) + "   isAndroidRAndChildUser = " + isChildUser);
        // Uses the same carousel rule as the preview lists.
        if (!MagazineGlobalConfig.isAutoPlayEnabled(context) && !isChildUser) {
            buttons.add(MenuItems.carouselItem().setEnabledState(true));
        }
        buttons.add(MenuItems.feedbackItem().setEnabledState(menuState.wallpaperInfo != null && !menuState.wallpaperInfo.isLocalWallpaper2() && !menuState.wallpaperInfo.isPlaceholder() && !menuState.wallpaperInfo.isDefaultImage()));
        return buttons;
    }

    /**
     * 视频预览
     */
    private static ArrayList buildVideoButtons(MagazineShareMenu.MenuState menuState,  boolean showSetting) {
        // Save is fully enabled whenever sharing is on and the wallpaper is not a short video;
        // there is no online or commercial check. Feedback is always enabled here.
        ArrayList buttons = new ArrayList();
        if (menuState.isShareEnabled() && !menuState.wallpaperInfo.isShortVideoWallpaper()) {
            buttons.add(MenuItems.saveItem().setEnabledState(true));
        } else {
            buttons.add(MenuItems.saveItem().setEnabledWithState(false, 1).setTitle(R.string.vivo_magazine_menu_no_support_save));
        }
        if (showSetting) {
            buttons.add(MenuItems.settingItem().setEnabledState(true));
        }
        buttons.add(MenuItems.feedbackItem().setEnabledState(true));
        return buttons;
    }

    /**
     * 短视频样式
     */
    private static ArrayList buildShortVideoButtons(MagazineShareMenu.MenuState menuState, boolean hideSetting) {
        ArrayList buttons = new ArrayList();
        // The short-video test is null-guarded, so a missing wallpaperInfo counts as not a short
        // video.
        boolean isShortVideo = menuState != null && menuState.wallpaperInfo != null && menuState.wallpaperInfo.isShortVideoWallpaper();
        if (menuState.isShareEnabled() && !isShortVideo) {
            buttons.add(MenuItems.saveItem().setEnabledState(true));
        } else {
            buttons.add(MenuItems.saveItem().setEnabledWithState(false, 1).setTitle(R.string.vivo_magazine_menu_no_support_save));
        }
        buttons.add(MenuItems.favoritePageItem().setEnabledState(true));
        if (!hideSetting) {
            buttons.add(MenuItems.settingItem().setEnabledState(true));
        }
        buttons.add(MenuItems.feedbackItem().setEnabledState(true));
        return buttons;
    }


    /**
     * 最小工具栏：反馈 + 设置
     */
    private static  ArrayList buildMinimalButtons(MagazineShareMenu.MenuState menuState) {
        // Feedback comes before settings here, the reverse of the other lists. menuState is not
        // read.
        ArrayList buttons = new ArrayList();
        buttons.add(MenuItems.feedbackItem().setEnabledState(true));
        buttons.add(MenuItems.settingItem().setEnabledState(true));
        return buttons;
    }

    /**
     * 保存 + 设置 + 反馈
     */
    private static ArrayList buildSaveOnlyButtons(MagazineShareMenu.MenuState menuState) {
        // Save depends only on sharing; the wallpaper type is not checked.
        ArrayList buttons = new ArrayList();
        if (menuState.isShareEnabled()) {
            buttons.add(MenuItems.saveItem().setEnabledState(true));
        } else {
            buttons.add(MenuItems.saveItem().setEnabledWithState(false, 1).setTitle(R.string.vivo_magazine_menu_no_support_save));
        }
        buttons.add(MenuItems.settingItem().setEnabledState(true));
        buttons.add(MenuItems.feedbackItem().setEnabledState(true));
        return buttons;
    }

    /**
     * 字号 + 复制 + 收藏 + 反馈 + 刷新
     */
    private static ArrayList buildFontButtons(Context context, MagazineShareMenu.MenuState menuState) {
        // Builds the web-content list: font size, copy, an optional collect entry, feedback and
        // refresh.
        ArrayList buttons = new ArrayList();
        buttons.add(MenuItems.fontSizeItem().setEnabledState(true));
        if (menuState != null && menuState.isShareEnabled()) {
            buttons.add(MenuItems.copyItem().setEnabledState(true));
        } else {
            // Copy is disabled with code 1 when menuState is null or sharing is off.
            buttons.add(MenuItems.copyItem().setEnabledWithState(false, 1));
        }
        // On these devices the third slot is cancel-collect when requestSource is already a
        // favorite. Otherwise it is collect, enabled only when sharing is. A null menuState
        // gives a disabled collect item.
        if (CommonUtil2.isSpecialDevice(context)) {
            // isFavorite is queried only when requestSource is non-empty.
            if (menuState != null && !TextUtils.isEmpty(menuState.requestSource) && JoviFavoriteBridge.getInstance().isFavorite(menuState.requestSource)) {
                buttons.add(MenuItems.cancelCollectJoviItem().setEnabledState(true));
            } else if (menuState != null && menuState.isShareEnabled()) {
                buttons.add(MenuItems.collectJoviItem().setEnabledState(true));
            } else {
                buttons.add(MenuItems.collectJoviItem().setEnabledWithState(false, 1));
            }
        }
        // Feedback and refresh are always enabled and always last, so on other devices the list
        // has four entries.
        buttons.add(MenuItems.feedbackItem().setEnabledState(true));
        buttons.add(MenuItems.refreshItem().setEnabledState(true));
        return buttons;
    }

    /**
     * 字号 + 复制 + 反馈 + 刷新
     */
    private static ArrayList buildCompactFontButtons(MagazineShareMenu.MenuState menuState) {
        // The same as buildFontButtons without the collect slot. It never queries the favorite
        // bridge, needs no Context, and always returns four entries.
        ArrayList buttons = new ArrayList();
        buttons.add(MenuItems.fontSizeItem().setEnabledState(true));
        if (menuState != null && menuState.isShareEnabled()) {
            buttons.add(MenuItems.copyItem().setEnabledState(true));
        } else {
            buttons.add(MenuItems.copyItem().setEnabledWithState(false, 1));
        }
        buttons.add(MenuItems.feedbackItem().setEnabledState(true));
        buttons.add(MenuItems.refreshItem().setEnabledState(true));
        return buttons;
    }
}
