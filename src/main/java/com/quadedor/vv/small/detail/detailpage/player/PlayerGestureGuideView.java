/*
 * Shows a one-time slide-up gesture hint over the player and removes it on the first touch. The
 * constructor inflates the hint layout into a ViewStub, styles the text and animation for font
 * weight and night mode, starts the Lottie animation, and queues a FlaggedPayload on the default
 * EventBus. Any later touch cancels the animation, detaches the view and posts
 * GuideDismissedEvent. Window attach and detach are forwarded to the optional
 * GestureGuideListener.
 */
package com.quadedor.vv.small.detail.detailpage.player;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.quadedor.vv.baselibrary.font.FontManager;
import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.player.event.GuideDismissedEvent;
import com.quadedor.vv.player.event.FlaggedPayload;
import com.quadedor.vv.player.utils.ScreenOrientationUtils;

import org.greenrobot.eventbus.EventBus;

public final class PlayerGestureGuideView extends FrameLayout {

    protected ViewStub gestureGuideStub;
    private LottieAnimationView slideUpLottie;
    /**
     * Both flags are assigned only in the constructor, so every FlaggedPayload carries the
     * orientation as it was at construction time.
     */
    private boolean landscape, guideShown;
    private GestureGuideListener listener;
    private Object host;

    public PlayerGestureGuideView(@NonNull Context context, Object host, GestureGuideListener listener) {
        super(context, null);
        // The context is cast to Activity, so construction needs an Activity context or it throws
        // ClassCastException.
        landscape = ScreenOrientationUtils.isLandscape(((Activity) context));
        guideShown = false;
        View.inflate(getContext(), R.layout.player_gesture_guide_view_stub, this);
        gestureGuideStub = (ViewStub)findViewById(R.id.id_player_gesture_guide_view_stub);
        // The layout resource has to be set before inflate(), because ViewStub cannot inflate
        // without one.
        gestureGuideStub.setLayoutResource(getContentLayout());
        gestureGuideStub.inflate();
        gestureGuideStub.setVisibility(VISIBLE);
        // These lookups work only after the stub has been inflated, since both views come from the
        // inflated content layout.
        slideUpLottie = (LottieAnimationView)findViewById(R.id.slide_up_lottie);
        TextView slideUpDesc = (TextView)findViewById(R.id.slide_up_desc);
        FontManager.applyFontWeightEnum(slideUpDesc, FontManager.FontWeight.SEMI_BOLD_600);
        NightModeUtils.resetViewNightMode(slideUpLottie);
        NightModeUtils.resetViewNightMode(slideUpDesc);
        startAnimation();
        this.host = host;
        this.listener = listener;
    }

    @LayoutRes
    protected final int getContentLayout() {
        return R.layout.ugc_gesture_slide_up_layout;
    }

    private void startAnimation() {
        setVisibility(GONE);
        setVisibility(VISIBLE);
        slideUpLottie.setVisibility(VISIBLE);
        // The payload is handed to the main-thread executor instead of being posted inline; it
        // reads guideShown when the task runs.
        ExecutorUtils.getMainThreadExecutor().execute(()->postFlaggedPayload());
        slideUpLottie.playAnimation();
    }

    private void postFlaggedPayload() {
        EventBus.getDefault().post(new FlaggedPayload(guideShown, landscape));
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener != null) {
            listener.onGuideAttached();
        }
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (listener != null) {
            listener.onGuideDetached();
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        setVisibility(GONE);
        slideUpLottie.cancelAnimation();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup)getParent()).removeView(this);
        }
        EventBus.getDefault().post(new GuideDismissedEvent());
        return true;
    }

    public interface GestureGuideListener {
        void onGuideAttached();
        void onGuideDetached();
    }
}
