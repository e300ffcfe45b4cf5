/*
 * Menu item whose view is an inflated nested-scroll container holding a recycler view, with both
 * laid out vertically or horizontally from one flag. Callers supply the adapter and any
 * decorations. The nested MenuItemDecoration adds edge spacing to the first and last items,
 * mirrored in right-to-left layouts, and reads each item's position from its view tag.
 */
package com.vivo.preview_module.pager.view.menu.share;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.widget.recyclerview.VRecyclerView;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.preview_module.R;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

import magazine.menu.MenuItem2;

public class MagazineMenuList extends MenuItem2 {
    private static final String TAG = "MagazineMenuList";
    private NestedScrollLayout container;
    private VRecyclerView recyclerView;

    public MagazineMenuList(Context context) {
        // Defaults to horizontal.
        this(context, false);
    }

    public MagazineMenuList(Context context, boolean isVertical) {
        // Inflated without a parent, so the root's layout params take effect only once the caller
        // attaches getView().
        container = (NestedScrollLayout) LayoutInflater.from(context).inflate(R.layout.magazine_menu_list,
                null);
        container.setOrientation(isVertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);

        recyclerView = (VRecyclerView) container.findViewById(R.id.menu_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // The layout manager orientation follows the container's, so both scroll in the same
        // direction.
        layoutManager.setOrientation(isVertical ? LinearLayoutManager.VERTICAL : LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setOverScrollMode(VRecyclerView.OVER_SCROLL_NEVER);
        recyclerView.setHorizontalScrollBarEnabled(false);
        recyclerView.setVerticalScrollBarEnabled(false);
    }

    @Override
    public View getView() {
        return container;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setAdapter(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        // A null decoration is logged and ignored rather than passed to the recycler view.
        if (decoration == null) {
            LogUtils2.error(TAG, "setDecoration, decoration is null.");
            return;
        }
        recyclerView.addItemDecoration(decoration);
    }

    public static class MenuItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public MenuItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(final Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            // Each item view's tag must be its Integer adapter position; ShareAppAdapter sets it
            // on bind, and a missing tag throws when unboxed.
            final int position = (int) view.getTag();
            // With no parent or adapter the size is 0, so no real position counts as the last one.
            final int size = (parent != null && parent.getAdapter() != null) ? parent.getAdapter().getItemCount() : 0;

            // The last item's trailing side gets space plus the difference between the two sides.
            // For example, offsets starting at 0 in left-to-right layout give right = space.
            if (size - 1 == position) {
                if (CommonUtil2.isRtl()) {
                    outRect.left = outRect.left - outRect.right + space;
                } else {
                    outRect.right = outRect.right - outRect.left + space;
                }
            }
            // Checked after the last-item case, so a single item (position 0, size 1) ends up with
            // space on both edges.
            if (position == 0) {
                if (CommonUtil2.isRtl()) {
                    outRect.right = space;
                } else {
                    outRect.left = space;
                }
            }
        }
    }

}
