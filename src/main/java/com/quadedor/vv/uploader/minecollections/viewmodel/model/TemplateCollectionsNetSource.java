/*
 * Singleton data source that requests template collections through EasyNet and reports the output
 * to a LoadCallback. A background pre-success step walks the templates list and moves each entry
 * whose topicStatus is not 1 into the invalid templates list, changing the response's lists in
 * place. A null body ends as error 10000 and a failed request is forwarded unchanged. select is
 * the untyped entry point that casts its input and delegates.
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
import com.quadedor.vv.uploader.net.input.TemplateCollectionsQueryInput;
import com.quadedor.vv.uploader.net.output.TemplateCollectionsQueryOutput;

import java.util.Iterator;
import java.util.List;

public class TemplateCollectionsNetSource extends DataSource2 {
    /**
     * Built once when the class initializes, so getInstance needs no lock.
     */
    private static final TemplateCollectionsNetSource INSTANCE = new TemplateCollectionsNetSource();

    public static TemplateCollectionsNetSource getInstance() {
        return INSTANCE;
    }


    /**
     * The result reaches the callback either through onLoaded with the output or through
     * onDataNotAvailable with an error.
     */
    public void queryTemplates(LoadCallback callback, TemplateCollectionsQueryInput queryInput) {
        EasyNet.startRequest(ApiUrls.templateCollections, queryInput, new INetCallback<TemplateCollectionsQueryOutput>() {
            @Override
            public void onSuccess(NetResponse<TemplateCollectionsQueryOutput> response) {
                TemplateCollectionsQueryOutput data = response.getData();
                if (data == null) {
                    callback.onDataNotAvailable(new NetException(10000));
                } else {
                    callback.onLoaded(data);
                }
            }

            @Override
            public void onPreSuccessInBackground(NetResponse<TemplateCollectionsQueryOutput> response) {
                // Missing data is skipped in this step; onSuccess reports it.
                if (response.getData() == null) {
                    return;
                }
                List<AggregateOutput> templates = response.getData().getTemplates();
                // Moved templates are appended after any the server already listed, so this list
                // must be non-null when some template is invalid.
                List<AggregateOutput> invalidTemplates = response.getData().getInvalidTemplates();
                // Skipped for a null or empty list. For example, topicStatus values 2, 1, 1 move
                // the first template and keep the other two.
                if (!ListUtils.isEmpty(templates)) {
                    Iterator<AggregateOutput> iterator = templates.iterator();
                    AggregateOutput temp;
                    while (iterator.hasNext()) {
                        temp = iterator.next();
                        if (temp.topicStatus != 1) {
                            invalidTemplates.add(temp);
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
     * An input of any other type fails with ClassCastException.
     */
    @Override
    public void select(LoadCallback callback, Object queryInput) {
        queryTemplates(callback, (TemplateCollectionsQueryInput) queryInput);
    }
}
