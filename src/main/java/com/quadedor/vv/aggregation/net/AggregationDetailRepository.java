/*
 * Repository that passes detail loads to the shared AggregationDetailDataSource and relays
 * onLoaded and onDataNotAvailable unchanged. The category argument is accepted but never used.
 */
package com.quadedor.vv.aggregation.net;

import com.quadedor.vv.aggregation.net.input.AggregationInput;
import com.quadedor.vv.aggregation.net.output.AggregationDetailOutput;
import com.quadedor.vv.baselibrary.model.BaseRepository;
import com.quadedor.vv.baselibrary.model.DataSource2;
import com.quadedor.vv.netlibrary.NetException;

/**
 * 合集详情数据仓库
 */
public class AggregationDetailRepository extends BaseRepository {


    private DataSource2 mDataSource;

    public AggregationDetailRepository() {
        mDataSource = AggregationDetailDataSource.getInstance();
    }

    @Override
    public void load(DataSource2.LoadCallback callback, int category, Object object) {
        // Casts to AggregationInput and throws ClassCastException if given any other non-null
        // type.
        load(callback, category, (AggregationInput) object);
    }

    public void load(DataSource2.LoadCallback callback, int category, AggregationInput input) {
        mDataSource.select(new DataSource2.LoadCallback<AggregationDetailOutput>() {
            @Override
            public void onLoaded(AggregationDetailOutput data) {
                AggregationDetailOutput returnData = data;
                callback.onLoaded(returnData);
            }

            @Override
            public void onDataNotAvailable(NetException exception) {
                callback.onDataNotAvailable(exception);
            }
        }, input);
    }

    /**
     * Despite its name, this returns a new repository on every call. Each one still wraps the same
     * singleton data source.
     */
    public static AggregationDetailRepository getInstance() {
        return new AggregationDetailRepository();
    }

}
