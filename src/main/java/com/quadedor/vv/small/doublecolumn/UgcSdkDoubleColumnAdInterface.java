/*
 * Defines optional callbacks for loading double-column ads; every method has a default, and
 * getPreDataList returns a new empty list on each call unless overridden.
 */
package com.quadedor.vv.small.doublecolumn;

import androidx.annotation.Keep;

import com.quadedor.vv.online.storage.OnlineVideo;

import java.util.ArrayList;
import java.util.List;

@Keep
public interface UgcSdkDoubleColumnAdInterface {
    default List<UgcSdkDoubleColumnInfo> getPreDataList() {
        return new ArrayList<>();
    }

    default void onAdsSuccess(int code) {
    }

    default void onAdsSuccess(OnlineVideo onlineVideo) {
    }

    default void onAdsFail() {
    }

    default void onCacheMixAd(UgcSdkDoubleColumnInfo info) {
    }
}
