/*
 * Gives only the first item in the list a 7 dp left inset; every other item keeps the offsets
 * already in outRect.
 */
package com.quadedor.vv.uploader.ugcuploader.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.utils.ResourceUtils;

/**
 * @ClassName: com.quadedor.vv.uploader.ugcuploader.view.UploaderRecommendItemDecoration
 * @Description: 推荐标签ItemDecoration
 */
public class UploaderRecommendItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        int itemPosition = parent.getChildAdapterPosition(view);
        // The position comes from the adapter, so the inset follows item 0 even after scrolling
        // recycles its view.
        if (itemPosition == 0) {
            outRect.left = ResourceUtils.dp2px(7.0F);
        }
    }
}
