/*
 * Fetches the current user's profile from the server's user detail endpoint and pushes it into the
 * account layer. fetchPersonalInfo first makes sure the account info has an open id and token,
 * asking HostAccountManager to refresh from the SDK if not, and then sends a signed POST. On
 * success it builds a PersonInfo, stores the talk-ban flag and avatar frame, and updates the
 * facade. Each failure path hands the optional listener null.
 */
package com.quadedor.vv.export.account;

import android.text.TextUtils;

import com.quadedor.vv.baselibrary.account.AccountFacade;
import com.quadedor.vv.baselibrary.account.AccountFacade.PersonInfoListener;
import com.quadedor.vv.baselibrary.account.AccountState;
import com.quadedor.vv.baselibrary.account.PersonInfo;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.SpUtils;
import com.quadedor.vv.commonconfig.network.NetworkHostConfig;
import com.quadedor.vv.export.account.output.PersonInfoOutput;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.UrlConfig;

/**
 * Holds only static members; none of its code creates an instance.
 */
public abstract class PersonalInfoFetcher {

    /**
     * Read once when the class is initialized, so userDetailUrl keeps the host in effect at that
     * moment.
     */
    private static final String baseUrl = NetworkHostConfig.getUgcVideoHost();

    private static final String TAG = "PersonalInfoFetcher";

    public final static UrlConfig userDetailUrl = new UrlConfig(baseUrl + "/api/user/detail").usePost().setSign().build();

    public static void fetchPersonalInfo(PersonInfoListener listener) {
        String openId = AccountFacade.getAccountInfo().openId;
        String token = AccountFacade.getAccountInfo().token;
        // This only refreshes from the SDK; the request below is sent even if the values are still
        // empty afterwards.
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(token)) {
            VideoLog.info(TAG, "login but without token");
            HostAccountManager.getInstance().refreshAccountInfo();
        }
        EasyNet.startRequest(userDetailUrl, null,
                new INetCallback<PersonInfoOutput>() {

                    @Override
                    public final void onFailure(NetException e) {
                        if (listener != null) {
                            listener.onPersonInfoUpdated(null);
                        }
                    }

                    @Override
                    public final void onSuccess(NetResponse<PersonInfoOutput> response) {
                        // A missing response or body reports null to the listener and leaves the
                        // stored profile, flag and avatar frame untouched.
                        if (response == null || response.getData() == null) {
                            if (listener != null) {
                                listener.onPersonInfoUpdated(null);
                            }
                            return;
                        }
                        PersonInfoOutput data = response.getData();
                        if (data == null) {
                            if (listener != null) {
                                listener.onPersonInfoUpdated(null);
                            }
                            return;
                        }
                        PersonInfo personInfo = new PersonInfo(data.userId, data.smallAvatar, data.nickname, data.location, data.age, data.gender, data.birthday, data.forbidTalkStatus);
                        // Stores true under "userViolation" only when forbidTalkStatus is 1; a
                        // value of 0 or 2, for example, stores false.
                        SpUtils.putBoolean("userViolation", data.forbidTalkStatus == 1);
                        // The facade update and the avatar frame are set before the listener
                        // receives the same PersonInfo, so the listener sees the state already
                        // updated.
                        AccountFacade.updatePersonInfo(personInfo);
                        AccountState.avatarFrame = data.avatarFrame;
                        if (listener != null) {
                            listener.onPersonInfoUpdated(personInfo);
                        }
                    }

                });
    }

}
