package com.quadedor.vv.small.network.input;

import androidx.annotation.Keep;

/**
 * Request for one page of the user's collected locations; pages are numbered from 1.
 */
@Keep
public class LocationCollectionsQueryInput {
    public int pageNo = 1;
    public int pageSize;
}
