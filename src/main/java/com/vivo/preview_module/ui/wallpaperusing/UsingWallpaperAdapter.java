/*
 * Feeds a RecyclerView that shows a group header followed by square wallpaper thumbnails. Each
 * position's view type comes from its list entry: an entry with no wallpaper becomes a header from
 * a ROM-version-specific layout, and every other entry becomes a thumbnail. setItemHeight and
 * setWallpapers need to be called before views are created, because creation reads the height and
 * binding reads the list and pinnedIndex. Binding turns a list position into a wallpaper index
 * that skips the pinned entry. Tapping a thumbnail opens the preview activity with that index.
 */
package com.vivo.preview_module.ui.wallpaperusing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.preview_module.R;
import com.vivo.preview_module.pager.view.wallpaper.WallpaperViewState;
import com.vivo.preview_module.ui.WallpaperPreview;

import com.bumptech.glide.Glide;

import java.util.List;

import com.vivo.base_library.utils.ListUtils;
import recycler.RecyclerViewHelper;
import utils.AccessibilityHelper;
import com.vivo.base_library.utils.ActivityStarter2;
import com.vivo.base_library.utils.VersionUtils;
import util.Logger;
import utils.ScreenUtil;

public class UsingWallpaperAdapter extends RecyclerView.Adapter<UsingWallpaperAdapter.WallpaperHolder> {

    /**
     * Zero alpha, so the color filter applied during binding leaves the thumbnail's pixels
     * unchanged.
     */
    private static final int TRANSPARENT_COLOR = Color.argb(0,0,0,0);
    private int itemHeight = 0;
    private List wallpapers;
    /**
     * List position of an entry that is left out of the wallpaper numbering. Only values above 0
     * have any effect.
     */
    private int pinnedIndex;
    /**
     * Title of the most recently created header, kept so updateGroupTitleColor can recolor it
     * later. It is null until a header is created.
     */
    private TextView groupTitleView;

    private View createItemView(ViewGroup parent, int viewType) {
        if (viewType == 1000) {
            View view;
            Context context = parent.getContext();
            if (VersionUtils.isRomAtLeast14()) {
                view = View.inflate(context, R.layout.recommend_group_layout_os14, null);
            } else if (VersionUtils.isRomAtLeast12()) {
                view = View.inflate(context, R.layout.recommend_group_layout_os12, null);
            } else {
                view = View.inflate(context, R.layout.recommend_group_layout, null);
            }

            groupTitleView = view.findViewById(R.id.group_title);
            RecyclerViewHelper.get(context).applyMargins(groupTitleView,
                    context.getResources().getDimensionPixelOffset(R.dimen.vivo_magazine_group_local_wallpaper_top_margin),
                    context.getResources().getDimensionPixelOffset(R.dimen.vivo_magazine_group_local_wallpaper_bottom_margin),
                    context.getResources().getDimensionPixelOffset(R.dimen.vivo_magazine_page_horizontal_margin),
                    context.getResources().getDimensionPixelOffset(R.dimen.vivo_magazine_group_local_wallpaper_right_margin));
            if (ScreenUtil.isLargeScreen()) {
                RecyclerViewHelper.get(context).applyStyle(groupTitleView);
            }

            TextView groupTail = view.findViewById(R.id.group_tail);
            AccessibilityHelper.setDescription(groupTail, context.getString(R.string.vivo_magazine_talkback_update));
            groupTail.setTextColor(RecyclerViewHelper.get(context).getTitleColor());
            groupTitleView.setText(R.string.group_local);
            groupTitleView.setVisibility(View.VISIBLE);
            groupTail.setVisibility(View.GONE);

            return view;
        }
        int layoutRes = RecyclerViewHelper.get(parent.getContext()).getItemLayoutId();
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Width and height both take itemHeight, which makes tiles square. If setItemHeight has
        // not been called yet, both are 0.
        params.height = itemHeight;
        params.width = itemHeight;
        view.setLayoutParams(params);
        AccessibilityHelper.setupAccessibility(view, AccessibilityHelper.defaultMode);
        return view;
    }

    @Override
    public void onBindViewHolder(WallpaperHolder holder, int position) {
        if (getItemViewType(position) == 1001) {
            // The entry at pinnedIndex is not counted as a wallpaper
            int count = wallpapers.size();
            // Example: with 6 entries and pinnedIndex 2, count is 5, position 4 binds as index 3
            // and position 1 stays 1. With pinnedIndex 0, neither adjustment applies.
            if (pinnedIndex < getItemCount() && pinnedIndex > 0) {
                count = count - 1;
            }
            int pos = position;
            if(position > pinnedIndex && pinnedIndex > 0){
                pos -= 1;
            }
            // The data is still read at the raw position. Only the index and count used for the
            // description and the click are adjusted.
            holder.bindData((WallpaperViewState) ListUtils.getItemAt(wallpapers, position),pos, count);
        }
    }

    @Override
    public WallpaperHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = createItemView(parent, viewType);
        return new WallpaperHolder(view, viewType);
    }

    public void updateGroupTitleColor() {
        if (groupTitleView != null) {
            groupTitleView.setTextColor(groupTitleView.getContext().getResources().getColor(R.color.vivo_magazine_group_title, null));
        }
    }

    @Override
    public int getItemCount() {
        return wallpapers == null ? 0 : wallpapers.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A missing entry, or one whose wallpaper is null, yields the header type 1000.
        WallpaperViewState wallpaperItem = (WallpaperViewState) ListUtils.getItemAt(wallpapers, position);
        if (wallpaperItem == null || wallpaperItem.wallpaper == null) {
            return 1000;
        } else {
            return 1001;
        }
    }

    class WallpaperHolder extends RecyclerView.ViewHolder {
        private ImageView itemImage;
        private ImageView flagView;
        private View videoFlagView;
        private View pinnedFlagView;

        public WallpaperHolder(View itemView, int viewType) {
            super(itemView);
            // Header holders keep their view fields null. They are never bound, because
            // onBindViewHolder binds only type 1001.
            if (viewType == 1000) {
                return;
            }
            itemImage = itemView.findViewById(R.id.item_image);
            flagView = itemView.findViewById(R.id.flag);
            videoFlagView = itemView.findViewById(R.id.isVideoFlag);
            pinnedFlagView = itemView.findViewById(R.id.is_pinned_flag);
        }

        private void onItemClicked(int index, View v) {
            // The item's context is cast to Activity, so the list has to be hosted directly in an
            // activity.
            openPreview((Activity) itemView.getContext(), index);
        }

        public void bindData(final WallpaperViewState data, int index, int count) {
            if (data == null) {
                return;
            }
            String thumb = data.wallpaper.urlLocal;
            AccessibilityHelper.setImageDescription(itemImage, String.format(itemView.getContext().getString(
                    R.string.vivo_magazine_talkback_view_wallpaper_number), index, count));
            try {
                Glide.with(itemView.getContext()).load(thumb).into(itemImage);
            } catch (Exception e) {
                Logger.error("UsingWallpaperAdapter", "UsingWallpaper WallpaperHolder bindData Glide " + e);
            }

            // Each bind resets the flag and the color filter, because a recycled view can still
            // carry the state of an earlier item.
            flagView.setVisibility(View.GONE);

            itemImage.setColorFilter(TRANSPARENT_COLOR);
            if (data.isAllowed()) {
                videoFlagView.setVisibility(View.VISIBLE);
            } else {
                videoFlagView.setVisibility(View.GONE);
            }
            if (data.isPinned()) {
                pinnedFlagView.setVisibility(View.VISIBLE);
            } else {
                pinnedFlagView.setVisibility(View.GONE);
            }

            // The listener captures the adjusted index, and openPreview passes it on as the "pos"
            // extra.
            itemView.setOnClickListener(v -> onItemClicked(index, v));
        }

        public void openPreview(Activity activity, int i) {
            // Negative indexes are logged and dropped without starting anything.
            if (i < 0) {
                Logger.warn("UsingWallpaperAdapter", "showPreview, failed, as pos < 0");
                return;
            }

            Intent intent = new Intent(activity, WallpaperPreview.class);
            intent.putExtra("pos", i);
            ActivityStarter2.startActivitySafely(activity, intent);
        }

    }

    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    /**
     * Stores the caller's list reference and the pinned position without notifying the
     * RecyclerView of any change.
     */
    public void setWallpapers(List wallpapers, int pinnedIndex) {
        this.wallpapers = wallpapers;
        this.pinnedIndex = pinnedIndex;
    }
}
