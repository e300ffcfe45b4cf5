/*
 * Contract for ID providers: init with a Context, then read IDs and the support flag.
 */
package com.vivo.analytics.core.params.identifier;

import android.content.Context;

interface IdentifierSource {
    boolean init(Context context);

    String getAAID();

    String getGUID();

    String getOAID();

    String getUDID();

    String getVAID();

    boolean isSupported();
}
