/*
 * Owns one toast window: its LayoutParams are built once in the constructor and reused, then each
 * show adjusts gravity, offsets and token, adds the view through WindowManager and announces it
 * for accessibility. Under style 16 the view stays hidden until its first layout, then fades,
 * scales and deforms in; animateOut plays the reverse without removing the window. dismiss and
 * removeView detach the view, report to ToastQueueManager and clear the toastView and token that
 * showWithParams set. Deform effects go through reflection and do nothing where the target methods
 * are absent.
 */
package com.torviria.widget.toast;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.ViewRootImpl;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.widget.Toast;

import com.quadedor.vv.baselibrary.utils.WindowLayoutUtil;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VStatusBarUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ToastPresenter {

    private static final String TAG = "VToastPresenter";
    private final static PathInterpolator standardInterpolator =  new PathInterpolator(0.67f, 0f, 0.33f, 1f);
    private final static PathInterpolator emphasizedInterpolator = new PathInterpolator(0.3f, 0.2f, 0.6f, 1f);
    private IBinder token;
    private WindowManager.LayoutParams params;
    private Resources resources;
    /**
     * Weak so the presenter does not keep the context alive; resolveContext falls back to the
     * view's own context once it is collected.
     */
    private WeakReference contextRef;
    private View toastView;
    private String packageName;
    private boolean fromActivity;
    /**
     * The entry scale runs from 0.9 to 1.0; the exit runs back down to 0.9.
     */
    private static final float SCALE_START = 0.9f;
    private static final float SCALE_END = 1.0f;
    public ToastPresenter(Context context, String str) {
        contextRef = new WeakReference(context);
        // packageName has to be set before createLayoutParams, which writes it into the reflected
        // bindPackageName field.
        packageName = str;
        resources = context.getResources();
        params = createLayoutParams(context);
        packageName = str;
    }

    private void announceAccessibility(Context context, View view, String str) {
        AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // Announces only when accessibility and touch exploration are both on; the event is filled
        // from the view's own content and tagged with Toast's class name and the given package.
        if (accessibilityManager != null && accessibilityManager.isEnabled()
                && accessibilityManager.isTouchExplorationEnabled()) {
            AccessibilityEvent event = AccessibilityEvent.obtain(64);
            event.setClassName(Toast.class.getName());
            event.setPackageName(str);
            view.dispatchPopulateAccessibilityEvent(event);
            accessibilityManager.sendAccessibilityEvent(event);
        }
    }

    private void addViewToWindow() {
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, "addToastView");
        }
        // A null WindowManager means neither the stored context nor the view's context is
        // available, so nothing is added.
        WindowManager manager = getWindowManager(toastView);
        if (manager == null) {
            VLogUtils.d(TAG, "addToastView failed result=(windowManager = null)");
            return;
        }
        // Detaches a view still attached from an earlier show so adding it again does not fail.
        if (toastView.getParent() != null) {
            manager.removeView(toastView);
        }
        try {
            manager.addView(toastView, params);
            // Style 16 keeps the view GONE until a layout pass, so the pivots can be set to the
            // measured center and the scale grows and shrinks around the middle. The listener
            // removes itself after one run, and the null check covers a view removed before that
            // pass.
            if (VRomVersionUtils.isDomesticStyle16((Context) contextRef.get())) {
                toastView.setVisibility(View.GONE);
                toastView.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                if (toastView != null) {
                                    toastView.setPivotX(toastView.getWidth() * 0.5f);
                                    toastView.setPivotY(toastView.getHeight() * 0.5f);
                                    toastView.setVisibility(View.VISIBLE);
                                    if (toastView instanceof VToastView) {
                                        ((VToastView) toastView).refreshView();
                                    }
                                    animateIn(toastView);
                                    toastView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                }
                            }
                        });
            }
            VLogUtils.i(TAG, "addToastView successful");
        } catch (WindowManager.BadTokenException e) {
           VLogUtils.e(TAG,"Error while attempting to show toast from " + packageName, e);
        }
    }

    private void applyLayoutParams(Context context,
                                   WindowManager.LayoutParams params, IBinder token, int duration, int gravity, int x, int y, float horizontalMargin, float verticalMargin, boolean cutWindowAnim) {
        // Resolves START and END against the layout direction; a FILL value on either axis gives
        // the window full weight on that axis.
        int absoluteGravity = Gravity.getAbsoluteGravity(gravity, resources.getConfiguration().getLayoutDirection());
        params.gravity = absoluteGravity;
        if ((absoluteGravity & 7) == Gravity.FILL_HORIZONTAL) {
            params.horizontalWeight = 1.0f;
        }
        if ((absoluteGravity & 112) == Gravity.FILL_VERTICAL) {
            params.verticalWeight = 1.0f;
        }
        params.x = x;
        if (VRomVersionUtils.isDomesticStyle16(context)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // In the check below, && binds before ||, so it reads (non-Application context and
                // fromActivity) or type above 2038. Adding the bottom inset undoes the subtraction
                // made in ToastBuilder, e.g. 80 + 120 gives 200; before R, style 16 keeps y
                // unchanged.
                WindowInsets windowInsets = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getCurrentWindowMetrics().getWindowInsets();
                // 大于2038的type，直接加上navigation bar高度的偏移
                if (!(context instanceof Application) && fromActivity || params.type > 2038) {
                    y = y + windowInsets.getSystemWindowInsetBottom();
                }
            }
        } else {
            // 减去状态栏高度，最小为0
            if (!fromActivity) {
                int mYOffset = VStatusBarUtils.getStatusBarHeight(context);
                // For example, y 100 with a 60 status bar gives 40, and y 30 gives 0.
                y = Math.max(0, y - mYOffset);
            }
        }
        params.y = y;
        params.horizontalMargin = horizontalMargin;
        params.verticalMargin = verticalMargin;
        // The window's package is the context's package name, not the op package name given to the
        // constructor.
        params.packageName = context.getPackageName();
        // params.token receives the windowToken argument from show, not the presenter's own token
        // field.
        params.token = token;
        // Only the stock toast animation is cleared, and only when the caller asks; show() always
        // passes false.
        if (cutWindowAnim && params.windowAnimations == android.R.style.Animation_Toast) {
            params.windowAnimations = 0;
        }
    }

    private WindowManager.LayoutParams createLayoutParams(Context context) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.format = PixelFormat.RGBA_8888;
        params.type = WindowManager.LayoutParams.TYPE_TOAST;
        // Style 16 gets no system window animation because animateIn and animateOut drive the
        // motion themselves.
        if (!VRomVersionUtils.isDomesticStyle16(context)) {
            params.windowAnimations = android.R.style.Animation_Toast;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            params.setFitInsetsIgnoringVisibility(true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowLayoutUtil.setCutoutMode(params, 1);
        }
        params.setTitle("Toast");
        // Not touchable and not focusable, so touches and key input go to the windows below.
        params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        Class paramsClass = params.getClass();
        // 通过反射将窗口绑定到应用进程
        try {
            // getField finds only public fields; if either is missing the exception is logged and
            // the params are still returned, possibly with bindToApp already set.
            Field bindToApp = paramsClass.getField("bindToApp");
            bindToApp.setAccessible(true);
            bindToApp.set(params, Boolean.TRUE);
            Field bindPackageName = paramsClass.getField("bindPackageName");
            bindPackageName.setAccessible(true);
            bindPackageName.set(params, packageName);
            Object bindProgressResult = bindToApp.get(params);
            Object bindProgressNameResult = bindPackageName.get(params);
            VLogUtils.e("VToastPresenter", "bindToProcess success-bindProgressResult=" + bindProgressResult + ",bindProgressNameResult=" + bindProgressNameResult);
        } catch (Exception e) {
            VLogUtils.e("VToastPresenter", "bindToProcess failed", e);
        }
        return params;
    }

    private Context resolveContext(View view) {
        if (contextRef == null || contextRef.get() == null) {
            // Returns null when both the stored context and the view are gone.
            return view != null ? view.getContext() : null;
        } else {
            return (Context) contextRef.get();
        }
    }

    private WindowManager getWindowManager(View view) {
        Context context = resolveContext(view);
        return context != null ? ((WindowManager) context.getSystemService(WindowManager.class))
                : null;
    }

    /**
     * Looks up public methods only; a missing method or a failing call is ignored, so callers get
     * no signal either way.
     */
    private void invokeMethod(Object target, String methodName, Class[] paramTypes, Object[] args) {
        Class targetClass = target.getClass();
        Method method;
        try {
            method = targetClass.getMethod(methodName, paramTypes);
        } catch (NoSuchMethodException e) {
            return;
        }
        try {
            method.invoke(target, args);
        } catch (Exception e) {
            // 反射调用失败时忽略
        }

    }

    /**
     * Alpha goes both to the blur material and to the view so the two fade together.
     */
    private static void fadeInAlpha(View view, ValueAnimator animation) {
        float alpha = (float) animation.getAnimatedValue();
        VBlurUtils.setMaterialAlpha(view, alpha);
        view.setAlpha(alpha);
    }

    private static void scaleIn(View view, ValueAnimator animation) {
        float scale = (float) animation.getAnimatedValue();
        view.setScaleX(scale);
        view.setScaleY(scale);
    }

    /**
     * Deform values are pushed only while the view has a ViewRootImpl, that is, while it is
     * attached to a window.
     */
    private void deformIn(View view, ValueAnimator animation) {
        if (view.getViewRootImpl() != null) {
            setDeformParams(view.getViewRootImpl(), 2, 0, 0, 0, (Integer) animation.getAnimatedValue(), 0);
        }
    }

    private static void fadeOutAlpha(View view, ValueAnimator animation) {
        float alpha = (float) animation.getAnimatedValue();
        VBlurUtils.setMaterialAlpha(view, alpha);
        view.setAlpha(alpha);
    }

    private static void scaleOut(View view, ValueAnimator animation) {
        float scale = (float) animation.getAnimatedValue();
        view.setScaleX(scale);
        view.setScaleY(scale);
    }

    private void deformOut(View view, ValueAnimator animation) {
        if (view.getViewRootImpl() != null) {
            setDeformParams(view.getViewRootImpl(), 2, 0, 0, 0, (Integer) animation.getAnimatedValue(), 0);
        }
    }

    /**
     * The Class array fixes the signature (int, int, float, float, int, float); the float
     * arguments box as Float so invoke can match it.
     */
    private void setDeformParams(ViewRootImpl target, int mode, int flags, float first, float second, int amount, float extra) {
        Class intType = Integer.TYPE;
        Class floatType = Float.TYPE;
        invokeMethod(target, "setWindowDeformParams", new Class[]{intType, intType, floatType, floatType, intType, floatType}, new Object[]{mode, flags, first, second, amount, extra});
    }

    public void show(View view, IBinder token,
                     IBinder windowToken, int duration, int gravity, int x, int y, float horizontalMargin, float verticalMargin, ToastStateListener listener) {
        // Plain show never cuts the stock window animation.
        showWithParams(view, token, windowToken, duration, gravity, x, y, horizontalMargin, verticalMargin, false, listener);
    }

    public void showWithParams(View view, IBinder token, IBinder windowToken,
                               int duration, int gravity, int x, int y, float horizontalMargin, float verticalMargin, boolean isNeedCutWindowAnim, ToastStateListener listener) {
        // toastView and token are stored before the context check, so removeView can still report
        // this token to the queue even when nothing was shown.
        toastView = view;
        this.token = token;
        Context context = resolveContext(view);
        if (context == null) {
            VLogUtils.e("VToastPresenter", "show-context is null");
            return;
        }
        // The params must be complete before addViewToWindow, which passes them to addView.
        applyLayoutParams(context, params, windowToken, duration, gravity, x, y, horizontalMargin, verticalMargin, isNeedCutWindowAnim);
        if (view instanceof VToastView) {
            if (VRomVersionUtils.isDomesticStyle16(context)) {
                ((VToastView) view).addViewTreeObserver();
                toastView.setElevation(30f);
            }
        }
        addViewToWindow();
        announceAccessibility(context, toastView, packageName);
        // onShow is reported right after the add returns, before the style 16 entry animation that
        // waits for layout.
        if (listener != null) {
            listener.onShow();
        }
    }

    public void animateIn(View view) {
        // The fade runs 200 ms, the deform 150 ms from 20 to 0, and the scale 0.9 to 1.0 for as
        // long as the spring interpolator reports, all started together.
        AnimatorSet animatorSet = new AnimatorSet();
        interpolator.SpringInterpolator interpolator = (interpolator.SpringInterpolator) createSpringInterpolator(0.55f, 0f, 1);
        interpolator.setMode(0);

        PathInterpolator fadeInInterpolator = new PathInterpolator(0.0f, 0.0f, 0.3f, 1.0f);
        ValueAnimator fadeInAlpha = ValueAnimator.ofFloat(0f, 1f);
        fadeInAlpha.setDuration(200);
        fadeInAlpha.setInterpolator(fadeInInterpolator);
        fadeInAlpha.addUpdateListener(animation -> fadeInAlpha(view, animation));

        ValueAnimator scaleIn = ValueAnimator.ofFloat(SCALE_START, SCALE_END);
        scaleIn.setDuration((long) interpolator.getDuration());
        scaleIn.setInterpolator(interpolator);
        scaleIn.addUpdateListener(animation -> scaleIn(view, animation));

        PathInterpolator interpolator_a = new PathInterpolator(0.0f, 0.0f, 0.5f, 1.0f);

        ValueAnimator deformIn = ValueAnimator.ofInt(20, 0);
        deformIn.setInterpolator(interpolator_a);
        deformIn.setDuration(150);
        deformIn.addUpdateListener(animation -> deformIn(view, animation));
        // 注意：变形动画的触发应与显示动画同时开始

        animatorSet.playTogether(fadeInAlpha, scaleIn, deformIn);
        animatorSet.start();
        // Added after start, which still catches the end; at that point the reflected
        // stopWindowDeform call ends the window deform.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (view.getViewRootImpl() != null) {
                    invokeMethod(
                      view.getViewRootImpl(),
                      "stopWindowDeform",
                      new Class[0],
                      new Object[0]);
                }
            }
        });
    }

    /**
     * The fade and the deform (0 to 70) both take 350 ms, and the scale shrinks to 0.9 over the
     * spring's duration. The window stays attached; removal happens through removeView.
     */
    public void animateOut(View view, ToastBuilder.ListenerDispatcher dispatcher) {
        AnimatorSet animatorSet = new AnimatorSet();
        interpolator.SpringInterpolator interpolator = (interpolator.SpringInterpolator) createSpringInterpolator(0.35f, 0f, 1);
        interpolator.setMode(0);
        PathInterpolator pathInterpolator = new PathInterpolator(0.23f, 0.16f, 0.34f, 1f);
        ValueAnimator fadeOutAlpha = ValueAnimator.ofFloat(1f, 0f);
        fadeOutAlpha.setDuration(350);
        fadeOutAlpha.setInterpolator(pathInterpolator);
        fadeOutAlpha.addUpdateListener(animation -> fadeOutAlpha(view, animation));

        ValueAnimator scaleOut = ValueAnimator.ofFloat(1f, 0.9f);
        scaleOut.setDuration((long) interpolator.getDuration());
        scaleOut.setInterpolator(interpolator);
        scaleOut.addUpdateListener(animation -> scaleOut(view, animation));

        PathInterpolator deformOutInterpolator = new PathInterpolator(0.4f, 0.1f, 0.4f, 1.0f);

        ValueAnimator deformOut = ValueAnimator.ofInt(0, 70);
        deformOut.setInterpolator(deformOutInterpolator);
        deformOut.setDuration(350);
        deformOut.addUpdateListener(animation -> deformOut(view, animation));
        // 注意：变形动画的触发应与消失动画同时开始

        animatorSet.playTogether(fadeOutAlpha, scaleOut, deformOut);

        animatorSet.start();

       animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (view.getViewRootImpl() != null) {
                    invokeMethod(view.getViewRootImpl(),
                    "stopWindowDeform",
                            new Class[0],
                            new Object[0]);
                }
            }
        });
    }

    public WindowManager.LayoutParams getLayoutParams() {
        return params;
    }

    /**
     * Springs from 0 to 1 with the given stiffness, damping and type; the tiny value threshold
     * lets it settle close to the target. Callers cast the result back to read its duration.
     */
    public Interpolator createSpringInterpolator(float stiffness, float damping, int type) {
        interpolator.SpringInterpolator interpolator = new interpolator.SpringInterpolator(0.0F, 1.0F, stiffness, damping, type);
        interpolator.setValueThreshold(0.000001F);
        return interpolator;
    }

    /**
     * The listener's onDismiss comes after removal and before the queue is asked for the next
     * toast.
     */
    public void dismiss(ToastStateListener listener) {
        removeView();
        if (listener != null) {
            listener.onDismiss();
        }
        ToastQueueManager.getInstance().showNext();
    }

    public void removeView() {
        WindowManager manager = getWindowManager(toastView);
        // Removes only an attached view; the queue is told of the hide with the current package
        // and token before both are cleared, so this order must stay.
        if (toastView != null && toastView.getParent() != null) {
            try {
                manager.removeViewImmediate(toastView);
            } catch (Exception e) {
                VLogUtils.e(TAG,"removeToastView failed", e);
            }
        }
        ToastQueueManager.getInstance().hideToast(packageName, token);
        toastView = null;
        token = null;
    }

    /**
     * Changes the shared params in place; it takes effect at the next addView and also feeds the
     * type check in applyLayoutParams.
     */
    public void setWindowType(int type) {
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d(TAG, "setWindowType:" + type);
            }
            if (params != null) {
                params.type = type;
            }
    }
}
