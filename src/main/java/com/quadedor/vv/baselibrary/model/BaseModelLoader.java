package com.quadedor.vv.baselibrary.model;

import androidx.fragment.app.FragmentActivity;

/**
 * What a CommonModel loads through: a request of a load type, or a list tied to an Activity.
 *
 * @param <T> the parsed result
 */
public abstract class BaseModelLoader<T> {

    public void load(BaseModel.ObjectCallback<T> callback, int loadType, Object input) {
        throw new IllegalStateException("Before use, You have to implement this method");
    }

    public int loadWithCache(FragmentActivity activity, BaseModel.ListCallback<T> callback, int loadType,
            Object input) {
        throw new IllegalStateException("Before use, You have to implement this method");
    }
}
