/*
 * Fluent builder for MetricsEvent: each setter stores one field and returns this so calls chain,
 * and build passes the current values to the MetricsEvent constructor. Unset fields keep zero
 * times, empty names, NO_VALUE for entry source and method, and CLICK as the action.
 */
package metrics;

import com.bytedance.android.metrics.ActionType;
import com.bytedance.android.metrics.EnterFromMerge;
import com.bytedance.android.metrics.EnterMethod;

public class MetricsEventBuilder {
    private long startTime = 0;;
    private String eventName = "";
    private String pageName = "";
    private EnterFromMerge enterFrom = EnterFromMerge.NO_VALUE;;
    private EnterMethod enterMethod = EnterMethod.NO_VALUE;;
    /**
     * An event built without setActionType is therefore recorded as a click.
     */
    private ActionType actionType = ActionType.CLICK;;
    private long duration = 0;;

    public MetricsEventBuilder() {
    }

    public MetricsEventBuilder setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public MetricsEventBuilder setActionType(ActionType actionType) {
        this.actionType = actionType;
        return this;
    }

    public MetricsEventBuilder setEnterMethod(EnterMethod enterMethod) {
        this.enterMethod = enterMethod;
        return this;
    }

    public MetricsEventBuilder setPageName(String pageName) {
        this.pageName = pageName;
        return this;
    }

    public MetricsEventBuilder setEventName(String eventName) {
        this.eventName = eventName;
        return this;
    }

    public MetricsEventBuilder setEnterFrom(EnterFromMerge enterFrom) {
        this.enterFrom = enterFrom;
        return this;
    }

    public MetricsEventBuilder setStartTime(long startTime) {
        this.startTime = startTime;
        return this;
    }

    /**
     * Each call makes a new event from the current values, so one builder can produce several
     * events that differ only in fields set between calls.
     */
    public MetricsEvent build() {
        return new MetricsEvent(startTime, eventName, pageName, enterFrom, enterMethod, actionType, duration);
    }
}
