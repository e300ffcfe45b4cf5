package com.vivo.adsdk.common.util;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Text is broken into lines that fit the view; a view narrower than one char gets one char a line. */
@RunWith(RobolectricTestRunner.class)
public class TextUtilTest {

    @Test(timeout = 20000)
    public void aViewNarrowerThanOneCharGetsOneCharALine() {
        TextView tv = new TextView(RuntimeEnvironment.getApplication());
        assertEquals("a\nb", TextUtil.autoSplitText(tv, 1f, "ab"));
    }
}
