package com.quadedor.vv.baselibrary.model;

import com.quadedor.vv.netlibrary.NetException;

/**
 * Lets a CommonModel load through a DataSource2: the source's output or failure goes to the
 * model's callback.
 *
 * @param <T> the parsed result
 */
public class DataSourceLoader<T> extends BaseModelLoader<T> {
    private final DataSource2<Object, T> source;

    @SuppressWarnings("unchecked")
    public DataSourceLoader(DataSource2 source) {
        this.source = source;
    }

    @Override
    public void load(final BaseModel.ObjectCallback<T> callback, int loadType, Object input) {
        source.select(new DataSource2.LoadCallback<T>() {
            @Override
            public void onLoaded(T data) {
                callback.onSuccess(data);
            }

            @Override
            public void onDataNotAvailable(NetException exception) {
                callback.onFailure(exception);
            }
        }, input);
    }
}
