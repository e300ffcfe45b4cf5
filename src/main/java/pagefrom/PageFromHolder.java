package pagefrom;

/**
 * The page source (pageFrom) of the feed last set up.
 */
public final class PageFromHolder {
    private static int pageFrom;

    private PageFromHolder() {
    }

    public static void setPageFrom(int from) {
        pageFrom = from;
    }

    public static int getPageFrom() {
        return pageFrom;
    }
}
