package com.vivo.preview_module.pager.helper;

import com.airbnb.lottie.p_2;

import java.util.function.Consumer;

/**
 * Applied to each ad data listener when the service connects.
 */
public final class FailingConsumer implements Consumer {
    @Override
    public final void accept(Object obj) {
        p_2.a(obj);
        throw null;
    }
}
