/*
 * Shows one ad picture in a center-cropped ImageView that spans the screen width, with a
 * background drawable that depends on the scene type and dark mode. The picture comes from the
 * first material's URL. A LoadBitmapCallable runs on the shared executor, and its callback posts
 * the bitmap to the main thread, where it is cached in mImageViewBitmap. Switching out of no-image
 * mode later reuses that cache instead of loading again.
 */
package com.vivo.adsdk.ads.unified.nativead.view.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.vivo.adsdk.R;
import com.vivo.adsdk.ads.unified.nativead.DataProcessUtil;
import com.vivo.adsdk.ads.unified.nativead.ModeSwitch;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.DensityUtils;
import com.vivo.adsdk.common.util.LoadBitmapCallable;
import com.vivo.adsdk.common.util.thread.SafeRunnable;
import com.vivo.adsdk.common.util.thread.ThreadUtils;

public class AppbarImageChildView extends RelativeLayout implements ModeSwitch {

    private Handler mUIHandler;
    private ADModel adModel;
    private boolean isNoImageMode;
    private int mediaSceneType;
    private boolean isDarkMode;
    /**
     * Uses image mode, scene type 0 and dark mode on. With scene type 0 the dark flag has no
     * visible effect, because changeDarkMode then takes its single-drawable branch.
     */
    public AppbarImageChildView(Context context, ADModel adModel, int videoWidth, int maxHeight) {
        this(context, adModel, videoWidth, false, 0, true, maxHeight);
    }

    public AppbarImageChildView(Context context, ADModel adModel, int videoWidth, boolean isNoImageMode, int mediaSceneType, boolean isDarkMode, int maxHeight) {
        super(context);
        mUIHandler = new Handler(Looper.getMainLooper());
        this.isNoImageMode = isNoImageMode;
        this.mediaSceneType = mediaSceneType;
        this.isDarkMode = isDarkMode;
        this.adModel = adModel;
        // Fields are assigned before initView because initView calls both mode methods, and they
        // read isNoImageMode, mediaSceneType and adModel.
        initView(context, adModel, videoWidth, maxHeight);
    }

    private ImageView imageView;

    private int mImageWidth;
    private int mImageHeight;

    private void initView(Context context, ADModel adModel, int videoWidth, int maxHeight) {
        imageView = new ImageView(context);
        imageView.setId(R.id.native_express_image);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The request width is the material's declared width, but the view is laid out at screen
        // width. The two sizes can differ; CENTER_CROP fills the view either way.
        int[] size = DataProcessUtil.getMaterialDimensions(adModel.getMaterials().get(0).getMaterialDimensions());
        mImageWidth = size[0];
        int imageHeight = DataProcessUtil.getImageHeight(context, videoWidth, adModel.getMaterials().get(0), maxHeight);
        mImageHeight = imageHeight;
        LayoutParams params = new LayoutParams(DensityUtils.getScreenWidth(context), imageHeight);
        addView(imageView, params);

        // imageView must exist by this point, since both mode methods dereference it.
        changeNoImageMode(this.isNoImageMode);

        changeDarkMode(this.isDarkMode);
    }

    private Bitmap mImageViewBitmap = null;
    LoadBitmapCallable.LoadBitmapCallback mLoadBitmapCallback = new LoadBitmapCallable.LoadBitmapCallback() {
        @Override
        public void onFail(String msg) {

        }

        @Override
        public void onSuccess(final Bitmap bitmap, String url) {
            mUIHandler.post(new SafeRunnable(new Runnable() {
                @Override
                public void run() {
                    // isNoImageMode is read when the post runs, not when the load finished. If
                    // no-image mode was switched on in between, the bitmap is still cached but not
                    // shown.
                    mImageViewBitmap = bitmap;
                    if (!isNoImageMode) {
                        imageView.setImageBitmap(bitmap);
                    }
                }
            }));
        }
    };

    @Override
    public void changeDarkMode(boolean isDarkMode) {
        // Scene type 1 chooses between a dark and a light drawable; every other scene type gets
        // one fixed drawable whatever the flag.
        if (mediaSceneType == 1) {
            if (isDarkMode){
                imageView.setBackground(getResources().getDrawable(R.drawable.vivo_ad_feed_big_no_image_background_dark_mode_drawable));
            }else {
                imageView.setBackground(getResources().getDrawable(R.drawable.vivo_ad_feed_no_image_background_drawable));
            }
        }else {
            imageView.setBackground(getResources().getDrawable(R.drawable.vivo_ad_feed_big_no_image_background_drawable));
        }
    }

    @Override
    public void changeNoImageMode(boolean isNoImageMode) {
        // Stored so that a load finishing later can check whether it may show its bitmap.
        this.isNoImageMode = isNoImageMode;
        if (isNoImageMode){
            // Only the view is cleared; mImageViewBitmap keeps the bitmap for the next switch
            // back.
            imageView.setImageBitmap(null);
        } else {
            final String url = adModel.getMaterials().get(0).getPicUrl();
            // The cache is filled only when the posted runnable runs, so until then each switch
            // into image mode submits another load.
            if (mImageViewBitmap == null){
                LoadBitmapCallable callable1 = new LoadBitmapCallable(url, mLoadBitmapCallback);
                callable1.setOnlyLocalLoad(true);
                callable1.setNeedAlpha(true);
                callable1.setReqHeight(mImageHeight);
                callable1.setReqWidth(mImageWidth);
                callable1.setSpared(false);
                callable1.setNativeExpress(true);
                ThreadUtils.submitOnExecutor(callable1);
            }else {
                imageView.setImageBitmap(mImageViewBitmap);
            }
        }
    }
}
