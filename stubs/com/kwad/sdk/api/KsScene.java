package com.kwad.sdk.api;

import com.kwad.sdk.api.model.NativeAdExtraData;

/*
 * Stand-in for the Kuaishou ad SDK, another company's ad service that this build does not
 * have: only the members the app calls. No ad is ever served: a load answers with "no ad".
 */
public class KsScene {
    private final long posId;

    private KsScene(long posId) {
        this.posId = posId;
    }

    public long getPosId() {
        return posId;
    }

    public static class Builder {
        private final long posId;

        public Builder(long posId) {
            this.posId = posId;
        }

        public Builder setBidResponse(String bidResponse) {
            return this;
        }

        public Builder setBackUrl(String backUrl) {
            return this;
        }

        public Builder setNativeAdExtraData(NativeAdExtraData extraData) {
            return this;
        }

        public Builder adNum(int count) {
            return this;
        }

        public KsScene build() {
            return new KsScene(posId);
        }
    }
}
