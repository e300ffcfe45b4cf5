/*
 * Shows a one-time rotate-screen hint as a chain of animations. showView() fades the guide card
 * in, and the end of the fade-in starts a shake of the icon. The end of the shake schedules
 * mRunnable two seconds later, and mRunnable fades the card out and then hides the whole view.
 * showView() also stores false under SP_SHOW_GUIDE, which shouldShowGuide() reads with a default
 * of true, so the flag records that the hint has been shown. A touch cancels both animators, and
 * on release or cancel it also drops the pending fade-out and hides the view at once.
 */
package com.quadedor.vv.small.detail.detailpage.player;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Outline;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;

import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.small.R;

import com.quadedor.vv.player.storage.PlayerStorage;

public class UgcVideoRotationScreenGuideView extends FrameLayout {

    private static final String SP_SHOW_GUIDE = "sp_show_ugc_rotation_screen_guide";

    protected ViewStub mViewStub;
    private ObjectAnimator mObjectRotation;
    private ObjectAnimator mObjectAlp;
    private LinearLayout mGuideView;
    private ImageView mIvRotation;
    /**
     * Created without a Looper argument, so it binds to the thread that constructs the view, and
     * mRunnable runs on that thread.
     */
    private Handler mHandler = new Handler();
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            starAlpAnim(true);
        }
    };

    public UgcVideoRotationScreenGuideView(Context context) {
        this(context, null);
    }

    public UgcVideoRotationScreenGuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UgcVideoRotationScreenGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public UgcVideoRotationScreenGuideView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViewStub();
    }

    private void initViewStub() {
        inflate(getContext(), R.layout.player_gesture_guide_view_stub, this);
        mViewStub = findViewById(R.id.id_player_gesture_guide_view_stub);
        init();
    }

    public static boolean shouldShowGuide() {
        return PlayerStorage.getInstance().getDefaultPrefs().getBoolean(SP_SHOW_GUIDE, true);
    }


    /**
     * alpHide picks the direction: false fades alpha from 0 to 1 and then starts the shake, while
     * true fades from 1 to 0 and then sets this view GONE. Each call builds a new animator and
     * stores it in mObjectAlp so onTouchEvent can cancel the latest one.
     */
    private void starAlpAnim(boolean alpHide) {
        float[] value = new float[]{0.0f, 0.3f, 0.7f, 1.0f};
        if (alpHide) {
            value = new float[]{1.0f, 0.7f, 0.3f, 0.0f};
        }
        mObjectAlp = ObjectAnimator.ofFloat(mGuideView, View.ALPHA, value);
        mObjectAlp.setDuration(500);
        // A null interpolator gives linear timing, so the four evenly spaced keyframes are about
        // 167 ms apart over the 500 ms.
        mObjectAlp.setInterpolator(null);
        final boolean isHideAlp = alpHide;
        mObjectAlp.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                if (!isHideAlp) {
                    starSnakeAnim();
                } else {
                    setVisibility(GONE);
                }
            }
        });
        mObjectAlp.start();
    }

    private void starSnakeAnim() {
        // Seven keyframes give three swings to -30 degrees and back; with linear timing over 1000
        // ms, each of the six segments takes about 167 ms.
        float[] value = new float[]{0.0f, -30, 0, -30, 0, -30, 0};
        mObjectRotation = ObjectAnimator.ofFloat(mIvRotation, View.ROTATION, value);
        mObjectRotation.setDuration(1000);
        mObjectRotation.setInterpolator(null);
        mObjectRotation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                mHandler.postDelayed(mRunnable, 2 * 1000);
            }
        });
        mObjectRotation.start();
    }

    protected @LayoutRes
    int getContentLayout() {
        return R.layout.ugc_player_small_video_rotation_guide;
    }


    protected void init() {
        mViewStub.setLayoutResource(getContentLayout());
        mViewStub.inflate();
        mViewStub.setVisibility(VISIBLE);
        mGuideView = findViewById(R.id.ll_guide_view);
        mIvRotation = findViewById(R.id.slide_area_slide);
        mGuideView.setClipToOutline(true);
        // Clips the card to a rectangle with an 8 dp corner radius, computed from the view's
        // current width and height.
        mGuideView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                float margin = ResourceUtils.dp2px(8.0f);
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), margin);
            }
        });
        // The empty listener makes the card clickable, so the card consumes taps on it and they
        // never reach this view's onTouchEvent; tapping the card therefore does not dismiss the
        // hint.
        mGuideView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Starts hidden; nothing is shown until showView() is called.
        setVisibility(GONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            mHandler.removeCallbacks(mRunnable);
            setVisibility(GONE);
        }
        if (null != mObjectRotation) {
            mObjectRotation.cancel();
        }
        if (null != mObjectAlp) {
            mObjectAlp.cancel();
        }
        return true;
    }

    public void showView() {
        setVisibility(VISIBLE);
        starAlpAnim(false);
        PlayerStorage.getInstance().getDefaultPrefs().putBoolean(SP_SHOW_GUIDE, false);
    }

}
