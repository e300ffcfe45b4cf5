package com.vivo.adsdk.ads.unified.nativead.view.barrage;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A barrage item built in one step has its text view. */
@RunWith(RobolectricTestRunner.class)
public class ItemBarrageTest {

    @Test
    public void inflateBuildsTheItemWithItsText() {
        assertNotNull(ItemBarrage.inflate(RuntimeEnvironment.getApplication()).textView);
    }
}
