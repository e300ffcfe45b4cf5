/*
 * Repository that passes store and unstore loads to the shared AggregationStoreDataSource and
 * relays success and failure unchanged. The category argument is ignored.
 */
package com.quadedor.vv.aggregation.net;

import com.quadedor.vv.aggregation.net.input.AggregationInput;
import com.quadedor.vv.aggregation.net.output.AggregationStoreOutput;
import com.quadedor.vv.baselibrary.model.BaseRepository;
import com.quadedor.vv.baselibrary.model.DataSource2;
import com.quadedor.vv.netlibrary.NetException;

/**
 * 合集收藏数据仓库
 */
public class AggregationStoreRepository extends BaseRepository {


    /**
     * Package-private and holding the singleton source, so every repository instance sends through
     * the same object.
     */
    DataSource2 mDataSource;

    public AggregationStoreRepository() {
        mDataSource = AggregationStoreDataSource.getInstance();
    }

    @Override
    public void load(DataSource2.LoadCallback callback, int category, Object object) {
        // Throws ClassCastException if the object is not an AggregationInput.
        load(callback, category, (AggregationInput) object);
    }

    public void load(DataSource2.LoadCallback callback, int category, AggregationInput input) {
        mDataSource.select(new DataSource2.LoadCallback<AggregationStoreOutput>() {
            @Override
            public void onLoaded(AggregationStoreOutput data) {
                AggregationStoreOutput returnData = data;
                callback.onLoaded(returnData);
            }

            @Override
            public void onDataNotAvailable(NetException exception) {
                callback.onDataNotAvailable(exception);
            }
        }, input);
    }

    /**
     * Returns a fresh repository on each call rather than a cached one.
     */
    public static AggregationStoreRepository getInstance() {
        return new AggregationStoreRepository();
    }

}
