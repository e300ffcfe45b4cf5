package refresh;

/**
 * Posted when a feed of the channel is to refresh: the tab it is for, how it was asked for and the tab type ("1" follow, "2" recommend).
 */
public class RefreshEvent {
    public final int tabIndex;
    public boolean isRefresh;
    public boolean isRefreshBySlide;
    public String srcId;
    public boolean isShowBtn;
    /** The tab type: "1" for the follow feed, "2" for recommend. */
    public String source;
    /** Whether the feed refreshes while it is not visible. */
    public boolean force;
    public boolean fromTabClick;
    public boolean fromBottom;

    public RefreshEvent(int tabIndex) {
        this.tabIndex = tabIndex;
    }
}
