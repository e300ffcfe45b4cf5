package com.quadedor.vv.report.image;

import com.quadedor.vv.baselibrary.GlobalContext;

import java.io.InputStream;

import com.bumptech.glide.load.model.GlideUrl;

/**
 * GlideLoaderRegistry
 */
public final class GlideLoaderRegistry {

    /**
     * Singleton instance.
     */
    private static GlideLoaderRegistry instance = new GlideLoaderRegistry();

    private GlideLoaderRegistry() {
        // hide
    }

    /**
     * Get singleton instance.
     *
     * @return singleton instance of GlideLoaderRegistry
     */
    public static GlideLoaderRegistry getInstance() {
        return instance;
    }

    /**
     * Register GlideOkHttpLoader.
     */
    public static void registerGlideLoader() {
        GlideOkHttpLoader.OkHttpLoaderFactory factory = new GlideOkHttpLoader.OkHttpLoaderFactory();
        // Registers the factory so Glide loads GlideUrl models as InputStream through
        // GlideOkHttpLoader; it applies to the Glide instance for the global context.
        com.bumptech.glide.Glide.get(GlobalContext.get()).getRegistry().replace(GlideUrl.class, InputStream.class,
                factory);
    }
}
