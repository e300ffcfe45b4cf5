/*
 * Turns on a spring-style overscroll effect for scrolling views by calling platform methods found
 * through reflection. For AbsListView, ScrollView and HorizontalScrollView it calls the view's own
 * spring method and turns the edge glow off. For RecyclerView it reaches into the private
 * flinger's OverScroller and sets spring parameters there. The method handles live in static
 * fields shared by both paths, so each init call overwrites what an earlier one stored. Failures
 * are logged and reported as false instead of thrown.
 */
package com.vivo.animationhelper.helper;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.OverScroller;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.animationhelper.utils.LogUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class SpringEffectHelper {
    private static final String TAG = "SpringEffectHelper";
    /**
     * Reflective handles, null until initMethod or initOverScrollerMethod stores them.
     */
    private static Method sMethod_setSpringEffect;
    private static Method sMethod_setEdgeEffect;
    private static Method sMethod_setSpringEffectParam;

    /**
     * Arguments to setSpringEffectParam, passed in the order fling friction, speed, cubic
     * friction, cubic tension, bounce friction, bounce tension.
     */
    private static final double SPEED = 0.8;
    private static final double CUBIC_TENSION = 100;
    private static final double BOUNCE_TENSION = 100;
    private static final double FLIING_FRICTION = 2.5;
    private static final double CUBIC_FRICTION = 17;
    private static final double BOUNCE_FRICTION = 22;

    /**
     * Uses whatever handles the static fields hold, so initOverScrollerMethod should run first;
     * with both handles null it returns true without touching the scroller. A failed
     * setSpringEffect call still lets the parameter call run, but a failed parameter call returns
     * false at once.
     */
    public static boolean hookOverScroller(Context context, OverScroller scroller) {
        if (scroller == null) {
            return false;
        }
        boolean isHook = true;
        if (sMethod_setSpringEffect != null) {
            try {
                sMethod_setSpringEffect.invoke(scroller, context, true);
            } catch (Exception e) {
                isHook = false;
                LogUtil.e(TAG, "setSpringEffect e: " + e);
            }
        }
        if (sMethod_setSpringEffectParam != null) {
            try {
                sMethod_setSpringEffectParam.invoke(scroller, context, FLIING_FRICTION, SPEED, CUBIC_FRICTION, CUBIC_TENSION, BOUNCE_FRICTION, BOUNCE_TENSION);
            } catch (Exception e) {
                LogUtil.e(TAG, "setSpringEffect e: " + e.getMessage());
                return false;
            }
        }
        return isHook;
    }

    /**
     * Reads RecyclerView's private mViewFlinger and then its mScroller by field name; a missing
     * field or null flinger throws and yields false. When the scroller is not an OverScroller, the
     * result is just whether the OverScroller methods were found.
     */
    private static boolean hookRecyclerView(Context context, RecyclerView recyclerView) {
        if (recyclerView == null) {
            return false;
        }
        boolean isHook = initOverScrollerMethod();
        try {
            final Field flingField = RecyclerView.class.getDeclaredField("mViewFlinger");
            flingField.setAccessible(true);
            final Object fling = flingField.get(recyclerView);
            final Field scrollerField = fling.getClass().getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            final Object scroller = scrollerField.get(fling);
            if (scroller instanceof OverScroller) {
                isHook = hookOverScroller(context, (OverScroller) scroller);
            }
        } catch (Exception e) {
            isHook = false;
            LogUtil.e(TAG, "flinger exception : " + e);
        }
        return isHook;
    }

    /**
     * Looks up setSpringEffect (setMaterialSpringEffect for HorizontalScrollView) and
     * setEdgeEffect on the view's framework class. A view of none of these types changes nothing
     * and returns true.
     */
    private static boolean initMethod(View view) {
        try {
            Class<?> listViewClazz = null;
            Class<?> scrollViewClazz = null;
            Class<?> scrollView = null;
            if (view instanceof AbsListView) {
                listViewClazz = Class.forName("android.widget.AbsListView");
                sMethod_setSpringEffect = listViewClazz.getMethod("setSpringEffect", boolean.class);
                sMethod_setEdgeEffect = listViewClazz.getMethod("setEdgeEffect", boolean.class);
            } else if (view instanceof ScrollView) {
                scrollViewClazz = Class.forName("android.widget.ScrollView");
                sMethod_setSpringEffect = scrollViewClazz.getMethod("setSpringEffect", boolean.class);
                sMethod_setEdgeEffect = scrollViewClazz.getMethod("setEdgeEffect", boolean.class);
            } else if (view instanceof HorizontalScrollView) {
                scrollView = Class.forName("android.widget.HorizontalScrollView");
                sMethod_setSpringEffect = scrollView.getMethod("setMaterialSpringEffect", boolean.class);
                sMethod_setEdgeEffect = scrollView.getMethod("setEdgeEffect", boolean.class);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "initMethod fail e: " + e.getMessage());
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private static boolean initOverScrollerMethod() {
        try {
            Class<?> overScrollerClass = Class.forName("android.widget.OverScroller");
            sMethod_setSpringEffect = overScrollerClass.getMethod("setSpringEffect", Context.class, boolean.class);
            sMethod_setSpringEffectParam = overScrollerClass.getMethod("setSpringEffectParam", Context.class, double.class, double.class, double.class, double.class, double.class, double.class);
        } catch (Exception e) {
            LogUtil.e(TAG, "initMethod fail e: " + e);
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Returns false at once when the effect is not requested.
     */
    public static boolean setSpringEffect(Context context, View listView, boolean isSpringEffect) {
        LogUtil.i(TAG, "AnimationHelper version code : 1.0.0.6");
        if (!isSpringEffect) {
            return false;
        }
        if (listView instanceof AbsListView || listView instanceof ScrollView || listView instanceof HorizontalScrollView) {
            // The lookup result becomes the return value unless the setSpringEffect call below
            // fails, which turns it false.
            boolean isHook = initMethod(listView);
            // 设置弹性效果
            if (sMethod_setSpringEffect != null) {
                try {
                    sMethod_setSpringEffect.invoke(listView, true);
                } catch (Exception e) {
                    isHook = false;
                    LogUtil.e(TAG, "setSpringEffect e: " + e.getMessage());
                }
            }

            // A failure while turning off the edge glow returns false even if the spring call
            // succeeded.
            if (sMethod_setEdgeEffect != null) {
                try {
                    // 关闭默认发光特效
                    sMethod_setEdgeEffect.invoke(listView, false);
                } catch (Exception e) {
                    LogUtil.e(TAG, "setSpringEffect e: " + e.getMessage());
                    return false;
                }
            }
            return isHook;
        } else if (listView instanceof RecyclerView) {
            // RecyclerView is handled through its internal OverScroller rather than a view method.
            return hookRecyclerView(context, (RecyclerView) listView);
        }
        // Any other view type is left unchanged yet reported as success.
        return true;
    }
}
