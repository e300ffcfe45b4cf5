package magazine.menu;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviria.core.utils.VNavigationBarUtils;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.preview_module.R;
import com.vivo.preview_module.pager.view.menu.CustomMenuSheetDialog;
import com.vivo.preview_module.pager.view.menu.share.MagazineMenuList;
import com.vivo.preview_module.pager.view.menu.share.ShareAppAdapter;
import com.vivo.preview_module.pager.view.menu.share.ToolBarAdapter;
import com.vivo.preview_module.pager.view.wallpaper.WallpaperInfo;

/**
 * The share menu of the wallpaper detail pages: a row of share apps (for the current mime type)
 * above a row of tool buttons (from ToolButtonFactory for the menu type). A share app click goes to
 * onTextShare, a tool click to onImageShare. The menu shows at the bottom of its container, or in a
 * bottom sheet when no container is set.
 */
public class MagazineShareMenu {
    private static final String TAG = "MagazineShareMenu";
    private static final long DISMISS_DURATION = 200L;

    private final Context context;
    private final MenuActionListener actionListener;
    private final FavoriteGuideListener favoriteGuideListener;
    private final MenuState state = new MenuState();
    private int menuType;
    private int shareType;
    private int dataType;
    private int imgType;
    private int shareFlag;
    private String mimeType = "image/*";
    private String url;
    private String mediaId;
    private String requestId;
    private boolean navigationBarPadding;
    private boolean showing;
    private ViewGroup container;
    private LinearLayout menuView;
    private ShareAppAdapter shareAppAdapter;
    private CustomMenuSheetDialog sheetDialog;
    private Runnable showCallback;
    private MenuShownCallback menuShownCallback;
    private MenuShownCallback menuDismissListener;
    private MenuVisibilityListener visibilityListener;

    public MagazineShareMenu(Context context, MenuActionListener listener) {
        this(context, listener, 0);
    }

    public MagazineShareMenu(Context context, MenuActionListener listener, int menuMode) {
        this(context, listener, menuMode, null);
    }

    /**
     * The favorite guide on top of the menu is shown only with a guide listener. This is the
     * preview's menu, built before any wallpaper is shown, so it starts as the preview menu whose
     * wallpaper may be absent (14).
     */
    public MagazineShareMenu(Context context, MenuActionListener listener, FavoriteGuideListener guideListener) {
        this(context, listener, 14, guideListener);
    }

    private MagazineShareMenu(Context context, MenuActionListener listener, int menuMode, FavoriteGuideListener guideListener) {
        this.context = context;
        this.actionListener = listener;
        this.menuType = menuMode;
        this.favoriteGuideListener = guideListener;
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    public void setParentView(ViewGroup parentView) {
        setContainer(parentView);
    }

    public void setAnchorContainer(ViewGroup anchorContainer) {
        setContainer(anchorContainer);
    }

    public WallpaperInfo getWallpaperInfo() {
        return state.wallpaperInfo;
    }

    /**
     * The wallpaper whose request, algorithm, callback and time the pages report.
     */
    public WallpaperInfo getReportInfo() {
        return state.wallpaperInfo;
    }

    public void setWallpaperInfo(WallpaperInfo wallpaperInfo) {
        state.wallpaperInfo = wallpaperInfo;
        if (!showing) {
            menuView = null;
        }
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    /**
     * The share apps listed are those that take this mime type ("image/*" or "text/plain").
     */
    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
        if (shareAppAdapter != null) {
            shareAppAdapter.setShareContentType(mimeType);
        }
    }

    /**
     * Handed on as the third argument of onImageShare.
     */
    /** Clears the setting button's highlight, as a click on it in the menu does. */
    public void markSettingClicked() {
        state.settingNotClicked = false;
    }

    public void setImgType(int imgType) {
        this.imgType = imgType;
    }

    public void setShareFlag(int shareFlag) {
        this.shareFlag = shareFlag;
    }

    public void setUrl(String url) {
        this.url = url;
        state.requestSource = url;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /**
     * The menu type is the button style of ToolButtonFactory; the items are built again on the next
     * show.
     */
    public void setMenuType(int menuType) {
        this.menuType = menuType;
        menuView = null;
    }

    public void setMenuMode(int menuMode) {
        setMenuType(menuMode);
    }

    public void adjustForNavigationBar() {
        navigationBarPadding = true;
        menuView = null;
    }

    public void setShowCallback(Runnable showCallback) {
        this.showCallback = showCallback;
    }

    public void setMenuShownCallback(MenuShownCallback callback) {
        this.menuShownCallback = callback;
    }

    public void setMenuDismissListener(MenuShownCallback listener) {
        this.menuDismissListener = listener;
    }

    public void setVisibilityListener(MenuVisibilityListener listener) {
        this.visibilityListener = listener;
    }

    /**
     * Builds the share app and tool rows again from the current wallpaper, type and share state.
     */
    public void refreshItems() {
        if (shareAppAdapter != null) {
            shareAppAdapter.cancelLoading();
        }
        // The same rule as WallpaperInfo.canShare, on the types the page set.
        state.shareEnabled = shareType != 1 && dataType != 2;
        if (sheetDialog == null) {
            dismissImmediately();
        }
        menuView = new LinearLayout(context);
        menuView.setOrientation(LinearLayout.VERTICAL);
        if (favoriteGuideListener != null) {
            TextView guide = new TextView(context);
            guide.setText(R.string.vivo_magazine_favorite_page_title);
            guide.setOnClickListener(v -> {
                dismiss();
                favoriteGuideListener.onFavoriteGuideClick();
            });
            menuView.addView(guide);
        }
        // A wallpaper that may not be shared lists no share apps; a page without one (a web page)
        // does.
        if (state.wallpaperInfo == null || state.shareEnabled) {
            MagazineMenuList shareList = new MagazineMenuList(context);
            shareAppAdapter = new ShareAppAdapter(context, shareType, mimeType);
            shareAppAdapter.setOnShareClickListener((item, isEditMode) -> {
                LogUtils2.debug(TAG, "share app click " + item.packageName);
                dismiss();
                if (actionListener != null) {
                    actionListener.onTextShare(item.packageName, item.activityName,
                            item.topicName == null ? null : item.topicName.toString());
                }
            });
            shareList.setAdapter(shareAppAdapter);
            menuView.addView(shareList.getView());
        } else {
            shareAppAdapter = null;
        }
        MagazineMenuList toolList = new MagazineMenuList(context);
        ToolBarAdapter toolBarAdapter = new ToolBarAdapter(menuType, state, context);
        toolBarAdapter.setOnItemClickListener((iconId, itemState, titleId) -> {
            LogUtils2.debug(TAG, "tool click " + titleId);
            if (iconId == R.drawable.magazine_menu_item_setting) {
                state.settingNotClicked = false;
            }
            dismiss();
            if (actionListener != null) {
                WallpaperInfo info = state.wallpaperInfo;
                actionListener.onImageShare(iconId, itemState, imgType,
                        info != null ? info.getRequestId() : requestId,
                        info != null ? info.getAlgoId() : mediaId);
            }
        });
        toolList.setAdapter(toolBarAdapter);
        menuView.addView(toolList.getView());
        if (navigationBarPadding) {
            menuView.setPadding(0, 0, 0, VNavigationBarUtils.getNavigationBarHeightV2(context));
        }
    }

    public void show() {
        if (showing) {
            return;
        }
        if (menuView == null) {
            refreshItems();
        }
        if (container != null) {
            if (menuView.getParent() instanceof ViewGroup) {
                ((ViewGroup) menuView.getParent()).removeView(menuView);
            }
            menuView.animate().cancel();
            menuView.setAlpha(1.0f);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            container.addView(menuView, params);
        } else {
            sheetDialog = new CustomMenuSheetDialog(context);
            sheetDialog.setContentView(menuView);
            sheetDialog.setOnDismissListener(dialog -> {
                if (dialog == sheetDialog) {
                    onHidden();
                }
            });
            sheetDialog.show();
        }
        showing = true;
        if (visibilityListener != null) {
            visibilityListener.onShow();
        }
        if (menuShownCallback != null) {
            menuShownCallback.onShown();
        }
        if (showCallback != null) {
            showCallback.run();
        }
    }

    public void showMenu() {
        show();
    }

    public void toggle() {
        if (showing) {
            dismiss();
        } else {
            show();
        }
    }

    public boolean isShowing() {
        return showing;
    }

    public boolean isMenuShowing() {
        return showing;
    }

    /**
     * Fades the menu out of its container, or closes the bottom sheet.
     */
    public void dismiss() {
        if (!showing) {
            return;
        }
        if (sheetDialog != null) {
            sheetDialog.dismiss();
            return;
        }
        final View view = menuView;
        view.animate().alpha(0.0f).setDuration(DISMISS_DURATION).withEndAction(() -> removeMenuView(view));
        onHidden();
    }

    public void hideMenu() {
        dismiss();
    }

    public void closeMenu() {
        dismiss();
    }

    public void dismissImmediately() {
        if (!showing) {
            return;
        }
        if (sheetDialog != null) {
            sheetDialog.dismiss();
            onHidden();
            return;
        }
        menuView.animate().cancel();
        removeMenuView(menuView);
        onHidden();
    }

    public void dismissAll() {
        dismissImmediately();
        if (shareAppAdapter != null) {
            shareAppAdapter.cancelLoading();
        }
    }

    /**
     * A configuration change (orientation, screen size) builds the rows again and shows them again
     * if the menu is open.
     */
    public void updateMenuLayout(Configuration configuration) {
        boolean wasShowing = showing;
        dismissImmediately();
        refreshItems();
        if (wasShowing) {
            show();
        }
    }

    public void release() {
        dismissAll();
        menuView = null;
        shareAppAdapter = null;
    }

    private void removeMenuView(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    private void onHidden() {
        if (!showing) {
            return;
        }
        showing = false;
        sheetDialog = null;
        if (visibilityListener != null) {
            visibilityListener.onHide();
        }
        if (menuDismissListener != null) {
            menuDismissListener.onMenuDismissed();
        }
    }

    /**
     * What the tool buttons are built from (see ToolButtonFactory).
     */
    public static class MenuState {
        public WallpaperInfo wallpaperInfo;
        public boolean settingNotClicked = true;
        public String requestSource;
        private boolean shareEnabled;

        public boolean isShareEnabled() {
            return shareEnabled;
        }
    }

    public interface MenuActionListener {
        /**
         * A share app was chosen.
         */
        void onTextShare(String packageName, String activityName, String label);

        /**
         * A tool button was chosen: its icon id, its state, the image type, then the request and
         * algorithm ids of the wallpaper.
         */
        void onImageShare(int iconId, int state, int imgType, String requestId, String algoId);
    }

    public interface MenuShownCallback {
        default void onShown() {
        }

        default void onMenuDismissed() {
        }
    }

    public interface MenuVisibilityListener {
        void onShow();

        void onHide();
    }

    public interface FavoriteGuideListener {
        void onFavoriteGuideClick();
    }
}
