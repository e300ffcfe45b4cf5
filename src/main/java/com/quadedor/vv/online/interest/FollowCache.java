package com.quadedor.vv.online.interest;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide map from uploader id to whether the user follows them, as the host reports it.
 */
public class FollowCache {
    public Map followCache;
    private static FollowCache sInstance;

    public static FollowCache getInstance() {
        if (sInstance == null) {
            synchronized (FollowCache.class) {
                if (sInstance == null) {
                    sInstance = new FollowCache();
                }
            }
        }
        return sInstance;
    }

    /**
     * The map is recreated if it was cleared and dropped.
     */
    public void setFollowed(String uploaderId, boolean followed) {
        if (followCache == null) {
            followCache = new HashMap();
        }
        followCache.put(uploaderId, followed);
    }
}
