/*
 * Holds one UgcSdkConfigAdBean per ad scene as public fields, so a reader picks a scene's settings
 * by field. Every field stays null until something assigns it.
 */
package com.quadedor.vv.baselibrary.model;

import androidx.annotation.Keep;

/** The host's ad config JSON (its UgcGlobalConfig): one UgcSdkConfigAdBean per scene. */
@Keep
public class UgcSdkConfigBean {
    /**
     * UgcSdkConfigAdBean.clone is shallow, so a copy of a scene's bean still shares its
     * doubleColumnMixArray with this config.
     */
    public UgcSdkConfigAdBean immerse;
    public UgcSdkConfigAdBean magazineWallpaperRecommend;
    public UgcSdkConfigAdBean magazineDoubleColumnRecommend;
    public UgcSdkConfigAdBean magazineDoubleColumnLabel;
    public UgcSdkConfigAdBean magazineDoubleColumnSubject;
    public UgcSdkConfigAdBean magazineDoubleColumnMediaDetail;
    public UgcSdkConfigAdBean magazineDoubleColumnCollectionNew;
    public UgcSdkConfigAdBean magazineDoubleColumnCollectionV2;
    public UgcSdkConfigAdBean magazineDoubleColumnCtlOptimize;
    public UgcSdkConfigAdBean magazineSlideRecTabDoubleColumn;
    public UgcSdkConfigAdBean magazineSlideLargeCard;
    public UgcSdkConfigAdBean magazineSlideTab;
    public UgcSdkConfigAdBean magazineLockWallpaperRecommend;
    public UgcSdkConfigAdBean noteAdConfig;
    public UgcSdkConfigAdBean fullScreenPosteriorAdConfig;
    public UgcSdkConfigAdBean kxkSearchHotConfig;
    public UgcSdkConfigAdBean kxkSearchMultipleConfig;
    public UgcSdkConfigAdBean kxkSearchDoubleColumnConfig;
    public UgcSdkConfigAdBean nativeSmallVideoConfig;
}
