/*
 * Keeps one process-wide instance holding two public raw-typed maps: attributes, a HashMap built
 * in the constructor, and cachedVideos, a LimitedLinkedHashMap built at field initialisation.
 * Every caller of getInstance shares the same two maps, and this class adds no locking around
 * reads or writes to them.
 */
package com.quadedor.vv.online.smallvideo.manager;

import com.quadedor.vv.online.smallvideo.LimitedLinkedHashMap;

import java.util.HashMap;
import java.util.Map;

public class SmallVideoCacheManager {
    private static volatile SmallVideoCacheManager instance;

    public Map attributes;
    public Map cachedVideos = new LimitedLinkedHashMap<>();

    private SmallVideoCacheManager() {
        this.attributes = new HashMap<>(); // 初始化时创建空Map
    }

    public static SmallVideoCacheManager getInstance() {
        // instance is volatile, so under this double-checked locking every thread sees a
        // fully constructed object.
        if (instance == null) {
            synchronized (SmallVideoCacheManager.class) {
                if (instance == null) {
                    instance = new SmallVideoCacheManager();
                }
            }
        }
        return instance;
    }


}
