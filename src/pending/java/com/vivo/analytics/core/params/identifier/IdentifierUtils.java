/*
 * Gates each identifier the host provides. A getter returns the host's value only when
 * isIdentifierAllowed passes; otherwise it returns null without calling the host getter.
 * Permission needs a non-null identifier, a non-null config with external identifiers enabled, and
 * a type that fits the privacy setting.
 */
package com.vivo.analytics.core.params.identifier;

import com.vivo.analytics.config.Config;

class IdentifierUtils {
    public static String getAaid(ExternalIdentifier identifier, Config config, boolean isPrivate) {
        return isIdentifierAllowed(identifier, config, isPrivate) ? identifier.getAAID() : null;
    }

    public static String getEmmcId(ExternalIdentifier identifier, Config config, boolean isPrivate) {
        return isIdentifierAllowed(identifier, config, isPrivate) ? identifier.getEmmc_id() : null;
    }

    public static String getGuid(ExternalIdentifier identifier, Config config, boolean isPrivate) {
        return isIdentifierAllowed(identifier, config, isPrivate) ? identifier.getGUID() : null;
    }

    public static String getImei(ExternalIdentifier identifier, Config config, boolean isPrivate) {
        return isIdentifierAllowed(identifier, config, isPrivate) ? identifier.getImei() : null;
    }

    public static String getOaid(ExternalIdentifier identifier, Config config, boolean isPrivate) {
        return isIdentifierAllowed(identifier, config, isPrivate) ? identifier.getOAID() : null;
    }

    public static String getUdid(ExternalIdentifier identifier, Config config, boolean isPrivate) {
        return isIdentifierAllowed(identifier, config, isPrivate) ? identifier.getUDID() : null;
    }

    public static String getVaid(ExternalIdentifier identifier, Config config, boolean isPrivate) {
        return isIdentifierAllowed(identifier, config, isPrivate) ? identifier.getVAID() : null;
    }

    /**
     * && binds tighter than ||, so TYPE_IDENTIFIER_ALL passes regardless of privacy, while
     * TYPE_IDENTIFIER_MSA passes only when isPrivateTracking is false; type 1 with true gives
     * false, and type 2 with true gives true. Any other type value is refused.
     */
    private static boolean isIdentifierAllowed(ExternalIdentifier identifier, Config config, boolean isPrivateTracking) {
        if (identifier == null) {
            return false;
        }

        if (config == null || !config.isExternalIdentifierEnable()) {
            return false;
        }

        return identifier.getIdentifierType() == ExternalIdentifier.TYPE_IDENTIFIER_ALL
                || identifier.getIdentifierType() == ExternalIdentifier.TYPE_IDENTIFIER_MSA
                    && !isPrivateTracking;
    }
}
