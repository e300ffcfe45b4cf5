/*
 * Params for native ad requests. Its Builder fills the base fields and keeps its own media id, and
 * build creates the NativeAdParams. The object adds a pst id, report ExtParams and a deeplink
 * switch, and these stay settable after building.
 */
package com.vivo.adsdk.ads.group.tt.base;

import com.vivo.reportsdk.ExtParams;

public class NativeAdParams extends BaseAdParams {
    /**
     * Separate from the base class's mediaId; getMediaId returns this field, which the builder
     * fills and setMediaId replaces.
     */
    private String mediaId;
    private ExtParams extParams;
    private String pstId;
    /**
     * Deeplink support is on unless setSupportDeeplink(false) is called; the builder has no setter
     * for it.
     */
    private boolean supportDeeplink = true;

    public NativeAdParams(Builder builder) {
        super(builder);
        mediaId = builder.mediaId;
    }

    public static class Builder extends BaseAdParams.AdParamsBuilder {
        /**
         * Kept here because the base builder's mediaId is private and cannot be read by this
         * subclass.
         */
        private String mediaId;

        public Builder(String mediaId,String positionId) {
            super(mediaId,positionId);
            this.mediaId = mediaId;
        }

        /**
         * Only calls the base copy; the declared return type stays the base builder, so a chained
         * build() is typed BaseAdParams even though it runs this class's build.
         */
        @Override
        public BaseAdParams.AdParamsBuilder setAdParams(BaseAdParams adParams) {
            super.setAdParams(adParams);
            return this;
        }

        @Override
        public NativeAdParams build() {
            return new NativeAdParams(this);
        }
    }

    @Override
    public String getMediaId(){
        return mediaId;
    }
    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getPstId() {
        return pstId;
    }

    public void setPstId(String pstId) {
        this.pstId = pstId;
    }

    public ExtParams getExtParams() {
        return extParams;
    }

    public void setExtParams(ExtParams extParams) {
        this.extParams = extParams;
    }

    public boolean isSupportDeeplink() {
        return this.supportDeeplink;
    }

    public void setSupportDeeplink(boolean supportDeeplink) {
        this.supportDeeplink = supportDeeplink;
    }
}
