/*
 * Lazily creates one shared instance with double-checked locking and hands out the configuration
 * JSON held by the ConfigManager singleton.
 */
package app.network;

import config.ConfigManager;

import org.json.JSONObject;

/**
 * 配置 JSON 的访问入口
 */
public class AppConfig {

    // 单例
    private volatile static AppConfig instance;

    // 获取单例，没有情况则创建
    public static AppConfig getInstance() {
        if (instance == null) {     // 第一次检查
            synchronized (AppConfig.class) {    // 获取锁
                if (instance == null) {          // 第二次检查
                    instance = new AppConfig();  // 创建实例
                }
            }
        }
        return instance;
    }
    /**
     * Reads through to ConfigManager on every call, so the result reflects whatever that manager
     * holds at that moment.
     */
    public JSONObject getJson() {
        return ConfigManager.getInstance().getConfigJson();
    }
}
