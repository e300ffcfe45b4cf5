/*
 * Process-wide singleton holding a Handler, tied to the looper of the thread that first loads this
 * class, and a shared, untyped pending-item list.
 */
package com.quadedor.vv.small.detail.detailpage;

import android.os.Handler;

import java.util.LinkedList;
import java.util.List;

public final class DetailPageHolder {
    public Handler handler = new Handler();
    private static DetailPageHolder INSTANCE = new DetailPageHolder();

    public static DetailPageHolder getInstance() {
        return INSTANCE;
    }

    public List pendingItems = new LinkedList<>();

}
