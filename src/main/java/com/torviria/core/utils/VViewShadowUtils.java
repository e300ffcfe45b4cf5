/*
 * Adjusts view shadows: shadow colour through the public outline shadow-colour setters, which are
 * skipped below Android P, and elevation. Light-source alpha and geometry are set through
 * reflectively found View methods, and those helpers report success as a boolean.
 */
package com.torviria.core.utils;

import android.os.Build;
import android.view.View;

import java.lang.reflect.Method;

/**
 * @Description 适配高版本阴影颜色问题
 */
public class VViewShadowUtils {
    /**
     * 应用内适配黑白主题时，重置为默认控件阴影颜色值，即全黑色
     * @param targetView
     */
    public static void resetShadowDefaultColor(View targetView){
        // Opaque black, the colour used when resetting to default.
        setShadowColor(targetView, 0xff000000);
    }

    /**
     * 随着内部页面背景变化，应用内适配黑白主题时，需要通过代码重新设置阴影颜色
     * @param targetView
     * @param color
     */
    public static void setShadowColor(View targetView, int color){
        //9.0以后才支持设置阴影颜色
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.P){
            return;
        }
        // Both spot and ambient shadows are set, so the whole shadow takes on the colour.
        targetView.setOutlineSpotShadowColor(color);
        targetView.setOutlineAmbientShadowColor(color);
    }

    /**
     * 设置控件Z轴高度，阴影跟着变化
     * @param elevation
     */
    public static void setViewElevation(View view, int elevation){
        // The int is widened to the float pixel elevation View expects.
        view.setElevation(elevation);
    }

    /**
     * 设置View阴影光强度
     * @param ambientAlpha 环境光颜色的Alpha值
     * @param spotAlpha 点光源颜色的Alpha值
     * @return
     */
    public static boolean setViewLightSourceAlpha(View view, float ambientAlpha, float spotAlpha){
        try{
            Class<?> viewClazz = Class.forName("android.view.View");
            // getMethod only finds public methods, including inherited ones.
            Method method = viewClazz.getMethod("setLightSourceAlpha", new Class[]{float.class, float.class});
            method.setAccessible(true);
            method.invoke(view, ambientAlpha, spotAlpha);
            return true;
        }catch(Throwable e){
            return false;
        }
    }

    /**
     * 设置View阴影光源中心点空间坐标和半径
     * @param lightX 光源中心点x坐标
     * @param lightY 光源中心点y坐标
     * @param lightZ 光源中心点z坐标
     * @param lightRadius 光源半径
     * @return
     */
    public static boolean setViewLightSourceGeometry(View view, float lightX, float lightY, float lightZ, float lightRadius){
        try{
            Class<?> viewClazz = Class.forName("android.view.View");
            Method method = viewClazz.getMethod("setLightSourceGeometry", new Class[]{float.class, float.class, float.class, float.class});
            method.setAccessible(true);
            method.invoke(view, lightX, lightY, lightZ, lightRadius);
            return true;
        }catch(Throwable e){
            return false;
        }
    }

}
