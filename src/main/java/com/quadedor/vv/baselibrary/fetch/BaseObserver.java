package com.quadedor.vv.baselibrary.fetch;

import androidx.lifecycle.Observer;

import com.quadedor.vv.netlibrary.NetException;

/**
 * @Description 数据发生改变后执行的操作
 */
public abstract class BaseObserver<C extends FetchResult> implements Observer {

    /**
     * The changed value is passed on to dispatchResult; a value that is not a FetchResult is
     * passed as null.
     */
    @Override
    public void onChanged(Object object) {
        dispatchResult(object instanceof FetchResult ? (FetchResult) object : null);
    }

    /**
     * A null result counts as an error with no cause; otherwise a non-null error wins over
     * success.
     */
    public void dispatchResult(FetchResult result) {
        if (result == null) {
            onError(null);
            return;
        }

        if (result.getError() != null) {
            onError(result.getError());
        } else {
            onSuccess(result);
        }
    }

    public void onError(NetException error) {}

    protected abstract void onSuccess(FetchResult result);

}
