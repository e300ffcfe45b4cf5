/*
 * Initializes the SDK from an Android context: it records the app's native library directory, tags
 * log output with the package name, builds a SecurityConfig and passes it to AgentManager.init.
 * initializeSynced serializes these runs on the class lock and logs how long each took; initialize
 * always runs it with debugging enabled.
 */
package com.vivo.security;

import android.content.Context;

import security.util.SecurityLog;

public abstract class SecurityInitializer {
    public static String nativeLibDir = "";

    public static boolean initialize(Context context) throws JVQException {
        return initializeSynced(context, true);
    }

    public static synchronized boolean initializeSynced(Context context, boolean debugEnabled) throws JVQException {
        long currentTimeMillis = System.currentTimeMillis();
        boolean doInitialize = doInitialize(context, debugEnabled);
        long useTime = System.currentTimeMillis() - currentTimeMillis;
        StringBuilder sb = new StringBuilder();
        sb.append("sdk_version=securitysdk-v1.4.8-62312b67d,initialize use_time=");
        sb.append(useTime);
        sb.append(" ms");
        SecurityLog.logInfo(AgentManager.TAG, sb.toString());
        return doInitialize;
    }

    public static boolean doInitialize(Context context, boolean debugEnabled) throws JVQException {
        if (context == null) {
            return false;
        }
        // Everything below uses the application context, whatever kind of context was passed.
        Context applicationContext = context.getApplicationContext();
        nativeLibDir = applicationContext.getApplicationInfo().nativeLibraryDir;
        AgentManager.TAG = "MobileAgentManager-" + applicationContext.getPackageName();
        return AgentManager.getInstance().init(new SecurityConfig.SecurityConfigBuilder(applicationContext).build(), debugEnabled);
    }
}
