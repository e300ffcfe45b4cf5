/*
 * Single no-argument callback for an action, returning nothing.
 */
package com.quadedor.vv.small.detail.widget;

public interface ActionCallback {

    void onAction();
}
