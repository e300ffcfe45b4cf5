/*
 * Holds one metrics event: start time, event and page names, entry source, entry method, action
 * type and duration. All are set once in the constructor and only read back through getters, since
 * the class has no setters. MetricsEventBuilder is one caller, supplying defaults for unset
 * fields.
 */
package metrics;

import com.bytedance.android.metrics.ActionType;
import com.bytedance.android.metrics.EnterFromMerge;
import com.bytedance.android.metrics.EnterMethod;

public class MetricsEvent {

    private long startTime;
    private String eventName;
    private String pageName;
    private EnterFromMerge enterFrom;
    private EnterMethod enterMethod;
    private ActionType actionType;
    private long duration;

    /**
     * Arguments are stored as passed, so null names or enums reach the getters unchanged.
     */
    public MetricsEvent(long startTime, String eventName, String pageName, EnterFromMerge enterFrom, EnterMethod enterMethod, ActionType actionType, long duration) {
        this.startTime = startTime;
        this.eventName = eventName;
        this.pageName = pageName;
        this.enterFrom = enterFrom;
        this.enterMethod = enterMethod;
        this.actionType = actionType;
        this.duration = duration;
    }

    public ActionType getActionType() {
        return actionType;
    }

    public String getEventName() {
        return eventName;
    }

    public long getDuration() {
        return duration;
    }

    public EnterFromMerge getEnterFrom() {
        return enterFrom;
    }

    public EnterMethod getEnterMethod() {
        return enterMethod;
    }

    public String getPageName() {
        return pageName;
    }

    public long getStartTime() {
        return startTime;
    }

}
