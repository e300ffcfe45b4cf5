/*
 * Adds no spacing: outRect is never changed. The offsets callback is used only to show or hide an
 * item's split view and feedback divider by position, and it does this only when the item layout
 * has both views.
 */
package com.quadedor.vv.small.videocontainer.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.small.R;

public class SmallListItemDecoration extends RecyclerView.ItemDecoration{

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        View splitView = view.findViewById(R.id.small_video_split);
        View feedbackDividerView = view.findViewById(R.id.small_video_list_feedback_divider);
        if(splitView != null && feedbackDividerView != null){
            // Positions 0, 2, 4 show both views and 1, 3 hide them. A view that is being removed
            // reports NO_POSITION (-1), and -1 % 2 is -1, so it takes the hide branch.
            if (pos % 2 == 0) {
                splitView.setVisibility(View.VISIBLE);
                feedbackDividerView.setVisibility(View.VISIBLE);
            } else {
                splitView.setVisibility(View.GONE);
                feedbackDividerView.setVisibility(View.GONE);
            }
        }
    }
}
