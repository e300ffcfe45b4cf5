/*
 * Singleton that loads user detail data from either the detail endpoint or the home-page endpoint,
 * picked by a type set beforehand through setType. loadDetail records the endpoint URL, starts the
 * EasyNet request and, on a non-null body, keeps the server trace ID before calling onLoaded.
 * Because the instance is shared, its type, url and serverTraceId reflect the latest caller.
 */
package com.quadedor.vv.uploader.ugcuploader.net;

import com.quadedor.vv.baselibrary.model.DataSource2;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.UrlConfig;
import com.quadedor.vv.uploader.ugcuploader.bean.PersonalDetailBean;

/**
 * ClassName:UserDetailNetSource
 * Description: 个人详情页以及个人主页网络请求
 */

public class UserDetailNetSource extends DataSource2 {

    private static UserDetailNetSource mInstance;

    /**
     * Endpoint selector read by loadDetail: 1 means detail and 2 means home page. The default 0
     * and any other value fall back to the detail endpoint.
     */
    private int type;
    private String url;
    private String serverTraceId;

    public static UserDetailNetSource getInstance() {
        if (mInstance == null) {
            synchronized (UserDetailNetSource.class) {
                if (mInstance == null) {
                    mInstance = new UserDetailNetSource();
                }
            }
        }
        return mInstance;
    }


    public void loadDetail(final LoadCallback callback, UserDetailInput request) {
        UrlConfig urlConfig = ApiUrls.USER_DETAIL_URL;
        switch (type) {
            case 1:
                urlConfig = ApiUrls.USER_DETAIL_URL;
                break;
            case 2:
                urlConfig = ApiUrls.USER_HOME_PAGE_URL;
                break;
        }
        url = urlConfig.getUrl();
        EasyNet.startRequest(urlConfig, request, new INetCallback<PersonalDetailBean>() {
            @Override
            public void onFailure(NetException e) {
                callback.onDataNotAvailable(e);
            }

            @Override
            public void onSuccess(NetResponse<PersonalDetailBean> response) {
                if (isValid(response.getData())) {
                    // Stored only on a valid response, so a failed load leaves the previous trace
                    // ID in place.
                    serverTraceId = response.getServerTraceId();
                    callback.onLoaded(response.getData());
                } else {
                    // A null body goes through the same onFailure path as a network error, with
                    // code -1.
                    onFailure(new NetException(-1));
                }

            }
        });
    }

    public void setType(int type) {
        this.type = type;
    }

    private boolean isValid(PersonalDetailBean personalDetailBean) {
        if (personalDetailBean == null) {
            return false;
        }
        return true;
    }


    @Override
    public void select(LoadCallback callback, Object input) {
        loadDetail(callback, (UserDetailInput) input);
    }
}
