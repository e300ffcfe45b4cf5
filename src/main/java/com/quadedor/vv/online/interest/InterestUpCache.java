/*
 * Holds the singleton list of followed ups; InterestHandler edits the list directly, adding new
 * follows at the front and removing unfollowed entries.
 */
package com.quadedor.vv.online.interest;

import java.util.ArrayList;
import java.util.List;

public class InterestUpCache {

    private static InterestUpCache sInstance;
    List<InterestUpData> upDataList = new ArrayList();

    public static InterestUpCache getInstance() {
        if (sInstance == null) {
            synchronized (InterestUpCache.class) {
                if (sInstance == null) {
                    sInstance = new InterestUpCache();
                }
            }
        }
        return sInstance;
    }
}
