package androidx.appcompat.widget.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.Gravity;

import androidx.appcompat.widget.Toolbar;

import b5.NestedScrollListener;

import com.torviria.widget.toolbar.R;
import com.torviria.widget.toolbar.VToolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The toolbar's logo, which no screen shows yet: made for a title bar and set in its bar, it shows
 * its drawable and shrinks toward its start as the bar collapses, as the title goes from 24sp to 20sp.
 */
@RunWith(RobolectricTestRunner.class)
public class VToolbarLogoViewTest {
    @Test
    public void logoShrinksWithTheTitleAsTheBarCollapses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.magazine_title_bar_os12);
        VToolbar toolbar = activity.findViewById(R.id.title);
        toolbar.setTitle("Wallpapers");
        VToolbarLogoView logo = new VToolbarLogoView(activity, toolbar);
        Drawable drawable = activity.getDrawable(R.drawable.torviria_vtoolbar_symbol_default);
        logo.setImageDrawable(drawable);
        toolbar.getVToolbarInternal().addView(logo, new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT,
                Toolbar.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
        ShadowLooper.idleMainLooper();
        assertSame(drawable, logo.getDrawable());
        assertEquals(drawable.getIntrinsicWidth(), logo.getWidth());

        // The bar collapses fully: it takes the logo's item for the collapsed group, sets how far
        // the collapse has gone, and the logo follows.
        NestedScrollListener item = logo.getCollapsingItem(-1f, NestedScrollListener.POSITION_COLLAPSED);
        item.setPercent(0f);
        logo.collapsingOthers(-1f, NestedScrollListener.POSITION_COLLAPSED);
        RectF shown = new RectF(drawable.getBounds());
        logo.getImageMatrix().mapRect(shown);
        assertEquals(logo.getWidth() * 20f / 24f, shown.width(), 0.01f);
        assertEquals(0f, shown.left, 0.01f);
        assertEquals(logo.getHeight() / 2f, shown.centerY(), 0.01f);

        // Expanded again, the logo shows at its own size.
        logo.getCollapsingItem(0f, NestedScrollListener.POSITION_EXPANDED).setPercent(1f);
        logo.collapsingOthers(0f, NestedScrollListener.POSITION_EXPANDED);
        shown = new RectF(drawable.getBounds());
        logo.getImageMatrix().mapRect(shown);
        assertEquals(logo.getWidth(), shown.width(), 0.01f);
    }
}
