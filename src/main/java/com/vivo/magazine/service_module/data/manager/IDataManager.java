package com.vivo.magazine.service_module.data.manager;

import com.vivo.magazine.service_module.WallpaperInfo;
import com.vivo.magazine.service_module.data.strategy.IWallpaperStrategy;

import java.util.List;

/**
 * 返回数据源管理中心。
 * <p>负责对返回的数据源进行管控。
 * <p>数据源管理中心的 {@code update} 方法更新返回数据源。
 * <p>数据源管理中心的 {@code release} 方法释放资源。
 */
public interface IDataManager extends IWallpaperStrategy {

    /**
     * 更新返回数据源。
     *
     * @param strategy 返回数据列表。
     */
    void update(List<WallpaperInfo> strategy);

    /**
     * 释放资源。
     */
    void release();
}
