/*
 * Lazily creates a single shared instance using double-checked locking. It exposes a public raw
 * List named activities, which callers read and change directly.
 */
package com.quadedor.vv.swipebacklayout.activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 懒加载的单例，持有一个公开的列表
 */
public class ActivityStackManager {

    public List activities = new ArrayList();
    private static ActivityStackManager instance;

    private ActivityStackManager() {
    }

    public static ActivityStackManager getInstance() {
        if (instance == null) {
            synchronized (ActivityStackManager.class) {
                if (instance == null) {
                    instance = new ActivityStackManager();
                }
            }
        }

        return instance;
    }
}
