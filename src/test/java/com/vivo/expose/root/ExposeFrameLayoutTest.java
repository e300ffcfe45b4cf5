/*
 * Installs an ExposeReporter that records only sendAnalytics calls, as the key plus the exposure
 * parameter. It puts a visible and a gone ExposableView, both bound to one ExposeEvent, in an
 * ExposeFrameLayout shown by an activity, then resumes twice and pauses once. One report holding a
 * single content_id shows that the gone item and the second resume added nothing.
 */
package com.vivo.expose.root;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.expose.model.ExposeAppData;
import com.vivo.expose.model.ExposeEvent;
import com.vivo.expose.model.ExposeReporter;
import com.vivo.expose.view.ExposableView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** A root records the exposable views it shows (once each, hidden ones not) and reports them when paused. */
@RunWith(RobolectricTestRunner.class)
public class ExposeFrameLayoutTest {

    @After
    public void clear() {
        // The reporter is set through a static method and would otherwise carry this test's list
        // into later tests.
        ExposeEvent.setReporter(null);
    }

    @Test
    public void reportsTheShownItemsWhenTheExposureEnds() {
        List<String> sent = new ArrayList<>();
        ExposeEvent.setReporter(new ExposeReporter() {
            @Override public void onExposeCallback(ExposeEvent event, String value) { }
            @Override public void reportExposeData(ExposeAppData data, boolean flag) { }
            @Override public void sendEvent(String eventId, String content, HashMap params) { }
            @Override public void sendAnalytics(String key, HashMap params) { sent.add(key + " " + params.get("exposure")); }
            @Override public void sendOnceExpose(String key, HashMap params, String value) { }
            @Override public HashMap getCommonParams() { return null; }
            @Override public String getSessionId() { return null; }
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The first argument becomes the key passed to sendAnalytics, and the second becomes the
        // name inside the JSON exposure parameter, as the expected string shows.
        ExposeEvent event = new ExposeEvent("card_expose").withAnalytics("320|003|455|203", "card_expose_json");
        ExposeFrameLayout root = new ExposeFrameLayout(activity);
        root.addView(item(activity, event, "42", View.VISIBLE));
        root.addView(item(activity, event, "43", View.GONE));
        activity.setContentView(root);
        // Idles the main looper so that posted layout work runs before exposure starts.
        ShadowLooper.idleMainLooper();

        root.onExposeResume();
        // A second resume with no pause in between must not count item 42 twice; the value array
        // holds a single entry.
        root.onExposeResume();
        root.onExposePause();

        assertEquals(1, sent.size());
        // The exposure parameter is JSON holding the event's name and one object per shown item,
        // built from the analytics put into that item's data.
        assertEquals("320|003|455|203 {\"name\":\"card_expose_json\",\"value\":[{\"content_id\":\"42\"}]}", sent.get(0));
    }

    private static View item(Activity activity, ExposeEvent event, String id, int visibility) {
        ExposeAppData data = new ExposeAppData();
        data.putAnalytics("content_id", id);
        ExposableView view = new ExposableView(activity);
        // bindExposeItemList takes the event and a supplier that returns this item's
        // ExposeAppData.
        view.bindExposeItemList(event, () -> data);
        view.setVisibility(visibility);
        // A fixed 200x100 size gives the visible item a non-zero area.
        view.setLayoutParams(new ViewGroup.LayoutParams(200, 100));
        return view;
    }
}
