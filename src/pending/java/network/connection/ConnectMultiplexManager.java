/*
 * Predicts whether a pooled connection may be reused from its idle time. For each IP and network
 * type it keeps the largest idle time that still succeeded in successMap and the smallest idle
 * time that failed in exceptionMap. onConnectionFailed updates both maps from connection records
 * and mirrors each change into ConnectionDataBase, while cacheConnectionInfo reloads stored rows.
 * canReuseConnection refuses reuse once the idle time passes the failure threshold. These three
 * methods are synchronized on the single instance.
 */
package network.connection;

import com.vivo.network.okhttp3.c0_2;
import com.vivo.network.okhttp3.o_2;

import java.util.concurrent.ConcurrentHashMap;

import common.AppConfig;
import log.Logger;
import feature.FeatureSwitch;
import request.ConnectionRecord;

/**
 * 预测连接复用
 */
public class ConnectMultiplexManager {

    private ConnectMultiplexManager() {

    }

    /**
     * key:ip+networkType，当前网络类型下该ip的最大空闲没异常时间
     */
    private ConcurrentHashMap<String, ConnectionInfo> successMap = new ConcurrentHashMap<>();

    /**
     * key:ip+networkType，当前网络类型下该ip的最小空闲发生异常时间
     */
    private ConcurrentHashMap<String, ConnectionInfo> exceptionMap = new ConcurrentHashMap<>();

    /**
     * key:ip+networkType 返回key
     */
    private String buildKey(String ip, int networkType) {
        // For example, type 1 gives "<ip>^1", so the same IP on another network type gets its own
        // entries.
        return ip + "^" + networkType;
    }

    public static ConnectMultiplexManager getInstance() {
        return ConnectMultiplexManager.Holder.instance;
    }

    private static abstract class Holder {
        private static ConnectMultiplexManager instance = new ConnectMultiplexManager();
    }


    public synchronized boolean canReuseConnection(c0_2 connection, long idleTimeMs, o_2 trace) {
        // With the feature switch off, every connection may be reused.
        if (!FeatureSwitch.getInstance().isEnabled()) {
            return true;
        }
        if (connection != null && connection.d() != null && connection.d().getAddress() != null) {
            String ip = connection.d().getAddress().getHostAddress();
            int networkType = AppConfig.getInstance().getNetworkType();
            String key = buildKey(ip, networkType);
            if (exceptionMap.containsKey(key)) {
                ConnectionInfo exception = exceptionMap.get(key);
                // Reuse is refused only when the idle time is strictly above the stored failure
                // idle; with a failure at 45000 ms, an idle of 45000 reuses and 45001 does not.
                if (idleTimeMs > exception.getIdleTime()) {
                    // The trace gets "ip-successIdle-failureIdle" only when a success record also
                    // exists.
                    if (trace != null && successMap.containsKey(key)) {
                        StringBuilder sb = new StringBuilder();
                        sb.append(ip).append("-").append(successMap.get(key).getIdleTime()).append("-").append(exceptionMap.get(key).getIdleTime());
                        trace.setConnectPredictionInfo(sb.toString());
                    }
                    Logger.error("ConnectMultiplexPredictionManager", "meet prediction condition, so do not reuse it");
                    return false;
                }
            }
        }
        return true;
    }

    public synchronized void onConnectionFailed(ConnectionRecord record, Exception e) {
        if (record == null || !FeatureSwitch.getInstance().isEnabled()) {
            return;
        }
        long idleTime;
        // A negative idle time counts as 0, which the guard below treats as nothing to record.
        if (record.timing.getIdleTime() < 0) {
            idleTime = 0;
        } else {
            idleTime = record.timing.getIdleTime();
        }
        // The reset happens before the early returns, so a second call with the same record sees
        // -1, then 0, and records nothing.
        record.timing.setIdleTime(-1);

        // A null e means success, with empty exception text; an exception whose getMessage() is
        // null is dropped by the guard below.
        String exception = e != null ? e.getMessage() : "";
        if (exception == null || idleTime == 0 || record.getConnection() == null || record.getConnection().getRoute() == null || record.getConnection().getRoute().d() == null || record.getConnection().getRoute().d().getAddress() == null) {
            return;
        }

        String ip = record.getConnection().getRoute().d().getAddress().getHostAddress();
        int networkType = AppConfig.getInstance().getNetworkType();
        String key = buildKey(ip, networkType);
        ConnectionInfo connectionInfo = new ConnectionInfo(networkType, ip, System.currentTimeMillis(), idleTime, exception);

        if (exception.isEmpty()) {
            //success
            if (!successMap.containsKey(key)) {
                successMap.put(key, connectionInfo);
                // The first record for a key is inserted; a later, larger idle time updates that
                // row instead.
                ConnectionDataBase.getInstance().insertConnection(connectionInfo);
            } else if (idleTime > successMap.get(key).getIdleTime()) { //更新为最大值
                successMap.put(key, connectionInfo);
                ConnectionDataBase.getInstance().updateConnection(connectionInfo);
            }

            //delete exception if expired
            if (exceptionMap.containsKey(key) && exceptionMap.get(key).getIdleTime() <= idleTime) {
                // A success at or above the failure idle removes the failure from disk and memory;
                // for example, failure 45000 then success 45000 makes reuse possible again.
                ConnectionDataBase.getInstance().deleteConnection(exceptionMap.get(key));
                exceptionMap.remove(key);
            }
        } else {
            //exception
            if (!successMap.containsKey(key) || (successMap.containsKey(key) && successMap.get(key).getIdleTime() > idleTime)) {
                // For example, with a best success of 30000, a failure at 20000 is ignored and a
                // failure at 45000 is kept.
                return;
            }
            if (!exceptionMap.containsKey(key)) {
                exceptionMap.put(key, connectionInfo);
                ConnectionDataBase.getInstance().insertConnection(connectionInfo);
            } else if (exceptionMap.get(key).getIdleTime() > idleTime) { //更新为最小值
                exceptionMap.put(key, connectionInfo);
                ConnectionDataBase.getInstance().updateConnection(connectionInfo);
            }
        }
    }

    /**
     * 添加到内存
     */
    public synchronized void cacheConnectionInfo(ConnectionInfo connectionInfo){
        // Overwrites memory with no database write and no max or min comparison; a null exception
        // text throws at isEmpty().
        String key = buildKey(connectionInfo.getIp(), connectionInfo.getNetworkType());
        if (connectionInfo.getException().isEmpty()) {
            successMap.put(key, connectionInfo);
        } else {
            exceptionMap.put(key, connectionInfo);
        }
    }
}
