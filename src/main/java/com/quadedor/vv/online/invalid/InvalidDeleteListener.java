package com.quadedor.vv.online.invalid;

import com.quadedor.vv.netlibrary.NetException;

/**
 * Answers the delete dialog of invalid (removed) items: once per deleted batch with the batch's
 * size, or with the failed request's error.
 */
public interface InvalidDeleteListener {
    void onDeleteSuccess(int count);

    default void onDeleteFailed(NetException e) {
    }
}
