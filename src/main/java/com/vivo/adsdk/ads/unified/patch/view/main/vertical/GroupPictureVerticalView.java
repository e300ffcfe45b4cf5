/*
 * Places a GroupVerticalView, filled from the ad model, as the centered content of the vertical
 * patch frame. It is sized by getGroupDimension from the orientation and the ad model. In
 * landscape it gets 16 dp margins on both sides; in portrait it gets none. When the view is
 * reversed, it is resized and its inner views are laid out again for the flag.
 */
package com.vivo.adsdk.ads.unified.patch.view.main.vertical;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.vivo.adsdk.ads.unified.patch.utils.PatchDataProcessUtil;
import com.vivo.adsdk.ads.unified.patch.utils.UIUtil;
import com.vivo.adsdk.ads.unified.patch.view.GroupVerticalView;
import com.vivo.adsdk.ads.unified.patch.view.shadow.TopSmallShadowView;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.DensityUtils;

public class GroupPictureVerticalView extends BasePatchNativeVerticalView {

    private GroupVerticalView mGroupVerticalView;

    public GroupPictureVerticalView(Context context, ADModel adModel,
                                    float ratio, int viewType) {
        super(context, adModel, ratio, viewType);
        // As in the other picture variant, the top shadow, if it already exists, gets this view as
        // its image progress.
        TopSmallShadowView topSmallShadowView = getTopSmallShadowView();
        if (topSmallShadowView != null) {
            topSmallShadowView.setImageProgress(this);
        }
    }

    @Override
    protected View createContentView(Context context) {
        mGroupVerticalView = new GroupVerticalView(context);
        mGroupVerticalView.setData(adModel);
        // The inner views are laid out for the orientation at creation time.
        mGroupVerticalView.setViewLayoutParams(
                UIUtil.isLandscapeScreen(context));
        return mGroupVerticalView;
    }

    @Override
    protected RelativeLayout.LayoutParams createLayoutParams(Context context) {
        int[] groupDimension = PatchDataProcessUtil.getGroupDimension(context,
                UIUtil.isLandscapeScreen(context), adModel);
        RelativeLayout.LayoutParams groupLayoutParams =
                new RelativeLayout.LayoutParams(groupDimension[0],
                        groupDimension[1]);
        // In landscape, 16 dp is added on the left and right of the box; in portrait, both margins
        // are set to 0.
        if (UIUtil.isLandscapeScreen(context)) {
            groupLayoutParams.leftMargin = DensityUtils.dp2px(context, 16.0F);
            groupLayoutParams.rightMargin = DensityUtils.dp2px(context, 16.0F);
        } else {
            groupLayoutParams.leftMargin = 0;
            groupLayoutParams.rightMargin = 0;
        }
        groupLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        return groupLayoutParams;
    }

    @Override
    public void setReversePatchNativeView(boolean isReverse) {
        super.setReversePatchNativeView(isReverse);
        // The size follows isReverse in the landscape slot, as in the parent class.
        int[] groupDimension = PatchDataProcessUtil.getGroupDimension(getContext(),
                isReverse, adModel);
        if (mGroupVerticalView != null) {
            RelativeLayout.LayoutParams bigImageLayoutParams =
                    (RelativeLayout.LayoutParams) mGroupVerticalView.getLayoutParams();
            bigImageLayoutParams.width = groupDimension[0];
            bigImageLayoutParams.height = groupDimension[1];
            // The margins follow the device's actual orientation from UIUtil, not isReverse, so
            // size and margins are chosen from separate inputs.
            if (UIUtil.isLandscapeScreen(getContext())) {
                bigImageLayoutParams.leftMargin = DensityUtils.dp2px(getContext(), 16.0F);
                bigImageLayoutParams.rightMargin = DensityUtils.dp2px(getContext(), 16.0F);
            } else {
                bigImageLayoutParams.leftMargin = 0;
                bigImageLayoutParams.rightMargin = 0;
            }
            bigImageLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            // The group's inner views are laid out again for the same flag that chose the size.
            mGroupVerticalView.setViewLayoutParams(isReverse);
        }
    }
}
