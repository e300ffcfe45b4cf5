package com.vivo.httpdns;

/**
 * Stand-in for the phone maker's HTTP DNS library (see HttpDnsSDKService): its start options.
 */
public final class ConfigOptions {
    private final String packageName;

    private ConfigOptions(Builder builder) {
        this.packageName = builder.packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    public static final class Builder {
        private String packageName;

        public Builder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public ConfigOptions build() {
            return new ConfigOptions(this);
        }
    }
}
