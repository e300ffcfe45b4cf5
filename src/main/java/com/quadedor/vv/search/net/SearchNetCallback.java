/*
 * Receives paging, loading, refresh and result events from a search request; onError and
 * onEmptyResult default to no-ops, so implementers override them only when needed.
 */
package com.quadedor.vv.search.net;

import com.quadedor.vv.search.net.output.SearchResultOutput;

public interface SearchNetCallback {

    void onPageChanged(int pageNum);

    void onLoadStart();

    void onLoadFinish();

    default void onError(int code, String msg) {
    }

    default void onEmptyResult() {
    }

    void onResult(SearchResultOutput searchResultOutput, int pullDownNumber);

    void onRefreshStart();

    void onRefreshEnd();
}
