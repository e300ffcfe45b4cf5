/*
 * Builds the three-small-image skeleton for a bidding ad as four layers stacked in a
 * RelativeLayout. The layers are a blurred copy of the first material's picture, a tinted mask, a
 * horizontal row of small images and a no-image placeholder, added in that order so each later
 * layer draws over the earlier ones. changeNoImageMode decides which layers show and starts the
 * loads. The first material picture is read only from local storage, blurred by Fastblur and kept
 * in mSourceBitmap and mBlurBitmap, so later mode switches can reuse it. changeDarkMode only
 * recolors the placeholder and the mask, and both methods need initView to have created every
 * child first.
 */
package com.vivo.adsdk.ads.unified.nativead.view.bidding;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.vivo.adsdk.R;
import com.vivo.adsdk.ads.unified.nativead.DataProcessUtil;
import com.vivo.adsdk.ads.unified.nativead.ModeSwitch;
import com.vivo.adsdk.common.model.ADMaterial;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.DensityUtils;
import com.vivo.adsdk.common.util.Fastblur;
import com.vivo.adsdk.common.util.LoadBitmapCallable;
import com.vivo.adsdk.common.util.VADLog;
import com.vivo.adsdk.common.util.thread.ThreadUtils;

import java.util.List;

/**
 * 竞价骨架三小图布局.
 * 
 */
public class BiddingGroupImageChildView extends RelativeLayout implements 
        ModeSwitch {

    private static final String TAG = BiddingGroupImageChildView.class.getSimpleName();
    private ImageView mNoImageIv;
    private ImageView mMaskIv;
    private ImageView mFastblurView;
    private BiddingGroupImageChildsView mGroupImageChildView;
    private int[] mDimensions;
    private boolean isNoImageMode;
    private int mediaSceneType;
    private boolean isDarkMode;
    // 竞价骨架模拟素材
    private ADModel mADModel;
    // 图组，图片url
    private List<String> mGroupPicUrlList;
    private int originalWidth;
    private int originalHeight;
    private int mImageHeight;
    private int mImageWidth;
    private Bitmap mSourceBitmap = null;
    // 模糊后的图片，缓存以避免重复模糊
    private Bitmap mBlurBitmap = null;

    /**
     * Runs once the first material picture has been decoded: it stores the source bitmap, then
     * blurs it. The blurred result is shown only if the hosting Activity is not finishing and the
     * bitmap is non-null and not recycled. A failed load does nothing, so the blurred layer stays
     * GONE.
     */
    LoadBitmapCallable.LoadBitmapCallback mLoadBitmapCallback = new LoadBitmapCallable.LoadBitmapCallback() {
        @Override
        public void onFail(String url) {
        }

        @Override
        public void onSuccess(Bitmap bitmap, String url) {
            // Kept so a later switch out of no-image mode can blur it again without reloading.
            mSourceBitmap = bitmap;
            Fastblur.fastBlur(mSourceBitmap, 2.0F, 100, new Fastblur.FastBlurListener() {
                @Override
                public void onError() {
                    VADLog.e(TAG, "fastBlur error");
                }

                @Override
                public void onReady(Bitmap bmp) {
                    if (isFinish(getContext())) {
                        return;
                    }
                    if (bmp != null && !bmp.isRecycled()) {
                        mBlurBitmap = bmp;
                        mFastblurView.setImageBitmap(bmp);
                        mFastblurView.setVisibility(VISIBLE);
                    }
                }
            });

        }
    };

    public BiddingGroupImageChildView(Context context, ADModel adModel, List<String> picUrlList,
            int infoFlowType, boolean isNoImageMode, int mediaSceneType, boolean isDarkMode, int parentWidth, int originalWidth, int originalHeight) {
        super(context);
        this.isNoImageMode = isNoImageMode;
        this.mediaSceneType = mediaSceneType;
        this.isDarkMode = isDarkMode;
        this.mADModel = adModel;
        this.mGroupPicUrlList = picUrlList;
        this.originalWidth = originalWidth;
        this.originalHeight = originalHeight;
        initView(context, adModel, infoFlowType, parentWidth);
    }

    private void initView(Context context, ADModel adModel, int infoFlowType, int parentWidth) {

        mFastblurView = new ImageView(context);
        mFastblurView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Width and height pair handed to the small-image row, which uses entry 1 divided by entry
        // 0 as the aspect ratio of each small image.
        mDimensions = DataProcessUtil.getMaterialDimensions(DataProcessUtil.getMaterialDimensions(originalWidth, originalHeight));
        mImageWidth = DensityUtils.getScreenWidth(context);
        // Height shared by the blur, mask and placeholder layers; all three are as wide as the
        // screen, so they cover the same area behind the row.
        mImageHeight = DataProcessUtil.getImageHeight(context, infoFlowType, (ADMaterial) adModel.getMaterials().get(0), parentWidth, originalWidth, originalHeight);
        LayoutParams fastblurLayoutParams = new LayoutParams(DensityUtils.getScreenWidth(context),
                mImageHeight);
        addView(mFastblurView, fastblurLayoutParams);
        // Hidden until a blurred bitmap arrives, so an empty image view never shows.
        mFastblurView.setVisibility(GONE);

        // 蒙层
        mMaskIv = new ImageView(context);
        LayoutParams maskLayoutParams = new LayoutParams(DensityUtils.getScreenWidth(context),
                mImageHeight);
        addView(mMaskIv, maskLayoutParams);
        mMaskIv.setVisibility(GONE);

        // 三小图
        mGroupImageChildView = new BiddingGroupImageChildsView(context, mDimensions, adModel,
                mGroupPicUrlList, parentWidth);
        // The row spans the parent width and is centered vertically over the full-height layers.
        LayoutParams groupImageInfoParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        groupImageInfoParams.addRule(CENTER_VERTICAL);
        addView(mGroupImageChildView, groupImageInfoParams);
        mGroupImageChildView.setVisibility(GONE);

        // 无图
        mNoImageIv = new ImageView(context);
        LayoutParams noImageLayoutParams = new LayoutParams(
                DensityUtils.getScreenWidth(context), mImageHeight);
        addView(mNoImageIv, noImageLayoutParams);
        mNoImageIv.setVisibility(GONE);

        // Applies the starting modes, so the right layers are visible and the image loads are
        // queued as soon as the view is built.
        changeNoImageMode(isNoImageMode);
        changeDarkMode(isDarkMode);
    }

    /**
     * Returns true only when the context is an Activity that is finishing; any other context
     * counts as live, so blur results are still applied there.
     */
    private boolean isFinish(Context context) {
        //避免页面销毁Fastblur还在运行
        boolean isFinish = false;
        if (context instanceof Activity) {
            isFinish = ((Activity)context).isFinishing();
        }
        return isFinish;
    }

    @Override
    public void changeDarkMode(boolean isDarkMode) {
        // Only scene type 1 follows dark mode; every other scene type gets a fixed placeholder
        // drawable and mask color, whatever isDarkMode is.
        if(mediaSceneType == 1) {
            if (isDarkMode) {
                mNoImageIv
                        .setBackground(getResources().getDrawable(R.drawable.vivo_ad_feed_big_no_image_background_dark_mode_drawable));
                mMaskIv.setBackgroundColor(Color.parseColor("#4D000000"));
            } else {
                mNoImageIv
                        .setBackground(getResources().getDrawable(R.drawable.vivo_ad_feed_no_image_background_drawable));
                mMaskIv.setBackgroundColor(Color.parseColor("#4DFFFFFF"));
            }
        } else {
            mNoImageIv
                    .setBackground(getResources().getDrawable(R.drawable.vivo_ad_feed_big_no_image_background_drawable));
            mMaskIv.setBackgroundColor(Color.parseColor("#99000000"));
        }
    }

    @Override
    public void changeNoImageMode(boolean isNoImageMode) {
        // No-image mode hides everything but the placeholder and keeps the cached bitmaps, so
        // leaving the mode can show them again.
        if (isNoImageMode) {
            mNoImageIv.setVisibility(VISIBLE);
            mFastblurView.setVisibility(GONE);
            mMaskIv.setVisibility(GONE);
            mGroupImageChildView.setVisibility(GONE);
        } else {
            mNoImageIv.setVisibility(GONE);
            // Only the first material's picture feeds the blurred background; the row loads its
            // own URLs.
            String url = ((ADMaterial) mADModel.getMaterials().get(0)).getPicUrl();
            // A null source bitmap means no earlier load has succeeded, so a local-only load is
            // queued at screen width by mImageHeight, and mLoadBitmapCallback does the blur.
            if (mSourceBitmap == null) {
                LoadBitmapCallable loadBitmapCallable = new LoadBitmapCallable(url, mLoadBitmapCallback);
                loadBitmapCallable.setOnlyLocalLoad(true);
                loadBitmapCallable.setNeedAlpha(true);
                loadBitmapCallable.setReqHeight(mImageHeight);
                loadBitmapCallable.setReqWidth(mImageWidth);
                loadBitmapCallable.setSpared(false);
                loadBitmapCallable.setNativeExpress(true);
                ThreadUtils.submitOnExecutor(loadBitmapCallable);
            } else {
                // A cached blur that has not been recycled is reused directly; otherwise the
                // source is blurred again with the same settings as the load callback.
                if (mBlurBitmap != null && !mBlurBitmap.isRecycled()) {
                    mFastblurView.setImageBitmap(mBlurBitmap);
                    mFastblurView.setVisibility(VISIBLE);
                } else {
                    Fastblur.fastBlur(mSourceBitmap, 2.0F, 100, new Fastblur.FastBlurListener() {
                        @Override
                        public void onError() {
                            VADLog.e(TAG, "fastBlur error");
                        }

                        @Override
                        public void onReady(Bitmap bmp) {
                            if (isFinish(getContext())) {
                                return;
                            }
                            if (bmp != null && !bmp.isRecycled()) {
                                mBlurBitmap = bmp;
                                mFastblurView.setImageBitmap(bmp);
                                mFastblurView.setVisibility(VISIBLE);
                            }
                        }
                    });

                }
            }
            // The mask shows at once, even before the blur is ready, and the row is asked to load
            // its images again on every switch into image mode.
            mMaskIv.setVisibility(VISIBLE);
            mGroupImageChildView.setGroupImageBitmap(getContext(), mDimensions, mADModel,
                    mGroupPicUrlList);
            mGroupImageChildView.setVisibility(VISIBLE);
        }
    }
}
