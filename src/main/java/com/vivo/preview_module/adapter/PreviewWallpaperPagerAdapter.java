/*
 * Adapter for the preview pager. Each position first resolves to an ad item from
 * PreviewAdController, otherwise to the provider's wallpaper at the controller's mapped position.
 * View holders and view types come from a LockScreenAdAdapter built with an empty list, so it is
 * used only to create them. The item count is Integer.MAX_VALUE, so positions are effectively
 * unbounded in both swipe directions.
 */
package com.vivo.preview_module.adapter;

import android.view.ViewGroup;

import com.vivo.base_library.views.wallpaper.locksreenpage.WallpaperItemCallback;
import com.vivo.magazine.BaseWallpaperInfo;
import com.vivo.preview_module.ad.PreviewAdController;
import com.vivo.preview_module.pager.view.ad.BaseViewHolder;
import com.vivo.preview_module.pager.view.wallpaper.WallpaperInfo;

import java.util.ArrayList;

public class PreviewWallpaperPagerAdapter extends IWallpaperAdapter {

    private final WallpaperItemCallback wallpaperCallback;
    private final WallpaperInfoProvider wallpaperProvider;
    private final LockScreenAdAdapter adAdapter;

    /**
     * Supplies the wallpaper for an index already mapped by PreviewAdController; it may return
     * null.
     */
    public interface WallpaperInfoProvider{
        BaseWallpaperInfo getInfo(int pos);
    }

    public PreviewWallpaperPagerAdapter(WallpaperInfoProvider wallpaperProvider, WallpaperItemCallback wallpaperCallback) {
        super(wallpaperCallback);
        this.wallpaperProvider = wallpaperProvider;
        this.wallpaperCallback = wallpaperCallback;
        adAdapter = new LockScreenAdAdapter(new ArrayList<>(), wallpaperCallback);
    }

    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return adAdapter.createItemViewHolder(parent, viewType);
    }

    @Override
    public BaseWallpaperInfo getItem(int pos) {
        // Ad items take priority, so a position holding an ad never reaches the provider.
        WallpaperInfo adWallpaperInfo = PreviewAdController.getInstance().getWallpaperInfo(pos);
        if(adWallpaperInfo != null) {
            return adWallpaperInfo;
        }
        // Returns null when no provider was given.
        return wallpaperProvider != null ? wallpaperProvider.getInfo(PreviewAdController.getInstance().mapPosition(pos)) : null;
    }

    @Override
    public int getItemCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public int getItemViewType(int pos) {
        BaseWallpaperInfo baseWallpaperInfo = getItem(pos);
        if (baseWallpaperInfo instanceof WallpaperInfo) {
            // Only WallpaperInfo items get a specific type from adAdapter; any other item and null
            // map to type 0.
            return adAdapter.getViewTypeFor((WallpaperInfo) baseWallpaperInfo);
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Binds with the item getItem resolves at bind time, so the ad controller's current state
        // decides the content.
        holder.bindData(getItem(position), wallpaperCallback, getCacheViewPadding());
    }

}
