package com.quadedor.vv.uploader.ugcuploader.net;

import com.quadedor.vv.commonconfig.network.NetworkHostConfig;
import com.quadedor.vv.netlibrary.UrlConfig;

/**
 * Endpoint table of the uploader pages: the user's detail and home page, followers and fans (all
 * and new ones), removing a fan, the avatar pendants and wearing one, and deleting invalid items.
 * baseUrl is read once, when the class is first loaded.
 */
public abstract class ApiUrls {
    private static final String baseUrl = NetworkHostConfig.getUgcVideoHost();

    public static final UrlConfig USER_DETAIL_URL = new UrlConfig(baseUrl + "/api/user/detail").setSign().usePost().setMonitor().build();
    public static final UrlConfig USER_HOME_PAGE_URL = new UrlConfig(baseUrl + "/api/user/homepage").setSign().usePost().setMonitor().build();
    public static final UrlConfig ATTENTION_LIST_URL = new UrlConfig(baseUrl + "/api/user/attention/list").setSign().usePost().setMonitor().build();
    public static final UrlConfig FANS_LIST_URL = new UrlConfig(baseUrl + "/api/user/fans/list").setSign().usePost().setMonitor().build();
    public static final UrlConfig NEW_FANS_LIST_URL = new UrlConfig(baseUrl + "/api/user/fans/new/list").setSign().usePost().setMonitor().build();
    public static final UrlConfig NEW_ATTENTION_LIST_URL = new UrlConfig(baseUrl + "/api/user/attention/new/list").setSign().usePost().setMonitor().build();
    public static final UrlConfig removeFanUrl = new UrlConfig(baseUrl + "/api/user/fans/remove").setSign().usePost().setMonitor().build();
    public static final UrlConfig AVATAR_FRAME_LIST_URL = new UrlConfig(baseUrl + "/api/user/avatarFrame/list").setSign().usePost().setMonitor().build();
    public static final UrlConfig wearFrameUrl = new UrlConfig(baseUrl + "/api/user/avatarFrame/wear").setSign().usePost().setMonitor().build();
    public static final UrlConfig cancelWearFrameUrl = new UrlConfig(baseUrl + "/api/user/avatarFrame/cancel").setSign().usePost().setMonitor().build();
    public static final UrlConfig INVALID_DELETE = new UrlConfig(baseUrl + "/api/collection/invalid/delete").setSign().usePost().setMonitor().build();
}
