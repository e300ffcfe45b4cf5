package com.vivo.expose.model;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** An item's exposure is recorded once and reported to the registered reporter on flush. */
@RunWith(RobolectricTestRunner.class)
public class ExposeManagerTest {

    @After
    public void clear() {
        ExposeEvent.setReporter(null);
    }

    @Test
    public void recordsAnExposureOnceAndReportsItOnFlush() {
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
        ExposeEvent event = new ExposeEvent("card_expose").withAnalytics("320|003|455|203", "card_expose_json");
        ExposeAppData data = new ExposeAppData();
        data.putAnalytics("content_id", "42");
        ExposeDataProvider item = () -> data;

        ExposeManager manager = new ExposeManager();
        manager.recordExpose(event, null, item.getExposeAppData(), item);
        manager.recordExpose(event, null, item.getExposeAppData(), item);
        manager.flush();

        assertEquals(1, sent.size());
        assertEquals("320|003|455|203 {\"name\":\"card_expose_json\",\"value\":[{\"content_id\":\"42\"}]}", sent.get(0));
    }
}
