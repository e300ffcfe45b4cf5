/*
 * Base RecyclerView holder for wallpaper list items. It stores the bound wallpaper info. When the
 * item view is a BaseWallPagerFrameLayout, it lets that frame ask for its current adapter position
 * and passes bottom-padding changes on to it.
 */
package com.vivo.preview_module.pager.view.ad;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.base_library.views.wallpaper.itemview.BaseWallPagerFrameLayout;
import com.vivo.base_library.views.wallpaper.locksreenpage.WallpaperItemCallback;
import com.vivo.magazine.BaseWallpaperInfo;

import java.util.List;

/**
 * 列表的viewHolder的基类
 */
public class BaseViewHolder extends RecyclerView.ViewHolder{

    protected BaseWallpaperInfo wallpaperInfo;
    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
        if (itemView instanceof BaseWallPagerFrameLayout) {
            BaseWallPagerFrameLayout wallFrame = (BaseWallPagerFrameLayout) itemView;
            // The lambda is evaluated each time the frame asks, so the frame gets the position at
            // that moment rather than at construction, when the holder is not yet bound.
            wallFrame.setBindPositionListener(() -> getBindingAdapterPosition());
        }
    }

    public void bindData(BaseWallpaperInfo info, WallpaperItemCallback callback, int position) {
        this.wallpaperInfo = info;
    }

    /**
     * The type argument is ignored here; the call ends in bindData, so subclasses that only
     * override bindData still handle this path.
     */
    public void bindDataAt(BaseWallpaperInfo info, WallpaperItemCallback callback, int position, int type) {
        this.wallpaperInfo = info;
        bindData(info, callback, position);
    }

    /**
     * Payloads are ignored by default and a full bindData runs instead.
     */
    public void bindPayloads(BaseWallpaperInfo info, WallpaperItemCallback callback, int position, @NonNull List<Object> payloads) {
        bindData(info, callback, position);
    }

    public void onViewRecycled() {
    }

    /**
     * Has no effect when the item view is not a BaseWallPagerFrameLayout.
     */
    public void setDesPaddingBottom(int padding) {
        if (itemView instanceof BaseWallPagerFrameLayout) {
            BaseWallPagerFrameLayout wallFrame = (BaseWallPagerFrameLayout) itemView;
            wallFrame.updateDesLayoutPaddingBottom(padding);
        }
    }


}
