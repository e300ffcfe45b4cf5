/*
 * Fills the whole view with a runtime shader loaded from a raw resource and blurs what it draws,
 * animating the shader's progress uniform from 0 to 1 over one second on an accelerating curve.
 * Geometry uniforms come from the view size, set in onSizeChanged, and from the rectangle handed
 * to setCircleResultRect, and both paths go through setShaderParam. During the animation each
 * frame advances the RotationHelper and pushes its ball position and colors to the shader before
 * invalidating. Call setCircleResultRect before startAnimation so the rectangle uniforms are
 * filled when frames start drawing.
 */
package com.vivo.systemlighteffect.smear;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.RenderEffect;
import android.graphics.RuntimeShader;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.vivo.fastrenderengine.canvasrender.BlurRenderer;
import com.vivo.systemlighteffect.R;

import util.FileUtils;

import com.vivo.base_library.utils.LogUtils2;

import vibrancy.RotationHelper;

public class CircleSearchTransitionView extends View{
    private static final String TAG = "CircleSearchTransitionView";
    private final float mBlurScale = 2;
    private int mRadio = 30;
    private BlurRenderer mBlurRenderer;

    private ValueAnimator mAnimator;
    private int mViewWidth;
    private int mViewHeight;
    private int mLightWidth;
    private int mLightHeight;

    private Path rectPath = new Path();

    private RuntimeShader mShader;

    private RectF rectF;

    //用于计算旋转方向的工具类
    private RotationHelper mRotationHelper;

    private float strokeWidth;

    private Paint mPaint;

    public CircleSearchTransitionView(Context context) {
        super(context);
        initView(context);
    }

    public CircleSearchTransitionView(Context context, AttributeSet attr) {
        super(context, attr);
        initView(context);
    }

    public CircleSearchTransitionView(Context context, AttributeSet attr, int defStyleRes) {
        super(context, attr, defStyleRes);
        initView(context);
    }

    public CircleSearchTransitionView(Context context, AttributeSet attr, int defStyleAttr, int defStyleRes) {
        super(context, attr, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Converts dp to whole pixels, rounding to nearest by adding 0.5 before truncation: 12 dp at
     * density 2.625 is 31.5, plus 0.5 gives 32.
     */
    private int dpToPx(float dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    private void initBlur(){
        mBlurRenderer = new BlurRenderer(mContext,null,mBlurScale);
        mBlurRenderer.setBlurRadiusHdr(mRadio);

    }

    /**
     * Runs from every constructor. Here the view size is still 0 by 0 and rectF is null, so
     * setShaderParam only sends a zero resolution; real values arrive later through onSizeChanged
     * and setCircleResultRect.
     */
    private void initView(Context context){
        mRotationHelper = new RotationHelper();
        strokeWidth = dpToPx(48);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);

        String cicleTransitionShader = FileUtils.readRawResource(getContext(),
                R.raw.cicle_transition_light_gradient_effect);
        mShader = new RuntimeShader(cicleTransitionShader);
        setShaderParam();
        mPaint.setShader(mShader);
        initBlur();
        mAnimator = ValueAnimator.ofFloat(0, 1);
        mAnimator.setDuration(1000);
        mAnimator.setInterpolator(new AccelerateInterpolator());
        // Each frame writes the eased progress, steps the RotationHelper and requests a redraw;
        // with AccelerateInterpolator progress stays low early and climbs fastest near the end of
        // the second.
        mAnimator.addUpdateListener((animation)->{
            float progress = (float)animation.getAnimatedValue();
            if(mShader != null) {
                mShader.setFloatUniform("progress", progress);
                updateShaderParam();
                invalidate();
            }
        });

        // Blurs everything the view draws by 12 dp on both axes, clamping at the edges.
        setRenderEffect(RenderEffect.createBlurEffect(dpToPx(12),
                dpToPx(12), Shader.TileMode.CLAMP));
    }
    /**
     * Always sends the resolution, but sends the rectangle uniforms only once a rectangle is set.
     * The outer quad is rectF grown by 100 px on every side, and the inner quad is rectF itself;
     * each border width is 30% of its quad's width. For example, left 200 and right 600 give an
     * outer span of 100 to 700, borderWidth (400 + 200) * 0.3 = 180 and rectBorderWidth 120.
     */
    private void setShaderParam(){
        mShader.setFloatUniform("resolution", mViewWidth, mViewHeight);
        if(rectF != null) {
            final int outSideOffset= 100;
            mShader.setFloatUniform("rectTopLeft", rectF.left - outSideOffset, rectF.top - outSideOffset);
            mShader.setFloatUniform("rectTopRight", rectF.right + outSideOffset, rectF.top - outSideOffset);
            mShader.setFloatUniform("rectBottomRight", rectF.right + outSideOffset, rectF.bottom + outSideOffset);
            mShader.setFloatUniform("rectBottomLeft", rectF.left - outSideOffset, rectF.bottom + outSideOffset);

            mShader.setFloatUniform("rect2TopLeft", rectF.left, rectF.top);
            mShader.setFloatUniform("rect2TopRight", rectF.right, rectF.top);
            mShader.setFloatUniform("rect2BottomRight", rectF.right, rectF.bottom);
            mShader.setFloatUniform("rect2BottomLeft", rectF.left, rectF.bottom);

            mShader.setFloatUniform("borderWidth", (rectF.right- rectF.left + 2 * outSideOffset)* 0.3f);
            mShader.setFloatUniform("rectBorderWidth", (rectF.right- rectF.left)* 0.3f);
            mShader.setFloatUniform("cornerRadius", dpToPx(12));

            mShader.setFloatUniform("uBallPos", mRotationHelper.getBallPos());
            mShader.setFloatUniform("uBallCenterColor", mRotationHelper.getBallCenterColor());
            mShader.setFloatUniform("uBallEdgeColor", mRotationHelper.getBallEdgeColor());
            mShader.setFloatUniform("uBackColor", mRotationHelper.getBackColor());
        }
    }
    /**
     * Advances the helper before reading it so each frame sends the next ball state; unlike
     * setShaderParam, it sends these four uniforms even when no rectangle is set.
     */
    private void updateShaderParam(){
        mRotationHelper.update();

        mShader.setFloatUniform("uBallPos", mRotationHelper.getBallPos());
        mShader.setFloatUniform("uBallCenterColor", mRotationHelper.getBallCenterColor());
        mShader.setFloatUniform("uBallEdgeColor", mRotationHelper.getBallEdgeColor());
        mShader.setFloatUniform("uBackColor", mRotationHelper.getBackColor());
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(mBlurRenderer==null) return;

        // Covers the full view; what becomes visible is decided by the shader uniforms on mPaint.
        canvas.drawRect(0,0,mViewWidth,mViewHeight,mPaint);


    }
    @Override
    protected void onSizeChanged(int width, int height, int oldw, int oldh) {
        super.onSizeChanged(width, height, oldw, oldh);
        mViewWidth = width;
        mViewHeight = height;
        // Keeps the blur renderer at the view size, then resends shader parameters because the
        // resolution uniform depends on it.
        mBlurRenderer.setSize(mViewWidth,mViewHeight);

        setShaderParam();
    }

    /**
     * rectF must be non-null because its width is read below. The object is kept by reference, so
     * later changes made to it by the caller reach the shader only on the next setShaderParam
     * call.
     */
    public void setCircleResultRect(RectF rectF){
        LogUtils2.info(TAG,"setCircleResultRect recf:"+rectF);
        this.rectF = rectF;
        rectPath.reset();
        rectPath.addRect(rectF, Path.Direction.CW);
        mLightWidth = (int) rectF.width();
        mLightHeight = (int) rectF.height();

        setShaderParam();
        invalidate();

    }

    public void startAnimation(){
        mAnimator.start();
    }

}
