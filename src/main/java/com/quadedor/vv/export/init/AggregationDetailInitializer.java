/*
 * Registers the aggregation detail activity, by its fully qualified class name, as single-task in
 * ActivityStackManager; any exception from the registration is printed and startup carries on.
 */
package com.quadedor.vv.export.init;

import android.content.Context;

import com.quadedor.vv.AppInitTask;
import com.quadedor.vv.baselibrary.utils.ActivityStackManager;

/**
 * Module: EXPORT
 * Description: 将聚合详情页面注册为单例
 */
public final class AggregationDetailInitializer extends AppInitTask {

    @Override
    public void onInit(Context context) {
        try {
            ActivityStackManager.registerSingleTask("com.quadedor.vv.aggregation.activity.AggregationDetailActivity");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
