package callbacks;

/**
 * The callback of the request timers (MagazineCommonRequestTimer): the alarm's action and the time
 * it was set for (absent when the Intent lacks it).
 */
public interface DnsCacheManager {
    void invoke(String action, Long alarmTimeMillisSet);
}
