/*
 * Callbacks from the ad popups: onShow when shown, onDismiss with FullAdMoreDialog's shield flag,
 * or false from FullAdFeedbackDialog.
 */
package com.quadedor.vv.ad.fullad;

public interface FullAdListener {
    void onShow();

    void onDismiss(boolean shield);
}
