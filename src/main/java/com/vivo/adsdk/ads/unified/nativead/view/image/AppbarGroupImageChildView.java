/*
 * Builds a full-width group-image ad cell from four stacked layers: a blurred copy of the first
 * image as the background, a colour mask over it, the group image view, and a placeholder shown
 * instead of the others in no-image mode. The constructor adds every layer hidden, then calls
 * changeNoImageMode and changeDarkMode to set visibility and backgrounds. Outside no-image mode,
 * the first image is loaded on an executor and blurred, and both bitmaps are cached in
 * mSourceBitmap and mBlurBitmap so later mode switches reuse them. Dark mode changes only the
 * placeholder background and the mask colour, and only when mediaSceneType is 1.
 */
package com.vivo.adsdk.ads.unified.nativead.view.image;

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

/**
 * 组图view
 */
public class AppbarGroupImageChildView extends RelativeLayout implements ModeSwitch {
    private final static String TAG = "AppbarGroupImageChildView";

    //是否是无图模式
    private boolean isNoImageMode;
    //媒体场景类型，为1时区分夜间模式
    private int mediaSceneType;
    //是否夜间模式
    private boolean isDarkMode;

    private GroupImageChildView mGroupImageChildView;
    private ImageView mFastblurView;
    private ImageView mNoImageIv;
    private ImageView mMaskIv;

    /**
     * Width and height parsed from the first material's dimension string; they are passed to
     * GroupImageChildView both when it is created and on each redisplay.
     */
    private int[] mDimensions;
    private int mImageWidth;
    private int mImageHeight;
    //ADModel对象
    private ADModel mADModel;
    /**
     * The first image, loaded locally; it stays null until a load succeeds, and while it is null
     * each changeNoImageMode(false) call submits a new load.
     */
    private Bitmap mSourceBitmap = null;
    /**
     * Cached blur of mSourceBitmap, reused as long as it is non-null and not recycled.
     */
    private Bitmap mBlurBitmap = null;

    /**
     * 组图view
     *
     * @param context
     * @param adModel
     * @param adPosType
     * @param imageViewHeight
     */
    public AppbarGroupImageChildView(Context context, ADModel adModel, int adPosType, int imageViewHeight) {
        // Defaults to image mode, media scene type 0 and dark mode on; with scene type 0,
        // changeDarkMode ignores the dark flag and uses the fixed placeholder and mask.
        this(context, adModel, adPosType, false, 0, true, imageViewHeight);
    }

    public AppbarGroupImageChildView(Context context, ADModel adModel, int adPosType, boolean isNoImageMode, int mediaSceneType, boolean isDarkMode, int imageViewHeight) {
        super(context);
        this.isNoImageMode = isNoImageMode;
        this.mediaSceneType = mediaSceneType;
        this.isDarkMode = isDarkMode;
        // Assigned before initView because changeNoImageMode reads mADModel and these mode flags
        // during construction.
        this.mADModel = adModel;
        initView(context, adModel, adPosType, imageViewHeight);
    }

    private void initView(Context context, ADModel adModel, int adPosType, int imageViewHeight) {
        mFastblurView = new ImageView(context);
        mFastblurView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        //先解析materialDimensions分辨率
        mDimensions = DataProcessUtil.getMaterialDimensions(adModel.getMaterials().get(0).getMaterialDimensions());
        // The bitmap request below uses this screen width and the derived height, so the loaded
        // image matches the size of the background layers.
        mImageWidth = DensityUtils.getScreenWidth(context);
        mImageHeight = DataProcessUtil.getImageHeight(context, adPosType, adModel.getMaterials().get(0), imageViewHeight);

        LayoutParams fastParams = new LayoutParams(DensityUtils.getScreenWidth(context), mImageHeight);
        // Layers are added in drawing order, so later ones paint over earlier ones: blur first,
        // then mask, then group image, then placeholder.
        addView(mFastblurView, fastParams);
        mFastblurView.setVisibility(GONE);

        mMaskIv = new ImageView(context);
        LayoutParams maskParams = new LayoutParams(DensityUtils.getScreenWidth(context), mImageHeight);
        addView(mMaskIv, maskParams);
        mMaskIv.setVisibility(GONE);

        mGroupImageChildView = new GroupImageChildView(context, mDimensions, adModel, imageViewHeight);
        LayoutParams imageParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The group image keeps its wrap-content height and is centred vertically over the
        // full-height background layers.
        imageParams.addRule(CENTER_VERTICAL);
        addView(mGroupImageChildView, imageParams);
        mGroupImageChildView.setVisibility(GONE);

        mNoImageIv = new ImageView(context);
        LayoutParams noImageParams = new LayoutParams(DensityUtils.getScreenWidth(context), mImageHeight);
        addView(mNoImageIv, noImageParams);
        mNoImageIv.setVisibility(GONE);

        changeNoImageMode(isNoImageMode);
        changeDarkMode(isDarkMode);
    }


    @Override
    public void changeDarkMode(boolean isOpenDarkMode) {
        // Only scene type 1 has separate light and dark looks; any other value uses the big
        // placeholder drawable and a denser black mask, whatever the argument.
        if(mediaSceneType == 1) {
            if (isOpenDarkMode) {
                mNoImageIv.setBackground(getResources().getDrawable(R.drawable.vivo_ad_feed_big_no_image_background_dark_mode_drawable));
                mMaskIv.setBackgroundColor(Color.parseColor("#4D000000"));
            } else {
                mNoImageIv.setBackground(getResources().getDrawable(R.drawable.vivo_ad_feed_no_image_background_drawable));
                mMaskIv.setBackgroundColor(Color.parseColor("#4DFFFFFF"));
            }
        } else {
            mNoImageIv.setBackground(getResources().getDrawable(R.drawable.vivo_ad_feed_big_no_image_background_drawable));
            mMaskIv.setBackgroundColor(Color.parseColor("#99000000"));
        }
    }

    @Override
    public void changeNoImageMode(boolean isOpenNoImageMode) {
        // The placeholder replaces the blur, mask and group image layers, so no bitmap is
        // requested in this mode.
        if (isOpenNoImageMode) {
            mNoImageIv.setVisibility(VISIBLE);
            mFastblurView.setVisibility(GONE);
            mMaskIv.setVisibility(GONE);
            mGroupImageChildView.setVisibility(GONE);
        } else {
            mNoImageIv.setVisibility(GONE);
            //拿到第一张图片
            String imageUrl = mADModel.getMaterials().get(0).getPicUrl();
            //因为在子线程中执行，所以是异步的操作
            if(mSourceBitmap == null) {
                LoadBitmapCallable callable = new LoadBitmapCallable(imageUrl, mLoadBitmapCallback);
                // The load is restricted to local storage and sized to the full cell; onFail does
                // nothing, so after a failure the blur layer stays hidden and the next switch out
                // of no-image mode tries again.
                callable.setOnlyLocalLoad(true);
                callable.setNeedAlpha(true);
                callable.setReqHeight(mImageHeight);
                callable.setReqWidth(mImageWidth);
                callable.setSpared(false);
                callable.setNativeExpress(true);
                ThreadUtils.submitOnExecutor(callable);
            } else{
                // A recycled cached blur cannot be drawn, so in that case the source bitmap is
                // blurred again.
                if(mBlurBitmap != null && !mBlurBitmap.isRecycled()) {
                    //模糊化bitmap
                    mFastblurView.setImageBitmap(mBlurBitmap);
                    mFastblurView.setVisibility(VISIBLE);
                } else {
                    Fastblur.fastBlur(mSourceBitmap, 2f, 100, new Fastblur.FastBlurListener() {

                        @Override
                        public void onError() {
                            VADLog.e(TAG, "fastBlur error");
                        }

                        @Override
                        public void onReady(Bitmap blurBitmap) {
                            // The blur result is dropped when the hosting Activity is finishing,
                            // or when the bitmap is null or recycled; in those cases the blur
                            // layer stays hidden.
                            if (!isFinish(getContext())) {
                                if (blurBitmap == null || blurBitmap.isRecycled()) {
                                    return;
                                }
                                mBlurBitmap = blurBitmap;
                                //模糊化bitmap
                                mFastblurView.setImageBitmap(blurBitmap);
                                mFastblurView.setVisibility(VISIBLE);
                            }
                        }
                    });
                }
            }
            // The mask and group image are shown at once, without waiting for the asynchronous
            // blur, so the background fills in later.
            mMaskIv.setVisibility(VISIBLE);
            mGroupImageChildView.setGroupImageBitmap(getContext(), mDimensions, mADModel);
            mGroupImageChildView.setVisibility(VISIBLE);
        }
    }

    /**
     * Returns true only for an Activity context that is finishing; any other kind of context
     * counts as not finished.
     */
    private boolean isFinish(Context mContext) {
        if(mContext instanceof Activity){
            if(((Activity) mContext).isFinishing()) {
                return true;
            }
        } else {
            return false;
        }
        return false;
    }

    //因为在子线程中执行，所以是异步的操作
    LoadBitmapCallable.LoadBitmapCallback mLoadBitmapCallback = new LoadBitmapCallable.LoadBitmapCallback() {
        @Override
        public void onFail(String url) {

        }

        @Override
        public void onSuccess(final Bitmap bitmap, String url) {
            // Stored before blurring, so later mode switches skip the load even if this blur
            // fails.
            mSourceBitmap = bitmap;
            Fastblur.fastBlur(mSourceBitmap, 2f, 100, new Fastblur.FastBlurListener() {

                @Override
                public void onError() {
                    VADLog.e(TAG, "fastBlur error");
                }

                @Override
                public void onReady(Bitmap blurBitmap) {
                    if (!isFinish(getContext())) {
                        if (blurBitmap == null || blurBitmap.isRecycled()) {
                            return;
                        }
                        mBlurBitmap = blurBitmap;
                        //模糊化bitmap
                        mFastblurView.setImageBitmap(blurBitmap);
                        mFastblurView.setVisibility(VISIBLE);
                    }
                }
            });
        }
    };
}
