package com.quadedor.vv.baselibrary.model;

import com.quadedor.vv.netlibrary.NetException;

/**
 * Loads one page through a DataSource2 and hands the result, or the failure, with the load type
 * asked for, to its DataLoadView; nothing is handed on once the view is no longer active.
 */
public class ListDataPresenter {
    private final DataLoadView view;
    private final DataSource2 source;

    public ListDataPresenter(DataLoadView view, DataSource2 source) {
        this.view = view;
        this.source = source;
    }

    @SuppressWarnings("unchecked")
    public void loadData(Object input, final int loadType) {
        source.select(new DataSource2.LoadCallback<Object>() {
            @Override
            public void onLoaded(Object data) {
                if (view.isActive()) {
                    view.onDataLoaded(data, loadType);
                }
            }

            @Override
            public void onDataNotAvailable(NetException exception) {
                if (view.isActive()) {
                    view.onLoadError(loadType, exception);
                }
            }
        }, input);
    }
}
