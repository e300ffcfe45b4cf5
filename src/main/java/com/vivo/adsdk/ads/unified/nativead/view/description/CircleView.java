/*
 * Draws two concentric filled circles, a larger one behind a smaller one, whose radii are driven
 * through a chain of animation states. The first onDraw creates the enlarge state, which only
 * builds the first two animators; startAnimator starts them. When each state's main animator ends,
 * it installs the next state, whose constructor starts its own animators: enlarge, narrow,
 * increase, then an endless cycle. All states share the outer view's radius fields and paints and
 * draw the same way, so a state matters only for the animators it creates. stopAnimator sets a
 * flag that halts the chain and clears both circles.
 */
package com.vivo.adsdk.ads.unified.nativead.view.description;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.PathInterpolator;

import androidx.annotation.Nullable;

import com.vivo.adsdk.common.util.DensityUtils;

public class CircleView extends View {
    /**
     * Fixed at 6.5dp across and 12dp down in init. 6.5dp equals the big circle's largest radius,
     * so at full size the big circle just touches the view's left edge.
     */
    private float centerX;//圆心x坐标
    private float centerY;//圆心y坐标

    private Paint bigCirclePaint;
    private Paint smallCirclePaint;

    /**
     * Written only by the animator update listeners and by stopAnimator, and read by onDraw. A
     * radius of 0 leaves that circle invisible.
     */
    private float bigCircleRadius;
    private float smallCircleRadius;

    /**
     * Null until the first onDraw installs the enlarge state. After that, only the end listeners
     * replace it.
     */
    private CircleState circleState;

    /**
     * Checked by every end listener. cancel also reports an end, so without this flag stopAnimator
     * would push the chain on to the next state.
     */
    private boolean isStop = false;

    private static final long ANIMATOR_DURATION_240 = 240L;
    private static final long ANIMATOR_DURATION_280 = 280L;
    private static final long ANIMATOR_DURATION_560 = 560L;
    private static final long ANIMATOR_DURATION_640 = 640L;
    private static final long ANIMATOR_DURATION_680 = 680L;

    /**
     * Each animator field is assigned inside a state constructor, so any of them may still be
     * null; each caller checks before use.
     */
    private ValueAnimator bigAnimator;
    private ValueAnimator smallAnimator;
    private ValueAnimator bigAnimator_zoomOut;
    private ValueAnimator smallAnimator_zoomOut;
    private ValueAnimator bigAnimator_zoomIn;
    private ValueAnimator bigAnimatorRepeat;

    public CircleView(Context context) {
        this(context, null);
    }

    public CircleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        //Paint 指的是 画笔
        bigCirclePaint = new Paint();
        //设置画笔填充样式为填充
        bigCirclePaint.setStyle(Paint.Style.FILL);
        //设置抗锯齿
        bigCirclePaint.setAntiAlias(true);
        bigCirclePaint.setColor(Color.parseColor("#66000000"));

        smallCirclePaint = new Paint();
        smallCirclePaint.setStyle(Paint.Style.FILL);
        smallCirclePaint.setAntiAlias(true);
        smallCirclePaint.setColor(Color.parseColor("#ffffffff"));

        centerX = DensityUtils.dp2px(context, 6.5f);
        centerY = DensityUtils.dp2px(context, 12f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (circleState == null) {
            circleState = new EnlargeCircleState();
        }
        circleState.drawState(canvas);
    }

    /**
     * Does nothing until the first onDraw has created the enlarge animators. Clearing isStop first
     * lets the end listeners advance the chain again. A running cycle is cancelled so that the
     * enlarge animator restarts from radius 0.
     */
    public void startAnimator() {
        isStop = false;
        if (bigAnimator != null && !bigAnimator.isStarted()) {
            if (bigAnimatorRepeat != null && bigAnimatorRepeat.isStarted()) {
                bigAnimatorRepeat.cancel();
            }
            bigAnimator.start();
        }

        if (smallAnimator != null && !smallAnimator.isStarted()) {
            smallAnimator.start();
        }
    }

    public void stopAnimator() {
        // isStop is set before any cancel, so the end listeners fired by cancel return early
        // instead of creating the next state.
        isStop = true;
        if (bigAnimator != null && bigAnimator.isStarted()) {
            bigAnimator.cancel();
        }

        if (smallAnimator != null && smallAnimator.isStarted()) {
            smallAnimator.cancel();
        }
        if (bigAnimator_zoomOut != null && bigAnimator_zoomOut.isStarted()) {
            bigAnimator_zoomOut.cancel();
        }
        if (smallAnimator_zoomOut != null && smallAnimator_zoomOut.isStarted()) {
            smallAnimator_zoomOut.cancel();
        }
        if (bigAnimator_zoomIn != null && bigAnimator_zoomIn.isStarted()) {
            bigAnimator_zoomIn.cancel();
        }
        if (bigAnimatorRepeat != null && bigAnimatorRepeat.isStarted()) {
            bigAnimatorRepeat.cancel();
        }
        // Zeroing both radii and invalidating makes both circles disappear at once instead of
        // freezing mid-animation.
        bigCircleRadius = 0;
        smallCircleRadius = 0;
        invalidate();
    }

    //延伸变化
    class EnlargeCircleState extends CircleState {
        /**
         * Only builds the animators; unlike the later states it starts none, leaving that to
         * startAnimator. Over 240ms the big circle grows from 0 to 6.5dp and the small one from 0
         * to 3.5dp.
         */
        private EnlargeCircleState() {
            //Float... values 其实就是动画的开始状态和结束状态
            bigAnimator = ValueAnimator.ofFloat(0, DensityUtils.dp2px(getContext(), 6.5f));
            //持续时间
            bigAnimator.setDuration(ANIMATOR_DURATION_240);
            //动画变化的速率
            PathInterpolator interpolate = new PathInterpolator(0.31f,0,0.01f,1);
            bigAnimator.setInterpolator(interpolate);
            //回调监听
            bigAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    bigCircleRadius = (float) bigAnimator.getAnimatedValue();
                    invalidate();
                }
            });

            bigAnimator.addListener(new AnimatorListenerAdapter(){
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (isStop) {
                        return;
                    }
                    //动画结束后到下一个状态
                    circleState = new NarrowCircleState();
                }
            });

            smallAnimator = ValueAnimator.ofFloat(0, DensityUtils.dp2px(getContext(), 3.5f));
            smallAnimator.setDuration(ANIMATOR_DURATION_240);
            interpolate = new PathInterpolator(0.31f,0,0,1);
            smallAnimator.setInterpolator(interpolate);
            smallAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    smallCircleRadius = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
        }
    }

    //收窄变化
    class NarrowCircleState extends CircleState {
        /**
         * Starts both animators on construction, which is as soon as the enlarge animator ends.
         * The big circle shrinks from 6.5dp to 3dp over 560ms, and the small one from 3.5dp to
         * 2.5dp over 280ms. The small circle then rests at 2.5dp for the remaining 280ms and
         * afterwards.
         */
        private NarrowCircleState() {
            bigAnimator_zoomOut = ValueAnimator.ofFloat(DensityUtils.dp2px(getContext(), 6.5f), DensityUtils.dp2px(getContext(), 3f));
            bigAnimator_zoomOut.setDuration(ANIMATOR_DURATION_560);
            PathInterpolator interpolate = new PathInterpolator(0.79f, 0.0f, 0.56f, 1.02f);
            bigAnimator_zoomOut.setInterpolator(interpolate);
            bigAnimator_zoomOut.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    bigCircleRadius = (float) bigAnimator_zoomOut.getAnimatedValue();
                    invalidate();
                }
            });

            // Only the big animator's end moves the chain on, to the increase state. The small
            // circle keeps its 2.5dp from here on.
            bigAnimator_zoomOut.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (isStop) {
                        return;
                    }
                    circleState = new IncreaseCircleState();
                }
            });
            bigAnimator_zoomOut.start();

            smallAnimator_zoomOut = ValueAnimator.ofFloat(DensityUtils.dp2px(getContext(), 3.5f), DensityUtils.dp2px(getContext(), 2.5f));
            smallAnimator_zoomOut.setDuration(ANIMATOR_DURATION_280);
            interpolate = new PathInterpolator(0.75f, 0.0f, 0.83f, 1.0f);
            smallAnimator_zoomOut.setInterpolator(interpolate);
            smallAnimator_zoomOut.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    smallCircleRadius = (float) smallAnimator_zoomOut.getAnimatedValue();
                    invalidate();
                }
            });
            //让小圆也开始做收窄的动画
            smallAnimator_zoomOut.start();
        }
    }

    //增大变化
    class IncreaseCircleState extends CircleState {
        /**
         * Grows the big circle back from 3dp to 5.5dp over 640ms, starting exactly where the
         * narrow state left it.
         */
        private IncreaseCircleState() {
            bigAnimator_zoomIn = ValueAnimator.ofFloat(DensityUtils.dp2px(getContext(), 3f), DensityUtils.dp2px(getContext(), 5.5f));
            bigAnimator_zoomIn.setDuration(ANIMATOR_DURATION_640);
            PathInterpolator interpolate = new PathInterpolator(0.14f, 0.0f, 0.12f, 0.94f);
            bigAnimator_zoomIn.setInterpolator(interpolate);
            bigAnimator_zoomIn.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    bigCircleRadius = (float) bigAnimator_zoomIn.getAnimatedValue();
                    invalidate();
                }
            });
            bigAnimator_zoomIn.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (isStop) {
                        return;
                    }
                    circleState = new CycleCircleState();
                }
            });
            bigAnimator_zoomIn.start();
        }
    }


    //大圆不断重复一边放大一边缩小的动画
    class CycleCircleState extends CircleState {
        /**
         * Starts at 5.5dp, the increase state's end value, so the handover has no jump. It has no
         * end listener, so no further state follows it.
         */
        private CycleCircleState() {
            // Runs between 5.5dp and 3dp forever, reversing each 680ms pass; only stopAnimator,
            // or startAnimator restarting the chain, ends it.
            bigAnimatorRepeat = ValueAnimator.ofFloat(DensityUtils.dp2px(getContext(), 5.5f), DensityUtils.dp2px(getContext(), 3f));
            bigAnimatorRepeat.setDuration(ANIMATOR_DURATION_680);
            PathInterpolator interpolate = new PathInterpolator(0.78f, 0.0f, 0.62f, 1.03f);
            bigAnimatorRepeat.setInterpolator(interpolate);
            bigAnimatorRepeat.setRepeatCount(ValueAnimator.INFINITE);
            bigAnimatorRepeat.setRepeatMode(ValueAnimator.REVERSE);
            bigAnimatorRepeat.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    bigCircleRadius = (float) bigAnimatorRepeat.getAnimatedValue();
                    invalidate();
                }
            });
            bigAnimatorRepeat.start();
        }
    }


    private abstract class CircleState {
        /**
         * Both circles share one center. The big one is drawn first, so the small one paints over
         * its middle.
         */
        public void drawState(Canvas canvas) {
            //在指定坐标画圆，大圆
            canvas.drawCircle(centerX, centerY, bigCircleRadius, bigCirclePaint);
            //在指定坐标画小圆
            canvas.drawCircle(centerX, centerY, smallCircleRadius, smallCirclePaint);
        }
    }
}
