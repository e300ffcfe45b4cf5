/*
 * Registers navigation routes at start-up: onInit sets up the small-video and uploader routers,
 * then maps three RouterUrls keys to activity class names on the shared DeepLinkRouter.
 */
package com.quadedor.vv.export.init;

import android.content.Context;

import com.quadedor.vv.AppInitTask;
import com.quadedor.vv.aggregation.activity.AggregationDetailActivity;
import com.quadedor.vv.baselibrary.router.DeepLinkRouter;
import com.quadedor.vv.baselibrary.router.RouterUrls;
import com.quadedor.vv.note.ui.NoteActivity;
import com.quadedor.vv.search.activity.UgcSearchActivity;
import com.quadedor.vv.small.SmallVideoRouter;
import com.quadedor.vv.uploader.UploaderRouter;

public final class RouterInitTask extends AppInitTask {

    @Override
    public final void onInit(Context context) {
        initSmallVideoRouter();
        initUploaderRouter();
        initDeepLinkRouter();
    }

    private void initSmallVideoRouter() {
        SmallVideoRouter.init();
    }

    private void initUploaderRouter() {
        UploaderRouter.init();
    }

    private void initDeepLinkRouter() {
        // Routes are added to the holder's static instance, with each activity given as its class
        // name string rather than as a class object.
        DeepLinkRouter deepLinkRouter = DeepLinkRouter.DeepLinkRouterHolder.instance;
        deepLinkRouter.addDeepLinkRoute(RouterUrls.UGC_AGGREGATION_DETAIL, AggregationDetailActivity.class.getName());
        deepLinkRouter.addDeepLinkRoute(RouterUrls.UGC_NOTE_PAGE, NoteActivity.class.getName());
        deepLinkRouter.addDeepLinkRoute(RouterUrls.UGC_SEARCH_PAGE, UgcSearchActivity.class.getName());
    }

}
