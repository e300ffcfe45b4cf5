/*
 * Shows a slide-up hint over the player and announces it on the EventBus. Construction inflates
 * the Lottie content, shows it at once and posts a SlideUpGuideShowEvent from a background
 * executor. The first touch of any kind hides the hint, cancels the animation, removes this view
 * from its parent and posts a SlideUpGuideHideEvent.
 */
package com.quadedor.vv.small.detail.detailpage.player;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.greenrobot.eventbus.EventBus;

import com.airbnb.lottie.LottieAnimationView;
import com.quadedor.vv.baselibrary.utils.BackgroundExecutor;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.online.config.UgcConfigManager;
import com.quadedor.vv.small.R;

import slideguide.SlideUpGuideHideEvent;
import slideguide.SlideUpGuideShowEvent;

import com.quadedor.vv.player.utils.ScreenOrientationUtils;

public class UgcVideoGuideSlideUpView extends FrameLayout {
    /**
     * 上滑引导
     */

    private boolean mAutoScroll;
    private boolean mIsLandscape;
    protected ViewStub mViewStub;
    private LottieAnimationView lottieAnimationView;
    private Object mTag;

    public UgcVideoGuideSlideUpView(@NonNull Context context, String autoScroll, Object tag) {
        this(context, null, autoScroll, tag);
    }

    public UgcVideoGuideSlideUpView(@NonNull Context context, @Nullable AttributeSet attrs, String autoScroll, Object tag) {
        super(context, attrs);
        // The context must be an Activity, or this cast throws ClassCastException.
        mIsLandscape = ScreenOrientationUtils.isLandscape((Activity) context);
        // Auto-scroll is requested only when autoScroll equals the string "1", the screen is in
        // portrait and the config manager reports an eligible new user. For example, "1" in
        // landscape gives false.
        mAutoScroll = TextUtils.equals("1", autoScroll) && !mIsLandscape && UgcConfigManager.getInstance().isEligibleNewUser();

        initViewStub();
        mTag = tag;
    }

    private void initViewStub() {
        inflate(getContext(), R.layout.player_gesture_guide_view_stub, this);
        mViewStub = findViewById(R.id.id_player_gesture_guide_view_stub);
        init();
    }

    protected @LayoutRes int getContentLayout() {
        return R.layout.ugc_gesture_slide_up_layout;
    }


    protected void init() {
        mViewStub.setLayoutResource(getContentLayout());
        mViewStub.inflate();
        mViewStub.setVisibility(VISIBLE);
        lottieAnimationView = findViewById(R.id.slide_up_lottie);
        View desc = findViewById(R.id.slide_up_desc);
        ViewUtils2.adaptView(lottieAnimationView);
        ViewUtils2.adaptView(desc);
        setVisibility(GONE);
        show();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        setVisibility(GONE);
        lottieAnimationView.cancelAnimation();
        // After removing itself the view is detached, so showing the hint again needs a new
        // instance.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(UgcVideoGuideSlideUpView.this);
        }
        EventBus.getDefault().post(new SlideUpGuideHideEvent());
        return true;
    }

    protected void show() {
        setVisibility(VISIBLE);
        lottieAnimationView.setVisibility(VISIBLE);
        // The show event is posted from the executor's thread, so EventBus delivers it there or on
        // whatever thread each subscriber's thread mode selects.
        BackgroundExecutor.getExecutor().execute(() -> {
            EventBus.getDefault().post(new SlideUpGuideShowEvent(mTag, mAutoScroll, mIsLandscape));
        });
        lottieAnimationView.playAnimation();
    }
}
