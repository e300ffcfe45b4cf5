/*
 * A RelativeLayout that asks VBlurUtils to put a blur material behind itself and keeps its
 * children in line with the outcome. Blurring runs on attach, on setBlurEnabled and on a UI mode
 * change. The result callback records success. On success it also makes the layout background
 * transparent and strips material and background tint from the children; on failure it resets
 * their tint to none. Children added later get the same treatment in addView. A blur alpha goes to
 * listeners, to each child as a view tag and by default to a thin divider painted over the
 * children at the top or bottom edge.
 */
package com.torviria.core.blur;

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
import android.widget.RelativeLayout;

import com.torviria.core.R;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VViewUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class VBlurRelativeLayout extends RelativeLayout {
    private static final String TAG = "VBlurRelativeLayoutBase";
    private int mMaterial = 2;// 默认材质
    private int mMaterialNightMode;
    private int mBlurShareGroupId; // 分享组id
    private boolean mBlurEnabled; // 是否开启模糊
    private boolean mIsGlobalTheme;
    private Context mContext;
    /**
     * Snapshot of each direct child's background, taken on attach and used by restoreBackground. A
     * child added after attach has no entry and gets a null background on restore.
     */
    private Map<View, Drawable> mChildrenBackground = new HashMap<>();
    /**
     * Written only in the blur result callback; it stays false until the first result, so children
     * added before then keep their material.
     */
    private boolean mIsBlurSuccess;
    /**
     * Compared in onConfigurationChanged, so only a real UI mode change triggers a re-blur.
     */
    private int mCurrentUiMode = -1;
    private BlurParams vBlurParams;
    private static final int DEFAULT_NO_SHARE_GROUP_ID = -1;
    /**
     * When true, the child walks recurse into nested ViewGroups; otherwise only one level is
     * touched.
     */
    private boolean mNeedClearAllChildBackground = false;
    private Paint mDividerPaint;
    private int mDividerStartX;
    private int mDividerEndX;
    private int mDividerStartY;
    private int mDividerEndY;
    private boolean isDividerBottom = true;
    /**
     * Opacity factor in [0,1], multiplied by the color's own alpha to give the paint alpha. It
     * starts at 0, so the divider stays invisible until it is raised.
     */
    private float mDividerAlpha = 0;
    private int mDividerColor;
    private int mDividerColorResId;
    private int mDividerHeightResId;
    /**
     * Zero means no custom color, and the divider methods then fall back to the theme color
     * mDividerColor.
     */
    private int mCustomDividerColor;
    private int mDividerHeight;
    private float mBlurAlpha;
    /**
     * A CopyOnWriteArrayList lets a listener add or remove listeners during notification without a
     * ConcurrentModificationException.
     */
    private final List<BlurAlphaListener> mOnBlurAlphaChangedListeners = new CopyOnWriteArrayList<>();
    private boolean mShowDivider;
    private int mBlurSource = 1;

    public VBlurRelativeLayout(Context context) {
        this(context, null);
    }

    public VBlurRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VBlurRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VBlurRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        // Blur starts enabled only when both the device support check and the global view switch
        // agree. setBlurEnabled can later override this without rechecking either one.
        mBlurEnabled = VBlurUtils.isTorviRiaSupportBlur(getContext()) && VBlurUtils.getGlobalViewBlurEnabled();
        mCurrentUiMode = context.getResources().getConfiguration().uiMode;
        mIsGlobalTheme = VGlobalThemeUtils.isApplyGlobalTheme(context);
        // 设置空的点击监听以消费点击事件
        VViewUtils.setOnClickListener(this, new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.VBlurRelativeLayout, defStyleAttr, 0);
        // Without the attribute the group is -1, which blurBackground treats as no shared group.
        mBlurShareGroupId = ta.getInteger(R.styleable.VBlurRelativeLayout_blurShareGroupId, DEFAULT_NO_SHARE_GROUP_ID);
        ta.recycle();
        vBlurParams = new BlurParams();
        // Divider resources depend on the ROM version and theme and are resolved once here; a UI
        // mode change re-reads only the color.
        initDividerParams();
    }

    public float getBlurAlpha() {
        return mBlurAlpha;
    }

    public void setBlurAlpha(float alpha) {
        setBlurAlpha(alpha, true);
    }

    /**
     * The blur material receives mBlurAlpha only inside the blur callback. A change made after a
     * successful blur reaches listeners, child tags and the divider at once, but reaches the
     * material only at the next blurBackground.
     */
    public void setBlurAlpha(float alpha, boolean updateDivider) {
        mBlurAlpha = alpha;
        if (updateDivider) {
            setDividerAlpha(alpha);
        }
        notifyOnBlurAlphaChangedListeners(alpha);
        for (int i = 0; i < getChildCount(); i++) {
            VViewUtils.setTag(getChildAt(i), R.id.tag_child_view_material_blur_alpha, mBlurAlpha);
        }
    }

    private void notifyOnBlurAlphaChangedListeners(float alpha) {
        for (BlurAlphaListener listener : mOnBlurAlphaChangedListeners) {
            listener.onBlurAlphaChanged(alpha);
        }
    }

    // 模糊成功时清除子view的材质与背景色调
    private void clearChildMaterialAndBackground(View mContainerView, boolean blurResult) {
        // A view that is not a ViewGroup has no children to walk, which covers addView passing a
        // plain child.
        if (!(mContainerView instanceof ViewGroup))
            return;
        ViewGroup container = (ViewGroup) mContainerView;
        for (int i = 0; i < container.getChildCount(); i++) {
            View childView = container.getChildAt(i);
            // Only on success is the child marked and its material cleared; a failed blur leaves
            // child materials alone.
            if (blurResult) {
                VViewUtils.setTag(childView, R.id.tag_child_view_clear_material, true);
                VBlurUtils.clearMaterial(childView);
            }
            ViewGroup.LayoutParams params = childView.getLayoutParams();
            // Children whose VBlurRelativeLayout.LayoutParams set blurIgnore to 1 keep their tint.
            // Others get a transparent tint on success or no tint on failure.
            if (params instanceof LayoutParams && ((LayoutParams) params).blurIgnore == 1) {
                VLogUtils.d(TAG, "child: " + childView + " ignore blur");
            } else {
                VViewUtils.setBackgroundTintList(childView, blurResult ? ColorStateList.valueOf(0) : null);
            }
            VViewUtils.setTag(childView, R.id.tag_child_view_material_blur_alpha, mBlurAlpha);
            if (mNeedClearAllChildBackground && childView instanceof ViewGroup) {
                clearChildMaterialAndBackground(container.getChildAt(i), blurResult);
            }
        }
    }

    private void initDividerParams() {
        mDividerColorResId = R.color.torviria_vblur_linearlayout_divider_color_rom13_0;
        mDividerHeightResId = R.dimen.torviria_vblur_linearlayout_divider_height_rom13_0;
        // ROM 15.0 and later use their own color and height, e.g. a merged version of 14.5 keeps
        // the 13.0 resources.
        if (VRomVersionUtils.getMergedRomVersion(mContext) >= 15.0f) {
            mDividerColorResId = R.color.torviria_vblur_linearlayout_divider_color_rom15_0;
            mDividerHeightResId = R.dimen.torviria_vblur_linearlayout_divider_height_rom15_0;
        }
        // The possibly themed id is stored, so onConfigurationChanged re-reads the same id.
        mDividerColorResId = VGlobalThemeUtils.getGlobalIdentifier(mContext, mDividerColorResId, mIsGlobalTheme, "vigour_tmbsel_text_color_light", "color", "vivo");
        mDividerColor = VResUtils.getColor(mContext, mDividerColorResId);
        mDividerHeight = VResUtils.getDimensionPixelSize(mContext, mDividerHeightResId);
        mDividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDividerPaint.setStrokeWidth(mDividerHeight);
        // With FILL style, the rectangle computed in onMeasure sets the drawn thickness.
        mDividerPaint.setStyle(Paint.Style.FILL);
        mDividerPaint.setColor(mDividerColor);
        // Alpha 0 hides the divider until setDividerAlpha or setBlurAlpha raises it.
        mDividerPaint.setAlpha(0);
    }

    /**
     * Marks children for material clearing without touching material, tint or alpha. It recurses
     * the same way as clearChildMaterialAndBackground.
     */
    private void preSetNoBlurTag(View mContainerView) {
        if (!(mContainerView instanceof ViewGroup))
            return;
        ViewGroup container = (ViewGroup) mContainerView;
        for (int i = 0; i < container.getChildCount(); i++) {
            View childView = container.getChildAt(i);
            VViewUtils.setTag(childView, R.id.tag_child_view_clear_material, true);
            if (mNeedClearAllChildBackground && childView instanceof ViewGroup) {
                preSetNoBlurTag(container.getChildAt(i));
            }
        }
    }

    public void addOnBlurAlphaChangedListener(BlurAlphaListener listener) {
        // Null and duplicates are ignored, so each listener hears a change at most once.
        if (listener != null && !this.mOnBlurAlphaChangedListeners.contains(listener)) {
            this.mOnBlurAlphaChangedListeners.add(listener);
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Passing the new child as the container handles the child's own children. The block below
        // handles the child itself and checks blurIgnore on the params given to addView.
        clearChildMaterialAndBackground(child, mIsBlurSuccess);
        if (mIsBlurSuccess) {
            VViewUtils.setTag(child, R.id.tag_child_view_clear_material, true);
            VBlurUtils.clearMaterial(child);
            if (!(params instanceof LayoutParams && ((LayoutParams) params).blurIgnore == 1)) {
                VViewUtils.setBackgroundTintList(child, ColorStateList.valueOf(0));
            }
        }
        VViewUtils.setTag(child, R.id.tag_child_view_material_blur_alpha, mBlurAlpha);
        super.addView(child, index, params);
    }

    public void blurBackground() {
        VLogUtils.d(TAG, "BlurRelativeLayout-blurBackground-blurEnabled:" + mBlurEnabled + ",global blur enabled:" + VBlurUtils.isTorviRiaSupportBlur(getContext()) + ",view blur enabled:" + VBlurUtils.getGlobalViewBlurEnabled());
        // Global theme state is queried afresh here rather than taken from mIsGlobalTheme. The
        // outcome arrives through onBlurResult.
        VBlurUtils.setBlurEffect(this, mMaterial, vBlurParams, false, mBlurEnabled, VGlobalThemeUtils.isApplyGlobalTheme(mContext), false, mMaterialNightMode, mBlurSource, new BlurResultListener() {
            @Override
            public void onBlurResult(boolean succ) {
                mIsBlurSuccess = succ;
                VLogUtils.d(TAG, "blurBackground-result:" + succ);
                if (succ) {
                    VBlurUtils.setMaterialAlpha(VBlurRelativeLayout.this, mBlurAlpha);
                    // Group settings apply only when a group id came from XML or
                    // setMaterialGroupId; grouped layouts also turn force update off.
                    if (mBlurShareGroupId != DEFAULT_NO_SHARE_GROUP_ID) {
                        VBlurUtils.setMaterialForceUpdateBg(VBlurRelativeLayout.this, false);
                        VBlurUtils.setMaterialGroupId(VBlurRelativeLayout.this, mBlurShareGroupId);
                    }
                }
                if (succ) {
                    // The layout's own background becomes transparent on success; on failure it is
                    // left as it was.
                    setBackground(new ColorDrawable(0));
                }
                // Runs on failure too, where it resets child tints to none.
                clearChildMaterialAndBackground(VBlurRelativeLayout.this, succ);
            }
        });
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing after the children puts the divider on top of them.
        super.dispatchDraw(canvas);
        VReflectionUtils.setCanvasNightMode(canvas, 0);
        // mShowDivider starts false, so nothing is drawn until showDivider(true).
        if (mShowDivider) {
            canvas.drawRect(mDividerStartX, mDividerStartY, mDividerEndX, mDividerEndY, mDividerPaint);
        }
    }

    public BlurParams getBlurParams() {
        return vBlurParams;
    }

    public boolean getBlurResult() {
        return mIsBlurSuccess;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The snapshot is retaken before blurBackground runs, so restoreBackground returns the
        // backgrounds as they were at attach time.
        mChildrenBackground.clear();
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            mChildrenBackground.put(childView, childView.getBackground());
        }
        blurBackground();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        VLogUtils.d(TAG, "onConfigurationChanged");
        // Only a uiMode change counts; other configuration changes, such as rotation, do nothing
        // here.
        if (newConfig.uiMode != mCurrentUiMode) {
            mCurrentUiMode = newConfig.uiMode;
            mDividerColor = VResUtils.getColor(mContext, mDividerColorResId);
            if (mCustomDividerColor == 0) {
                mDividerPaint.setColor(mDividerColor);
            }
            // A custom divider color, when non-zero, takes precedence over the theme color for the
            // alpha scale. The paint color is reset only when no custom color is set, so a custom
            // color is kept.
            int colorAlpha = Color.alpha(mCustomDividerColor != 0 ? mCustomDividerColor : mDividerColor);
            // For example, a divider alpha of 0.5 with a color alpha of 255 gives (int) 127.5 =
            // 127.
            mDividerPaint.setAlpha((int) (mDividerAlpha * colorAlpha));
            // ui模式变化时清除材质效果
            VBlurUtils.clearMaterial(this);
            // 模式变化后重新设置材质
            blurBackground();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mChildrenBackground.clear();
        // Listeners are dropped on detach, so a view that is attached again needs its listeners
        // added again.
        mOnBlurAlphaChangedListeners.clear();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mDividerStartX = 0;
        mDividerEndX = getMeasuredWidth();
        // For example, a measured height of 56 px with a 2 px divider gives a bottom strip from 54
        // to 56.
        if (isDividerBottom){
            mDividerStartY = getMeasuredHeight() - mDividerHeight;
            mDividerEndY = getMeasuredHeight();
        }else {
            mDividerStartY = 0;
            mDividerEndY = mDividerHeight;
        }

    }

    public void removeOnBlurAlphaChangedListener(BlurAlphaListener listener) {
        // Null is ignored, and removing an absent listener does nothing.
        if (listener == null) {
            return;
        }
        if (this.mOnBlurAlphaChangedListeners.contains(listener)) {
            this.mOnBlurAlphaChangedListeners.remove(listener);
        }
    }

    public void restoreBackground() {
        // Only direct children are restored; background tints set by the blur stay in place.
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            childView.setBackground(mChildrenBackground.get(childView));
        }
    }

    /**
     * 是否开启模糊
     *
     * @param enabled true开启模糊，false不开启模糊
     */
    public void setBlurEnabled(boolean enabled) {
        VLogUtils.d(TAG, "setBlurEnabled:" + enabled);
        // Re-runs blurBackground right away with the new flag.
        mBlurEnabled = enabled;
        blurBackground();
    }

    // 设置模糊来源
    public void setBlurSource(int source) {
        // Only stored; it applies at the next blurBackground, e.g. on attach or setBlurEnabled.
        this.mBlurSource = source;
    }

    public void setCustomDividerColor(int color) {
        mCustomDividerColor = color;
        mDividerPaint.setColor(mCustomDividerColor);
        // For example, a color with alpha 200 and a divider alpha of 0.5 gives a paint alpha of
        // 100.
        mDividerPaint.setAlpha((int) (Color.alpha(mCustomDividerColor) * mDividerAlpha));
        invalidate();
    }

    public void setDividerAlpha(float alpha) {
        // Clamped to [0,1], e.g. 1.4 becomes 1 and -0.2 becomes 0. An unchanged value returns
        // early without invalidating.
        float realAlpha = Math.min(1, Math.max(alpha, 0));
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, "setDividerAlpha-alpha: " + realAlpha + ",mDividerAlpha:" + mDividerAlpha);
        }
        if (realAlpha == mDividerAlpha) {
            return;
        }
        mDividerAlpha = realAlpha;
        int dividerColor = mCustomDividerColor == 0 ? mDividerColor : mCustomDividerColor;
        int colorAlpha = Color.alpha(dividerColor);
        mDividerPaint.setAlpha((int) (mDividerAlpha * colorAlpha));
        invalidate();
    }

    public void setDividerBottom(boolean isDividerBottom){
        this.isDividerBottom = isDividerBottom;
        // requestLayout is needed because the divider bounds are only recomputed in onMeasure.
        requestLayout();
        invalidate();
    }

    public void setDividerHeight(int height) {
        mDividerHeight = height;
        requestLayout();
        invalidate();
    }

    /**
     * 模糊效果的材质
     *
     * @param material 材质值
     */
    public void setMaterial(int material) {
        // Only stored; the new material is used at the next blurBackground.
        mMaterial = material;
    }

    // 设置分享模糊分组id
    public void setMaterialGroupId(int groupId) {
        // Only stored; a change takes effect when the next blur succeeds.
        mBlurShareGroupId = groupId;
    }

    // 设置材质的夜间模式
    public void setMaterialNightMode(int nightMode) {
        this.mMaterialNightMode = nightMode;
    }

    public void setNeedClearAllChildBackground(boolean removeBackground) {
        // Affects only later walks over the children, in addView and in the blur callback.
        this.mNeedClearAllChildBackground = removeBackground;
    }

    public void showDivider(boolean showDivider) {
        // The flag is read in dispatchDraw.
        this.mShowDivider = showDivider;
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            VViewUtils.setTag(childView, R.id.tag_child_view_show_divider, false);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    public static class LayoutParams extends RelativeLayout.LayoutParams {

        /**
         * 1 means keep this child's background tint on a successful blur; read from
         * layout_os50_blur_effect, with 0 as the default.
         */
        int blurIgnore;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            TypedArray ta = c.obtainStyledAttributes(attrs, R.styleable.VBlurRelativeLayout_Layout);
            blurIgnore = ta.getInt(R.styleable.VBlurRelativeLayout_Layout_layout_os50_blur_effect, 0);
            ta.recycle();
        }

        /**
         * Params built in code leave blurIgnore at 0, so such a child is never ignored.
         */
        public LayoutParams(int w, int h) {
            super(w, h);
        }

    }

    /**
     * Called once per setBlurAlpha call, even when the value has not changed.
     */
    public interface BlurAlphaListener {
        void onBlurAlphaChanged(float alpha);
    }
}
