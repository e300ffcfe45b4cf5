/*
 * Static helpers for Android views: null-tolerant setters for visibility, margins, images and
 * text, fades, press-feedback touch listeners, gesture-detector taps, visibility ratios, hit
 * tests, scrollability probes under a touch point, and debug tracking of view-tree changes. Most
 * press helpers fall back to a plain OnClickListener when AppInfoUtils.useSystemClick() is true.
 * Otherwise they install an OnTouchListener that animates a second view, pv, on down, fires the
 * click on up and registers the touched view with ClickToolLoader. Size and badge-text helpers
 * post their work to the view so that it runs after layout, when measured sizes exist. Hierarchy
 * tracking walks the tree recursively, putting a listener on each ViewGroup it reaches and
 * reporting changes made off the main thread.
 */
package com.quadedor.vv.baselibrary.utils;

import com.quadedor.vv.baselibrary.color.ColorAdaptive;
import androidx.core.content.ContextCompat;
import com.quadedor.vv.export.R;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Looper;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;
import com.quadedor.vv.baselibrary.ui.view.ExpandableTextView;
import com.quadedor.vv.baselibrary.ui.view.UgcCommonTextView;
import com.quadedor.vv.dragbacklayout.BezierInterpolator;

import java.util.ArrayList;

/**
 * View工具类
 *
 */
public abstract class ViewUtils2 {

    /**
     * Flag exposed through isEnabled; it starts as true.
     */
    private static boolean enabled = true;

    public static boolean isEnabled() {
        return enabled;
    }

    /** The view keeps its content clear of the status and navigation bars: it is padded by their insets. */
    /** Applies the current mode's resources to a view that adapts its colours. */
    public static void adaptView(View view) {
        // Views that do not implement ColorAdaptive, and null (for which instanceof is false), are
        // left unchanged.
        if (view instanceof ColorAdaptive) {
            ((ColorAdaptive) view).applyResource();
        }
    }

    public static void fitSystemBars(View view) {
        if (view == null) {
            return;
        }
        // Each time insets are dispatched, the listener replaces any padding the view had with the
        // system-bar insets. It returns the insets unconsumed so that children still receive them.
        androidx.core.view.ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
            androidx.core.graphics.Insets bars = insets.getInsets(androidx.core.view.WindowInsetsCompat.Type.systemBars());
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            return insets;
        });
        // Asks for a fresh insets pass so the listener runs now rather than waiting for the next
        // layout change.
        androidx.core.view.ViewCompat.requestApplyInsets(view);
    }

    /**
     * Default fades last 400 ms in and 200 ms out. Both go through the private fade methods, which
     * do nothing for a null view or for a view already in the target state.
     */
    public static void fadeInDefault(View v) {
        fadeInView(v, 400);
    }

    public static void fadeOutDefault(View v) {
        fadeOutView(v, 200);
    }

    public static void fadeInWithDuration(final View v, final long duration) {
        fadeInView(v, duration);
    }

    /**
     * m is the duration in milliseconds, as Animation.setDuration takes it.
     */
    public static void fadeOutWithDuration(View v, long m) {
        fadeOutView(v, m);
    }

    /**
     * The detector's verdict becomes the touch listener's return value. Whether the view consumes
     * a gesture therefore depends on what the gesture listener's callbacks return.
     */
    private static boolean dispatchTouchToDetector(final GestureDetector detector, View v, MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    /**
     * Only a view that is not VISIBLE is faded: it is made VISIBLE first and then animated from 0
     * to 1. An already visible view returns at once, so repeated calls never restart the fade.
     */
    private static void fadeInView(View view, final long duration) {
        if (view == null) {
            return;
        }
        if (view.getVisibility() == View.VISIBLE) {
            return;
        } else {
            view.setVisibility(View.VISIBLE);
        }
        Animation aniFadeIn = new AlphaAnimation(0.0f, 1.0f);
        aniFadeIn.setDuration(duration);
        // When the animation ends, the listener also sets the view's alpha property to 1, so a
        // view whose alpha was left lower still ends fully opaque.
        aniFadeIn.setAnimationListener(new FadeInEndListener(view));
        view.startAnimation(aniFadeIn);
    }

    /**
     * All four edges are inclusive, unlike Rect.contains, which excludes right and bottom. For
     * example, x equal to rect.right counts as inside here.
     */
    public static boolean isPointInRect(final float x, final float y, final Rect rect) {
        return x >= rect.left && x <= rect.right && y >= rect.top && y <= rect.bottom;
    }

    /**
     * 判断坐标点是否落在view的全局可见区域内
     */
    public static boolean isPointInVisibleRect(View view, float x, float y) {
        if (view == null) {
            return false;
        }
        // The point must be in the global coordinate space that getGlobalVisibleRect fills, not in
        // the view's local coordinates. Edges are inclusive, as in isPointInRect.
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        return x >= rect.left && x <= rect.right && y >= rect.top && y <= rect.bottom;
    }

    /**
     * Only a VISIBLE view is faded out. Its visibility is set to GONE right after the animation
     * starts, so from that moment layout treats the view as taking no space.
     */
    private static void fadeOutView(View view, final long duration) {
        if (view == null) {
            return;
        }
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }

        Animation aniFadeOut = new AlphaAnimation(1.0f, 0.0f);
        aniFadeOut.setDuration(duration);
        view.startAnimation(aniFadeOut);
        view.setVisibility(View.GONE);
    }

    private static void assertNonEmptyTag() {
        TextUtils.isEmpty(DebugUtils2.getCheckTag());
    }

    /**
     * The view must not be null and its parent must be a ViewGroup. The parent is captured now, so
     * the posted removal targets the parent the view had at call time, even if the view moves
     * before the runnable runs.
     */
    public static void removeViewLater(final View view) {
        final ViewGroup parent = (ViewGroup) view.getParent();
        if (parent == null || parent.indexOfChild(view) == -1) {
            return;
        }
        view.post(() -> removeViewSafely(parent, view));
    }

    private static void removeViewSafely(ViewGroup parent, View view) {
        if (parent == null) {
            return;
        }
        parent.removeView(view);
    }

    /**
     * Only views whose layout params carry margins are changed. setLayoutParams, which requests a
     * new layout, is called only when the margin actually differs.
     */
    public static void setBottomMargin(View view, int bottomMargin) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layoutParams;
            if (params.bottomMargin != bottomMargin) {
                params.bottomMargin = bottomMargin;
                view.setLayoutParams(params);
            }
        }
    }

    /**
     * 布局完成后设置宽度：width2不为0时使用width2，否则按第一个子view计算
     */
    public static void setWidthAfterLayout(final View layout, final int width2) {
        // Posted so that measured widths exist. layout must be a ViewGroup with at least one
        // child. Example: with layout measured at 300 px, a wrap-content child measured at 120 px
        // and width2 of 0, the width becomes 120; a width2 of 200 overrides that to 200.
        layout.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
                ViewGroup container = (ViewGroup) layout;
                View child = container.getChildAt(0);
                ViewGroup.LayoutParams layoutParams1 = child.getLayoutParams();
                int width = layout.getMeasuredWidth();
                // Only a wrap-content child narrows the width, to the smaller of the two measured
                // widths. Any other child leaves the container's own measured width.
                if (layoutParams1.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
                    width = Math.min(width, child.getMeasuredWidth());
                }
                if (width2 != 0) {
                    layoutParams.width = width2;
                } else {
                    layoutParams.width = width;
                }
                layout.setLayoutParams(layoutParams);
            }
        });
    }

    public static void handleChildAdded(final View parent, final View child) {
        // Notifies the debug tracker first, then checks which thread made the change.
        DebugUtils2.onViewTreeChanged();
        reportViewChangeOffThread(parent, child);
    }

    private static void reportViewChangeOffThread(View parent, View child) {
        // A change is reported when the current thread is not the main looper's thread. The report
        // includes both views and, on API 29 (Q) and later, the child's source layout resource id;
        // on older versions it gives -1.
        Looper mainLooper = Looper.getMainLooper();
        if (mainLooper.getThread() != Thread.currentThread()) {
            int sourceLayoutId = -1;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                sourceLayoutId = child.getSourceLayoutResId();
            }
            DebugUtils2.report("remove/add view from parent not in UIThread."
                    + "parent:" + parent
                    + ", child:" + child
                    + ", sourceLayoutId:" + sourceLayoutId);
        } else {
            assertNonEmptyTag();
        }
    }

    /**
     * 布局完成后设置宽高：width2/height2不为0时直接使用，否则按第一个子view计算
     */
    public static void setSizeAfterLayout(final View layout, final int width2, final int height2) {
        // Posted so that measured sizes exist; layout must be a ViewGroup with a first child. The
        // width is chosen exactly as in setWidthAfterLayout.
        layout.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
                ViewGroup container = (ViewGroup) layout;
                View child = container.getChildAt(0);

                ViewGroup.LayoutParams layoutParams1 = child.getLayoutParams();
                int width = layout.getMeasuredWidth();
                if (layoutParams1.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
                    width = Math.min(width, child.getMeasuredWidth());
                }
                if (width2 != 0) {
                    layoutParams.width = width2;
                } else {
                    layoutParams.width = width;
                }
                layout.getMeasuredHeight();
                // The height changes only when the first child's height is match-parent. It then
                // takes the measured height of the layout's parent, which must be a ViewGroup. A
                // non-zero height2 always wins. Example: parent at 800 px with height2 of 0 gives
                // 800, and height2 of 500 gives 500. Otherwise the height stays as it was.
                if (layoutParams1.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                    layoutParams.height = ((ViewGroup) (layout.getParent())).getMeasuredHeight();
                }
                if (height2 != 0) {
                    layoutParams.height = height2;
                }
                layout.setLayoutParams(layoutParams);
            }
        });
    }

    public static void setPressFadeClickListener(final View v, final View pv, BaseClickListener listener) {
        // With system clicks on, the listener becomes an ordinary click listener and pv gets no
        // animation. Otherwise, on down pv's alpha animates from 1 to 0.4 over 200 ms.
        if (AppInfoUtils.useSystemClick() && v != null) {
            v.setOnClickListener(listener);
            return;
        }
        if (v == null) {
            return;
        }
        final BaseClickListener finalListener = listener;
        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // getAction is not masked, so pointer actions of multi-touch carry index bits and
                // match none of these cases. ACTION_MOVE is ignored too.
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(pv, View.ALPHA, 1.0f, 0.4f);
                        objectAnimator.setInterpolator(new BezierInterpolator(0.25f, 0.1f, 0.25f));
                        objectAnimator.setDuration(200);
                        objectAnimator.start();
                        break;
                    // Release goes through PressAnimUtils, then the click fires on every up. No
                    // check is made of where the finger was lifted.
                    case MotionEvent.ACTION_UP:
                        PressAnimUtils.releaseFadePress(pv);
                        if (finalListener != null) {
                            finalListener.onClick(v);
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_OUTSIDE:
                        PressAnimUtils.releaseFadePress(pv);
                        break;
                }
                // Returning true claims every event, so the view's own onTouchEvent, and with it
                // any click or long-click handling, never runs.
                return true;
            }
        });
        // Every touch-based helper in this class registers the touched view with ClickToolLoader
        // after installing its listener.
        ClickToolLoader.addTouchClickView(v);
    }

    public static void setPressHighlightClickListener(final View v, final View pv, BaseClickListener listener) {
        // Here null v is checked before the system-click switch. Press and release both use
        // PressAnimUtils' highlight pair, with the click fired on up.
        if (v == null) {
            return;
        }
        if (AppInfoUtils.useSystemClick()) {
            v.setOnClickListener(listener);
            return;
        }
        final BaseClickListener finalListener = listener;
        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        PressAnimUtils.startHighlightPress(pv);
                        break;
                    case MotionEvent.ACTION_UP:
                        PressAnimUtils.releaseHighlightPress(pv);
                        if (finalListener != null) {
                            finalListener.onClick(v);
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_OUTSIDE:
                        PressAnimUtils.releaseHighlightPress(pv);
                        break;
                }

                return true;
            }
        });
        ClickToolLoader.addTouchClickView(v);
    }


    public static void setPressAlphaClickListener(final View v, final View pv, BaseClickListener listener) {
        // On down, pv's alpha rises from 0 to 0.1 over 350 ms, so pv starts fully transparent and
        // becomes a faint layer. releaseMaskPress handles the way back on up, cancel or outside.
        if (v == null) {
            return;
        }
        if (AppInfoUtils.useSystemClick()) {
            v.setOnClickListener(listener);
            return;
        }
        final BaseClickListener finalListener = listener;
        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(pv, View.ALPHA, 0.0f, 0.1f);
                        objectAnimator.setInterpolator(new BezierInterpolator(0.25f, 0.1f, 0.25f));
                        objectAnimator.setDuration(350);
                        objectAnimator.start();
                        break;
                    case MotionEvent.ACTION_UP:
                        PressAnimUtils.releaseMaskPress(pv);
                        if (finalListener != null) {
                            finalListener.onClick(v);
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_OUTSIDE:
                        PressAnimUtils.releaseMaskPress(pv);
                        break;
                }

                return true;
            }
        });
        ClickToolLoader.addTouchClickView(v);
    }

    public static void setPressDimClickListener(final View v, final View pv, BaseClickListener listener) {
        // Both views are required; if either is null, nothing is installed, not even the system
        // click. Alpha jumps with no animation: to 0.6 on down, and back to 1 on up, cancel or
        // outside.
        if (v != null && pv != null) {
            if (AppInfoUtils.useSystemClick()) {
                v.setOnClickListener(listener);
                return;
            } else {
                final BaseClickListener finalListener = listener;
                v.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        int action = event.getAction();
                        switch (action) {
                            case MotionEvent.ACTION_DOWN:
                                pv.setAlpha(0.6f);
                                break;
                            case MotionEvent.ACTION_UP:
                                pv.setAlpha(1f);
                                if (finalListener != null) {
                                    finalListener.onClick(v);
                                }
                                break;
                            case MotionEvent.ACTION_CANCEL:
                            case MotionEvent.ACTION_OUTSIDE:
                                pv.setAlpha(1f);
                                break;
                        }
                        return true;
                    }
                });
                ClickToolLoader.addTouchClickView(v);
            }

        }
    }

    public static void setTopMargin(View view, int topMargin) {
        // Unlike setBottomMargin, this always calls setLayoutParams, so a layout is requested even
        // when the margin is unchanged.
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = topMargin;
            view.setLayoutParams(layoutParams);
        }
    }


    public static void setSimpleTapListener(final Context context, final View view, final BaseClickListener clickListener, final LongPressListener longPressListener) {
        // Delegates with consumeDown set to false.
        setSimpleTapListenerWithDown(context, view, clickListener, longPressListener, false);
    }

    /**
     * onDown是否向下分发
     */
    public static void setSimpleTapListenerWithDown(final Context context, final View view, final BaseClickListener clickListener, final LongPressListener longPressListener, final boolean consumeDown) {
        // Nothing is installed without a context, which the GestureDetector constructor needs.
        if (context == null || view == null) {
            return;
        }
        GestureDetector.SimpleOnGestureListener simpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(final MotionEvent e) {
                // This value is what the touch listener returns for ACTION_DOWN. false leaves the
                // down to the view's own onTouchEvent, and true claims it for this listener.
                return consumeDown;
            }

            @Override
            public boolean onDoubleTap(final MotionEvent e) {
                // Double taps are marked handled and never call the click listener. Clicks come
                // from onSingleTapUp, which does not wait out the double-tap window.
                return true;
            }

            @Override
            public boolean onSingleTapUp(final MotionEvent e) {
                if (clickListener != null) {
                    clickListener.onClick(view);
                }
                return true;
            }

            @Override
            public void onLongPress(final MotionEvent e) {
                // Only the view-aware long-press callback is used here, receiving the triggering
                // down event and the view.
                if (longPressListener != null) {
                    longPressListener.onLongPressWithView(e, view);
                }
            }
        };
        final GestureDetector gestureDetector = new GestureDetector(context, simpleOnGestureListener);
        // A touch listener set here replaces any earlier one on the view.
        view.setOnTouchListener((v, event) -> dispatchTouchToDetector(gestureDetector, v, event));
        ClickToolLoader.addTouchClickView(view);
    }

    public static void setExpandableTapListener(final Context context, final ExpandableTextView view, final View pv, final int pivotX,
                                                final int pivotY, final BaseClickListener clickListener, final LongPressListener longPressListener) {
        // No null or system-click checks are made; view and pv are used directly.
        // setClickable(true) lets the text view's own onTouchEvent take the down that onDown
        // leaves unclaimed by returning false.
        view.setClickable(true);
        GestureDetector.SimpleOnGestureListener simpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(final MotionEvent e) {
                PressAnimUtils.startPivotPress(pv, pivotX, pivotY);
                return false;
            }

            @Override
            public boolean onDoubleTap(final MotionEvent e) {
                PressAnimUtils.releasePivotPress(pv, pivotX, pivotY);
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(final MotionEvent e) {
                PressAnimUtils.releasePivotPress(pv, pivotX, pivotY);
                // linkHit set by the ExpandableTextView, for example after an expand toggle,
                // suppresses the outer click. onSingleTapConfirmed waits out the double-tap
                // window, so the click arrives later than onSingleTapUp would.
                if (!view.linkHit) {
                    if (clickListener != null) {
                        clickListener.onClick(view);
                    }
                }
                return false;
            }

            @Override
            public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
                PressAnimUtils.releasePivotPress(pv, pivotX, pivotY);
                return true;
            }

            @Override
            public void onLongPress(final MotionEvent e) {
                if (longPressListener != null) {
                    longPressListener.onLongPress();
                }
                PressAnimUtils.releasePivotPress(pv, pivotX, pivotY);
            }
        };
        final GestureDetector gestureDetector = new GestureDetector(context, simpleOnGestureListener);

        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every path that ends a gesture releases the pivot press so that pv is not left
                // pressed: double tap, confirmed tap, fling, long press, cancel and outside.
                if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    PressAnimUtils.releasePivotPress(pv, pivotX, pivotY);
                }
                return gestureDetector.onTouchEvent(event);
            }
        });
        ClickToolLoader.addTouchClickView(view);
    }

    public static void setGestureListener(final Context context, final View view, final View pv, final int pivotX, final int pivotY,
                                          final BaseClickListener clickListener, final LongPressListener longPressListener) {
        // Same press handling as setExpandableTapListener, but with a null check and the
        // system-click fallback. The click fires from onSingleTapUp, without waiting for the
        // double-tap window and without a link check.
        if (view == null) {
            return;
        }
        if (AppInfoUtils.useSystemClick()) {
            view.setOnClickListener(clickListener);
            return;
        }

        view.setClickable(true);
        GestureDetector.SimpleOnGestureListener simpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(final MotionEvent e) {
                PressAnimUtils.startPivotPress(pv, pivotX, pivotY);
                return false;
            }

            @Override
            public boolean onDoubleTap(final MotionEvent e) {
                PressAnimUtils.releasePivotPress(pv, pivotX, pivotY);
                return true;
            }

            @Override
            public boolean onSingleTapUp(final MotionEvent e) {
                PressAnimUtils.releasePivotPress(pv, pivotX, pivotY);
                if (clickListener != null) {
                    clickListener.onClick(view);
                }
                return true;
            }

            @Override
            public void onLongPress(final MotionEvent e) {
                if (longPressListener != null) {
                    longPressListener.onLongPress();
                }
                PressAnimUtils.releasePivotPress(pv, pivotX, pivotY);
            }

            @Override
            public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
                PressAnimUtils.releasePivotPress(pv, pivotX, pivotY);
                return true;
            }
        };
        final GestureDetector gestureDetector = new GestureDetector(context, simpleOnGestureListener);

        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    PressAnimUtils.releasePivotPress(pv, pivotX, pivotY);
                }
                return gestureDetector.onTouchEvent(event);
            }
        });
        ClickToolLoader.addTouchClickView(view);
    }

    public static void setDragBackClickListener(final Context context, final View view, final View dragBackContainer, final int listIndex,
                                                final int moduleIndex, int aginDirection, final BaseClickListener clickListener) {
        // Touch-based press on dragBackContainer. Down starts the pivot press with listIndex and
        // moduleIndex as its two int arguments. Up, cancel or outside release it through
        // releaseDragBackPress with the direction and both indices, and only up calls the click
        // listener.
        if (view == null) {
            return;
        }
        if (AppInfoUtils.useSystemClick()) {
            view.setOnClickListener(clickListener);
            return;
        }
        final BaseClickListener finalListener = clickListener;
        final int finalAginDirection = aginDirection;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        PressAnimUtils.startPivotPress(dragBackContainer, listIndex, moduleIndex);
                        break;
                    case MotionEvent.ACTION_UP:
                        PressAnimUtils.releaseDragBackPress(dragBackContainer, finalAginDirection, listIndex, moduleIndex);
                        if (finalListener != null) {
                            finalListener.onClick(view);
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_OUTSIDE:
                        PressAnimUtils.releaseDragBackPress(dragBackContainer, finalAginDirection, listIndex, moduleIndex);
                        break;
                }
                return true;
            }
        });
        ClickToolLoader.addTouchClickView(view);
    }

    public static void setImageDrawableSafe(ImageView imageView, Drawable drawable) {
        // These setters guard only against a null target. The value itself is passed on as given,
        // including null drawables or text.
        if (imageView == null) {
            return;
        }
        imageView.setImageDrawable(drawable);
    }

    public static void setImageResourceSafe(ImageView imageView, int drawableId) {
        if (imageView == null) {
            return;
        }
        imageView.setImageResource(drawableId);
    }

    public static void setBackgroundSafe(ImageView imageView, Drawable drawable) {
        if (imageView == null) {
            return;
        }
        imageView.setBackground(drawable);
    }

    public static void setTextSafe(TextView textView, String content) {
        if (textView == null) {
            return;
        }
        textView.setText(content);
    }

    public static void setViewVisibility(View view, int visibility) {
        // Logs and returns on null, and skips setVisibility when the value is already set.
        if (view == null) {
            VideoLog.info("ViewUtils", "setViewVisibility view is null");
            return;
        }
        if (view.getVisibility() == visibility) {
            return;
        }
        view.setVisibility(visibility);
    }

    /**
     * Extra characters counted for an ellipsized line: 1 when the view ellipsizes at the end or
     * when reading the mode throws, otherwise 3.
     */
    private static int getEllipsisFactor(TextView textView) {
        try {
            if (textView.getEllipsize() == TextUtils.TruncateAt.END) {
                return 1;
            }
        } catch (Throwable t) {
            VideoLog.printStackTrace(t);
            return 1;
        }
        return 3;
    }

    public static int getVisibleTextLength(TextView textView) {
        try {
            int l = 0;
            Layout layout = textView.getLayout();
            if(layout == null) {
                return 0;
            }
            int lineCount = layout.getLineCount();
            boolean hasEllipsize = false;
            for (int i = 0; i < lineCount; i++) {
                int lastSpace = layout.getLineStart(i);
                int lineEnd = layout.getLineEnd(i);
                int ellipsisCount = layout.getEllipsisCount(i);
                if (ellipsisCount > 0) {
                    // getEllipsisStart is relative to the line start, so it counts the characters
                    // shown before the ellipsis on that line.
                    l += (layout.getEllipsisStart(i) + getEllipsisFactor(textView));
                    hasEllipsize = true;
                } else {
                    int lineLength = lineEnd - lastSpace;
                    l += lineLength;
                }
            }
            if (hasEllipsize) {
                return l;
            } else {
                return textView.getText().length();
            }
        } catch (Throwable t) {
            VideoLog.printStackTrace(t);
        }
        return 0;
    }

    public static boolean isFocusedAndVisible(View view) {
        if(view == null) {
            return false;
        }
        // isClickable is logged but not required. The result needs all four of: VISIBLE, focus on
        // the view or a descendant, enabled, and shown (the view and all its ancestors visible).
        VideoLog.debug("ViewUtils", "hasFocus():" + view.hasFocus() + ", getVisibility():" + view.getVisibility()
            + ", isEnabled:" + view.isEnabled() + ",isShown:" + view.isShown() + ", isClickable" + view.isClickable());
        return (view.getVisibility() == View.VISIBLE && view.hasFocus() && view.isEnabled() && view.isShown());
    }

    /**
     * Both callbacks are default no-ops, so callers override only the one their helper invokes.
     * setSimpleTapListenerWithDown calls onLongPressWithView, while setExpandableTapListener and
     * setGestureListener call onLongPress.
     */
    public interface LongPressListener {
        /**
         * 长按回调事件
         */
        default void onLongPress() {
        }

        default void onLongPressWithView(MotionEvent e, View view) {
        }
    }

    private static boolean isViewPointVisible(View v, int x, int y) {
        // A null view is never hit; otherwise the point is tested against the global visible rect,
        // edges inclusive.
        if (v == null) {
            return false;
        }
        Rect rect = new Rect();
        v.getGlobalVisibleRect(rect);
        return isPointInRect(x, y, rect);
    }

    public static boolean isVisible(View view) {
        if (view == null) {
            return false;
        }
        return view.getVisibility() == View.VISIBLE;
    }

    public static void setAlphaValue(View view, float alpha) {
        if (view == null) {
            return;
        }
        view.setAlpha(alpha);
    }

    public static void removeFromParent(View view) {
        // Removes at once, unlike removeViewLater; the parent must be a ViewGroup for the cast.
        if (view == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent == null || parent.indexOfChild(view) == -1) {
            return;
        }
        parent.removeView(view);
    }

    /**
     * 获取view的可见像素比例, 比如100%代表view全部可见
     *
     * @param v 想要判断的view
     * @return 可见像素比例
     */
    public static float getVisibleRatio(final View v) {
        // The result is the percentage of the view's height on screen: visible height over full
        // height, times 100. Example: a 300 px tall view with 150 px visible gives 50. A view with
        // no visible part or zero height gives 0, and width is ignored.
        float ratio = 0;
        if (v == null) {
            return ratio;
        }
        final Rect rect = new Rect();
        boolean globalVisibleRect = v.getGlobalVisibleRect(rect);
        if (globalVisibleRect && v.getHeight() != 0) {
            ratio = rect.height() * 1.F / v.getHeight() * 100;
        }
        return ratio;
    }

    /**
     * 获取view的可见像素比例, view全部可见时返回0
     *
     * @param v 想要判断的view
     * @return 可见像素比例
     */
    public static float getVisibleRatioOrZero(final View v) {
        float ratio = 0;
        if (v == null) {
            return ratio;
        }
        final Rect rect = new Rect();
        boolean globalVisibleRect = v.getGlobalVisibleRect(rect);
        if (globalVisibleRect && v.getHeight() != 0) {
            // A fully visible view, whose visible height equals its full height, yields 0 rather
            // than 100. A result of 0 can therefore mean either fully visible or not visible at
            // all.
            if (rect.height() != v.getHeight()) {
                ratio = rect.height() * 1.F / v.getHeight() * 100;
            }
        }
        return ratio;
    }

    /**
     * 判断 我们的 View 能不能竖直滑动
     */
    public static boolean canScrollVerticallyAt(final View target, final MotionEvent ev) {
        // A delta of -1 on y asks whether some view under the point can still scroll toward its
        // top. The event's x and y are truncated to ints and tested against global visible rects.
        int scrollDeltaY = -1;
        int scrollDeltaX = 0;
        int point_x = (int) ev.getX();
        int point_y = (int) ev.getY();
        return canScrollAt(target, scrollDeltaX, scrollDeltaY, point_x, point_y);
    }

    /**
     * 递归判断某个坐标点下的View是否为可横向滑动的控件
     */
    public static boolean canScrollHorizontallyAt(final View target, final MotionEvent ev) {
        // A delta of -1 on x asks whether some view under the point can still scroll toward its
        // left.
        int scrollDeltaX = -1;
        int scrollDeltaY = 0;
        int point_x = (int) ev.getX();
        int point_y = (int) ev.getY();
        return canScrollAt(target, scrollDeltaX, scrollDeltaY, point_x, point_y);
    }

    private static boolean canScrollAt(View target, int scrollDeltaX, int scrollDeltaY, int point_x, int point_y) {
        if (!(target instanceof ViewGroup)) {
            return false;
        }
        ViewGroup viewGroup = (ViewGroup) target;
        // Children are scanned from last to first, topmost drawn first, skipping those not under
        // the point. A hit child must scroll in every direction whose delta is non-zero. A hit
        // leaf that cannot scroll lets the scan move on to the next sibling.
        for (int i = viewGroup.getChildCount() - 1; i >= 0; i--) {
            View firstIn = viewGroup.getChildAt(i);
            if (!isViewPointVisible(firstIn, point_x, point_y)) {
                continue;
            }
            boolean scrollAt = true;
            if (scrollDeltaX != 0) {
                scrollAt = isCanScrollAt(true, firstIn, point_x, point_y, scrollDeltaX);
            }
            if (scrollAt && scrollDeltaY != 0) {
                scrollAt = isCanScrollAt(false, firstIn, point_x, point_y, scrollDeltaY);
            }

            if (scrollAt) {
                return true;
            }
            // only the topmost hit container is searched further, later siblings are skipped
            if (firstIn instanceof ViewGroup) {
                return canScrollAt(firstIn, scrollDeltaX, scrollDeltaY, point_x, point_y);
            }
        }
        return false;
    }

    private static boolean isCanScrollAt(boolean horizontal, final View target, final int point_x,
            final int point_y, final int scrollDelta) {
        if (target == null) {
            return false;
        }
        // The target itself is tested first, but only when the point lies over it.
        if (isViewPointVisible(target, point_x, point_y)) {
            if (horizontal) {
                if (target.canScrollHorizontally(scrollDelta)) {
                    return true;
                }
            } else {
                if (target.canScrollVertically(scrollDelta)) {
                    return true;
                }
            }
        }
        if (target instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) target;
            if (viewGroup.getChildCount() == 0) {
                return false;
            }
            int childCount = viewGroup.getChildCount();
            // Children are scanned in index order, the reverse of canScrollAt. Each hit child is
            // tested directly, and the first hit ViewGroup that cannot scroll decides the result
            // through recursion.
            for (int i = 0; i < childCount; i++) {
                View child = viewGroup.getChildAt(i);
                if (!isViewPointVisible(child, point_x, point_y)) {
                    continue;
                }
                if (horizontal) {
                    if (child.canScrollHorizontally(scrollDelta)) {
                        return true;
                    }
                } else {
                    if (child.canScrollVertically(scrollDelta)) {
                        return true;
                    }
                }
                if (child instanceof ViewGroup) {
                    return isCanScrollAt(horizontal, child, point_x, point_y, scrollDelta);
                }
            }
        }
        return false;
    }

    public static void removeAllChildViews(ViewGroup parent) {
        if (parent == null) {
            return;
        }
        // Skips removeAllViews, which always requests a layout, when there are no children.
        if (parent.getChildCount() <= 0) {
            return;
        }
        parent.removeAllViews();
    }

    public static void moveViewToGroup(ViewGroup parent, View view) {
        if (parent == null || view == null) {
            return;
        }
        // An old parent other than the target is detached first, because addView rejects a child
        // that still has a parent. A view already inside parent is left where it is. The old
        // parent must be a ViewGroup.
        ViewGroup oldParent = (ViewGroup) view.getParent();
        if (oldParent != null && parent != oldParent) {
            oldParent.removeView(view);
            parent.addView(view);
        } else if(oldParent == null) {
            parent.addView(view);
        }
    }

    public static void registerHierarchyListener(View v) {
        // Works only while DebugUtils2 reports view checks enabled. A ViewGroup holds a single
        // hierarchy listener, so any earlier one is replaced.
        boolean isEnabled = DebugUtils2.isViewCheckEnabled();
        if (!isEnabled) {
            return;
        }
        if (v == null) {
            return;
        }
        if (!(v instanceof ViewGroup)) {
            return;
        }
        ViewGroup viewGroup = (ViewGroup) v;
        viewGroup.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                handleChildAdded(parent, child);
                // Registering each added child extends tracking to subtrees attached later.
                registerHierarchyListener(child);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
                DebugUtils2.onViewTreeChanged();
                reportViewChangeOffThread(parent, child);
                registerHierarchyListener(child);
            }
        });
        if (viewGroup.getChildCount() == 0) {
            return;
        }
        int childCount = viewGroup.getChildCount();
        // Existing children are registered recursively so the whole current subtree is covered.
        for (int i = 0; i < childCount; i++) {
            View child = viewGroup.getChildAt(i);
            registerHierarchyListener(child);
        }
    }

    public static void setPressScaleClickListener(View v, final View pv, BaseClickListener listener) {
        // On down, pv shrinks to 92% on both axes and fades to 0.4 alpha, all over 200 ms.
        // releaseScalePress handles the way back on up, cancel or outside.
        if (v == null) {
            return;
        }
        if (AppInfoUtils.useSystemClick()) {
            v.setOnClickListener(listener);
            return;
        }
        final BaseClickListener finalListener = listener;
        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        ObjectAnimator animator2 = ObjectAnimator.ofFloat(pv, View.SCALE_X, 1.0f, 0.92f);
                        ObjectAnimator animator3 = ObjectAnimator.ofFloat(pv, View.SCALE_Y, 1.0f, 0.92f);
                        ObjectAnimator alpha = ObjectAnimator.ofFloat(pv, View.ALPHA, 1.0f, 0.4f);
                        AnimatorSet animatorSet = new AnimatorSet();
                        animatorSet.playTogether(animator2, animator3, alpha);
                        animatorSet.setDuration(200);
                        animatorSet.setInterpolator(new BezierInterpolator(0.25f, 0.45f, 0.3f));
                        animatorSet.start();
                        break;
                    case MotionEvent.ACTION_UP:
                        PressAnimUtils.releaseScalePress(pv);
                        if (finalListener != null) {
                            finalListener.onClick(v);
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_OUTSIDE:
                        PressAnimUtils.releaseScalePress(pv);
                        break;
                }
                return true;
            }
        });
        ClickToolLoader.addTouchClickView(v);
    }

    public static void setEllipsizedText(final TextView textView, final String sourceText,
                                         final String sufferText, final float sufferTextSize, final float textSize,
                                         final float cornerRadius, final int textColor) {
        if (textView == null) {
            return;
        }
        // With an empty badge, the plain source text is set at once. Otherwise the work is posted
        // so that textView has its final width.
        if (TextUtils.isEmpty(sufferText)) {
            setTextSafe(textView, sourceText);
            return;
        }
        final int ellipsizedLines = 2;
        int normalRadius = ResourceUtils.dpToPx(2.0F);
        int toppy = ResourceUtils.dpToPx(1.0F);
        textView.post(() -> {
            // An off-screen UgcCommonTextView with the same size, typeface and width measures the
            // joined text. textView itself is not touched until the result is known.
            UgcCommonTextView test = new UgcCommonTextView(textView.getContext());
            test.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            test.setTextSizeLimitLevel(5);
            test.setTypeface(textView.getTypeface());
            test.setLayoutParams(new ViewGroup.LayoutParams(textView.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));

            String sp = "  ";
            String input = sourceText + sp + sufferText;

            // Extra source characters are dropped on overflow: 2 by default, or 3 when the system
            // font scale is above 1.
            int end = 2;
            try {
                if (textView.getContext().getResources().getConfiguration().fontScale > 1) {
                    end++;
                }
            } catch (Exception e) {
                VideoLog.printStackTrace(e);
            }

            test.setText(input);
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(textView.getWidth(), View.MeasureSpec.EXACTLY);
            // A height spec of 0 is UNSPECIFIED, so the text may take as many lines as it needs.
            test.measure(widthMeasureSpec, 0);
            Layout layout = test.getLayout();
            // If measuring left no layout, an explicit layout with an unbounded height is tried
            // before giving up.
            if (layout == null) {
                test.layout(0 , 0, textView.getWidth(), Integer.MAX_VALUE);
                layout = test.getLayout();
            }
            String content = sourceText + " " + sufferText;
            if (layout != null && layout.getLineCount() > ellipsizedLines) {
                // On overflow, the source keeps what fits in two lines, minus the badge length and
                // the trim, clamped to between 0 and its own length. Example: with line two ending
                // at 60, a badge of length 6 and end of 2, 52 characters are kept, followed by "…
                // " and the badge.
                int length = layout.getLineEnd(ellipsizedLines - 1) - sufferText.length();
                String firstLine = sourceText.substring(0, Math.max(Math.min(length - end, sourceText.length()), 0));
                content = firstLine + "… " + sufferText;
            } else if (layout != null && layout.getLineCount() == ellipsizedLines
                    && Math.abs(layout.getLineEnd(ellipsizedLines - 1) - layout.getLineEnd(0)) <= 3) {
                // With exactly two lines where the second holds three or fewer characters, the
                // badge is set off with three spaces instead of one.
                content = sourceText + "   " + sufferText;
            }
            SpannableString spannable = new SpannableString(content);
            // The span covers the badge to the end of the content. SPAN_EXCLUSIVE_INCLUSIVE makes
            // text inserted at its end join the span.
            int sufferStart = content.length() - sufferText.length();
            int end1 = content.length();
            RoundBackgroundSpan span = new RoundBackgroundSpan(textColor, Color.WHITE, sufferTextSize, cornerRadius);
            // Horizontal padding is 2 dp on each side, and both the vertical offset and the bottom
            // padding are 1 dp.
            span.paddingRight = span.paddingLeft = normalRadius;
            span.offsetY = toppy;
            span.paddingBottom = toppy;
            spannable.setSpan(span, sufferStart, end1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            textView.setText(spannable);
        });
    }

    public static void attachScrollVisibility(RecyclerView recyclerView, final
    LinearLayoutManager layoutManager, final View v) {
        if (recyclerView == null || layoutManager == null) {
            return;
        }
        if (v == null) {
            return;
        }
        // Visibility is updated only on scroll events and left as is before the first scroll. v
        // becomes INVISIBLE, keeping its space, while item 0 is fully visible or the list is at
        // its top, and VISIBLE otherwise.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                final int position = layoutManager.findFirstCompletelyVisibleItemPosition();
                boolean canScorllUp = !recyclerView.canScrollVertically(-1);
                v.setVisibility(position == 0 || canScorllUp ? View.INVISIBLE : View.VISIBLE);
            }
        });
    }

    public static void collectEditTexts(ArrayList<EditText> out, ViewGroup v) {
        // Walks depth-first in child order and appends to out. Only an EditText's own visibility
        // is checked, not its ancestors', and v must not be null.
        for (int i = 0; i < v.getChildCount(); i++) {
            View current = v.getChildAt(i);
            if (current instanceof EditText) {
                if (current.getVisibility() == View.VISIBLE) {
                    out.add((EditText) current);
                }
            } else if (current instanceof ViewGroup) {
                collectEditTexts(out, (ViewGroup) current);
            }
        }
    }

    /** Keeps the system night mode from recolouring a view drawn in its own colours; null is ignored. */
    public static void applyViewStyle(View view) {
        NightModeUtils.resetViewNightMode(view);
    }

    /**
     * Colours a plain divider view as CommonVDivider colours itself: the page divider colour of
     * the current night mode, kept from the system's recolouring; null is ignored.
     */
    public static void applyDividerStyle(View divider) {
        if (divider == null) {
            return;
        }
        NightModeUtils.resetViewNightMode(divider);
        // The colour is chosen from the night-mode state at call time, so a later mode switch
        // needs another call.
        int colorRes = NightModeUtils.isNightModeEnabled()
                ? R.color.kxk_color_divider_page_primary_dark
                : R.color.kxk_color_divider_page_primary_light;
        divider.setBackgroundColor(ContextCompat.getColor(divider.getContext(), colorRes));
    }

    /** A new id, unique in this process, as views take. */
    public static int generateId() {
        return View.generateViewId();
    }
}
