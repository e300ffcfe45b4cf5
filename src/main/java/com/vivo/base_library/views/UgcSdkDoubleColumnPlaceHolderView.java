/*
 * Placeholder view that hosts a two-column grid of identical cards, with the card count set by
 * setPlaceHolderSize. Each card shows one image, using the night drawable when the system is in
 * night mode or dark style has been set. The adapter reads the shared count and style fields when
 * binding, so both setters ask it to refresh. Exceptions raised in layout, binding setup and
 * decoration are logged rather than thrown.
 */
package com.vivo.base_library.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.base_library.R;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.NightModeUtil;

/**
 * 双列小卡片占位图
 */
public class UgcSdkDoubleColumnPlaceHolderView extends FrameLayout {

    private static final String TAG = "UgcSdkDoubleColumnPlace";

    private boolean mIsDarkStyle = false;

    /**
     * Number of cards shown; it starts at 0, so the grid is empty until setPlaceHolderSize is
     * called.
     */
    private int mPlaceHolderSize;

    public UgcSdkDoubleColumnPlaceHolderView(Context context) {
        super(context);
        init();
    }

    public UgcSdkDoubleColumnPlaceHolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UgcSdkDoubleColumnPlaceHolderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        RecyclerView recyclerView = new RecyclerView(getContext());
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The same horizontal margin is used on both sides so the grid sits centered.
        params.leftMargin = (int) getResources().getDimension(R.dimen.kxk_sdk_small_double_column_margin_left);
        params.rightMargin = params.leftMargin;
        addView(recyclerView, params);

        recyclerView.setLayoutManager(new SafeGridLayoutManager(getContext(), 2));

        final int topMargin = (int) getResources().getDimension(R.dimen.kxk_sdk_small_double_column_margin_top);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                try {
                    int childAdapterPosition = parent.getChildAdapterPosition(view);
                    // The first two adapter positions form the top row and get no top gap, while
                    // later rows are spaced by topMargin; for example positions 0 and 1 get 0 and
                    // position 2 gets topMargin. A position of NO_POSITION (-1) also falls into
                    // the zero case.
                    if (childAdapterPosition < 2) {
                        outRect.top = 0;
                    } else {
                        outRect.top = topMargin;
                    }
                } catch (Exception e) {
                    LogUtils2.error(TAG, "getItemOffsets :e " + e);
                }
            }
        });

        // The field initializer for mAdapter runs before any constructor body, so the adapter is
        // already set when init() is called.
        recyclerView.setAdapter(mAdapter);
    }


    private final RecyclerView.Adapter<RecyclerView.ViewHolder> mAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        @Override
        public int getItemCount() {
            return mPlaceHolderSize;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            if (holder instanceof PlaceHolderViewHolder) {
                PlaceHolderViewHolder child = (PlaceHolderViewHolder) holder;
                // Either flag selects the night drawable, so setting dark style to false does not
                // override system night mode.
                if (NightModeUtil.isNightModeUsed(child.itemView.getContext()) || mIsDarkStyle) {
                    child.firstImage.setImageResource(R.drawable.kxk_sdk_small_double_column_place_holder_night);
                } else {
                    child.firstImage.setImageResource(R.drawable.kxk_sdk_small_double_column_place_holder);
                }
            }

        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            try {
                View inflate = LayoutInflater.from(getContext()).inflate(R.layout.kxk_sdk_small_double_column_place_holder_item_layout, parent, false);
                return new PlaceHolderViewHolder(inflate);
            } catch (Exception e) {
                LogUtils2.error(TAG, "onCreateViewHolder :e " + e);
                // If inflation fails, the error is logged and a holder is built around a plain
                // View.
                return new PlaceHolderViewHolder(new View(getContext()));
            }
        }

        class PlaceHolderViewHolder extends RecyclerView.ViewHolder {

            private ImageView firstImage;
            private View secondView;
            private View thirdView;

            public PlaceHolderViewHolder(@NonNull View itemView) {
                super(itemView);
                firstImage = itemView.findViewById(R.id.kxk_sdk_double_column_place_holder_first);
                secondView = itemView.findViewById(R.id.kxk_sdk_double_column_place_holder_second);
                thirdView = itemView.findViewById(R.id.kxk_sdk_double_column_place_holder_third);
                // Only the first image is shown on each card; the layout has to contain all three
                // ids.
                secondView.setVisibility(GONE);
                thirdView.setVisibility(GONE);
            }
        }

    };


    public void setIsDarkStyle(boolean isDarkStyle) {
        mIsDarkStyle = isDarkStyle;
        try {
            if (mAdapter != null) {
                // Every placeholder position is rebound so all items pick up the new drawable.
                mAdapter.notifyItemRangeChanged(0, mAdapter.getItemCount());
            }
        } catch (Exception e) {
            LogUtils2.error(TAG, "setIsDarkStyle failed " + e);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setPlaceHolderSize(int placeHolderSize) {
        // The count changes here, so the whole list is refreshed instead of a range of items.
        this.mPlaceHolderSize = placeHolderSize;

        try {
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            LogUtils2.error(TAG, "setPlaceHolderSize :e " + e);
        }
    }

    private static class SafeGridLayoutManager extends GridLayoutManager {
        public SafeGridLayoutManager(Context context, int spanCount) {
            super(context, spanCount);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            // Exceptions thrown during child layout are logged and do not propagate out of the
            // layout pass.
            try {
                super.onLayoutChildren(recycler, state);
            } catch (Exception e) {
                LogUtils2.error(TAG, "onLayoutChildren :e " + e);
            }
        }
    }

}
