package com.vivo.upgradelibrary.upmode.appdialog;

/**
 * The app's listener of the smart-upgrade dialog, kept by UpgradeModleBuilder and handed out by
 * getsDialogListener.
 */
public interface DialogListener {
}
