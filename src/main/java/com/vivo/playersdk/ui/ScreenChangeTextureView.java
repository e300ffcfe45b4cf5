/*
 * A TextureView that logs when it is detached from its window and holds a needChangeScreen flag
 * set from outside, plus a private helper that calls a no-argument method declared on View by
 * reflection and logs any failure instead of throwing.
 */
package com.vivo.playersdk.ui;

import android.content.Context;
import android.view.TextureView;
import android.view.View;

import com.vivo.playersdk.common.LogEx;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ScreenChangeTextureView extends TextureView {

    private boolean needChangeScreen = false;

    public ScreenChangeTextureView(Context context) {
        super(context);
    }

    /**
     * The lookup is on View.class, not this subclass, so only methods View itself declares are
     * found; setAccessible lets a non-public one be called on this instance. Each reflection error
     * is printed and logged, and nothing is rethrown.
     */
    private void invokeViewMethod(String methodName) {
        Method method = null;
        try {
            method = View.class.getDeclaredMethod(methodName);
            method.setAccessible(true);
            method.invoke(this);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            LogEx.e("TextureRenderView", "IllegalAccessException", e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            LogEx.e("TextureRenderView", "IllegalAccessException", e);
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            LogEx.e("TextureRenderView", "IllegalAccessException", e);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        LogEx.i("TextureRenderView", "onDetachedFromWindow");
        super.onDetachedFromWindow();
    }

    /**
     * Only stores the flag; VivoPlayerView.beginSwitchScreen sets it to true while arming its
     * surface-texture save.
     */
    public void setNeedChangeScreen(boolean needChangeScreen) {
        this.needChangeScreen = needChangeScreen;

    }

}
