/*
 * Extends VDialog.Builder so each setter returns VDialogBuilder and calls can be chained through
 * the DialogBuilder interface. It also holds a show listener that it applies only to the dialog
 * that create builds.
 */
package com.torviria.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;

/**
 * The VDialog builder as a {@link DialogBuilder}.
 */
public class VDialogBuilder extends VDialog.Builder implements DialogBuilder {
    /**
     * Kept here until create, because the listener belongs to the built dialog rather than to the
     * builder.
     */
    private DialogInterface.OnShowListener onShowListener;

    public VDialogBuilder(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public VDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        super.setPositiveButton(text, listener);
        return this;
    }

    @Override
    public VDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        super.setNegativeButton(text, listener);
        return this;
    }

    @Override
    public VDialogBuilder setIcon(int iconResId) {
        // A resource id goes through setIconResId instead of a superclass setIcon(int).
        setIconResId(iconResId);
        return this;
    }

    @Override
    public VDialogBuilder setIcon(Drawable icon) {
        super.setIcon(icon);
        return this;
    }

    @Override
    public VDialogBuilder setTitle(CharSequence title) {
        super.setTitle(title);
        return this;
    }

    @Override
    public VDialogBuilder setOnShowListener(DialogInterface.OnShowListener listener) {
        // The listener is stored rather than passed to the superclass; create attaches it.
        onShowListener = listener;
        return this;
    }

    @Override
    public VDialog create() {
        VDialog dialog = super.create();
        // A null listener leaves the dialog's own show listener as it is. Each call to create
        // attaches the same listener.
        if (onShowListener != null) {
            dialog.setOnShowListener(onShowListener);
        }
        return dialog;
    }
}
