/*
 * Contract for turning a raw response string into a HostCacheEntry.
 */
package app.network.dns;

import org.json.JSONException;

public interface HostParser {
    HostCacheEntry parse(String res) throws JSONException;
}
