/*
 * Connects a CommonModel over the shared SmallVideoDataSource to this presenter through a
 * ModelCallbackAdapter, so a successful load hands its list to detailView.onPageListLoaded and a
 * failure forwards only the result type to detailView.onPageReleased.
 */
package com.quadedor.vv.small.fullplayer;

import com.quadedor.vv.baselibrary.model.CommonModel;
import com.quadedor.vv.baselibrary.model.ModelCallbackAdapter;
import com.quadedor.vv.baselibrary.model.Model;
import com.quadedor.vv.baselibrary.model.ModelAdapter;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailCallback;
import com.quadedor.vv.small.videocontainer.model.SmallVideoDataSource;

import java.util.List;

public final class FullPlayerDataPresenter implements ModelCallbackAdapter.ErrorListener, ModelCallbackAdapter.SuccessListener, ModelCallbackAdapter.MarkerListener {
    SmallVideoDetailCallback detailView;
    Model dataLoader;

    public FullPlayerDataPresenter() {
        ModelCallbackAdapter callbackAdapter = new ModelCallbackAdapter(this, this, this);
        this.dataLoader = new CommonModel(callbackAdapter, ModelAdapter.of(SmallVideoDataSource.getInstance()));
    }

    @Override
    public void onSuccess(Object data, int resultType) {
        // The payload is cast to a raw List unchecked, so any other payload type throws
        // ClassCastException here.
        List videos = (List) data;
        detailView.onPageListLoaded(videos);
    }

    @Override
    public void onError(int resultType, NetException errorType) {
        // The NetException is dropped, leaving the result type as the only failure detail passed
        // on.
        detailView.onPageReleased(resultType);
    }
}
