/*
 * Plain account data returned by AccountService.getAccountInfo, with accessors that fall back to a
 * default login name string resource, or to an empty avatar string, when personInfo is absent.
 */
package com.quadedor.vv.baselibrary.account;

import android.text.TextUtils;
import android.util.Log;

import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.export.R;

/**
 * AccountInfo不包含各种回调
 */
public final class AccountInfo {
    /**
     * 帐户的 openId，用来表示唯一帐户
     */
    public String openId;
    public String token;

    /**
     * 用户名称
     */
    public String userName;
    public String uuid;
    public String email;//邮箱
    public String phoneNumber;//手机
    public PersonInfo personInfo;

    /**
     * Returns "" rather than null when personInfo is missing, but still returns null if
     * personInfo.avatar is null.
     */
    public final String getAvatar() {
        if (personInfo == null) {
            Log.d("AccountInfo", "getAvatar: personInfo is null");
            return "";
        }
        return personInfo.avatar;
    }
    /**
     * Unlike getDisplayName, this returns an empty or null nickname on a present personInfo as is;
     * the default name is used only when personInfo is null.
     */
    public final String getNickname() {
        if (personInfo == null) {
            return ResourceUtils.getString(R.string.kxk_sdk_default_login_name);
        }
        return personInfo.nickname;
    }
    // 昵称为空时返回默认登录名
    public final String getDisplayName() {
        if (personInfo == null) {
            return ResourceUtils.getString(R.string.kxk_sdk_default_login_name);
        }
        if (TextUtils.isEmpty(personInfo.nickname)){
            return ResourceUtils.getString(R.string.kxk_sdk_default_login_name);
        }
        return personInfo.nickname;
    }

    /**
     * Lists the string fields only; personInfo is left out.
     */
    @Override
    public final String toString() {
        return "AccountInfo{" +
                "openId='" + openId + '\'' +
                ", token='" + token + '\'' +
                ", userName='" + userName + '\'' +
                ", uuid='" + uuid + '\'' +
                ", email='" + email + '\'' +
                ", phoneNumber='" + phoneNumber + '\'' +
                '}';
    }
}
