/*
 * Identifier source that never yields an ID: init reports failure, every getter returns an empty
 * string and isSupported is false.
 */
package com.vivo.analytics.core.params.identifier;

import android.content.Context;

class EmptyIdentifier implements IdentifierSource {
    EmptyIdentifier() {
    }

    @Override
    public boolean init(Context context) {
        // Returns false without touching the context, so a null context is accepted.
        return false;
    }
    @Override
    public String getAAID() {
        return "";
    }

    @Override
    public String getGUID() {
        return "";
    }

    @Override
    public String getOAID() {
        return "";
    }

    @Override
    public String getUDID() {
        return "";
    }

    @Override
    public String getVAID() {
        return "";
    }

    @Override
    public boolean isSupported() {
        return false;
    }
}
