/*
 * Loader entry point for the uploader detail request: offline, it shows a toast and fails at once;
 * otherwise it points the shared model at the detail URL and sends the request with the callback
 * wrapped.
 */
package com.quadedor.vv.uploader.ugcuploader.net;

import com.quadedor.vv.baselibrary.model.BaseModel;
import com.quadedor.vv.baselibrary.model.BaseModelLoader;
import com.quadedor.vv.baselibrary.utils.NetworkUtils2;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.NetException;

public final class UserDetailAction extends BaseModelLoader {
    public UserDetailAction() {
    }

    @Override
    public final void load(final BaseModel.ObjectCallback callback, int requestType, Object input) {
        final UserDetailInput detailInput = (UserDetailInput) input;
        // The network check comes first so no request is sent offline; the caller gets a
        // NetException with code -1 right after the toast.
        if (NetworkUtils2.isNetworkUnavailable()) {
            ToastUtils.showResourceToast(R.string.uploader_net_exception);
            callback.onFailure(new NetException(-1));
            return;
        }
        // urlMode lives on the singleton, so this setting also applies to later requests made
        // through the model by other callers.
        UserDetailModel.getInstance().urlMode = 1;
        UserDetailModel.getInstance().requestDetail(new ForwardingCallback(this, callback), detailInput);
    }
}
