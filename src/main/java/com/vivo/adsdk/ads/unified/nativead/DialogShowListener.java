/*
 * Marker subtype of the platform dialog show callback, adding nothing.
 */
package com.vivo.adsdk.ads.unified.nativead;

import android.content.DialogInterface;

public interface DialogShowListener extends DialogInterface.OnShowListener {
}
