/*
 * Opens the ad info page with a title and a two-item list in its extras. It checks the title text,
 * the list's item count and the second row's content, and that the close icon finishes the
 * activity.
 */
package com.quadedor.vv.ad.view.sixelements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.ad.R;
import com.quadedor.vv.baselibrary.GlobalContext;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ad info page shows the title and the items it was given and closes from its close control. */
@RunWith(RobolectricTestRunner.class)
public class AdSixInfoActivityTest {

    @Test
    public void listsTheGivenItemsAndCloses() {
        // The video module's start-up (not in the build yet) sets its context before any page opens.
        GlobalContext.set(RuntimeEnvironment.getApplication());
        // The items are Parcelable beans, so they travel in the Intent as one parcelable array
        // list under extra_ads_item.
        ArrayList<UgcAdPopItemBean> items = new ArrayList<>();
        items.add(new UgcAdPopItemBean("Developer", "Example Studio"));
        items.add(new UgcAdPopItemBean("Version", "2.1.0"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdSixInfoActivity.class)
                .putExtra("extra_ads_title", "Example App")
                .putParcelableArrayListExtra("extra_ads_item", items);
        AdSixInfoActivity activity = Robolectric.buildActivity(AdSixInfoActivity.class, intent).setup().get();

        assertEquals("Example App", ((TextView) activity.findViewById(R.id.ad_name)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.ad_recycleview);
        // A RecyclerView creates its row views only on layout, so measuring it and laying it out
        // at 720 by 1280 makes both rows real children that getChildAt can return.
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        assertEquals(2, list.getAdapter().getItemCount());
        // Child 1 is the second row, the Version item, so its content text must read 2.1.0.
        TextView content = list.getChildAt(1).findViewById(R.id.item_content);
        assertEquals("2.1.0", content.getText().toString());

        activity.findViewById(R.id.close_icon).performClick();
        assertTrue(activity.isFinishing());
    }
}
