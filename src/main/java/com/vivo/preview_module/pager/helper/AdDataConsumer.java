/*
 * Carries one ad-data Bundle and, for each AdDataListener it is applied to, hands that Bundle to
 * the listener through HelperServiceListener.forwardAdData.
 */
package com.vivo.preview_module.pager.helper;

import android.os.Bundle;

import com.airbnb.lottie.NoOp;

import java.util.function.Consumer;

public final class AdDataConsumer implements Consumer {
    public final Bundle bundle;

    public AdDataConsumer(Bundle data) {
        this.bundle = data;
    }

    @Override
    public final void accept(Object obj) {
        Bundle data = this.bundle;
        NoOp.ignore(obj);
        // The cast requires each list element to be an AdDataListener.
        HelperServiceListener.forwardAdData(data, (LockPreviewActivityHelper.AdDataListener) obj);
    }
}
