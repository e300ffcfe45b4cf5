/*
 * Receives the outcome of ChildModePwdManagerActivity.requestVerifyPassword and clears the
 * activity's requesting flag in both outcomes. On success it saves the password and calls
 * applyPasswordResult(false, false). If saving fails, or on error, it toasts and empties the set
 * fragment's input when that fragment exists.
 */
package com.quadedor.vv.small.doublecolumn.childmode;

import com.quadedor.vv.baselibrary.minor.MinorModeManager;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.export.R;

// 请求完成后的验证结果回调
final class PwdVerifyCallback implements ChildModePwdRepository.ChildModePwdCallback {

    final ChildModePwdManagerActivity activity;
    final String password;

    PwdVerifyCallback(ChildModePwdManagerActivity childModePwdManagerActivity, String password) {
        this.activity = childModePwdManagerActivity;
        this.password = password;
    }

    @Override
    public void onSuccess() {
        activity.requesting = false;
        // A false return from savePassword is reported with the same network error toast as a
        // failed request.
        if (MinorModeManager.savePassword(password)) {
            activity.applyPasswordResult(false, false);
        } else {
            ToastUtils.showCenterToast(ResourceUtils.getString(R.string.kxk_sdk_online_lib_net_error_tips));
            if (activity.pwdSetFragment != null) {
                activity.pwdSetFragment.passwordEnterView.setText("");
            }
        }
    }

    @Override
    public void onError(String error) {
        activity.requesting = false;
        ToastUtils.showCenterToast(error);
        if (activity.pwdSetFragment != null) {
            activity.pwdSetFragment.passwordEnterView.setText("");
        }
    }
}
