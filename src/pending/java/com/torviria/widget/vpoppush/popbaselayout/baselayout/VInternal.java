/*
 * Builds and configures a pop-push view anchored to an existing view hierarchy. create walks up
 * from an anchor view to a host ViewGroup, inflates the inner content layout against it and wraps
 * both in a VInternal. The fluent setters then reach the icon, titles, action button and close
 * view through getContentLayout. appendEndText and prependTag decorate the main title with
 * PaddedColorSpan, ImageSpan and RoundedBackgroundSpan, and appendEndText hands its suffix to
 * EndTextInOneLineTextView. The actionEnabled flag links setActionButton to getDuration, so the
 * button state at the time getDuration runs decides the timeout flags.
 */
package com.torviria.widget.vpoppush.popbaselayout.baselayout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.RestrictTo;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.res.ResourcesCompat;

import com.torviria.widget.button.VButton;
import com.torviria.widget.vpoppush.R;

public class VInternal extends VBasePopPushInternal {
    /**
     * Set only by setActionButton, and true while the button is shown with a listener. getDuration
     * reads it to choose accessibility timeout flags.
     */
    private boolean actionEnabled; //按钮是否可用
    /**
     * Taken from the host ViewGroup's context rather than the context argument; getDuration
     * queries it for recommended timeouts and touch exploration.
     */
    private final AccessibilityManager accessibilityManager;

    protected VInternal(Context context, ViewGroup viewGroup, View view, PopPushSettings settings) {
        super(context, viewGroup, view, settings);
        this.accessibilityManager = (AccessibilityManager) viewGroup.getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
    }

    /**
     * Scales by screen density and adds 0.5 before truncating, which rounds positive results to
     * nearest; for example, density 1.5 and 3 dp give 4.5 + 0.5, so 5 px.
     */
    private int dpToPx(int i) {
        return (int) ((getContext().getResources().getDisplayMetrics().density * ((float) i)) + 0.5f);
    }

    /**
     * Walks up from the view itself and returns at once on a CoordinatorLayout or on the
     * FrameLayout whose ID is android.R.id.content. Otherwise it remembers each FrameLayout
     * passed, so the one nearest the root is returned. A null view, or a chain with neither type,
     * yields null.
     */
    private static ViewGroup findParentGroup(View view) {
        ViewGroup parent = null;
        do {
            if (view instanceof CoordinatorLayout) {
                return (ViewGroup) view;
            }
            if (view instanceof FrameLayout) {
                if (view.getId() == android.R.id.content) {
                    return (ViewGroup) view;
                }
                parent = (ViewGroup) view;
            }
            if (view != null) {
                ViewParent parent2 = view.getParent();
                // A parent that is not a View ends the walk.
                view = (parent2 instanceof View) ? (View) parent2 : null;
            }
        } while (view != null);
        return parent;
    }

    /**
     * Expects popPushView's first child to be the inflated VContentLayoutInternal; any other child
     * type makes this cast throw ClassCastException.
     */
    private VContentLayoutInternal getContentLayout() {
        return (VContentLayoutInternal) this.popPushView.getChildAt(0);
    }

    /**
     * Passes a null context so the inflation context comes from the found parent.
     */
    public static VInternal create(View anchorView, CharSequence text, int duration, PopPushSettings settings) {
        return createWithContext(null, anchorView, text, duration, settings);
    }

    private static VInternal createWithContext(Context context, View view, CharSequence text, int duration, PopPushSettings settings) {
        ViewGroup parent = findParentGroup(view);
        // With no CoordinatorLayout or FrameLayout above the anchor, creation fails here instead
        // of returning null.
        if (parent == null) {
            throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
        } else {
            if (context == null) {
                context = parent.getContext();
            }
            // attachToRoot is false, so the parent only supplies layout params, and the layout's
            // root must be a VContentLayoutInternal for the cast to hold.
            VContentLayoutInternal contentLayoutInternal = (VContentLayoutInternal) LayoutInflater.from(context).inflate(R.layout.torviria_poppush_inner_layout, parent, false);
            VInternal pop = new VInternal(context, parent, contentLayoutInternal, settings);
            pop.setMainTitle(text);
            pop.setDuration(duration);
            return pop;
        }
    }

    @Override
    public boolean isShown() {
        return super.isShown();
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public static final class PopPushLayout extends VBasePopPushInternal.PopPushBaseLayout {
        public PopPushLayout(Context context) {
            this(context, null);
        }

        public PopPushLayout(Context context, AttributeSet attributeSet) {
            super(context, attributeSet);
        }

        /**
         * After the normal pass, each child whose layout width is MATCH_PARENT (-1) is measured
         * again at EXACTLY (1073741824) the inner width, keeping its measured height. For example,
         * a 400 px layout with 16 px padding on each side gives those children 368 px.
         */
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            int childCount = getChildCount();
            int measuredWidth = (getMeasuredWidth() - getPaddingLeft()) - getPaddingRight();
            for (int i = 0; i < childCount; i++) {
                View childAt = getChildAt(i);
                if (childAt.getLayoutParams().width == -1) {
                    childAt.measure(View.MeasureSpec.makeMeasureSpec(measuredWidth, 1073741824), View.MeasureSpec.makeMeasureSpec(childAt.getMeasuredHeight(), 1073741824));
                }
            }
        }
    }

    @Override
    public void show() {
        super.show();
    }

    public EndTextInOneLineTextView getMainTitleView2() {
        return getContentLayout().getMainTitleView();
    }

    /**
     * Appends a suffix to whatever the title shows now, so repeated calls stack suffixes. A
     * drawableResId of -1 means no icon; any other value adds a trailing space that carries the
     * image, and PaddedColorSpan covers everything before it. For example, New with an icon
     * becomes New plus a space, colored over 0 to 3 and imaged over 3 to 4.
     */
    public void appendEndText(String endText, int colorResId, int drawableResId) {
        EndTextInOneLineTextView titleView = getMainTitleView2();
        CharSequence originalText = titleView.getText();

        // 添加结尾文本和对应的Span
        if (drawableResId != -1) {
            endText = endText + " ";
        }
        // PaddedColorSpan uses this resolved color as the suffix's text color, with 4 dp on each
        // side.
        int bgColor = titleView.getResources().getColor(colorResId);
        SpannableString endSpan = new SpannableString(endText);
        endSpan.setSpan(new PaddedColorSpan(dpToPx(4), dpToPx(4), bgColor), 0, drawableResId != -1 ? endText.length() - 1 : endText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (drawableResId != -1) {
            int drawableSize = dpToPx(10);
            int imageMargin = dpToPx(16);
            int start = endText.length() - 1;
            int end = endText.length();

            // 设置图片（如果需要）
            Drawable drawable = ResourcesCompat.getDrawable(titleView.getResources(), drawableResId, null);
            if (drawable != null) {
                // The image is 10 dp wide and 16 dp tall, bottom-aligned. If the drawable cannot
                // be loaded, the space stays in the text with no image on it.
                drawable.setBounds(0, 0, drawableSize, imageMargin);
                endSpan.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        SpannableStringBuilder finalText = new SpannableStringBuilder();
        finalText.append(originalText).append(endSpan);

        // setText must come before setEndText. setEndText runs the line-wrap check at once when
        // the view has width, and that check needs the text to already end with endText, including
        // any added space.
        titleView.setText(finalText);
        titleView.setEndText(endText);
    }

    /**
     * Prepends a small tag whose rounded background is as tall as the title measured with one
     * line. The original text is read first because the next step overwrites it.
     */
    public void prependTag(String tagText, int colorResId) {
        EndTextInOneLineTextView titleView = getMainTitleView2();
        CharSequence originalText = titleView.getText();

        // A single space is measured unconstrained, so the measured height, padding included,
        // reflects one line at the view's current size and line height. That height becomes the
        // tag background height.
        titleView.setText(" ");

        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        titleView.measure(widthSpec, heightSpec);

        int dynamicHeight = titleView.getMeasuredHeight();

        SpannableString span = new SpannableString(tagText);
        int start = 0;
        int end = tagText.length();
        int annotationTextSize = 10;
        // The dip flag makes the tag text 10 dp. INCLUSIVE_EXCLUSIVE means text inserted at the
        // span's start joins the span.
        span.setSpan(new AbsoluteSizeSpan(annotationTextSize, true), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        int tagColor = titleView.getResources().getColor(colorResId);

        float horizontalPadding = dpToPx(3);
        int backgroundHeight = dynamicHeight;
        int trailingMargin = dpToPx(2);
        // The 3 dp padding is also the corner radius, and the 2 dp trailing margin leaves a gap
        // between the tag's background and the title text.
        span.setSpan(new RoundedBackgroundSpan(
                tagColor,
                horizontalPadding,    // 水平内边距
                backgroundHeight,     // 根据控件高度动态计算
                trailingMargin      // 尾部额外边距
        ), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        SpannableStringBuilder finalString = new SpannableStringBuilder();
        finalString.append(span);
        finalString.append(originalText);

        // This replaces the space placeholder; calling prependTag again puts another tag in front
        // of the existing one.
        titleView.setText(finalString);
    }

    /**
     * The button shows only when the text is non-empty and a listener is given. Otherwise the
     * button is hidden, its listener cleared and actionEnabled reset, which changes the flags
     * getDuration uses.
     */
    public VInternal setActionButton(CharSequence buttonText, Drawable icon, View.OnClickListener clickListener) {
        VButton actionButton = getContentLayout().getActionView();
        // 根据文本是否为空判断按钮可见性
        boolean buttonVisible = !TextUtils.isEmpty(buttonText) && clickListener != null;

        if (buttonVisible) {
            actionEnabled = true;
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText(buttonText);
            actionButton.setIcon(icon);
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The caller's listener receives popPushView, not the button, and it runs
                    // before dispatchDismiss.
                    clickListener.onClick(VInternal.this.popPushView);
                    VInternal.this.dispatchDismiss(1);
                }
            });
        } else {
            actionButton.setVisibility(View.GONE);
            actionButton.setOnClickListener(null);
            actionEnabled = false;
        }
        return this;
    }

    public VInternal setActionFillColor(int color) {
        VButton actionButton = getContentLayout().getActionView();
        actionButton.setFillColor(color);
        return this;
    }

    public VInternal setCloseIcon(Drawable icon) {
        // A null icon leaves the current close image unchanged.
        if (icon != null) {
            getContentLayout().getCloseView().setImageDrawable(icon);
        }
        return this;
    }

    public VInternal setMainTitle(CharSequence text) {
        getContentLayout().getMainTitleView().setText(text);
        return this;
    }

    public VInternal setSubTitle(CharSequence text) {
        TextView subTitleView = getContentLayout().getSubTitleView();
        // The subtitle is made visible even for empty or null text.
        subTitleView.setVisibility(View.VISIBLE);
        subTitleView.setText(text);
        return this;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public VInternal setCloseable(boolean enabled, CharSequence contentDescription) {
        // Enabling sets duration to -2, which getDuration returns unchanged, and shows the close
        // view; disabling sets 0 and hides it. Either way this overwrites any earlier setDuration,
        // so a later setDuration call wins.
        setDuration(enabled ? -2 : 0);
        getContentLayout().getCloseView().setVisibility(!enabled ? View.GONE : View.VISIBLE);
        getContentLayout().getCloseView().setContentDescription(contentDescription);
        return this;
    }

    /**
     * Returns -2 untouched. On API 29 and above, the base duration goes to
     * getRecommendedTimeoutMillis with icon and text flags, plus the controls flag while an action
     * button is enabled. Older versions return -2 when an action button is enabled and touch
     * exploration is on, and otherwise return the base value.
     */
    @Override
    public int getDuration() {
        int baseDuration = super.getDuration();
        if (baseDuration == -2) {
            // 设置为永远显示的特殊值
            return -2;
        }

        if (Build.VERSION.SDK_INT >= 29) {
            int recommended = this.accessibilityManager.getRecommendedTimeoutMillis(baseDuration, (this.actionEnabled ? AccessibilityManager.FLAG_CONTENT_CONTROLS : 0) | AccessibilityManager.FLAG_CONTENT_ICONS | AccessibilityManager.FLAG_CONTENT_TEXT);
            return recommended;
        }
        // 兼容旧版本API
        if (this.actionEnabled && this.accessibilityManager.isTouchExplorationEnabled()) {
            return -2;
        }
        return baseDuration;
    }
}
