package com.quadedor.vv.report.image;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

import com.quadedor.vv.baselibrary.env.EnvironmentManager;
import com.quadedor.vv.baselibrary.log.VideoLog;
import q0.g_2;
import q0.m_2;
import q0.n_2;
import q0.q_2;
import m0.e_2;

/**
 * Glide model loader that fetches image URLs through a shared OkHttp call factory; every loader
 * built by the factory below shares one client.
 */
public final class GlideOkHttpLoader implements m_2 {
    private final Call.Factory callFactory;

    public GlideOkHttpLoader(Call.Factory callFactory) {
        this.callFactory = callFactory;
    }

    @Override
    public final boolean a(Object object) {
        return true;
    }

    @Override
    public final m_2.a_2 b(Object object, int width, int height, e_2 decodeOptions) {
        // Cast without a check; any other model type fails here.
        g_2 url = (g_2) object;
        return new m_2.a_2(url, new DnsCacheManager(this.callFactory, url));
    }

    public static class OkHttpLoaderFactory implements n_2 {
        /**
         * Volatile so the double-checked lazy init below publishes a fully built client to other
         * threads.
         */
        private static volatile Call.Factory client;

        private static Call.Factory getClient() {
            if (client == null) {
                synchronized (OkHttpLoaderFactory.class) {
                    if (client == null) {
                        OkHttpClient.Builder builder = new OkHttpClient.Builder();
                        // Both 2500 ms limits apply to every image request made through this
                        // shared client.
                        builder.j(2500L, TimeUnit.MILLISECONDS);
                        builder.t(2500L, TimeUnit.MILLISECONDS);
                        if (EnvironmentManager.isDebug()) {
                            // The interceptor is loaded by name so the class is only needed on
                            // debug builds; if it is absent, the failure is logged and the client
                            // is built without it.
                            try {
                                builder.h((Interceptor) Class.forName("com.facebook.stetho.okhttp3.StethoInterceptor").newInstance());
                            } catch (Exception e) {
                                VideoLog.printStackTrace(e);
                            }
                        }
                        // Touches the registry singleton before the client is published; the
                        // return value is unused.
                        GlideLoaderRegistry.getInstance();
                        // no proxy is set for image requests
                        VideoLog.info("VCardHttpGlideUriLoader", "proxy:" + null);
                        // Assigned last, so other threads never see a client before its builder is
                        // fully configured.
                        client = builder.build();
                    }
                }
            }
            return client;
        }

        @Override
        public m_2 c(q_2 multiFactory) {
            return new GlideOkHttpLoader(getClient());
        }

        @Override
        public void a() {
        }
    }
}
