/*
 * A process-wide singleton that holds SDK settings: the time the instance was created, flags for
 * browser preference and manual download, an optional test server, and the MediaConfig that holds
 * settings per position. Position lookups are passed on to MediaConfig. initMediaConfig loads the
 * saved config and drops it when the media ID changes.
 */
package com.vivo.adsdk.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.adsdk.ads.config.MediaConfig;
import com.vivo.adsdk.ads.config.PositionConfig;

import java.util.List;

public class VivoADSdkConfig {
    private static final String TAG = "VivoADSdkConfig";
    private static volatile VivoADSdkConfig sVivoADSdkConfig;
    /**
     * Set to the wall-clock time in milliseconds when the singleton is built, which happens on the
     * first getInstance call.
     */
    private long mActiveTime;
    private boolean mClientBrowserFirst;
    private MediaConfig mMediaConfig;
    private boolean mManualDownload;
    private String mTestServer;

    public static VivoADSdkConfig getInstance() {
        return VivoADSdkConfigHolder.INSTANCE;
    }

    public long getActiveTime() {
        return this.mActiveTime;
    }

    /**
     * Returns 0 when MediaConfig has no position with this ID; otherwise returns that position's
     * own value.
     */
    public int getDeeplinkOwner(String str) {
        PositionConfig positionConfigFromID = this.mMediaConfig.getPositionConfigFromID(str);
        if (positionConfigFromID != null) {
            return positionConfigFromID.getDeeplinkOwner();
        }
        return 0;
    }

    /**
     * Returns null rather than an empty list for an unknown position, so callers must check for
     * null.
     */
    public List<PositionConfig.ItemOffset> getItemOffsetsFromID(String str) {
        PositionConfig positionConfigFromID = this.mMediaConfig.getPositionConfigFromID(str);
        if (positionConfigFromID != null) {
            return positionConfigFromID.getItemOffsets();
        }
        return null;
    }

    public MediaConfig getMediaConfig() {
        return this.mMediaConfig;
    }

    public PositionConfig getPositionConfigFromID(String str) {
        return this.mMediaConfig.getPositionConfigFromID(str);
    }

    public String getTestServer() {
        return this.mTestServer;
    }

    /**
     * Always loads the saved config first, and an empty str keeps whatever was loaded. A different
     * non-empty str clears the saved data and sets the new ID. For example, saved ID "A" with str
     * "B" is cleared and becomes "B", while str "A" keeps the loaded config.
     */
    public void initMediaConfig(Context context, String str) {
        this.mMediaConfig.loadConfigFromSP(context);
        if (TextUtils.isEmpty(str)) {
            return;
        }
        if (!str.equals(this.mMediaConfig.getMediaID())) {
            this.mMediaConfig.clearSavedConfigSP(context);
            this.mMediaConfig.setMediaID(str);
        }
    }

    public boolean isClientBrowserFirst() {
        return this.mClientBrowserFirst;
    }

    public boolean isManualDownload() {
        return this.mManualDownload;
    }

    /**
     * A null or empty test server means the normal server; any other string, even one made only of
     * spaces, turns test mode on.
     */
    public boolean isUseTestServer() {
        return !TextUtils.isEmpty(this.mTestServer);
    }

    public void setClientBrowserFirst(boolean z) {
        this.mClientBrowserFirst = z;
    }

    public void setManualDownload(boolean z) {
        this.mManualDownload = z;
    }

    public void setTestServer(String str) {
        this.mTestServer = str;
    }

    /**
     * The instance is created once, on the first getInstance call, without any locking.
     */
    private static class VivoADSdkConfigHolder {
        private static final VivoADSdkConfig INSTANCE = new VivoADSdkConfig();

        private VivoADSdkConfigHolder() {
        }
    }

    private VivoADSdkConfig() {
        this.mTestServer = null;
        this.mActiveTime = 0L;
        this.mClientBrowserFirst = false;
        this.mManualDownload = false;
        this.mActiveTime = System.currentTimeMillis();
        this.mMediaConfig = new MediaConfig();
    }
}
