/*
 * Search video delegate that reports view type 6 and, after the base class styles the uploader
 * name, limits that name to a single line at most nine ems wide.
 */
package com.quadedor.vv.search.adapter.delgate.video;

import android.content.Context;
import android.widget.TextView;

import com.quadedor.vv.baselibrary.imageloader.RequestHost;
import com.quadedor.vv.search.fragment.presenterlistener.PresenterScrollListener;

public final class ShortTitleResultDelegate extends BaseSearchVideoDelegate {

    public ShortTitleResultDelegate(Context context, RequestHost requestHost, String channel, String sceneId,
                                    PresenterScrollListener presenterScrollListener) {
        super(context, requestHost, channel, sceneId, presenterScrollListener);
    }

    @Override
    public void decorateUpName(TextView upName) {
        super.decorateUpName(upName);
        // Applied after the base styling so these limits override any width or line settings made
        // there.
        upName.setMaxEms(9);
        upName.setSingleLine();
    }

    @Override
    final int getViewType() {
        return 6;
    }
}
