/*
 * Singleton data source that requests prop collections through EasyNet and reports the output to a
 * LoadCallback. A background pre-success step moves each prop whose topicStatus is not 1 from the
 * prop list into the invalid props list. Unlike the sibling sources, this step itself reports a
 * null body as error 10000, and onSuccess also checks for it. Failures are forwarded unchanged,
 * and select casts its input and delegates.
 */
package com.quadedor.vv.uploader.minecollections.viewmodel.model;

import api.ApiUrls;
import com.quadedor.vv.baselibrary.model.DataSource2;
import com.vivo.base_library.utils.ListUtils;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.small.aggregate.net.output.AggregateOutput;
import com.quadedor.vv.uploader.net.input.PropCollectionsQueryInput;
import com.quadedor.vv.uploader.net.output.PropCollectionsQueryOutput;

import java.util.Iterator;
import java.util.List;

public class PropCollectionsNetSource extends DataSource2 {
    /**
     * Created eagerly at class initialization; getInstance returns this one object.
     */
    private static final PropCollectionsNetSource INSTANCE = new PropCollectionsNetSource();

    public static PropCollectionsNetSource getInstance() {
        return INSTANCE;
    }


    /**
     * A body goes to onLoaded; a null body or a failure goes to onDataNotAvailable.
     */
    public void queryProps(LoadCallback callback, PropCollectionsQueryInput queryInput) {
        EasyNet.startRequest(ApiUrls.propCollections, queryInput, new INetCallback<PropCollectionsQueryOutput>() {
            @Override
            public void onSuccess(NetResponse<PropCollectionsQueryOutput> response) {
                PropCollectionsQueryOutput data = response.getData();
                if (data == null) {
                    callback.onDataNotAvailable(new NetException(10000));
                } else {
                    callback.onLoaded(data);
                }
            }

            @Override
            public void onPreSuccessInBackground(NetResponse<PropCollectionsQueryOutput> response) {
                // A null body is reported here with the same code 10000 that onSuccess uses, and
                // the split is skipped.
                if (response.getData() == null) {
                    callback.onDataNotAvailable(new NetException(10000));
                    return;
                }
                List<AggregateOutput> list = response.getData().getPropList();
                // Invalid props are appended after any the server sent, so this list must exist
                // whenever some prop is invalid.
                List<AggregateOutput> invalidProps = response.getData().getInvalidProps();
                if (!ListUtils.isEmpty(list)) {
                    Iterator<AggregateOutput> iterator = list.iterator();
                    AggregateOutput temp;
                    while (iterator.hasNext()) {
                        temp = iterator.next();
                        // Validity is read from the public topicStatus field. For example, values
                        // 1 and 3 keep the first prop and move the second.
                        if (temp.topicStatus != 1) {
                            invalidProps.add(temp);
                            iterator.remove();

                        }
                    }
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
        queryProps(callback, (PropCollectionsQueryInput) queryInput);
    }
}
