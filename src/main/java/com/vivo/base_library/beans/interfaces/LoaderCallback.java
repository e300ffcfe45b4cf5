/*
 * Lets a loader get the request URL for a type, and then report empty data for a page, success
 * with data, an InsertOrder and the page, or an error.
 */
package com.vivo.base_library.beans.interfaces;

import com.vivo.base_library.utils.ActivityRequestBuilder;

public interface LoaderCallback<T, M> {
    ActivityRequestBuilder.UrlRequest getLoadUrl(int type);

    void loadEmptyData(int page);

    void loadSuccess(T responseData, InsertOrder<M> insertOrder, int page);

    void loadError(int uuid, String errorMessage);
}
