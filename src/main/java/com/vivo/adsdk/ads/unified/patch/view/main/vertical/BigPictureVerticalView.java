/*
 * Shows the ad image as one large picture in the shared vertical frame. The picture fills a
 * centered box sized by getVBigDimension from the orientation and the ad model. The box is created
 * from the source bitmap and refreshed when a loaded bitmap arrives. setReversePatchNativeView
 * resizes it after the frame's own children.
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

public class BigPictureVerticalView extends BasePatchNativeVerticalView {

    private ImageView mBigImageView;

    public BigPictureVerticalView(Context context, ADModel adModel, float ratio, int viewType) {
        super(context, adModel, ratio, viewType);
        // After the parent constructor returns, the top shadow, if it was created, gets this view
        // as its image progress. If it is null, nothing is registered.
        TopSmallShadowView topSmallShadowView = getTopSmallShadowView();
        if (topSmallShadowView != null) {
            topSmallShadowView.setImageProgress(this);
        }
    }

    @Override
    protected View createContentView(Context context) {
        mBigImageView = new ImageView(context);
        // Shows whatever mSourceBitmap holds at creation time; onLoadBitmapSuccess later puts a
        // newly loaded bitmap into the same ImageView.
        mBigImageView.setImageBitmap(mSourceBitmap);
        // CENTER_CROP fills the whole box and crops what overflows, rather than leaving empty
        // bands.
        mBigImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return mBigImageView;
    }

    @Override
    protected RelativeLayout.LayoutParams createLayoutParams(Context context) {
        int[] vBigDimension = PatchDataProcessUtil.getVBigDimension(context,
                UIUtil.isLandscapeScreen(context), adModel);
        RelativeLayout.LayoutParams bigImageLayoutParams = new RelativeLayout.LayoutParams(
                vBigDimension[0], vBigDimension[1]);
        bigImageLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        return bigImageLayoutParams;
    }

    @Override
    public void onLoadBitmapSuccess(Bitmap bitmap) {
        // The parent handles the bitmap first; the image view is skipped if the content has not
        // been created yet.
        super.onLoadBitmapSuccess(bitmap);
        if (mBigImageView != null) {
            mBigImageView.setImageBitmap(bitmap);
        }
    }

    @Override
    public void setReversePatchNativeView(boolean isReverse) {
        super.setReversePatchNativeView(isReverse);
        // Sized with isReverse in the landscape slot; the existing params are changed in place and
        // kept centered.
        int[] vBigDimension = PatchDataProcessUtil.getVBigDimension(getContext(),
                isReverse, adModel);
        if (mBigImageView != null) {
            RelativeLayout.LayoutParams bigImageLayoutParams =
                    (RelativeLayout.LayoutParams) mBigImageView.getLayoutParams();
            bigImageLayoutParams.width = vBigDimension[0];
            bigImageLayoutParams.height = vBigDimension[1];
            bigImageLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
    }
}
