/*
 * Result handler for a verification-code send started from ChildModeVerifyCodeFragment's resend
 * button. It works directly on the fragment's package-private state. Success restarts the
 * 60-second countdown and clears the failure count. Failure re-enables the resend button with its
 * resend text and colour and toasts any message from the server.
 */
package com.quadedor.vv.small.doublecolumn.childmode;

import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.export.R;

final class SendVerifyCodeCallback implements ChildModePwdRepository.ChildModePwdCallback {

    final ChildModeVerifyCodeFragment fragment;

    SendVerifyCodeCallback(ChildModeVerifyCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSendResult(boolean sendSuccess, String msg) {
        if (sendSuccess) {
            fragment.startCountdown();
            VideoLog.info("ChildModeVerifyCodeFragment", "sendVerifyCode success");
            // Clearing the count lets the fragment check codes again after it reached its limit of
            // three failures.
            fragment.verifyFailCount = 0;
        } else {
            if (fragment.sendAgainView != null) {
                fragment.sendAgainView.setEnabled(true);
                fragment.sendAgainView.setText(ResourceUtils.getString(R.string.kxk_sdk_child_receive_code_again));
                fragment.sendAgainView.setTextColor(ContextCompat.getColor(GlobalContext.get(), R.color.kxk_sdk_child_check_by_receive_code));
            }

            // A null or empty msg shows no toast; the button has already been restored above.
            if (!TextUtils.isEmpty(msg)) {
                ToastUtils.showToast(msg);
            }
            VideoLog.info("ChildModeVerifyCodeFragment", "sendVerifyCode false ");
        }
    }
}
