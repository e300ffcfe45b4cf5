package com.quadedor.vv.small.doublecolumn.search.report;

import androidx.annotation.Keep;

/** The related word tapped on a search result's word card (event 028|020|01|203). */
@Keep
public class SearchCardClickBean {
    public String searchWord;
}
