/*
 * Three-image vertical stack for a group ad: it inflates three image views into this LinearLayout.
 * setData remembers the model and loads its first three material images. setViewLayoutParams later
 * sizes all three from that model for the given orientation, so setData must run first.
 */
package com.vivo.adsdk.ads.unified.patch.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.vivo.adsdk.R;
import com.vivo.adsdk.ads.unified.patch.utils.PatchDataProcessUtil;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.LoadBitmapCallable;
import com.vivo.adsdk.common.util.thread.ThreadUtils;

import java.util.List;

public class GroupVerticalView extends LinearLayout {
    private ImageView mImageView1;
    private ImageView mImageView2;
    private ImageView mImageView3;
    private Handler mUIHandler = new Handler(Looper.getMainLooper());
    private ADModel mADModel;

    public GroupVerticalView(Context context) {
        this(context, null);
    }

    public GroupVerticalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupVerticalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_group_vertical_layout, this);
        mImageView1 = view.findViewById(R.id.iv_1);
        mImageView2 = view.findViewById(R.id.iv_2);
        mImageView3 = view.findViewById(R.id.iv_3);
    }

    public void setData(ADModel adModel) {
        // Stored for setViewLayoutParams, which sizes the images from this model; before setData
        // it is null.
        mADModel = adModel;
        List<String> materialUrls = PatchDataProcessUtil.getMaterialUrls(adModel);
        int iconSize = materialUrls.size();
        // Images load only when there are at least three URLs; with fewer, nothing is loaded and
        // extra URLs are ignored.
        if (iconSize > 2){
            for (int i = 0; i < 3; i++) {
                String url = materialUrls.get(i);
                ImageView imageView = null;
                if (i == 0) {
                    imageView = mImageView1;
                } else if (i == 1) {
                    imageView = mImageView2;
                } else if (i == 2) {
                    imageView = mImageView3;
                }
                // Each image is set through a callback bound to its view and the main-looper
                // handler.
                LoadBitmapCallable loadBitmapCallable = new LoadBitmapCallable(url, new LoadBitmapCallable.DefaultLoadBitmapCallback(imageView, mUIHandler));
                loadBitmapCallable.setOnlyLocalLoad(true);
                loadBitmapCallable.setNeedAlpha(true);
                loadBitmapCallable.setReqHeight(0);
                loadBitmapCallable.setReqWidth(0);
                loadBitmapCallable.setSpared(false);
                loadBitmapCallable.setNativeExpress(true);
                ThreadUtils.submitOnExecutor(loadBitmapCallable);
            }
        }
    }

    public void setViewLayoutParams(boolean isLandscape) {
        // getGroupImageDimension returns width then height, and all three images share that one
        // size.
        int[] wh = PatchDataProcessUtil.getGroupImageDimension(getContext(), isLandscape, mADModel);
        ViewGroup.LayoutParams lp1 = mImageView1.getLayoutParams();
        lp1.width = wh[0];
        lp1.height = wh[1];
        ViewGroup.LayoutParams lp2 = mImageView2.getLayoutParams();
        lp2.width = wh[0];
        lp2.height = wh[1];

        ViewGroup.LayoutParams lp3 = mImageView3.getLayoutParams();
        lp3.width = wh[0];
        lp3.height = wh[1];
    }

}
