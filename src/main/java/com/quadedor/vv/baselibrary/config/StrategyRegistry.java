/*
 * Lazily created singleton that maps names to ConfigFlags handlers and answers lookups from that
 * map.
 */
package com.quadedor.vv.baselibrary.config;

import java.util.HashMap;
import java.util.Map;

/**
 * 配置项处理器注册表，按名称查找，未注册时返回默认值
 */
public class StrategyRegistry {

    private static StrategyRegistry instance;

    // 存储处理器的 Map，key 是名称，value 是对应实现
    final Map handlers;

    private StrategyRegistry() {
        handlers = new HashMap<>();
    }

    // 单例模式，确保只有一个实例
    public static StrategyRegistry getInstance() {
        // Double-checked creation: the lock is taken only while instance is still null.
        if (instance == null) {
            synchronized (StrategyRegistry.class) {
                if (instance == null) {
                    instance = new StrategyRegistry();
                }
            }
        }
        return instance;
    }

    // 获取处理器
    public ConfigFlags getHandler(String name) {
        // A missing name, or one mapped to null, yields ConfigFlags.DEFAULT instead of null.
        ConfigFlags handler = (ConfigFlags) this.handlers.get(name);
        return handler == null ? ConfigFlags.DEFAULT : handler;
    }
}
