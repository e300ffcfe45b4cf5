/*
 * Adds top spacing to grid items by layoutType, using a 1-based position: type 2 pads items 1 to 3
 * with a dimension resource, type 0 puts 1dp above items after the fourth, and type -1 from the
 * fourth on.
 */
package com.quadedor.vv.uploader.uploaderdetail;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.export.R;

public final class VideoListTopDecoration extends RecyclerView.ItemDecoration {
    private int layoutType;

    public VideoListTopDecoration(int i) {
        layoutType = i;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        // Adding 1 makes positions 1-based: adapter position 2 gives 3, so 3 / 4 == 0 and type 2
        // pads it, while adapter position 3 gives 4 and is not padded.
        int position = parent.getChildAdapterPosition(view) + 1;
        if (position / 4 == 0 && layoutType == 2) {
            outRect.top = ResourceUtils.getDimensionPxOffsetSafe(
                    R.dimen.uploader_detail_small_video_recycle_padding_top);
        }
        if (position > 4 && layoutType == 0) {
            outRect.top = ResourceUtils.dpToPx(1.0F);
        }
        if (position >= 4 && layoutType == -1) {
            outRect.top = ResourceUtils.dpToPx(1.0F);
        }
    }
}
