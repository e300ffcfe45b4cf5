/*
 * Sets top offsets on list items according to layoutType, counting items from 1 rather than from
 * the adapter's 0-based index.
 */
package com.quadedor.vv.uploader.uploaderdetail;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.uploader.R;

/**
 * it's the class for uploader videos
 */

public class UploaderSmallVideoItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    private int layoutType;

    public UploaderSmallVideoItemDecoration(int spacing, int layoutType) {
        this.spacing = spacing;
        this.layoutType = layoutType;
    }



    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Adding one makes the counts 1-based. Under layoutType 2, adapter index 2 gives 3, and
        // 3/4 is 0, so it gets the dimen top padding, while index 3 gives 4/4 = 1 and gets none.
        // Under layoutType 0, indexes from 4 get 1dp, and under -1, indexes from 3 do. Any other
        // layoutType adds no offset.
        int position = parent.getChildAdapterPosition(view) + 1;
        if (position / 4 == 0 && layoutType == 2) {
            outRect.top = ResourceUtils.getDimensionPixelSize(R.dimen.uploader_detail_small_video_recycle_padding_top);
        }
        if (position > 4 && layoutType == 0) {
            outRect.top = ResourceUtils.dp2px(1.0F);
        }


        if (position >= 4 && layoutType == -1) {
            outRect.top = ResourceUtils.dp2px(1.0F);
        }
    }
}
