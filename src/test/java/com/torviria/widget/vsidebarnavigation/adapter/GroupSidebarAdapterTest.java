/*
 * Wires a group adapter into a side bar view and gives it one plain entry plus one group holding a
 * single child. The view is then laid out at a fixed 300 by 1000 pixels. The entries appear as a
 * flat list of rows, with the group's child following its group, and the adapter's callback
 * receives the data value of the row that was clicked.
 */
package com.torviria.widget.vsidebarnavigation.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torviria.widget.vsidebarnavigation.R;
import com.torviria.widget.vsidebarnavigation.VSidebarNavigationView;
import com.torviria.widget.vsidebarnavigation.view.DefaultNormalSidebar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import sidebar.navigation.SidebarData;

/** A side bar with a group: its rows show, and tapping a row of the group reports that row's data. */
@RunWith(RobolectricTestRunner.class)
public class GroupSidebarAdapterTest {
    @Test
    public void groupRowsShowAndATapReportsTheRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Object> tapped = new ArrayList<>();
        // The adapter takes one DefaultNormalSidebar for each of its two view-holder type
        // parameters, plus the callback that collects tapped data.
        GroupSidebarAdapter<DefaultNormalSidebar.DefaultNormalViewHolder, DefaultNormalSidebar.DefaultNormalViewHolder, Object> adapter =
                new GroupSidebarAdapter<>(new DefaultNormalSidebar(), new DefaultNormalSidebar(), data -> tapped.add(data));
        VSidebarNavigationView sidebar = new VSidebarNavigationView(activity);
        sidebar.setAdapter(adapter);
        SidebarData paris = new SidebarData("Paris", Collections.emptyList(), true, "paris");
        adapter.setItems(Arrays.asList(new SidebarData("Nature", Collections.emptyList(), true, "nature"),
                new SidebarData("Cities", Collections.singletonList(paris), true, "cities")));
        // Measuring and laying out by hand at exact sizes makes the RecyclerView bind its rows now
        // instead of waiting for a window traversal. The idle then runs anything they posted.
        activity.setContentView(sidebar, new ViewGroup.LayoutParams(300, 1000));
        sidebar.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        sidebar.layout(0, 0, 300, 1000);
        ShadowLooper.idleMainLooper();

        RecyclerView list = sidebar.findViewById(R.id.v_sidebar_navigation_inner_recycle);
        // There are three rows: Nature at 0, Cities at 1 and Paris at 2, since the child follows
        // its group.
        assertEquals(3, list.getChildCount());
        assertEquals("Cities", ((TextView) list.getChildAt(1).findViewById(R.id.torviria_sidebar_group_text)).getText().toString());
        list.getChildAt(2).performClick();
        assertEquals(Collections.singletonList("paris"), tapped);
    }
}
