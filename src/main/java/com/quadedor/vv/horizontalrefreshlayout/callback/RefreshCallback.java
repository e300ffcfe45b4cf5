/*
 * One no-argument hook, onRefresh, run whenever a refresh is wanted.
 */
package com.quadedor.vv.horizontalrefreshlayout.callback;

public interface RefreshCallback {
    void onRefresh();
}
