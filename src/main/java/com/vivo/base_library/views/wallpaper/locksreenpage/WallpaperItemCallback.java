/*
 * Contract a host implements to react to actions on a wallpaper item; every method except
 * getCurrentPosition takes the item's BaseWallpaperInfo. Most methods are abstract, while four
 * defaults supply fallbacks: single column, title shown, clock kept, and night mode taken from
 * CommonUtil2.
 */
package com.vivo.base_library.views.wallpaper.locksreenpage;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.vivo.base_library.utils.BundleWrapper;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.magazine.BaseWallpaperInfo;
import com.vivo.magazine.service_module.ad.parcelable.PromotionAd;
import com.vivo.magazine.service_module.ad.parcelable.PromotionAdItem;

public interface WallpaperItemCallback {

    int getCurrentPosition();

    void onBackgroundReady(BaseWallpaperInfo itemData, Drawable drawable);

    void onPageSelected(BaseWallpaperInfo itemData);

    void onPageScrolled(BaseWallpaperInfo itemData, boolean b, float v, float v1);

    void onFavoriteChanged(BaseWallpaperInfo itemData, boolean like);

    void onShare(BaseWallpaperInfo itemData);

    /**
     * 点赞
     */
    void onLike(BaseWallpaperInfo itemData);

    /**
     * 不喜欢
     */
    void onDislike(BaseWallpaperInfo itemData);

    void onDescriptionClick(BaseWallpaperInfo itemData, int isSmallDescription);

    void onPromotionClick(BaseWallpaperInfo itemData, PromotionAd advert, PromotionAdItem item, BundleWrapper trackParams);

    /**
     * apply后调用的方法
     */
    void onApply(BaseWallpaperInfo itemData);

    default boolean isDoubleColumn(){
        return false;
    }

    /**
     * 下载按钮
     */
    void onDownload(BaseWallpaperInfo info);

    void onImageBound(BaseWallpaperInfo info, ImageView fromImage);

    default boolean shouldShowTitle() {
        return true;
    };

    default boolean shouldHideClock() {
        return false;
    }

    /**
     * The default defers to CommonUtil2.isNightModeUsed, so overriding it decouples an item from
     * that global check.
     */
    default boolean isNightMode() {
        return CommonUtil2.isNightModeUsed();
    }
}
