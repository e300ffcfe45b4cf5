/*
 * Carries one host resolution result (host, connection type, addresses and ttl) and renders it as
 * a flat JSON object of string values.
 */
package app.network.dns;

import java.util.HashMap;

import org.json.JSONObject;

public class HostCacheEntry {
    private String host;
    private String[] ips;
    private int networkType;
    /**
     * HostCacheStore.restoreEntries compares this with System.currentTimeMillis(), so it is an
     * absolute expiry time in milliseconds, not a duration.
     */
    private long ttl;

    public HostCacheEntry(String str, int i, String[] strArr, long j) {
        this.host = str;
        this.networkType = i;
        this.ips = strArr;
        this.ttl = j;
    }

    public int getNetworkType() {
        return this.networkType;
    }

    public String getHost() {
        return this.host;
    }


    public String[] getIps() {
        return this.ips;
    }

    public long getTtl() {
        return this.ttl;
    }

    public boolean hasNoIps() {
        String[] strArr = this.ips;
        // True for both a null and a zero-length array; HostCacheStore.saveEntry uses this to skip
        // entries with nothing to cache.
        return strArr == null || strArr.length == 0;
    }

    @Override
    public String toString() {
        HashMap hashMap = new HashMap();
        hashMap.put("host", this.host);
        hashMap.put("networkType", String.valueOf(this.networkType));
        StringBuffer stringBuffer = new StringBuffer();
        String[] strArr = this.ips;
        if (strArr != null && strArr.length > 0) {
            int i = 0;
            while (true) {
                String[] strArr2 = this.ips;
                if (i >= strArr2.length) {
                    break;
                }
                stringBuffer.append(strArr2[i] + ";");
                i++;
            }
        }
        hashMap.put("resolveIp", stringBuffer.toString());
        // The ttl is written under the key timeStamp, every value is a string, and the key order
        // follows the HashMap rather than insertion order.
        hashMap.put("timeStamp", String.valueOf(this.ttl));
        return new JSONObject(hashMap).toString();
    }
}
