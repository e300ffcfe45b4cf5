/*
 * Contract for a strategy that stores image infos returned by the server, together with a
 * string-to-string map and an update-source string, and returns an int result.
 */
package com.vivo.magazine.service_module.autoupdate.task.save;

import com.vivo.base_library.okhttp.WallpaperInfosReturnByServer;

import java.util.List;
import java.util.Map;

public interface IImageSaveStrategy {


    /**
     * 保存图片下载地址
     */
    int insertWallpapers(Map<String, String> imageIdAndMd5,
                         List<? extends WallpaperInfosReturnByServer.ImageInfo> infos,
                         String updateSource);
}
