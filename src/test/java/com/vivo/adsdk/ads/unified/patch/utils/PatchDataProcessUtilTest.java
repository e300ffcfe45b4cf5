package com.vivo.adsdk.ads.unified.patch.utils;

import static org.junit.Assert.assertFalse;

import com.vivo.adsdk.common.model.ADModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A patch ad that came without materials is neither a video nor one with an ending card. */
@RunWith(RobolectricTestRunner.class)
public class PatchDataProcessUtilTest {

    @Test
    public void adWithoutMaterialsIsNoVideoAndHasNoEndingCard() {
        ADModel model = new ADModel(2);
        model.setAdStyle(1);
        assertFalse(PatchDataProcessUtil.isVideo(model));
        assertFalse(PatchDataProcessUtil.hasEndingCard(model));
    }
}
