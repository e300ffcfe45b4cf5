package ugcevent;

/**
 * Posted when the user taps a bottom tab once: the tab ("online_small_tab" for the short videos) and the feed it is for (1 follow, 0 recommend).
 */
public class SingleClickBottomTabEvent {
    public final String tab;
    public final int from;

    public SingleClickBottomTabEvent(String tab, int from) {
        this.tab = tab;
        this.from = from;
    }
}
