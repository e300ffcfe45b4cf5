/*
 * Claims list items whose view type is 101 and that isBiddingAd accepts, and leaves their
 * rendering to SearchDoubleAdDelegate.
 */
package com.quadedor.vv.search.ad.delegate;

import android.content.Context;

import com.quadedor.vv.baselibrary.imageloader.RequestHost;
import com.quadedor.vv.search.bean.UgcSearchResultBean;

/**
 * 搜索结果双列广告条目
 */
public final class DoubleColumnAdDelegate extends SearchDoubleAdDelegate {

    public DoubleColumnAdDelegate(Context context, RequestHost requestHost) {
        super(context, requestHost);
    }

    @Override
    public final boolean isForViewType(Object item, int position) {
        // The cast assumes every list item is a UgcSearchResultBean; a null item passes the cast
        // and yields false.
        return isNativeAdItem((UgcSearchResultBean) item);
    }

    @Override
    public final boolean isNativeAdItem(final UgcSearchResultBean bean) {
        if (bean == null) {
            return false;
        }
        final int type = bean.viewType;
        return type == 101 && isBiddingAd(bean);
    }
}
