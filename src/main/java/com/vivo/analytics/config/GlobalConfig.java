/*
 * Reuses Config's option map but builds through its own Builder, whose overrides return Builder so
 * chained calls stay typed as it and end in a GlobalConfig. newBuilder is overridden for the same
 * reason, so editing a GlobalConfig yields a GlobalConfig.
 */
package com.vivo.analytics.config;

import com.vivo.analytics.PublicApi;

/**
 * The options that hold for every appId: whether events are uploaded at all, and when the phone's
 * power state allows it.
 */
@PublicApi
public final class GlobalConfig extends Config {
    /**
     * Private, so GlobalConfig.Builder.build is the only way to make one.
     */
    private GlobalConfig(Builder builder) {
        super(builder);
    }

    @Override
    public Builder newBuilder() {
        return new Builder(this);
    }

    @PublicApi
    public static final class Builder extends BuilderImpl {
        public Builder() {
            super();
        }

        public Builder(GlobalConfig config) {
            super(config);
        }

        @Override
        public GlobalConfig build() {
            return new GlobalConfig(this);
        }

        /**
         * The casts hold because each super setter returns this builder. A setter not overridden
         * here returns BuilderImpl, yet build called after it still makes a GlobalConfig at
         * runtime, typed as Config.
         */
        @Override
        public Builder setReportEnable(boolean enable) {
            return (Builder) super.setReportEnable(enable);
        }

        @Override
        public Builder setReportEnableWhenLowPower(boolean enable) {
            return (Builder) super.setReportEnableWhenLowPower(enable);
        }

        @Override
        public Builder setReportEnableWhenSavePower(boolean enable) {
            return (Builder) super.setReportEnableWhenSavePower(enable);
        }

        @Override
        public Builder setReportEnableWhenScreenOff(boolean enable) {
            return (Builder) super.setReportEnableWhenScreenOff(enable);
        }

        @Override
        public Builder setLowPowerThreshold(int threshold) {
            return (Builder) super.setLowPowerThreshold(threshold);
        }
    }
}
