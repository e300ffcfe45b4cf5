package com.bytedance.sdk.openadsdk;

/*
 * Stand-in for the Pangle (TT) ad SDK, another company's ad service that this build does not
 * have: only the members the app calls. No ad is ever served: a load answers with an error.
 */
public class AdSlot {
    private String codeId;
    private int adCount = 1;

    public String getCodeId() {
        return codeId;
    }

    public int getAdCount() {
        return adCount;
    }

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setAdCount(int count) {
            slot.adCount = count;
            return this;
        }

        public Builder withBid(String bidAdm) {
            return this;
        }

        public Builder setAdType(int adType) {
            return this;
        }

        public Builder setAdLoadType(TTAdLoadType adLoadType) {
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
