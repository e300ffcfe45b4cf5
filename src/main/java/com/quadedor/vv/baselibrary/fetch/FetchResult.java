package com.quadedor.vv.baselibrary.fetch;

import com.quadedor.vv.netlibrary.NetException;

/**
 * What one fetch of online data came back with: the error it failed with, or none on success.
 */
public class FetchResult {
    protected NetException error;

    public FetchResult(NetException error) {
        this.error = error;
    }

    public NetException getError() {
        return error;
    }
}
