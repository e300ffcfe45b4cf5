/*
 * Turns a damped fling effect on or off for a RecyclerView or NestedScrollView. It reaches the
 * view's private OverScroller through reflection and invokes an OverScroller method named
 * setFlingEffect(Context, boolean). setFlingEffect picks a path by view type. Each path first
 * resolves that method into the shared static flingEffectMethod, then reads the scroller field and
 * hands the scroller to applyFlingEffect. Reflective failures are logged and reported as false
 * rather than thrown, and any other view type yields false.
 */
package com.vivo.sybenix.nestedScroll;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.OverScroller;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import sybenix.SpringLog;

/**
 * helper class for fling effect
 */
public abstract class FlingEffectHelper {
    private static final String TAG = "FlingEffectHelper";
    /**
     * Written by initFlingEffectMethod and read by applyFlingEffect. It is looked up again on
     * every hook call, and it stays null while the platform OverScroller lacks the method.
     */
    private static Method flingEffectMethod;

    /**
     * 从 NestedScrollView 中获取 OverScroller 对象，通过反射调用其内部的 setFlingEffect 方法
     */
    private static boolean hookNestedScrollView(Context context, NestedScrollView nestedScrollView, boolean enable) {
        if (nestedScrollView == null) {
            return false;
        }

        boolean success = false;
        // Resolved before the field is read so that applyFlingEffect can see the method. Its
        // result also becomes the return value when the field holds no OverScroller.
        boolean initSuccess = initFlingEffectMethod();
        try {
            Field scrollerField;
            try {
                // getDeclaredField looks only at the given class, so the lookup uses
                // NestedScrollView itself to also cover its subclasses.
                scrollerField = NestedScrollView.class.getDeclaredField("mScroller");
            } catch (NoSuchFieldException e) {
                // 版本兼容
                scrollerField = NestedScrollView.class.getDeclaredField("mOverScroller");
            }
            scrollerField.setAccessible(true);
            Object mScroller = scrollerField.get(nestedScrollView);
            // A null field value fails this check too, so nothing is invoked and the outcome is
            // only whether the method lookup worked.
            if (mScroller instanceof OverScroller) {
                success = applyFlingEffect(context, (OverScroller) mScroller, enable);
            } else {
                success = initSuccess;
            }
        } catch (Exception e) {
            SpringLog.error(TAG, "nestedScrollView exception : " + e.getMessage());
        }

        return success;
    }

    /**
     * 通过反射调用 OverScroller 的 setFlingEffect 方法以设置是否启动 fling 阻尼效果
     * 若对应 OverScroller 方法不存在，则不调用
     *
     * @param context           上下文
     * @param overScroller      OverScroller
     * @param enable            是否设置fling阻尼
     *
     * @return 是否成功
     */
    private static boolean applyFlingEffect(Context context, OverScroller overScroller, boolean enable) {
        if (overScroller == null) {
            return false;
        }

        boolean success = false;
        // A null method means no lookup has ever succeeded, so nothing is called and false is
        // returned. An exception thrown through invoke is logged and also gives false.
        if (flingEffectMethod != null) {
            try {
                flingEffectMethod.invoke(overScroller, context, enable);
                success = true;
            } catch (Exception e) {
                Log.e(TAG, "setSpringEffect e: " + e);
            }
        }

        return success;
    }

    private static boolean hookRecyclerView(Context context, RecyclerView recyclerView, boolean enable) {
        if (recyclerView == null) {
            return false;
        }

        boolean success = false;
        boolean initSuccess = initFlingEffectMethod();

        Log.d(TAG, "initOverScrollerMethod: success=" + initSuccess);

        try {
            // The scroller sits one level down, inside the RecyclerView's private flinger object,
            // so two reflective reads are needed.
            Field flingerField = RecyclerView.class.getDeclaredField("mViewFlinger");
            flingerField.setAccessible(true);
            Object mViewFlinger = flingerField.get(recyclerView);
            Field scrollerField;
            try {
                // The lookup uses the flinger's runtime class because its type cannot be named
                // here. A null mViewFlinger throws at this call, which the outer catch turns into
                // false.
                scrollerField = mViewFlinger.getClass().getDeclaredField("mScroller");
            } catch (NoSuchFieldException e) {
                // 版本兼容
                scrollerField = mViewFlinger.getClass().getDeclaredField("mOverScroller");
            }
            scrollerField.setAccessible(true);
            Object mScroller =  scrollerField.get(mViewFlinger);
            if (mScroller instanceof OverScroller) {
                success = applyFlingEffect(context, (OverScroller) mScroller, enable);
            } else {
                success = initSuccess;
            }
        } catch (Exception e) {
            Log.e(TAG, "flinger exception : " + e);
        }
        Log.d(TAG, "hookOverScroller: success=" + success);

        return success;
    }

    private static boolean initFlingEffectMethod() {
        boolean success = false;
        try {
            Class<?> overScroller = Class.forName("android.widget.OverScroller");
            // getMethod finds only public methods, inherited ones included. If it throws,
            // flingEffectMethod keeps whatever it held before and false is returned.
            flingEffectMethod = overScroller.getMethod("setFlingEffect", Context.class, boolean.class);
            success = true;
        } catch (Exception e) {
            Log.e(TAG, "initMethod fail e: " + e.getMessage());
        }
        return success;
    }

    /**
     * 若系统支持 OverScroller 设置 fling 阻尼效果
     * 根据控件所属类别，取出内部属性 mScroller或mOverScroller[flinger]，通过反射调用 OverScroller 的 setFlingEffect 方法以设置是否启动 fling 阻尼效果
     * 若对应 OverScroller 方法不存在，则不调用
     *
     * @param context           上下文
     * @param view              待处理控件
     * @param enable            是否设置fling阻尼
     *
     * @return 是否成功
     */
    public static boolean setFlingEffect(Context context, View view, boolean enable) {
        boolean success = false;
        // A null view, or any view that is neither type, matches no branch and returns false.
        if (view instanceof RecyclerView) {
            success = hookRecyclerView(context, (RecyclerView) view, enable);
        } else if (view instanceof NestedScrollView) {
            success = hookNestedScrollView(context, (NestedScrollView) view, enable);
        }
        return success;
    }
}
