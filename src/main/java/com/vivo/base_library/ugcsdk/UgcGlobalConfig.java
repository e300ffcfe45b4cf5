/*
 * Gathers one DoubleColumnAdConfig per short-video scene into a single holder. The host fills it
 * through one setter per scene, and the whole object then travels as JSON. There is no checking or
 * defaulting, so a scene whose setter is never called keeps a null config.
 */
package com.vivo.base_library.ugcsdk;

import com.vivo.base_library.beans.DoubleColumnAdConfig;

/**
 * The ad config of each short-video scene that the host hands to the short-video module as one JSON
 * object (its UgcSdkConfigBean reads the same field names).
 */
public class UgcGlobalConfig {
    /**
     * Each field is read by its exact name on the other side, so renaming one breaks the match for
     * that scene even though this class still compiles.
     */
    private DoubleColumnAdConfig fullScreenPosteriorAdConfig;
    private DoubleColumnAdConfig fullScreenStreamAdConfig;
    private DoubleColumnAdConfig immerse;
    private DoubleColumnAdConfig kxkSearchDoubleColumnConfig;
    private DoubleColumnAdConfig kxkSearchHotConfig;
    private DoubleColumnAdConfig kxkSearchMultipleConfig;
    /**
     * Collection, CollectionNew and CollectionV2 are three separate keys; filling one leaves the
     * other two untouched.
     */
    private DoubleColumnAdConfig magazineDoubleColumnCollection;
    private DoubleColumnAdConfig magazineDoubleColumnCollectionNew;
    private DoubleColumnAdConfig magazineDoubleColumnCollectionV2;
    private DoubleColumnAdConfig magazineDoubleColumnCtlOptimize;
    private DoubleColumnAdConfig magazineDoubleColumnLabel;
    private DoubleColumnAdConfig magazineDoubleColumnMediaDetail;
    private DoubleColumnAdConfig magazineDoubleColumnRecommend;
    private DoubleColumnAdConfig magazineDoubleColumnSubject;
    private DoubleColumnAdConfig magazineLockWallpaperRecommend;
    private DoubleColumnAdConfig magazineSlideLargeCard;
    private DoubleColumnAdConfig magazineSlideRecTabDoubleColumn;
    private DoubleColumnAdConfig magazineWallpaperRecommend;
    private DoubleColumnAdConfig nativeSmallVideoConfig;
    private DoubleColumnAdConfig noteAdConfig;

    /**
     * Stores the reference as given, with no copy; passing null clears a config set before.
     */
    public void setFullScreenPosteriorAdConfig(DoubleColumnAdConfig fullScreenPosteriorAdConfig) {
        this.fullScreenPosteriorAdConfig = fullScreenPosteriorAdConfig;
    }

    public void setFullScreenStreamAdConfig(DoubleColumnAdConfig fullScreenStreamAdConfig) {
        this.fullScreenStreamAdConfig = fullScreenStreamAdConfig;
    }

    /**
     * The immerse scene's config is stored the same way as the rest; its short name is also the
     * key the reader looks up.
     */
    public void setImmerse(DoubleColumnAdConfig immerse) {
        this.immerse = immerse;
    }

    /**
     * The three kxk search scenes are set independently, each from its own config.
     */
    public void setKxkSearchDoubleColumnConfig(DoubleColumnAdConfig kxkSearchDoubleColumnConfig) {
        this.kxkSearchDoubleColumnConfig = kxkSearchDoubleColumnConfig;
    }

    public void setKxkSearchHotConfig(DoubleColumnAdConfig kxkSearchHotConfig) {
        this.kxkSearchHotConfig = kxkSearchHotConfig;
    }

    public void setKxkSearchMultipleConfig(DoubleColumnAdConfig kxkSearchMultipleConfig) {
        this.kxkSearchMultipleConfig = kxkSearchMultipleConfig;
    }

    /**
     * Like every setter here, this one overwrites the previous value, so the last call before the
     * object is handed over wins.
     */
    public void setMagazineDoubleColumnCollection(DoubleColumnAdConfig magazineDoubleColumnCollection) {
        this.magazineDoubleColumnCollection = magazineDoubleColumnCollection;
    }

    public void setMagazineDoubleColumnCollectionNew(DoubleColumnAdConfig magazineDoubleColumnCollectionNew) {
        this.magazineDoubleColumnCollectionNew = magazineDoubleColumnCollectionNew;
    }

    /**
     * Sets only the V2 collection key; the older collection keys need their own calls.
     */
    public void setMagazineDoubleColumnCollectionV2(DoubleColumnAdConfig magazineDoubleColumnCollectionV2) {
        this.magazineDoubleColumnCollectionV2 = magazineDoubleColumnCollectionV2;
    }

    public void setMagazineDoubleColumnCtlOptimize(DoubleColumnAdConfig magazineDoubleColumnCtlOptimize) {
        this.magazineDoubleColumnCtlOptimize = magazineDoubleColumnCtlOptimize;
    }

    public void setMagazineDoubleColumnLabel(DoubleColumnAdConfig magazineDoubleColumnLabel) {
        this.magazineDoubleColumnLabel = magazineDoubleColumnLabel;
    }

    public void setMagazineDoubleColumnMediaDetail(DoubleColumnAdConfig magazineDoubleColumnMediaDetail) {
        this.magazineDoubleColumnMediaDetail = magazineDoubleColumnMediaDetail;
    }

    public void setMagazineDoubleColumnRecommend(DoubleColumnAdConfig magazineDoubleColumnRecommend) {
        this.magazineDoubleColumnRecommend = magazineDoubleColumnRecommend;
    }

    public void setMagazineDoubleColumnSubject(DoubleColumnAdConfig magazineDoubleColumnSubject) {
        this.magazineDoubleColumnSubject = magazineDoubleColumnSubject;
    }

    /**
     * The lock-wallpaper recommend scene and the plain wallpaper recommend scene in
     * magazineWallpaperRecommend are separate fields, set by separate calls.
     */
    public void setMagazineLockWallpaperRecommend(DoubleColumnAdConfig magazineLockWallpaperRecommend) {
        this.magazineLockWallpaperRecommend = magazineLockWallpaperRecommend;
    }

    public void setMagazineSlideLargeCard(DoubleColumnAdConfig magazineSlideLargeCard) {
        this.magazineSlideLargeCard = magazineSlideLargeCard;
    }

    public void setMagazineSlideRecTabDoubleColumn(DoubleColumnAdConfig magazineSlideRecTabDoubleColumn) {
        this.magazineSlideRecTabDoubleColumn = magazineSlideRecTabDoubleColumn;
    }

    public void setMagazineWallpaperRecommend(DoubleColumnAdConfig magazineWallpaperRecommend) {
        this.magazineWallpaperRecommend = magazineWallpaperRecommend;
    }

    /**
     * Calls may come in any order; no setter depends on another field.
     */
    public void setNativeSmallVideoConfig(DoubleColumnAdConfig nativeSmallVideoConfig) {
        this.nativeSmallVideoConfig = nativeSmallVideoConfig;
    }

    /**
     * Adding a new scene needs a field here whose name matches the reader's, plus its setter.
     */
    public void setNoteAdConfig(DoubleColumnAdConfig noteAdConfig) {
        this.noteAdConfig = noteAdConfig;
    }
}
