/*
 * Registers an EnvironmentInfo provider with EnvironmentManager whose answers come from
 * InitTaskManager flags and fixed strings. Release status is the inverse of
 * InitTaskManager.sInitDone, and test-environment status is sDelayDone; both flags are read at
 * call time. The environment name is computed on the first call and cached in the static
 * sdkVersion field.
 */
package com.quadedor.vv.export.init;

import android.content.Context;

import com.quadedor.vv.AppInitTask;
import com.quadedor.vv.baselibrary.env.EnvironmentInfo;
import com.quadedor.vv.baselibrary.env.EnvironmentManager;

/**
 * Module: EXPORT
 * Description: 环境信息注册：注册 EnvironmentInfo
 */
public final class EnvInitializer extends AppInitTask {

    private static String sdkVersion = "";

    @Override
    public void onInit(Context context) {
        EnvironmentManager.setProvider(new EnvironmentInfo() {
            @Override
            public boolean isRelease() {
                return !InitTaskManager.sInitDone;
            }

            @Override
            public String getEnvName() {
                // The empty string means the name has not been computed yet. With the fixed value
                // below, neither prefix matches, so the field becomes null and null is returned.
                // Later calls see null, which is not "", and return null directly.
                if (!"".equals(sdkVersion)) return sdkVersion;
                try {
                    sdkVersion = "kxk_sdk_common_9.0.0.x";
                    if (sdkVersion.startsWith("feature_") || sdkVersion.startsWith("temp_")) {
                        return sdkVersion;
                    }
                    sdkVersion = null;
                } catch (Throwable e) {
                    // ignore
                }
                return null;
            }

            @Override
            public boolean isTestEnv() {
                return InitTaskManager.sDelayDone;
            }

            @Override
            public String getVersionName() {
                return "9.0.0.0-tiny-magazine";
            }
        });
    }

}
