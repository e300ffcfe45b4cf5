/*
 * Callback receiving an ExternalIdentifier once identifier lookup has produced one.
 */
package com.vivo.analytics.core.params.identifier;

/**
 * identifier获取结果回调
 */
public interface IdentifierListener {
    void onIdentifier(ExternalIdentifier identifier);
}
