package com.quadedor.vv.export.init;

import android.content.Context;

import com.quadedor.vv.AppInitTask;
import com.quadedor.vv.baselibrary.config.MagazineConfig;
import com.quadedor.vv.export.ZenveNix;
import com.quadedor.vv.export.image.GlideImageLoader;
import com.quadedor.vv.report.image.GlideLoaderRegistry;

/**
 * Installs the Glide-backed image loader into ZenveNix unconditionally, and registers the extra
 * Glide loader only when the magazine config enables image loading.
 */
public final class ImageLoaderInitializer extends AppInitTask {
    @Override
    public final void onInit(Context context) {
        ZenveNix.getInstance().initImageLoader(new GlideImageLoader());
        if (MagazineConfig.getInstance().isUseImageLoad()) {
            // getInstance is called before the static registration, so the registry singleton
            // exists before registerGlideLoader runs.
            GlideLoaderRegistry.getInstance();
            GlideLoaderRegistry.registerGlideLoader();
        }
    }
}
