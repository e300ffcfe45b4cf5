/*
 * Builds the tag page from an intent carrying tagId, topicName and source extras. It checks the
 * fragment and both titles, compares the window flags of the page and its UI subclass, and checks
 * that a zero id or an empty name finishes the page before any fragment is added.
 */
package com.vivo.preview_module.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.WindowManager;
import android.widget.TextView;

import com.torviria.widget.toolbar.VToolbar;
import com.vivo.preview_module.R;
import com.vivo.preview_module.flow.SynoLorActivityTransformFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The tag page shows the tag's topic under its name (over the lock screen, but not as the UI variant), and closes when opened without a tag. */
@RunWith(RobolectricTestRunner.class)
public class TagDetailActivityTest {

    /**
     * tagId is put as an int and source as the string "3"; the UI test retargets this same intent.
     */
    private static Intent start(int tagId, String topicName) {
        return new Intent(RuntimeEnvironment.getApplication(), TagDetailActivity.class)
                .putExtra("tagId", tagId).putExtra("topicName", topicName).putExtra("source", "3");
    }

    @Test
    public void showsTheTagTopicUnderItsName() {
        TagDetailActivity activity = Robolectric.buildActivity(TagDetailActivity.class, start(7, "#Cats#")).setup().get();

        assertFalse(activity.isFinishing());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.label_topic_detail_fragment_container)
                instanceof SynoLorActivityTransformFragment);
        assertEquals("#Cats#", ((TextView) activity.findViewById(R.id.special_topic_head_title)).getText().toString());
        VToolbar toolbar = activity.findViewById(R.id.header).findViewById(R.id.title);
        // The toolbar shows the name without its surrounding '#' marks ("#Cats#" becomes "Cats"),
        // while the header above keeps them.
        assertEquals("Cats", toolbar.getTitleTextView().getText().toString());
    }

    @Test
    public void forUiShowsTheTopicButNotOverTheLockScreen() {
        Intent intent = start(7, "#Cats#").setClass(RuntimeEnvironment.getApplication(), TagDetailActivityForUI.class);
        TagDetailActivityForUI ui = Robolectric.buildActivity(TagDetailActivityForUI.class, intent).setup().get();
        // The base page is built next to the UI one so both window flags can be compared in one
        // test.
        TagDetailActivity tag = Robolectric.buildActivity(TagDetailActivity.class, start(7, "#Cats#")).setup().get();

        assertEquals("#Cats#", ((TextView) ui.findViewById(R.id.special_topic_head_title)).getText().toString());
        assertEquals(0, ui.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        // Only the base page sets the flag; the UI subclass leaves it clear.
        assertTrue((tag.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED) != 0);
    }

    @Test
    public void closesWithoutATagIdOrName() {
        // Each intent lacks exactly one value, an id of 0 or an empty name, and either alone must
        // close the page.
        for (Intent intent : new Intent[]{start(0, "Cats"), start(7, "")}) {
            TagDetailActivity activity = Robolectric.buildActivity(TagDetailActivity.class, intent).setup().get();
            assertTrue(activity.isFinishing());
            // No fragment in the container shows the page closed before adding one.
            assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.label_topic_detail_fragment_container));
        }
    }
}
