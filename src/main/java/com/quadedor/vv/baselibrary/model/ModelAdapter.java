package com.quadedor.vv.baselibrary.model;

import androidx.fragment.app.FragmentActivity;

/**
 * Lets a CommonModel load through a BaseModel.
 *
 * @param <T> the parsed result
 * @param <I> the request input
 */
public class ModelAdapter<T, I> extends BaseModelLoader<T> {
    private final BaseModel<T> model;

    public ModelAdapter(BaseModel<T> model) {
        this.model = model;
    }

    public static <T, I> ModelAdapter<T, I> of(BaseModel<T> model) {
        return new ModelAdapter<>(model);
    }

    @Override
    public void load(BaseModel.ObjectCallback<T> callback, int loadType, Object input) {
        model.loadWithCallback(callback, input);
    }

    @Override
    public int loadWithCache(FragmentActivity activity, BaseModel.ListCallback<T> callback, int loadType,
            Object input) {
        return model.loadWithCache(activity, loadType, callback, input);
    }
}
