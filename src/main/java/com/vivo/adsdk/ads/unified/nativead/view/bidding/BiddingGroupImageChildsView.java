/*
 * Lays out the small images of the skeleton in a horizontal row and fills them from local storage.
 * The constructor creates one ImageView per URL and keeps them in mImageViews. setGroupImageBitmap
 * later queues one load per URL, pairing URL i with view i, so it must get the same list the row
 * was built with. Nothing is created or loaded when the URL list is null or empty, or when
 * dimensions[0] is zero.
 */
package com.vivo.adsdk.ads.unified.nativead.view.bidding;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.DensityUtils;
import com.vivo.adsdk.common.util.LoadBitmapCallable;
import com.vivo.adsdk.common.util.thread.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

public class BiddingGroupImageChildsView extends LinearLayout {

    private final List<ImageView> mImageViews = new ArrayList<>();
    /**
     * Main-looper handler given to each load callback along with its target image view.
     */
    private Handler mUIHandler;

    public BiddingGroupImageChildsView(Context context, int[] dimensions, ADModel adModel, List<String> picUrlList, int parentWidth) {
        super(context);
        mUIHandler = new Handler(Looper.getMainLooper());

        setOrientation(HORIZONTAL);
        initView(context, dimensions, picUrlList, adModel, parentWidth);
    }

    private void initView(Context context, int[] dimensions, List<String> picUrlList, ADModel adModel, int parentWidth) {
        mImageViews.clear();
        if (picUrlList != null && picUrlList.size() > 0) {
            for (String url : picUrlList) {
                if (dimensions[0] != 0) {
                    int screenWidth;
                    if (parentWidth != 0) {
                        screenWidth = parentWidth;
                    } else {
                        screenWidth = DensityUtils.getScreenWidth(context);
                    }
                    // Each width is a third of the available width after the 3 dp gaps. With 1080
                    // px, three URLs and 3 px per dp, the gaps take 18 px, so each image is (1080
                    // - 18) / 3 = 354 px, and dimensions {3, 2} give a height of 2 * 354 / 3 = 236
                    // px. The divisor stays 3 whatever the URL count.
                    int imageWidth = (screenWidth - DensityUtils.dp2px(context, (picUrlList.size() - 1) * 3.0F)) / 3;
                    int imageHeight = dimensions[1] * imageWidth / dimensions[0];
                    ImageView imageView = new ImageView(context);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
                    // Every image, including the last, gets the 3 dp gap on its right.
                    layoutParams.rightMargin = DensityUtils.dp2px(context, 3.0F);
                    addView(imageView, layoutParams);

                    mImageViews.add(imageView);
                }
            }
        }
    }

    public void setGroupImageBitmap(Context context, int[] dimensions, ADModel adModel, List<String> picUrlList) {
        if (picUrlList != null && picUrlList.size() > 0) {
            for (int i = 0; i < picUrlList.size(); i++) {
                if (dimensions[0] != 0 && !mImageViews.isEmpty()) {
                    String url = picUrlList.get(i);
                    // This size is only the decode request, and it uses the screen width even when
                    // a parent width was given at construction.
                    int imageWidth = (DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(context,
                            (picUrlList.size() - 1) * 3.0F)) / 3;
                    int imageHeight = dimensions[1] * imageWidth / dimensions[0];
                    // Throws if the list holds more URLs than views were created for it.
                    ImageView imageView = mImageViews.get(i);
                    LoadBitmapCallable loadBitmapCallable = new LoadBitmapCallable(url,
                       new LoadBitmapCallable.DefaultLoadBitmapCallback(imageView, mUIHandler));
                    loadBitmapCallable.setOnlyLocalLoad(true);
                    loadBitmapCallable.setNeedAlpha(true);
                    loadBitmapCallable.setReqHeight(imageHeight);
                    loadBitmapCallable.setReqWidth(imageWidth);
                    loadBitmapCallable.setSpared(false);
                    loadBitmapCallable.setNativeExpress(true);
                    ThreadUtils.submitOnExecutor(loadBitmapCallable);
                }
            }
        }
    }
}
