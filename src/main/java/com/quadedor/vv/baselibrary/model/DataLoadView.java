package com.quadedor.vv.baselibrary.model;

import com.quadedor.vv.netlibrary.NetException;

/**
 * A page that a presenter loads data for: it gets the result or the failure with the load type it
 * asked for, and only while it is active.
 */
public interface DataLoadView {

    default void onDataLoaded(Object data, int loadType) {
    }

    default void onLoadError(int loadType, NetException exception) {
    }

    boolean isActive();
}
