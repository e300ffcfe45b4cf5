/*
 * Consumer whose accept passes its argument to NoOp.ignore and then throws instead of returning.
 */
package com.vivo.preview_module.pager.helper;

import com.airbnb.lottie.NoOp;

import java.util.function.Consumer;

public final class FailingConsumer implements Consumer {
    @Override
    public final void accept(Object obj) {
        NoOp.ignore(obj);
        throw null;
    }
}
