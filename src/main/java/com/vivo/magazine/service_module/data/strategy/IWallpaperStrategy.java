package com.vivo.magazine.service_module.data.strategy;

import android.os.Bundle;

import com.vivo.magazine.service_module.WallpaperInfo;

import java.util.List;

/**
 * 对数据源进行额外操作。
 */
public interface IWallpaperStrategy {
    /**
     * 执行对数据的额外操作。
     *
     * @param list 返回数据源。
     */
    void doStrategy(List<WallpaperInfo> list, Bundle extras);
}
