/*
 * Samples the received-byte count from AppTrafficStats on the given Handler about once a second
 * and reports the change between consecutive samples to a listener as the buffering speed.
 * applyPlayerParams must enable sampling before startTrafficStat has any effect. Each sample
 * reposts itself while the running flag is set, and the stop methods end that loop.
 */
package com.vivo.playersdk.player.extra;

import android.content.Context;
import android.os.Handler;

import com.vivo.playersdk.common.LogEx;
import com.vivo.playersdk.common.AppTrafficStats;
import com.vivo.playersdk.model.PlayerParams;

public class TrafficStatics {
    private Handler handler;
    private AppTrafficStats trafficCounter;

    /**
     * Zero means no baseline yet, so the first sample after a start only records the count and is
     * not reported.
     */
    private long lastTotalBytes = 0L;

    private TrafficStaticsListener listener;

    private boolean staticsRunning = false;

    private boolean trafficStatEnabled = false;

    /**
     * Bytes received between the last two samples. After the first sample it holds the whole
     * count, because that value is stored even though it is not reported.
     */
    private long bufferingSpeed = 0L;

    public void applyPlayerParams(PlayerParams pp){
        if(pp == null) {
            return;
        }
        trafficStatEnabled = pp.isOpenTrafficStat();
    }

    public long getBufferingSpeed(){
        return bufferingSpeed;
    }

    public TrafficStatics(Context context,Handler handler,TrafficStaticsListener listener){
        this.handler = handler;
        trafficCounter = new AppTrafficStats(context);
        this.listener = listener;
    }

    private void sampleSpeed(){
        long current = trafficCounter.getRxBytes();
        // Example: counts of 5000 and then 7000 a second apart give 2000, logged as B/s because
        // samples are about 1000 ms apart.
        bufferingSpeed = current - lastTotalBytes;
        if(lastTotalBytes > 0){
            LogEx.d("TrafficStatics","buffering speed: " + bufferingSpeed+"B/s");
            if(listener != null) {
                listener.onBufferingSpeedUpdate(bufferingSpeed);
            }
        }
        lastTotalBytes = current;
        // Removing before reposting keeps at most one queued sample, even if sampleSpeed is also
        // reached from another post.
        handler.removeCallbacks(updateTask);
        if(staticsRunning) {
            handler.postDelayed(updateTask, 1000);
        }
    }
    private final Runnable updateTask = new Runnable() {
        @Override
        public void run() {
            sampleSpeed();
        }
    };

    public void startTrafficStat(){
        // Guards against a double start and does nothing while sampling is disabled by
        // PlayerParams.
        if(!staticsRunning && trafficStatEnabled){
            handler.removeCallbacks(updateTask);
            lastTotalBytes = 0L;
            handler.post(updateTask);
            staticsRunning = true;
        }
    }

    /*
        只重置统计标志，不移除已投递的回调。
    */
    public void resetTrafficStatFlag() {
        LogEx.d("TrafficStatics","resetIsTrafficStaticing");
        // A sample already queued still runs once more and may notify the listener, but it does
        // not repost.
        staticsRunning = false;
    }

    public void stopTrafficStat(){
        handler.removeCallbacks(updateTask);
        staticsRunning = false;
    }

    public interface TrafficStaticsListener{
        void onBufferingSpeedUpdate(long speed);
    }
}
