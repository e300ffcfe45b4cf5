/*
 * Switches an elastic spring effect on or off for list, scroll, RecyclerView and NestedScrollView
 * widgets, using platform methods found by reflection. For AbsListView, ScrollView and
 * HorizontalScrollView it calls setSpringEffect(boolean) on the view itself. For RecyclerView and
 * NestedScrollView it reads the private OverScroller and calls setSpringEffect(Context, boolean)
 * on it, plus setSpringEffectParam with the static spring constants when enabling. The Method
 * references are static and shared across calls, so the most recent lookup decides which signature
 * setSpringEffectMethod holds. safeSetSpringEffect wraps setSpringEffect under a lock, and
 * failures are logged and reported as false.
 */
package com.vivo.sybenix.nestedScroll;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.OverScroller;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import sybenix.SpringLog;

public abstract class SpringEffectHelper2 {

    private static final String TAG = "SpringEffectHelper";
    /**
     * Holds either a view's one-argument method or OverScroller's two-argument method, depending
     * on which init ran last. Each path looks it up again before invoking it.
     */
    private static Method setSpringEffectMethod;
    private static Method setSpringEffectInvertMethod;
    private static Method setSpringEffectParamMethod;
    /**
     * Limits the setSpringEffectParam lookup to calls made before that lookup first succeeds. It
     * stays true while the lookup keeps throwing, so the lookup is retried.
     */
    private static boolean initParams = true;
    /**
     * Read and written only while holding lock, and true only while safeSetSpringEffect is running
     * setSpringEffect.
     */
    private static boolean processing = false;
    private static final Object lock = new Object();
    /**
     * These spring constants are passed to setSpringEffectParam in the order factor, mass,
     * friction, stiffness, damping, stiffnessAlt. Nothing in this class reassigns them.
     */
    private static double springMass = 1;
    private static double springFactor = 2.2;
    private static double springFriction = 26;
    private static double springStiffness = 176;
    private static double springDamping = 28;
    private static double springStiffnessAlt = 176;

    /**
     * 根据控件所属类别，通过反射获取控件自身的 setSpringEffect 方法
     * 若获取时抛出异常，则返回 false
     */
    private static boolean initViewSpringMethod(View view) {
        boolean success = false;
        try {
            if (view instanceof AbsListView) {
                Class<?> clazz = Class.forName("android.widget.AbsListView");
                setSpringEffectMethod = clazz.getMethod("setSpringEffect", boolean.class);
            } else if (view instanceof ScrollView) {
                Class<?> clazz = Class.forName("android.widget.ScrollView");
                setSpringEffectMethod = clazz.getMethod("setSpringEffect", boolean.class);
            } else if (view instanceof HorizontalScrollView) {
                Class<?> clazz = Class.forName("android.widget.HorizontalScrollView");
                setSpringEffectMethod = clazz.getMethod("setSpringEffect", boolean.class);
            }
            // Reaching this line means no lookup threw, even when the cached method was left as it
            // was before.
            success = true;
        } catch (Exception e) {
            SpringLog.error(TAG, "initMethod fail e: " + e.getMessage());
        }
        return success;
    }

    /**
     * 若系统支持 OverScroller 设置弹性阻尼效果，从 NestedScrollView 中获取 OverScroller 对象，通过反射调用其内部的 setSpringEffect 方法
     */
    private static boolean applyToNestedScrollView(Context context, NestedScrollView nestedScrollView, boolean enable) {
        if (nestedScrollView == null) {
            return false;
        }

        boolean success = false;
        boolean initSuccess = initOverScrollerMethod();
        try {
            Field scrollerField;
            try {
                // The lookup uses NestedScrollView itself, since getDeclaredField on a subclass's
                // runtime class would not see fields declared in its superclass.
                scrollerField = NestedScrollView.class.getDeclaredField("mScroller");
            } catch (NoSuchFieldException e) {
                // 版本兼容
                scrollerField = NestedScrollView.class.getDeclaredField("mOverScroller");
            }
            scrollerField.setAccessible(true);
            Object mScroller = scrollerField.get(nestedScrollView);
            if (mScroller instanceof OverScroller) {
                success = applySpringEffect(context, (OverScroller) mScroller, enable);
            } else {
                // When the field holds no OverScroller, nothing is invoked and the result reflects
                // only the method lookup.
                success = initSuccess;
            }
        } catch (Exception e) {
            SpringLog.error(TAG, "nestedScrollView exception : " + e.getMessage());
        }

        return success;
    }

    /**
     * 若系统支持 OverScroller 设置 fling 阻尼效果，从 RecyclerView 中获取 OverScroller 对象，通过反射调用其内部的 setSpringEffect 方法
     * 若对应 OverScroller 方法不存在，则不调用
     *
     * @param context           上下文
     * @param recyclerView      RecyclerView
     * @param enable            是否设置fling阻尼
     *
     * @return 是否成功
     */
    private static boolean applyToRecyclerView(Context context, RecyclerView recyclerView, boolean enable) {
        if (recyclerView == null) {
            return false;
        }

        boolean success = false;
        boolean initSuccess = initOverScrollerMethod();

        try {
            // The scroller sits inside the RecyclerView's private flinger, so two reflective reads
            // are needed. A null flinger throws below and gives false.
            Field flingerField = RecyclerView.class.getDeclaredField("mViewFlinger");
            flingerField.setAccessible(true);
            Object mViewFlinger = flingerField.get(recyclerView);
            Field scrollerField;
            try {
                scrollerField = mViewFlinger.getClass().getDeclaredField("mScroller");
            } catch (NoSuchFieldException e) {
                // 版本兼容
                scrollerField = mViewFlinger.getClass().getDeclaredField("mOverScroller");
            }
            scrollerField.setAccessible(true);
            Object mScroller =  scrollerField.get(mViewFlinger);
            if (mScroller instanceof OverScroller) {
                success = applySpringEffect(context, (OverScroller) mScroller, enable);
            } else {
                success = initSuccess;
            }
        } catch (Exception e) {
            SpringLog.error(TAG, "flinger exception : " + e.getMessage());
        }

        return success;
    }

    /**
     * 通过反射调用 OverScroller 的 setSpringEffect 方法以设置是否启动弹性效果
     * 若对应 OverScroller 方法不存在，则不调用
     *
     * @param context           上下文
     * @param overScroller      OverScroller
     * @param enable            是否设置fling阻尼
     *
     * @return 是否成功
     */
    public static boolean applySpringEffect(Context context, OverScroller overScroller, boolean enable) {
        if (overScroller == null) {
            return false;
        }

        boolean success = false;
        if (setSpringEffectMethod != null) {
            try {
                setSpringEffectMethod.invoke(overScroller, context, enable);
                success = true;
            } catch (Exception e) {
                SpringLog.error(TAG, "setSpringEffect e: " + e);
            }
        }

        // The params are applied only when enabling. A failure here overrides an earlier success,
        // and a success here reports true even if the first invoke failed. For example, if
        // setSpringEffect throws but the params call works, the result is true.
        if (setSpringEffectParamMethod != null && enable) {
            try {
                setSpringEffectParamMethod.invoke(overScroller, context, springFactor, springMass,
                        springFriction, springStiffness, springDamping, springStiffnessAlt);
                success = true;
            } catch (Exception e) {
                success = false;
                SpringLog.error(TAG, "setSpringEffect e: " + e.getMessage());
            }
        }

        return success;
    }

    /**
     * 通过反射获取 OverScroller 的 setSpringEffect 方法，需要时同时获取 setSpringEffectParam 方法
     */
    private static boolean initOverScrollerMethod() {
        boolean success = false;
        try {
            Class<?> overScroller = Class.forName("android.widget.OverScroller");
            setSpringEffectMethod = overScroller.getMethod("setSpringEffect", Context.class, boolean.class);
            // success becomes true only on the call that resolves the params method. Later calls
            // return false even when setSpringEffectMethod was found; the apply methods use that
            // value only when the field holds no OverScroller.
            if (initParams) {
                setSpringEffectParamMethod = overScroller.getDeclaredMethod("setSpringEffectParam", Context.class,
                        Double.TYPE, Double.TYPE, Double.TYPE, Double.TYPE, Double.TYPE, Double.TYPE);
                initParams = false;
                success = true;
            }

        } catch (Exception e) {
            SpringLog.error(TAG, "initMethod fail e: " + e);
        }
        return success;
    }

    /**
     * 用于多线程调用 setSpringEffect 方法，保证线程安全
     *
     */
    public static boolean safeSetSpringEffect(Context context, View view, boolean enable) {
        // Another thread blocks on the lock until the running call has finished and cleared the
        // flag. So only a nested call on the same thread ever finds processing set.
        synchronized (lock) {
            if (processing) {
                SpringLog.verbose(TAG, "SpringEffect is processing, skip duplicate call");
                // A skipped call reports true even though nothing was applied.
                return true;
            }
            processing = true;
            try {
                // The finally block runs before this value is returned, so processing is cleared
                // on every exit.
                return setSpringEffect(context, view, enable);
            } catch (Exception e) {
                SpringLog.error(TAG, "safeSetSpringEffect unexpected error: " + e.getMessage());
            } finally {
                processing = false;
            }
            return false;
        }
    }

    /**
     * 若系统支持 OverScroller/控件本身 设置阻尼效果，根据控件所属类别，取出其自身方法 或者 内部属性 mScroller或mOverScroller[flinger]，通过反射调用 setSpringEffect 方法以设置是否启动弹性效果
     * 若对应 控件/flinger 方法不存在 或 调用抛出异常，则不调用
     */
    public static boolean setSpringEffect(Context context, View view, boolean enable) {
        // Starts as true, so a null view or a view of any other type reports success without doing
        // anything.
        boolean success = true;
        if (view instanceof AbsListView || view instanceof ScrollView || view instanceof HorizontalScrollView) {
            success = initViewSpringMethod(view);
            // For these view types the method takes only the boolean, so the view is the receiver
            // and no context is passed.
            if (setSpringEffectMethod != null) {
                try {
                    setSpringEffectMethod.invoke(view, enable);
                } catch (Exception e) {
                    success = false;
                    SpringLog.error(TAG, "setSpringEffect e: " + e.getMessage());
                }
            }

            if (setSpringEffectInvertMethod != null) {
                try {
                    boolean invertEnable = !enable;
                    setSpringEffectInvertMethod.invoke(view, invertEnable);
                } catch (Exception e) {
                    success = false;
                    SpringLog.error(TAG, "setSpringEffect e: " + e.getMessage());
                }
            }
        } else if (view instanceof RecyclerView) {
            success = applyToRecyclerView(context, (RecyclerView) view, enable);
        } else if (view instanceof NestedScrollView) {
            success = applyToNestedScrollView(context, (NestedScrollView) view, enable);
        }
        return success;
    }
}
