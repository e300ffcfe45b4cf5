/*
 * Contract for a paged search source: register callbacks, load a given page or the next one,
 * refresh, read items and whether more remain, and release it.
 */
package com.quadedor.vv.search.net;

import java.util.List;

public interface SearchPagingController {
    void addCallback(SearchNetCallback callback);

    void removeCallback(SearchNetCallback callback);

    void loadPage(int pageNum, String listType);

    void refresh();

    void loadNext();

    List getItems();

    int getPageNumber();

    void setPageNumber(int pageNumber);

    boolean hasMore();

    void release();
}
