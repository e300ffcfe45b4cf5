package multiwindow;

/**
 * The multi-window state of the main feed: whether its page is the one shown to the user, as the
 * feed's container sets it when created and on each user-visible change.
 */
public final class MultiWindowManager {
    private static final MultiWindowManager INSTANCE = new MultiWindowManager();
    private boolean fragmentVisible;

    private MultiWindowManager() {
    }

    public static MultiWindowManager getInstance() {
        return INSTANCE;
    }

    public void setFragmentVisible(boolean visible) {
        fragmentVisible = visible;
    }
}
