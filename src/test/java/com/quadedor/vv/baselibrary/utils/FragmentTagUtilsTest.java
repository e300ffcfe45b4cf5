/*
 * Tags a bare Fragment on a FrameLayout under the key tab, then checks that the same instance is
 * found again by a lookup from a View inside that layout.
 */
package com.quadedor.vv.baselibrary.utils;

import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A fragment tagged on a view is found again from the views inside it. */
@RunWith(RobolectricTestRunner.class)
public class FragmentTagUtilsTest {

    @Test
    public void shortTagFindsItsFragmentFromAChildView() {
        FrameLayout root = new FrameLayout(RuntimeEnvironment.getApplication());
        View child = new View(RuntimeEnvironment.getApplication());
        // The child is added to root before the lookup, so the tag on root sits above the view the
        // search starts from.
        root.addView(child);
        Fragment fragment = new Fragment();

        FragmentTagUtils.setFragmentTag("tab", fragment, root);

        // assertSame requires the very instance that was stored, not an equal one.
        assertSame(fragment, FragmentTagUtils.findFragmentByTag("tab", child));
    }
}
