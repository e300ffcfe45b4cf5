/*
 * FrameLayout that hosts one interactive view at wrap-content size and relays pause, resume,
 * release, mute and skip calls for that view to the ZkViewSDK singleton. It also keeps the picture
 * path given at construction and returns it unchanged.
 */
package com.vivo.adsdk.ads.interactive.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.wrapper.ZkViewSDK;

public class InteractiveView extends FrameLayout {

    private final View view;
    private final String picPath;
    public InteractiveView(Context context, View view, String picPath) {
        super(context);
        this.view = view;
        this.picPath = picPath;
        addView(view, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
    }

    public String getPicPath() {
        return picPath;
    }

    /**
     * Each relay is skipped when the hosted view is null.
     */
    public void pause() {
        if (view != null) {
            ZkViewSDK.getInstance().pause(view);
        }
    }

    public void release() {
        if (view != null) {
            ZkViewSDK.getInstance().release(view);
        }
    }

    public void resume() {
        if (view != null) {
            ZkViewSDK.getInstance().resume(view);
        }
    }

    public void setVideoMute(boolean isMute) {
        if (view != null) {
            ZkViewSDK.getInstance().setVideoMute(view, isMute);
        }
    }

    /**
     * seconds is passed through unchanged; how it is shown is up to ZkViewSDK.
     */
    public void showSkip(int seconds) {
        if (view != null) {
            ZkViewSDK.getInstance().showSkip(view, seconds);
        }
    }
}
