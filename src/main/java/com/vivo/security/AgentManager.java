/*
 * Holds the process-wide SDK state that the cipher and signing code check before working.
 * getInstance lazily creates a single instance with double-checked locking on a volatile field,
 * init records the configuration and sets ready only when the native library reports it loaded,
 * and isReady reports that state.
 */
package com.vivo.security;

import com.vivo.security.jni.SecurityCryptor;

import security.util.SecurityLog;

public class AgentManager {
    /**
     * Public and mutable; SecurityInitializer appends the package name, and log calls across the
     * package read it.
     */
    public static String TAG = "MobileAgentManager";
    private static volatile AgentManager instance;
    private boolean debugEnabled;
    private SecurityConfig config = null;
    private boolean ready = false;

    private AgentManager() {
    }

    static AgentManager getInstance() {
        if (instance == null) {
            synchronized (AgentManager.class) {
                if (instance == null) {
                    instance = new AgentManager();
                }
            }
        }
        return instance;
    }

    boolean isReady() {
        if (this.config == null) {
            SecurityLog.logWarn(TAG, "checkInited SecuritySDK is not inited!");
            return false;
        } else if (!this.ready) {
            return false;
        } else {
            return true;
        }
    }

    boolean init(SecurityConfig configuration, boolean debugEnabled) throws JVQException {
        if (configuration != null) {
            try {
                // Writing this static field makes the JVM initialize SecurityCryptor, if not done
                // yet, before isLoadSoOK is read.
                SecurityCryptor.initClass = true;
                boolean loadSoOk = SecurityCryptor.isLoadSoOK;
                // Nothing is stored here, so isReady stays false and no exception is thrown.
                if (!loadSoOk) {
                    return false;
                }
                this.debugEnabled = debugEnabled;
                this.config = configuration;
                this.ready = true;
                return true;
            } catch (Throwable th) {
                SecurityLog.logErrorWithCause(TAG, "initSecurityData failed! security_data.png not exist?", th);
                throw new JVQException(th, 520);
            }
        } else {
            throw new JVQException("configuration is null!", 501);
        }
    }
}
