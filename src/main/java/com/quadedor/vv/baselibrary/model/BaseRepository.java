package com.quadedor.vv.baselibrary.model;

/** A repository hands a request of one category to its data source. */
public abstract class BaseRepository {

    public abstract void load(DataSource2.LoadCallback callback, int category, Object input);
}
