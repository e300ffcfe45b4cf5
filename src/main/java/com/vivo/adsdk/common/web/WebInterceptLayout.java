/*
 * Wraps web content in a frame and records when the user last touched the view or pressed a key.
 * For touches it also keeps the down and up coordinates, so downloads and jumps can require recent
 * user input. Thresholds come from the position's link security, or from the media config when the
 * position has none. With no link security, downloads are never blocked. The same object serves as
 * the DownloadGate checked by DefaultDownloadListener and as the page's download condition.
 */
package com.vivo.adsdk.common.web;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.vivo.adsdk.ads.api.IDownloadCondition;
import com.vivo.adsdk.ads.config.LinkSecurity;
import com.vivo.adsdk.ads.config.MediaConfig;
import com.vivo.adsdk.ads.config.PositionConfig;
import com.vivo.adsdk.common.util.VOpenLog;
import com.vivo.adsdk.common.util.VivoADSdkConfig;

public class WebInterceptLayout extends FrameLayout implements DownloadGate, IDownloadCondition {
    private static final String TAG = "WebInterceptLayout";

    /**
     * Starts at 0, so once link security exists, any check made before the first input fails
     * because the elapsed time far exceeds the interval.
     */
    private long lastEventTime = 0;
    /**
     * Defaults of 5000 ms and 30 pixels apply only until link security replaces them. Without link
     * security, allowDownload ignores both values.
     */
    private long clickInterval = 5000;
    private float touchDistance = 30;
    private LinkSecurity linkSecurity;

    public WebInterceptLayout(Context context, String positionId) {
        super(context);

        // If no position config is found, link security stays null and allowDownload always
        // returns true.
        PositionConfig positionConfig = VivoADSdkConfig.getInstance().getPositionConfigFromID(positionId);
        if (positionConfig != null) {
            this.linkSecurity = positionConfig.getLinkSecurity();
            if (linkSecurity == null) {
                MediaConfig mediaConfig = VivoADSdkConfig.getInstance().getMediaConfig();
                if (mediaConfig != null) {
                    linkSecurity = mediaConfig.getLinkSecurity();
                }
            }
            if (linkSecurity != null) {
                clickInterval =linkSecurity.getClickInterval();
                touchDistance = linkSecurity.getTouchDistance();
            }
        }
    }

    /**
     * These stay at 0 until the first touch; key events refresh the time but not the coordinates,
     * so the distance check uses the last touch.
     */
    private float downX;
    private float downY;
    private float upX;
    private float upY;

    // Download is allowed only right after a touch that barely moved between down and up.
    @Override
    public boolean allowDownload() {
        if (linkSecurity == null) {
            return true;
        }
        // Example: down at (0,0) and up at (30,40) gives a distance of 50, which is above the
        // default 30, so the download is refused even within the interval.
        double distance = Math.sqrt(Math.pow(upX - downX, 2) + Math.pow(upY - downY, 2));
        return System.currentTimeMillis() - lastEventTime <= clickInterval && distance <= touchDistance;
    }

    /**
     * As the page's download condition: a download the page starts passes the same touch check.
     */
    @Override
    public boolean allowDownload(String packageName, String packageStatus, String vCardStatus) {
        return allowDownload();
    }

    /**
     * A refused download shows no window of its own here; it waits for the user's next tap.
     */
    @Override
    public void popWindow(String packageName) {
        VOpenLog.d(TAG, "download of " + packageName + " waits for a tap");
    }

    /**
     * The touch gate keeps no download count.
     */
    @Override
    public void updateCount(int packageStatus) {
    }

    /**
     * Uses a fixed 500 ms window, with no config value and no link security check.
     */
    public boolean allowJump() {
        long timeInterval = System.currentTimeMillis() - lastEventTime;
        VOpenLog.d(TAG, "allowJump" + ", timeInterval = " + timeInterval);
        return timeInterval <= 500;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every action, including moves, refreshes the timestamp before the event is passed on to
        // the children.
        lastEventTime = System.currentTimeMillis();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            upX = event.getX();
            upY = event.getY();
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        lastEventTime = System.currentTimeMillis();
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        lastEventTime = System.currentTimeMillis();
        return super.onKeyUp(keyCode, event);
    }
}
