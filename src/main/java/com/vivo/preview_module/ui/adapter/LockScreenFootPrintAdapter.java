/*
 * Shows wallpaper thumbnails in a RecyclerView and hands clicks and bound image ids to optional
 * listeners. setWrappers copies a new list into the adapter's own list only when it differs entry
 * by entry under isSameWallpaper, then rebinds every row. Binding loads the local image first and
 * falls back to the remote URL. A click looks up the holder's current position and passes the
 * adapter's live list with the clicked entry to ItemClickListener.
 */
package com.vivo.preview_module.ui.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.vivo.base_library.utils.DensityUtil;
import com.vivo.base_library.utils.DrawableUtils;
import com.vivo.base_library.utils.ListUtils;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.NightModeUtil;
import com.vivo.base_library.utils.NumberUtil;
import com.vivo.base_library.utils.ViewAlphaUtil;
import com.vivo.base_library.views.RoundRadiusBorderImageView;
import com.vivo.base_library.views.round.widget.GeneralRoundFrameLayout;
import com.vivo.magazine.BaseWallpaperInfo;
import com.vivo.preview_module.R;
import com.vivo.preview_module.pager.view.wallpaper.WallpaperInfo;

import java.util.ArrayList;
import java.util.List;


public class LockScreenFootPrintAdapter extends RecyclerView.Adapter<LockScreenFootPrintAdapter.WallpaperHolder> {
    /**
     * Owned by the adapter: setWrappers copies entries into this instance instead of keeping the
     * caller's list, so later edits to the caller's list do not show here. Null entries are
     * allowed and are skipped at bind time.
     */
    private List wallpapers = new ArrayList();
    private ItemClickListener itemClickListener;
    private ImageIdListener imageIdListener;

    /**
     * Inflates without attaching (the false argument) because RecyclerView attaches item views
     * itself; viewType plays no part, so every row uses the same layout.
     */
    private View createItemView(ViewGroup viewGroup, int viewType) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.magazine_foot_print_item, viewGroup, false);
        ViewAlphaUtil.clearTouchListeners(inflate);
        NightModeUtil.resetNightMode(inflate);
        return inflate;
    }

    /**
     * Two entries match only when both are non-null, their key ids are equal and
     * NumberUtil.equalsNullSafe holds for their collection beans. A null on either side never matches, so
     * a list holding nulls is never seen as unchanged.
     */
    private static boolean isSameWallpaper(WallpaperInfo wallpaperInfo, WallpaperInfo wallpaperInfo2) {
        return wallpaperInfo != null && wallpaperInfo2 != null && wallpaperInfo.getKeyId() == wallpaperInfo2.getKeyId() && NumberUtil.equalsNullSafe(wallpaperInfo.getCollectionBean(), wallpaperInfo2.getCollectionBean());
    }

    /**
     * The position is read at click time, not at bind time. It is -1 (RecyclerView.NO_POSITION)
     * when the holder is no longer bound to an adapter item, and then the click is dropped.
     */
    private void onItemClick(WallpaperHolder wallpaperHolder, View view) {
        int bindingAdapterPosition = wallpaperHolder.getBindingAdapterPosition();
        if (bindingAdapterPosition != -1) {
            if (this.itemClickListener != null) {
                List list = this.wallpapers;
                // The listener gets the adapter's own list instance, not a copy, together with the
                // entry at the clicked position.
                this.itemClickListener.onItemClick(list, (WallpaperInfo) ListUtils.getItemAt(list, bindingAdapterPosition));
            }
        }
    }

    @Override
    public int getItemCount() {
        List list = this.wallpapers;
        return list == null ? 0 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A present entry gives type 1001 and a null or missing entry gives 1000. Both types build
        // the same layout in onCreateViewHolder.
        return (WallpaperInfo) ListUtils.getItemAt(this.wallpapers, position) != null ? 1001 : 1000;
    }

    @Override
    public void onBindViewHolder(WallpaperHolder wallpaperHolder, int position) {
        BaseWallpaperInfo baseWallpaperInfo = (WallpaperInfo) ListUtils.getItemAt(this.wallpapers, position);
        if (baseWallpaperInfo == null) {
            LogUtils2.info("LockScreenFootPrintAdapter", "wallpaperInfo is null at position: " + position);
            return;
        }
        // The remote URL request caches the decoded resource and the local one caches nothing.
        // Both show the card background color as placeholder and cross-fade in.
        RequestBuilder<Drawable> remoteRequest = Glide.with(wallpaperHolder.itemView.getContext()).load(baseWallpaperInfo.getUrl())
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(R.color.vivo_magazine_card_bg_color).transition(DrawableTransitionOptions.withCrossFade());
        // The local image is loaded with the remote request chained behind it, for when it fails
        Glide.with(wallpaperHolder.itemView.getContext()).load(baseWallpaperInfo.getUrlLocal())
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.color.vivo_magazine_card_bg_color).transition(DrawableTransitionOptions.withCrossFade())
                .error(remoteRequest).into(wallpaperHolder.image);
        // Runs on every bind, so scrolling a row back into view reports its image id again. It
        // fires once the load requests are queued, not when an image has appeared.
        ImageIdListener imageIdListener = this.imageIdListener;
        if (imageIdListener != null) {
            imageIdListener.onImageIdSelected(baseWallpaperInfo.imageId);
        }
    }

    @Override
    public WallpaperHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        final WallpaperHolder wallpaperHolder = new WallpaperHolder(createItemView(viewGroup, viewType), viewType);
        // The lambda captures the holder rather than a position, so a row that has moved since
        // binding still reports the entry it now shows.
        wallpaperHolder.itemView.setOnClickListener(view -> onItemClick(wallpaperHolder, view));
        return wallpaperHolder;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setImageIdListener(ImageIdListener imageIdListener) {
        this.imageIdListener = imageIdListener;
    }

    /**
     * Example: the current list holds one entry with key id 7, and the new list holds a different
     * object with key id 7 and an equal collection bean. The lists count as the same, so the
     * method logs and returns without notifying.
     */
    public void setWrappers(List list) {
        boolean isSameList = ListUtils.areListsEqual(list, this.wallpapers,
                (first, second) -> isSameWallpaper((WallpaperInfo) first, (WallpaperInfo) second));
        LogUtils2.info("LockScreenFootPrintAdapter", "setWrappers: ,isSameList:" + isSameList);
        if (isSameList) {
            return;
        }
        // Clearing and refilling keeps the same list instance, which is the one onItemClick hands
        // to the listener. notifyDataSetChanged then rebinds every visible row.
        this.wallpapers.clear();
        this.wallpapers.addAll(list);
        notifyDataSetChanged();
    }

    public static class WallpaperHolder extends RecyclerView.ViewHolder {
        public GeneralRoundFrameLayout roundFrame;
        public RoundRadiusBorderImageView image;

        /**
         * The frame and the image take the same "RADIUS_S_" radius so their corners line up. The
         * 0.24 dp border width is converted to raw pixels for the image view.
         */
        WallpaperHolder(View view, int viewType) {
            super(view);
            this.roundFrame = (GeneralRoundFrameLayout) view.findViewById(R.id.general_round_frame);
            RoundRadiusBorderImageView roundRadiusBorderImageView = (RoundRadiusBorderImageView) view.findViewById(R.id.item_image);
            this.image = roundRadiusBorderImageView;
            this.roundFrame.setCornerRadius(DrawableUtils.getMagazineRadius(view.getContext(), "RADIUS_S_"));
            this.image.setBorderColor(view.getContext().getResources().getColor(R.color.vivo_magazine_circle_frame));
            roundRadiusBorderImageView.setRadius(DrawableUtils.getMagazineRadius(view.getContext(), "RADIUS_S_"));
            roundRadiusBorderImageView.setBorderWidth(DensityUtil.dpToRawPx(view.getContext(), 0.24f));
        }
    }

    public interface ImageIdListener {
        void onImageIdSelected(String imageId);
    }

    public interface ItemClickListener {
        void onItemClick(List<WallpaperInfo> list, WallpaperInfo wallpaperInfo);
    }
}
