/*
 * Renders the toolbar's collapsible title text with an optional icon, drawn centered beneath the
 * text and scaled by a matrix as the title collapses. One collapsing item, attached in the
 * constructor and configured by the toolbar style helpers, holds the collapse state used by the
 * wrapper layout, icon scaling, ellipsis and the size getters. Setting an icon stores its bounds
 * and size and registers it as a callback drawable. onMeasure then sizes the view to the icon and
 * records a centered rect that draw uses each frame. Text or toolbar width changes recompute an
 * end-ellipsized copy of the title at the collapsed text size, and a touch down on the end
 * compound drawable goes to the icon listener.
 */
package androidx.appcompat.widget.view;

import android.compat.annotation.UnsupportedAppUsage;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.VToolbarInternal;

import b5.LogUtils;
import b5.NestedScrollListener;
import b5.WrapperPercentLayout;

import com.torviria.core.utils.VCollectionUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.toolbar.R;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.toolbar.ToolbarStyleUtils;

import pritadex.PritaDexHelper;

public class VToolbarTitleView extends VToolbarTextViewMergeLumin {
    private static final String TAG = "VToolbarTitleView";
    /**
     * Cached limits returned by the getters; -1 lines means unset and lets
     * updateCollapsedEllpsizeTxt run.
     */
    private int mMaxLine = -1, mMaxWidth = Integer.MAX_VALUE, mMaxHeight = Integer.MAX_VALUE;
    private NestedScrollListener mCollapsingItem = new NestedScrollListener();// 折叠效果的实现类
    /**
     * Scratch paint reused for ellipsis measuring; its text size also serves as part of the skip
     * check there.
     */
    private TextPaint workPaint = new TextPaint();
    /**
     * Width and text of the last ellipsis computation, compared with the current ones to avoid
     * redoing it.
     */
    private int mEllipsizeWidth = -1;
    private String mEllipsizeText;
    private OnIconClickListener mIconClickListener; // 右侧icon的点击事件
    @UnsupportedAppUsage
    private int mIconWidth; // icon宽度
    @UnsupportedAppUsage
    private int mIconHeight; // icon高度
    private Drawable mIcon;
    private VToolbarLayoutChangeListener mVToolbarLayoutChangeListener;
    /**
     * Created lazily by updateIconWidthHeight and applied in draw only while the item is
     * collapsible.
     */
    private Matrix mIconMatrix = null; // icon使用matrix处理折叠效果下图标的放大缩小

    /**
     * Besides returning the item, this turns collapsing on and pushes the style's max line count
     * to the toolbar, which can reach setMaxLines.
     */
    public NestedScrollListener getCollapsingItem(float fixOffset, int offsetGroup) {
        mCollapsingItem.setCollapsible(true);
        mVToolbar.setTitleMaxLines(ToolbarStyleUtils.getTitleMaxLines(mVToolbar));
        mCollapsingItem.setPosition(offsetGroup);
        return mCollapsingItem;
    }

    public NestedScrollListener getCollapsingItem() {
        return mCollapsingItem;
    }

    public VToolbarTitleView(Context context, VToolbar vToolbar) {
        super(context, vToolbar);
        this.setId(R.id.torviria_vtoolbar_normal_title_rom14_0);
        VViewUtils.setGravity(this, Gravity.CENTER_VERTICAL);
        VViewUtils.setEllipsize(this, TextUtils.TruncateAt.END);
        initCollapsedItem();
        // Toolbar layout changes re-run the collapsed ellipsis, so the title text fits when the
        // toolbar width changes.
        mVToolbarLayoutChangeListener = new VToolbarLayoutChangeListener();
        mVToolbar.addOnLayoutChangeListener(mVToolbarLayoutChangeListener);
    }

    /**
     * 右侧icon配置默认边界
     *
     * @param icon 用于获取icon的宽高
     * @return
     */
    private Rect configureIconBounds(Drawable icon) {
        // Bounds start at the origin, sized to the drawable; the draw position comes later from
        // mIcon_canvasRect.
        int[] widthHeight = ToolbarStyleUtils.getDrawableSize(icon);
        Rect rect = new Rect();
        rect.set(0, 0, widthHeight[0], widthHeight[1]);
        return rect;
    }

    /**
     * 设置icon
     *
     * @param icon
     */
    public void setIcon(Drawable icon) {
        // True means either nothing changed or the icon was removed, and in both cases no tint is
        // needed; a removal requests its own relayout.
        if (updateIconBounds(icon)) {
            return;
        }

        // Reached only for a new non-null icon whose bounds and cached size updateIconBounds has
        // just set.
        updateIconStatetint(icon);
        requestLayout();
        invalidate();
    }

    /**
     * 获取icon
     *
     * @return
     */
    public Drawable getIcon() {
        return mIcon;
    }

    /**
     * 图标边界以及宽高等设置
     *
     * @param icon
     * @return
     */
    private boolean updateIconBounds(Drawable icon) {
        // Returns true when nothing changed or the icon was removed, and false after setting new
        // bounds, which tells setIcon to install the icon.
        int[] originSize = ToolbarStyleUtils.getDrawableSize(icon);
        int originWidth = originSize[0];
        int originHeight = originSize[1];
        Rect bounds = configureIconBounds(icon);
        int[] oldSize = ToolbarStyleUtils.getDrawableSize(mIcon);
        int oBouldsW = oldSize[0];
        int oBouldsH = oldSize[1];
        Rect oldBounds = ToolbarStyleUtils.getDrawableBounds(mIcon);
        // Unchanged means the same instance with the same size and bounds; a new instance of equal
        // size still counts as a change.
        if (icon == mIcon && originWidth == oBouldsW && originHeight == oBouldsH && bounds.equals(oldBounds)) {
            // No update required.
            return true;
        }

        if (icon == null) {
            releaseIcon();
            requestLayout();
            invalidate(); // 移除回调时，这里需要主动重绘
            return true;
        } else {
            icon.setBounds(bounds);

            // Cached size used by onMeasure, the centered rect, the scale pivot and draw.
            mIconWidth = bounds.width();
            mIconHeight = bounds.height();
            return false;
        }
    }

    /**
     * 给icon赋值为Drawable，作为成员变量
     *
     * @param icon
     */
    private void updateIconStatetint(Drawable icon) {
        // The old icon's callback is cleared first, so it can no longer invalidate this view after
        // being replaced.
        releaseIcon();
        mIcon = icon;
        // Pairs with verifyDrawable, which accepts this icon so its invalidations reach the view.
        icon.setCallback(this);
        icon.setLayoutDirection(getLayoutDirection());
        // The icon starts visible only if the view is attached, its window is visible and it is
        // shown.
        boolean visible = isAttachedToWindow() && getWindowVisibility() == VISIBLE && isShown();
        icon.setVisible(visible, true);
        applyIconTint();
        applyIconAlpha();
    }

    private void applyIconTint() {
        if (mIcon == null) {
            return;
        }

        // Mutating gives this view its own drawable state, so state changes don't reach other
        // drawables that share the same constant state.
        mIcon = mIcon.mutate();
        if (mIcon.isStateful()) {
            mIcon.setState(getDrawableState());
        }
    }

    private void applyIconAlpha() {
    }

    private void releaseIcon() {
        if (mIcon == null) {
            return;
        }

        mIcon.setCallback(null);
        mIcon = null;
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        boolean verified = super.verifyDrawable(who);
        if (!verified && mIcon != null && who == mIcon) {
            verified = true;
        }
        return verified;
    }

    @Override
    public void invalidateDrawable(Drawable drawable) {
        super.invalidateDrawable(drawable);
        // Re-syncs state on the icon's own invalidation before redrawing.
        if (drawable == mIcon) {
            applyIconTint();
            invalidate();
        }
    }


    /**
     * Centers the icon in the measured size; e.g. measured 100x60 with a 24x24 icon gives the rect
     * (38, 18, 62, 42).
     */
    private void getIcon_canvasRect() {
        if (mIcon == null) {
            mIcon_canvasRect.set(0, 0, 0, 0);
            return;
        }
        int width = getMeasuredWidth();
        int height = this.getMeasuredHeight();
        int width2 = this.mIconWidth;
        int height2 = this.mIconHeight;

        int mIconX = (width - width2) / 2, mIconY = (height - height2) / 2;

        mIcon_canvasRect.set(mIconX, mIconY, width2 + mIconX, height2 + mIconY);
    }

    /**
     * Written during onMeasure and read in draw, so the icon position follows the last measure.
     */
    private Rect mIcon_canvasRect = new Rect();

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // When debugging, logs the calling frame, taken from a fresh stack trace.
        if (LogUtils.DEBUG_ALL) VLogUtils.d(TAG, "onMeasure:  widthMeasureSpec = " + MeasureSpec.getSize(widthMeasureSpec) + " ; " + new Exception().getStackTrace()[1]);
        // With no icon the text measurement from the superclass stands.
        if (mIcon == null) {
            return;
        }

        int wSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int wSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int hSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int hSpecMode = MeasureSpec.getMode(heightMeasureSpec);

        int desiredWidth = mIconWidth;
        int desiredHeight = mIconHeight;

        // Width resolves against AT_MOST of the icon width itself, so it is always the icon width
        // and ignores the parent's width spec.
        int widthSize = resolveSizeAndState(desiredWidth, MeasureSpec.makeMeasureSpec(mIconWidth, MeasureSpec.AT_MOST), 0);
        // Height follows the parent spec; e.g. icon height 48 under EXACTLY 56 gives 56, and the
        // rect top becomes (56-48)/2 = 4.
        int heightSize = resolveSizeAndState(desiredHeight, heightMeasureSpec, 0);
        setMeasuredDimension(widthSize, heightSize);
        getIcon_canvasRect();
    }

    /**
     * 折叠过程中更新icon缩放
     * @param fixOffset
     * @param offsetGroup
     */
    public void collapsingOthers(float fixOffset, int offsetGroup) {
        // Only the icon scale follows the collapse here; text changes go through the collapsing
        // item and wrapper layout.
        updateIconWidthHeight();
    }

    /**
     * 通过matrix缩放icon
     */
    private void updateIconWidthHeight() {
        // Does nothing until the item has a text layout and an icon exists.
        if (mCollapsingItem == null || mCollapsingItem.getTextLayout() == null || mIcon == null) {
            return;
        }

        if (mIconMatrix == null) {
            mIconMatrix = new Matrix();
        }

        // 使用动画缩放xy坐标来保证控制icon大小实现渐变
        float scale = mCollapsingItem.getScale();
        final float xCoord = 1;
        final float yCoord = 1;
        float[] iconScaleXY = new float[2];
        float[] iconPivotXY = new float[2];
        // Both axes use the item's scale, so the icon scales uniformly.
        iconScaleXY[0] = xCoord * scale;
        iconScaleXY[1] = yCoord * scale;

        iconPivotXY[0] = 0;
        // The pivot is the start edge, so the icon shrinks toward it; e.g. RTL with a 40x20 icon
        // pivots at (40, 10), keeping the right edge fixed.
        if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            iconPivotXY[0] = mIconWidth;
        }
        iconPivotXY[1] = mIconHeight * yCoord / 2;
        mIconMatrix.setScale(iconScaleXY[0], iconScaleXY[1], iconPivotXY[0], iconPivotXY[1]);
        invalidate();
    }

    @Override
    protected WrapperPercentLayout createWrapperLayout(Layout layout) {
        // Same item as the rest of the view, so wrapper drawing and icon scaling share one
        // collapse state.
        return new WrapperPercentLayout(layout, this, mCollapsingItem);
    }

    @Override
    public void onRtlPropertiesChanged(int layoutDirection) {
        super.onRtlPropertiesChanged(layoutDirection);
        if (mIcon != null) {
            // Keeps the icon's layout direction in sync, which matters for auto-mirrored
            // drawables.
            mIcon.setLayoutDirection(layoutDirection);
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        if (mIcon != null && mIcon.isStateful()) {
            // setState returns true only if the look changed, so redraws happen only then;
            // invalidateDrawable also reapplies state.
            if (mIcon.setState(getDrawableState())) {
                invalidateDrawable(mIcon);
            }
        }
    }

    @Override
    public void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);
        if (mIcon != null) {
            // Forwards the touch point so effects such as ripples in the icon start at the touch.
            mIcon.setHotspot(x, y);
        }
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        if (mIcon != null) {
            // Skips pending state transitions on the icon along with the view's own drawables.
            mIcon.jumpToCurrentState();
        }
    }

    @Override
    public boolean isDefaultFocusHighlightNeeded(Drawable background, Drawable foreground) {
        final boolean iconStateful = mIcon != null && mIcon.isStateful();
        // The default focus highlight is dropped when a stateful icon either runs below API 31 or
        // declares its own focused state.
        final boolean pluginToolbar = iconStateful && (Build.VERSION.SDK_INT < 31 || mIcon.hasFocusStateSpecified());
        final boolean needed = super.isDefaultFocusHighlightNeeded(background, foreground);
        return needed && !pluginToolbar;
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        return super.onCreateDrawableState(extraSpace);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        super.onTextChanged(text, start, before, after);
        // New text invalidates the collapsed ellipsis, which is recomputed at once.
        updateCollapsedEllpsizeTxt();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The end compound drawable is the left one in RTL; a touch down on its width from that
            // edge is consumed even when no listener is set.
            boolean rtl = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
            Drawable rightDrawable = getCompoundDrawables()[rtl ? 0 : 2];
            if (rightDrawable != null) {
                int iconWidth = rightDrawable.getBounds().width();
                int width = getWidth();
                // 点击落在末端icon区域
                if (rtl ? event.getX() <= iconWidth : event.getX() >= width - iconWidth) {
                    if (mIconClickListener != null) {
                        mIconClickListener.onIconClick(this);
                    }
                    return true;
                }
            }
        }
        return super.onTouchEvent(event);
    }

    private final class VToolbarLayoutChangeListener implements OnLayoutChangeListener {
        private Rect oldRect = new Rect();
        private Rect toRect = new Rect();

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            toRect.set(left, top, right, bottom);
            // Only width matters: the first non-empty layout and every width change recompute,
            // while height or position changes are ignored.
            if (toRect.width() == oldRect.width() && !oldRect.isEmpty()) {
                return;
            }
            oldRect.set(toRect);
            updateCollapsedEllpsizeTxt();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Scroll X is added so the icon is compensated for the view's horizontal scroll.
        int xOffset = this.getScrollX();
        // The icon is drawn before super.draw, so the text paints over it; a zero cached size
        // skips it.
        if (mIcon != null && mIconWidth != 0 && mIconHeight != 0) {
            int saveCount = canvas.save();
            int translateX = xOffset + mIcon_canvasRect.left, translateY = mIcon_canvasRect.top;
            canvas.translate(translateX, translateY);
            // The scale matrix follows the translate, so its pivot lies in icon-local coordinates.
            if (mIconMatrix != null && mCollapsingItem.isCollapsible()) {
                canvas.concat(mIconMatrix);
            }
            mIcon.draw(canvas);
            canvas.translate(-translateX, -translateY);
            canvas.restoreToCount(saveCount);
        }

        super.draw(canvas);
    }

    @Override
    public void setMaxLines(int maxLines) {
        // An equal value is ignored; since mMaxLine starts at -1, an early setMaxLines(-1) never
        // reaches the superclass.
        if (mMaxLine == maxLines) return;
        mMaxLine = maxLines;
        super.setMaxLines(maxLines);
        if (LogUtils.DEBUG_ALL) VLogUtils.d(TAG, "setMaxLines:  maxLines = " + maxLines + " , " + new Exception().getStackTrace()[1]);
    }

    @Override
    public void setMaxWidth(int maxPixels) {
        // Only recorded for getMaxWidth; the superclass is not called, so this value does not
        // limit the text layout.
        mMaxWidth = maxPixels;
        if (LogUtils.DEBUG_ALL) VLogUtils.d(TAG, "setMaxWidth:  maxPixels = " + maxPixels + " ; " + new Exception().getStackTrace()[1]);
    }

    @Override
    public void setMaxHeight(int maxPixels) {
        // Only recorded for getMaxHeight, without calling the superclass.
        mMaxHeight = maxPixels;
        if (LogUtils.DEBUG_ALL) VLogUtils.d(TAG, "setMaxHeight:  maxPixels = " + maxPixels + " ; " + new Exception().getStackTrace()[1]);
    }

    @Override
    public int getMaxLines() {
        return mMaxLine;
    }

    @Override
    public int getMaxWidth() {
        return mMaxWidth;
    }

    @Override
    public int getMaxHeight() {
        return mMaxHeight;
    }

    public boolean getIsCollapsingEnable() {
        return mCollapsingItem.isCollapsible();
    }

    public float getCollapsedTitleTextSize() {
        if (mCollapsingItem.isCollapsible() && mCollapsingItem.hasTextSizes()) {
            // Uses the item's first text size, passing the paint's current size as the fallback;
            // otherwise the plain text size.
            return VCollectionUtils.getItem(mCollapsingItem.getTextSizes(), 0, getPaint().getTextSize());
        }
        return getTextSize();
    }

    @Override
    public void setSingleLine(boolean singleLine) {
        super.setSingleLine(singleLine);
    }

    @Override
    public void setTextAppearance(Context context, int resid) {
        // resid 为 0 时不处理
        if (resid == 0) {
            return;
        }

        super.setTextAppearance(context, resid);
    }

    /**
     * 设置icon的折叠展开尺寸
     */
    public void setIconExpandedCollapsedSize() {
        //icon折叠展开比例
        final float[] expandCollapseScale = new float[]{300, 285};
        //icon展开宽高
        mCollapsingItem.setExpandedSize(new float[]{expandCollapseScale[0], expandCollapseScale[0]});
        //icon折叠宽高
        mCollapsingItem.setCollapsedSize(new float[]{expandCollapseScale[1], expandCollapseScale[1]});
    }

    /**
     * Attach comes first, then the toolbar style, then the icon's expanded and collapsed sizes,
     * then a zero start offset.
     */
    private void initCollapsedItem() {
        mCollapsingItem.attachTo(this);
        ToolbarStyleUtils.initTitleCollapsingItem(mVToolbar, mCollapsingItem);
        setIconExpandedCollapsedSize();

        mCollapsingItem.setStartOffset(0);
    }

    /**
     * A collapsible title re-runs the full item setup; otherwise only the default text size is
     * refreshed through the style helper.
     */
    public void refreshTitleViewDefaultTextSize(boolean isSupportExpand) {
        if (mCollapsingItem.isCollapsible()) {
            refreshCollapsedItem();
        } else {
            ToolbarStyleUtils.refreshTitleDefaultTextSize(mVToolbar, this, isSupportExpand);
        }
    }

    public void refreshCollapsedItem() {
        // Re-runs attach and style setup on the same item, then asks for a layout so measured
        // sizes pick up the change.
        initCollapsedItem();
        requestLayout();
    }

    /**
     * True only when the toolbar and its internal part exist and both the logo and the subtitle
     * view can merge-collapse.
     */
    public static boolean refreshTitleTextCollapsed(VToolbar vToolbar) {
        if (vToolbar == null) {
            return false;
        }
        VToolbarInternal internal = vToolbar.getVToolbarInternal();
        if (internal == null) {
            return false;
        }
        boolean isTitleMergeCollapsing = true;
        // canMergeCollapse sits on the left of &&, so both checks always run.
        isTitleMergeCollapsing = ToolbarStyleUtils.canMergeCollapse(internal, vToolbar.getLogoView()) && isTitleMergeCollapsing;
        isTitleMergeCollapsing = ToolbarStyleUtils.canMergeCollapse(internal, vToolbar.getSubtitleTextView()) && isTitleMergeCollapsing;
        return isTitleMergeCollapsing;
    }

    public void setOnRightIconClickListener(OnIconClickListener listener) {
        mIconClickListener = listener;
    }

    public interface OnIconClickListener {
        void onIconClick(View v);
    }

    public void updateCollapsedEllpsizeTxt() {
        // Proceeds only for a collapsible item and a max lines value of 2 or more, or negative;
        // e.g. maxLines 1 returns here.
        if (mCollapsingItem == null || !mCollapsingItem.isCollapsible() || (!(getMaxLines() >= 2 || getMaxLines() < 0))) {
            return;
        }

        if (mCollapsingItem.getEllipsizeState() == 2) {
            return;
        }

        float[] titleTextSizes = mCollapsingItem.getTextSizes();
        float targetCollapseFontSize = titleTextSizes[0];
        // The work paint holds the last size used, so repeated calls for the same collapsed size,
        // width and text return early.
        if (workPaint.getTextSize() == targetCollapseFontSize && getWidth() == mEllipsizeWidth
                && TextUtils.equals(getText(), mEllipsizeText)) {
            return;
        }
        // Copies the view paint's typeface and flags, then swaps in the collapsed size, so
        // measuring matches collapsed drawing.
        workPaint.set(getPaint());
        workPaint.setTextSize(targetCollapseFontSize);
        int width = getWidth();
        mEllipsizeWidth = width;
        mEllipsizeText = getText() == null ? null : getText().toString();
        // Fits the whole text into one line of the view width at the collapsed size, ending with
        // an ellipsis when it overflows.
        CharSequence ellipsisHandleTxt = TextUtils.ellipsize(getText(), workPaint, width, TextUtils.TruncateAt.END);
        // The line count passed is that of the current layout, not of the ellipsized text.
        mCollapsingItem.setEllipsizedText(ellipsisHandleTxt, getLineCount());
    }

    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        super.setCompoundDrawables(left, top, right, bottom);
        // The end-side drawable is the one tinted: right in LTR, left in RTL, matching the touch
        // area in onTouchEvent.
        final Drawable iconDrawable = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL ? left : right;
        if (iconDrawable != null) {
            // Resolves the color resource from the library default or the global theme, depending
            // on the toolbar's global theme flag.
            int color = VGlobalThemeUtils.getGlobalIdentifier(
                            mContext,
                            R.color.torviria_vtoolbar_text_icon_color_vos6_0,
                            mVToolbar.isApplyGlobalTheme(),
                            "window_Title_Color_light",
                            "color",
                            "vivo");
            ColorStateList stateLists = VViewUtils.generateStateListColorsByColorResId(mContext, color);
            // Drawables the helper accepts get the state list set directly and redraw themselves;
            // others get a SRC_IN tint.
            if (PritaDexHelper.getInstance().isValid(iconDrawable)) {
                PritaDexHelper.getInstance().setColorStateLists(iconDrawable, 0, stateLists);
                iconDrawable.invalidateSelf();
            } else {
                VViewUtils.tintDrawableColor(iconDrawable, stateLists, PorterDuff.Mode.SRC_IN);
            }
        }
    }
}
