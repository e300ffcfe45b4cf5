/*
 * Serves every GlideUrl through a DnsCacheManager fetcher that all share one OkHttp Call.Factory.
 * The nested factory builds that client lazily, once per process, with 2500 ms connect and read
 * timeouts. In debug builds it also tries to add a Stetho interceptor found by reflection. Each
 * loader it builds gets the same client, so all image loads share one connection pool and the same
 * timeouts.
 */
package com.quadedor.vv.report.image;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

import com.quadedor.vv.baselibrary.env.EnvironmentManager;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

public final class GlideOkHttpLoader implements ModelLoader<GlideUrl, InputStream> {
    private final Call.Factory callFactory;

    public GlideOkHttpLoader(Call.Factory callFactory) {
        this.callFactory = callFactory;
    }

    @Override
    public final boolean handles(GlideUrl object) {
        // Accepts every GlideUrl whatever its scheme or host, so once registered this loader takes
        // all such URLs.
        return true;
    }

    @Override
    public final LoadData<InputStream> buildLoadData(GlideUrl object, int width, int height, Options decodeOptions) {
        GlideUrl url = object;
        // The URL alone is the key, and width, height and options are ignored, so loads of one URL
        // at different sizes share a key.
        return new LoadData<>(url, new DnsCacheManager(this.callFactory, url));
    }

    public static class OkHttpLoaderFactory implements ModelLoaderFactory<GlideUrl, InputStream> {
        /**
         * Volatile so that the double-checked locking in getClient hands other threads a fully
         * built client.
         */
        private static volatile Call.Factory client;

        private static Call.Factory getClient() {
            if (client == null) {
                synchronized (OkHttpLoaderFactory.class) {
                    // Second check under the lock: a thread that waited here sees the client
                    // another thread just built and does not build a second one.
                    if (client == null) {
                        OkHttpClient.Builder builder = new OkHttpClient.Builder();
                        builder.connectTimeout(2500L, TimeUnit.MILLISECONDS);
                        builder.readTimeout(2500L, TimeUnit.MILLISECONDS);
                        if (EnvironmentManager.isDebug()) {
                            try {
                                // Loaded by name, so a missing class or failed instantiation is
                                // caught and logged, and the client is then built without the
                                // interceptor.
                                builder.addInterceptor((Interceptor) Class.forName("com.facebook.stetho.okhttp3.StethoInterceptor").newInstance());
                            } catch (Exception e) {
                                VideoLog.printStackTrace(e);
                            }
                        }
                        // The returned instance is discarded; only the call itself happens here.
                        GlideLoaderRegistry.getInstance();
                        // no proxy is set for image requests
                        VideoLog.info("VCardHttpGlideUriLoader", "proxy:" + null);
                        client = builder.build();
                    }
                }
            }
            return client;
        }

        @Override
        public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new GlideOkHttpLoader(getClient());
        }

        @Override
        public void teardown() {
        }
    }
}
