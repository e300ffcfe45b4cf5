/*
 * Adds a VideoRightPageFragment to a bare activity and nests an AggregationDetailFragment in its
 * content container through the parent's child fragment manager. It checks that setting the
 * parent's user-visible hint to false also clears the child's.
 */
package com.quadedor.vv.baselibrary.ui.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.quadedor.vv.aggregation.activity.AggregationDetailFragment;
import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.small.R;
import com.quadedor.vv.small.videocontainer.secondary.VideoRightPageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A child fragment's visibility follows the fragment it sits in. */
@RunWith(RobolectricTestRunner.class)
public class BaseFragment2Test {

    @Test
    public void childInTheParentsRootIsHiddenWithIt() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // GlobalContext is set before any fragment is created, since the module's views read
        // through it.
        GlobalContext.set(activity.getApplication());
        VideoRightPageFragment parent = VideoRightPageFragment.newInstance(0);
        // commitNow runs the transaction at once, so the parent's view and its content container
        // exist before the child is added into it.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, parent).commitNow();
        // The -1 and the two strings are passed as they stand; only the nesting matters here.
        AggregationDetailFragment child = AggregationDetailFragment.newInstanceWithIds(-1, "ag1", "Road trips");
        // The parent's page container is its root view, which carries its lifecycle tag.
        parent.getChildFragmentManager().beginTransaction()
                .add(R.id.video_right_content_container, child).commitNow();

        // The child starts visible, so the later false can only come from the parent's call, not
        // from a default.
        assertTrue(child.getUserVisibleHint());
        parent.setUserVisibleHint(false);

        assertFalse(child.getUserVisibleHint());
    }
}
