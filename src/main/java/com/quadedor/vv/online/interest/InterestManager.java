/*
 * Keeps a singleton store of interest records keyed by string, plus a map of user home values, a
 * set of video ids and the last interest tags. Records are InterestInfo objects that putRecord
 * updates in place and that hasRecord and getRecord read. Every record reader treats a null map as
 * empty. The collections are plain HashMap and HashSet instances, and getInstance locks only while
 * creating the singleton.
 */
package com.quadedor.vv.online.interest;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class InterestManager {
    public Map records;
    /**
     * Both stay null until setUserHome or recordVideoId first runs, so readers must check for
     * null.
     */
    public Map userHomes;
    public Set videoIds;
    /** The user's interest tags, as the recommend list last gave them. */
    public String interestTags;
    private static InterestManager sInstance;

    private InterestManager() {
        this.records = new HashMap();
    }

    public static InterestManager getInstance() {
        if (sInstance == null) {
            synchronized (InterestManager.class) {
                if (sInstance == null) {
                    sInstance = new InterestManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * An existing record is updated in place rather than replaced: putRecord("a", 1, 5) followed
     * by putRecord("a", 2, 6) leaves a single InterestInfo with status 2 and count 6.
     */
    public void putRecord(String key, int status, int count) {
        InterestInfo interestInfo;
        if (this.records == null) {
            this.records = new HashMap();
        }

        if (hasRecord(key)) {
            interestInfo = getRecord(key);
            // A key that maps to a null value is left untouched.
            if (interestInfo == null) {
                return;
            }
        } else {
            interestInfo = new InterestInfo();
            interestInfo.key = key;
        }
        interestInfo.status = status;
        interestInfo.count = count;
        this.records.put(key, interestInfo);
    }

    public boolean hasRecord(String key) {
        Map map = this.records;
        if (map == null) {
            return false;
        }
        return map.containsKey(key);
    }

    public InterestInfo getRecord(String key) {
        Map map = this.records;
        if (map == null) {
            return null;
        }
        if (map.containsKey(key)) {
            InterestInfo record = (InterestInfo) this.records.get(key);
            return record;
        }
        return null;
    }

    /**
     * Caches a user's home value by user id; the map is created on first use.
     */
    public void setUserHome(String userId, String userHome) {
        if (this.userHomes == null) {
            this.userHomes = new HashMap();
        }
        this.userHomes.put(userId, userHome);
    }

    public void removeRecord(String key) {
        if (hasRecord(key)) {
            this.records.remove(key);
        }
    }

    /**
     * Remembers a video id handed out in a result list; empty ids are ignored.
     */
    public void recordVideoId(String videoId) {
        if (videoId == null || videoId.isEmpty()) {
            return;
        }
        if (this.videoIds == null) {
            this.videoIds = new HashSet();
        }
        this.videoIds.add(videoId);
    }

    public void setInterestTags(String tags) {
        this.interestTags = tags;
    }
}
