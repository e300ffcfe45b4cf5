/*
 * Places a bottom menu of eight items in a frame at a fixed screen size and checks it two ways.
 * The first draws a picture and checks the menu's position; the second scrolls out and back and
 * checks which end fade shows. Items are added and the mode is set before init. The frame becomes
 * the content view only after that, and the idle that follows lets the first layout run.
 */
package com.torviria.widget.vlinearmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

/**
 * The bottom menu as the preview screens place it (full width, its own height, at the bottom of a frame), with more
 * items than the screen holds: the list scrolls behind its end fade, and the menu stays a bar at the bottom.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
public class VLinearMenuViewTest {
    @Test
    public void aMenuWiderThanTheScreenStaysABarAtTheBottom() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout screen = new FrameLayout(activity);
        VLinearMenuView menu = new VLinearMenuView(activity);
        screen.addView(menu, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        for (int i = 0; i < 8; i++) {
            menu.addMenu(new LinearMenuItem(new ColorDrawable(Color.BLUE), "Item " + i, i));
        }
        menu.setMode(3);
        menu.init();
        activity.setContentView(screen);
        ShadowLooper.idleMainLooper();
        // With native graphics mode, the draw writes real pixels. The bitmap matches the laid-out
        // frame; the qualifiers give a 360 by 780 dp screen at xhdpi, two pixels per dp, and the
        // frame gets what the window leaves of that.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The picture is written under target/ for viewing, and try-with-resources closes the file
        // even if compress throws.
        try (FileOutputStream out = new FileOutputStream("target/VLinearMenuView.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        assertTrue(menu.findViewById(R.id.vlinearmenuview_dim_layer).isShown());
        // Bottom gravity in a match-parent frame puts the menu's bottom edge on the frame's height
        // and makes its width the frame's width.
        assertEquals(screen.getHeight(), menu.getBottom());
        assertEquals(screen.getWidth(), menu.getWidth());
        // The menu must stay under a quarter of the frame's own height; if the frame got the whole
        // 1560-pixel screen, that limit would be 390 pixels.
        assertTrue(menu.getHeight() < screen.getHeight() / 4);
    }

    @Test
    public void scrollingBackToTheStartMovesTheFadeBackToTheEnd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout screen = new FrameLayout(activity);
        VLinearMenuView menu = new VLinearMenuView(activity);
        screen.addView(menu, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        for (int i = 0; i < 8; i++) {
            menu.addMenu(new LinearMenuItem(new ColorDrawable(Color.BLUE), "Item " + i, i));
        }
        menu.setMode(3);
        menu.init();
        activity.setContentView(screen);
        ShadowLooper.idleMainLooper();

        // Scrolls forward by up to four screen widths, then back by the same amount, which returns
        // the list to its first item whatever distance was actually consumed. Each idle lets the
        // scroll's callbacks update the fades before the next step.
        menu.getRecyclerView().scrollBy(screen.getWidth() * 4, 0);
        ShadowLooper.idleMainLooper();
        menu.getRecyclerView().scrollBy(-screen.getWidth() * 4, 0);
        ShadowLooper.idleMainLooper();

        // Back at the first item only the end can still scroll: the start fade is gone, the end fade shows.
        assertFalse(menu.findViewById(R.id.vlinearmenuview_dim_layer_left).isShown());
        assertTrue(menu.findViewById(R.id.vlinearmenuview_dim_layer).isShown());
    }
}
