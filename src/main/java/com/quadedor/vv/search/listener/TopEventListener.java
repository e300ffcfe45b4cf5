/*
 * Delivers a loaded top event list output and signals when a refresh of it is requested.
 */
package com.quadedor.vv.search.listener;

import com.quadedor.vv.search.net.output.SearchTopEventListOutput;

public interface TopEventListener {
    void onTopEventLoaded(SearchTopEventListOutput output);

    void onTopEventRefresh();
}
