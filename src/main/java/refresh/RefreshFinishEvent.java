package refresh;

/**
 * Posted when a feed refresh ends; tells whether the feed may be pulled to refresh again.
 */
public class RefreshFinishEvent {
    public final boolean canRefreshByPull;

    public RefreshFinishEvent(boolean canRefreshByPull) {
        this.canRefreshByPull = canRefreshByPull;
    }
}
