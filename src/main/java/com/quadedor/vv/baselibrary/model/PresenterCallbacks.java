/*
 * Adapts two BiConsumers and a BooleanSupplier to DataLoadView, so a page can give lambdas to a
 * ListDataPresenter instead of implementing the interface.
 */
package com.quadedor.vv.baselibrary.model;

import com.quadedor.vv.netlibrary.NetException;

import java.util.function.BiConsumer;
import java.util.function.BooleanSupplier;

/** A DataLoadView made of a page's result handler, error handler and active check. */
public class PresenterCallbacks implements DataLoadView {
    private final BiConsumer<Object, Integer> onLoaded;
    private final BiConsumer<Integer, NetException> onError;
    private final BooleanSupplier active;

    public PresenterCallbacks(BiConsumer<Object, Integer> onLoaded, BiConsumer<Integer, NetException> onError,
                              BooleanSupplier active) {
        this.onLoaded = onLoaded;
        this.onError = onError;
        this.active = active;
    }

    @Override
    public void onDataLoaded(Object data, int loadType) {
        // The int load type is boxed to Integer for the consumer.
        onLoaded.accept(data, loadType);
    }

    @Override
    public void onLoadError(int loadType, NetException exception) {
        onError.accept(loadType, exception);
    }

    @Override
    public boolean isActive() {
        // Read on every call, so the presenter sees the page's current state when each result
        // arrives.
        return active.getAsBoolean();
    }
}
