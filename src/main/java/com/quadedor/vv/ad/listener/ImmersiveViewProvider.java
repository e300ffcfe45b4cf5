/*
 * Gives access to the immersive ad card, the download view and the barrage view.
 */
package com.quadedor.vv.ad.listener;

import android.view.View;

public interface ImmersiveViewProvider {
    View getImmersiveAdCard();
    View getDownloadView();
    /**
     * 弹幕View
     */
    View getBarrageView();
}
