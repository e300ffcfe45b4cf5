/*
 * Provides a final Config subtype that can be created only through its nested Builder, which
 * starts either empty or from an existing AppIdConfig via newBuilder. Each Builder setter calls
 * the matching superclass setter and casts the result back to Builder. This keeps a chain of
 * setters on the concrete type, so the chain ends in build(), which hands the builder to the
 * private constructor and on to Config. Typical use is new
 * AppIdConfig.Builder().setX(...).build(), or config.newBuilder().setX(...).build() to derive an
 * altered configuration.
 */
package com.vivo.analytics.config;

import com.vivo.analytics.PublicApi;

@PublicApi
public final class AppIdConfig extends Config {
    /**
     * Private, so Builder.build() is the only way to get an instance; the builder's collected
     * settings reach Config through super.
     */
    private AppIdConfig(Builder builder){
        super(builder);
    }

    @Override
    public Builder newBuilder() {
        // Hands this instance to the Builder(AppIdConfig) constructor, which passes it on to
        // BuilderImpl. The narrowed Builder return type lets callers chain the covariant setters
        // at once.
        return new Builder(this);
    }

    @PublicApi
    public static final class Builder extends BuilderImpl{
        public Builder() {
            super();
        }

        public Builder(AppIdConfig config){
            super(config);
        }

        @Override
        public AppIdConfig build() {
            return new AppIdConfig(this);
        }

        @Override
        public Builder setCustomPackageName(String pkgName) {
            // The cast narrows the superclass result so chaining keeps Builder's setters and its
            // AppIdConfig-returning build(). It succeeds only while the superclass returns a
            // Builder, otherwise it throws ClassCastException; every setter below follows the same
            // pattern.
            return (Builder) super.setCustomPackageName(pkgName);
        }

        @Override
        public Builder setIdTransformEnable(boolean enable) {
            return (Builder) super.setIdTransformEnable(enable);
        }

        @Override
        public Builder setOnlyWifiReport(boolean onlyWifiReport){
            return (Builder) super.setOnlyWifiReport(onlyWifiReport);
        }

        @Override
        public Builder setUseSessionTickets(boolean useSessionTickets){
           return (Builder) super.setUseSessionTickets(useSessionTickets);
        }

        @Override
        public Builder setImdMergeReportEnable(boolean enable) {
            return (Builder) super.setImdMergeReportEnable(enable);
        }

        @Override
        public Builder setDefaultIdentifiersEnable(boolean enable){
            return (Builder) super.setDefaultIdentifiersEnable(enable);
        }

        @Override
        public Builder setIdentifiers(int identifiers){
            return(Builder) super.setIdentifiers(identifiers);
        }

        @Override
        public Builder setOverseaIdentifiers(int identifiers){
            return (Builder) super.setOverseaIdentifiers(identifiers);
        }

        @Override
        public Builder setEncryptEnable(boolean encryptEnable) {
            return (Builder) super.setEncryptEnable(encryptEnable);
        }

        @Override
        public Builder setSingleDelayUrl(String delayUrl) {
            return (Builder) super.setSingleDelayUrl(delayUrl);
        }

        @Override
        public Builder setSingleImdUrl(String imdUrl) {
            return (Builder) super.setSingleImdUrl(imdUrl);
        }

        @Override
        public Builder setSharedReport(boolean sharedReport) {
            return (Builder) super.setSharedReport(sharedReport);
        }

        @Override
        public Builder setTraceDelayUrl(String delayUrl) {
            return (Builder) super.setTraceDelayUrl(delayUrl);
        }

        @Override
        public Builder setTraceImdUrl(String imdUrl) {
            return (Builder) super.setTraceImdUrl(imdUrl);
        }

        @Override
        public Builder setReportEnableWhenNetWorkChange(boolean enable) {
            return (Builder) super.setReportEnableWhenNetWorkChange(enable);
        }

        /**
         * The appId overloads forward both arguments unchanged; the single-argument forms above
         * are separate overrides and do not call these.
         */
        @Override
        public Builder setSingleDelayUrl(String appId, String delayUrl) {
            return (Builder) super.setSingleDelayUrl(appId,delayUrl);
        }

        @Override
        public Builder setSingleImdUrl(String appId, String imdUrl) {
            return (Builder) super.setSingleImdUrl(appId,imdUrl);
        }

        @Override
        public Builder setTraceDelayUrl(String appId, String delayUrl) {
            return (Builder) super.setTraceDelayUrl(appId,delayUrl);
        }

        @Override
        public Builder setTraceImdUrl(String appId, String imdUrl) {
            return (Builder) super.setTraceImdUrl(appId,imdUrl);
        }
    }


}
