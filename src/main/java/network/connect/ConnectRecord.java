/*
 * Holds connection statistics for one address on one network as a mutable value.
 * ConnectRoutingCache builds and merges these records and hands them to ConnectHistoryStore, which
 * writes each field to its own table column and rebuilds records from rows. toString renders every
 * field as a string value in a JSON object.
 */
package network.connect;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ConnectRecord {
    private String ip;
    private String networkId;
    /**
     * Count of recorded results. ConnectRoutingCache starts each new sample at 1, adds the cached
     * count to it, and divides successNum by it to get a success rate.
     */
    private int num;
    private int successNum;
    /**
     * Counts successful results whose tcp_connect_time was not -1. tcpConnectTime is averaged over
     * this count, while receiveResponseTime is averaged over successNum.
     */
    private int connectNum;
    private long tcpConnectTime;
    private long receiveResponseTime;
    private long saveTime;

    public ConnectRecord(String ip, String networkId, int num, int successNum, int connectNum, long tcpConnectTime, long receiveResponseTime, long saveTime) {
        this.ip = ip;
        this.networkId = networkId;
        this.num = num;
        this.successNum = successNum;
        this.connectNum = connectNum;
        this.tcpConnectTime = tcpConnectTime;
        this.receiveResponseTime = receiveResponseTime;
        this.saveTime = saveTime;
    }

    public int getConnectNum() {
        return connectNum;
    }

    public String getIp() {
        return ip;
    }

    public String getNetworkId() {
        return networkId;
    }

    public int getNum() {
        return num;
    }

    public long getReceiveResponseTime() {
        return receiveResponseTime;
    }

    public long getSaveTime() {
        return saveTime;
    }

    public int getSuccessNum() {
        return successNum;
    }

    public long getTcpConnectTime() {
        return tcpConnectTime;
    }

    public void setConnectNum(int connectNum) {
        this.connectNum = connectNum;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setReceiveResponseTime(long receiveResponseTime) {
        this.receiveResponseTime = receiveResponseTime;
    }

    public void setSuccessNum(int successNum) {
        this.successNum = successNum;
    }

    public void setTcpConnectTime(long tcpConnectTime) {
        this.tcpConnectTime = tcpConnectTime;
    }

    @Override
    public String toString() {
        Map map = new HashMap();
        map.put("ip", ip);
        // String.valueOf turns a null networkId into the text "null", while ip is put as is. All
        // numbers are stored as strings, so the resulting JSON has no numeric values.
        map.put("networkId", String.valueOf(networkId));
        map.put("num", String.valueOf(num));
        map.put("successNum", String.valueOf(successNum));
        map.put("connectNum", String.valueOf(connectNum));
        map.put("tcpConnectTime", String.valueOf(tcpConnectTime));
        map.put("receiveResponseTime", String.valueOf(receiveResponseTime));
        map.put("saveTime", String.valueOf(saveTime));
        return new JSONObject(map).toString();
    }
}
