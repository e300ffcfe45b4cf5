/*
 * Shows an ad's small picture as a centre-cropped image, centred inside a vertical patch ad view.
 * The base class supplies the model, view height and source bitmap. This subclass builds the image
 * view and sizes it with PatchDataProcessUtil.getSmallDimension. It swaps in the bitmap when a
 * load succeeds and resizes the image when the view is reversed.
 */
package com.vivo.adsdk.ads.unified.patch.view.main.vertical;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.vivo.adsdk.ads.unified.patch.utils.PatchDataProcessUtil;
import com.vivo.adsdk.ads.unified.patch.utils.UIUtil;
import com.vivo.adsdk.ads.unified.patch.view.shadow.TopSmallShadowView;
import com.vivo.adsdk.common.model.ADModel;

public class SmallPictureVerticalView extends BasePatchNativeVerticalView {

    private ImageView mSmallImageView;

    public SmallPictureVerticalView(Context context, ADModel adModel, float imageProportion, int skipTime) {
        super(context, adModel, imageProportion, skipTime);
        // Passes this view to the top shadow view's setImageProgress; the step is skipped when the
        // base returns no shadow view.
        TopSmallShadowView topSmallShadowView = getTopSmallShadowView();
        if (topSmallShadowView != null) {
            topSmallShadowView.setImageProgress(this);
        }
    }

    @Override
    protected View createContentView(Context context) {
        mSmallImageView = new ImageView(context);
        // Shows the source bitmap the base holds when the view is built; onLoadBitmapSuccess later
        // sets the loaded bitmap on the same view.
        mSmallImageView.setImageBitmap(mSourceBitmap);
        mSmallImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return mSmallImageView;
    }

    @Override
    protected RelativeLayout.LayoutParams createLayoutParams(Context context) {
        // The landscape check is passed as the swap flag, the same argument
        // setReversePatchNativeView fills with isReverse; the returned array holds width at index
        // 0 and height at index 1.
        boolean swapSize = UIUtil.isLandscapeScreen(context);
        int[] imageSize = PatchDataProcessUtil.getSmallDimension(context, swapSize, adModel, viewHeight);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(imageSize[0], imageSize[1]);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        return layoutParams;
    }


    @Override
    public void onLoadBitmapSuccess(Bitmap bitmap) {
        super.onLoadBitmapSuccess(bitmap);
        // The null check covers a load that finishes before createContentView has built the image
        // view.
        if (mSmallImageView != null) {
            mSmallImageView.setImageBitmap(bitmap);
        }
    }

    @Override
    public void setReversePatchNativeView(boolean isReverse) {
        super.setReversePatchNativeView(isReverse);
        // The size is computed again with isReverse as the swap flag and written into the image's
        // existing layout params; the cast needs those params to be RelativeLayout.LayoutParams.
        int[] imageSize = PatchDataProcessUtil.getSmallDimension(getContext(), isReverse, adModel, viewHeight);
        if (mSmallImageView != null) {
            RelativeLayout.LayoutParams smallLayoutParams = (RelativeLayout.LayoutParams) mSmallImageView.getLayoutParams();
            smallLayoutParams.width = imageSize[0];
            smallLayoutParams.height = imageSize[1];
            smallLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
    }
}
