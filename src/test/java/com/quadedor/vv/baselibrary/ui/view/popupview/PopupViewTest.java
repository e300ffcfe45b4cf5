/*
 * Shows two PopupViews over a plain activity, each given the same layout by an anonymous subclass.
 * After each show or close the main looper is advanced by a second, so animations and delayed
 * steps finish. The bottom popup is closed through its drag container and must end dismissed and
 * detached. The plain popup gets a FadeColorPopupAnimator, and its content background colour is
 * read after show and after dismiss.
 */
package com.quadedor.vv.baselibrary.ui.view.popupview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;

import com.quadedor.vv.ad.view.sixelements.FadeColorPopupAnimator;
import com.quadedor.vv.ad.view.sixelements.PopupAnimator;
import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.export.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.time.Duration;

/** A drag popup opens in its drag layout, and once that layout closes the popup is dismissed and removed; a popup
 * animator plays on show and back on dismiss. */
@RunWith(RobolectricTestRunner.class)
public class PopupViewTest {
    @Test
    public void closingTheDragLayoutDismissesThePopup() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GlobalContext.set(activity.getApplication());
        // An anonymous BottomPopupView only has to supply a layout id; the layout's content does
        // not matter to these checks.
        PopupView popup = new BottomPopupView(activity) {
            @Override
            public int getPopupLayoutId() {
                return R.layout.accusation_limit_warn_layout;
            }
        };
        popup.show();
        // idleFor moves the main looper's clock ahead one second, running delayed steps such as
        // the open slide before isShowing is read.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue("shown once the open slide is done", popup.isShowing());

        // The container is closed directly instead of calling dismiss, so the test checks that the
        // popup follows its layout closing.
        popup.getContainer().close();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue("the closed layout dismisses it", popup.isDismissed());
        // A null parent means the popup view was removed from the view it was attached to on show.
        assertNull("and it is taken off the window", popup.getParent());
    }

    @Test
    public void fadeColorAnimatorDarkensOnShowAndClearsOnDismiss() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GlobalContext.set(activity.getApplication());
        PopupView popup = new PopupView(activity) {
            @Override
            public int getPopupLayoutId() {
                return R.layout.accusation_limit_warn_layout;
            }

            // Overriding getPopupAnimator swaps in the animator under test, which is given the
            // popup's content view, the view whose background is checked below.
            @Override
            protected PopupAnimator getPopupAnimator() {
                return new FadeColorPopupAnimator(getPopupContentView());
            }
        };
        popup.show();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After show, the content view's background must be a ColorDrawable; the cast fails the
        // test if it is not.
        ColorDrawable shown = (ColorDrawable) popup.getPopupContentView().getBackground();
        assertEquals("shown over the shadow", Color.parseColor("#77000000"), shown.getColor());

        popup.dismiss();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The background is read again after dismiss and must still be a ColorDrawable, now
        // transparent.
        ColorDrawable gone = (ColorDrawable) popup.getPopupContentView().getBackground();
        assertEquals("the shadow is cleared on dismiss", Color.TRANSPARENT, gone.getColor());
    }
}
