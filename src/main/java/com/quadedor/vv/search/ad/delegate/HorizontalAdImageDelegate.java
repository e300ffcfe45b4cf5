/*
 * Renders search items of view type 104 with the horizontal ad image layout. Their cover image URL
 * is taken from the item's ad through UgcSdkUnifyAdUtils.
 */
package com.quadedor.vv.search.ad.delegate;

import android.content.Context;

import com.quadedor.vv.ad.utils.UgcSdkUnifyAdUtils;
import com.quadedor.vv.baselibrary.imageloader.RequestHost;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.search.bean.UgcSearchResultBean;

/**
 * 搜索结果横向广告图片条目
 */
public final class HorizontalAdImageDelegate extends KxkSdkSearchMultipleBaseAdDelegate {

    @Override
    public final boolean isForViewType(Object item, int i) {
        final UgcSearchResultBean result = (UgcSearchResultBean) item;
        // The view type is compared only after the null check, so a null item is never claimed.
        return result != null && 104 == result.viewType;
    }

    @Override
    public final int getFooterLayoutId() {
        return R.layout.kxk_sdk_search_multiple_horizontal_ad_image_item_view;
    }

    public HorizontalAdImageDelegate(Context mContext, RequestHost mRequestHost) {
        super(mContext, mRequestHost);
    }

    @Override
    public final String getCoverUrl(OnlineVideo onlineVideo) {
        // A missing video gives a null cover URL instead of reading its ad.
        if (onlineVideo == null) {
            return null;
        }
        return UgcSdkUnifyAdUtils.getCoverImageUrl(onlineVideo.getAd());
    }
}
