package com.vivo.adsdk.ads.unified.nativead.view;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Labels set again on the same view, as a reused list item does, replace the old ones. */
@RunWith(RobolectricTestRunner.class)
public class LabelViewTest {

    @Test
    public void labelsSetAgainReplaceTheOldOnes() {
        LabelView view = new LabelView(RuntimeEnvironment.getApplication());
        view.setLabelData(Arrays.asList("a", "b"));
        view.setLabelData(Collections.singletonList("c"));
        assertEquals(1, view.getChildCount());
    }
}
