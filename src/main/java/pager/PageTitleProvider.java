package pager;

/**
 * A pager adapter that names its pages, for the tab strip above the pager.
 */
public interface PageTitleProvider {

    String getPageTitle(int position);
}
