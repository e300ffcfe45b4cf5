/*
 * Callback receiving a network failure together with the int command it belongs to.
 */
package com.quadedor.vv.baselibrary.model.listener;

import com.quadedor.vv.netlibrary.NetException;

public interface NetErrorListener {
    void onError(int command, NetException e);
}
