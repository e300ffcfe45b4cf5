/*
 * Static holder for tracking objects created by init: a tracker, its configuration, a
 * network-traffic source from QualityManager and a module config. Every getter returns null until
 * init runs, and each init call replaces all four objects with new ones.
 */
package tracker;

import android.content.Context;

import com.vivo.vcode.interf.ITracker;
import com.vivo.vcode.interf.ITrackerConfig;
import com.vivo.vcode.interf.config.IModuleConfig;
import com.vivo.vcode.interf.net.INetworkTraffic;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodeimpl.TrackerConfigImpl;
import com.vivo.vcodeimpl.TrackerImpl;
import com.vivo.vcodeimpl.config.ModuleConfigManager;

import quality.QualityManager;

public abstract class TrackerManager {
    private static ITracker tracker;
    private final static String tag = RuleUtil.genTag("DexLoadUtil");
    private static ITrackerConfig trackerConfig;
    private static INetworkTraffic networkTraffic;
    private static IModuleConfig moduleConfig;
    public static INetworkTraffic getNetworkTraffic(){
        return networkTraffic;
    }
    /**
     * Must run before the getters are used; the passed context goes only to the tracker
     * configuration.
     */
    public static void init(Context context){
        tracker =  new TrackerImpl();
        trackerConfig=new TrackerConfigImpl(context);
        networkTraffic=QualityManager.getInstance();
        moduleConfig=new ModuleConfigManager();
    }

    public static ITrackerConfig getTrackerConfig() {
        return trackerConfig;
    }

    public static ITracker getTracker() {
        return tracker;
    }
}
