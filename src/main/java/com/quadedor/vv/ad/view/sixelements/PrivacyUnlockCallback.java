package com.quadedor.vv.ad.view.sixelements;

import android.os.Bundle;

import com.quadedor.vv.ad.baselibrary.listener.EventCallback;

/**
 * Opens the privacy page once the unlock step reports back, for any event code.
 */
class PrivacyUnlockCallback implements EventCallback {
    /**
     * Listener holding the context and ad item to show the privacy page for
     */
    final UnlockClickListener outer;

    PrivacyUnlockCallback(UnlockClickListener listener) {
        this.outer = listener;
    }

    @Override
    public void onEvent(int event, Bundle data, String message) {
        // isFullScreen is read from the item at callback time.
        SixElementsHelper.showPrivacy(outer.context, outer.item, outer.item.isFullScreen);
    }
}
