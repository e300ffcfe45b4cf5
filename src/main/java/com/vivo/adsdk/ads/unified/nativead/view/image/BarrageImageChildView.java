/*
 * Shows an ad picture scaled to the screen width and, when the style info carries at least three
 * bullet-chat strings, lays a scrolling barrage over the same area. The picture is loaded from the
 * first material's URL on the shared executor and posted to the main thread. Each bullet-chat
 * string becomes one BarrageData fed through a SingleBarrageAdapter to the BarrageView. All setup
 * happens once, from the constructor. When the view leaves the window, the barrage is destroyed
 * and is not rebuilt if the view is attached again.
 */
package com.vivo.adsdk.ads.unified.nativead.view.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.vivo.adsdk.R;
import com.vivo.adsdk.ads.unified.nativead.DataProcessUtil;
import com.vivo.adsdk.ads.unified.nativead.view.barrage.BarrageView;
import com.vivo.adsdk.ads.unified.nativead.view.barrage.adapter.AdapterListener;
import com.vivo.adsdk.ads.unified.nativead.view.barrage.adapter.BarrageAdapter;
import com.vivo.adsdk.ads.unified.nativead.view.barrage.adapter.SingleBarrageAdapter;
import com.vivo.adsdk.ads.unified.nativead.view.barrage.model.BarrageData;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.model.ADStyleInfo;
import com.vivo.adsdk.common.util.DensityUtils;
import com.vivo.adsdk.common.util.LoadBitmapCallable;
import com.vivo.adsdk.common.util.thread.SafeRunnable;
import com.vivo.adsdk.common.util.thread.ThreadUtils;

import java.util.LinkedList;
import java.util.List;

public class BarrageImageChildView extends RelativeLayout {
    private static final String TAG = "BarrageImageChildView";
    private ADModel adModel;
    private BarrageView barrageView;
    /**
     * Stays 1.0 when the material width is 0, so the height then equals the raw material height.
     */
    private float scaleRatio = 1.0f;
    public BarrageImageChildView(Context context, ADModel adModel) {
        super(context);
        initView(context, adModel);
    }

    /**
     * Field initializers like this one and the callback below run after super(context) and before
     * the constructor body, so both are ready when initView runs.
     */
    private Handler mUIHandler = new Handler(Looper.getMainLooper());
    private ImageView imageView;
    private BarrageAdapter<BarrageData> singleBarrageAdapter;


    private Bitmap mImageViewBitmap = null;
    LoadBitmapCallable.LoadBitmapCallback mLoadBitmapCallback = new LoadBitmapCallable.LoadBitmapCallback() {
        @Override
        public void onFail(String msg) {

        }

        @Override
        public void onSuccess(final Bitmap bitmap, String url) {
            // The load result may arrive off the main thread; posting moves the cache update and
            // setImageBitmap onto the UI thread.
            mUIHandler.post(new SafeRunnable(new Runnable() {
                @Override
                public void run() {
                    mImageViewBitmap = bitmap;
                    imageView.setImageBitmap(bitmap);
                }
            }));
        }
    };

    private void initView(Context context, ADModel adModel) {
        this.adModel = adModel;
        imageView = new ImageView(context);
        imageView.setId(R.id.native_express_image);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int[] size = DataProcessUtil.getMaterialDimensions(adModel.getMaterials().get(0).getMaterialDimensions());
        if (size[0] != 0) {
            // Example: a 1080 px wide screen and a 720x480 material give a ratio of 1.5 and a
            // height of 720 px. The float ratio is truncated only after multiplying by the height.
            scaleRatio = DensityUtils.getScreenWidth(context) * 1.0f / size[0];
        }
        int imageHeight = (int) (size[1] * scaleRatio);
        final String url = adModel.getMaterials().get(0).getPicUrl();
        if (mImageViewBitmap == null){
            LoadBitmapCallable callable1 = new LoadBitmapCallable(url, mLoadBitmapCallback);
            callable1.setOnlyLocalLoad(true);
            callable1.setNeedAlpha(true);
            callable1.setReqHeight(imageHeight);
            // The request is sized by the material's raw width together with the scaled height.
            callable1.setReqWidth(size[0]);
            callable1.setSpared(false);
            callable1.setNativeExpress(true);
            ThreadUtils.submitOnExecutor(callable1);
        }else {
            imageView.setImageBitmap(mImageViewBitmap);
        }
        LayoutParams params = new LayoutParams(DensityUtils.getScreenWidth(context), imageHeight);
        addView(imageView,params);

        ADStyleInfo styleInfo = adModel.getStyleInfo();
        if (styleInfo != null) {
            List<String> bulletChatList = styleInfo.getBulletChatList();
            // Fewer than three strings, a null list or missing style info leaves only the picture,
            // with barrageView still null.
            if (bulletChatList != null && bulletChatList.size() >= 3) {
                barrageView = new BarrageView(context);
                LayoutParams barragePlayLayoutParams = new LayoutParams(DensityUtils.getScreenWidth(context),imageHeight);
                // The barrage has the same size as the picture and is pinned to its top-right, so
                // it overlays the picture exactly.
                barragePlayLayoutParams.addRule(ALIGN_PARENT_RIGHT);
                barragePlayLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                addView(barrageView,barragePlayLayoutParams);

                BarrageView.Options options = new BarrageView.Options()
                        .setGravity(1)
                        .setInterval(500L)
                        .setSpeed(200, 20)
                        .setModel(1)
                        .setRepeat(-1)
                        .setClick(true);
                barrageView.setOptions(options);

                // Item clicks only write a debug log line.
                singleBarrageAdapter = new SingleBarrageAdapter(new AdapterListener<BarrageData>() {
                    @Override
                    public void onItemClick(BarrageAdapter.BarrageViewHolder<BarrageData> holder, BarrageData item) {
                        Log.d(TAG, "onItemClick: ");
                    }
                }, context);
                List<BarrageData> dataList = new LinkedList<>();
                for(int i = 0; i < bulletChatList.size(); i++) {
                    // The loop index i is passed into each item, so the items keep the order of
                    // the style list.
                    dataList.add(new BarrageData(bulletChatList.get(i), 0, i));
                }
                singleBarrageAdapter.addList(dataList);
                barrageView.setAdapter(singleBarrageAdapter);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The null check covers ads whose barrage was never built.
        if (barrageView != null) {
            barrageView.destroy();
        }
    }
}
