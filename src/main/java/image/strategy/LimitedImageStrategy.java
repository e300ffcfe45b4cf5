/*
 * Caps how many images one strategy instance gives side 1, using a call counter that is never
 * reset.
 */
package image.strategy;

import android.content.Context;

import com.vivo.base_library.okhttp.WallpaperInfosReturnByServer;
import com.vivo.magazine.service_module.sdk.MagazineDataManager;

/**
 * 有数量限制的
 */
public class LimitedImageStrategy extends BaseImageSaveStrategy {

    private int showCount = 0;

    public LimitedImageStrategy(Context context, int type, boolean isDaily, MagazineDataManager magazineDataManager) {
        super(context, type, isDaily, magazineDataManager);
    }

    @Override
    protected int getShowSide(int type, WallpaperInfosReturnByServer.ImageInfo item, int position) {
        // Post-increment compares the old value, so calls that see 0 through 20 pass: 21 images
        // get 1, and the 22nd call onward gets -1.
        if (showCount++ > 20) {
            return -1;
        }
        return 1;
    }
}
