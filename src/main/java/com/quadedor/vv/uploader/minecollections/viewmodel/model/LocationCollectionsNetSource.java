/*
 * Singleton data source that requests location collections through EasyNet and hands the output to
 * a LoadCallback unchanged. Unlike the other collection sources here it has no pre-success step,
 * so nothing is split into an invalid list.
 */
package com.quadedor.vv.uploader.minecollections.viewmodel.model;

import api.ApiUrls;
import com.quadedor.vv.baselibrary.model.DataSource2;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.small.network.input.LocationCollectionsQueryInput;
import com.quadedor.vv.uploader.net.output.LocationCollectionsQueryOutput;

public class LocationCollectionsNetSource extends DataSource2 {
    /**
     * Created eagerly when the class initializes; getInstance just returns it.
     */
    private static final LocationCollectionsNetSource INSTANCE = new LocationCollectionsNetSource();

    public static LocationCollectionsNetSource getInstance() {
        return INSTANCE;
    }


    /**
     * A body goes to onLoaded. A null body becomes NetException 10000 and a failure is forwarded,
     * and both reach the callback through onDataNotAvailable.
     */
    public void queryLocations(LoadCallback callback, LocationCollectionsQueryInput queryInput) {
        EasyNet.startRequest(ApiUrls.locationCollections, queryInput, new INetCallback<LocationCollectionsQueryOutput>() {
            @Override
            public void onSuccess(NetResponse<LocationCollectionsQueryOutput> response) {
                LocationCollectionsQueryOutput data = response.getData();
                if (data == null) {
                    callback.onDataNotAvailable(new NetException(10000));
                } else {
                    callback.onLoaded(data);
                }
            }

            @Override
            public void onFailure(NetException e) {
                callback.onDataNotAvailable(e);
            }
        });
    }

    /**
     * Casts the untyped input, so any other type throws ClassCastException.
     */
    @Override
    public void select(LoadCallback callback, Object queryInput) {
        queryLocations(callback, (LocationCollectionsQueryInput) queryInput);
    }
}
