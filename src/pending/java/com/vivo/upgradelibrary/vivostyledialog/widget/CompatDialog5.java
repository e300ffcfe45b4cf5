/*
 * Adapts a builder-made dialog to the DialogWrapper interface. The constructor picks one of two
 * theme styles by DeviceUtils2.isVos50 and passes it to the builder. The content setters go
 * straight to that builder and return this for chaining. create stores the builder's result in
 * dialog, and until then the dialog-level setters, isShowing and dismiss quietly do nothing. show
 * displays the dialog and, when it is a VDialog, either enables blur on its content view or sets a
 * background colour chosen by UpgradeModleBuilder's night mode.
 */
package com.vivo.upgradelibrary.vivostyledialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import com.torviria.widget.dialog.VCustomRoundRectLayout;
import com.torviria.widget.dialog.VDialog;
import com.torviria.widget.dialog.c0_2;
import com.vivo.upgradelibrary.R;
import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.common.interfaces.NightMode;
import com.vivo.upgradelibrary.common.log.Log2;
import com.vivo.upgradelibrary.common.utils.DeviceUtils2;

public final class CompatDialog5 implements DialogWrapper {
    /**
     * Built once in the constructor with the chosen style; every title, message, view and button
     * setter passes through to it.
     */
    public final c0_2 builder;
    /**
     * Null until create runs; every method that uses it checks for null, except show and
     * getDialog, which returns whatever is stored.
     */
    public Dialog dialog;

    @Override // com.vivo.upgradelibrary.vivostyledialog.widget.DialogWrapper
    public final DialogWrapper setTitle(int resId) {
        this.builder.z(resId);
        return this;
    }

    @Override // com.vivo.upgradelibrary.vivostyledialog.widget.DialogWrapper
    public final DialogWrapper setTitle(String title) {
        this.builder.m(title);
        return this;
    }

    @Override // com.vivo.upgradelibrary.vivostyledialog.widget.DialogWrapper
    public final DialogWrapper setMessage(String message) {
        this.builder.A(message);
        return this;
    }

    @Override // com.vivo.upgradelibrary.vivostyledialog.widget.DialogWrapper
    public final DialogWrapper setView(View view) {
        this.builder.B(view);
        return this;
    }

    @Override // com.vivo.upgradelibrary.vivostyledialog.widget.DialogWrapper
    public final DialogWrapper setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        this.builder.p(text, listener);
        return this;
    }

    @Override // com.vivo.upgradelibrary.vivostyledialog.widget.DialogWrapper
    public final DialogWrapper setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        this.builder.w(text, listener);
        return this;
    }

    @Override // com.vivo.upgradelibrary.vivostyledialog.widget.DialogWrapper
    public final DialogWrapper setNeutralButton(String text, DialogInterface.OnClickListener listener) {
        this.builder.r(text, listener);
        return this;
    }

    @Override // com.vivo.upgradelibrary.vivostyledialog.widget.DialogWrapper
    public final DialogWrapper setPositiveButton(int textResId, DialogInterface.OnClickListener listener) {
        this.builder.v(textResId, listener);
        return this;
    }

    @Override // com.vivo.upgradelibrary.vivostyledialog.widget.DialogWrapper
    public final DialogWrapper setNegativeButton(int textResId, DialogInterface.OnClickListener listener) {
        this.builder.q(textResId, listener);
        return this;
    }

    @Override // com.vivo.upgradelibrary.vivostyledialog.widget.DialogWrapper
    public final DialogWrapper setNeutralButton(int textResId, DialogInterface.OnClickListener listener) {
        this.builder.o(textResId, listener);
        return this;
    }

    /**
     * Returns null for every button index, so callers cannot reach individual buttons through this
     * wrapper.
     */
    @Override // com.vivo.upgradelibrary.vivostyledialog.widget.DialogWrapper
    public final Button getButton(int whichButton) {
        return null;
    }

    @Override // com.vivo.upgradelibrary.vivostyledialog.widget.DialogWrapper
    public final Dialog getDialog() {
        return this.dialog;
    }

    /**
     * The style is fixed here, and the builder field is final, so a wrapper keeps this theme for
     * its whole life.
     */
    public CompatDialog5(Context context) {
        if (DeviceUtils2.isVos50()) {
            this.builder = new c0_2(context, R.style.vivo_upgrade_dialog_custom_vos50);
        } else {
            this.builder = new c0_2(context, R.style.vivo_upgrade_VDialog_Theme);
        }
    }

    @Override // com.vivo.upgradelibrary.vivostyledialog.widget.DialogWrapper
    public final boolean isShowing() {
        if (this.dialog != null) {
            return this.dialog.isShowing();
        }
        return false;
    }

    /**
     * Like the other dialog-level setters below, this does nothing before create. A listener set
     * too early is silently dropped, so it must be set after create.
     */
    @Override // com.vivo.upgradelibrary.vivostyledialog.widget.DialogWrapper
    public final void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        if (this.dialog != null) {
            this.dialog.setOnDismissListener(onDismissListener);
        }
    }

    @Override // com.vivo.upgradelibrary.vivostyledialog.widget.DialogWrapper
    public final void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        if (this.dialog != null) {
            this.dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        }
    }

    @Override // com.vivo.upgradelibrary.vivostyledialog.widget.DialogWrapper
    public final void setCancelable(boolean cancelable) {
        if (this.dialog != null) {
            this.dialog.setCancelable(cancelable);
        }
    }

    @Override // com.vivo.upgradelibrary.vivostyledialog.widget.DialogWrapper
    public final void setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
        if (this.dialog != null) {
            this.dialog.setOnKeyListener(onKeyListener);
        }
    }

    /**
     * Each call replaces the stored dialog with whatever the builder returns. An earlier dialog is
     * then no longer seen by isShowing or dismiss.
     */
    @Override // com.vivo.upgradelibrary.vivostyledialog.widget.DialogWrapper
    public final DialogWrapper create() {
        this.dialog = this.builder.a();
        return this;
    }

    /**
     * Skips a dialog that is missing or not showing, and an exception from dismiss is only logged,
     * never rethrown.
     */
    @Override // com.vivo.upgradelibrary.vivostyledialog.widget.DialogWrapper
    public final void dismiss() {
        if (this.dialog != null && this.dialog.isShowing()) {
            try {
                this.dialog.dismiss();
            } catch (Exception e) {
                Log2.logError("CompatDialog", "Exception:" + e);
            }
        }
    }

    /**
     * Needs create first: with a null dialog the show call throws, and the catch logs it.
     * Exceptions from the styling steps below are swallowed the same way.
     */
    @Override // com.vivo.upgradelibrary.vivostyledialog.widget.DialogWrapper
    public final void show() {
        try {
            this.dialog.show();
            if (this.dialog instanceof VDialog) {
                ((VDialog) this.dialog).p(false);
                // When blur is supported, the colour switch below is skipped entirely.
                if (DeviceUtils2.isBlurSupported()) {
                    NightMode nightMode = UpgradeModleBuilder.getNightMode();
                    // Worked cases: NIGHT_MODE keeps isNight true; DAY_MODE and
                    // NOT_SUPPORT_NIGHT_MODE force it false; any other mode, such as
                    // CUSTOM_NIGHT_MODE, leaves it false and returns before blur is set.
                    boolean isNight = nightMode == NightMode.NIGHT_MODE;
                    // Only explicit day or night modes get the blurred background
                    if (nightMode == NightMode.NOT_SUPPORT_NIGHT_MODE || nightMode == NightMode.DAY_MODE) {
                        isNight = false;
                    } else if (!isNight) {
                        return;
                    }
                    // Blur is applied only when the returned view is a VCustomRoundRectLayout; any
                    // other view gets neither blur nor a background colour.
                    View contentView = ((VDialog) this.dialog).f();
                    if (contentView instanceof VCustomRoundRectLayout) {
                        ((VCustomRoundRectLayout) contentView).setBlurEnable(true, isNight);
                        return;
                    }
                    return;
                }
                View contentView2 = ((VDialog) this.dialog).f();
                // CUSTOM_NIGHT_MODE gets the day_night colour and NIGHT_MODE the night colour.
                // DAY_MODE, SYSTEM_AUTO_REVERSE_NIGHT_MODE and NOT_SUPPORT_NIGHT_MODE get the day
                // colour, and a mode not listed leaves the background unchanged.
                switch (UpgradeModleBuilder.getNightMode()) {
                    case CUSTOM_NIGHT_MODE:
                        contentView2.setBackgroundResource(R.color.vivo_upgrade_dialog_bg_color_day_night);
                        break;
                    case NIGHT_MODE:
                        contentView2.setBackgroundResource(R.color.vivo_upgrade_dialog_bg_color_night);
                        break;
                    case DAY_MODE:
                    case SYSTEM_AUTO_REVERSE_NIGHT_MODE:
                    case NOT_SUPPORT_NIGHT_MODE:
                        contentView2.setBackgroundResource(R.color.vivo_upgrade_dialog_bg_color_day);
                        break;
                }
            }
        } catch (Exception e) {
            // Logged only at debug level. If the failure happens after show has run, the dialog
            // stays visible but unstyled, and the caller sees no exception.
            Log2.logDebug("dialog show error ", "Exception:" + e);
        }
    }
}
