/*
 * Holds one observation of a connection to an IP: network type, request time, idle time and
 * exception text, where ConnectMultiplexManager reads an empty exception as a success. Values are
 * set once in the constructor and only read afterwards.
 */
package network.connection;

import java.util.HashMap;

import org.json.JSONObject;

public class ConnectionInfo {
    private  int networkType;
    private  String ip;
    private  long requestTime;
    private  long idleTime;
    private  String exception;

    public ConnectionInfo(int networkType, String ip, long requestTime, long idleTime, String exception) {
        this.networkType = networkType;
        this.ip = ip;
        this.requestTime = requestTime;
        this.idleTime = idleTime;
        this.exception = exception;
    }

    public int getNetworkType() {
        return networkType;
    }

    public String getException() {
        return exception;
    }

    public long getIdleTime() {
        return idleTime;
    }

    public String getIp() {
        return ip;
    }

    public long getRequestTime() {
        return requestTime;
    }

    @Override
    public String toString() {
        // Every value goes in as a string, so the JSON reads for example "networkType":"1" rather
        // than a number, and HashMap gives the keys no fixed order in the output.
        HashMap<String,String> map = new HashMap();
        map.put("ip", ip);
        map.put("networkType", String.valueOf(networkType));
        map.put("requestTime", String.valueOf(requestTime));
        map.put("idleTime", String.valueOf(idleTime));
        map.put("exception", exception);
        return new JSONObject(map).toString();
    }

}
