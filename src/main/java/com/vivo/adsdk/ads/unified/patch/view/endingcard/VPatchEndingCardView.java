/*
 * A concrete ending card that inflates its own layout, styles the icon and spacing at
 * construction, and fills itself from an ADModel through the base class helpers. Margins are
 * chosen once from the screen orientation when the view is built. setData picks the icon, title
 * and button helpers for the ad style. Because the download-text helpers record the button and
 * model in the base class, the later label refresh on attach and the install updates both depend
 * on setData having run.
 */
package com.vivo.adsdk.ads.unified.patch.view.endingcard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.adsdk.R;
import com.vivo.adsdk.ads.unified.patch.utils.UIUtil;
import com.vivo.adsdk.ads.view.RoundImageView;
import com.vivo.adsdk.common.model.ADMaterial;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.DensityUtils;

import java.util.ArrayList;

/**
 * Offers only the Context constructor, so it is built in code rather than inflated from XML.
 */
public class VPatchEndingCardView extends BasePatchEndingCardView {

    private RoundImageView mRoundImageView;
    private TextView mTitleTv;
    private TextView mEndingDownloadTv;
    private TextView mSpecialTextTv;

    public VPatchEndingCardView(Context context) {
        super(context);
        initView(context);
    }


    private void initView(Context context) {
        LayoutInflater mLayoutInflater = LayoutInflater.from(context);
        View mEndingCardView = mLayoutInflater.inflate(R.layout.view_patch_ending_card_layout, this);
        mRoundImageView = mEndingCardView.findViewById(R.id.roundImageView);
        mSpecialTextTv = mEndingCardView.findViewById(R.id.tv_special_text);
        // Rounds the icon corners to 14 dp, converted to pixels for this context's density.
        mRoundImageView.setRoundRadius(DensityUtils.dp2px(context, 14f));
        mTitleTv = mEndingCardView.findViewById(R.id.tv_title);
        mEndingDownloadTv = mEndingCardView.findViewById(R.id.tv_ending_download);

        boolean isLandscapeScreen = UIUtil.isLandscapeScreen(context);
        // Orientation is read once here. A later rotation needs an explicit call to
        // setChildLayoutParams.
        setChildLayoutParams(isLandscapeScreen);
    }

    public void setChildLayoutParams(boolean isLandscapeScreen) {
        if (mTitleTv != null) {
            // Casts to LinearLayout parameters, so the title and button must sit directly inside a
            // LinearLayout in the inflated layout.
            LinearLayout.LayoutParams layoutTitle = (LinearLayout.LayoutParams) mTitleTv.getLayoutParams();
            // Uses a 12 dp top margin in landscape and 8 dp in portrait. The same values apply to
            // the button below.
            layoutTitle.topMargin = DensityUtils.dp2px(mTitleTv.getContext(), isLandscapeScreen ? 12f : 8f);
        }
        if (mEndingDownloadTv != null) {
            LinearLayout.LayoutParams layoutDownload = (LinearLayout.LayoutParams) mEndingDownloadTv.getLayoutParams();
            layoutDownload.topMargin = DensityUtils.dp2px(mEndingDownloadTv.getContext(), isLandscapeScreen ? 12f : 8f);
        }
    }


    /**
     * A null model, a style outside the listed groups, or a style 1 or 10 ad without a video first
     * material leaves the inflated views unchanged. In those cases no button is recorded in the
     * base class.
     */
    public void setData(ADModel mADModel) {
        if (mADModel != null) {
            int adStyle = mADModel.getAdStyle();
            if (adStyle == 2
                    || adStyle == 4
                    || adStyle == 5
                    || adStyle == 6) {
                setRoundImageView(mRoundImageView, mSpecialTextTv, mADModel);
                setTitleText(mTitleTv, mADModel);
                setDownloadText(mEndingDownloadTv, mADModel);
            } else if (adStyle == 8) {
                setRPKRoundImageView(mRoundImageView, mSpecialTextTv, mADModel);
                setRPKTitleText(mTitleTv, mADModel);
                setRPKDownloadText(mEndingDownloadTv, mADModel);
            } else if (adStyle == 1 || adStyle == 10) {
                ArrayList<ADMaterial> materials = mADModel.getMaterials();
                if (materials != null && materials.size() > 0) {
                    ADMaterial material = materials.get(0);
                    // Only the first material is checked. A video in any later position does not
                    // select the special layout.
                    if (material != null && material.getVideoFlag()) {
                        setSpecialRoundImageView(mRoundImageView, mSpecialTextTv, mADModel);
                        setSpecialTitleText(mTitleTv, mADModel);
                        setSpecialDownloadText(mEndingDownloadTv, mADModel);
                    }
                }
            }
        }
    }

}
