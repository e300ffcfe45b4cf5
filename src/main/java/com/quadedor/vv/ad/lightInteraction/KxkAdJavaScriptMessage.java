package com.quadedor.vv.ad.lightInteraction;

import java.util.Map;

/**
 * A call from the light-interaction page's script, as Gson reads its JSON argument: the call's
 * parameters and the id the page waits for its answer under.
 */
public class KxkAdJavaScriptMessage {
    public Map<String, Object> params;
    public String __callback_id;
}
