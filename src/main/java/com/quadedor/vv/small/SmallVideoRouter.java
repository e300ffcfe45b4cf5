/*
 * Registers the short-video module's deep links: init maps six router URL constants to the fully
 * qualified names of their activity classes on the shared DeepLinkRouter instance. The routes
 * exist only after init has run, so it has to be called before any of these links is resolved.
 */
package com.quadedor.vv.small;

import androidx.annotation.Keep;

import com.quadedor.vv.aggregation.activity.AggregationDetailActivity;
import com.quadedor.vv.baselibrary.router.DeepLinkRouter;
import com.quadedor.vv.baselibrary.router.RouterUrls;
import com.quadedor.vv.small.aggregate.activity.AggregateActivity;
import com.quadedor.vv.small.doublecolumn.childmode.ChildModeInAndOutManagerActivity;
import com.quadedor.vv.small.topic.OperationTopicActivity;
import com.quadedor.vv.small.ugcsdk.UgcSdkSmallMainDetailActivity;
import com.quadedor.vv.small.videocontainer.secondary.SmallVideoDetailUgcActivity;

/**
 * The Keep annotation stops shrinkers from removing or renaming this class.
 */
@Keep
public class SmallVideoRouter {

    public static void init(){
        // All six routes are registered on the one shared router instance.
        DeepLinkRouter router = DeepLinkRouter.DeepLinkRouterHolder.instance;
        // The router is given class names from getName() rather than Class objects, so a renamed
        // activity keeps its route.
        router.addDeepLinkRoute(RouterUrls.SMALL_VIDEO_DETAIL, SmallVideoDetailUgcActivity.class.getName());
        router.addDeepLinkRoute(RouterUrls.UGC_SDK_SMALL_MAIN_DETAIL, UgcSdkSmallMainDetailActivity.class.getName());
        router.addDeepLinkRoute(RouterUrls.UGC_AGGREGATE, AggregateActivity.class.getName());
        router.addDeepLinkRoute(RouterUrls.UGC_AGGREGATION_DETAIL, AggregationDetailActivity.class.getName());
        router.addDeepLinkRoute(RouterUrls.UGC_OPERATION_TOPIC, OperationTopicActivity.class.getName());
        router.addDeepLinkRoute(RouterUrls.UGC_CHILD_MODE_MANAGER, ChildModeInAndOutManagerActivity.class.getName());
    }
}
