package fans;

/**
 * Posted when a fan (userId of source) is removed, for the followings list to show that user as no
 * longer following back.
 */
public class FansDeleteEvent {
    public String userId;
    public String source;

    public FansDeleteEvent(String userId, String source) {
        this.userId = userId;
        this.source = source;
    }
}
