/*
 * Static helpers for the child-mode verification requests. Each helper sends one request through
 * EasyNet and reports back through ChildModePwdCallback, whose methods all default to no-ops, so a
 * caller implements only the ones it needs. Sending a verification code reports through
 * onSendResult. Querying the bound phone reports through onPhoneLoaded, with an empty string for
 * every failure or missing value. Both helpers accept a null callback and then drop the result.
 */
package com.quadedor.vv.small.doublecolumn.childmode;

import android.text.TextUtils;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.JsonUtils2;
import com.quadedor.vv.small.network.ApiUrls;
import com.quadedor.vv.small.network.output.FetchServerResponse;

public abstract class ChildModePwdRepository {

    public interface ChildModePwdCallback {
        default void onResult(boolean result) {
        }

        default void onError(String msg) {
        }

        default void onSuccess() {
        }

        default void onSendResult(boolean sendResult, String msg) {
        }

        default void onPhoneLoaded(String phone) {
        }
    }

    public static void sendVerifyCode(ChildModePwdCallback callback) {
        ChildModeInput input = new ChildModeInput();
        input.sendScene = 2;
        EasyNet.startRequest(ApiUrls.sendVerifyCodeUrl, input, new INetCallback<Boolean>() {
            @Override
            public void onFailure(NetException e) {
                String msg = e.getErrorMsg();
                VideoLog.warn(
                        "ChildModePwdRepository", "sendVerifyCode:" + msg + ", " + e.getErrorCode());
                if (callback == null) {
                    return;
                }
                // Only the two server messages for too many or too frequent sends reach the caller
                // unchanged; any other failure text is replaced with the generic network-error
                // tip.
                if (!TextUtils.equals(ResourceUtils.getString(R.string.kxk_sdk_child_mode_send_verify_fail_for_too_much), msg)
                        && !TextUtils.equals(ResourceUtils.getString(R.string.kxk_sdk_child_mode_send_verify_fail_for_too_frequency), msg)) {
                    msg = ResourceUtils.getString(R.string.kxk_sdk_online_lib_net_error_tips);
                }
                callback.onSendResult(false, msg);
            }

            @Override
            public void onSuccess(NetResponse<Boolean> response) {
                Boolean result = response.getData();
                // The raw body is parsed separately to read the server's message, which the typed
                // Boolean data does not carry; a null parse result gives an empty message.
                FetchServerResponse fetchServerResponse = JsonUtils2.fromJson(response.getRawString(),
                        FetchServerResponse.class);
                if (callback != null) {
                    // A null data value counts as not sent.
                    callback.onSendResult(result != null && result,
                            fetchServerResponse == null ? "" : fetchServerResponse.msg);
                }
            }
        });
    }

    public static void queryChildModePhone(ChildModePwdCallback callback) {
        EasyNet.startRequest(ApiUrls.queryVerifyPhoneUrl, null, new INetCallback<ChildModeOutput>() {
            @Override
            public void onSuccess(final NetResponse<ChildModeOutput> response) {
                if (callback == null) {
                    return;
                }
                ChildModeOutput output = response.getData();
                if (output == null) {
                    VideoLog.error("ChildModePwdRepository", "childModeResponseSuccess:result is null");
                    callback.onPhoneLoaded("");
                    return;
                }
                String phone = output.phone;
                // An empty phone is logged at info level rather than as an error, but the caller
                // gets the same empty string as for a null output or a failed request.
                if (TextUtils.isEmpty(phone)) {
                    VideoLog.info("ChildModePwdRepository", "childModeResponseSuccess:phone is empty");
                    callback.onPhoneLoaded("");
                    return;
                }
                callback.onPhoneLoaded(phone);
            }

            @Override
            public void onFailure(NetException e) {
                if (callback != null) {
                    callback.onPhoneLoaded("");
                }
            }
        });
    }
}
