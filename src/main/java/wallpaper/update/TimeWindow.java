/*
 * Describes one daily time window by start and end hour, handling windows that cross midnight, and
 * answers whether a time lies inside it and how many hours remain before its end. It also reads
 * whether background auto-update is turned on, which the checkers consult before scheduling.
 */
package wallpaper.update;

import com.vivo.base_library.utils.DateUtils2;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.MathUtils2;
import com.vivo.magazine.service_module.sdk.utils.ServiceSettings;

/**
 * 该类表示一个更新时间窗口，它包含窗口的起始时间、结束时间以及窗口中间时间等信息
 * 窗口ID、起始时间（以小时为单位）、结束时间（以小时为单位）
 * 中间时间 = (起始时间 + 5) mod 24
 */
public class TimeWindow {
    private int windowId;
    private int startHour;
    private int endHour;
    private int midHour = -1;

    public TimeWindow(int windowId, int startHour, int endHour) {
        this.windowId = windowId;
        this.startHour = startHour;
        this.endHour = endHour;
        // floorMod keeps the result in 0 to 23 across midnight: a start of 21 gives (21 + 5) mod
        // 24 = 2.
        this.midHour = MathUtils2.floorMod(startHour + 5, 24);
    }

    /**
     * When the end is earlier than the start the window wraps midnight: start 22, end 2 gives 24 -
     * 22 + 2 = 4 hours.
     */
    public int getDurationHours() {
        return endHour >= startHour
                ? (endHour - startHour)
                : (24 - startHour + endHour);
    }

    /**
     * Hours forward to endHour, wrapping past midnight, capped at the window length; 0 at endHour itself.
     */
    public int getHourDistance(long currentTime) {
        // For start 22 and end 2 at 23:00 the distance is floorMod(2 - 23, 24) = 3; at 10:00,
        // outside the window, it is floorMod(-8, 24) = 16, which the cap below reduces to 4.
        int distance = MathUtils2.floorMod(endHour - DateUtils2.getHourOfDay(currentTime), 24);
        return Math.min(distance, getDurationHours());
    }

    public int getWindowId() {
        return windowId;
    }

    /**
     * The answer comes from the global auto-play setting, not from anything stored in this window,
     * so it is the same for every window.
     */
    public boolean isAutoUpdateEnabled() {
        boolean backgroundUpdateSwitch = ServiceSettings.getInstance().isAutoPlayEnabled();
        LogUtils2.debug("MUpdater", "isAvailable, , autoPlayEnable = " + backgroundUpdateSwitch);
        return backgroundUpdateSwitch;
    }

    /**
     * The hour range check itself is done by DateUtils2.isInHourRange with this window's start and
     * end.
     */
    public boolean isInWindow(long timeMs) {
        return DateUtils2.isInHourRange(timeMs, startHour, endHour);
    }

}
