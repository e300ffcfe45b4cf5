/*
 * Search video delegate for view type 9 that keeps the author name on one line of at most six ems;
 * all binding and click handling come from BaseSearchVideoDelegate.
 */
package com.quadedor.vv.search.adapter.delgate.video;

import android.content.Context;
import android.widget.TextView;

import com.quadedor.vv.baselibrary.imageloader.RequestHost;
import com.quadedor.vv.search.fragment.presenterlistener.PresenterScrollListener;

public final class SearchVideoDelegate extends BaseSearchVideoDelegate {

    public SearchVideoDelegate(Context context, RequestHost imageLifecycle, String searchInput,
        String searchSource, PresenterScrollListener listener) {
        super(context, imageLifecycle, searchInput, searchSource, listener);
    }

    /**
     * Calls the empty base hook first, then limits the name to a single line of at most six ems.
     */
    @Override
    public final void decorateUpName(TextView nameTv) {
        super.decorateUpName(nameTv);
        nameTv.setMaxEms(6);
        nameTv.setSingleLine();
    }

    @Override
    final int getViewType() {
        return 9;
    }
}
