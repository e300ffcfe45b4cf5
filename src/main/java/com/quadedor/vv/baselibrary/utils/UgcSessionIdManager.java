/*
 * Holds one shared session ID reached through SessionIdManagerHolder.getInstance; setSessionId
 * logs each new value before storing it.
 */
package com.quadedor.vv.baselibrary.utils;

import com.quadedor.vv.baselibrary.log.VideoLog;

public final class UgcSessionIdManager {
    public String sessionId;  // 会话ID

    // 单例持有类，使用静态变量保存唯一实例
    public abstract static class SessionIdManagerHolder {
        /**
         * Built during the holder's class initialization, which the JVM runs once, so every caller
         * gets this same object.
         */
        private static final UgcSessionIdManager instance = new UgcSessionIdManager();

        // 获取单例实例
        public static UgcSessionIdManager getInstance() {
            return instance;
        }
    }

    // 私有构造函数，防止外部实例化
    private UgcSessionIdManager() {}

    /**
     * 设置会话ID
     *
     * @param sessionId 会话ID
     */
    public void setSessionId(String sessionId) {
        VideoLog.debug("UgcSdkSessionIdManager", "setSessionId: " + sessionId);
        this.sessionId = sessionId;
    }
}
