/*
 * Preview variant of the save strategy: every entry goes to the current side, and image rows are
 * stored with img_type -2 instead of the server's type, so they stay outside the type-1 cleanup.
 */
package image.strategy;

import android.content.Context;

import com.vivo.base_library.okhttp.WallpaperInfosReturnByServer;
import com.vivo.magazine.service_module.sdk.MagazineDataManager;

public class PreviewImageSaveStrategy extends BaseImageSaveStrategy {


    public PreviewImageSaveStrategy(Context context, int showType, boolean checkLocalFile, MagazineDataManager dataManager) {
        super(context, showType, checkLocalFile, dataManager);
    }


    @Override
    protected int getShowSide(int index, WallpaperInfosReturnByServer.ImageInfo imageInfo, int size) {
        // Never negative, so no entry is skipped and every saved entry counts toward the lock
        // refresh.
        return SHOW_SIDE_CURRENT;
    }

    /**
     * 预览图图片类型标志为-2，以示区别
     */
    @Override
    protected int getDefaultImgType() {
        return -2;
    }

    @Override
    protected boolean isPreview() {
        return true;
    }
}
