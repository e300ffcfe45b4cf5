/*
 * Lifecycle callbacks for a search: start, success carrying raw-typed aggregations, corrected
 * query, result data and hot list output, or failure.
 */
package com.quadedor.vv.search.listener;

import com.quadedor.vv.search.net.output.SearchTopEventListOutput;

import java.util.List;

public interface SearchResultCallback {

    void onSearchStart();

    void onSearchSuccess(List aggregations, String queryCorrect, List data, SearchTopEventListOutput hotListOutput);

    void onSearchFailed();
}
