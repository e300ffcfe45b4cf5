/*
 * Turns a JSON record of the form {"host":...,"ips":[...]} into a cache entry for the current
 * network type. It returns null for empty input, an empty host or a missing or empty ip array, and
 * throws JSONException on malformed JSON.
 */
package app.network.dns;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.NetworkTypeMonitor;

public class DnsCacheParser implements HostParser {
    @Override
    public HostCacheEntry parse(String str) throws JSONException {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        JSONObject jsonObject = new JSONObject(str);
        String host = jsonObject.optString("host", "");
        JSONArray ipArray = jsonObject.optJSONArray("ips");
        if (ipArray == null || ipArray.length() <= 0 || TextUtils.isEmpty(host)) {
            return null;
        }
        String[] ips = new String[ipArray.length()];
        for (int i = 0; i < ipArray.length(); i++) {
            ips[i] = ipArray.getString(i);
        }
        // Expiry is counted from the time of parsing, so each parsed entry gets a full cache
        // window. With 60000 ms configured and parsing at t=5000, the entry stays valid until
        // t=65000.
        return new HostCacheEntry(host, NetworkTypeMonitor.getInstance().getNetworkType(), ips, System.currentTimeMillis() + HttpDnsConfig.getInstance().getCacheTimeMillis());
    }
}
