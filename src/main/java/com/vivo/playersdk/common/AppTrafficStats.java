/*
 * Reads the host app's ApplicationInfo once, at construction, and uses its UID to decide whether
 * to read a received-bytes count from android.net.TrafficStats.
 */
package com.vivo.playersdk.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.TrafficStats;

public class AppTrafficStats {
    ApplicationInfo appInfo;
    public AppTrafficStats(Context context){
        if(context != null){
            PackageManager pm = context.getPackageManager();
            try {
               appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            }catch (PackageManager.NameNotFoundException | RuntimeException e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns 0 if appInfo was not loaded, if this app's per-UID receive counter reports
     * UNSUPPORTED, or if a call throws. Otherwise it returns TrafficStats.getTotalRxBytes(), which
     * counts bytes for the whole device.
     */
    public long getRxBytes(){
        long rxBytes = 0;
        if(appInfo != null){
            try{
                if(TrafficStats.getUidRxBytes(appInfo.uid) != TrafficStats.UNSUPPORTED){
                    rxBytes = TrafficStats.getTotalRxBytes();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return rxBytes;
    }
}
