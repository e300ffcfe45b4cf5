/*
 * Holds the options for one ad request and lets callers assemble them through the nested Builder,
 * which writes straight into a single instance and hands that same instance back from build. build
 * is the only place a request id is created: when none was set, or an empty one was, it fills in a
 * generated id, so params built this way always carry a non-empty id. The lock-screen request and
 * the manager in this package read the flags and ids through the getters, while caller and
 * position are only written and show up in toString.
 */
package app.adrequest;

import android.text.TextUtils;

import util.id.IdGenerator;

/**
 * 广告请求参数
 *
 */
public class AdRequestParams {
    /**
     * 广告Id
     */
    private String positionId;

    /**
     * 位置信息
     */
    private int position;

    /**
     * 是否需要过滤Group图
     */
    private boolean isNeedFilterGroupAd;

    /**
     * 调用者
     */
    private String caller;

    /**
     * Defaults to 0. The request code treats 1 specially for mixed content and counts both 0 and 1
     * against the lock-screen mobile-network limit.
     */
    private int adPositionType;

    private String requestScene;

    /**
     * Stays null on the plain setter path unless it is set; the Builder fills it in on build.
     */
    private String requestId;

    private boolean isAllowNetworkDownload;

    /**
     * When true, a no-ad result raises today's failed count, and the manager refuses further
     * flagged requests once that count reaches 3.
     */
    private boolean isNeedCheckRequestFailedCount;

    public int getAdPositionType() {
        return adPositionType;
    }

    public String getPositionId() {
        return positionId;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getRequestScene() {
        return requestScene;
    }

    public boolean isAllowNetworkDownload() {
        return isAllowNetworkDownload;
    }

    public boolean isNeedCheckRequestFailedCount() {
        return isNeedCheckRequestFailedCount;
    }

    public boolean isNeedFilterGroupAd() {
        return isNeedFilterGroupAd;
    }

    public void setAdPositionType(int adPositionType) {
        this.adPositionType = adPositionType;
    }

    public void setAllowNetworkDownload(boolean allowNetworkDownload) {
        isAllowNetworkDownload = allowNetworkDownload;
    }

    public void setCaller(String caller) {
        this.caller = caller;
    }

    public void setNeedCheckRequestFailedCount(boolean needCheckRequestFailedCount) {
        isNeedCheckRequestFailedCount = needCheckRequestFailedCount;
    }

    public void setNeedFilterGroupAd(boolean needFilterGroupAd) {
        this.isNeedFilterGroupAd = needFilterGroupAd;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setRequestScene(String requestScene) {
        this.requestScene = requestScene;
    }

    @Override
    public String toString() {
        return "AdRequestParams{" +
                "positionId='" + positionId + '\'' +
                ", position=" + position +
                ", isNeedFilterGroupAd=" + isNeedFilterGroupAd +
                ", caller='" + caller + '\'' +
                ", adPositionType=" + adPositionType +
                ", requestScene='" + requestScene + '\'' +
                ", requestId='" + requestId + '\'' +
                ", isAllowNetworkDownload=" + isAllowNetworkDownload +
                ", isNeedCheckRequestFailedCount=" + isNeedCheckRequestFailedCount +
                '}';
    }

    /**
     * Every builder call mutates the one AdRequestParams created in the constructor, so calling
     * build twice, or setting more fields after build, changes the object that was already
     * returned.
     */
    public static class Builder {

        private final AdRequestParams params;

        public Builder() {
            params = new AdRequestParams();
        }

        public Builder adPositionType(int adPositionType) {
            params.setAdPositionType(adPositionType);
            return this;
        }

        public AdRequestParams build() {
            // TextUtils.isEmpty covers both null and "", so requestId(null) and requestId("") both
            // end with a generated id; any other string, even one made of spaces, is kept.
            if (TextUtils.isEmpty(params.getRequestId())) {
                params.setRequestId(IdGenerator.generateId());
            }
            return params;
        }

        public Builder caller(String caller) {
            params.setCaller(caller);
            return this;
        }

        public Builder allowNetworkDownload(boolean allowNetworkDownload) {
            params.setAllowNetworkDownload(allowNetworkDownload);
            return this;
        }

        public Builder needCheckRequestFailedCount(boolean needCheckRequestFailedCount) {
            params.setNeedCheckRequestFailedCount(needCheckRequestFailedCount);
            return this;
        }

        public Builder needFilterGroupAd(boolean needFilterGroupAd) {
            params.setNeedFilterGroupAd(needFilterGroupAd);
            return this;
        }

        public Builder position(int position) {
            params.setPosition(position);
            return this;
        }

        public Builder positionId(String positionId) {
            params.setPositionId(positionId);
            return this;
        }

        public Builder requestId(String requestId) {
            params.setRequestId(requestId);
            return this;
        }

        public Builder requestScene(String requestScene) {
            params.setRequestScene(requestScene);
            return this;
        }
    }
}
