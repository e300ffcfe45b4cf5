/*
 * Plays a one-shot guide animation that shows the user which way to slide. It inflates a guide
 * layout into the given container, moves the host view out and back through
 * MagazineHostView.onTranslationUpdate, and animates a hint text, an arrow and a hand inside the
 * guide. A run starts from performSlideAnimation or performSlideAnimationOS14; each first calls
 * ensureGuideAnimValue, whose distances ensureViews and the animators then read, and builds a
 * fresh AnimatorSet. mCurrentSlideDistance holds the last host offset, so performBackAnimation can
 * cancel a run and ease back from wherever it stopped. A finished run, like a reset, clears the
 * container and hides it.
 */
package com.vivo.magazine.classloader.guide;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.widget.RelativeLayout.ALIGN_PARENT_LEFT;
import static android.widget.RelativeLayout.ALIGN_PARENT_RIGHT;
import static android.widget.RelativeLayout.CENTER_VERTICAL;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.vivo.base_library.utils.VersionUtils;
import com.vivo.base_library.utils.ViewUtil;
import com.vivo.classloader.R;
import com.vivo.magazine.classloader.MagazineHostView;
import com.vivo.magazine.classloader.util.MSLog;

import app.navigation.SlideStrategyFactory;

public class SlideGuideController {

    private static final String TAG = "SlideGuideController";

    /**
     * Start delay for both OS14 exit animators. They are started together with the enter
     * animators, so the delay counts from the set's start, and the OS14 run lasts 1500 + 430 =
     * 1930 ms.
     */
    private static final int SLIDE_ALL_EXIT_DELAY = 1500;
    private static final int SLIDE_ARROW_ANIM_END_DURATION = 283;
    private static final int SLIDE_ARROW_ANIM_PAUSE_DURATION = 333;
    private static final int SLIDE_ARROW_ANIM_START_DURATION = 250;
    private static final int SLIDE_GUIDE_ANIM_ENTER_DURATION = 500;     //引导框和手归位
    private static final int SLIDE_GUIDE_ANIM_PAUSE_AFTER_DURATION = 900;       //等待消失动画
    /**
     * Also the full-distance time for performBackAnimation, which scales it down by how far the
     * host is still offset.
     */
    private static final int SLIDE_GUIDE_ANIM_EXIT_DURATION = 280;      //退出动画
    private static final int SLIDE_GUIDE_ANIM_PAUSE_BEFORE_DURATION = 500;

    /**
     * Length of the legacy hand rotation and hand slide. Both start with the enter animator, so
     * the arrow steps begin 667 ms into the run.
     */
    private static final int SLIDE_HAND_ANIM_DURATION = 667;
    private MagazineHostView mHostView;
    private RelativeLayout mViewContainer;
    private Context mContext;

    private View mGuide;
    private View mGuideContainer;
    private TextView mTip;
    private ImageView mArrowImageView;
    private ImageView mHandImageView;

    /**
     * Signed host translation span. The sign of forward picks the direction, and its absolute
     * value sizes the guide container on 9.1 and later.
     */
    private int mMaxSlideDistance;
    private int mMaxArrowSlideDistance;
    private ValueAnimator mPauseBeforeAnim;
    private ValueAnimator mPauseAfterAnim;
    private ValueAnimator mExitAnim;
    /**
     * Last host offset passed to onTranslationUpdate; performBackAnimation starts its reset from
     * this value.
     */
    private int mCurrentSlideDistance;
    /**
     * Set for the current run. isSliding and both perform methods read it, and
     * performBackAnimation cancels it.
     */
    private AnimatorSet mAnimSet;
    private ValueAnimator mHandSlideAnim;
    private int mMaxHandSlideDistance;
    private ValueAnimator mHandRotateAnim;
    private ValueAnimator mArrowStartAnim;
    private ValueAnimator mArrowMidAnim;
    private ValueAnimator mArrowEndAnim;
    private ValueAnimator mEnterAnim;
    private PathInterpolator mAnimInterpolator;
    private ValueAnimator mTipAlphaAnim;
    private PathInterpolator mTipInterpolator;
    private PathInterpolator mHandInterpolator;
    /**
     * Peak alpha, out of 255, of the black backdrop painted on the guide container in the OS14
     * path.
     */
    private int mEndAlpha = 76;
    private static final int SLIDE_GUIDE_ANIM_ENTER_DURATION_OS14 = 430;  // 引导框归位动画时间
    private static final int SLIDE_GUIDE_ANIM_TIP_DURATION_OS14 = 430;  // TIP透明度变化动画时间
    private static final int SLIDE_HAND_SLIDE_ANIM_DURATION_OS14 = 616;  //  手归位动画时间
    private static final int SLIDE_HAND_ANIM_DURATION_OS14 = 715; // 手转动动画时间
    private static final int SLIDE_HAND_ANIM_DELAY_OS14 = 165;       //  手转动动画延迟时间
    private static final int SLIDE_GUIDE_ANIM_EXIT_DURATION_OS14 = 430;  // 引导框滑出动画时间
    /**
     * Starting hand tilt in degrees for the legacy path. Only the pre-14 branch of
     * ensureGuideAnimValue sets it, so on OS14 it keeps any earlier value.
     */
    private float mStartHandRotateAngel;
    /**
     * Reset animator started by performBackAnimation. While it runs, new runs and further resets
     * are refused.
     */
    private ValueAnimator mForceResetAnim;
    private ValueAnimator mExitAlphaAnim;
    /**
     * Degrees the OS14 hand has turned when its rotation progress reaches 1.
     */
    private int mHandRotate = 2;

    /**
     * Only stores references. Views and animators are built later, on each perform call.
     */
    public SlideGuideController(Context context, MagazineHostView hostView, RelativeLayout viewContainer) {
        this.mContext = context;
        this.mHostView = hostView;
        this.mViewContainer = viewContainer;
    }

    private void doRotateHandTranslation(float rotate) {
        mHandImageView.setRotation(rotate);
    }

    private void doSlideArrowTranslation(int slide) {
        mArrowImageView.setTranslationX(slide);
    }

    private void doSlideHandTranslation(int slide) {
        mHandImageView.setTranslationX(slide);
    }

    /**
     * Records the offset before forwarding it, so a later performBackAnimation knows where the
     * host stopped.
     */
    private void doSlideTranslation(int totalDistance) {
        mCurrentSlideDistance = totalDistance;
        mHostView.onTranslationUpdate(totalDistance, true, true);

    }

    /**
     * OS14动画方法
     * @param totalDistance 引导框移动的进度
     * @param isTip 动画对象是否为Tip
     */
    private void doSlideTranslationOS14(float totalDistance, boolean isTip) {
        // Progress 1 puts the host at -mMaxSlideDistance and the moving view at 0. With
        // mMaxSlideDistance 300 and progress 0.5, the host is at -150 and the moving view sits 150
        // px out.
        mCurrentSlideDistance = (int) (-mMaxSlideDistance * totalDistance);
        mHostView.onTranslationUpdate(mCurrentSlideDistance, true, true);
        // The enter passes true and slides the tip in; the exit passes false and slides the whole
        // guide container out instead.
        if (isTip) {
            mTip.setTranslationX((1 - totalDistance) * mMaxSlideDistance);
        } else {
            mGuideContainer.setTranslationX((1 - totalDistance) * mMaxSlideDistance);
        }
    }

    /**
     * Must run before ensureViews, because setLockScreenGuideParams sizes the container from
     * mMaxSlideDistance. Each distance is a dimension times the strategy's forward value, so a
     * forward of 1 and a 300 px dimension make the host slide to -300.
     */
    private void ensureGuideAnimValue(int from) {
        int forward = SlideStrategyFactory.getSlideStrategy(from).getSlideGuideForward();
        mMaxSlideDistance = (VersionUtils.isPd1923Family() ? mContext.getResources().getDimensionPixelOffset(R.dimen.vivo_magazine_lock_screen_guide_width_os91) :
                mContext.getResources().getDimensionPixelOffset(R.dimen.vivo_magazine_lock_screen_guide_width)) * forward;
        // On 14 and later, the hand-slide dimension replaces the width just computed, and the hand
        // distance is a fixed 220 px times forward.
        if (VersionUtils.isRomAtLeast14()) {
            mMaxSlideDistance = mContext.getResources().getDimensionPixelOffset(R.dimen.vivo_magazine_lock_screen_hand_slide_width_os14) * forward;
            //  OS14 箭头移动距离
            mMaxArrowSlideDistance = mContext.getResources().getDimensionPixelOffset(R.dimen.vivo_magazine_lock_screen_arrow_slide_width_os14) * forward;
            mMaxHandSlideDistance = 220 * forward;
        } else {
            mMaxArrowSlideDistance = mContext.getResources().getDimensionPixelOffset(R.dimen.vivo_magazine_lock_screen_arrow_slide_width) * forward;
            mMaxHandSlideDistance = mContext.getResources().getDimensionPixelOffset(R.dimen.vivo_magazine_lock_screen_hand_slide_width) * forward;
            mStartHandRotateAngel = 26 * forward;
        }
    }

    /**
     * Inflates with no parent, so the MATCH_PARENT params built here take effect only at addView.
     * Each call adds a new guide; it is removed only when an exit or reset animation ends.
     */
    private void ensureViews(String tip, int forward) {
        int layout = SlideStrategyFactory.getSlideStrategy(forward).getSlideGuideLayoutId();
        mGuide = LayoutInflater.from(mContext).inflate(layout, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
        mTip = mGuide.findViewById(R.id.guide_text);
        mArrowImageView = mGuide.findViewById(R.id.guide_arrow);
        mHandImageView = mGuide.findViewById(R.id.guide_hand);
        // An empty or null tip hides the text view rather than showing a blank label.
        if (TextUtils.isEmpty(tip)) {
            mTip.setVisibility(View.GONE);
        } else {
            mTip.setVisibility(View.VISIBLE);
            mTip.setText(tip);
        }
        mGuideContainer = mGuide.findViewById(R.id.guide_container);
        setLockScreenGuideParams(mGuideContainer, mTip, forward);

        mViewContainer.addView(mGuide, params);
    }

    /**
     * Picks the dark hand in night mode. On 15 and later the drawable goes through
     * ViewUtil.setVectorPathColor with a color resource; otherwise it is set unchanged. Any
     * exception is logged, and the hand keeps the image from the layout.
     */
    private void setHandImage(ImageView imageView) {
        try {
            int res;
            if (VThemeIconUtils.isNightMode(mContext)) {
                res = R.drawable.vivo_keyguard_magazine_slide_left_hand_black_os14;
            } else {
                res = R.drawable.vivo_keyguard_magazine_slide_left_hand_os14;
            }
            if (VersionUtils.isRomAtLeast15()) {
                ViewUtil.setVectorPathColor(mContext, res, R.color.vivo_magazine_blue_os_15, "arrow_right",  imageView);
            } else {
                imageView.setImageDrawable(VResUtils.getDrawable(mContext, res));
            }
        } catch (Exception e) {
            MSLog.e(TAG, "setTitleImage error:" + e);
        }
    }

    /**
     * 9.1设置引导状态容器布局参数
     * @param guideContainer 引导框容器
     * @param guideView 引导框
     * @param from 滑动引导来源
     */
    private void setLockScreenGuideParams(View guideContainer, View guideView, int from) {
        if (guideContainer == null || guideView == null) {
            MSLog.e(TAG, "setLockScreenGuideParams, guideContainer or guideView is null.");
            return;
        }

        // Before 9.1 the container keeps the layout's own params.
        if (!VersionUtils.isRomAtLeast91()) {
            MSLog.d(TAG, "setLockScreenGuideParams, none nex, return.");
            return;
        }
        // The width is the slide span. A forward of 1 pins the container to the right edge; any
        // other value pins it to the left.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Math.abs(mMaxSlideDistance), MATCH_PARENT);
        int guideForward = SlideStrategyFactory.getSlideStrategy(from).getSlideGuideForward();
        params.addRule(guideForward == 1 ? ALIGN_PARENT_RIGHT: ALIGN_PARENT_LEFT);
        params.addRule(CENTER_VERTICAL);
        guideContainer.setLayoutParams(params);
    }

    /**
     * True only while the current set runs; a finished, cancelled or never-started set reads as
     * idle.
     */
    public boolean isSliding() {
        return mAnimSet != null && mAnimSet.isRunning();
    }

    /**
     * Ignored while a reset is already running. Otherwise it stops the slide set, eases the host
     * from mCurrentSlideDistance back to 0, then clears and hides the container.
     */
    public void performBackAnimation() {
        if (mForceResetAnim != null && mForceResetAnim.isRunning()) {
            return;
        }
        if (mAnimSet != null && mAnimSet.isRunning()) {
            mAnimSet.cancel();
        }

        PathInterpolator autoResetInterpolator = new PathInterpolator(.16f, .17f, .13f, 1f);
        mForceResetAnim = ValueAnimator.ofInt(mCurrentSlideDistance, 0);
        // The duration shrinks with the distance left: at -150 of a 300 span, |-150 * 280 / 300| =
        // 140 ms, and an offset of 0 gives 0 ms. Integer division needs mMaxSlideDistance to be
        // nonzero, so a perform call must have run first.
        mForceResetAnim.setDuration(Math.abs(mCurrentSlideDistance * SLIDE_GUIDE_ANIM_EXIT_DURATION / mMaxSlideDistance));
        mForceResetAnim.setInterpolator(autoResetInterpolator);
        mForceResetAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                doSlideTranslation((int) animation.getAnimatedValue());
            }
        });
        mForceResetAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Clears the guide once the host is back at 0.
                mViewContainer.removeAllViews();
                mViewContainer.setVisibility(View.GONE);
            }
        });
        mForceResetAnim.start();
    }

    /**
     * Refused while a slide or reset runs, so only one guide is animated at a time.
     */
    public void performSlideAnimation(String tip, int from) {
        if (isSliding() || (mForceResetAnim != null && mForceResetAnim.isRunning())) {
            MSLog.d(TAG, "performSlideAnimation, sliding, return.");
            return;
        }

        ensureGuideAnimValue(from);
        ensureViews(tip, from);

        mAnimSet = new AnimatorSet();
        PathInterpolator autoInterpolator = new PathInterpolator(.16f, .17f, .13f, 1f);
        // The host goes from 0 to the negated span; the container becomes visible only when this
        // animator starts.
        mEnterAnim = ValueAnimator.ofInt(0, -mMaxSlideDistance);
        mEnterAnim.setDuration(SLIDE_GUIDE_ANIM_ENTER_DURATION);
        mEnterAnim.setInterpolator(autoInterpolator);
        mEnterAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                doSlideTranslation((int) animation.getAnimatedValue());
            }
        });
        mEnterAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                MSLog.d(TAG, "performSlideAnimation, mEnterAnim start");
                mViewContainer.setVisibility(View.VISIBLE);
            }
        });

        // Runs the host from the entered offset back to 0; its end listener tears the guide down.
        mExitAnim = ValueAnimator.ofInt(-mMaxSlideDistance, 0);
        mExitAnim.setDuration(SLIDE_GUIDE_ANIM_EXIT_DURATION);
        mExitAnim.setInterpolator(autoInterpolator);
        mExitAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                doSlideTranslation((int) animation.getAnimatedValue());
            }
        });
        mExitAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                MSLog.d(TAG, "performSlideAnimation, mExitAnim end");
                mViewContainer.removeAllViews();
                mViewContainer.setVisibility(View.GONE);
            }
        });

        mPauseBeforeAnim = ValueAnimator.ofInt(0);
        mPauseBeforeAnim.setDuration(SLIDE_GUIDE_ANIM_PAUSE_BEFORE_DURATION);

        // Animators with no values that only take up time in the sequence.
        mPauseAfterAnim = ValueAnimator.ofInt(0);
        mPauseAfterAnim.setDuration(SLIDE_GUIDE_ANIM_PAUSE_AFTER_DURATION);

        PathInterpolator handSlideInterpolator = new PathInterpolator(.16f, 0f, .38f, 1f);
        mHandSlideAnim = ValueAnimator.ofInt(mMaxHandSlideDistance, 0);
        mHandSlideAnim.setDuration(SLIDE_HAND_ANIM_DURATION);
        mHandSlideAnim.setInterpolator(handSlideInterpolator);
        mHandSlideAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                doSlideHandTranslation((int) animation.getAnimatedValue());
            }
        });

        // Rotation pivots about the bottom centre of the drawable's intrinsic size, so getDrawable
        // must not return null here.
        int width = mHandImageView.getDrawable().getIntrinsicWidth();
        int height = mHandImageView.getDrawable().getIntrinsicHeight();
        mHandImageView.setPivotX(width / 2);
        mHandImageView.setPivotY(height);
        mHandRotateAnim = ValueAnimator.ofFloat(mStartHandRotateAngel, 0);
        mHandRotateAnim.setDuration(SLIDE_HAND_ANIM_DURATION);
        mHandRotateAnim.setInterpolator(handSlideInterpolator);
        mHandRotateAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                doRotateHandTranslation((float) valueAnimator.getAnimatedValue());
            }
        });

        PathInterpolator startInterpolator = new PathInterpolator(.16f, 0f, .67f, 1f);
        // The arrow moves in from its offset, back out, then in again, a three-step nudge that
        // ends at 0.
        mArrowStartAnim = ValueAnimator.ofInt(mMaxArrowSlideDistance, 0);
        mArrowStartAnim.setDuration(SLIDE_ARROW_ANIM_START_DURATION);
        mArrowStartAnim.setInterpolator(startInterpolator);
        mArrowStartAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                doSlideArrowTranslation((int) animation.getAnimatedValue());
            }
        });

        PathInterpolator midInterpolator = new PathInterpolator(.33f, 0f, .67f, 1f);
        mArrowMidAnim = ValueAnimator.ofInt(0, mMaxArrowSlideDistance);
        mArrowMidAnim.setDuration(SLIDE_ARROW_ANIM_PAUSE_DURATION);
        mArrowMidAnim.setInterpolator(midInterpolator);
        mArrowMidAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                doSlideArrowTranslation((int) animation.getAnimatedValue());
            }
        });

        mArrowEndAnim = ValueAnimator.ofInt(mMaxArrowSlideDistance, 0);
        mArrowEndAnim.setDuration(SLIDE_ARROW_ANIM_END_DURATION);
        mArrowEndAnim.setInterpolator(midInterpolator);
        mArrowEndAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                doSlideArrowTranslation((int) animation.getAnimatedValue());
            }
        });

        // The arrow animators start only after the hand rotation, so without these start values
        // the arrow and hand would sit at rest for the first 667 ms.
        mArrowImageView.setTranslationX(mMaxArrowSlideDistance);
        mHandImageView.setTranslationX(mMaxHandSlideDistance);
        mHandImageView.setRotation(mStartHandRotateAngel);
        // Sequence: the 667 ms hand rotation, then arrow steps of 250, 333 and 283 ms, a 900 ms
        // pause and the 280 ms exit, 2713 ms in all.
        mAnimSet.playSequentially(mHandRotateAnim, mArrowStartAnim, mArrowMidAnim, mArrowEndAnim, mPauseAfterAnim, mExitAnim);
        // The enter animator and the hand slide are tied to the start of the hand rotation, the
        // first sequenced step, so all three begin at once.
        mAnimSet.play(mHandRotateAnim).with(mEnterAnim);
        mAnimSet.play(mHandRotateAnim).with(mHandSlideAnim);
        mAnimSet.start();
    }

    /**
     * Same guard and setup as the legacy path, but every animator starts at once, and the order
     * comes from start delays.
     */
    public void performSlideAnimationOS14(String tip, int from) {
        if (isSliding() || (mForceResetAnim != null && mForceResetAnim.isRunning())) {
            MSLog.d(TAG, "performSlideAnimation, sliding, return.");
            return;
        }

        ensureGuideAnimValue(from);
        ensureViews(tip, from);

        mAnimSet = new AnimatorSet();
        //  设置手的图片
        setHandImage(mHandImageView);
        //  引导框和手归位 动画
        mAnimInterpolator = new PathInterpolator(0.25f, 0.1f, 0.25f, 1f);
        // Progress runs from 0 to 1. doSlideTranslationOS14 maps it to the host offset and to the
        // tip sliding in from mMaxSlideDistance.
        mEnterAnim = ValueAnimator.ofFloat(0, 1);
        mEnterAnim.setDuration(SLIDE_GUIDE_ANIM_ENTER_DURATION_OS14);
        mEnterAnim.setInterpolator(mAnimInterpolator);
        mEnterAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                doSlideTranslationOS14((Float) animation.getAnimatedValue(), true);
            }
        });
        mEnterAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                MSLog.d(TAG, "performSlideAnimation, mEnterAnim start");
                mViewContainer.setVisibility(View.VISIBLE);
            }
        });

        //  Tip 透明度变化
        mTipInterpolator = new PathInterpolator(0.33f, 0f, .67f, 1f);
        mTipAlphaAnim = ValueAnimator.ofFloat(0, 1);
        mTipAlphaAnim.setDuration(SLIDE_GUIDE_ANIM_TIP_DURATION_OS14);
        mTipAlphaAnim.setInterpolator(mTipInterpolator);
        mTipAlphaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (float) animation.getAnimatedValue();
                mTip.setAlpha(alpha);
                // The backdrop alpha follows the tip: progress 0.5 gives (int)(0.5 * 76) = 38.
                int alpha2 = (int) (alpha * mEndAlpha);
                mGuideContainer.setBackgroundColor(Color.argb(alpha2,0, 0, 0));
            }
        });

        //  手 转动动画
        final Matrix matrix = new Matrix();
        // The image matrix takes effect only with the MATRIX scale type, so this is set before
        // setImageMatrix.
        mHandImageView.setScaleType(ImageView.ScaleType.MATRIX);
        matrix.postScale(0.8f, 0.8f);
        mHandImageView.setImageMatrix(matrix);
        mHandInterpolator = new PathInterpolator(.3f, 0f, 0.31f, 1f);
        //  手的旋转动画
        mHandRotateAnim = ValueAnimator.ofFloat(0, 1);
        // Starts 165 ms after the set because of the start delay set below, while the hand is
        // still sliding in.
        mHandRotateAnim.setDuration(SLIDE_HAND_ANIM_DURATION_OS14);
        mHandRotateAnim.setInterpolator(mHandInterpolator);
        mHandRotateAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float x = (float) animation.getAnimatedValue();
                // Rebuilt from identity each frame so the rotation does not pile up. The 0.8 scale
                // is reapplied, then the hand turns x * 2 degrees about the view's bottom centre.
                matrix.reset();
                matrix.postScale(0.8f, 0.8f);
                matrix.postRotate(x * mHandRotate, mHandImageView.getWidth() / 2f, mHandImageView.getHeight());
                mHandImageView.setImageMatrix(matrix);
            }
        });
        //  手转动动画的延迟
        mHandRotateAnim.setStartDelay(SLIDE_HAND_ANIM_DELAY_OS14);

        //  手归位动画
        mHandSlideAnim = ValueAnimator.ofFloat(0, 1);
        mHandSlideAnim.setDuration(SLIDE_HAND_SLIDE_ANIM_DURATION_OS14);
        mHandSlideAnim.setInterpolator(new PathInterpolator(0.25f, 0.07f, 0.25f, 1f));
        mHandSlideAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float x = (float) animation.getAnimatedValue();
                // The hand goes from mMaxHandSlideDistance to 0; at x = 0.25 with a forward of 1
                // it sits at 0.75 * 220 = 165 px.
                doSlideHandTranslation((int) ((1 - x) * mMaxHandSlideDistance));
            }
        });

        // After its 1500 ms delay, progress runs from 1 to 0. This moves the host back to 0 and
        // the guide container out by mMaxSlideDistance, then the end listener clears the
        // container.
        mExitAnim = ValueAnimator.ofFloat(1, 0);
        mExitAnim.setDuration(SLIDE_GUIDE_ANIM_EXIT_DURATION_OS14);
        mExitAnim.setInterpolator(mTipInterpolator);
        mExitAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                doSlideTranslationOS14((Float) animation.getAnimatedValue(), false);
            }
        });
        mExitAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                MSLog.d(TAG, "performSlideAnimation, mExitAnim end");
                mViewContainer.removeAllViews();
                mViewContainer.setVisibility(View.GONE);
            }
        });
        // 引导框滑出动画延迟
        mExitAnim.setStartDelay(SLIDE_ALL_EXIT_DELAY);

        //  引导框背景透明度退出动画
        mTipInterpolator = new PathInterpolator(0.33f, 0f, .67f, 1f);
        // Fades the backdrop from 76 back to 0 alongside the exit.
        mExitAlphaAnim = ValueAnimator.ofFloat(1, 0);
        mExitAlphaAnim.setDuration(SLIDE_GUIDE_ANIM_TIP_DURATION_OS14);
        mExitAlphaAnim.setInterpolator(mTipInterpolator);
        mExitAlphaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int alpha2 = (int) (((float) animation.getAnimatedValue()) * mEndAlpha);
                mGuideContainer.setBackgroundColor(Color.argb(alpha2,0, 0, 0));
            }
        });
        //  设置背景透明度动画延时。
        mExitAlphaAnim.setStartDelay(SLIDE_ALL_EXIT_DELAY);

        // Offsets the hand and tip to match progress 0 of the animators that move them.
        mHandImageView.setTranslationX(mMaxHandSlideDistance);
        mTip.setTranslationX(mMaxSlideDistance);
        // All six animators start together. The hand rotation waits 165 ms and the exit pair 1500
        // ms, so the run ends about 1930 ms in, when the exit finishes.
        mAnimSet.play(mEnterAnim).with(mHandSlideAnim).with(mTipAlphaAnim).with(mHandRotateAnim).with(mExitAnim).with(mExitAlphaAnim);
        mAnimSet.start();
    }
}
