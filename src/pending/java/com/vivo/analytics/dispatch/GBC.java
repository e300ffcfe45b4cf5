/*
 * Package-private callback with an identifier-change check and a wrapped-result hook.
 */
package com.vivo.analytics.dispatch;

import com.vivo.analytics.Callback;
import com.vivo.analytics.PublicApi;

@PublicApi
interface GBC extends Callback {

    boolean onIdsChange(String appId, int identifiers);

    void onCallback(RP result);
}
