package com.vivo.push;

/**
 * Stand-in for the phone maker's push SDK (com.vivo.push), which no registry serves and whose push
 * service this machine lacks. The SDK's configuration: whether the user agreed to the privacy statement.
 */
public class PushConfig {
    final boolean agreePrivacyStatement;

    PushConfig(boolean agreePrivacyStatement) {
        this.agreePrivacyStatement = agreePrivacyStatement;
    }

    public static class Builder {
        private boolean agreePrivacyStatement;

        public Builder agreePrivacyStatement(boolean agree) {
            this.agreePrivacyStatement = agree;
            return this;
        }

        public PushConfig build() {
            return new PushConfig(agreePrivacyStatement);
        }
    }
}
