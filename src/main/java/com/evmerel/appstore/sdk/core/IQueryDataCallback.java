package com.evmerel.appstore.sdk.core;

/**
 * Answer to a query: the query type and its JSON value.
 */
public interface IQueryDataCallback {
    public void onDataResponse(int dataType, String queryValue);
}
