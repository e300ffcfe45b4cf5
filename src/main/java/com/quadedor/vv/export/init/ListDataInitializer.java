/*
 * Hands the activity stack list from the base ActivityStackManager to the swipe-back
 * ActivityStackManager singleton, so both hold the same returned list object; nothing happens
 * unless the context is an Application.
 */
package com.quadedor.vv.export.init;

import android.app.Application;
import android.content.Context;

import com.quadedor.vv.AppInitTask;
import com.quadedor.vv.baselibrary.utils.ActivityStackManager;

import java.util.List;

public final class ListDataInitializer extends AppInitTask {
    @Override
    public void onInit(Context context) {
        if (!(context instanceof Application)) {
            return;
        }
        List activities = ActivityStackManager.getActivityStack();
        com.quadedor.vv.swipebacklayout.activity.ActivityStackManager.getInstance().activities = activities;
    }
}
