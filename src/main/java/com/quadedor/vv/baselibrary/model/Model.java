package com.quadedor.vv.baselibrary.model;

import androidx.fragment.app.FragmentActivity;

/**
 * A request the views start: the result comes back to the model's LoadingCallback with the load
 * type given here.
 */
public interface Model<T, I> {
    void load(I input, int loadType);

    int loadWithActivity(FragmentActivity activity, I input, int loadType);
}
