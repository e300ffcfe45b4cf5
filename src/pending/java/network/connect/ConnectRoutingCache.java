/*
 * Keeps in-memory connection statistics per server address and network, and uses them to reorder
 * the first two resolved addresses. recordResult turns each qualifying connection result (a JSON
 * object) into a one-sample ConnectRecord, merges it into the cached record and persists it
 * through ConnectHistoryStore. putRecord fills the cache from stored rows. optimizeRouting
 * compares two cached records and swaps the head of the list when the second one is better.
 */
package network.connect;

import com.vivo.network.okhttp3.o_2;

import java.net.InetAddress;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import netconfig.FeatureSwitch;
import netutil.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class ConnectRoutingCache {
    /**
     * Keys are ip + "^" + networkId, and networkId is itself type + "^" + name, so one address has
     * a separate record per network.
     */
    private ConcurrentHashMap connectionCache;

    private ConnectRecord createRecord(String inet, String networkId, JSONObject json, boolean success) {
        if (!success) {
            // A failed attempt counts as one try with no success, no connect and zero times.
            return new ConnectRecord(inet, networkId, 1, 0, 0, 0, 0, System.currentTimeMillis());
        }
        try {
            // The nested test reduces to this: connectNum is 0 only when tcp_connect_time is
            // exactly -1, and 1 otherwise. A time of -1 becomes 0, so it adds nothing to later
            // averages. A missing key throws JSONException and yields null.
            return new ConnectRecord(inet, networkId, 1, 1, ((json.getLong("tcp_connect_time") > -1 ? 1 : (json.getLong("tcp_connect_time") == -1 ? 0 : -1)) == 0) ? 0 : 1,

                    json.getLong("tcp_connect_time") == -1 ? 0 : json.getLong("tcp_connect_time"),
                    json.getLong("receive_response_time") == -1 ? 0 : json.getLong("receive_response_time"),

                    System.currentTimeMillis());
        } catch (JSONException e) {
            return null;
        }
    }

    private ConnectRoutingCache() {
        connectionCache = new ConcurrentHashMap();
    }

    private String buildKey(String inet, String networkId) {
        return inet + "^" + networkId;
    }

    private static abstract class Holder {
        private static ConnectRoutingCache INSTANCE = new ConnectRoutingCache();
    }

    public static ConnectRoutingCache getInstance() {
        return Holder.INSTANCE;
    }

    private boolean shouldSwap(ConnectRecord connectionRecord1, ConnectRecord connectionRecord2) {
        // The success rate is successNum divided by num. The second address wins on a higher rate,
        // or on an equal rate with a smaller tcp plus receive time. Example: 3/5 = 0.6 against 4/5
        // = 0.8 swaps, and 4/5 each with 120 ms against 90 ms total also swaps.
        double successRate1 = (double) connectionRecord1.getSuccessNum()/ connectionRecord1.getNum();
        double successRate2 = (double) connectionRecord2.getSuccessNum()/ connectionRecord2.getNum();
        if(successRate1 > successRate2) return false ;
        if(Double.compare(successRate1, successRate2)==0){
            return  connectionRecord1.getTcpConnectTime() + connectionRecord1.getReceiveResponseTime() > connectionRecord2.getTcpConnectTime() + connectionRecord2.getReceiveResponseTime();
        }
        return true ;
    }

    private boolean isQualified(JSONObject jsonObject, int scalableTimeoutMs) {
        boolean flag = false;
        try {
            if (AppConfig.getInstance().isNetworkConnected()) {
                double tcpTime = (double) (jsonObject.getLong("tcp_connect_time"));
                // Both times must be under 1.5 times the timeout. With 2000 ms the limit is 3000,
                // so a tcp time of 2999 passes and 3000 fails, and a -1 time always passes. A
                // disconnected network or a missing key leaves the result false.
                double avgTime1 = (scalableTimeoutMs * 1.5);

                if (tcpTime < avgTime1 && jsonObject.getLong("receive_response_time") < avgTime1) {
                    flag = true;
                }
            }
        } catch (JSONException e) {
        }
        return flag;
    }

    public synchronized void optimizeRouting(List<InetAddress> list, o_2 dnsTrace) {
        // Only the first two addresses are compared. Both must already be cached under the current
        // network with at least getMinConnectCount tries each; otherwise the list is left
        // unchanged and no flag is set.
        if (!FeatureSwitch.getInstance().isEnabled() || !AppConfig.getInstance().isNetworkConnected() || list.size() < 2) {
            return;
        }
        int minNum = FeatureSwitch.getInstance().getMinConnectCount();
        String networkId = AppConfig.getInstance().getNetworkType() + "^" + AppConfig.getInstance().getNetworkName();
        String ip1Key = buildKey(list.get(0).getHostAddress(), networkId);
        String ip2Key = null;
        if (!connectionCache.containsKey(ip1Key)) {
            return;
        }
        ip2Key = buildKey(list.get(1).getHostAddress(), networkId);
        if (! connectionCache.containsKey(ip2Key)) {
            return;
        }
        ConnectRecord connectionRecord1 = (ConnectRecord) connectionCache.get(ip1Key);
        ConnectRecord connectionRecord2 = (ConnectRecord) connectionCache.get(ip2Key);
        if(connectionRecord1.getNum() < minNum || connectionRecord2.getNum() < minNum) return;
        if(shouldSwap(connectionRecord1, connectionRecord2)){
            Collections.swap(list, 0, 1);
            dnsTrace.optimalRoutingModelFlag("effected&&swapped");
        }else {
            dnsTrace.optimalRoutingModelFlag("effected");
        }

    }

    /**
     * Synchronized, like optimizeRouting and putRecord, so the check-then-put on the map cannot
     * interleave with other callers.
     */
    public synchronized void recordResult(JSONObject jsonObject, boolean success, int scalableTimeoutMs) {
        String serverIp;
        ConnectRecord connectionRecord;
        if (!FeatureSwitch.getInstance().isEnabled() || jsonObject == null) {
            return;
        }
        try {
            serverIp = jsonObject.getString("server_ip");
        } catch (JSONException e) {
            return;
        }
        if (serverIp == null || "".equals(serverIp)) {
            return;
        }
        // The configuration is refreshed before the network id is read, so the key uses the
        // current network.
        if (AppConfig.getInstance().isExpired()) {
            AppConfig.getInstance().refresh();
        }
        String networkId = AppConfig.getInstance().getNetworkType() + "^" + AppConfig.getInstance().getNetworkName();
        if (isQualified(jsonObject, scalableTimeoutMs)) {
            connectionRecord = createRecord(serverIp, networkId, jsonObject, success);
            if (connectionRecord == null) {
                return;
            }
            String key = buildKey(serverIp, networkId);
            if (!connectionCache.containsKey(key)) {
                connectionCache.put(key, connectionRecord);
                ConnectHistoryStore.getInstance().insertRecord(connectionRecord);
            } else {
                ConnectRecord connectionRecord2 = (ConnectRecord) connectionCache.get(key);
                connectionRecord.setNum(connectionRecord.getNum() + connectionRecord2.getNum());

                connectionRecord.setSuccessNum(connectionRecord.getSuccessNum() + connectionRecord2.getSuccessNum());

                connectionRecord.setConnectNum(connectionRecord.getConnectNum() + connectionRecord2.getConnectNum());
                if (connectionRecord.getConnectNum() == 0) {
                    connectionRecord.setTcpConnectTime(0);
                } else {
                    // Averages are weighted by count: a cached 100 ms over 3 connects plus a new
                    // 200 ms gives (200 + 100 × 3) / 4 = 125, with long division truncating. A
                    // failed sample adds 0 to both time and count, so the average stays the same.
                    connectionRecord.setTcpConnectTime((connectionRecord.getTcpConnectTime() + connectionRecord2.getTcpConnectTime() * connectionRecord2.getConnectNum()) / connectionRecord.getConnectNum());
                }

                if (connectionRecord.getSuccessNum() == 0) {
                    connectionRecord.setReceiveResponseTime(0);
                } else {
                    connectionRecord.setReceiveResponseTime((connectionRecord.getReceiveResponseTime() + connectionRecord2.getReceiveResponseTime() * connectionRecord2.getSuccessNum()) / connectionRecord.getSuccessNum());
                }
                // The new record, with save_time set to now, replaces the cached one and is
                // written back by ip and network id.
                connectionCache.put(key, connectionRecord);
                ConnectHistoryStore.getInstance().updateRecord(connectionRecord);
            }
        }
    }

    public synchronized void putRecord(ConnectRecord connectionRecord) {
        // Overwrites any cached record without merging or persisting; restoreToMemory uses this to
        // load stored rows.
        String key = buildKey(connectionRecord.getIp(), connectionRecord.getNetworkId());
        connectionCache.put(key, connectionRecord);
    }
}
