package com.vivo.base_library.beans;

/**
 * The server's answer to the user's active-time query: stat 200 on success, with the user's first
 * active time ("yyyy-MM-dd HH:mm:ss"), or no user info when the server has no record.
 */
public class UserActiveTimeInfo implements IMagazineBean {
    public int stat;
    public String msg;
    public UserInfo data;

    public boolean isRequestSuccess() {
        return stat == 200;
    }

    public UserInfo getUserInfo() {
        return data;
    }

    public static class UserInfo {
        public String activeTime;

        public String getActiveTime() {
            return activeTime;
        }
    }
}
