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
import com.quadedor.vv.ad.view.sixelements.SmartDragLayout;
import com.quadedor.vv.baselibrary.ui.view.popupview.PopupConstants.PopupStatus;

/**
 * A popup laid over the activity's decor view: the content from getImplLayoutId sits on a shadow
 * that fills the window. show adds it and plays getPopupAnimator; dismiss plays it back, removes
 * the popup and tells onDismiss and the PopViewShowListener. A tap outside the content, the back
 * key and, with enableGesture, a downward drag of the content dismiss it. The content sits in a
 * SmartDragLayout (getContainer) that, with enableGesture, slides it in and out and drags it.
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
    protected SmartDragLayout dragLayout;
    private PopupAnimator popupAnimator;
    private PopViewShowListener popViewShowListener;
    protected PopupViewCallback popupCallback;
    private final FadeColorPopupAnimator shadow = new FadeColorPopupAnimator();
    private float touchDownX, touchDownY;
    private boolean dragging;
    private int lastScrollY;

    public PopupView(@NonNull Context context) {
        super(context);
        setFocusableInTouchMode(true);
        dragLayout = new SmartDragLayout(context);
        dragLayout.hasShadowBg(false);
        dragLayout.dismissOnTouchOutside(false);
        dragLayout.setOnCloseListener(new SmartDragLayout.CloseListener() {
            @Override
            public void onOpen() {
                endDrag();
            }

            @Override
            public void onClose() {
                endDrag();
                dismiss();
            }
        });
        dragLayout.setOnScrollListener(new DragListener());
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
        return getPopupLayoutId();
    }

    public int getPopupLayoutId() {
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
        return canDrag();
    }

    public boolean isDragEnabled() {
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

    /**
     * The drag layout that holds the content.
     */
    public SmartDragLayout getContainer() {
        return dragLayout;
    }

    public boolean canDrag() {
        return isDragEnabled();
    }

    /**
     * Runs once the content is laid out, before it is shown; by default it runs onContentReady.
     */
    public void onLayoutReady() {
        onContentReady();
    }

    public void onContentReady() {
    }

    /**
     * The content is dragged: offset 0 is fully open, 1 fully closed.
     */
    public void onSlideOffset(float offset, boolean opening) {
        if (popupCallback != null) {
            popupCallback.onSlideOffset(offset, opening);
        }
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
            dragLayout.addView(contentView, new LayoutParams(params.width, params.height));
            params.gravity = contentGravity;
            addView(dragLayout, params);
            initPopupContent();
        }
        // With gestures the drag layout keeps the content below its edge until it opens.
        dragLayout.enableGesture(enableGesture());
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
            onLayoutReady();
            int duration = animationEnabled ? getShowAnimDuration() : 0;
            if (enableGesture()) {
                dragLayout.setShowAnimDuration(duration);
                dragLayout.open();
            }
            popupAnimator = contentView == null || enableGesture() ? null : getPopupAnimator();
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

    public void dismissPopup() {
        dismiss();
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
        if (enableGesture()) {
            dragLayout.setDismissAnimDuration(duration);
            dragLayout.close();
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
        if (contentView != null && maxHeight > 0 && dragLayout.getMeasuredHeight() > maxHeight) {
            dragLayout.measure(MeasureSpec.makeMeasureSpec(dragLayout.getMeasuredWidth(), MeasureSpec.EXACTLY),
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
     * Gets the touches the content leaves: a tap outside the content dismisses when allowed.
     * The drag layout takes the drags of the content. Nothing under the popup gets a touch.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchDownY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (!isInContent(event) && isDismissOnTouchOutside()
                        && Math.hypot(event.getX() - touchDownX, event.getY() - touchDownY) < 20) {
                    dismiss();
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void endDrag() {
        if (dragging) {
            dragging = false;
            if (popupCallback != null) {
                popupCallback.onPopupScrollStateChanged(0);
            }
        }
    }

    /**
     * Tells the callback how far a drag moved the content down, and onSlideOffset how far it is
     * closed; the open and close slides are no drags.
     */
    private class DragListener implements SmartDragLayout.ScrollListener {
        /**
         * A close of the drag layout, by a caller or by dismiss, dismisses the popup: it goes once
         * the close slide has had its time, whether or not the slide's last frame was drawn.
         */
        @Override
        public void onCloseStart() {
            dismiss();
        }

        @Override
        public void onOpenStart() {
        }

        @Override
        public void onScrollStart() {
            if (!dragging && state == PopupStatus.Show) {
                dragging = true;
                if (popupCallback != null) {
                    popupCallback.onPopupScrollStateChanged(1);
                }
            }
        }

        @Override
        public void onScrolled(int x, int y) {
            int height = contentView == null ? 0 : contentView.getHeight();
            if (dragging && height > 0) {
                if (popupCallback != null) {
                    popupCallback.onPopupScrolled(height - y);
                }
                onSlideOffset(1f - (float) y / height, y > lastScrollY);
            }
            lastScrollY = y;
        }

        @Override
        public void onBackgroundAlpha(float alpha, boolean canChange) {
        }
    }

    private boolean isInContent(MotionEvent event) {
        if (contentView == null) {
            return false;
        }
        Rect rect = new Rect();
        dragLayout.getHitRect(rect);
        return rect.contains((int) event.getX(), (int) event.getY());
    }
}
