/*
 * Callback that receives one string through accept and returns nothing.
 */
package com.quadedor.vv.online.listener;

public interface StringCallback {
    void accept(String string);
}
