/*
 * Holds the drawing state for a two-finger glow: a white blurred finger paint, two blurred color
 * paints, two looping particle emitters and a rotation matrix, all starting fully transparent.
 * Three animators drive it. An appear animator fades every paint's alpha from 0 to 255 over 333
 * ms. A disappear animator fades it back and then cancels the long looping animator, which feeds
 * elapsed time to both emitters, rotates the matrix about finger one and invalidates.
 * setTouchPointsOnScreen converts finger coordinates from screen space to view space in place, and
 * setEffectEnv picks which color set createGradient uses.
 */
package com.vivo.systemlighteffect.smear;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;

import com.vivo.fastrenderengine.canvasrender.ParticleEmitter;

import lighteffect.shader.CircleGradientShader;

import smear.config.SmearBrushDefaults;

import smear.config.SmearDefaults;

import com.vivo.base_library.utils.LogUtils2;

import util.ViewHdrUtils;

public class DoubleLongPressScanView extends View {
    private static final String TAG = "DoubleLongPressScanView";
    public interface AnimationStateListener {
    }


    /**
     * Rotation about finger one's position, set by the looping animator to 90 times its fraction,
     * so it sweeps between 0 and 90 degrees as the animator reverses.
     */
    private Matrix rotateMatrix ;
    private Shader gradientShader01;
    private Shader gradientShader02;
    private Paint fingerPaint;
    private Paint colorPaint1;
    private Paint colorPaint2;

    private float colorWidth;
    private Path finger01Path;
    private Path finger02Path;
    private Path finger01ColorPath;
    private Path finger02ColorPath;
    /**
     * Tracks the appear or disappear fraction, moving from 0 to 1 or back.
     */
    private float scaleFinger;

    private SmearLogBase fingerTouchData01;
    private SmearLogBase fingerTouchData02;

    private Paint paintParticleFinger1;
    private ParticleEmitter mEmitterFinger1;
    private Paint paintParticleFinger2;
    private ParticleEmitter mEmitterFinger2;

    private ValueAnimator mAnimator;
    private ValueAnimator mAppearAnimator;
    private ValueAnimator mDisAppearAnimator;

    private AnimationStateListener mOnAnimationStateListener;


    private boolean mIsNightMode = false;
    private boolean mEnableHdr = true;
    private int mRequestScene = 0;

    public DoubleLongPressScanView(Context context) {
        super(context);
        initView(context);
    }

    public DoubleLongPressScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DoubleLongPressScanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public DoubleLongPressScanView(Context context, AttributeSet attrs,
                                   int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }
    /**
     * Builds a sweep gradient around the given center. HDR with night mode uses the brush colors,
     * HDR without night mode uses the default colors, and no HDR uses the brush colors too. The
     * first color is repeated last so the sweep ends on the color it started with, and null
     * positions space the five colors evenly at 0, 0.25, 0.5, 0.75 and 1.
     */
    private Shader createGradient(float centerX ,float centerY) {
        int colors[] = {};
        if(mEnableHdr){
            if(mIsNightMode){
                colors = new int[] {
                        SmearBrushDefaults.brushColorOne,
                        SmearBrushDefaults.brushColorTwo,
                        SmearBrushDefaults.brushColorThree,
                        SmearBrushDefaults.brushColorFour,
                        SmearBrushDefaults.brushColorOne
                };
            }else {
                colors = new int[] {
                        SmearDefaults.defaultColorOne,
                        SmearDefaults.defaultColorTwo,
                        SmearDefaults.defaultColorThree,
                        SmearDefaults.defaultColorFour,
                        SmearDefaults.defaultColorOne
                };
            }
        }else {
            colors = new int[] {
                    SmearBrushDefaults.brushColorOne,
                    SmearBrushDefaults.brushColorTwo,
                    SmearBrushDefaults.brushColorThree,
                    SmearBrushDefaults.brushColorFour,
                    SmearBrushDefaults.brushColorOne
            };
        }


        float positions[] = null;
        return new SweepGradient(centerX, centerY, colors, positions);
    }

    /**
     * Rounds to the nearest pixel: 12 dp at density 2.625 gives 31.5 + 0.5 = 32.
     */
    private int dpToPx(float dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Configures the two emitters the same way, except for the HDR ratio of their circle shaders:
     * finger one uses SmearDefaults.defaultParticleHdrRatio and finger two uses 5. Both particle
     * paints start at alpha 0.
     */
    private void initParticleEffect(){
        CircleGradientShader circleGradientShader = new CircleGradientShader(mContext);
        circleGradientShader.setFeather(0.8f);
        ViewHdrUtils.setShaderHdrInfo(circleGradientShader, true,SmearDefaults.defaultParticleHdrRatio);

        paintParticleFinger1 = new Paint();
        paintParticleFinger1.setAlpha(0);
        ViewHdrUtils.setPaintHdrInfo(paintParticleFinger1, true, 5);
        paintParticleFinger1.setShader(circleGradientShader);

        mEmitterFinger1 = new ParticleEmitter(paintParticleFinger1);
        mEmitterFinger1.setParticleSize(5);
        mEmitterFinger1.setLoop(true);
        mEmitterFinger1.setParticleCount(SmearDefaults.defaultParticleCount);
        mEmitterFinger1.setLifeTime(1000);
        mEmitterFinger1.setEmitMode(ParticleEmitter.DEFAULT_EMIT_MODE);
        mEmitterFinger1.setAngleRange(0f,360f);
        mEmitterFinger1.setEmitRadius(SmearDefaults.defaultEmitterRadius);
        mEmitterFinger1.setMotionMode(ParticleEmitter.DEFAULT_MOTION_MODE);
        mEmitterFinger1.setScaleFactor(SmearDefaults.defaultScaleFactor);
        mEmitterFinger1.setBorderParams(SmearDefaults.defaultBorderWidth,SmearDefaults.defaultSpacing);

        mEmitterFinger1.setScaleRange(0.5f, 1.0f);
        mEmitterFinger1.setSpeedRange(0f,0);
        mEmitterFinger1.setStartColor(1f, 1f, 1f, 0.5f, 0f, 0f, 0f, 1f);
        mEmitterFinger1.setEndColor(1f, 1f, 1f, 0.0f, 0f, 0f, 0f, 0f);

        CircleGradientShader circleGradientShader2 = new CircleGradientShader(mContext);
        circleGradientShader2.setFeather(0.8f);
        ViewHdrUtils.setShaderHdrInfo(circleGradientShader2, true,5);

        paintParticleFinger2 = new Paint();
        paintParticleFinger2.setAlpha(0);
        ViewHdrUtils.setPaintHdrInfo(paintParticleFinger2, true, 5);
        paintParticleFinger2.setShader(circleGradientShader2);

        mEmitterFinger2 = new ParticleEmitter(paintParticleFinger2);
        mEmitterFinger2.setParticleSize(5);
        mEmitterFinger2.setLoop(true);
        mEmitterFinger2.setParticleCount(SmearDefaults.defaultParticleCount);
        mEmitterFinger2.setLifeTime(1000);
        mEmitterFinger2.setEmitMode(ParticleEmitter.DEFAULT_EMIT_MODE);
        mEmitterFinger2.setAngleRange(0f,360f);
        mEmitterFinger2.setEmitRadius(SmearDefaults.defaultEmitterRadius);
        mEmitterFinger2.setMotionMode(ParticleEmitter.DEFAULT_MOTION_MODE);
        mEmitterFinger2.setScaleFactor(SmearDefaults.defaultScaleFactor);
        mEmitterFinger2.setBorderParams(SmearDefaults.defaultBorderWidth,SmearDefaults.defaultSpacing);

        mEmitterFinger2.setScaleRange(0.5f, 1.0f);
        mEmitterFinger2.setSpeedRange(0f,0);
        mEmitterFinger2.setStartColor(1f, 1f, 1f, 0.5f, 0f, 0f, 0f, 1f);
        mEmitterFinger2.setEndColor(1f, 1f, 1f, 0.0f, 0f, 0f, 0f, 0f);
    }
    /**
     * Runs from every constructor. HDR support is checked before any paint is given HDR
     * information, and every paint is created at alpha 0 so the appear animator decides when
     * anything shows.
     */
    private void initView(Context context) {

        ViewHdrUtils.checkHdrSupport(context);

        fingerPaint = new Paint();
        fingerPaint.setColor(Color.WHITE);
        fingerPaint.setStyle(Paint.Style.FILL);
        fingerPaint.setAntiAlias(true);

        fingerPaint.setAlpha(0);
        BlurMaskFilter blur = new BlurMaskFilter(dpToPx(SmearDefaults.defaultStrokeWidth), BlurMaskFilter.Blur.NORMAL);
        fingerPaint.setMaskFilter(blur);

        ViewHdrUtils.setPaintHdrInfo(fingerPaint, true, SmearDefaults.defaultMaxSize);

        colorWidth = dpToPx(SmearDefaults.defaultGlowRadius);

        colorPaint1 = new Paint();
        colorPaint1.setStyle(Paint.Style.FILL_AND_STROKE);

        colorPaint1.setAntiAlias(true);
        colorPaint1.setAlpha(0);
        BlurMaskFilter blurMaskFilter = new BlurMaskFilter(dpToPx(SmearDefaults.defaultBlurRadius), BlurMaskFilter.Blur.NORMAL);
        colorPaint1.setMaskFilter(blurMaskFilter);
        ViewHdrUtils.setPaintHdrInfo(colorPaint1, true, SmearDefaults.defaultShadowRadius);


        colorPaint2 = new Paint();
        colorPaint2.setStyle(Paint.Style.FILL_AND_STROKE);
        colorPaint2.setAntiAlias(true);
        colorPaint2.setAlpha(0);
        BlurMaskFilter blurMaskFilter2 = new BlurMaskFilter(dpToPx(SmearDefaults.defaultBlurRadius), BlurMaskFilter.Blur.NORMAL);
        colorPaint2.setMaskFilter(blurMaskFilter2);
        ViewHdrUtils.setPaintHdrInfo(colorPaint2, true, SmearDefaults.defaultShadowRadius);
        rotateMatrix = new Matrix();

        initParticleEffect();
        // One pass lasts 200000 ms and the animator reverses forever, so its linear fraction
        // climbs from 0 to 1, then falls back, until cancelled.
        mAnimator = ValueAnimator.ofFloat(0, 1);
        mAnimator.setDuration(200000);
        mAnimator.setRepeatMode(ValueAnimator.REVERSE);//交替播放
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float fraction = (float) animator.getAnimatedValue();

                // Maps the fraction back to milliseconds on the same 200000 scale, so fraction 0.5
                // gives 100000; on reverse passes the time handed to the emitters counts down.
                mEmitterFinger1.updateTime((long)(fraction*(float)200000));
                mEmitterFinger2.updateTime((long)(fraction*(float)200000));
                // The matrix rotates about finger one only once both gradient shaders exist, and
                // fingerTouchData01 must then be set because its coordinates are the pivot.
                // Fraction 0.5 gives 45 degrees.
                if(gradientShader01 != null && gradientShader02 != null)
                {
                    rotateMatrix.setRotate(90*fraction, fingerTouchData01.getToolX(), fingerTouchData01.getToolY());
                }

                invalidate();
            }
        });

        // Fades in over 333 ms on a cubic Bezier curve; alpha is the fraction times 255,
        // truncated, so 0.5 gives 127, and all five paints always share the same alpha.
        mAppearAnimator = ValueAnimator.ofFloat(0, 1);
        mAppearAnimator.setDuration(333);
        mAppearAnimator.setInterpolator(new PathInterpolator(0.25f, 0.45f, 0.3f, 1.0f));
        mAppearAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                int alpha = (int) (fraction * 255);

                fingerPaint.setAlpha(alpha);
                colorPaint1.setAlpha(alpha);
                colorPaint2.setAlpha(alpha);
                paintParticleFinger1.setAlpha(alpha);
                paintParticleFinger2.setAlpha(alpha);
                scaleFinger = fraction;
            }
        });

        // Runs the same curve from 1 down to 0, so alpha starts at 255 and ends at 0.
        mDisAppearAnimator = ValueAnimator.ofFloat(1, 0);
        mDisAppearAnimator.setDuration(333);
        mDisAppearAnimator.setInterpolator(new PathInterpolator(0.25f, 0.45f, 0.3f, 1.0f));
        mDisAppearAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                int alpha = (int) (fraction * 255);

                fingerPaint.setAlpha(alpha);
                colorPaint1.setAlpha(alpha);
                colorPaint2.setAlpha(alpha);
                paintParticleFinger1.setAlpha(alpha);
                paintParticleFinger2.setAlpha(alpha);

                scaleFinger = fraction;
            }
        });
        // When the fade-out finishes, or is cancelled (cancelling also fires onAnimationEnd), the
        // loop animator stops and no more time reaches the emitters.
        mDisAppearAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimator.cancel();
            }
        });
    }
    private void starFingerAnimation(){
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the infinite loop so it no longer invalidates a view that has left the window.
        if(mAnimator != null) mAnimator.cancel();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Only stores the values; the colors change from the next createGradient call onward.
     */
    public void setEffectEnv(boolean isNightMode, boolean enableHdr, int requestScene){
        LogUtils2.debug(TAG,"setEffectEnv isNightMode = " + isNightMode + " , enableHdr = " + enableHdr + " , requestScene = "+requestScene);
        mIsNightMode = isNightMode;
        mEnableHdr = enableHdr;
        mRequestScene = requestScene;
    }

    /**
     * Cancels a running fade-in so the two animators do not both set alpha, then fades out. The
     * fade-out always starts at alpha 255, even if the fade-in was cut short, and its end cancels
     * the loop.
     */
    public void setForceStopAnimation(){
        if(mAppearAnimator != null) {
            mAppearAnimator.cancel();
        }

        if(mDisAppearAnimator != null) {
            mDisAppearAnimator.start();
        }
    }

    //监听器不会被保存
    public void setOnAnimationStateListener(AnimationStateListener listener){
    }

    public void startScanAnimation(){
    }

    //fingerData1 手指1 的数据
    //fingerData2 手指2 的数据
    public void setTouchPointsOnScreen(SmearLogBase fingerData1, SmearLogBase fingerData2){
        LogUtils2.info(TAG,"setTouchPointsOnScreen fingerData1:"+fingerData1+"  fingerData2:"+fingerData2);
        // Both finger objects are changed in place by subtracting this view's screen offset, which
        // turns screen coordinates into view-local ones: a tool at (500, 800) in a view placed at
        // (0, 100) becomes (500, 700). Both must be non-null, and calling twice on the same
        // objects subtracts the offset twice.
        int[] location = new int[2];
        getLocationOnScreen(location);

        fingerData1.setToolX(fingerData1.getToolX() - location[0]);
        fingerData1.setToolY(fingerData1.getToolY() - location[1]);

        fingerData2.setToolX(fingerData2.getToolX() - location[0]);
        fingerData2.setToolY(fingerData2.getToolY() - location[1]);
    }
}
