/*
 * Process-wide player settings, reached through the lazily created singleton returned by
 * getInstance. init must run before the context, player-type config and user-agent getters return
 * anything but null: it keeps the application context, initialises DeviceInfo2, sets the ExoPlayer
 * log level from the host app's debuggable flag, and builds the user agents. The other setters and
 * getters hold plain flags with fixed defaults.
 */
package com.vivo.playersdk.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.google.android.exoplayer2.util.Log;
import com.google.android.exoplayer2.util.Util;

public class PlaySDKConfig {
    /**
     * These defaults (ExoPlayer on, IJK off) are what init(Context) uses.
     */
    public static class PlayerTypeConfig {
        public boolean exoEnable = true;
        public boolean ijkEnable = false;
    }
    private static final String TAG = "PlaySDKConfig";
    /**
     * An empty array that serves only as the monitor for getInstance.
     */
    private static byte[] LOCK = new byte[0];
    /**
     * volatile so that a thread seeing a non-null instance in the unlocked check also sees it
     * fully constructed.
     */
    private static volatile PlaySDKConfig mPlayerSDKConfig = null;
    /**
     * Static and set only by init, so it reflects the last init call.
     */
    private static boolean sIsDebug;
    private String mBaseUserAgent;
    private Context mContext;
    private PlayerTypeConfig mPlayerTypeConfig;
    /**
     * Starts at 3000 milliseconds.
     */
    private int mRedirectTimeOut = Constants.DEDAULT_REPORT_REQUEST_TIME_OUT;
    private boolean mForceUseSurfaceView = false;
    private boolean mRunInWorkThread = false;
    private boolean mCheckSurfaceTexture = false;
    private boolean mShouldReusePlayer;
    private boolean mUseCustomLoadControl = false;
    private boolean mUseBlockingProxy = false;
    private String mUserAgent;
    private boolean mShouldClearSurface = true;

    private PlaySDKConfig() {}

    public void init(Context context) {
        init(context, new PlayerTypeConfig());
    }

    public void init(Context context, PlayerTypeConfig playerTypeConfig) {
        // Keeping the application context rather than the passed one stops the singleton from
        // holding on to a shorter-lived context.
        mContext = context.getApplicationContext();
        mPlayerTypeConfig = playerTypeConfig;
        DeviceInfo2.initialize(context);
        // debug when the host app is built debuggable (ApplicationInfo.FLAG_DEBUGGABLE)
        sIsDebug = mContext != null && (mContext.getApplicationInfo().flags & 2) != 0;
        // Debuggable host apps log everything from ExoPlayer; others log only warnings and above.
        Log.setLogLevel(sIsDebug ? Log.LOG_LEVEL_ALL : Log.LOG_LEVEL_WARNING);
        // The user agent is built only when ExoPlayer is enabled, so after a first init with it
        // disabled getUserAgent returns null.
        if (playerTypeConfig.exoEnable) {
            mUserAgent = Util.getUserAgent(context, "PlaySDK");
            com.vivo.mediabase.LogEx.i(TAG, "user agent:" + this.mUserAgent);
        }
        // Built whatever the player-type config says.
        mBaseUserAgent = getBaseUserAgent(context);
    }

    private String getBaseUserAgent(Context context) {
        String versionName = "?";
        try {
            String packageName = context.getPackageName();
            versionName = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // keep "?" as the version
        }
        // A versionName v on Android release r gives "/v (Linux;Android r) ", trailing space
        // included.
        return "/" + versionName + " (Linux;Android " + Build.VERSION.RELEASE + ") ";
    }

    /**
     * Double-checked locking: the unlocked check skips synchronisation once created, and the
     * second check inside the lock stops two threads from both constructing.
     */
    public static PlaySDKConfig getInstance() {
        if (mPlayerSDKConfig == null) {
            synchronized (LOCK) {
                if (mPlayerSDKConfig == null) {
                    mPlayerSDKConfig = new PlaySDKConfig();
                }
            }
        }
        return mPlayerSDKConfig;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * The client name goes in front of the base part: client "App" gives "App/v (Linux;Android r)
     * "; before init the base is null, so "null" is appended.
     */
    public String getDefaultUserAgent(String client) {
        return client + mBaseUserAgent;
    }

    public PlayerTypeConfig getPlayerTypeConfig() {
        return mPlayerTypeConfig;
    }

    public int getRedirectTimeOut() {
        return this.mRedirectTimeOut;
    }

    public String getUserAgent() {
        return mUserAgent;
    }

    public boolean isDebug() {
        return sIsDebug;
    }

    public boolean isForceUseSurfaceView() {
        return mForceUseSurfaceView;
    }

    /**
     * Passes the flag to the mediabase LogEx, not this package's LogEx, and leaves sIsDebug
     * untouched.
     */
    public void setDebugLogEnabled(boolean mIsDebugLogEnabled) {
        com.vivo.mediabase.LogEx.setDebugLogEnabled(mIsDebugLogEnabled);
    }

    public void setForceUseSurfaceView(boolean mForceUseSurfaceView) {
        this.mForceUseSurfaceView = mForceUseSurfaceView;
    }

    public void setRedirectTimeOut(int time) {
        mRedirectTimeOut = time;
    }

    /**
     * Defaults to false until set.
     */
    public void setReusePlayer(boolean shouldReusePlayer){
        this.mShouldReusePlayer = shouldReusePlayer;
    }

    /**
     * Defaults to true until set.
     */
    public void setShouldClearSurface(boolean shouldClearSurface) {
        mShouldClearSurface = shouldClearSurface;
    }

    @Deprecated
    public void setUseBlockingProxy(boolean useBlockingProxy) {
        mUseBlockingProxy = useBlockingProxy;
    }

    public void setUseCustomLoadControl(boolean useCustomLoadControl) {
        mUseCustomLoadControl = useCustomLoadControl;
    }

    public boolean shouldClearSurface() {
        return this.mShouldClearSurface;
    }

    public boolean shouldReusePlayer(){
        return this.mShouldReusePlayer;
    }

    @Deprecated
    public boolean useBlockingProxy() {
        return mUseBlockingProxy;
    }

    public boolean useCustomLoadControl() {
        return mUseCustomLoadControl;
    }
}
