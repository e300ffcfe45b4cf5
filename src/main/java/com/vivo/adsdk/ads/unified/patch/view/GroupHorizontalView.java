/*
 * Three-image horizontal strip for a group ad: it inflates three image views into this
 * LinearLayout. setData sizes each from PatchDataProcessUtil and loads the model's first three
 * material images into them. Each image loads on the shared executor and is applied through a
 * callback that uses the main-looper handler.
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

public class GroupHorizontalView extends LinearLayout {
    private ImageView mImageView1;
    private ImageView mImageView2;
    private ImageView mImageView3;
    private Handler mUIHandler = new Handler(Looper.getMainLooper());

    public GroupHorizontalView(Context context) {
        this(context, null);
    }

    public GroupHorizontalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupHorizontalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // With this as the root, the inflated children are attached to this layout and the
        // returned view is this layout, so the lookups search those children.
        View view = LayoutInflater.from(context).inflate(R.layout.view_group_horizontal_layout, this);
        mImageView1 = view.findViewById(R.id.iv_1);
        mImageView2 = view.findViewById(R.id.iv_2);
        mImageView3 = view.findViewById(R.id.iv_3);
    }

    public void setData(ADModel adModel) {
        // Sizes are applied before the URL check, so all three views get their width and height
        // even when no images are loaded.
        ViewGroup.LayoutParams lp1 = mImageView1.getLayoutParams();
        lp1.width = PatchDataProcessUtil.getGroupImageWidth(getContext());
        lp1.height = PatchDataProcessUtil.getGroupHeight(getContext(), adModel);
        ViewGroup.LayoutParams lp2 = mImageView2.getLayoutParams();
        lp2.width = PatchDataProcessUtil.getGroupImageWidth(getContext());
        lp2.height = PatchDataProcessUtil.getGroupHeight(getContext(), adModel);

        ViewGroup.LayoutParams lp3 = mImageView3.getLayoutParams();
        lp3.width = PatchDataProcessUtil.getGroupImageWidth(getContext());
        lp3.height = PatchDataProcessUtil.getGroupHeight(getContext(), adModel);
        List<String> materialUrls = PatchDataProcessUtil.getMaterialUrls(adModel);
        int iconSize = materialUrls.size();
        // Images load only when there are at least three URLs; with fewer, all three stay empty,
        // and URLs past the third are ignored.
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
                // Each index maps to one view; the loader options match those used for the patch
                // view background.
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
}
