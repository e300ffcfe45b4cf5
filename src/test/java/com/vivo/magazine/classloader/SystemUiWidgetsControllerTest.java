/*
 * Registers a view id under KEYGUARD_HEADER before any panel exists, then registers a FrameLayout
 * containing a view with that id as NOTIFICATION_PANEL. It checks that getKeyguardHeader returns
 * that exact child, found by its id in the panel. The finally block clears the controller's widget
 * cache even when the assertion fails, so later tests start without these widgets.
 */
package com.vivo.magazine.classloader;

import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** SystemUI names its keyguard widgets by view id, and then hands over the notification panel that holds them. */
@RunWith(RobolectricTestRunner.class)
public class SystemUiWidgetsControllerTest {

    @Test
    public void widgetsNamedBeforeThePanelAreFoundInIt() {
        Application app = RuntimeEnvironment.getApplication();
        FrameLayout panel = new FrameLayout(app);
        View header = new View(app);
        // generateViewId gives an id no other view in the panel uses.
        header.setId(View.generateViewId());
        panel.addView(header);
        SystemUiWidgetsController controller = SystemUiWidgetsController.get(app);
        try {
            controller.registerKeyguardWidgetId(SystemUiWidgetsController.KEYGUARD_HEADER, header.getId(), -1);
            controller.registerKeyguardWidget(SystemUiWidgetsController.NOTIFICATION_PANEL, panel);

            assertSame(header, controller.getKeyguardHeader());
        } finally {
            controller.clearWidgetCache();
        }
    }
}
