/*
 * Fills a bottom menu bar with seven items and taps the item at bar position 4, which opens the
 * popup of the remaining items; then checks the popup rows show the leftover titles with icons,
 * and that choosing one reports it to the menu's listener and closes the popup.
 */
package com.torviria.widget.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torviria.widget.vlinearmenu.LinearMenuItem;
import com.torviria.widget.vlinearmenu.VLinearMenuView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The bottom menu's "more" item (more items than its five slots) opens the popup of the rest; a chosen row reaches the page and the popup closes. */
@RunWith(RobolectricTestRunner.class)
public class VListPopupWindowTest {
    @Test
    public void moreOpensTheRestAndAChosenRowReachesThePage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VLinearMenuView menu = new VLinearMenuView(activity);
        // Popup row icons are switched on, so a row's start drawable can be checked later.
        menu.setShowPopItemIcon(true);
        for (int i = 0; i < 7; i++) {
            menu.addMenu(new LinearMenuItem(new ColorDrawable(Color.GRAY), "Item " + i, i));
        }
        List<String> taps = new ArrayList<>();
        menu.setItemClickListener(new VLinearMenuView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(LinearMenuItem item) {
                taps.add(item.getTitle());
            }
        });
        menu.setMode(3);
        // init runs after the items, listener and mode are set, so the bar is built from all of
        // them.
        menu.init();
        activity.setContentView(menu);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        RecyclerView bar = menu.getRecyclerView();
        // The bar is scrolled to position 4 first so its view holder exists; that slot's item root
        // is what gets tapped.
        bar.scrollToPosition(4);
        ShadowLooper.idleMainLooper();
        bar.findViewHolderForAdapterPosition(4).itemView.findViewById(com.torviria.widget.vlinearmenu.R.id.item_root).performClick();
        ShadowLooper.idleMainLooper();
        VListPopupWindow popup = menu.getPopupWindow();
        assertTrue(popup.isShowing());
        ListAdapter rows = popup.getListView().getAdapter();
        // Seven items with the fifth bar slot opening the popup leave items 4, 5 and 6 for its
        // three rows, so row 1 is Item 5.
        assertEquals(3, rows.getCount());
        TextView row = (TextView) rows.getView(1, null, popup.getListView());
        assertEquals("Item 5", row.getText().toString());
        assertTrue(row.getCompoundDrawablesRelative()[0] instanceof ColorDrawable);

        // The click is expected to be handled and reported at once, while the popup only closes
        // after 200 ms of looper time.
        assertTrue(popup.performItemClick(1));
        assertEquals(List.of("Item 5"), taps);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertFalse(popup.isShowing());
    }
}
