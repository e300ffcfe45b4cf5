package eventreport;

import android.os.Bundle;

import app.buried.BuriedDataHelper;

/**
 * One report event built step by step (event id, then its fields) and sent through the buried
 * data reporter, as the settings reporters send theirs.
 */
public class EventReporter {
    private String eventId;
    private final Bundle params = new Bundle();

    public static EventReporter newEvent() {
        return new EventReporter();
    }

    public EventReporter setEventId(String eventId) {
        this.eventId = eventId;
        return this;
    }

    public EventReporter putInt(String key, int value) {
        params.putString(key, String.valueOf(value));
        return this;
    }

    public EventReporter putString(String key, String value) {
        params.putString(key, value);
        return this;
    }

    public void report() {
        BuriedDataHelper.getInstance().newLambdaReportParam(eventId).setParams(params).report();
    }
}
