package com.quadedor.vv.ad.baselibrary.listener;

import android.os.Bundle;

/**
 * Reports the result of an event (such as the unlock step) back to its caller.
 */
public interface EventCallback {
    void onEvent(int event, Bundle data, String message);
}
