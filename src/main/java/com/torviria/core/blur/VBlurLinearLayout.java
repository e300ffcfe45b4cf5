/*
 * Swaps this LinearLayout's own background for a blur material requested from VBlurUtils, and can
 * draw a one-line divider over its children. Blur is requested on attach, on a uiMode change, from
 * refreshView and from setBlurEnabled. The result comes back through a listener into
 * handleBlurResult. That method stores the success flag, makes this view's background transparent
 * on success, and walks the child tree to clear or restore child materials and tints. The nested
 * LayoutParams decide, per child, which children keep their background and how deep the walk goes,
 * and blur alpha, divider alpha, success and background changes are sent to registered
 * BlurStateCallback listeners.
 */
package com.torviria.core.blur;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.torviria.core.R;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.core.utils.VCollectionUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VBlurLinearLayout extends LinearLayout {
    private static final String TAG = "VBlurLinearLayout";
    private Context mContext;
    /**
     * Material id passed to VBlurUtils.setBlurEffect in blurBackground; setMaterial changes it,
     * but it is read only when blur is next requested.
     */
    private int mMaterial = 2;
    private int mMaterialNightMode = 0;

    /**
     * Snapshot of each direct child's background, taken on attach before blur can clear it;
     * restoreBackground writes these back and detach empties the map. Keys are the child views
     * themselves.
     */
    private Map<View, Drawable> childrenBackground = new HashMap<>();
    /**
     * Last seen configuration uiMode; onConfigurationChanged compares against it so blur is
     * re-applied only when the mode changes or mJudgeNightModeBySettings is set.
     */
    private int mCurrentUiMode = -1;
    /**
     * Set asynchronously by handleBlurResult; addView reads it to clear a new child's subtree when
     * blur is already active.
     */
    private boolean mIsBlurSuccessful;
    /**
     * Starts true only when both VBlurUtils global checks pass; setBlurEnabled can override it
     * either way.
     */
    private boolean mBlurEnabled;
    private int mCurrentBlurMode = 0;
    /**
     * When true, isClearInnerChildBackground returns true for every ViewGroup, so the clearing
     * walk descends the whole tree whatever the per-child levels are.
     */
    private boolean mNeedClearAllChildBackground = false;

    /**
     * Listeners notified by the invoke methods; addBlurResultCallback keeps duplicates out.
     */
    private List<BlurStateCallback> mCallbacks = new ArrayList<>();

    private boolean mShowDivider;//是否显示底部分割线
    private boolean isDividerBottom = true;//分割线在底部还是顶部
    private Paint mDividerPaint;//画笔
    private int mDividerColorResId;
    private int mDividerHeightResId;
    private int mDividerColor;
    private int mDividerHeight;
    private int mCustomDividerColor;//通过接口自定义分割线颜色  0表示未自定义
    private float mBlurAlpha;//虚化效果透明度
    /**
     * Kept within 0..1 by setDividerAlpha, then multiplied by the divider color's own alpha to
     * give the paint alpha.
     */
    private float mDividerAlpha = 0;//分割线透明度
    /**
     * {@link #mDividerStartX}指定分割线开始的位置
     * {@link #mDividerStartY}
     * {@link #mDividerEndX}
     * {@link #mDividerEndY}
     */
    private int mDividerStartX, mDividerStartY, mDividerEndX, mDividerEndY;
    private boolean mNeedCustomMaterial = false;//是否需要精细化定制虚化效果
    /**
     * The same instance is returned by getBlurParams and used by both blur paths; blurBackground
     * overwrites its blur-shared flag from mUseGradientBlur on each request.
     */
    private BlurParams vBlurParams;
    private BlurSettings mVBlurMaterialGradientParam;//渐变虚化效果参数
    /**
     * -1 means no group; setMaterialGroupId skips VBlurUtils in that case.
     */
    private int materialGroupId = -1;//材质组id
    private boolean mUseGradientBlur = false;//控制虚化效果是否开启渐变
    private boolean mIsGlobalTheme;//是否全局主题皮肤
    private boolean mJudgeNightModeBySettings = false;//为true时，配置变化后即使uiMode未变化也重新设置虚化效果

    private int mBlurSource;//虚化来源
    private BlurStateCallback mCallback;

    /**
     * Interface for listening to blur related state changes.
     */
    public interface BlurStateCallback {
        void onBlurSuccessChanged(boolean isSuccess);

        void onBlurAlphaChanged(float blurAlpha);

        void onBackgroundChanged(Drawable drawable);

        void onDividerAlphaChanged(float alpha);
    }

    public VBlurLinearLayout(Context context) {
        this(context, null);
    }

    public VBlurLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VBlurLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // The initial enable state is read once here, so later changes to the global switches are
        // not seen until setBlurEnabled is called.
        mBlurEnabled = VBlurUtils.isTorviRiaSupportBlur(getContext()) && VBlurUtils.getGlobalViewBlurEnabled();
        mCurrentUiMode = context.getResources().getConfiguration().uiMode;
        mCurrentBlurMode = VBlurUtils.getSystemBlurSwitchByConfig(mContext);
        mIsGlobalTheme = VGlobalThemeUtils.isApplyGlobalTheme(context);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.VBlurLinearLayout);
        // Attribute defaults match the field sentinels: -1 for no material group and 0 for the
        // blur source.
        materialGroupId = ta.getResourceId(R.styleable.VBlurLinearLayout_vmaterialGroupId, -1);
        mBlurSource = ta.getInt(R.styleable.VBlurLinearLayout_vblurSource, 0);
        ta.recycle();
        VViewUtils.setOnClickListener(this, new OnClickListener() {
            @Override
            public void onClick(View v) {
                //防穿透
            }
        });
        // Created once and reused for every blur request.
        vBlurParams = new BlurParams();
        // The divider paint starts at alpha 0, so no divider shows until a divider alpha above
        // zero is set.
        initDividerParams();
    }

    public void addBlurResultCallback(BlurStateCallback callback) {
        // Registers the listener without replaying the current state.
        addBlurResultCallback(false, callback);
    }

    /**
     * Adds the specified blur callback.
     *
     * @param sync     {@code true} to invoke the callback immediately.
     * @param callback The new callback.
     */
    public void addBlurResultCallback(boolean sync, BlurStateCallback callback) {
        // Duplicate registrations are ignored, so a listener added twice is notified once per
        // event.
        if (mCallbacks.contains(callback)) {
            return;
        }
        mCallbacks.add(callback);
        // With sync, the new listener hears the current state at once, in this order: divider
        // alpha, blur alpha, success flag, background.
        if (callback != null && sync) {
            callback.onDividerAlphaChanged(mDividerAlpha);
            callback.onBlurAlphaChanged(mBlurAlpha);
            callback.onBlurSuccessChanged(isBlurSuccess());
            callback.onBackgroundChanged(getBackground());
        }
    }

    /**
     * @param blurAlpha 虚化效果透明度
     */
    public void setBlurAlphaAndMaterialAlpha(float blurAlpha) {
        // Also updates the divider alpha with the same value.
        setBlurAlphaAndMaterialAlpha(blurAlpha, true);
    }

    /**
     * @param blurAlpha              虚化效果透明度
     * @param needUpdateDividerAlpha true时同时设置分割线透明度
     */
    public void setBlurAlphaAndMaterialAlpha(float blurAlpha, boolean needUpdateDividerAlpha) {
        // Never forces, so an unchanged blur alpha returns early, after the divider step.
        setBlurAlphaAndMaterialAlpha(blurAlpha, false, needUpdateDividerAlpha);
    }

    /**
     * 设置虚化效果
     *
     * @param blurAlpha              虚化效果透明度
     * @param forceUpdateBlurAlpha   true时，即使透明度未变化也重新设置虚化效果
     * @param needUpdateDividerAlpha true时同时设置分割线透明度
     */
    public void setBlurAlphaAndMaterialAlpha(float blurAlpha, boolean forceUpdateBlurAlpha, boolean needUpdateDividerAlpha) {
        // The divider update runs before the equality check, so it happens even when the blur
        // alpha itself is unchanged.
        if (needUpdateDividerAlpha) {
            setDividerAlpha(blurAlpha);
        }
        // Exact float compare: passing 0.5f twice does nothing the second time unless
        // forceUpdateBlurAlpha is true.
        if (!forceUpdateBlurAlpha && mBlurAlpha == blurAlpha) {
            return;
        }
        mBlurAlpha = blurAlpha;
        VBlurUtils.setMaterialAlpha(this, mBlurAlpha);
        invokeCallbackBlurAlpha(mBlurAlpha);
        // Pushes the stored material group to VBlurUtils again after the alpha change; with the
        // sentinel -1 no call is made.
        setMaterialGroupId(materialGroupId);
        //把透明度存放到子视图的tag中
        for (int i = 0; i < getChildCount(); i++) {
            VViewUtils.setTag(getChildAt(i), R.id.tag_child_view_material_blur_alpha, mBlurAlpha);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The snapshot must come before setBlurEffect, because a successful blur later clears
        // child materials and tints; clearing first drops views removed while detached.
        childrenBackground.clear();
        for (int index = 0; index < getChildCount(); index++) {
            View child = getChildAt(index);
            childrenBackground.put(child, child.getBackground());
        }
        // Every attach requests blur again, including a re-attach after a detach.
        setBlurEffect();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, "BlurLinearLayout-blurBackground-blurEnabled:" + mBlurEnabled + ",global blur enabled:" + VBlurUtils.isTorviRiaSupportBlur(getContext()) + ",view blur enabled:" + VBlurUtils.getGlobalViewBlurEnabled());
        }
        // A uiMode change, such as entering night mode, or mJudgeNightModeBySettings reloads the
        // divider color and re-applies blur in full.
        if (newConfig.uiMode != mCurrentUiMode || mJudgeNightModeBySettings) {
            mCurrentUiMode = newConfig.uiMode;
            mDividerColor = VResUtils.getColor(mContext, mDividerColorResId);
            if (mCustomDividerColor == 0) {
                mDividerPaint.setColor(mDividerColor);
            }
            // Example: a color with alpha 255 and mDividerAlpha 0.5 gives a paint alpha of 127
            // after the int cast.
            int dividerAlpha = Color.alpha(mCustomDividerColor != 0 ? mCustomDividerColor : mDividerColor);
            // The reloaded color goes to the paint only when no custom color is set, so a custom
            // color is kept.
            mDividerPaint.setAlpha((int) (mDividerAlpha * dividerAlpha));
            // The old material is cleared before re-applying, so the new mode's material replaces
            // it.
            VBlurUtils.clearMaterial(this);
            setBlurEffect();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops references to child views while detached; the next attach takes a fresh snapshot.
        childrenBackground.clear();
    }

    /**
     * Sets each current direct child back to its background from the attach snapshot; a child
     * missing from the snapshot gets null, which removes its background.
     */
    public void restoreBackground() {
        for (int index = 0; index < getChildCount(); index++) {
            View child = getChildAt(index);
            child.setBackground(childrenBackground.get(child));
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Tags the new child's descendants before the super call, so the tags are in place by the
        // time the child joins this layout.
        preSetNoBlurTag(child);
        super.addView(child, index, params);
        // If blur already succeeded, the whole child tree is walked again so the new child is
        // cleared the same way as the existing ones.
        if (mIsBlurSuccessful) {
            clearChildMaterialAndBackground(this, true);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Children inflated from XML inside this layout get the nested LayoutParams, which carry
        // vKeepBackground and vclearInnerChildBackgroundLevel; children added in code with other
        // params count as not keeping their background.
        return new LayoutParams(getContext(), attrs);
    }

    /**
     * 清除子孙视图虚化效果
     *
     * @param clear true为清除虚化效果，false表示不清除
     */
    private void clearChildMaterialAndBackground(View parentView, boolean clear) {
        // Leaves are handled by their parent's loop, so a non-ViewGroup argument does nothing.
        if (!(parentView instanceof ViewGroup)) {
            return;
        }
        ViewGroup viewGroup = (ViewGroup) parentView;
        View childView;
        for (int index = 0; index < viewGroup.getChildCount(); index++) {
            childView = viewGroup.getChildAt(index);
            // keepBackground protects only this child; whether the walk goes into it is decided
            // separately below.
            if (!isKeepBackground(childView)) {//特殊view不清除背景
                if (clear) {
                    //设置清除虚化材质标识
                    VViewUtils.setTag(childView, R.id.tag_child_view_clear_material, true);
                    VBlurUtils.clearMaterial(childView);
                } else {
                    VViewUtils.setTag(childView, R.id.tag_child_view_clear_material, false);
                }
                //清除虚化时背景着色设为透明，否则还原背景着色
                VViewUtils.setBackgroundTintList(childView, clear ? ColorStateList.valueOf(0) : null);
                //把透明度存放到子视图的tag中
                VViewUtils.setTag(childView, R.id.tag_child_view_material_blur_alpha, mBlurAlpha);
            }
            // Descent is gated by isClearInnerChildBackground, so depth follows the nearest nested
            // LayoutParams level or mNeedClearAllChildBackground.
            if (childView instanceof ViewGroup) {
                if (isClearInnerChildBackground(childView)) {//根据配置，决定是否清除ViewGroup类型child view下层所有子视图背景
                    clearChildMaterialAndBackground(childView, clear);
                }
            }
        }
    }

    /**
     * Runs from the blur listener. On failure only the flag, the child restore and the result
     * callback happen, and this view's own background is left as it is.
     */
    private void handleBlurResult(boolean isSuccess) {
        mIsBlurSuccessful = isSuccess;
        if (isSuccess) {
            VBlurUtils.setMaterialAlpha(this, mBlurAlpha);
            invokeCallbackBlurAlpha(mBlurAlpha);
            // setBackground goes through the overridden setBackgroundDrawable, so background
            // listeners are told about the transparent drawable.
            setBackground(new ColorDrawable(Color.TRANSPARENT));
        }
        //根据背景设置结果，设置视图背景
        clearChildMaterialAndBackground(this, isSuccess);
        invokeCallbackBlurResult(isSuccess);
    }

    /**
     * 初始化分割线参数
     */
    private void initDividerParams() {
        // Defaults first; isDomesticStyle15 swaps both resources, and the global theme lookup may
        // swap the color resource again.
        mDividerColorResId = R.color.torviria_vblur_linearlayout_divider_color_rom13_0;
        mDividerHeightResId = R.dimen.torviria_vblur_linearlayout_divider_height_rom13_0;
        if (VRomVersionUtils.isDomesticStyle15(mContext)) {
            mDividerColorResId = R.color.torviria_vblur_linearlayout_divider_color_rom15_0;
            mDividerHeightResId = R.dimen.torviria_vblur_linearlayout_divider_height_rom15_0;
        }
        mDividerColorResId = VGlobalThemeUtils.getGlobalIdentifier(mContext, mDividerColorResId, mIsGlobalTheme, "vigour_tmbsel_text_color_light", "color", "vivo");
        mDividerColor = VResUtils.getColor(mContext, mDividerColorResId);
        mDividerHeight = VResUtils.getDimensionPixelSize(mContext, mDividerHeightResId);
        // The divider is drawn as a filled rectangle, so its thickness comes from the rectangle
        // bounds in dispatchDraw.
        mDividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDividerPaint.setStrokeWidth(mDividerHeight);
        mDividerPaint.setStyle(Paint.Style.FILL);//画笔样式为填充
        mDividerPaint.setColor(mDividerColor);
        // This must follow setColor, which also replaces the alpha; the divider stays hidden until
        // setDividerAlpha.
        mDividerPaint.setAlpha(0);
    }

    private void invokeBackgroundDrawable(Drawable drawable) {
        // Notifies listeners in registration order; the other invoke methods follow the same
        // pattern.
        for (int index = 0; index < VCollectionUtils.size(mCallbacks); index++) {
            VCollectionUtils.getItem(mCallbacks, index).onBackgroundChanged(drawable);
        }
    }

    private void invokeCallbackBlurAlpha(float blurAlpha) {
        for (int index = 0; index < VCollectionUtils.size(mCallbacks); index++) {
            VCollectionUtils.getItem(mCallbacks, index).onBlurAlphaChanged(blurAlpha);
        }
    }

    private void invokeCallbackBlurResult(boolean isSuccess) {
        for (int index = 0; index < VCollectionUtils.size(mCallbacks); index++) {
            VCollectionUtils.getItem(mCallbacks, index).onBlurSuccessChanged(isSuccess);
        }
    }

    private void invokeCallbackDividerAlpha(float alpha) {
        for (int index = 0; index < VCollectionUtils.size(mCallbacks); index++) {
            VCollectionUtils.getItem(mCallbacks, index).onDividerAlphaChanged(alpha);
        }
    }

    private boolean isClearInnerChildBackground(View view) {
        boolean isClearBlur;
        if (mNeedClearAllChildBackground) {//清除所有child view背景和虚化
            isClearBlur = true;
        } else {
            int layer;
            ViewParent parent;
            View child = view;
            ViewGroup.LayoutParams layoutParams = null;
            // Starting at the view itself, walks up at most five levels to find the nearest nested
            // LayoutParams; layer counts the steps, and 1 means the view's own params.
            for (layer = 1; layer <= 5; layer++) {//最多向上查找5层
                layoutParams = child.getLayoutParams();
                if (layoutParams instanceof LayoutParams) {
                    break;
                }
                parent = child.getParent();
                if (parent instanceof View) {
                    child = (View) parent;
                } else {
                    // Reached a parent that is not a View, so no usable params exist on this path.
                    layer = -1;
                    break;
                }
            }
            // Example: the view's own params are plain and its parent's are the nested type, so
            // layer is 2; level 1 returns false, while level 2 or -1 returns true. If five levels
            // pass without a match, layer ends at 6 and the type check below fails.
            layer = layer < 0 ? 0 : layer;
            if (layer <= 0) {
                isClearBlur = false;
            } else if (!(layoutParams instanceof LayoutParams)) {
                isClearBlur = false;
            } else {
                // Level 0 never descends, a negative level always descends, and a positive level
                // descends while layer is at most level.
                int level = ((LayoutParams) layoutParams).clearInnerChildBackgroundLevel;
                if (level == 0) {//无需穿透
                    isClearBlur = false;
                } else if (level < 0) {//无限穿透
                    isClearBlur = true;
                } else if (layer <= level) {//层数不超过level说明可以操作
                    isClearBlur = true;
                } else {
                    isClearBlur = false;
                }
            }
        }
        return isClearBlur;
    }

    /**
     * 检查子view是否需要清除背景
     * @param child
     * @return true表示不需要清除背景，false表示需要清除背景
     */
    private boolean isKeepBackground(View child){
        // Only the nested LayoutParams carry the flag; any other params mean the background gets
        // cleared.
        ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
        boolean keepBackground = false;
        if (layoutParams instanceof LayoutParams) {
            keepBackground = ((LayoutParams) layoutParams).keepBackground;
        }
        return keepBackground;
    }

    /**
     * 预设子视图是否需要清除背景的标记
     * @param child 需要预设其子视图标记的视图
     */
    private void preSetNoBlurTag(View child) {
        // Follows the same walk as clearChildMaterialAndBackground but only sets the clear tag to
        // true; unlike that walk, a ViewGroup that keeps its background is not descended into.
        if (!(child instanceof ViewGroup)) {
            return;
        }
        ViewGroup viewGroup = (ViewGroup) child;
        for (int index = 0; index < viewGroup.getChildCount(); index++) {
            View childView = viewGroup.getChildAt(index);
            if(!isKeepBackground(childView)){//检查子view是否需要清除背景
                VViewUtils.setTag(childView, R.id.tag_child_view_clear_material, true);//提前设置清除虚化材质标记
                if(childView instanceof ViewGroup){
                    if (isClearInnerChildBackground(childView)) {//根据配置，决定是否清除ViewGroup类型child view下层所有子视图背景
                        // viewGroup.getChildAt(index) is childView, so this recurses into the same
                        // child.
                        preSetNoBlurTag(viewGroup.getChildAt(index));
                    }
                }
            }

        }
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        // After the super call, getBackground returns the drawable just built for the color, so
        // listeners receive that drawable.
        invokeBackgroundDrawable(getBackground());
    }

    @Override
    public void setBackgroundDrawable(Drawable drawable) {
        super.setBackgroundDrawable(drawable);
        // Listeners get exactly the drawable passed in, null included.
        invokeBackgroundDrawable(drawable);
    }

    /**
     * 设置虚化效果透明度
     *
     * @param blurAlpha
     */
    public void setBlurAlpha(float blurAlpha) {
        // Unlike setBlurAlphaAndMaterialAlpha, an equal value returns before the divider update
        // and the material group is not pushed again.
        if (mBlurAlpha == blurAlpha) {
            return;
        }
        if(VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, "setBlurAlpha:" + blurAlpha);
        }
        mBlurAlpha = blurAlpha;
        VBlurUtils.setMaterialAlpha(this, mBlurAlpha);
        invokeCallbackBlurAlpha(mBlurAlpha);
        // The divider alpha gets the same value, clamped to 0..1 inside setDividerAlpha.
        setDividerAlpha(blurAlpha);
        for (int i = 0; i < getChildCount(); i++) {
            VViewUtils.setTag(getChildAt(i), R.id.tag_child_view_material_blur_alpha, mBlurAlpha);
        }
    }

    /**
     * 根据当前UI，设置虚化效果
     */
    public void setBlurEffect() {
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, "setBlurEffect-mNeedCustomMaterial:" + mNeedCustomMaterial);
        }
        // The flag is read on each call, so setNeedCustomMaterial affects only the next blur
        // request.
        if (mNeedCustomMaterial) {//是否需要精细化定制虚化效果
            blurBackgroundCustomized();
        } else {
            blurBackground();
        }
    }

    /**
     * 是否可以设置虚化，针对整个容器
     * @param enabled
     */
    public void setBlurEnabled(boolean enabled) {
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, "setBlurEnabled:" + enabled);
        }
        // Takes effect at once: blur is requested again with the new flag, and the result callback
        // decides how children are cleared.
        mBlurEnabled = enabled;
        setBlurEffect();
    }

    public void setBlurResultCallback(BlurStateCallback callback) {
    }

    /**
     * 设置虚化来源。
     *
     * @param blurSource 虚化来源
     */
    public void setBlurSource(int blurSource) {
        // Stored only; used by the next blurBackground or blurBackgroundCustomized call.
        mBlurSource = blurSource;
    }

    /**
     * 自定义分割线颜色
     *
     * @param customDividerColor 分割线颜色
     */
    public void setCustomDividerColor(int customDividerColor) {
        // Zero means not customized, so color reloads in onConfigurationChanged reach the paint
        // again only while this is 0.
        mCustomDividerColor = customDividerColor;
        mDividerPaint.setColor(mCustomDividerColor);
        // Example: a custom color with alpha 128 and a divider alpha of 0.5 gives a paint alpha of
        // 64.
        mDividerPaint.setAlpha((int) (Color.alpha(mCustomDividerColor) * mDividerAlpha));
        invalidate();
    }

    /**
     * 设置分割线透明度，0表示不显示分割线
     * @param alpha 最小为0，最大为1
     */
    public void setDividerAlpha(float alpha) {
        // Clamps first, so 1.4 becomes 1 and -0.2 becomes 0, and the equality check compares the
        // clamped value.
        alpha = Math.min(1f, Math.max(alpha, 0f));
        if (alpha == mDividerAlpha) {
            return;
        }
        if(VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, "setDividerAlpha-alpha: "+ alpha + ",mDividerAlpha:" + mDividerAlpha);
        }
        mDividerAlpha = alpha;
        // The base alpha is the custom color's when one is set, otherwise the resource color's.
        int dividerAlpha = Color.alpha(mCustomDividerColor == 0 ? mDividerColor : mCustomDividerColor);
        mDividerPaint.setAlpha((int) (dividerAlpha * alpha));
        invalidate();
        // Listeners receive the clamped value.
        invokeCallbackDividerAlpha(mDividerAlpha);
    }

    /**
     * 设置分割线（底部分割线或顶部分割线，默认为底部）
     *
     * @param dividerBottom 是否在分割线放在底部，true为底部，false为顶部
     */
    public void setDividerBottom(boolean dividerBottom) {
        isDividerBottom = dividerBottom;
        invalidate();
    }

    /**
     * 设置自定义分割线高度，单位为像素
     *
     * @param dividerHeight 分割线高度
     */
    public void setDividerHeight(int dividerHeight) {
        mDividerHeight = dividerHeight;
        // The height is read only in dispatchDraw, so the invalidate redraws the divider at the
        // new thickness.
        requestLayout();
        invalidate();
    }

    public void setGradientBlurParams(BlurSettings param) {
    }

    /**
     * 为true时，配置变化后即使uiMode未变化也重新设置虚化效果
     * @param value
     */
    public void setJudgeNightModeBySettings(boolean value) {
        mJudgeNightModeBySettings = value;
    }

    /**
     * 设置材质
     *
     * @param material 材质
     */
    public void setMaterial(int material) {
        // Stored only; takes effect when blurBackground next runs, from attach, a configuration
        // change, refreshView, setBlurEnabled or a direct setBlurEffect call.
        mMaterial = material;
    }

    /**
     * 设置材质组id，入参为resId。
     *
     * @param materialGroupId
     */
    public void setMaterialGroupId(int materialGroupId) {
        this.materialGroupId = materialGroupId;
        // -1 is stored but not pushed to VBlurUtils.
        if (this.materialGroupId == -1) {
            return;
        }
        VBlurUtils.setMaterialGroupId(this, materialGroupId);
        VBlurUtils.setMaterialForceUpdateBg(this, false);
    }

    /**
     * 设置黑夜模式
     */
    public void setMaterialNightMode(int materialNightMode) {
        // Stored only; passed to VBlurUtils.setBlurEffect on the next standard blur request.
        mMaterialNightMode = materialNightMode;
    }

    /**
     * 刷新分割线颜色并重新设置虚化效果
     */
    public void refreshView() {
        // Same steps as the uiMode branch of onConfigurationChanged, without the uiMode check and
        // without setting the paint color; only the paint alpha is recomputed.
        mDividerColor = VResUtils.getColor(mContext, mDividerColorResId);
        int dividerAlpha = Color.alpha(mCustomDividerColor != 0 ? mCustomDividerColor : mDividerColor);
        mDividerPaint.setAlpha((int) (mDividerAlpha * dividerAlpha));
        VBlurUtils.clearMaterial(this);
        setBlurEffect();
    }

    public void refreshPreSetNoBlurTag(View parentView) {//重新预设子视图清除背景标记
        // Tags are otherwise set only in addView, so descendants added later to a nested group
        // stay untagged until this runs.
        preSetNoBlurTag(parentView);
    }

    /**
     * 检查所有直接子View是否需要保持原有背景不被清除，需要保持原背景的，在布局文件中设置vKeepBackground属性为true。
     * @param needClearAllChildBackground true为无限层次，所有子视图背景均为透明背景；false为根据vclearInnerChildBackgroundLevel决定穿透的层次，或上层ViewGroup是否和当前设置的vclearInnerChildBackgroundLevel相同
     */
    public void setNeedClearAllChildBackground(boolean needClearAllChildBackground) {
        // Stored only; read on each isClearInnerChildBackground call, so it affects the next
        // clearing walk.
        mNeedClearAllChildBackground = needClearAllChildBackground;
    }

    /**
     *
     * @param needCustomMaterial 是否需要精细化定制虚化效果
     */
    public void setNeedCustomMaterial(boolean needCustomMaterial) {
        // Stored only; setBlurEffect reads it to choose between the customized and the standard
        // path.
        mNeedCustomMaterial = needCustomMaterial;
    }

    /**
     * 设置虚化效果是否开启渐变
     *
     * @param isGradientBlur true表示虚化效果是渐变效果，false表示虚化效果是单一的，不产生渐变效果
     */
    public void setUseGradientBlur(boolean isGradientBlur) {
        // Stored only; blurBackground copies it into vBlurParams as the blur-shared flag.
        mUseGradientBlur = isGradientBlur;
    }

    /**
     * @param show 是否显示底部分割线
     */
    public void showDivider(boolean show) {
        mShowDivider = show;
        for (int i = 0; i < getChildCount(); i++) {
            VViewUtils.setTag(getChildAt(i), R.id.tag_child_view_show_divider, false);
        }
        // The redraw applies the flag in dispatchDraw; the divider is still invisible while the
        // divider alpha is zero.
        invalidate();
    }

    public void blurBackground() {
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, "BlurLinearLayout-blurBackground-blurEnabled:" + mBlurEnabled + ",global blur enabled:" + VBlurUtils.getGlobalBlurEnabled() + ",view blur enabled:" + VBlurUtils.getGlobalViewBlurEnabled());
        }
        // The gradient setting is copied onto the shared params before each request.
        vBlurParams.setBlurShared(mUseGradientBlur);
        // Global theme state is read again for each request instead of using mIsGlobalTheme; the
        // result arrives through the listener, possibly later.
        VBlurUtils.setBlurEffect(this, mMaterial, vBlurParams, false, mBlurEnabled, VGlobalThemeUtils.isApplyGlobalTheme(mContext), false, mMaterialNightMode, mBlurSource, new BlurResultListener() {
            @Override
            public void onBlurResult(boolean isSuccess) {
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d(TAG, "blurBackground-result:" + isSuccess + ",blurAlpha:" + mBlurAlpha);
                }
                handleBlurResult(isSuccess);
            }
        });
    }

    public void blurBackgroundCustomized() {//自定义材质
        // Uses the object from getBlurParams, which callers may have edited; unlike
        // blurBackground, it passes no material, night mode or gradient flag.
        VBlurUtils.setBlurEffectCustomized(this, getBlurParams(), mBlurEnabled, VGlobalThemeUtils.isApplyGlobalTheme(mContext), false, mBlurSource, new BlurResultListener() {

            @Override
            public void onBlurResult(boolean isSuccess) {
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d(TAG, "blurBackgroundCustomized-result:" + isSuccess + ",blurAlpha:" + mBlurAlpha);
                }
                handleBlurResult(isSuccess);
            }
        });
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The divider is drawn after the children, so it lies on top of them.
        super.dispatchDraw(canvas);
        VReflectionUtils.setCanvasNightMode(canvas, 0);
        if (mShowDivider) {
            mDividerStartX = 0;
            // Uses measured size: with a height of 120 and a divider of 3, a bottom divider spans
            // y 117 to 120.
            mDividerEndX = getMeasuredWidth();
            if (isDividerBottom) {//分割线在在底部
                mDividerStartY = getMeasuredHeight() - mDividerHeight;
                mDividerEndY = getMeasuredHeight();
            } else {//分割线在顶部
                mDividerStartY = 0;
                mDividerEndY = mDividerHeight;
            }
            canvas.drawRect(mDividerStartX, mDividerStartY, mDividerEndX, mDividerEndY, mDividerPaint);
        }
    }

    public float getBlurAlpha() {
        return mBlurAlpha;
    }

    /**
     * 返回当前精细化定制虚化效果参数
     * @return 精细化定制虚化效果参数
     */
    public BlurParams getBlurParams() {
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, "getBlurParams");
        }
        // Returns the same object on every call, so edits to it change what the customized path
        // uses next.
        return vBlurParams;
    }

    public float getDividerAlpha() {
        return mDividerAlpha;
    }

    public int getMaterialGroupId() {
        return materialGroupId;
    }

    /**
     * 判断是否有虚化效果，虚化结果是异步返回的
     *
     * @return true为有虚化效果，false为无虚化效果
     */
    public boolean isBlurSuccess() {
        // False until the first blur result arrives.
        return mIsBlurSuccessful;
    }

    public boolean isShowDivider() {
        return mShowDivider;
    }

    /**
     * Created here only by generateLayoutParams(AttributeSet), so both fields come from XML
     * attributes on this layout's children.
     */
    public static class LayoutParams extends LinearLayout.LayoutParams {

        /**
         * 是否保持视图原有背景
         */
        boolean keepBackground;
        /**
         * 清楚子视图的level，默认是0，不清除任何一个child视图的背景和虚化
         * 大于0表示清除固定层数的所有子视图背景。
         * 小于0表示清除后面所有子视图背景。
         */
        int clearInnerChildBackgroundLevel;

        @SuppressLint("CustomViewStyleable")
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            TypedArray typedArray = c.obtainStyledAttributes(attrs, R.styleable.VBlurLinearLayout_LayoutParams);
            keepBackground = typedArray.getBoolean(R.styleable.VBlurLinearLayout_LayoutParams_vKeepBackground, false);
            // The default of 0 means no descent into that child's subtree unless
            // mNeedClearAllChildBackground is set.
            clearInnerChildBackgroundLevel = typedArray.getInt(R.styleable.VBlurLinearLayout_LayoutParams_vclearInnerChildBackgroundLevel, 0);
            typedArray.recycle();
        }
    }
}
