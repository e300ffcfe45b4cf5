package com.quadedor.vv.player;

import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.export.R;

/**
 * The notice that an online video now plays on mobile data: shown once, and shown again after the
 * network switches back to mobile.
 */
public final class MobileNetworkToast {
    public static boolean shouldShow = true;

    public static void show() {
        if (shouldShow) {
            shouldShow = false;
            ToastUtils.showToast(R.string.player_toast_mobile_network);
        }
    }
}
