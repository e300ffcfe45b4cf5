/*
 * Puts one BaseView inside another in a plain activity and marks both visible. It checks that
 * turning the outer view's user-visible hint off also turns off the inner view's, even though the
 * inner view was set visible on its own.
 */
package com.quadedor.vv.baselibrary.ui.fragment;

import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.small.videocontainer.secondary.detailview.EmptyViewFragment;
import com.quadedor.vv.small.videocontainer.secondary.detailview.UgcEmptyView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A component's visibility follows the component it sits in. */
@RunWith(RobolectricTestRunner.class)
public class BaseViewTest {

    @Test
    public void componentInsideAnotherIsHiddenWithIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GlobalContext.set(activity.getApplication());
        BaseView outer = EmptyViewFragment.create(activity);
        // The outer component becomes the content view, so it is attached to the window before the
        // inner one joins it.
        activity.setContentView(outer);
        outer.setUserVisibleHintInternal(true);
        BaseView inner = UgcEmptyView.newInstance(activity);
        // The inner view is marked visible by itself first, so only the outer call can make it
        // false.
        inner.setUserVisibleHintInternal(true);
        // Its direct parent is the outer component, which carries its lifecycle tag.
        outer.addView(inner);

        outer.setUserVisibleHintInternal(false);

        assertFalse(inner.getUserVisibleHint());
    }
}
