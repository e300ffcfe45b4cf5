package com.quadedor.vv.baselibrary.ui.view.popupview;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.quadedor.vv.ad.view.sixelements.FadeColorPopupAnimator;
import com.quadedor.vv.ad.view.sixelements.PopupAnimator;
import com.quadedor.vv.baselibrary.ui.view.popupview.PopupConstants.PopupStatus;

/**
 * A popup laid over the activity's decor view: the content from getImplLayoutId sits on a shadow
 * that fills the window. show adds it and plays getPopupAnimator; dismiss plays it back, removes
 * the popup and tells onDismiss and the PopViewShowListener. A tap outside the content, the back
 * key and, with enableGesture, a downward drag of a third of the content dismiss it.
 * PopupBuilder sets the options before show.
 */
public abstract class PopupView extends FrameLayout {

    protected PopupStatus state = PopupStatus.Dismiss;

    boolean dismissOnTouchOutside = true;
    boolean dismissOnBackPressed = true;
    boolean hasShadowBg = true;
    boolean animationEnabled = true;
    boolean dragEnabled;
    boolean matchWidth;
    boolean showOnTop = true;
    int contentGravity = Gravity.CENTER;

    private View contentView;
    private PopupAnimator popupAnimator;
    private PopViewShowListener popViewShowListener;
    protected PopupViewCallback popupCallback;
    private final FadeColorPopupAnimator shadow = new FadeColorPopupAnimator();
    private float touchDownX, touchDownY;
    private boolean dragging;

    public PopupView(@NonNull Context context) {
        super(context);
        setFocusableInTouchMode(true);
    }

    /**
     * Told when the popup is shown and when it is gone.
     */
    public interface PopViewShowListener {
        default void onShow() {
        }

        default void onDismiss() {
        }
    }

    public void setPopViewShow(PopViewShowListener listener) {
        popViewShowListener = listener;
    }

    public void setPopupViewScrollListener(PopupViewCallback callback) {
        popupCallback = callback;
    }

    protected int getImplLayoutId() {
        return 0;
    }

    /**
     * The most the content may be high, in px; 0 leaves it as laid out.
     */
    protected int getMaxHeight() {
        return 0;
    }

    /**
     * Runs once, after the content from getImplLayoutId is added.
     */
    protected void initPopupContent() {
    }

    protected PopupAnimator getPopupAnimator() {
        return null;
    }

    protected int getShowAnimDuration() {
        return popupCallback != null ? popupCallback.getPopupOpenDuration() : 300;
    }

    protected int getDismissAnimDuration() {
        return popupCallback != null ? popupCallback.getPopupCloseDuration() : 300;
    }

    protected boolean isDismissOnTouchOutside() {
        return dismissOnTouchOutside;
    }

    protected boolean enableGesture() {
        return dragEnabled;
    }

    protected void onShow() {
    }

    /**
     * Runs when the popup starts to go; onDismiss runs once it is gone.
     */
    protected void onHide() {
    }

    protected void onDismiss() {
    }

    public View getPopupContentView() {
        return contentView;
    }

    public boolean isShowing() {
        return state == PopupStatus.Show;
    }

    public boolean isDismissed() {
        return state == PopupStatus.Dismiss;
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Adds the popup to the decor view of the activity its context belongs to; without an
     * activity, or while it is shown, nothing happens.
     */
    public PopupView show() {
        Activity activity = findActivity(getContext());
        if (state != PopupStatus.Dismiss || activity == null || activity.isFinishing()) {
            return this;
        }
        state = PopupStatus.Showing;
        if (contentView == null && getImplLayoutId() != 0) {
            contentView = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
            LayoutParams params = new LayoutParams(contentView.getLayoutParams());
            if (matchWidth) {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            params.gravity = contentGravity;
            addView(contentView, params);
            initPopupContent();
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Not on top: under the popups already shown, just above the window's content.
        decor.addView(this, showOnTop ? decor.getChildCount() : Math.min(1, decor.getChildCount()), params);
        requestFocus();
        post(() -> {
            if (state != PopupStatus.Showing) {
                return;
            }
            popupAnimator = contentView == null ? null : getPopupAnimator();
            int duration = animationEnabled ? getShowAnimDuration() : 0;
            animateShadow(0f, 1f, duration);
            if (popupAnimator != null && animationEnabled) {
                popupAnimator.animationDuration = duration;
                popupAnimator.reset();
                popupAnimator.show();
            }
            postDelayed(() -> {
                if (state != PopupStatus.Showing) {
                    return;
                }
                state = PopupStatus.Show;
                onShow();
                if (popViewShowListener != null) {
                    popViewShowListener.onShow();
                }
                if (popupCallback != null) {
                    popupCallback.onPopupShow();
                }
            }, duration);
        });
        return this;
    }

    /**
     * Plays the animation back, then removes the popup; only a shown or showing popup is
     * dismissed.
     */
    public void dismiss() {
        if (state == PopupStatus.Dismissing || state == PopupStatus.Dismiss) {
            return;
        }
        state = PopupStatus.Dismissing;
        onHide();
        int duration = animationEnabled ? getDismissAnimDuration() : 0;
        animateShadow(1f, 0f, duration);
        if (popupAnimator != null && animationEnabled) {
            popupAnimator.animationDuration = duration;
            popupAnimator.dismiss();
        }
        postDelayed(() -> {
            if (getParent() instanceof ViewGroup) {
                ((ViewGroup) getParent()).removeView(this);
            }
            // The next show starts the content from its resting place.
            if (contentView != null) {
                contentView.setTranslationX(0f);
                contentView.setTranslationY(0f);
            }
            state = PopupStatus.Dismiss;
            onDismiss();
            if (popViewShowListener != null) {
                popViewShowListener.onDismiss();
            }
            if (popupCallback != null) {
                popupCallback.onPopupDismiss();
            }
            if (destroyed) {
                releaseContent();
            }
        }, duration);
    }

    private boolean destroyed;

    /**
     * The popup is done with: its content and listeners are let go of, at once when it is not
     * showing, else as soon as its dismiss has run.
     */
    public void destroy() {
        destroyed = true;
        if (state == PopupStatus.Dismiss) {
            releaseContent();
        }
    }

    private void releaseContent() {
        removeAllViews();
        popViewShowListener = null;
        popupCallback = null;
    }

    private void animateShadow(float from, float to, int duration) {
        if (!hasShadowBg) {
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.addUpdateListener(animation ->
                setBackgroundColor(shadow.evaluateColor((float) animation.getAnimatedValue())));
        animator.setDuration(duration).start();
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int maxHeight = getMaxHeight();
        if (contentView != null && maxHeight > 0 && contentView.getMeasuredHeight() > maxHeight) {
            contentView.measure(MeasureSpec.makeMeasureSpec(contentView.getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY));
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && state != PopupStatus.Dismiss) {
            if (event.getAction() == KeyEvent.ACTION_UP && dismissOnBackPressed) {
                dismiss();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Gets the touches the content leaves: a tap outside the content dismisses when allowed, and
     * with enableGesture a downward drag moves the content and dismisses past a third of its
     * height. Nothing under the popup gets a touch.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View content = contentView;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchDownY = event.getY();
                dragging = content != null && enableGesture() && isInContent(event);
                if (dragging && popupCallback != null) {
                    popupCallback.onPopupScrollStateChanged(1);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    content.setTranslationY(Math.max(0f, event.getY() - touchDownY));
                    if (popupCallback != null) {
                        popupCallback.onPopupScrolled((int) content.getTranslationY());
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (popupCallback != null) {
                        popupCallback.onPopupScrollStateChanged(0);
                    }
                    if (content.getTranslationY() > content.getHeight() / 3f) {
                        dismiss();
                    } else {
                        content.animate().translationY(0f).setDuration(getShowAnimDuration()).start();
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP && !isInContent(event)
                        && isDismissOnTouchOutside()
                        && Math.hypot(event.getX() - touchDownX, event.getY() - touchDownY) < 20) {
                    dismiss();
                }
                break;
            default:
                break;
        }
        return true;
    }

    private boolean isInContent(MotionEvent event) {
        if (contentView == null) {
            return false;
        }
        Rect rect = new Rect();
        contentView.getHitRect(rect);
        return rect.contains((int) event.getX(), (int) event.getY());
    }
}
