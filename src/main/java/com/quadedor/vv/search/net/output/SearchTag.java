package com.quadedor.vv.search.net.output;

import androidx.annotation.Keep;

/**
 * A tag the server attaches to a search result page, kept with the page as it came.
 */
@Keep
public class SearchTag {
}
