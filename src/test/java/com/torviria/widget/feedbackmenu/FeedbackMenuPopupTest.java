/*
 * Tests two parts of the feedback menu: the popup, shown as a drop-down under a button, whose row
 * click reaches the item listener with position and item and marks that item selected; and the
 * sub-item flow layout, which wraps children that do not fit its maximum width onto new lines and
 * records each line's height.
 */
package com.torviria.widget.feedbackmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The feedback menu: shown under a button, a tap on a row tells the listener which item was picked. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackMenuPopupTest {
    @Test
    public void tappingARowReportsItsItem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Button anchor = new Button(activity);
        activity.setContentView(anchor);
        ShadowLooper.idleMainLooper();

        FeedbackMenuPopup popup = new FeedbackMenuPopup(activity);
        FeedbackMenuItem hide = new FeedbackMenuItem("Not interested");
        FeedbackMenuItem report = new FeedbackMenuItem("Report");
        popup.setItems(new ArrayList<>(Arrays.asList(hide, report)));
        List<Object> picked = new ArrayList<>();
        popup.setItemClickListener((position, data) -> picked.add(position + ":" + data.getTitle()));
        // The looper is idled after showing, so the popup window is up before its list is
        // searched.
        popup.showAsDropDown(anchor, 0, 0, Gravity.START);
        ShadowLooper.idleMainLooper();
        assertTrue(popup.isShowing());

        // The list sits somewhere inside the popup's content view, so find walks down to it.
        ListView list = find(popup.getContentView());
        assertNotNull(list);
        assertEquals(2, list.getAdapter().getCount());
        // A click at position 1 with id 1 and no view should pick the second item, giving the
        // string 1:Report.
        list.performItemClick(null, 1, 1);

        assertEquals(Arrays.asList("1:Report"), picked);
        assertTrue(report.isSelected());
    }

    @Test
    public void wrappedSubItemRowsReportTheirOwnHeights() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VFeedbackMenuFlowLayout flow = new VFeedbackMenuFlowLayout(activity);
        // Two 600-wide children cannot share a line of at most 1000 (600 + 600 = 1200), so each of
        // the three is expected on its own line.
        flow.setMaxWidth(1000);
        for (int height : new int[]{40, 20, 30}) {
            flow.addView(new View(activity), new ViewGroup.LayoutParams(600, height));
        }
        flow.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        // Each recorded line height is its child's height plus the vertical space, so 40, 20 and
        // 30 each gain one gap.
        int gap = flow.getVerticalSpace();
        assertEquals(3, flow.getLineCount());
        assertEquals(Arrays.asList(40 + gap, 20 + gap, 30 + gap), flow.getLineHeights());
    }

    /**
     * Depth-first search that returns the first ListView found in view or its descendants, or null
     * when there is none.
     */
    private static ListView find(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
