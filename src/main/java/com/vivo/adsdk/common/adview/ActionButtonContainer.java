/*
 * Builds and places the call-to-action element of an ad view: either a plain rounded text button
 * or a Lottie animated button driven by a ScreenButton configuration, chosen once in the
 * constructor. attachToViews then wraps this container in two nested FrameLayouts pinned to the
 * bottom (or top) centre of the given top view group, sizes it and installs touch handling, plus a
 * shake detector for some button types. Gestures become click, slide or shake reports on the
 * BaseAdView, with raw touch points gathered in the ad view's coordinate list. A shared stopped
 * flag coordinates the shake progress animation, its rewind-on-cancel animation and release, which
 * runs when the view leaves the window.
 */
package com.vivo.adsdk.common.adview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieTask;
import com.airbnb.lottie.TextDelegate;
import com.vivo.adsdk.R;
import com.vivo.adsdk.ads.config.PositionConfig;
import com.vivo.adsdk.common.adview.e.ShakeDetector;
import com.vivo.adsdk.common.animation.GatedAnimatorUpdateListener;
import com.vivo.adsdk.common.animation.PausableAnimatorListener;
import com.vivo.adsdk.common.constants.VivoADConstants;
import com.vivo.adsdk.common.model.ScreenButton;
import com.vivo.adsdk.common.util.ClassUtil;
import com.vivo.adsdk.common.util.DensityUtils;

import java.util.List;

public class ActionButtonContainer extends FrameLayout {
    private List<PositionConfig.ItemOffset> itemOffsets;
    private View actionView;
    private int bottomPadding;
    private Context context;
    /**
     * Stays -1 for the default button and for a usable config whose Lottie task is missing;
     * otherwise it copies screenButton.getType(), so gesture checks can compare either one.
     */
    private int actionType = -1;
    private ScreenButton screenButton;
    private boolean loadSuccess = false;
    /**
     * Set on ACTION_DOWN by the Lottie touch listener and read on ACTION_UP to measure how far the
     * finger travelled.
     */
    public float downX;
    public float downY;
    private BaseAdView adView;
    /**
     * Static, so every new container overwrites the factor that all instances use for sizes,
     * paddings and slide checks.
     */
    private static double scale;
    private ValueAnimator animator;
    /**
     * Volatile because it is read in animator callbacks and shake callbacks; true blocks new shake
     * animations and suppresses the end-of-animation report.
     */
    private volatile boolean stopped = false;
    private Handler handler = new Handler(Looper.getMainLooper());
    private GatedAnimatorUpdateListener updateListener;
    private PausableAnimatorListener endListener;
    private ShakeDetector shakeListener;
    private boolean shakeEnabled = true;
    private int navBarOffset;
    /**
     * Picks the view once: a Lottie button needs the Lottie class on the classpath, a usable
     * config and a real LottieTask. Without a usable config the default button is shown only when
     * no item offset of type 5 exists or its buttonShow is 0; otherwise actionView stays null,
     * nothing is added, and attachToViews later returns early.
     */
    private void initActionView() {
        if (ClassUtil.isExistClass("com.airbnb.lottie.LottieAnimationView") && screenButton != null
                && screenButton.isScreenButtonConfigUsable()) {
            Object lottieTask = screenButton.getLottieTask();
            // getLottieTask returns Object, so anything other than a LottieTask (including null)
            // falls back to the default button.
            LottieTask compositionTask = lottieTask instanceof LottieTask ? (LottieTask) lottieTask : null;
            if (compositionTask == null) {
                createDefaultButton();
                actionType = -1;
            } else {
                setLottieAnimationView(compositionTask);
                actionType = screenButton.getType();
                loadSuccess = screenButton.isScreenButtonLoadSuccess();
            }
        } else {
            PositionConfig.ItemOffset itemOffset = findItemOffset(5);
            if (itemOffset == null || itemOffset.getButtonShow() == 0) {
                createDefaultButton();
            }
        }

        if (actionView != null) {
            addView(actionView);
        }
    }

    /**
     * Delegates to the ad view with the shared screen scale, so the threshold grows or shrinks
     * with screen width.
     */
    public boolean isSlideReached() {
        return adView.isSlideDistanceReached(screenButton, scale);
    }

    /**
     * For a Lottie button with a usable config, any type other than 0 counts as action-only;
     * otherwise the type-5 item offset decides via buttonType == 0, and with no such offset the
     * answer is true.
     */
    public boolean isOnlyActionButtonClickable() {
        if (ClassUtil.isExistClass("com.airbnb.lottie.LottieAnimationView") && actionView instanceof LottieActionButton) {
            if (screenButton != null && screenButton.isScreenButtonConfigUsable()) {
                return screenButton.getType() != 0;
            }
        }
        PositionConfig.ItemOffset itemOffset = findItemOffset(5);
        if (itemOffset != null) {
            return itemOffset.getButtonType() == 0;
        }
        return true;
    }

    /**
     * Must run after the constructor has chosen actionView; it returns without doing anything if
     * there is no view or this container already has a parent, so a second call cannot attach it
     * twice. The ends of both branches push the chosen type, load result and clickability into
     * baseAdView.
     */
    public void attachToViews(final ViewGroup topViewGroup, final ViewGroup bottomViewGroup, final BaseAdView baseAdView) {
        if (actionView == null || getParent() != null) {
            return;
        }

        if (actionView instanceof Button) {
            // Returning true consumes every event, so only ACTION_UP produces a report and the
            // Button's own click handling never runs.
            actionView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        float x = event.getX();
                        float y = event.getY();
                        // Interactive splash views first record the dismiss reason and then the
                        // touch; other views go through touchHandler.
                        if (baseAdView instanceof InteractiveSplashAdView) {
                            ((InteractiveSplashAdView) baseAdView).reportAdDismiss(VivoADConstants.DismissReason.CLICK_AD);
                            baseAdView.reportAdTouch(x, y,104,1,0);
                        } else {
                            baseAdView.touchHandler(x, y, 104,1,0);
                        }
                    }
                    return true;
                }
            });

            // These RelativeLayout params assume topViewGroup is a RelativeLayout; the outer frame
            // sits bottom-centre.
            RelativeLayout.LayoutParams topViewGroupParamsFrame = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            FrameLayout outLay = new FrameLayout(getContext());
            outLay.setId(R.id.adsdk_action_outlay);
            FrameLayout frameLayout = new FrameLayout(getContext());
            frameLayout.setId(R.id.adsdk_action_lay);
            topViewGroupParamsFrame.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            topViewGroupParamsFrame.addRule(RelativeLayout.CENTER_HORIZONTAL);
            if (topViewGroup.indexOfChild(outLay) < 0) {
                topViewGroup.addView(outLay, topViewGroupParamsFrame);
            } else {
                topViewGroup.updateViewLayout(outLay, topViewGroupParamsFrame);
            }
            FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // With no bottom group, or one not yet measured (height 0), a fixed 90dp padding is
            // used; otherwise the padding clears the bar plus 34dp. Example: a 200px bar at
            // density 3 gives 200 + 102 = 302px.
            if (bottomViewGroup == null) {
                frameLayout.setPadding(0, 0, 0, bottomPadding);
            } else {
                int navHeight = bottomViewGroup.getMeasuredHeight();
                if (navHeight == 0) {
                    frameLayout.setPadding(0, 0, 0, bottomPadding);
                } else {
                    int toBottomMargin = navHeight + navBarOffset;
                    frameLayout.setPadding(0, 0, 0, toBottomMargin);
                }
            }

            if (outLay.indexOfChild(frameLayout) < 0) {
                outLay.addView(frameLayout, frameParams);
            } else {
                outLay.updateViewLayout(frameLayout, frameParams);
            }

            // The default button area is a fixed 286dp wide, with height following content.
            FrameLayout.LayoutParams topViewGroupParamsRenderer = new FrameLayout.LayoutParams(DensityUtils.dp2px(context, 286), ViewGroup.LayoutParams.WRAP_CONTENT);
            if (frameLayout.indexOfChild(this) < 0) {
                frameLayout.addView(this, topViewGroupParamsRenderer);
            } else {
                frameLayout.updateViewLayout(this, topViewGroupParamsRenderer);
            }

        } else if (actionView instanceof LottieActionButton) {
            // Tells the ad view that the configured animated button is in use rather than the
            // default one.
            baseAdView.setUsingDefaultActionButton(false);
            actionView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // A new gesture clears earlier points so the coordinate list holds only this
                    // gesture's raw screen positions.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        downX = event.getX();
                        downY = event.getY();
                        adView.getCoordinateArray().clear();
                        adView.getCoordinateArray().add(new Pair(event.getRawX(), event.getRawY()));
                    }
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // Type 0 behaves like a plain click whatever the finger did; other types
                        // tell slides from taps.
                        if (screenButton.getType() == 0) {
                            if (baseAdView instanceof InteractiveSplashAdView) {
                                ((InteractiveSplashAdView) baseAdView).reportAdDismiss(VivoADConstants.DismissReason.CLICK_AD);
                                baseAdView.reportAdTouch(event.getX(), event.getY(),104,1,0);
                            } else {
                                baseAdView.touchHandler(event.getX(), event.getY(),104,1,0);
                            }
                        } else {
                            float mX = event.getX();
                            float mY = event.getY();
                            adView.getCoordinateArray().add(new Pair(event.getRawX(), event.getRawY()));
                            // Distance is in view-local pixels. Example: down at (10,10), up at
                            // (30,30) gives sqrt(400+400) ≈ 28.3, which is over 24, so types 2, 3,
                            // 5 and 6 take the slide path.
                            double dis = Math.sqrt(Math.pow((mX - downX), 2) + Math.pow((mY - downY), 2));
                            if (dis > 24 && (actionType == 2 || actionType == 3 || actionType == 5 || actionType == 6)) {
                                // A slide that does not reach the configured distance reports
                                // nothing and the event is still consumed by the final return
                                // true.
                                if (adView.isSlideDistanceReached(screenButton, scale)) {
                                    if (baseAdView instanceof InteractiveSplashAdView) {
                                        ((InteractiveSplashAdView) baseAdView).reportAdDismiss(VivoADConstants.DismissReason.CLICK_AD);
                                        baseAdView.reportAdTouch(event.getX(), event.getY(),104,2,0);
                                        return true;
                                    }

                                    // Only here is touchHandler's result returned instead of true.
                                    return baseAdView.touchHandler(event.getX(), event.getY(),104,2,0);
                                }
                            } else {
                                // Short moves, or types without slide support, count as taps but
                                // only inside the configured click area; taps outside are
                                // swallowed.
                                if (!baseAdView.isTouchXYInClickArea(actionView, screenButton, event.getRawX(), event.getRawY())) {
                                    return true;
                                }
                                if (baseAdView instanceof InteractiveSplashAdView) {
                                    ((InteractiveSplashAdView) baseAdView).reportAdDismiss(VivoADConstants.DismissReason.CLICK_AD);
                                    baseAdView.reportAdTouch(event.getX(), event.getY(),104,1,0);
                                } else {
                                    baseAdView.touchHandler(event.getX(), event.getY(),104,1,0, false, true);
                                }
                            }
                        }
                    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        float x = event.getX();
                        float y = event.getY();
                        adView.getCoordinateArray().add(new Pair(event.getRawX(), event.getRawY()));
                    }
                    return true;
                }
            });

            // Types 4, 6 and 7 also react to shaking; the detector starts listening to sensors
            // right after its listener is set.
            if (screenButton.getType() == 4 ||
                    screenButton.getType() == 6 ||
                    screenButton.getType() == 7) {
                shakeListener = new ShakeDetector(getContext(),screenButton,shakeEnabled);
                shakeListener.setListener(new ShakeDetector.ShakeListener() {
                    @Override
                    public void onShake() {
                        // Only type 7 with cyclePlay 2 plays a progress animation before
                        // reporting; every other shake reports at once.
                        if (actionType == 7
                                && screenButton.getCyclePlay() == 2) {
                            if (stopped) return;
                            long duration = ((LottieActionButton) actionView).getDuration();
                            // Without a known Lottie duration the shake is ignored, since the
                            // animation length is derived from it.
                            if (duration <= 0) return;
                            ((LottieActionButton) actionView).pauseAnimation();
                            long animMinInterval = 500;
                            // The detector's minimum interval matches the animation length so a
                            // new shake cannot start while one plays. Example: a 2000ms Lottie
                            // gives 2000/5 + 500 = 900ms.
                            shakeListener.setMinInterval(duration / 5 + animMinInterval);
                            // Drives Lottie progress from 0.3 to 1; the shake report is sent when
                            // this run ends.
                            animator = ValueAnimator.ofFloat(0.3f, 1.f);
                            animator.setDuration(duration/5 + animMinInterval);
                            animator.setInterpolator(new AccelerateDecelerateInterpolator());
                            animator.setInterpolator(new AccelerateInterpolator());
                            endListener = new PausableAnimatorListener() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    // Checked because cancel or release may set stopped before the
                                    // end callback arrives.
                                    if (!stopped) {
                                        if (baseAdView instanceof InteractiveSplashAdView) {
                                            ((InteractiveSplashAdView) baseAdView).reportAdDismiss(VivoADConstants.DismissReason.CLICK_AD);
                                            baseAdView.reportAdTouch(0.f, 0.f,104,3,0);
                                        } else {
                                            baseAdView.touchHandler(0.f, 0.f,104,3,0);
                                        }
                                    }
                                }
                            };
                            animator.addListener(endListener);
                            updateListener = new GatedAnimatorUpdateListener(new
                                                                                     ValueAnimator.AnimatorUpdateListener() {
                                                                                         @Override
                                                                                         public void onAnimationUpdate(ValueAnimator animation) {
                                                                                             // The gate keeps frames from moving the Lottie
                                                                                             // progress once stopped is set.
                                                                                             if(!stopped) {
                                                                                                 ((LottieActionButton)actionView).setProgress((Float) animation.getAnimatedValue());
                                                                                             }
                                                                                         }
                                                                                     });
                            animator.addUpdateListener(updateListener);
                            animator.start();
                        } else {
                            if (baseAdView instanceof InteractiveSplashAdView) {
                                ((InteractiveSplashAdView) baseAdView).reportAdDismiss(VivoADConstants.DismissReason.CLICK_AD);
                                baseAdView.reportAdTouch(0.f, 0.f,104,3,0);
                            } else {
                                baseAdView.touchHandler(0.f, 0.f,104,3,0);
                            }
                        }
                    }


                    @Override
                    public void onCancel() {
                        // Ignores a repeat cancel while a rewind is already running.
                        if (stopped) {
                            return;
                        }
                        stopped = true;
                        // Copied locally because the shake callback can replace the animator
                        // field.
                        ValueAnimator tempAnimator = animator;
                        if (tempAnimator != null) {
                            // Listeners are marked paused and removed before cancel(), because
                            // ValueAnimator.cancel also fires onAnimationEnd, which would
                            // otherwise send the shake report.
                            if(endListener != null){
                                endListener.setPaused(true);
                            }
                            if(updateListener != null){
                                updateListener.setPaused(true);
                            }
                            tempAnimator.removeAllListeners();
                            tempAnimator.removeAllUpdateListeners();
                            // The value is read before cancel so the rewind starts from the
                            // current progress.
                            Object value = tempAnimator.getAnimatedValue();
                            tempAnimator.cancel();
                            if (value instanceof Float) {
                                // Rewinds progress to 0.3 over 200ms; only its end callback clears
                                // stopped and resumes the Lottie animation, so shakes stay ignored
                                // until it finishes.
                                ValueAnimator cancelAnim = ValueAnimator.ofFloat((Float) value, 0.3f);
                                cancelAnim.setDuration(200);
                                cancelAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                    @Override
                                    public void onAnimationUpdate(ValueAnimator animation) {
                                        ((LottieActionButton) actionView).setProgress((Float) animation.getAnimatedValue());
                                    }
                                });
                                cancelAnim.addListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        stopped = false;
                                        ((LottieActionButton) actionView).resumeAnimation();
                                    }
                                });
                                cancelAnim.start();
                            }
                        }
                    }


                });
                shakeListener.registerSensors();
            }

            // Same nesting as the default branch, but position and size come from the ScreenButton
            // config scaled to this screen.
            RelativeLayout.LayoutParams topViewGroupParamsFrame = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            FrameLayout outLay = new FrameLayout(getContext());
            outLay.setId(R.id.adsdk_action_outlay);
            FrameLayout frameLayout = new FrameLayout(getContext());
            frameLayout.setId(R.id.adsdk_action_lay);
            // A cartoonO value of 5 pins the button to the top of the parent instead of the
            // bottom.
            if (screenButton.getCartoonO() == 5) {
                topViewGroupParamsFrame.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            } else {
                topViewGroupParamsFrame.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }
            topViewGroupParamsFrame.addRule(RelativeLayout.CENTER_HORIZONTAL);
            if (topViewGroup.indexOfChild(outLay) < 0) {
                topViewGroup.addView(outLay, topViewGroupParamsFrame);
            } else {
                topViewGroup.updateViewLayout(outLay, topViewGroupParamsFrame);
            }

            FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (bottomViewGroup == null) {
                // Example: cartoonY2 = 300 on a 720px-wide screen (scale 0.667) gives 200px bottom
                // padding.
                frameLayout.setPadding(0, 0, 0, (int) (screenButton.getCartoonY2() * scale));
            } else {
                int navHeight = bottomViewGroup.getMeasuredHeight();
                if (navHeight == 0) {
                    frameLayout.setPadding(0, 0, 0, (int) (screenButton.getCartoonY2() * scale));
                } else {
                    // With a measured bottom bar the padding uses cartoonY1 on top of the bar
                    // height rather than cartoonY2.
                    int toBottomMargin = navHeight + (int) (screenButton.getCartoonY1() * scale);
                    frameLayout.setPadding(0, 0, 0, toBottomMargin);
                }
            }

            if (outLay.indexOfChild(frameLayout) < 0) {
                outLay.addView(frameLayout, frameParams);
            } else {
                outLay.updateViewLayout(frameLayout, frameParams);
            }

            // Width and height are config values scaled from the 1080px design width, so 600 × 150
            // becomes 400 × 100 on a 720px screen.
            FrameLayout.LayoutParams topViewGroupParamsRenderer = new FrameLayout.LayoutParams((int) (screenButton.getCartoonW() * scale), (int) (screenButton.getCartoonH() * scale));
            if (frameLayout.indexOfChild(this) < 0) {
                frameLayout.addView(this, topViewGroupParamsRenderer);
            } else {
                frameLayout.updateViewLayout(this, topViewGroupParamsRenderer);
            }
        }

        // Runs for both button kinds so the ad view always learns which button, load state and
        // clickability apply.
        baseAdView.setActionButtonType(getActionType());
        if (screenButton != null) {
            baseAdView.setActualActionButtonType(screenButton.getActualType());
        }
        baseAdView.setScreenButtonLoadSuccess(loadSuccess);
        baseAdView.setOnlyActionButtonClickable(isOnlyActionButtonClickable());
    }

    /**
     * Order matters: ColorStateList takes the first matching state set, and the empty set matches
     * everything, so the pressed entry must come first.
     */
    private ColorStateList createTextColorList(int pressedColor, int normalColor) {
        int[][] states = new int[][]{new int[]{android.R.attr.state_pressed}, new int[]{}};
        int[] colors = new int[]{pressedColor, normalColor};
        return new ColorStateList(states, colors);
    }

    /**
     * Single-line label ending in an ellipsis if too long, 18sp text that dims when pressed, on a
     * translucent dark rounded background.
     */
    private void createDefaultButton() {
        actionView = new Button(getContext());
        actionView.setId(R.id.adsdk_action_view_button);
        Button temp = (Button) actionView;
        temp.setText("点击跳转详情页或第三方应用 >");
        temp.setIncludeFontPadding(false);
        temp.setLines(1);
        temp.setEllipsize(TextUtils.TruncateAt.END);
        temp.setPadding(DensityUtils.dp2px(context, 17), DensityUtils.dp2px(context, 12), DensityUtils.dp2px(context, 17), DensityUtils.dp2px(context, 12));
        temp.setTextColor(createTextColorList(Color.parseColor("#80FFFFFF"), Color.parseColor("#FFFFFF")));
        temp.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.parseColor("#99222222"));
        gradientDrawable.setCornerRadius(DensityUtils.dp2px(context, 56));
        temp.setBackgroundDrawable(gradientDrawable);
    }

    /**
     * Returns the first entry with the given type, or null when the list is null or has no match.
     */
    private PositionConfig.ItemOffset findItemOffset(int type) {
        if (itemOffsets != null) {
            for (PositionConfig.ItemOffset itemOffset : itemOffsets) {
                if (itemOffset.getType() == type) return itemOffset;
            }
        }
        return null;
    }

    /**
     * Sets stopped first so any pending callbacks stop acting, then strips listeners before cancel
     * so no final end report is sent, and stops sensor listening.
     */
    public void release() {
        stopped = true;
        handler.removeCallbacksAndMessages(null);
        if (animator != null) {
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
        if (shakeListener != null) {
            shakeListener.unregisterSensors();
        }
    }

    /**
     * Builds the Lottie button from the preloaded task; cyclePlay 1 means looping playback.
     */
    private void setLottieAnimationView(LottieTask compositionTask) {
        int type = screenButton.getType();
        int playType = screenButton.getCyclePlay();
        actionView = new LottieActionButton(getContext(), type, playType);
        actionView.setId(R.id.adsdk_custom_lottie_animation_view);
        ((LottieActionButton) actionView).setCompositionTask(compositionTask);
        ((LottieActionButton) actionView).setLoop(playType == 1);
        TextDelegate delegate = new TextDelegate((LottieActionButton) actionView);
        ((LottieActionButton) actionView).setTextDelegate(delegate);
        // The default text in the animation is replaced by the custom text only when both are
        // non-empty; otherwise the animation keeps its own text.
        if (!TextUtils.isEmpty(screenButton.getDefaultText()) && !TextUtils.isEmpty(screenButton.getCustomText())) {
            delegate.setText(screenButton.getDefaultText(), screenButton.getCustomText());
        }
        delegate.setCacheText(true);
    }

    public int getActionType() {
        return actionType;
    }

    /**
     * Fields and scale are set before initActionView because it reads screenButton and
     * itemOffsets.
     */
    public ActionButtonContainer(Context context, List<PositionConfig.ItemOffset> itemOffsets, ScreenButton screenButton, BaseAdView adView, boolean isSplash, boolean shakeEnabled) {
        super(context, null, -1);
        this.context = context;
        this.adView = adView;
        navBarOffset = DensityUtils.dp2px(context, 34);
        bottomPadding = DensityUtils.dp2px(context, 90);
        // Layout values are given for a 1080px-wide screen.
        int designWidth = DensityUtils.getScreenWidth(context);
        // Example: a 720px-wide screen gives 720 / 1080 ≈ 0.667; a reported width of 0 falls back
        // to 1.0.
        this.scale = designWidth != 0 ? (double) designWidth * 1.0 / 1080.0d : 1.0d;
        this.itemOffsets = itemOffsets;
        this.screenButton = screenButton;
        this.shakeEnabled = shakeEnabled;
        initActionView();
    }

    public ScreenButton getScreenButton() {
        return screenButton;
    }

    public ShakeDetector getShakeListener() {
        return shakeListener;
    }

    /**
     * Detaching ends animations and sensor listening so no reports fire after the view is gone.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }
}
