package wallpaper.data;

import android.os.Bundle;

import com.vivo.magazine.service_module.WallpaperInfo;
import com.vivo.magazine.service_module.data.strategy.IWallpaperStrategy;

import java.util.List;

/**
 * A strategy run with a bundle of its own attached: the caller's extras, with the attached values
 * taking the place of any under the same key.
 */
public class BundleWallpaperStrategy implements IWallpaperStrategy {
    private final Bundle bundle;
    private final IWallpaperStrategy strategy;

    public BundleWallpaperStrategy(Bundle bundle, IWallpaperStrategy strategy) {
        this.bundle = bundle;
        this.strategy = strategy;
    }

    @Override
    public void doStrategy(List<WallpaperInfo> list, Bundle extras) {
        Bundle merged = extras == null ? new Bundle() : new Bundle(extras);
        if (bundle != null) {
            merged.putAll(bundle);
        }
        strategy.doStrategy(list, merged);
    }
}
