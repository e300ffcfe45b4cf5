package com.vivo.playengine.engine.provider;

import java.util.List;

/**
 * Takes the rows of an asynchronous BaseProvider query: processData runs on the worker thread with
 * the raw list (null when nothing matched), getData on the main thread with what it returned.
 */
public interface ListDataCallBack<T> {
    List<T> processData(List<T> list);

    void getData(List<T> list);
}
