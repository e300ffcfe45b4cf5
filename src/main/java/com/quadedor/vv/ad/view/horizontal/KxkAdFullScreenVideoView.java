/*
 * Builds the full-screen video ad layout. Unlike the picture layouts, it provides a video title
 * view and sets no description. The constructor passes the request to the base view and then runs
 * init, which fills the six-elements block and puts a fixed video hint into the hot-hint view. The
 * getters hand the base class its views by id, and the countdown follows the ad's own duration
 * rather than a reward threshold.
 */
package com.quadedor.vv.ad.view.horizontal;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadedor.vv.ad.R;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.ad.model.AdImageRequest;
import com.quadedor.vv.ad.utils.UgcSdkUnifyAdUtils;
import com.quadedor.vv.ad.utils.UgcSdkUnifyAdUtils.DismissType;
import com.quadedor.vv.ad.view.AdDownLoadButton;
import com.quadedor.vv.ad.view.sixelements.SixElementsHelper;

/**
 * 全屏视频广告
 */
@SuppressLint("ViewConstructor")
public class KxkAdFullScreenVideoView extends KxkAdFullScreenBaseView {

    public KxkAdFullScreenVideoView(AdImageRequest adImageRequest) {
        super(adImageRequest);
        // init reads mAdsItem and looks views up by id, so it runs after super(...) returns.
        init();
    }

    /**
     * 初始化
     */
    private void init() {

        SixElementsHelper.populateSixElements(getContext(), findViewById(R.id.six_elements_layout), mAdsItem, true);

        TextView hotHintView = findViewById(R.id.full_ad_hot_hint);
        // The hint comes from a string resource, so every ad shown in this layout gets the same
        // text.
        hotHintView.setText(ResourceUtils.getString(R.string.kxk_ad_render_full_host_hint_video));
    }

    @Override
    protected int getAdCountdownTime() {
        // The countdown is worked out from mAdDuration together with the ad item, so it follows
        // this particular video rather than a fixed threshold.
        return UgcSdkUnifyAdUtils.getAdDurationSeconds(mAdDuration, mAdsItem);
    }

    @Override
    public ImageView getBackView() {
        return ((ImageView) findViewById(R.id.full_download_back_icon));
    }

    @Override
    public TextView getVideoTitle() {
        // Of the four layouts here, only this one supplies a video title; the others return null.
        return findViewById(R.id.full_download_title);
    }

    @Override
    public TextView getAdFlagView() {
        return findViewById(R.id.full_ad_flag_view);
    }

    @Override
    public TextView getAppTitle() {
        return findViewById(R.id.full_download_user_name);
    }

    @Override
    public ImageView getIcon() {
        return findViewById(R.id.full_download_user_icon);
    }

    @Override
    public View getDislikeView() {
        return findViewById(R.id.full_download_dislike);
    }

    @Override
    public View getCardView() {
        return findViewById(R.id.full_video_content);
    }

    @Override
    public AdDownLoadButton getDownloadButton() {
        return findViewById(R.id.full_down_button);
    }

    @Override
    public View getEndingView() {
        return findViewById(R.id.full_download_ending);
    }

    @Override
    public DismissType getDismissType() {
        return DismissType.AD_VIDEO;
    }

    @Override
    public int getLayoutId() {
        return R.layout.kxk_ad_render_down_load_full_screen;
    }
}
