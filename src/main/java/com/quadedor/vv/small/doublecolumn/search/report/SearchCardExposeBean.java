package com.quadedor.vv.small.doublecolumn.search.report;

import androidx.annotation.Keep;

/** The related words shown on a search result's word card as a JSON list (event 028|020|02|203). */
@Keep
public class SearchCardExposeBean {
    public String searchWord;
}
