/*
 * Fetches the search top-event list through a lazily created singleton. loadWithCallback casts its
 * input to SearchTopEventListInput, sends it to the top-event-list URL config and passes the
 * outcome to the caller's ObjectCallback. A null payload is rejected in the background hook by
 * throwing NetException with code 10000.
 */
package com.quadedor.vv.search.viewmodel;

import com.quadedor.vv.baselibrary.model.BaseModel;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.UrlConfig;
import com.quadedor.vv.search.net.SearchApiUrls;
import com.quadedor.vv.search.net.input.SearchTopEventListInput;
import com.quadedor.vv.search.net.output.SearchTopEventListOutput;

public class SearchTopEventModel extends BaseModel {

    private static SearchTopEventModel instance;

    private SearchTopEventModel() {

    }

    /**
     * Builds the instance on the first call. The second null check inside the lock stops two
     * threads that both saw null from each creating one.
     */
    public static SearchTopEventModel getInstance() {
        if (null == instance) {
            synchronized (SearchTopEventModel.class) {
                if (null == instance) {
                    instance = new SearchTopEventModel();
                }
            }
        }
        return instance;
    }

    @Override
    public final void loadWithCallback(final ObjectCallback callback, Object input) {
        // Any other input type makes this cast throw ClassCastException.
        final SearchTopEventListInput mInput = (SearchTopEventListInput) input;
        final UrlConfig url = SearchApiUrls.topEventListUrlConfig;
        EasyNet.startRequest(url, mInput, new INetCallback<SearchTopEventListOutput>() {
            @Override
            public void onFailure(NetException e) {
                callback.onFailure(e);
            }

            @Override
            public void onPreSuccessInBackground(NetResponse<SearchTopEventListOutput> response)
                    throws NetException {
                SearchTopEventListOutput mOutput = response.getData();
                if (mOutput == null) {
                    throw new NetException(10000);
                }
            }

            @Override
            public void onSuccess(NetResponse<SearchTopEventListOutput> response) {
                // Forwards the payload unchanged; unlike the result model, no fields are filled
                // here.
                callback.onSuccess(response.getData());
            }
        });
    }
}
