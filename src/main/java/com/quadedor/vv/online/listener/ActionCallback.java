/*
 * Single callback with no arguments and no result, run through invoke.
 */
package com.quadedor.vv.online.listener;

public interface ActionCallback {
    void invoke();
}
