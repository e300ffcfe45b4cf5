/*
 * Shows a text view through a toast presenter with a state listener and checks the listener heard
 * show, then dismisses through the same listener and checks it heard dismiss next.
 */
package com.torviria.widget.toast;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Binder;
import android.view.Gravity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A toast: its listener hears that it is shown when it shows, and that it is dismissed when it goes. */
@RunWith(RobolectricTestRunner.class)
public class ToastPresenterTest {
    @Test
    public void listenerHearsShowThenDismiss() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> heard = new ArrayList<>();
        ToastStateListener listener = new ToastStateListener() {
            @Override
            public void onShow() {
                heard.add("show");
            }

            @Override
            public void onDismiss() {
                heard.add("dismiss");
            }
        };
        ToastPresenter presenter = new ToastPresenter(activity, activity.getPackageName());
        TextView text = new TextView(activity);
        text.setText("Saved");
        // A fresh Binder is passed as the token argument, and the listener as the last argument.
        presenter.show(text, new Binder(), null, 2000, Gravity.BOTTOM, 0, 0, 0f, 0f, listener);
        // No looper idle comes before this check, so the show report must arrive during the show
        // call itself.
        assertEquals(Arrays.asList("show"), heard);
        presenter.dismiss(listener);
        assertEquals(Arrays.asList("show", "dismiss"), heard);
    }
}
