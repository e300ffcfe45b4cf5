/*
 * Shows a full-overlay double-tap hint. Construction inflates a stub layout, replaces the
 * ViewStub's layout with getContentLayout() and loads a Lottie animation by asset name. It then
 * starts the animation looping straight away. The overlay hides itself after
 * DOUBLE_CLICK_VIEW_SHOW_TIME or on its first touch of any kind, and in both cases stopAnimator()
 * hides the animation view and turns looping off.
 */
package com.quadedor.vv.small.detail.detailpage.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.quadedor.vv.small.R;

public class UgcVideoGuideDoubleClickView extends FrameLayout {
    /**
     * 双击引导页展示时长: 4秒
     */
    private static final int DOUBLE_CLICK_VIEW_SHOW_TIME = 4 * 1000;
    /**
     * 引导
     ***/
    protected ViewStub mViewStub;

    private LottieAnimationView mDoubleClickView;

    public UgcVideoGuideDoubleClickView(@NonNull Context context) {
        this(context, null);
    }

    public UgcVideoGuideDoubleClickView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViewStub();
    }

    private void initViewStub() {
        inflate(getContext(), R.layout.player_gesture_guide_view_stub, this);
        mViewStub = findViewById(R.id.id_player_gesture_guide_view_stub);
        init();
    }

    /**
     * init() runs from the constructor, so a subclass override of this or of init() executes
     * before that subclass's own field initializers have run.
     */
    protected @LayoutRes
    int getContentLayout() {
        return R.layout.ugc_gesture_double_click_layout;
    }


    protected void init() {
        mViewStub.setLayoutResource(getContentLayout());
        mViewStub.inflate();
        mViewStub.setVisibility(VISIBLE);
        mDoubleClickView = findViewById(R.id.double_click_animator);
        mDoubleClickView.setAnimation("guide_for_double_click.json");
        setVisibility(GONE);
        show();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes every event, so the first ACTION_DOWN dismisses the hint and
        // views drawn below this overlay do not receive that touch.
        setVisibility(GONE);
        stopAnimator();
        return true;
    }

    protected void show() {
        setVisibility(VISIBLE);
        mDoubleClickView.setVisibility(VISIBLE);
        mDoubleClickView.playAnimation();
        mDoubleClickView.loop(true);
        // The 4000 ms timer is posted on the animation view, so it hides the overlay even if the
        // user never touches it.
        mDoubleClickView.postDelayed(new Runnable() {
            @Override
            public void run() {
                setVisibility(GONE);
                stopAnimator();
            }
        }, DOUBLE_CLICK_VIEW_SHOW_TIME);
    }

    private void stopAnimator() {
        if (mDoubleClickView != null) {
            mDoubleClickView.setVisibility(View.GONE);
            mDoubleClickView.loop(false);
        }
    }
}
