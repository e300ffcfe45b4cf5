package com.vivo.magazine.classloader.description;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Off the origin lock the description keeps clear of the side icons: a new icon size moves its text at once. */
@RunWith(RobolectricTestRunner.class)
public class DescriptionContainerTest {

    @Test
    public void newIconSizeSetsTheSidePaddings() {
        DescriptionContainer description = new DescriptionContainer(RuntimeEnvironment.getApplication());
        description.refreshLeftIcon(120);
        assertEquals(120, description.getPaddingLeft());
        assertEquals(120, description.getPaddingRight());
    }
}
