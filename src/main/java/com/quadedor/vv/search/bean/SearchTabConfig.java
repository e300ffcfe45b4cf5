package com.quadedor.vv.search.bean;

import androidx.annotation.Keep;

/**
 * One tab of the search result page from the server's config: its id ("comprehensive", "video")
 * and title.
 */
@Keep
public class SearchTabConfig {
    public String id;
    public String title;
}
