package pager;

/**
 * Set when the uploader's works panel has just opened the pager on its list.
 */
public final class WorksOpenFlag {
    public static boolean justOpened;

    private WorksOpenFlag() {
    }
}
