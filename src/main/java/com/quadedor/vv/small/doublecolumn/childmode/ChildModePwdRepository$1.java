/*
 * Network callback that maps a Boolean reply onto the repository callback. Only a non-null true
 * result reports success. A false or null result, or any network failure, reports the same
 * localized network-error text. A null callback is tolerated, and the reply is then dropped.
 */
package com.quadedor.vv.small.doublecolumn.childmode;

import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;

final class ChildModePwdRepository$1 implements INetCallback<Boolean> {
    final ChildModePwdRepository.ChildModePwdCallback callback;

    ChildModePwdRepository$1(ChildModePwdRepository.ChildModePwdCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onFailure(NetException e) {
        ChildModePwdRepository.ChildModePwdCallback pwdCallback = this.callback;
        if (pwdCallback != null) {
            pwdCallback.onError(ResourceUtils.getString(R.string.kxk_sdk_online_lib_net_error_tips));
        }

    }

    @Override
    public final void onSuccess(NetResponse<Boolean> response) {
        Boolean result = response.getData();
        // A null data value counts as failure, so the Boolean is never unboxed from null here.
        if (result != null && result) {
            ChildModePwdRepository.ChildModePwdCallback pwdCallback = this.callback;
            if (pwdCallback != null) {
                pwdCallback.onSuccess();
            }
        } else {
            ChildModePwdRepository.ChildModePwdCallback pwdCallback = this.callback;
            if (pwdCallback != null) {
                pwdCallback.onError(ResourceUtils.getString(R.string.kxk_sdk_online_lib_net_error_tips));
            }
        }

    }
}
