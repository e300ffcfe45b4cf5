/*
 * Adapts a DataSource2 to the BaseRepository load contract: it casts the generic argument to
 * AggregationInput, passes it to the data source's select, and relays the result or failure to the
 * caller's callback, logging any exception that callback throws instead of letting it propagate.
 */
package com.quadedor.vv.aggregation.net;

import com.quadedor.vv.aggregation.net.input.AggregationInput;
import com.quadedor.vv.aggregation.net.output.AggregationDetailOutput;
import com.quadedor.vv.baselibrary.model.BaseRepository;
import com.quadedor.vv.baselibrary.model.DataSource2;
import com.quadedor.vv.netlibrary.NetException;

import logging.Logger;

public class AggregationVideosRepository extends BaseRepository {

    private DataSource2 mDataSource;

    private AggregationVideosRepository() {
        mDataSource = AggregationVideosDataSource.getInstance();
    }

    public static AggregationVideosRepository getInstance() {
        // Each call constructs a new repository, which takes its data source from
        // AggregationVideosDataSource.getInstance.
        return new AggregationVideosRepository();
    }

    @Override
    public void load(DataSource2.LoadCallback onLoaded, int type, Object object) {
        // Throws ClassCastException if object is not an AggregationInput.
        load(onLoaded, type, (AggregationInput) object);
    }

    public void load(final DataSource2.LoadCallback onLoaded, int type, AggregationInput aggregationInput) {
        mDataSource.select(new DataSource2.LoadCallback() {
            @Override
            public void onLoaded(Object object) {
                // The cast to the bean type sits outside the try, so a result of another type
                // throws here rather than being logged.
                onLoaded((AggregationDetailOutput.AggregationVideosBean) object);
            }

            public void onLoaded(AggregationDetailOutput.AggregationVideosBean aggregationDetail) {
                try {
                    onLoaded.onLoaded(aggregationDetail);
                } catch (Exception e) {
                    Logger.logException(e);
                }
            }

            @Override
            public void onDataNotAvailable(NetException exception) {
                try {
                    onLoaded.onDataNotAvailable(exception);
                } catch (Exception e) {
                    Logger.logException(e);
                }
            }
        }, aggregationInput);
    }
}
