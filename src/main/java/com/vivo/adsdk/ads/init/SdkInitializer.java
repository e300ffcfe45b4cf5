/*
 * Runs SDK startup once per process. Under the class lock, the first init call passes the context
 * to the SDK core, the global context holders and the database manager, then disables HttpConfig;
 * later calls return at once.
 */
package com.vivo.adsdk.ads.init;

import android.content.Context;

import com.vivo.adsdk.common.VivoADSDK;
import com.vivo.adsdk.common.util.DBManager;
import com.vivo.adsdk.common.util.VAdContext;
import com.vivo.adsdk.vivohttp.ContextHolder;
import com.vivo.adsdk.vivohttp.HttpConfig;

/**
 * sdk初始化类;
 */
public class SdkInitializer {
    /**
     * Set only after every step succeeds, so if one step throws, the next init call runs all of
     * them again.
     */
    private static boolean initialized = false;

    public synchronized static void init(Context context, String source) {
        if (initialized)  {
            return;
        }
        VivoADSDK.getInstance().init(context, source);
        // Must come before the first HotConfigSp.getInstance call, which reads this context.
        VAdContext.setGAppContex(context);
        ContextHolder.setGlobalContext(context);
        DBManager.getInstance().init(context);
        HttpConfig.getInstance().setEnabled(false);

        initialized = true;
    }
}
