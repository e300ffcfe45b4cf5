package com.quadedor.vv.search.model;

import androidx.annotation.Keep;

/**
 * One tab of the search page's hot rank: its list type and the list's name shown on the tab.
 */
@Keep
public class HotRankTabConfigBean {
    public int listType;
    public String list;
}
