package com.quadedor.vv.baselibrary.model;

import androidx.fragment.app.FragmentActivity;

import com.quadedor.vv.netlibrary.NetException;

import java.util.List;

/**
 * A data source of the video module: each subclass sends its request through EasyNet and hands the
 * parsed output to the callback. A form of select that a subclass does not write is not supported.
 *
 * @param <I> the request input
 * @param <O> the parsed output
 */
public abstract class DataSource2<I, O> {

    /** The result of one request: the parsed output, or the failure. */
    public interface LoadCallback<T> {
        void onLoaded(T data);

        void onDataNotAvailable(NetException exception);
    }

    /** The result of a list request. */
    public interface Callback<T> {
        void onDataLoaded(List<T> list);

        void onDataNotAvailable(NetException exception);
    }

    /** The result of a list request, delivered as one loaded list. */
    public interface ListLoadCallback<T> extends LoadCallback<List<T>> {
    }

    public void select(LoadCallback<O> callback, I input) {
        throw new IllegalStateException("Before use, You have to implement this method");
    }

    public int select(FragmentActivity activity, int loadType, LoadCallback<O> callback, Object input) {
        throw new IllegalStateException("Before use, You have to implement this method");
    }

    public int selectList(FragmentActivity activity, int loadType, Callback callback, Object input) {
        throw new IllegalStateException("Before use, You have to implement this method");
    }

    public int selectList(FragmentActivity activity, int loadType, ListLoadCallback callback, Object input) {
        throw new IllegalStateException("Before use, You have to implement this method");
    }

    public void selectList(int loadType, Callback callback, Object input) {
        throw new IllegalStateException("Before use, You have to implement this method");
    }
}
