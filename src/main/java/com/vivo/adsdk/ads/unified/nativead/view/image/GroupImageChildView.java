/*
 * Lays out one ImageView per material in a horizontal row, then fills them with pictures. The
 * constructor fixes how many views there are and their size. setGroupImageBitmap must come after
 * it, since it loads only into the views the constructor added, pairing child i with material i.
 */
package com.vivo.adsdk.ads.unified.nativead.view.image;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.vivo.adsdk.common.model.ADMaterial;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.DensityUtils;
import com.vivo.adsdk.common.util.LoadBitmapCallable;
import com.vivo.adsdk.common.util.thread.ThreadUtils;

import java.util.List;

/**
 * The pictures of a group-image ad side by side across the screen (at most three, 3dp apart),
 * each as tall as its width at the material's ratio; the pictures load from the local material
 * cache when setGroupImageBitmap is called.
 */
public class GroupImageChildView extends LinearLayout {
    private static final int MAX_IMAGES = 3;
    private final Handler mUIHandler = new Handler(Looper.getMainLooper());
    private int mItemWidth;
    private int mItemHeight;

    public GroupImageChildView(Context context, int[] dimensions, ADModel adModel, int imageViewHeight) {
        super(context);
        setOrientation(HORIZONTAL);
        // Clamps the count to 1..3: five materials give three views, and no materials give one
        // view that stays empty.
        int count = Math.max(1, Math.min(MAX_IMAGES, adModel.getMaterials().size()));
        int gap = DensityUtils.dp2px(context, 3);
        // Screen width less the gaps, split evenly, with integer division dropping the remainder.
        // Example: a 1080px screen, three views and a 3dp gap of 9px give (1080 - 18) / 3 = 354.
        mItemWidth = (DensityUtils.getScreenWidth(context) - gap * (count - 1)) / count;
        // Height follows the ratio in dimensions, multiplying before dividing: {4, 3} gives 354 *
        // 3 / 4 = 265. A zero first entry gives a square item.
        mItemHeight = dimensions[0] != 0 ? mItemWidth * dimensions[1] / dimensions[0] : mItemWidth;
        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LayoutParams params = new LayoutParams(mItemWidth, mItemHeight);
            // Only the first view has no margin, so the total width equals item widths plus count
            // - 1 gaps.
            params.leftMargin = i == 0 ? 0 : gap;
            addView(imageView, params);
        }
    }

    public void setGroupImageBitmap(Context context, int[] dimensions, ADModel adModel) {
        List<ADMaterial> materials = adModel.getMaterials();
        // Stops at whichever runs out first, the child views or the materials.
        for (int i = 0; i < getChildCount() && i < materials.size(); i++) {
            LoadBitmapCallable callable = new LoadBitmapCallable(materials.get(i).getPicUrl(),
                    new LoadBitmapCallable.DefaultLoadBitmapCallback((ImageView) getChildAt(i), mUIHandler));
            callable.setOnlyLocalLoad(true);
            callable.setNeedAlpha(true);
            callable.setReqWidth(mItemWidth);
            callable.setReqHeight(mItemHeight);
            callable.setSpared(false);
            callable.setNativeExpress(true);
            ThreadUtils.submitOnExecutor(callable);
        }
    }
}
