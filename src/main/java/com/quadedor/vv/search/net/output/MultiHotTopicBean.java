package com.quadedor.vv.search.net.output;

import androidx.annotation.Keep;

/**
 * A hot topic card in the search results, carried from the raw item to the display bean.
 */
@Keep
public class MultiHotTopicBean {
}
