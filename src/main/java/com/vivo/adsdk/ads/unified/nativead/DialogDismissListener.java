/*
 * Marker subtype of the platform dialog dismiss callback, adding nothing.
 */
package com.vivo.adsdk.ads.unified.nativead;

import android.content.DialogInterface;

public interface DialogDismissListener extends DialogInterface.OnDismissListener {
}
