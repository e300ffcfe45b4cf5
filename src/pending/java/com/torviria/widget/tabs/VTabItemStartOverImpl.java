/*
 * A FrameLayout tab item that wraps its inflated tab_text child and draws an indicator bar under
 * it, blending text color, scale and width between a normal and a selected look through one
 * progress value, curProgress, from 0 to 1. setSelected either snaps curProgress to 0 or 1 or
 * drives it with mSelectAnimator or mNormalAnimator, and each update runs through computeParams,
 * which recolors, scales and resizes the text and requests layout; onDraw then reads curProgress,
 * maxWidth and curScale to place the bar. updateWidth must first measure maxWidth and minWidth
 * from the text, and it reruns on text changes, on some selection changes and, in the overseas
 * style, on every measure. animType 0 scales the text and grows the bar along the text, while 1
 * keeps the text size and draws a bar of fixed width. When the isDomesticStyle16 check holds, the
 * bar is a rounded rect that can carry an animated halo shadow and ambient and border light
 * drawables handed in by the owner through protected setters.
 */
package com.torviria.widget.tabs;

import effect.LightEffectDrawable;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.animation.PathInterpolatorCompat;

import com.torviria.core.utils.VFontSizeLimitUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLightEffectUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VStringUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.resmap.ResMapManager;

/**
 * The overridden methods that FrameLayout itself lacks, such as setAnimType, setIndicatorColor and
 * setTabLayoutArea, come from the NestedScrollListener contract that the owning tab layout calls.
 */
public class VTabItemStartOverImpl extends FrameLayout implements NestedScrollListener {

    /**
     * 选中颜色
     */
    private int mSelectColor;

    /**
     * 正常颜色
     */
    private int mNormalColor;
    /**
     * 当前颜色
     */
    private int mCurrentColor;

    /**
     * Text size in pixels at full selection; updateWidth also sets it on the paint to measure
     * maxWidth.
     */
    private float mSelectSize;

    /**
     * Text size at progress 0; computeParams divides by it to get the scale, so it must be
     * nonzero.
     */
    private float mNormalSize;

    /**
     * 地区国内
     */
    protected static final int AREA_TABLAYOUT_DEMESTIC = 100;
    /**
     * 地区海外
     */
    protected static final int AREA_TABLAYOUT_OVERSEAS = 200;

    /**
     * The halo radius both starts and ends at this value.
     */
    private static final float minShadowRadius = 0;
    /**
     * 0 means fully normal and 1 fully selected; color, scale, text width, bar length and bar
     * alpha are all derived from it.
     */
    private float curProgress = 0;
    /**
     * 0 scales the text and lets the bar follow the text width; 1 keeps the text size and draws a
     * bar of fixed width.
     */
    private int animType = 0;
    private TextView mTextView;
    /**
     * When positive, onDraw copies it into minWidth and uses it as the bar length for animType 1.
     */
    private int mLineWidth = 0;
    private int mIndicatorHeight;
    private int mLineColor;
    private int mLineOffsetY;
    private float mIndicatorRadius;
    private float mTabLayoutEffectWidth;
    private float mTabLayoutEffectHeight;
    private float mTabLayoutCenterX;
    private float mTabLayoutCenterY;
    private float[] arrayPos;
    private int[] arrayColor;
    /**
     * Text scale factor: with normal 14 and select 18 at progress 0.5 it is 1 + 0.5 * (4 / 14),
     * about 1.143.
     */
    private float curScale;

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator mSelectAnimator;
    private ValueAnimator mNormalAnimator;
    /**
     * Shared by both progress animators and reapplied on every start, so a new value takes effect
     * on the next selection change.
     */
    private int mDuration = 350;
    /**
     * Also used as the start delay of the end halo animator, so the fade-out begins when the
     * grow-in ends.
     */
    private int mShadowStartDuration = 350;
    private int mShadowEndDuration = 400;
    /**
     * Cubic bezier easing shared by the select and normal progress animators.
     */
    public final Interpolator mInterpolator = PathInterpolatorCompat.create(0.360F, 0.300F, 0.100F, 1.000F);
    private final Interpolator mTabHaloStartInterpolator = PathInterpolatorCompat.create(0.250F, 0.350F, 0.250F, 1.000F);
    private final Interpolator mTabHaloEndInterpolator = PathInterpolatorCompat.create(0.010F, 0.010F, 0.250F, 1.000F);
    private boolean enableSelectAni;
    private boolean mIsGlobalTheme = false;
    private Context mContext;
    /**
     * Text width at the selected and at the normal size, each capped at the TextView's max width;
     * currentWidth lies between them by progress.
     */
    float maxWidth;
    float minWidth;
    float currentWidth;

    /**
     * Night bits of uiMode that the current alphas were chosen for.
     */
    protected int mCurrentUIMode;
    /**
     * The area decides the bar's base line in getBaseY and whether animType 0 draws at all in
     * onDraw.
     */
    protected int mTabLayoutArea = AREA_TABLAYOUT_DEMESTIC;
    /**
     * Peak halo radius; initTab also uses it as bottom padding and onMeasure adds it to the
     * height, so the glow has room below the bar.
     */
    private float maxShadowRadius = 0;
    /**
     * Read as the shadow-layer radius in canvasIndicator and written by the halo animators.
     */
    private float currentShadowRadius = 0;
    private ValueAnimator shadowStartAnimator;
    private ValueAnimator shadowEndAnimator;
    private final float leftAndRightShadowOffset = 10f;
    /**
     * Fraction trimmed from each end of the bar in the style16 look: a 100 px span loses 10 px per
     * side and becomes 80 px.
     */
    private final float INDICATION_WIDTH_PROPORTION_VALUE = 0.1f;
    /**
     * Computed once in the constructor: true only when isOverSeas holds and the style16 check does
     * not.
     */
    private final boolean mIsOverSeas;
    /**
     * True by default; decides the bottom padding and whether onMeasure derives the height from
     * content or from a fixed dimension.
     */
    private boolean isCollapsingTabLayout = true;
    /**
     * Starts from the global setting, but initTab forces it off under a global theme or outside
     * the style16 look.
     */
    private boolean isLightEffectEnable = VLightEffectUtils.getGlobalLightEffectEnabled(getContext());
    private boolean isSupportNewAmbientLight = VLightEffectUtils.isSupportNewAmbientLight();
    private LightEffectDrawable mTabLayoutAmbientDrawable;
    private LightEffectDrawable mTabLayoutBorderDrawable;
    /**
     * Reused two-stop buffer for the light colors; both stops are set to mLineColor.
     */
    private final int[] colors = new int[2];
    /**
     * Points at one of the two arrays below, chosen by changeMode for night or day.
     */
    private float[] alphas = {0.3f, 0.2f};
    protected final float[] effectAlphasNightYes = {0.5f, 0.3f};
    protected final float[] effectAlphasNightNo = {0.3f, 0.2f};
    private int vTabLayoutAmbientLightId;
    private final float[] positions = {0.0f, 1.0f};
    /**
     * Offsets added to the ambient light center, scaled by setAnimType.
     */
    private float effectTransitionX = 0f;
    private float effectTransitionY = 0f;


    /**
     * Chains to the three-argument constructor with no attributes.
     */
    public VTabItemStartOverImpl(Context context) {
        this(context, null);
    }

    public VTabItemStartOverImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Resolves the context, detects the style, applies the night alphas and loads the dimensions;
     * the child views are bound later, in onFinishInflate.
     */
    public VTabItemStartOverImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Resource lookups use this version-mapped context rather than the raw one.
        mContext = ResMapManager.byRomVer(context);
        mIsOverSeas = VRomVersionUtils.isDomesticStyle16(mContext) || !VReflectionUtils.isOverSeas() ? false : true;
        // Records the current night mode and picks the matching alphas before any light drawable
        // is attached.
        changeMode(mCurrentUIMode = getMode());
        initTab(context);
        // FrameLayout skips onDraw by default, and the bar is drawn there.
        setWillNotDraw(false);
        if (mIsOverSeas) {
            // The overseas style gets a minimum height from an integer resource read as dp.
            setMinimumHeight(VResUtils.dp2Px(VResUtils.getInteger(mContext, R.integer.tab_sub_height_vos5_0)));
        }
    }

    /**
     * Lazily builds the two halo animators once, so their ranges keep the maxShadowRadius they had
     * at creation. The start animator only stores the radius, so it shows on the next redraw
     * triggered elsewhere, while the end animator invalidates on each frame. setSelected starts
     * them in sequence.
     */
    private void animateIndicationHalo() {
        if (shadowStartAnimator == null) {
            shadowStartAnimator = ValueAnimator.ofFloat(minShadowRadius, maxShadowRadius);
            shadowStartAnimator.setInterpolator(mTabHaloStartInterpolator);
            shadowStartAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    currentShadowRadius = (float) valueAnimator.getAnimatedValue();
                }
            });
        }
        if (shadowEndAnimator == null) {
            shadowEndAnimator = ValueAnimator.ofFloat(maxShadowRadius, minShadowRadius);
            shadowEndAnimator.setInterpolator(mTabHaloEndInterpolator);
            shadowEndAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    currentShadowRadius = (float) valueAnimator.getAnimatedValue();
                    invalidate();
                }
            });
        }
    }

    /**
     * In the style16 look this trims 10% from each end, caps the width for animType 0, then draws
     * the ambient glow, the bar and the border light in that order; other looks get a plain
     * rounded rect. For example, 0 to 200 trims to 20 to 180, and with a 60 px cap becomes 70 to
     * 130.
     */
    private void canvasIndicator(Canvas canvas, float startX, float endX, float baseY) {
        if (VRomVersionUtils.isDomesticStyle16(mContext)) {
            // 额外绘制小于当前长度
            float width = endX - startX;
            float indicatorSmallWidth = INDICATION_WIDTH_PROPORTION_VALUE * width;
            startX = startX + indicatorSmallWidth;
            endX = endX - indicatorSmallWidth;
            if (animType == 0) {
                int resId = VResUtils.getDimensionPixelSize(mContext, R.dimen.torviria_vtablayout_item_subtitle_indicator_max_width_rom16_0);
                if ((endX - startX) > resId) {
                    // Centers the capped span inside the trimmed one: the 160 px span from 20
                    // loses (160 - 60) / 2 = 50 on its start.
                    startX = startX + ((endX - startX) - resId) / 2f;
                    endX = startX + resId;
                }
            }
            // 边界值
            if (endX <= startX) {
                // Nothing is drawn once the trimmed span is empty, as happens when progress is
                // near 0.
                return;
            }
            if (mTabLayoutAmbientDrawable != null && isSelected() && isSupportNewAmbientLight) {
                // The glow is drawn before the bar so that the bar sits on top of it.
                mTabLayoutAmbientDrawable.draw(canvas);
            }
            // 不支持新环境光时使用阴影
            if (!isSupportNewAmbientLight) {
                // Without the new ambient light, the halo is a shadow in the bar's own color whose
                // radius comes from the halo animators.
                mLinePaint.setShadowLayer(currentShadowRadius, 0f, 0f, mLineColor);
            }
            // The bar is a rect of height mIndicatorHeight centered on baseY.
            canvas.drawRoundRect(startX, baseY - mIndicatorHeight / 2f, endX, baseY + mIndicatorHeight / 2f, mIndicatorRadius, mIndicatorRadius, mLinePaint);

            if (mTabLayoutBorderDrawable != null && isSelected() && isSupportNewAmbientLight) {
                // Save and restore keep the translate and mirror from leaking into later drawing.
                int checkpoint = canvas.save();
                if (isLayoutRtl()) {
                    // In RTL the origin moves to getWidth() - startX and x is flipped, so the
                    // border drawable, drawn from the origin, is mirrored.
                    canvas.translate(getWidth() - startX, baseY - mIndicatorHeight / 2f);
                    canvas.scale(-1, 1);
                } else {
                    canvas.translate(startX, baseY - mIndicatorHeight / 2f);
                }
                mTabLayoutBorderDrawable.draw(canvas);
                canvas.restoreToCount(checkpoint);
            }
        } else {
            canvas.drawRoundRect(startX, baseY - mIndicatorHeight / 2f, endX, baseY + mIndicatorHeight / 2f, mIndicatorRadius, mIndicatorRadius, mLinePaint);
        }

    }

    /**
     * Picks the alpha pair for the glow; the drawable only sees it when setLightColors is called
     * again.
     */
    private void changeMode(int mode) {
        if (mode == Configuration.UI_MODE_NIGHT_YES) {
            alphas = effectAlphasNightYes;
        } else {
            alphas = effectAlphasNightNo;
        }
    }

    /**
     * Clamps the fraction to 0..1 and blends each ARGB channel linearly with rounding. For
     * example, 0xFF000000 to 0xFFFFFFFF at 0.5 gives 127.5 per RGB channel, rounded to 128, so the
     * result is 0xFF808080.
     */
    private int computeColor(float fraction, int start, int end) {
        if (fraction < 0) {
            fraction = 0f;
        }
        if (fraction > 1) {
            fraction = 1f;
        }
        // The shift is signed, so the 0xff mask is needed to keep alpha in 0..255 when the color
        // int is negative.
        float startA = (start >> 24) & 0xff;
        float startR = (start >> 16) & 0xff;
        float startG = (start >> 8) & 0xff;
        float startB = start & 0xff;

        float endA = (end >> 24) & 0xff;
        float endR = (end >> 16) & 0xff;
        float endG = (end >> 8) & 0xff;
        float endB = end & 0xff;

        return Math.round((startA + (endA - startA) * fraction)) << 24 | Math.round((startR + (endR - startR) * fraction)) << 16 | Math.round((startG + (endG - startG) * fraction)) << 8 | Math.round((startB + (endB - startB) * fraction));
    }

    /**
     * Applies curProgress to the view: the blended color always, and for animType 0 also the
     * scale, pivot, alignment and interpolated layout width. It ends with requestLayout so the
     * parent measures the new size.
     */
    private void computeParams() {
        mCurrentColor = computeColor(curProgress, mNormalColor, mSelectColor);
        mTextView.setTextColor(mCurrentColor);
        if (animType == 0) {
            curScale = 1 + curProgress * ((mSelectSize - mNormalSize) / mNormalSize);
            // Alignment and layout direction follow the text's own direction, so the scale pivot
            // sits on its start edge.
            mTextView.setGravity(VStringUtils.isTextRtl(mTextView) ? Gravity.END : Gravity.START);
            mTextView.setLayoutDirection(VStringUtils.isTextRtl(mTextView) ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
            if (mTextView.getWidth() > 0 && mTextView.getText() != null && mTextView.getText().length() > 0) {
                // Pivots on the start edge so the text grows toward its end; this is skipped until
                // the view has a width and text.
                mTextView.setPivotX(VStringUtils.isTextRtl(mTextView) ? mTextView.getWidth() : 0f);
            }
            int baseLine = mTextView.getBaseline();
            if (baseLine > 0) {
                // Pivots on the baseline so the text grows upward and the baseline stays fixed.
                mTextView.setPivotY(baseLine);//设置文字变化的中心点位置
            }
            mTextView.setScaleX(curScale);
            mTextView.setScaleY(curScale);

            // For example, min 40 and max 52 at progress 0.25 give 40 + 0.25 * 12 = 43; the layout
            // width truncates to int.
            currentWidth = minWidth + curProgress * (maxWidth - minWidth);
            ViewGroup.LayoutParams curLayoutParams = mTextView.getLayoutParams();
            curLayoutParams.width = (int) currentWidth;
            mTextView.setLayoutParams(curLayoutParams);
        }
        requestLayout();
    }

    /**
     * Cancels each animator that has started or is running and skips null entries; cancelling
     * mSelectAnimator fires its cancel listener, which stops the lights.
     */
    private void endAnimator(Animator... animators) {
        if (animators == null) {
            return;
        }
        for (Animator animator : animators) {
            if (animator == null) {
                continue;
            }
            if (animator.isStarted() || animator.isRunning()) {
                animator.cancel();
            }
        }
    }

    private float getBaseY() {
        // Outside the domestic area in non-style16 looks, the bar is centered half its height
        // above the bottom edge. In the style16 look it is centered at the text bottom plus the
        // offset. Otherwise it starts one pixel plus half its height below that point, so its top
        // sits just under the offset.
        return mTabLayoutArea != AREA_TABLAYOUT_DEMESTIC && !VRomVersionUtils.isDomesticStyle16(mContext) ? getHeight() - mIndicatorHeight / 2f : VRomVersionUtils.isDomesticStyle16(mContext) ? mTextView.getBottom() + mLineOffsetY : mTextView.getBottom() + mLineOffsetY + mIndicatorHeight / 2f + 1f;
    }

    /**
     * Repeats canvasIndicator's trim and cap to find where the bar lands, for placing the lights.
     * Unlike the drawing path, an inverted span is widened to 0.5 px rather than skipped.
     */
    private float[] getLimitStartAndEndX(float startX, float endX) {
        float[] res = new float[2];
        res[0] = startX;
        res[1] = endX;
        if (VRomVersionUtils.isDomesticStyle16(mContext)) {
            float width = res[1] - res[0];
            float indicatorSmallWidth = INDICATION_WIDTH_PROPORTION_VALUE * width;
            res[0] = startX + indicatorSmallWidth;
            res[1] = endX - indicatorSmallWidth;
            if (animType == 0) {
                int resId = VResUtils.getDimensionPixelSize(mContext, R.dimen.torviria_vtablayout_item_subtitle_indicator_max_width_rom16_0);
                if ((res[1] - res[0]) > resId) {
                    res[0] = res[0] + ((res[1] - res[0]) - resId) / 2f;
                    res[1] = res[0] + resId;
                }
            }
        }
        if (res[1] < res[0]) {
            res[1] = res[0] + 0.5f;
        }
        return res;
    }

    private int getMode() {
        // Keeps only the night bits, for comparison with Configuration.UI_MODE_NIGHT_YES.
        return getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
    }

    /**
     * Loads sizes, radii and colors and decides whether light effects stay on.
     */
    private void initTab(Context context) {
        mIsGlobalTheme = VGlobalThemeUtils.isApplyGlobalTheme(context);
        mContext = ResMapManager.byRomVer(context);
        //全局颜色不考虑触控效果
        if (mIsGlobalTheme) {
            // Touch light effects are not used under a global theme.
            isLightEffectEnable = false;
        }
        mNormalSize = getResources().getDimensionPixelOffset(R.dimen.torviria_vtablayout_item_normal_text_size);
        mSelectSize = getResources().getDimensionPixelOffset(R.dimen.torviria_vtablayout_item_select_text_size);
        mIndicatorRadius = VResUtils.getDimensionPixelSize(mContext, TabResourceIds.getIndicatorRadiusRes());
        maxShadowRadius = VResUtils.getDimensionPixelSize(mContext, TabResourceIds.getIndicatorShadowRes());
        if (VRomVersionUtils.isDomesticStyle16(context)) {
            if (isCollapsingTabLayout) {
                // Reserves space below for the halo, equal to its peak radius.
                setPadding(0, 0, 0, (int) maxShadowRadius);
            }
        } else {
            isLightEffectEnable = false;
        }
        mIndicatorHeight = VResUtils.getDimensionPixelSize(mContext, TabResourceIds.getIndicatorHeightRes());
        // The stroke width matters for the drawLine path; drawRoundRect uses mIndicatorHeight
        // directly.
        mLinePaint.setStrokeWidth(mIndicatorHeight);
        mLineColor = ContextCompat.getColor(mContext, R.color.torviria_vtablayout_item_indicator_color_rom13_0);
        mLinePaint.setColor(mLineColor);
        mLineOffsetY = getResources().getDimensionPixelOffset(R.dimen.torviria_vtablayout_item_indicator_offset);
    }

    private boolean isRunnableHaloAnim() {
        // The halo runs only with a visible bar, a positive peak radius and light effects on.
        return mIndicatorHeight > 0 && maxShadowRadius > 0 && isLightEffectEnable;
    }

    /**
     * 配置自身及父布局setClipChildren(false)和setClipToPadding(false)
     */
    private void setClip() {
        // Run from a post in onFinishInflate, so the parent is attached by then; the bar and halo
        // can then draw outside this view's bounds.
        super.setClipToPadding(false);
        super.setClipChildren(false);

        ViewParent parent = getParent();
        if (parent != null && parent instanceof ViewGroup) {
            ((ViewGroup) parent).setClipToPadding(false);
            ((ViewGroup) parent).setClipChildren(false);
        }
    }

    private void setTextWeight(boolean isSelected) {
        // Weight level 70 when selected and 60 otherwise.
        if (isSelected) {
            VTextWeightUtils.setTextWeightRom14(mTextView, 70);
        } else {
            VTextWeightUtils.setTextWeightRom14(mTextView, 60);
        }
    }


    /**
     * Both gradient stops get the bar color, so the glow varies only by the alphas.
     */
    private void updateAmbientLightColor() {
        if (mTabLayoutAmbientDrawable == null) {
            return;
        }
        colors[0] = mLineColor;
        colors[1] = mLineColor;
        mTabLayoutAmbientDrawable.setLightColors(vTabLayoutAmbientLightId, colors, alphas, positions);
    }

    /**
     * Runs on each frame of mSelectAnimator: it pushes colors, then places the glow at the bar's
     * trimmed span using the same end formula as onDraw. It resizes the border stroke to that
     * span.
     */
    private void updateAmbientLightPositionAndSize() {
        updateAmbientLightColor();
        if (mTextView == null) {
            return;
        }
        float selectStartX = mTextView.getLeft();
        float selectEndX = 0f;
        // Same as onDraw's selected end: it grows with progress toward maxWidth.
        selectEndX = curProgress * maxWidth;
        float[] limitXs = getLimitStartAndEndX(selectStartX, selectEndX);
        mTabLayoutEffectWidth = limitXs[1] - limitXs[0];
        float centerY = getBaseY();

        if (mTabLayoutAmbientDrawable != null) {
            // Centered on the middle of the trimmed span, plus the offsets from setAnimType.
            mTabLayoutCenterX = limitXs[0] + mTabLayoutEffectWidth / 2f + effectTransitionX;
            mTabLayoutCenterY = centerY + effectTransitionY;
            mTabLayoutAmbientDrawable
                    .setLightColors(vTabLayoutAmbientLightId, colors, alphas, positions)
                    .updateRect(vTabLayoutAmbientLightId, mTabLayoutEffectWidth, mTabLayoutEffectHeight, mTabLayoutCenterX, mTabLayoutCenterY);

        }

        if (mTabLayoutBorderDrawable != null) {
            // Stroke positions are recomputed for the current bar width, truncated to int.
            arrayPos = VLightEffectUtils.calculatePositions((int) mTabLayoutEffectWidth, mIndicatorHeight);
            mTabLayoutBorderDrawable
                    .setStrokeColors(arrayColor, arrayPos)
                    .setStrokeCornerRadius(mIndicatorRadius, mIndicatorRadius)
                    .setStrokeRange((int) mTabLayoutEffectWidth, mIndicatorHeight);

        }
    }

    /**
     * 更新textview宽度
     */
    private void updateWidth() {
        VTabLayout.disableFLayout(mContext, mTextView);
        // For animType 0, both widths are measured by setting the paint size, first to the
        // selected size and then back to the normal size, which leaves the paint at normal size;
        // visible growth comes from the scale.
        if (animType == 0) {
            if (VRomVersionUtils.getMergedRomVersion(mContext) > 15.0f && !VRomVersionUtils.isOverSeas()) {
                // Resets to the unselected weight before measuring, so both widths are taken at
                // that weight.
                setTextWeight(false);
            }
            //计算最大值
            mTextView.getPaint().setTextSize(mSelectSize);
            final float textViewMaxWidth = mTextView.getMaxWidth();
            final float textViewWidth = mTextView.getPaint().measureText(mTextView.getText().toString());
            maxWidth = Math.min(textViewWidth, textViewMaxWidth);

            //计算最小值
            mTextView.getPaint().setTextSize(mNormalSize);
            final float textViewMinWidth2 = mTextView.getPaint().measureText(mTextView.getText().toString());
            minWidth = Math.min(textViewMinWidth2, textViewMaxWidth);

            // The minimum width matches the current state so the text is not cut at its present
            // size.
            mTextView.setMinWidth((int) (isSelected() ? maxWidth : minWidth));
        } else if (animType == 1) {
            if (mIsOverSeas) {
                // Overseas animType 1: the bar spans the measured frame width, and onDraw starts
                // it at 0.
                maxWidth = minWidth = getMeasuredWidth();
                mTextView.setMinWidth((int) mTextView.getPaint().measureText(mTextView.getText().toString()));
            } else {
                mTextView.getPaint().setTextSize(mNormalSize);
                float textViewMinWidth2 = mTextView.getPaint().measureText(mTextView.getText().toString());
                // Domestic animType 1: the bar length equals the text width at normal size and is
                // centered under it.
                maxWidth = minWidth = textViewMinWidth2;
                mTextView.setMinWidth((int) textViewMinWidth2);
            }
        }
        requestLayout();
    }

    /**
     * 动画开关
     */
    @Override
    public void enableSelectAni(boolean enable) {
        // When false, setSelected snaps the progress instead of animating it.
        enableSelectAni = enable;
    }

    @Override
    public ImageView getIconView() {
        // This item has no icon view.
        return null;
    }

    @Override
    public TextView getTextView() {
        return mTextView;
    }

    /**
     * 获取是否开启光影效果
     */
    @Override
    public boolean isLightEffectEnable() {
        return isLightEffectEnable;
    }

    @Override
    protected void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if (mTabLayoutAmbientDrawable != null) {
            int modeResult = configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (mCurrentUIMode != modeResult) {
                changeMode(modeResult);
                mCurrentUIMode = modeResult;
                mTabLayoutAmbientDrawable.setLightColors(vTabLayoutAmbientLightId, colors, alphas, positions);
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // For animType 0 the bar starts at the text's left; for 1 it is centered under the text.
        // Both fade in with progress while deselecting.
        float baseY = getBaseY();
        if (animType == 0) {
            // The overseas area draws only past the version check.
            if (mTabLayoutArea == AREA_TABLAYOUT_DEMESTIC || (mTabLayoutArea == AREA_TABLAYOUT_OVERSEAS && VRomVersionUtils.isGreaterThanVos6_0(mContext))) {
                float startX = mTextView.getLeft();
                // Selected: the bar grows to progress * maxWidth. Unselected: it stays at text
                // content width or curScale * maxWidth, whichever is smaller, so it never exceeds
                // the shrinking text.
                float endX = isSelected() ? curProgress * maxWidth : Math.min((mTextView.getWidth() - mTextView.getPaddingLeft() - mTextView.getPaddingRight()), curScale * maxWidth);
                // When selected it is fully opaque; during deselect it fades, for example progress
                // 0.4 gives alpha 102.
                mLinePaint.setAlpha(isSelected() ? 255 : (int) (curProgress * 255));
                if (VRomVersionUtils.isDomesticStyle16(mContext)) {
                    canvasIndicator(canvas, startX, endX, baseY);
                } else {
                    // The non-style16 look is a stroked line whose thickness is mIndicatorHeight.
                    canvas.drawLine(startX, baseY, endX, baseY, mLinePaint);
                }
            }
        } else if (animType == 1) {
            if (mLineWidth > 0) {
                // Writes through to minWidth, so a custom line width persists.
                minWidth = mLineWidth;
            }
            final float width = minWidth;
            // Example: text width 100 and bar 40 give startX 30, and at progress 0.5 the end is
            // 0.5 * 40 + 30 = 50.
            final float startX = mIsOverSeas ? 0 : (mTextView.getWidth() - width) / 2f;
            // Unselected tabs keep the full length and fade by alpha instead.
            final float endX = isSelected() ? curProgress * width + startX : width + startX;
            mLinePaint.setAlpha(isSelected() ? 255 : (int) (curProgress * 255));
            if (VRomVersionUtils.isDomesticStyle16(mContext)) {
                canvasIndicator(canvas, startX, endX, baseY);
            } else {
                canvas.drawLine(startX, baseY, endX, baseY, mLinePaint);
            }
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Requires a child with id tab_text; every later method reads mTextView.
        mTextView = findViewById(R.id.tab_text);
        // Normal and selected colors are first read from the text's state list, then replaced by
        // resources below.
        mNormalColor = mTextView.getTextColors()
                .getColorForState(ENABLED_STATE_SET, mTextView.getCurrentTextColor());
        mCurrentColor = mNormalColor;
        mSelectColor = mTextView.getTextColors()
                .getColorForState(ENABLED_SELECTED_STATE_SET, mTextView.getCurrentTextColor());
        if (VRomVersionUtils.isDomesticStyle16(mContext)) {
            mSelectColor = VResUtils.getColor(mContext, R.color.torviria_vtablayout_item_select_color_rom16_0);
            setClipChildren(false);
        }
        // The normal color is always taken from the resource, overriding the state-list value.
        mNormalColor = VResUtils.getColor(mContext, R.color.torviria_vtablayout_item_normal_color_rom13_0);
        // A global theme overrides the text and bar colors with identifiers looked up by name.
        if (mIsGlobalTheme) {
            mSelectColor = VResUtils.getColor(mContext, VGlobalThemeUtils.getGlobalIdentifier(mContext, "text_menu_color", "color", "vivo"));
            mNormalColor = VResUtils.getColor(mContext, VGlobalThemeUtils.getGlobalIdentifier(mContext, "vigour_tmbsel_text_color_light", "color", "vivo"));
            mCurrentColor = mNormalColor;
            mLineColor = VResUtils.getColor(mContext, VGlobalThemeUtils.getGlobalIdentifier(mContext, "title_btn_text_defualt_normal_light", "color", "vivo"));
            mLinePaint.setColor(mLineColor);
        }
        VTextWeightUtils.setTextWeight65(mTextView);

        // Any text change remeasures maxWidth and minWidth.
        mTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateWidth();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Posted so getParent is set when clipping is disabled.
        post(new Runnable() {
            @Override
            public void run() {
                setClip();
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int finalHeight;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mTextView != null) {
            int selectHeight = (int) (getMeasuredHeight() * mTextView.getScaleY())
                    + mLineOffsetY + mIndicatorHeight + (int) maxShadowRadius;
            finalHeight = isCollapsingTabLayout ? selectHeight : VResUtils.getDimensionPixelSize(getContext(), R.dimen.torviria_vtablayout_coordinator_main_height_rom16_0);
            setMeasuredDimension(getMeasuredWidth(), finalHeight);
        }
        if (mIsOverSeas) {
            // The overseas animType 1 widths come from getMeasuredWidth, so they are refreshed
            // after each measure.
            updateWidth();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The pivot depends on the text width, so the visuals are reapplied on resize.
        computeParams();
    }

    @Override
    public void setAnimType(int animType) {
        this.animType = animType;
        mTabLayoutEffectHeight = VResUtils.getDimensionPixelSize(mContext, R.dimen.torviria_vtablayout_ambient_light_height) * (animType == 0 ? 1f : 0.75f);
        effectTransitionX = VResUtils.getInteger(mContext, R.integer.tab_effect_transition_x) * (animType == 0 ? 1f : 0.75f);
        effectTransitionY = VResUtils.getInteger(mContext, R.integer.tab_effect_transition_y) * (animType == 0 ? 1f : 0.75f);
    }

    @Override
    public void setAnimationDuration(int duration) {
        // Updates the progress and halo start durations; the halo end duration stays as it is.
        mShadowStartDuration = mDuration = duration;
        if (mSelectAnimator != null) {
            mSelectAnimator.setDuration(duration);
        }

        if (mNormalAnimator != null) {
            mNormalAnimator.setDuration(duration);
        }
    }

    /**
     * false switches to the expanded bar height and bottom padding, then reapplies the visuals;
     * true only stores the flag, leaving the padding set by initTab.
     */
    protected void setCollapsingTabLayout(boolean collapsingTabLayout) {
        isCollapsingTabLayout = collapsingTabLayout;
        if (!collapsingTabLayout) {
            mIndicatorHeight = VResUtils.getDimensionPixelSize(mContext, R.dimen.torviria_vtablayout_item_indicator_expand_height_rom_16_0);
            setPadding(0, 0, 0, VReflectionUtils.isOverSeas() && VRomVersionUtils.isDomesticStyle16(mContext) ? VResUtils.dp2Px(VResUtils.getInteger(mContext, R.integer.tab_main_title_start_over_padding_bottom)) : 0);
            setIndicatorHeight(mIndicatorHeight = VResUtils.getDimensionPixelSize(mContext, R.dimen.torviria_vtablayout_item_indicator_expand_height_rom_16_0));
            computeParams();
        }
    }

    /**
     * 设置标题文字颜色
     */
    @Override
    public void setColors(ColorStateList colorStateList) {
        // The current color resets to normal, then computeParams reblends it from curProgress.
        mCurrentColor = mNormalColor = colorStateList.getColorForState(ENABLED_STATE_SET, mTextView.getCurrentTextColor());
        mSelectColor = colorStateList.getColorForState(ENABLED_SELECTED_STATE_SET, mTextView.getCurrentTextColor());
        computeParams();
    }

    /**
     * 设置系统字体缩放
     */
    public void setFontScaleLevel(Context context, int scaleLevel) {
        // Delegates font-size capping for the given scale level to VFontSizeLimitUtils.
        VFontSizeLimitUtils.resetFontsizeIfneeded(context, mTextView, scaleLevel);
    }

    /**
     * No-op: this item shows no icon.
     */
    public void setIcon(Drawable icon) {
    }

    /**
     * 设置指示条颜色
     */
    @Override
    public void setIndicatorColor(int color) {
        mLineColor = color;
        // updateAmbientLightColor reads mLineColor, so the field is set before it runs.
        updateAmbientLightColor();
        mLinePaint.setColor(mLineColor);
        invalidate();
    }

    /**
     * 设置指示条高度
     */
    @Override
    public void setIndicatorHeight(int height) {
        mIndicatorHeight = height;
        // The stroke width only affects the drawLine path.
        mLinePaint.setStrokeWidth(mIndicatorHeight);
        invalidate();
    }

    /**
     * 设置指示条Y轴偏移量
     */
    @Override
    public void setIndicatorOffsetY(int offsetY) {
        mLineOffsetY = offsetY;
        invalidate();
    }

    protected void setInnerBorderEffectColors(int... color) {
        // Consumed by setStrokeColors when the light is placed.
        arrayColor = color;
    }

    /**
     * 设置是否开启光影效果
     */
    @Override
    public void setLightEffectEnable(boolean lightEnable) {
        // Can turn effects back on after initTab forced them off.
        this.isLightEffectEnable = lightEnable;
    }

    /**
     * 设置横线宽度
     */
    public void setLineWidth(int width) {
        mLineWidth = width;
        invalidate();
    }

    @Override
    public void setSelected(boolean selected) {
        if (selected == isSelected()) {
            return;
        }
        // 按选中状态设置字重
        if (VRomVersionUtils.getMergedRomVersion(mContext) > 15.0f && animType == 0 && !VRomVersionUtils.isOverSeas()) {
            // updateWidth resets to the unselected weight before measuring, so the new weight is
            // applied after it.
            updateWidth();
            setTextWeight(selected);
        }
        if (VRomVersionUtils.getMergedRomVersion(mContext) > 15.0f && animType == 1) {
            // Selected text marquees; unselected text ends in an ellipsis.
            mTextView.setEllipsize(selected ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
        }
        mTextView.setSelected(selected);
        // Without animation, running animators are cancelled and the progress jumps to the end
        // value.
        if (!enableSelectAni) {
            endAnimator(mSelectAnimator, mNormalAnimator);
            curProgress = selected ? 1 : 0;
            computeParams();
            super.setSelected(selected);
            return;
        }

        if (selected) {
            // Builds the halo animators before they are started below.
            if (isRunnableHaloAnim()) {
                animateIndicationHalo();
            }
            if (mSelectAnimator == null) {
                mSelectAnimator = new ValueAnimator();
                mSelectAnimator.setInterpolator(mInterpolator);
                mSelectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // Reads the holder named progress set just before start.
                        curProgress = (float) animation.getAnimatedValue("progress");
                        computeParams();
                        // Lights move only during selection, not during deselection.
                        updateAmbientLightPositionAndSize();
                    }
                });
                mSelectAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        super.onAnimationStart(animator);
                        if (mTabLayoutAmbientDrawable != null) {
                            mTabLayoutAmbientDrawable.startLight(vTabLayoutAmbientLightId);
                        }
                        if (mTabLayoutBorderDrawable != null) {
                            mTabLayoutBorderDrawable.startBorder();
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        super.onAnimationEnd(animator);
                        if (mTabLayoutAmbientDrawable != null) {
                            mTabLayoutAmbientDrawable.stopLight(vTabLayoutAmbientLightId);
                        }
                        if (mTabLayoutBorderDrawable != null) {
                            mTabLayoutBorderDrawable.stopBorder();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                        super.onAnimationCancel(animator);
                        if (mTabLayoutAmbientDrawable != null) {
                            mTabLayoutAmbientDrawable.stopLight(vTabLayoutAmbientLightId);
                        }
                        if (mTabLayoutBorderDrawable != null) {
                            mTabLayoutBorderDrawable.stopBorder();
                        }
                    }
                });
            }
            if (mNormalAnimator != null && mNormalAnimator.isRunning()) {
                mNormalAnimator.cancel();
            }
            // Always runs from 0, regardless of where curProgress currently is.
            PropertyValuesHolder[] valuesHolders = new PropertyValuesHolder[]{PropertyValuesHolder.ofFloat("progress", 0, 1)};
            mSelectAnimator.setValues(valuesHolders);
            mSelectAnimator.setDuration(mDuration);
            mSelectAnimator.start();
            // The halo grows, then fades after a delay equal to the start duration; with 350 and
            // 400 it fades from 350 ms to 750 ms.
            if (isRunnableHaloAnim()) {
                if (shadowStartAnimator != null) {
                    shadowStartAnimator.setDuration(mShadowStartDuration);
                    shadowStartAnimator.start();
                }
                if (shadowEndAnimator != null) {
                    shadowEndAnimator.setStartDelay(mShadowStartDuration);
                    shadowEndAnimator.setDuration(mShadowEndDuration);
                    shadowEndAnimator.start();
                }
            }
        } else {
            if (mNormalAnimator == null) {
                mNormalAnimator = new ValueAnimator();
                mNormalAnimator.setInterpolator(mInterpolator);
                mNormalAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        curProgress = (float) animation.getAnimatedValue("progress");
                        computeParams();
                    }
                });
            }
            if (mSelectAnimator != null && mSelectAnimator.isRunning()) {
                mSelectAnimator.cancel();
            }
            // Stops both halo phases and clears the radius, so the next draw shows no shadow.
            if (shadowStartAnimator != null && shadowStartAnimator.isRunning()) {
                shadowStartAnimator.cancel();
                currentShadowRadius = 0;
            }
            if (shadowEndAnimator != null) {
                shadowEndAnimator.cancel();
                currentShadowRadius = 0;
            }
            PropertyValuesHolder[] valuesHolders = new PropertyValuesHolder[]{PropertyValuesHolder.ofFloat("progress", 1, 0)};
            mNormalAnimator.setValues(valuesHolders);
            mNormalAnimator.setDuration(mDuration);
            mNormalAnimator.start();
        }
        // Updates the view's own selected state after the animation is set up.
        super.setSelected(selected);
    }

    /**
     * 设置尺寸缩放比例
     */
    @Override
    public void setSize(float normalTextSize, float selectTextSize) {
        mNormalSize = normalTextSize;
        mSelectSize = selectTextSize;
        // Widths are remeasured for the new sizes before the visuals are reapplied.
        updateWidth();
        computeParams();
    }

    /**
     * Supplied by the owner; when null, all ambient drawing and updates are skipped.
     */
    protected void setTabLayoutAmbientDrawable(LightEffectDrawable light) {
        this.mTabLayoutAmbientDrawable = light;
    }

    protected void setTabLayoutAmbientLightId(int id) {
        // Passed with every light call to select the light inside the drawable.
        this.vTabLayoutAmbientLightId = id;
    }

    @Override
    public void setTabLayoutArea(int area) {
        // Read by getBaseY and onDraw.
        this.mTabLayoutArea = area;
    }

    /**
     * Supplied by the owner; drawn over the bar while selected.
     */
    protected void setTabLayoutBorderDrawable(LightEffectDrawable light) {
        this.mTabLayoutBorderDrawable = light;
    }

    /**
     * 设置标题文字
     */
    @Override
    public void setText(CharSequence text) {
        // Ignored before inflation; afterwards the TextWatcher remeasures the widths.
        if (mTextView != null) {
            mTextView.setText(text);
        }
    }
}
