/*
 * Caches state per up in a singleton. It holds a follow flag per up id, which
 * InterestHandler.addInterestRecord sets, and stored names that resolveName prefers over the value
 * from OnlineVideoConverter.buildAuthorUrl. getFlag answers false for unknown ids, so hasFlag is
 * needed to tell an unknown up from an unfollowed one.
 */
package com.quadedor.vv.online.interest;

import com.quadedor.vv.online.model.OnlineVideoConverter;

import java.util.HashMap;
import java.util.Map;

public class InterestStateCache {
    public Map flags;
    private Map names;
    private HashMap tags;
    private static InterestStateCache sInstance;

    private InterestStateCache() {
        this.flags = new HashMap();
        this.names = new HashMap();
        this.tags = new HashMap();
    }

    public static InterestStateCache getInstance() {
        if (sInstance == null) {
            synchronized (InterestStateCache.class) {
                if (sInstance == null) {
                    sInstance = new InterestStateCache();
                }
            }
        }
        return sInstance;
    }

    public void setFlag(String upId, boolean flag) {
        if (this.flags == null) {
            this.flags = new HashMap();
        }
        this.flags.put(upId, Boolean.valueOf(flag));
    }

    public boolean getFlag(String upId) {
        Map map = this.flags;
        if (map == null) {
            return false;
        }
        if (map.containsKey(upId)) {
            Boolean flag = (Boolean) this.flags.get(upId);
            return flag.booleanValue();
        }
        return false;
    }

    /**
     * A name stored by putName for upId wins. Otherwise the result comes from buildAuthorUrl with
     * upId and name, and nothing is cached.
     */
    public String resolveName(String upId, String name) {
        if (this.names.containsKey(upId)) {
            return (String) this.names.get(upId);
        }
        return OnlineVideoConverter.buildAuthorUrl(upId, name);
    }

    public boolean hasFlag(String upId) {
        Map map = this.flags;
        if (map == null) {
            return false;
        }
        return map.containsKey(upId);
    }

    public void putName(String upId, String up_uid) {
        this.names.put(upId, up_uid);
    }
}
