package cursor;

/**
 * The page cursors ("pcursor") of the follow, profile and recommend video feeds: a request takes
 * the cursor of its feed, and the response's next cursor is saved for that same feed.
 */
public class PageCursorManager {

    private static final int FOLLOW = 0;
    private static final int PROFILE = 1;
    private static final int RECOMMEND = 2;

    private static volatile PageCursorManager instance;

    private final String[] cursors = new String[3];
    /** The feed whose cursor was taken last, the one the next saved cursor belongs to. */
    private int currentFeed = RECOMMEND;

    public static PageCursorManager getInstance() {
        if (instance == null) {
            synchronized (PageCursorManager.class) {
                if (instance == null) {
                    instance = new PageCursorManager();
                }
            }
        }
        return instance;
    }

    private synchronized String take(int feed) {
        currentFeed = feed;
        return cursors[feed];
    }

    public String getFollowCursor() {
        return take(FOLLOW);
    }

    public String getProfileCursor() {
        return take(PROFILE);
    }

    public String getRecommendCursor() {
        return take(RECOMMEND);
    }

    public synchronized void savePcursor(String pcursor) {
        cursors[currentFeed] = pcursor;
    }
}
