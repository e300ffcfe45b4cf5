/*
 * Handles gestures on a wallpaper detail page: a long press opens a mini menu whose save item
 * saves the wallpaper, a double tap likes it with an animation, and a swipe down scrolls the page
 * back and reports a click. Save results arrive through a callback and are posted to the given
 * Handler, which shows a toast. The toast uses whichever activity was created last at that moment.
 * The image id starts from the image info, can be replaced through setImageId, and is what
 * saveWallpaper passes to the saver.
 */
package com.vivo.preview_module.pager.view.webview.view.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.base_library.beans.ImageDetailInfo;
import com.vivo.base_library.report.ReportDataConverter;
import com.vivo.base_library.utils.ToastUtil2;
import com.vivo.base_library.utils.WallpaperFileUtils;
import com.vivo.preview_module.R;
import com.vivo.preview_module.pager.view.controller.LikeAnimHelper;
import com.vivo.preview_module.pager.view.webview.view.WallPaperDetailBottomLayout;
import com.vivo.preview_module.view.WallPaperDetailScrollView;

import app.magazine.activity.ActivityStackManager;

import gesture.GestureHost;

import preview.ui.MiniMenuController;
import preview.ui.WallpaperSaver;

public class WallPaperBottomPresenter implements gesture.GestureHost.GestureCallback {
    private final WallPaperDetailBottomLayout bottomLayout;
    private final WallPaperDetailScrollView scrollView;
    private final ViewGroup container;
    private final ImageDetailInfo imageInfo;
    private MiniMenuController miniMenu;
    private final WallpaperSaver imageSaver;
    private String imageId;

    /**
     * @param container    父容器
     */
    public WallPaperBottomPresenter(Handler handler, WallPaperDetailBottomLayout bottomLayout, WallPaperDetailScrollView scrollView, ViewGroup container, ImageDetailInfo imageInfo) {
        this.bottomLayout = bottomLayout;
        this.scrollView = scrollView;
        this.container = container;
        this.imageInfo = imageInfo;
        this.imageId = imageInfo.getImageId();
        // Every menu item goes to onMenuItemClicked, which decides whether to save.
        MiniMenuController.MenuActionListener menuListener = this::onMenuItemClicked;
        this.miniMenu = new MiniMenuController(container, menuListener);
        WallpaperSaver.SaveCallback callback = new WallpaperSaver.SaveCallback() {
            @Override
            public void onSaveSuccess() {
                // The tip is posted to the handler, so it runs on that handler's thread rather
                // than on the thread that delivered the result.
                handler.post(() -> showSaveSuccessTip());
            }

            @Override
            public void onSaveFailed() {
                handler.post(() -> showSaveFailedTip());
            }
        };
        // The saver keeps the activity that was last created when this presenter was built, not
        // when the save happens.
        imageSaver = new WallpaperSaver(ActivityStackManager.getInstance().getLastCreatedActivity(), callback);
    }

    /**
     * Only the save item does any work, but the menu is dismissed for every item id.
     */
    private void onMenuItemClicked(int itemId) {
        if (itemId == R.id.mini_menu_save) {
            saveWallpaper();
        }
        miniMenu.dismiss();
    }

    private static void showSaveSuccessTip() {
        // The activity is looked up when the tip is shown; if there is none, no toast appears.
        Context context = ActivityStackManager.getInstance().getLastCreatedActivity();
        if (context != null) {
            ToastUtil2.showToastDuration(context,
                    String.format(context.getString(R.string.magazine_tips_wallpaper_saved), WallpaperFileUtils.getSaveWallpaperDir()), 2000);
        }
    }

    private static void showSaveFailedTip() {
        Context context = ActivityStackManager.getInstance().getLastCreatedActivity();
        if (context != null) {
            ToastUtil2.showToastDuration(context, context.getString(R.string.magazine_tips_wallpaper_saved_failed), 2000);
        }
    }

    @Override
    public void onLongPress(float x, float y) {
        // The menu opens only when the page is scrolled to the top and no drag-exit is in
        // progress.
        if (scrollView.getScrollY() == 0 && !scrollView.isOnDragExit()) {
            // A long press is ignored unless the image has both an id and a local URL.
            if (imageInfo == null || TextUtils.isEmpty(imageInfo.getImageId()) || TextUtils.isEmpty(imageInfo.getUrlLocal())) {
                return;
            }
            miniMenu.setAnchor(x, y);
            // The save item is shown only for share type 0, the same case in which saveWallpaper
            // actually saves.
            miniMenu.setShowSaveItem(imageInfo.getShareType() == 0);
            miniMenu.setUnlikeVisibility(View.GONE);
            miniMenu.show();
        }
    }

    @Override
    public void onSwipeDown(float x, float y) {
        // The scroll reset runs before the null check, so it happens even when there is no image
        // info.
        scrollView.startScrollToDefault();
        if (imageInfo == null) {
            return;
        }
        int collectionId;
        int collectState;
        if (imageInfo.getCollectionBean() != null) {
            collectionId = imageInfo.getCollectionBean().getId();
            collectState = ReportDataConverter.getInstance().getCompState(imageInfo.getCollectionBean().isSubscribed());
        } else {
            // With no collection, the report sends id -1 and state 2.
            collectionId = -1;
            collectState = 2;
        }
        WallpaperDetailReportHelper.reportClickFromEntrance(imageInfo.getImageId(), imageInfo.getEntrance(),
                0, collectionId, collectState);
    }

    @Override
    public void onDoubleTap(float x, float y) {
        // Unlike a long press, a double tap does not check for a drag-exit.
        if (scrollView.getScrollY() == 0) {
            if (imageInfo == null
                    || TextUtils.isEmpty(imageInfo.getImageId())
                    || TextUtils.isEmpty(imageInfo.getUrlLocal())) {
                return;
            }
            bottomLayout.doLike();
            // 播放点赞动画
            LikeAnimHelper.playWithIcons(container, x, y, false, false, null);
        }
    }

    /**
     * Only later saves use the new id; the image info itself keeps its own id.
     */
    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public void hideMenu() {
        miniMenu.dismiss();
    }

    public void showMenu() {
        miniMenu.show();
    }

    public boolean isMenuShowing() {
        return miniMenu.isShowing();
    }

    public void saveWallpaper() {
        if (imageInfo.getShareType() == 0) {
            // The image is saved from its local URL under the current image id. Any other share
            // type only shows a message that sharing is not permitted.
            imageSaver.saveOnlineWallpaper(imageInfo.getUrlLocal(), imageId);
        } else {
            Activity activity = ActivityStackManager.getInstance().getLastCreatedActivity();
            if (activity != null) {
                ToastUtil2.showFormattedToastRes(activity,
                        R.string.magazine_menu_save,
                        R.string.vivo_magazine_no_share_permission_msg);
            }
        }
    }
}
