/*
 * Lazily builds a bottom menu holding a FontSettingsLayout over the parent view, shows it, and
 * relays level changes to a ProgressListener. show() creates the layout and menu when absent and
 * registers the dismiss callback. On dismiss, that callback drops both references, so the next
 * show() builds fresh ones. The showing flag follows show, hide, dismiss and the dismiss callback.
 */
package com.vivo.preview_module.pager.view.webview.text;

import android.content.Context;
import android.view.ViewGroup;

import com.torviria.core.utils.VResUtils;
import com.vivo.base_library.utils.BuildFeatures;
import com.vivo.preview_module.R;

import magazine.menu.MagazineMenuView;

public class FontSettingsMenuController implements FontSettingsLayout.FontAdjustListener {
    private final Context context;
    private final ViewGroup parent;
    private FontSettingsLayout fontSettingsLayout;
    private MagazineMenuView menu;
    private boolean showing;
    private MagazineMenuView.DismissCallback dismissListener;
    private ProgressListener listener;
    /**
     * Clears state when the menu closes: it unregisters itself, nulls the menu, detaches this
     * controller from the layout and drops the layout, then calls the external dismiss listener.
     * It dereferences menu, so it relies on being registered only on a live menu.
     */
    protected MagazineMenuView.DismissCallback dismissCallback =
            new MagazineMenuView.DismissCallback() {
                @Override
                public void onDismiss() {
                    showing = false;
                    menu.setDismissCallback(null);
                    menu = null;
                    if (null != fontSettingsLayout) {
                        fontSettingsLayout.setFontAdjustListener(null);
                        fontSettingsLayout = null;
                    }
                    if (dismissListener != null) {
                        dismissListener.onDismiss();
                    }
                }
            };

    public FontSettingsMenuController(ViewGroup parent,
                                      FontSettingsMenuController.ProgressListener listener) {
        this.parent = parent;
        this.context = this.parent.getContext();
        this.listener = listener;
    }

    /**
     * On ROM 14 and later the menu supplies the title, a bottom margin for the item and no
     * navigation-bar padding. Older ROMs get no menu title and zero margins, because their layout
     * has its own header.
     */
    private void createMenu() {
        if (fontSettingsLayout == null) {
            fontSettingsLayout = new FontSettingsLayout(context);
            fontSettingsLayout.setFontAdjustListener(this);
        }
        int margin_bottom = (int) context.getResources().getDimension(R.dimen.vivo_magazine_adjust_font_size_margin_bottom);
        if (menu == null) {
            if (BuildFeatures.isRomAtLeast14()) {
                menu = new MagazineMenuView.Builder(context)
                        .addItem(new FontSettingsMenuContent(fontSettingsLayout), 0, margin_bottom)
                        .setTitle(VResUtils.getString(context, R.string.vivo_magazine_font_size))
                        .setContentView(parent)
                        .setNavBarPadding(false)
                        .build();
            } else {
                menu = new MagazineMenuView.Builder(context)
                        .addItem(new FontSettingsMenuContent(fontSettingsLayout), 0, 0)
                        .setContentView(parent)
                        .build();
            }
        }
    }

    /**
     * The dismiss callback is registered only when a menu is newly built, so repeated show() calls
     * on an existing menu do not re-register it.
     */
    private void ensureMenuCreated() {
        if (menu == null) {
            createMenu();
            if (menu == null) {
                throw new IllegalStateException("no menu created, boom!!!");
            }
            menu.setDismissCallback(dismissCallback);
        }
    }

    @Override
    public void onProgressChanged(int progress) {
        if (listener != null) {
            listener.onProgressChanged(progress);
        }
    }

    @Override
    public void onClose() {
        hideMenu();
    }

    /**
     * Removes the menu immediately instead of calling dismiss() as hideMenu does; showing is
     * cleared either way.
     */
    public void dismissMenu() {
        showing = false;
        if (menu != null) {
            menu.removeImmediately();
        }
    }

    public void hideMenu() {
        showing = false;
        if (menu != null) {
            menu.dismiss();
        }
    }

    public void hideIfShowing() {
        if (showing) {
            hideMenu();
        }
    }

    public boolean isShowing() {
        return showing;
    }

    public void setDismissListener(MagazineMenuView.DismissCallback dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Does nothing until show() has created the layout, and again after a dismiss, so call it
     * after show().
     */
    public void setProgress(int progress) {
        if (fontSettingsLayout != null) {
            fontSettingsLayout.setProgress(progress);
        }
    }

    public void show() {
        ensureMenuCreated();
        // Set before menu.show(), so isShowing() already reports true while the menu is appearing.
        showing = true;
        menu.show();
    }

    public interface ProgressListener {
        void onProgressChanged(int progress);
    }
}
