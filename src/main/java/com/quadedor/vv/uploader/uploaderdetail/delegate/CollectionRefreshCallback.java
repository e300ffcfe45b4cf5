/*
 * Handles the pull-past-the-end refresh gesture on the horizontal collection strip. It ends the
 * refresh animation and, unless the AppSwitch flag is set, opens the uploader's collection list
 * page with the source and uploader id as arguments.
 */
package com.quadedor.vv.uploader.uploaderdetail.delegate;

import android.os.Bundle;

import com.quadedor.vv.baselibrary.AppSwitch;
import com.quadedor.vv.baselibrary.router.RouterDispatcher;
import com.quadedor.vv.baselibrary.router.RouterUrls;
import com.quadedor.vv.horizontalrefreshlayout.HorizontalRefreshLayout;
import com.quadedor.vv.horizontalrefreshlayout.callback.RefreshCallback;

final class CollectionRefreshCallback implements RefreshCallback {

    final UgcCollectionItemDelegate delegate;
    final HorizontalRefreshLayout refreshLayout;
    final String source;
    final String uploaderId;

    CollectionRefreshCallback(UgcCollectionItemDelegate delegate, HorizontalRefreshLayout refreshLayout, String source, String uploaderId) {
        this.delegate = delegate;
        this.refreshLayout = refreshLayout;
        this.source = source;
        this.uploaderId = uploaderId;
    }

    @Override
    public final void onRefresh() {
        // Runs before the flag check so the layout always leaves its refreshing state, including
        // when no page is opened.
        refreshLayout.finishRefresh();

        if (AppSwitch.isVivoMagazine()){
            return ;
        }
        Bundle bundle = new Bundle();
        bundle.putString("ugc_source", source);
        bundle.putString("ugc_uploader_id", uploaderId);
        // Navigation uses the delegate's package-visible context field.
        RouterDispatcher.openUriWithArgs(delegate.context, RouterUrls.UGC_UPLOADER_COLLECTIONS, bundle);
    }
}
