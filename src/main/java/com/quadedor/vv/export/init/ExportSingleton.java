/*
 * Holds one lazily created ExportSingleton using double-checked locking. The volatile field
 * publishes the finished instance to other threads, and the recheck inside the synchronized block
 * lets only one thread construct it.
 */
package com.quadedor.vv.export.init;

/**
 * Module: EXPORT
 * Description: 初始化单例持有者
 */
public class ExportSingleton {
    private static volatile ExportSingleton instance;

    private ExportSingleton() {
    }

    public static ExportSingleton getInstance() {
        if (instance == null) {
            synchronized (ExportSingleton.class) {
                if (instance == null) {
                    instance = new ExportSingleton();
                }
            }
        }
        return instance;
    }
}
