/*
 * Stores two ads in the SDK's database, each with a one-hour cache time: one loaded now and one
 * loaded two hours ago. It then checks which row ids the expired-ad query returns. DBManager must
 * be initialised with the application before AdDataManager writes any rows.
 */
package com.vivo.adsdk.common.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.vivo.adsdk.common.model.ADModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A stored ad counts as expired only once its cache time has run out. */
@RunWith(RobolectricTestRunner.class)
public class AdDataManagerTest {

    @Test
    public void anAdIsExpiredOnlyAfterItsCacheTime() {
        DBManager.getInstance().init(RuntimeEnvironment.getApplication());
        long now = System.currentTimeMillis();
        ADModel fresh = new ADModel(1);
        fresh.setLoadTimestamp(now);
        fresh.setCacheExpires(3600000L);
        ADModel old = new ADModel(1);
        // Loaded 7,200,000 ms (2 h) ago with 3,600,000 ms (1 h) to live, so it ran out an hour
        // ago. The fresh ad still has its whole hour left.
        old.setLoadTimestamp(now - 7200000L);
        old.setCacheExpires(3600000L);
        int freshId = AdDataManager.getInstance().addADToDB(fresh);
        int oldId = AdDataManager.getInstance().addADToDB(old);
        assertFalse(AdDataManager.getInstance().getExpiredADRowIDs().contains(freshId));
        assertTrue(AdDataManager.getInstance().getExpiredADRowIDs().contains(oldId));
    }
}
