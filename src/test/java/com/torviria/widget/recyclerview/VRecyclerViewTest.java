package com.torviria.widget.recyclerview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.widget.responsive.GridSizeCalculator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import layout.breakpoint.GridOp;

/** The list on a grid: a breakpoint that changes the column total re-spaces the grid. */
@RunWith(RobolectricTestRunner.class)
public class VRecyclerViewTest {
    @Test
    public void breakPointWithNewColumnTotalRespacesTheGrid() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VRecyclerView list = new VRecyclerView(activity);
        list.setLayoutManager(new GridLayoutManager(activity, 2));
        GridOp op = new GridOp.Builder(4).build().setPositionAndLayout(0, new GridSizeCalculator(1080, 0, 1080, 8, 16, 24, 0));
        op.getGridPair().setSpan(4);

        list.onBreakPointChange(op);
        assertEquals(1, list.getItemDecorationCount());

        // The same column total again leaves the decorations as they are.
        list.addItemDecoration(new RecyclerView.ItemDecoration() { });
        list.onBreakPointChange(op);
        assertEquals(2, list.getItemDecorationCount());
    }
}
