/*
 * Bottom bar for feed-scene cards (scene type 0) that inflates the feed bottom layout returned by
 * getLayoutId. setAdData fills the sign text, the ad tag text and the action button from an
 * ADModel.
 */
package com.vivo.adsdk.ads.unified.nativead.view.bidding;

import android.content.Context;
import android.util.AttributeSet;

import com.vivo.adsdk.R;
import com.vivo.adsdk.ads.unified.nativead.DataProcessUtil;
import com.vivo.adsdk.ads.unified.nativead.view.bottom.defalut.DefaultBottomView;
import com.vivo.adsdk.common.model.ADModel;

public class BiddingDefaultFeedSceneBottomView extends DefaultBottomView {
    public BiddingDefaultFeedSceneBottomView(Context context) {
        super(context);
    }

    public BiddingDefaultFeedSceneBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BiddingDefaultFeedSceneBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_default_bottom_layout;
    }

    @Override
    public void setAdData(ADModel adModel, boolean isAddBottomView, String adSign) {
        this.adModel = adModel;
        // When isAddBottomView is false, defaultAdTv keeps whatever text it already had.
        if (isAddBottomView) {
            defaultAdTv.setText(adSign);
        }
        // A null model skips the tag and the button; only the adModel field is cleared.
        if (adModel != null) {
            defaultAdTagTv.setText(DataProcessUtil.getAdTagText(adModel));
            setButton(adModel);
        }
    }
}
