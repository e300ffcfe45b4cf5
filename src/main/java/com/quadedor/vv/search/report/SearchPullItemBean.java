package com.quadedor.vv.search.report;

import androidx.annotation.Keep;

/**
 * One pull-down on a search result page, on the search list report's common fields.
 */
@Keep
public class SearchPullItemBean extends SearchListReportBean {
}
