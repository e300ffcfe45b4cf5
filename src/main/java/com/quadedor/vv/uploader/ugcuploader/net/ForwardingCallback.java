/*
 * Wraps a caller's callback for the user-detail request, casting a successful result to
 * PersonalDetailBean before passing it on and passing failures through unchanged.
 */
package com.quadedor.vv.uploader.ugcuploader.net;

import com.quadedor.vv.baselibrary.model.BaseModel;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.uploader.ugcuploader.bean.PersonalDetailBean;

final class ForwardingCallback implements BaseModel.ObjectCallback {
    final UserDetailAction action;

    final BaseModel.ObjectCallback callback;

    ForwardingCallback(UserDetailAction action, BaseModel.ObjectCallback callback) {
        this.action = action;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object data) {
        // The cast throws ClassCastException for anything else; UserDetailModel delivers only
        // non-null PersonalDetailBean response data here.
        PersonalDetailBean detailBean = (PersonalDetailBean) data;
        callback.onSuccess(detailBean);
    }

    @Override
    public void onFailure(NetException exception) {
        callback.onFailure(exception);
    }
}
