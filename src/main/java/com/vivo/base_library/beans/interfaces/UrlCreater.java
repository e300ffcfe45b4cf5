/*
 * Builds the URL request for the given page number.
 */
package com.vivo.base_library.beans.interfaces;

import com.vivo.base_library.utils.ActivityRequestBuilder;

public interface UrlCreater {
    ActivityRequestBuilder.UrlRequest getUrl(int page);
}
