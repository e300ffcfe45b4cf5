/*
 * Fetches the search page's initial data through a lazily created singleton. loadWithCallback
 * casts its input to SearchInitInput, sends it to the init-page URL config and passes the outcome
 * to the caller's ObjectCallback. A null payload is rejected in the background hook by throwing
 * NetException with code 10000.
 */
package com.quadedor.vv.search.viewmodel;

import com.quadedor.vv.baselibrary.model.BaseModel;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.UrlConfig;
import com.quadedor.vv.search.net.SearchApiUrls;
import com.quadedor.vv.search.net.input.SearchInitInput;
import com.quadedor.vv.search.net.output.SearchInitOutput;

public class SearchInitModel extends BaseModel {

    private static SearchInitModel instance;

    private SearchInitModel() {

    }

    /**
     * Builds the instance on the first call. The second null check inside the lock stops two
     * threads that both saw null from each creating one.
     */
    public static SearchInitModel getInstance() {
        if (instance == null) {
            synchronized (SearchInitModel.class) {
                if (instance == null) {
                    instance = new SearchInitModel();
                }
            }
        }
        return instance;
    }

    @Override
    public final void loadWithCallback(final ObjectCallback callback, Object input) {
        // Any other input type makes this cast throw ClassCastException.
        final SearchInitInput mInput = (SearchInitInput) input;
        final UrlConfig url = SearchApiUrls.initSearchPageUrlConfig;
        EasyNet.startRequest(url, mInput, new INetCallback<SearchInitOutput>() {
            @Override
            public void onFailure(NetException e) {
                callback.onFailure(e);
            }

            @Override
            public void onPreSuccessInBackground(NetResponse<SearchInitOutput> response) throws NetException {
                SearchInitOutput mOutPut = response.getData();
                if (mOutPut == null) {
                    // Throwing here turns an empty body into a failure rather than a success that
                    // carries null.
                    throw new NetException(10000);
                }
            }

            @Override
            public void onSuccess(NetResponse<SearchInitOutput> response) {
                callback.onSuccess(response.getData());
            }
        });
    }
}
