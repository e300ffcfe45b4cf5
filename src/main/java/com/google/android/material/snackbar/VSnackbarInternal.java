/*
 * make builds the bar: it finds a parent by walking up from the given view, inflates the content
 * layout and sets its message and the duration. setAction and setBackgroundCorner then work on the
 * bar's outer view, whose first child is that content, so they only make sense on a bar returned
 * by make. The material base class does the showing, animating and dismissing, reached here
 * through dispatchDismiss.
 */
package com.google.android.material.snackbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.shape.MaterialShapeDrawable;
import com.torviria.widget.snackbar.R;

/**
 * The widget library's snackbar: a message with an optional action, in a SnackbarLayout that holds
 * one VSnackbarContentLayoutInternal.
 */
public class VSnackbarInternal extends VBaseTransientBottomBarInternal<VSnackbarInternal> {

    private VSnackbarInternal(Context context, ViewGroup parent, View content, com.google.android.material.snackbar.ContentViewCallback contentViewCallback) {
        super(context, parent, content, contentViewCallback);
    }

    /**
     * Shows in the first CoordinatorLayout above the view, else in the window's content view, else
     * in the last FrameLayout met on the way up.
     */
    public static VSnackbarInternal make(View view, CharSequence text, int duration) {
        // findSuitableParent returns null only when no CoordinatorLayout or FrameLayout lies
        // anywhere on the way up.
        ViewGroup parent = findSuitableParent(view);
        if (parent == null) {
            throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
        }
        Context context = parent.getContext();
        // The content is inflated against the parent for its layout params but not attached to it.
        // The cast requires the layout's root to be a VSnackbarContentLayoutInternal, or a
        // ClassCastException is thrown.
        VSnackbarContentLayoutInternal content = (VSnackbarContentLayoutInternal) LayoutInflater.from(context)
                .inflate(R.layout.torviria_vsnackbar_content, parent, false);
        // The content is passed twice: once as the view to show and once as the
        // ContentViewCallback the base bar calls around its animations.
        VSnackbarInternal snackbar = new VSnackbarInternal(context, parent, content, content);
        content.getMessageView().setText(text);
        snackbar.setDuration(duration);
        return snackbar;
    }

    private static ViewGroup findSuitableParent(View view) {
        ViewGroup fallback = null;
        while (view != null) {
            if (view instanceof CoordinatorLayout) {
                return (ViewGroup) view;
            } else if (view instanceof FrameLayout) {
                // The window's content frame ends the walk, so a CoordinatorLayout above it is
                // never reached.
                if (view.getId() == android.R.id.content) {
                    return (ViewGroup) view;
                }
                fallback = (ViewGroup) view;
            }
            ViewParent parent = view.getParent();
            // The walk stops once the parent is not a View, which happens at the top of the
            // hierarchy.
            view = parent instanceof View ? (View) parent : null;
        }
        return fallback;
    }

    @Override
    protected int getSnackbarBaseLayoutResId() {
        // Replaces material's default outer layout with the library's own.
        return R.layout.torviria_vsnackbar_layout;
    }

    private VSnackbarContentLayoutInternal getContentLayout() {
        // Relies on the content being the first child of the bar's outer view; any other first
        // child makes this cast throw.
        return (VSnackbarContentLayoutInternal) view.getChildAt(0);
    }

    /**
     * An empty text or no listener hides the action; a click runs the listener and dismisses the
     * bar as an action dismissal.
     */
    public VSnackbarInternal setAction(CharSequence text, final View.OnClickListener listener) {
        Button actionView = getContentLayout().getActionView();
        if (TextUtils.isEmpty(text) || listener == null) {
            actionView.setVisibility(View.GONE);
            // The old listener is cleared so a hidden button cannot still run an earlier action.
            actionView.setOnClickListener(null);
        } else {
            actionView.setVisibility(View.VISIBLE);
            actionView.setText(text);
            actionView.setOnClickListener(v -> {
                listener.onClick(v);
                // Dismisses only after the caller's listener has run, with DISMISS_EVENT_ACTION,
                // so onDismissed callbacks can tell an action tap from a timeout or a swipe.
                dispatchDismiss(BaseCallback.DISMISS_EVENT_ACTION);
            });
        }
        return this;
    }

    /** Rounds the corners of the bar's current background. */
    public VSnackbarInternal setBackgroundCorner(float radius) {
        Drawable background = view.getBackground();
        if (background instanceof GradientDrawable) {
            ((GradientDrawable) background.mutate()).setCornerRadius(radius);
        } else if (background instanceof MaterialShapeDrawable) {
            ((MaterialShapeDrawable) background).setCornerSize(radius);
        }
        return this;
    }

    /**
     * Empty bodies let a caller override only the events it needs.
     */
    public static class Callback extends BaseCallback<VSnackbarInternal> {
        @Override
        public void onShown(VSnackbarInternal snackbar) {
        }

        @Override
        public void onDismissed(VSnackbarInternal snackbar, int event) {
        }
    }

    public static final class SnackbarLayout extends SnackbarBaseLayout {
        /**
         * The two constructors serve creation in code and inflation from XML, where the
         * AttributeSet form is used.
         */
        public SnackbarLayout(Context context) {
            super(context);
        }

        public SnackbarLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }
}
