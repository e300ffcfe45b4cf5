package com.quadedor.vv.baselibrary.model;

import androidx.fragment.app.FragmentActivity;

import com.quadedor.vv.netlibrary.NetException;

import java.util.List;

/**
 * The request and parse base of the video module's models: a subclass writes the forms of load it
 * serves; the others are not supported.
 *
 * @param <T> the parsed result
 */
public class BaseModel<T> {

    /** The result of one request. */
    public interface ObjectCallback<T> {
        void onSuccess(T data);

        void onFailure(NetException exception);
    }

    /** The result of a list request. */
    public interface ListCallback<T> {
        void onListLoaded(List<T> list);

        void onFailure(NetException exception);
    }

    public void loadWithCallback(ObjectCallback<T> callback, Object input) {
        load(callback, input);
    }

    public void load(ObjectCallback<T> callback, Object input) {
        throw new IllegalStateException("Before use, You have to implement this method");
    }

    public void load(int loadType, ListCallback<T> callback, Object input) {
        throw new IllegalStateException("Before use, You have to implement this method");
    }

    public int loadWithCache(FragmentActivity activity, int loadType, ListCallback<T> callback, Object input) {
        throw new IllegalStateException("Before use, You have to implement this method");
    }

    public void reset() {
    }
}
