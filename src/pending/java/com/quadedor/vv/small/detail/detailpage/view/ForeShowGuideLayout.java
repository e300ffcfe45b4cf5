/*
 * Shows a guide bubble over the screen with formatted text and a Lottie animation, fading it in
 * through show() and out through hide(). hide() runs from a tap on the bubble or from any
 * touch-down outside the bubble's computed bounds; a tap on the bubble also posts a clicked
 * GuideClickEvent keyed by the context's hash code. After the 100 ms fade, a delayed runnable
 * cancels the animation and removes this layout from the Activity's content root, and detaching
 * the view drops that pending runnable.
 */
package com.quadedor.vv.small.detail.detailpage.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.greenrobot.eventbus.EventBus;

import com.airbnb.lottie.LottieAnimationView;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils;
import com.quadedor.vv.online.R;

import guide.GuideClickEvent;

import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;

/**
 * 预展引导view
 */

public class ForeShowGuideLayout extends FrameLayout {

    /**
     * Length in milliseconds of both fades, and also the delay before removal, so the view is
     * removed only after the fade-out has run its course.
     */
    private static final int ANIMATION_DURATION = 100;
    private final Context mContext;

    private View mGuideView;
    private TextView mTextView;
    private LottieAnimationView mLottieView;

    private Runnable mRemoveViewRunnable;

    public ForeShowGuideLayout(@NonNull Context context) {
        this(context, null);
    }

    public ForeShowGuideLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_fore_show_guide, this);
        mTextView = view.findViewById(R.id.fore_show_guide_tv);
        mGuideView = view.findViewById(R.id.fore_show_guide_content);
        mLottieView = view.findViewById(R.id.fore_show_guide_lottie);
        mLottieView.setVisibility(View.VISIBLE);

        mGuideView.setOnClickListener(new BaseClickListener() {
            @Override
            public void onSingleClick(View v) {
                hide();
                // The event carries the hash code of the context this layout was built with, so
                // receivers can match it to the same screen.
                GuideClickEvent guideClickEvent = new GuideClickEvent(mContext.hashCode());
                guideClickEvent.setClicked(true);
                EventBus.getDefault().post(guideClickEvent);
            }
        });

        mRemoveViewRunnable = new Runnable() {
            @Override
            public void run() {
                // Removal needs the Activity's content view, so with any other kind of context the
                // layout stays attached.
                if (!(mContext instanceof Activity)) {
                    return;
                }
                ViewGroup rootView = ((Activity) mContext).findViewById(android.R.id.content);
                if (rootView != null) {
                    if (mLottieView != null) {
                        mLottieView.cancelAnimation();
                    }
                    rootView.removeView(ForeShowGuideLayout.this);
                }
            }
        };
    }

    /**
     * Rebuilds the bubble's rectangle from measured sizes: centered horizontally, with its bottom
     * edge at the layout height minus the bottom-margin dimension. minY is the bottom edge and
     * maxY the top. Example: width 1080 and bubble width 600 give x from 240 to 840; height 2000,
     * margin 200 and bubble height 150 give minY 1800 and maxY 1650. Points exactly on an edge
     * count as outside.
     */
    private boolean isOutGuide(int x, int y) {
        int guideMeasuredHeight = mGuideView.getMeasuredHeight();
        int guideMeasuredWidth = mGuideView.getMeasuredWidth();
        int rootMeasuredHeight = getMeasuredHeight();
        int rootMeasuredWidth = getMeasuredWidth();
        int minX = (rootMeasuredWidth - guideMeasuredWidth) / 2;
        int maxX = (rootMeasuredWidth + guideMeasuredWidth) / 2;
        int minY = rootMeasuredHeight - (int) ResourceUtils.getDimension(R.dimen.small_fore_show_guide_bottom_margin);
        int maxY = minY - guideMeasuredHeight;
        return x <= minX || x >= maxX || y <= maxY || y >= minY;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the touch-down is checked, using raw screen coordinates. The event is still passed
        // on, so a down inside the bubble can go on to the bubble's click handler.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && isOutGuide((int) ev.getRawX(), (int) ev.getRawY())) {
            hide();
        }
        return super.dispatchTouchEvent(ev);
    }

    public void hide() {
        ViewUtils.animateAlphaOut(mGuideView, 1f, 0f, ANIMATION_DURATION);
        postDelayed(mRemoveViewRunnable, ANIMATION_DURATION);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops a removal still pending from hide() so it does not run after the view has left the
        // window.
        removeCallbacks(mRemoveViewRunnable);
    }

    public void setTextView(CharSequence title) {
        // title fills the placeholder in the fore_show_guide format string.
        mTextView.setText(getContext().getString(R.string.fore_show_guide, title));
    }

    public void show() {
        ViewUtils.animateAlphaIn(mGuideView, 0f, 1f, ANIMATION_DURATION);
    }
}
