/*
 * Holds device, client and environment values for a request and serializes them with toJson into a
 * JSON string. Values arrive either through the setters or through the nested Builder, whose build
 * copies every builder field into a fresh instance. toJson writes each field under a fixed key,
 * some of them shortened or prefixed. It reports the lock-screen flag only when DismissState also
 * allows it.
 */
package app.magazine;

import com.vivo.base_library.utils.LogUtils2;

import org.json.JSONException;
import org.json.JSONObject;

import app.navigation.DismissState;

/**
 * 基础信息
 */
public class MagazineBasicInfo {

    /**
     * These fields are private and read only by toJson. A null String field is left out of the
     * JSON, because org.json removes a key whose value is null.
     */
    private String pid;
    private String uid;
    private String netType;
    /**
     * clientVer and clientVersion are separate fields, and both are written, under the keys
     * clientVer and clientVersion.
     */
    private String clientVer;
    private String appName;
    private String appVersion;
    // 当前手机的唯一设备ID
    private String ufsId;
    private String androidId;
    private String screenSize;
    /**
     * 应用商店的版本号
     */
    private int appstoreVersion;
    /**
     * Int fields default to 0 and are written as JSON numbers even when never set.
     */
    private int connectType;

    private String clientPackage;
    private String clientVersion;
    private String model;

    /**
     * 是否支持hiBoard中嵌入新闻
     */
    private boolean supportHiBoardNews;
    /**
     * 是否支持hiBoard中嵌入视频
     */
    private boolean supportHiBoardVideo;
    /**
     * 是否锁屏状态 true  false
     */
    private boolean lockScreen;
    /**
     * 快应用的版本值
     */
    private int quickAppPVersion;
    /**
     * quickApp pkg版本号
     */
    private int quickAppPkgVersionCode;

    /**
     * Builds a new JSONObject on each call from the current field values, so repeated calls
     * reflect any setter used in between.
     */
    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            // A null String value removes the key, so unset fields are absent rather than written
            // as null.
            jsonObject.put("pid", pid);
            jsonObject.put("uid", uid);
            jsonObject.put("netType", netType);
            jsonObject.put("clientVer", clientVer);
            // appName and appVersion go out as an and av, screenSize as screensize, and the two
            // support flags and the lock flag with an is prefix.
            jsonObject.put("an", appName);
            jsonObject.put("av", appVersion);
            jsonObject.put("ufsId", ufsId);
            jsonObject.put("androidId", androidId);
            jsonObject.put("screensize", screenSize);
            jsonObject.put("appstoreVersion", appstoreVersion);
            jsonObject.put("connectType", connectType);
            jsonObject.put("clientPackage", clientPackage);
            jsonObject.put("clientVersion", clientVersion);
            jsonObject.put("model", model);
            jsonObject.put("isSupportHiBoardNews", supportHiBoardNews);
            jsonObject.put("isSupportHiBoardVideo", supportHiBoardVideo);
            // Writes the gated value, not the raw field: with lockScreen true but the DismissState
            // check false, isLockScreen is written as false.
            jsonObject.put("isLockScreen", isLockScreen());
            jsonObject.put("quickAppPkgVersionCode", quickAppPkgVersionCode);
            jsonObject.put("quickAppPVersion", quickAppPVersion);
        } catch (JSONException je) {
            LogUtils2.error("MagazineBasicInfo", "getColumnFeedBasicInfo " + je);
        }
        return jsonObject.toString();
    }


    /**
     * True only when both the DismissState flag and lockScreen are true; either one being false
     * yields false.
     */
    private boolean isLockScreen() {
        return DismissState.INSTANCE.isDismissBeforeOpenLink() && lockScreen;
    }

    /**
     * Plain setters: each overwrites one field as given, with no check on the value.
     */
    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public void setClientVer(String clientVer) {
        this.clientVer = clientVer;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setUfsId(String ufsId) {
        this.ufsId = ufsId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setScreenSize(String screenSize) {
        this.screenSize = screenSize;
    }

    public void setAppstoreVersion(int appstoreVersion) {
        this.appstoreVersion = appstoreVersion;
    }

    public void setConnectType(int connectType) {
        this.connectType = connectType;
    }

    public void setClientPackage(String clientPackage) {
        this.clientPackage = clientPackage;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setSupportHiBoardNews(boolean supportHiBoardNews) {
        this.supportHiBoardNews = supportHiBoardNews;
    }

    public void setSupportHiBoardVideo(boolean supportHiBoardVideo) {
        this.supportHiBoardVideo = supportHiBoardVideo;
    }

    /**
     * Stored as given; toJson still gates it through isLockScreen.
     */
    public void setLockScreen(boolean lockScreen) {
        this.lockScreen = lockScreen;
    }

    public void setQuickAppPVersion(int quickAppPVersion) {
        this.quickAppPVersion = quickAppPVersion;
    }

    public void setQuickAppPkgVersionCode(int quickAppPkgVersionCode) {
        this.quickAppPkgVersionCode = quickAppPkgVersionCode;
    }

    /**
     * Collects the same values fluently. Each with method assigns one field and returns this, so
     * calls can be chained. Fields left unset keep the Java defaults of null, 0 or false.
     */
    public static final class Builder {
        private String pid;
        private String uid;
        private String netType;
        private String clientVer;
        private String appName;
        private String appVersion;
        private String ufsId;
        private String androidId;
        private String screenSize;
        private int appstoreVersion;
        private int connectType;
        private String clientPackage;
        private String clientVersion;
        private String model;
        private boolean supportHiBoardNews;
        private boolean supportHiBoardVideo;
        private boolean lockScreen;
        private int quickAppPVersion;
        private int quickAppPkgVersionCode;

        /**
         * No value is required; an empty builder produces an object whose toJson carries only the
         * numeric and boolean keys.
         */
        public Builder() {
        }

        /**
         * Passing null clears a value set earlier on this builder.
         */
        public Builder withPid(String val) {
            pid = val;
            return this;
        }

        public Builder withUid(String val) {
            uid = val;
            return this;
        }

        public Builder withNetType(String val) {
            netType = val;
            return this;
        }

        public Builder withClientVer(String val) {
            clientVer = val;
            return this;
        }

        public Builder withAppName(String val) {
            appName = val;
            return this;
        }

        public Builder withAppVersion(String val) {
            appVersion = val;
            return this;
        }

        public Builder withUfsId(String val) {
            ufsId = val;
            return this;
        }

        public Builder withAndroidId(String val) {
            androidId = val;
            return this;
        }

        public Builder withScreenSize(String val) {
            screenSize = val;
            return this;
        }

        public Builder withAppstoreVersion(int val) {
            appstoreVersion = val;
            return this;
        }

        public Builder withConnectType(int val) {
            connectType = val;
            return this;
        }

        public Builder withClientPackage(String val) {
            clientPackage = val;
            return this;
        }

        public Builder withClientVersion(String val) {
            clientVersion = val;
            return this;
        }

        public Builder withModel(String val) {
            model = val;
            return this;
        }

        public Builder withSupportHiBoardNews(boolean val) {
            supportHiBoardNews = val;
            return this;
        }

        public Builder withSupportHiBoardVideo(boolean val) {
            supportHiBoardVideo = val;
            return this;
        }

        public Builder withLockScreen(boolean val) {
            lockScreen = val;
            return this;
        }

        public Builder withQuickAppPVersion(int val) {
            quickAppPVersion = val;
            return this;
        }

        public Builder withQuickAppPkgVersionCode(int val) {
            quickAppPkgVersionCode = val;
            return this;
        }

        /**
         * Each call returns a new MagazineBasicInfo from the builder's current values, so one
         * builder can produce several objects, and later with calls do not change objects already
         * built.
         */
        public MagazineBasicInfo build() {
            MagazineBasicInfo magazineBasicInfo = new MagazineBasicInfo();
            magazineBasicInfo.setPid(pid);
            magazineBasicInfo.setUid(uid);
            magazineBasicInfo.setNetType(netType);
            magazineBasicInfo.setAppName(appName);
            magazineBasicInfo.setAppVersion(appVersion);
            magazineBasicInfo.setUfsId(ufsId);
            magazineBasicInfo.setAndroidId(androidId);
            magazineBasicInfo.setScreenSize(screenSize);
            magazineBasicInfo.setAppstoreVersion(appstoreVersion);
            magazineBasicInfo.setConnectType(connectType);
            magazineBasicInfo.setClientPackage(clientPackage);
            // The order of these setter calls has no effect, since each writes a separate field.
            magazineBasicInfo.setClientVer(clientVer);
            magazineBasicInfo.setClientVersion(clientVersion);
            magazineBasicInfo.setModel(model);
            magazineBasicInfo.setSupportHiBoardVideo(supportHiBoardVideo);
            magazineBasicInfo.setSupportHiBoardNews(supportHiBoardNews);
            magazineBasicInfo.setLockScreen(lockScreen);
            magazineBasicInfo.setQuickAppPVersion(quickAppPVersion);
            magazineBasicInfo.setQuickAppPkgVersionCode(quickAppPkgVersionCode);
            return magazineBasicInfo;
        }
    }
}
