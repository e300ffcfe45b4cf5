/*
 * Bottom bar for every scene type except 0, which inflates the video bottom layout instead of the
 * feed one. setAdData works like the feed-scene bar's: sign text, then ad tag text and button
 * taken from the model.
 */
package com.vivo.adsdk.ads.unified.nativead.view.bidding;

import android.content.Context;
import android.util.AttributeSet;

import com.vivo.adsdk.R;
import com.vivo.adsdk.ads.unified.nativead.DataProcessUtil;
import com.vivo.adsdk.ads.unified.nativead.view.bottom.defalut.DefaultBottomView;
import com.vivo.adsdk.common.model.ADModel;

public class BiddingDefaultVideoFeedBottomView extends DefaultBottomView {
    public BiddingDefaultVideoFeedBottomView(Context context) {
        super(context);
    }

    public BiddingDefaultVideoFeedBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BiddingDefaultVideoFeedBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_default_video_bottom_layout;
    }

    @Override
    public void setAdData(ADModel adModel, boolean isAddBottomView, String adSign) {
        this.adModel = adModel;
        // The sign text is set only when isAddBottomView is true; otherwise defaultAdTv is left as
        // it was.
        if (isAddBottomView) {
            defaultAdTv.setText(adSign);
        }
        // With a null model, the tag text and the button are not touched.
        if (adModel != null) {
            defaultAdTagTv.setText(DataProcessUtil.getAdTagText(adModel));
            setButton(adModel);
        }
    }
}
