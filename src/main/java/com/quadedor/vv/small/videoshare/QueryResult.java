package com.quadedor.vv.small.videoshare;

import androidx.annotation.Keep;

/**
 * The reply of a share-cache query: code 1 is success, data holds the cached videos of the key
 * keyName, errMsg tells why a query failed.
 */
@Keep
public class QueryResult {
    public int code;
    public String data;
    public String keyName;
    public String errMsg;
}
