package com.vivo.preview_module.column.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.quadedor.vv.Screens;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.preview_module.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The page slid up over a wallpaper: the recommendations list under its toolbar. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UpSlideColumnViewTest {

    @Test
    public void pullToRefreshHeaderRestsBelowTheToolbar() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UpSlideColumnView column = new UpSlideColumnView(activity, false);
        activity.setContentView(column);
        shadowOf(Looper.getMainLooper()).idle();
        Screens.png(activity, "up-slide-column");

        View header = column.findViewById(R.id.columnListView).findViewById(R.id.load_more_footer);
        int toolbarHeight = ((VToolbar) column.findViewById(R.id.header)).getVToolbarMeasureHeight();
        assertEquals(toolbarHeight, ((ViewGroup.MarginLayoutParams) header.getLayoutParams()).topMargin);
    }
}
