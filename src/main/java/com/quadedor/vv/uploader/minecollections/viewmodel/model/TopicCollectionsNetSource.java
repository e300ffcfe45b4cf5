/*
 * Singleton data source that requests topic collections through EasyNet and reports the output to
 * a LoadCallback. A background pre-success step walks the topics list and moves each topic whose
 * status is not 1 into the invalid topics list, changing the response's lists in place. A null
 * body ends as error 10000 and a failed request is forwarded unchanged. select is the untyped
 * entry point that casts its input and delegates.
 */
package com.quadedor.vv.uploader.minecollections.viewmodel.model;

import api.ApiUrls;
import com.quadedor.vv.baselibrary.model.DataSource2;
import com.vivo.base_library.utils.ListUtils;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.uploader.minecollections.beans.TopicDetailBean;
import com.quadedor.vv.uploader.net.input.TopicCollectionsQueryInput;
import com.quadedor.vv.uploader.net.output.TopicCollectionsQueryOutput;

import java.util.Iterator;
import java.util.List;

public class TopicCollectionsNetSource extends DataSource2 {
    /**
     * Created eagerly at class initialization; getInstance just returns it.
     */
    private static final TopicCollectionsNetSource INSTANCE = new TopicCollectionsNetSource();

    public static TopicCollectionsNetSource getInstance() {
        return INSTANCE;
    }


    /**
     * The callback receives the output through onLoaded, or an error through onDataNotAvailable.
     */
    public void queryTopics(LoadCallback callback, TopicCollectionsQueryInput queryInput) {
        EasyNet.startRequest(ApiUrls.topicCollections, queryInput, new INetCallback<TopicCollectionsQueryOutput>() {
            @Override
            public void onSuccess(NetResponse<TopicCollectionsQueryOutput> response) {
                TopicCollectionsQueryOutput data                            = response.getData();
                if (data == null) {
                    callback.onDataNotAvailable(new NetException(10000));
                } else {
                    callback.onLoaded(data);
                }
            }

            @Override
            public void onPreSuccessInBackground(NetResponse<TopicCollectionsQueryOutput> response) {
                // A null body is left for onSuccess, which maps it to error 10000.
                if (response.getData() == null) {
                    return;
                }
                List<TopicDetailBean> topics        = response.getData().getTopics();
                // Moved topics are appended after any the server sent, so this list must not be
                // null when some topic is invalid.
                List<TopicDetailBean> invalidTopics = response.getData().getInvalidTopics();
                // A null or empty list skips the walk. For example, statuses 1, 0 keep the first
                // topic and move the second; only exactly 1 counts as valid.
                if (!ListUtils.isEmpty(topics)) {
                    Iterator<TopicDetailBean> iterator = topics.iterator();
                    TopicDetailBean           temp;
                    while (iterator.hasNext()) {
                        temp = iterator.next();
                        if (temp.getStatus() != 1) {
                            invalidTopics.add(temp);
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
        queryTopics(callback, (TopicCollectionsQueryInput) queryInput);
    }
}
