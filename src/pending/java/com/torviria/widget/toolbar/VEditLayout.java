/*
 * Builds and lays out the edit-mode bar of a VToolbar: a title, an optional subtitle or custom
 * title view, and a left and a right button group, all held as children of this ViewGroup. The
 * constructor reads the night-mode bits and the style attributes, then creates the title and both
 * buttons once. The subtitle is created only when non-empty text is first set. onMeasure sizes the
 * buttons before the titles, because each title's width is what is left after twice the wider
 * button. onLayout places the buttons before the titles, because a start-aligned title takes its x
 * from a button's right edge. The theme-color callbacks recolor the title through
 * setCenterTitleTextColorFinal only when the toolbar uses default title colors, and that method
 * also reports the new colors to the toolbar's title callback.
 */
package com.torviria.widget.toolbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityEvent;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.appcompat.widget.view.VEditButtonViewGroup;
import androidx.appcompat.widget.view.VFontLimitedTextView;
import androidx.appcompat.widget.view.VToolbarFrameLayoutMergVCheckBox;

import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VStringUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;

/**
 * Implementing VThemeIconUtils.ISystemColorRom14 lets theme-color code call back into the day,
 * night, dynamic and default color methods near the end of the class.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class VEditLayout extends ViewGroup implements VThemeIconUtils.ISystemColorRom14 {
    private final Context mContext;
    /**
     * Owning toolbar, read for the global-theme flag, the title callbacks, the color-default flag
     * and, in getButtonWidth_setMaxWidth, the width the buttons share.
     */
    private final VToolbar mVToolbar;
    private VEditButtonViewGroup mLeftButton;
    private VEditButtonViewGroup mRightButton;
    private VFontLimitedTextView mTitleTextView;
    /**
     * Stays null until setCenterSubTitleText receives non-empty text, so every path that touches
     * the subtitle has to tolerate null.
     */
    private VFontLimitedTextView mSubtitleTextView;
    private static final String TAG = "VEditLayout";

    /**
     * Both vertical values are recomputed from ToolbarStyleUtils on every layoutChildTitle_Sub
     * call, depending on whether a subtitle is laid out.
     */
    private int mTitleAndSubtitleVerMargin;
    private int mTitleAndSubtitleVerOffset;
    /**
     * Chooses centered or start-aligned titles; it drives both the text gravity and the horizontal
     * placement in layoutChildTitle_Sub.
     */
    private boolean isTitleCenter;

    private final boolean showHighlightLine = false;
    /**
     * Starts from a resource boolean and is toggled by setSecondTitleHorLineVisibility; each
     * change invalidates the view.
     */
    private boolean drawInEdit;
    private int mSecondTitleHorLineHeight;
    private int mSecondTitleHorLineColor;
    /**
     * Holds only the UI_MODE_NIGHT_MASK bits of uiMode, so onConfigurationChanged can spot a
     * day/night switch and ignore other configuration changes.
     */
    private int mCurrentUiMode;
    private Paint mPaint;
    /**
     * Origin is the alpha byte of the color last given to updateSecondTitleHorLineColor; the
     * current value is that origin scaled by setSecondTitleHorLineAlpha, e.g. origin 200 at alpha
     * 0.5 gives 100.
     */
    private int mOriginAlphaSecondTitleHorLine;
    private int mCurAlphaSecondTitleHorLine;
    /**
     * Color resource ids stay 0 until loadThemeColorFromAttrs runs during initDefStyle.
     */
    private int mTitleTextColorResId = 0;
    private int mSubTitleTextColorResId = 0;
    private boolean isApplyGlobalTheme = false;
    /**
     * Once set, the custom view takes the title text view's place in layout, in vertical pairing
     * with the subtitle and in talkback.
     */
    private View mCustomTitleView;
    /**
     * Last title passed to setCenterTitleText; setEditOnlyShowNumber re-applies it and onLayout
     * checks it against the available width.
     */
    private CharSequence mLastTitleContent;
    /**
     * Extra vertical offset added to each button's centered top in layoutChildBtn; the dimension
     * differs on pads.
     */
    private int mDeltaTopBtn;

    /**
     * Order matters: mVToolbar must be set before initDefStyle, which hands it to
     * ToolbarStyleUtils, and initDefStyle must run before ensureChildViews_initStep0, which reads
     * mTitleTextColorResId to color the new title.
     */
    public VEditLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, VToolbar vToolbar) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        this.isApplyGlobalTheme = vToolbar.isApplyGlobalTheme();
        this.mVToolbar = vToolbar;
        mCurrentUiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        isTitleCenter = ToolbarStyleUtils.isEditTitleCenterDefault(context);
        initEditlayoutParams();
        initDefStyle(attrs);
        ensureChildViews_initStep0();
    }

    /**
     * 判断是否需要只显示数字
     */
    private void checkIfOnlyShowNumbers(CharSequence title) {
        // Returns at once unless only-numbers mode is on. It first tries
        // VStringUtils.getFirstNumberPercentNumberString, then getFirstNumber. Only when the
        // extracted string differs from the full title does showTitleWithNumber choose which one
        // to show. It runs from onLayout, after measureChild has set the title's max width.
        if (!mOnlysShowNumber) return;
        String oldTitle = VStringUtils.getFirstNumberPercentNumberString(title);
        if (oldTitle == null) {
            oldTitle = VStringUtils.getFirstNumber(title);
        }
        if ((oldTitle != null) && !oldTitle.contentEquals(title)) {
            showTitleWithNumber(title, oldTitle);
        }
        VLogUtils.d("TAG", "checkIfOnlyShowNumbers");
    }

    private void showTitleWithNumber(CharSequence finalTitle, String oldTitle) {
        // Measures the whole title in pixels and compares it with the title's max width minus its
        // horizontal padding. With max width 400 and padding 16 + 16, 368 px are available: a
        // title measuring 420 px is replaced by the number string, while one measuring 300 px is
        // shown in full.
        float measureTextWidth = mTitleTextView.getPaint().measureText(finalTitle.toString());
        int maxWidth = mTitleTextView.getMaxWidth() - mTitleTextView.getPaddingLeft() - mTitleTextView.getPaddingRight();
        if (measureTextWidth > maxWidth) {
            mTitleTextView.setText(oldTitle);
            // mLastTitleContent keeps the full title, so it can be shown again once it fits or the
            // mode is switched off.
            this.mLastTitleContent = finalTitle;
        } else if (!TextUtils.equals(mTitleTextView.getText(), finalTitle)) {
            mTitleTextView.setText(finalTitle);
        }
    }

    private void drawTitleTextLine(Canvas canvas) {

    }

    /**
     * One-time setup of the title through ToolbarStyleUtils.initEditCenterTitle, guarded by a
     * boolean view tag. An invisible title is skipped without being tagged, so setup happens on
     * the first call that finds the title visible.
     */
    private void ensureCenterTitle_initStep1(@NonNull TextView titleView) {
        if (!VViewUtils.isVisibility(titleView)) return;
        int FLAG_TAGKEY_ID = R.id.torviria_vtoolbar_tagkey_optimize_viewcomsume_isinit_rom14_0;
        boolean isInitBoolean = VStringUtils.safeUnboxBoolean(VViewUtils.getTag(titleView, FLAG_TAGKEY_ID), false);
        if (isInitBoolean) return;
        // The tag is written before the setup call, so any later call returns at the tag check.
        VViewUtils.setTag(titleView, FLAG_TAGKEY_ID, true);

        ToolbarStyleUtils.initEditCenterTitle(titleView, mVToolbar);
    }

    /**
     * Creates the title and both button groups and adds them in that order, so the child order is
     * title, left button, right button. The subtitle and custom title are added later by their
     * setters.
     */
    private void ensureChildViews_initStep0() {
        int marginTopBottom = VResUtils.getDimensionPixelSize(mContext, R.dimen.torviria_vtoolbar_edit_center_margin_topbottom_rom13_5);
        // The vertical padding taken from the dimension is dropped to 0 under the domestic style
        // 16 check when the language is Burmese.
        if (VRomVersionUtils.isDomesticStyle16(getContext()) && VResUtils.isLanguageBurmese(getContext())) {
            marginTopBottom = 0;
        }
        // titleTextView
        mTitleTextView = new VFontLimitedTextView(mContext, null, R.attr.vToolBarEditCenterTitleStyle);
        mTitleTextView.setId(R.id.torviria_vtoolbar_edit_center_title_rom14_0);
        VViewUtils.setGravity(mTitleTextView, isTitleCenter ? Gravity.CENTER : Gravity.START);
        ToolbarStyleUtils.refreshEditLayout(mVToolbar, this);
        refreshTitleViewDefaultTextSize(true);
        int color = VResUtils.getColor(mContext, mTitleTextColorResId);
        VViewUtils.setTextColor(mTitleTextView, color);
        mTitleTextView.setPadding(mTitleTextView.getPaddingLeft(), marginTopBottom, getPaddingRight(), marginTopBottom);
        mTitleTextView.setMaxLines(VResUtils.getInteger(mContext, R.integer.torviria_vtoolbar_title_maxlines_rom13_5));//加最大行数 避免撑大
        // At this point the title is still empty and so has no number, which selects END
        // truncation.
        refreshCenterTitleEllpsized();
        // addView
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(mTitleTextView, params);

        // leftButton
        mLeftButton = new VEditButtonViewGroup(mContext, mVToolbar);
        mLeftButton.setId(R.id.torviria_vtoolbar_edit_left_button_rom14_0);
        // addView
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(mLeftButton, leftParams);

        // rightButton
        mRightButton = new VEditButtonViewGroup(mContext, mVToolbar);
        mRightButton.setId(R.id.torviria_vtoolbar_edit_right_button_rom14_0);
        // addView
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(mRightButton, rightParams);
    }

    /**
     * 计算 左&右按钮 区域宽度, 并给到<br/>
     * 保证左按钮与标题过近的问题<br/>
     * 再保证右按钮与标题过近时让其换行展示
     */
    private int getButtonWidth_setMaxWidth() {
        // Finds the width the toolbar offers: the toolbar width, then its measured width, then
        // this view's measured width plus its start and end margins. Each laid-out button is
        // allowed its own padding plus 30% of what is left after that padding and both margins,
        // and the larger result is shared by both buttons. Example: parent 1080, margins 0,
        // padding 48 gives round(1032 × 0.3) + 48 = 310 + 48 = 358. With no button laid out the
        // result is 0.
        int[] marginStartEnd = VViewUtils.getMarginStartEnd(this);
        int parentWidth = mVToolbar.getWidth();
        if (parentWidth <= 0) {
            parentWidth = mVToolbar.getMeasuredWidth();
        }
        int measuredWidth = getMeasuredWidth();
        if (parentWidth <= 0) {
            parentWidth = measuredWidth + (marginStartEnd[0] + marginStartEnd[1]);
        }
        // 左按钮
        int buttonMaxWidth = 0;
        if (shouldLayout(mLeftButton)) {
            int buttonMinWidth = mLeftButton.getCurChildPaddingStartEndCount();
            int maxWidthTemp = Math.round((parentWidth - (buttonMinWidth + (marginStartEnd[0] + marginStartEnd[1]))) * 0.3f) + buttonMinWidth;
            buttonMaxWidth = Math.max(buttonMaxWidth, maxWidthTemp);
        }
        // 右按钮
        if (shouldLayout(mRightButton)) {
            int buttonMinWidth = mRightButton.getCurChildPaddingStartEndCount();
            int maxWidthTemp = Math.round((parentWidth - (buttonMinWidth + (marginStartEnd[0] + marginStartEnd[1]))) * 0.3f) + buttonMinWidth;
            buttonMaxWidth = Math.max(buttonMaxWidth, maxWidthTemp);
        }
        return buttonMaxWidth;
    }

    private VEditButtonViewGroup getVEditButtonViewGroup(boolean isLeft) {
        if (isLeft) {
            return mLeftButton;
        } else {
            return mRightButton;
        }
    }

    /**
     * 默认样式赋值
     *
     * @param attrs
     */
    private void initDefStyle(AttributeSet attrs) {
        // Reads the draw flag and line height, prepares an antialiased, dithered paint, and reads
        // the VToolbarTitleView attributes with vToolBarEditCenterTitleStyle as the default style.
        drawInEdit = VResUtils.getBoolean(mContext, R.bool.torviria_vtoolbar_drawInEdit_rom13_5);
        mSecondTitleHorLineHeight = VResUtils.getDimensionPixelSize(mContext, R.dimen.torviria_vtoolbar_horizontal_line_height_rom13_5);
        mPaint = new Paint();
        mPaint.setDither(true);
        mPaint.setAntiAlias(true);

        TypedArray a = mContext.obtainStyledAttributes(attrs, R.styleable.VToolbarTitleView,
                R.attr.vToolBarEditCenterTitleStyle,
                0);
        // 默认颜色加载处理
        boolean applyTheme = false;
        loadThemeColorFromAttrs(a, applyTheme);
        // This array is recycled here because loadThemeColorFromAttrs recycles only arrays it
        // obtains itself.
        a.recycle();
    }

    /**
     * container初始化布局参数
     */
    private void initEditlayoutParams() {
        // The pad or phone dimension chosen here becomes the vertical shift of both buttons in
        // layoutChildBtn.
        mDeltaTopBtn = VResUtils.getDimensionPixelSize(mContext, VDeviceUtils.isPad() ? R.dimen.torviria_vtoolbar_padtablet_editbtn_delta_veroffset_rom13_5 : R.dimen.torviria_vtoolbar_editbtn_delta_veroffset_rom13_5);
        // VEditLayout
        this.setVisibility(GONE);//这里必须设置成GONE
        ViewGroup.LayoutParams layoutParams1 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.setLayoutParams(layoutParams1);
        // A ViewGroup skips onDraw by default; clearing willNotDraw makes onDraw run.
        this.setWillNotDraw(false);
        this.setId(R.id.torviria_vtoolbar_veditlayout_container_rom14_0);
        this.setBackground(null);
    }

    /**
     * 左右按钮布局<br/>
     * 保证其左右margin 按照Gravity.CENTER_VERTICAL 居中布局
     *
     * @param view 左按钮 或 右按钮
     */
    private void layoutChildBtn(@Nullable View view) {
        // Centers the button vertically, shifts it by mDeltaTopBtn, and pins the left button to
        // the start edge and the right button to the end edge, mirrored under RTL. Example: height
        // 56, child 40, delta 2 gives top 10 and bottom 50. In RTL the left button sits against
        // the right padding edge. A view that is neither button keeps left and right at 0.
        if (!shouldLayout(view)) return;

        final int parentWidth = getMeasuredWidth();
        final int parentHeight = getMeasuredHeight();

        final int left = getPaddingLeft();
        final int right = parentWidth - getPaddingRight();

        final int childHeight = view.getMeasuredHeight();
        final int childWidth = view.getMeasuredWidth();

        Rect frame = new Rect();
        frame.top = (parentHeight - childHeight) / 2 + mDeltaTopBtn;
        frame.bottom = frame.top + childHeight;

        boolean isLTR = getLayoutDirection() == View.LAYOUT_DIRECTION_LTR;

        if (view == mLeftButton) {
            frame.left = isLTR ? left : right - childWidth;
            frame.right = isLTR ? left + childWidth : right;
        } else if (view == mRightButton) {
            frame.left = isLTR ? right - childWidth : left;
            frame.right = isLTR ? right : left + childWidth;
        }
        view.layout(frame.left, frame.top, frame.right, frame.bottom);
    }

    /**
     * 主标题、副标题布局<br/>
     * mTitleAndSubtitleVerMargin 标题之间的margin值<br/>
     * titleHeight 标题高度<br/>
     * subtitleHeight 副标题高度<br/>
     * ascentVerMargin 利用ascent, 强制布局的标题之间的margin值<br/>
     * mTitleAndSubtitleVerOffset 整体向上(-) mTitleAndSubtitleVerOffset 向下(+)<br/>
     *
     * @param view 主标题 或 副标题
     */
    private void layoutChildTitle_Sub(@Nullable View view) {
        // With a subtitle next to a title or custom title, the pair is centered as one block: for
        // height 56, title 24, margin 2 and subtitle 16, the block is 42, so the title spans 7 to
        // 31 and the subtitle starts at 33 when the ascent margin is 0. The whole block then moves
        // by mTitleAndSubtitleVerOffset. A lone title is simply centered. Horizontally, a centered
        // view for width 1080 and child 400 spans 340 to 740.
        if (!shouldLayout(view)) return;

        final boolean useTitle = shouldLayout(mTitleTextView);
        final boolean useSubTitle = shouldLayout(mSubtitleTextView);
        final boolean useCustomTitle = shouldLayout(mCustomTitleView);

        // 标题之间的margin值 和 整体向上(-) 向下(+) 的偏移
        mTitleAndSubtitleVerMargin = ToolbarStyleUtils.getTitleAndSubtitleVerMargin(mVToolbar, useSubTitle);
        mTitleAndSubtitleVerOffset = ToolbarStyleUtils.getTitleAndSubtitleVerOffset(mVToolbar, useSubTitle);

        final int parentWidth = getMeasuredWidth();
        final int parentHeight = getMeasuredHeight();
        int childWidth = view.getMeasuredWidth();
        // The width is raised to the view's minimum width, so centering uses at least that width.
        childWidth = Math.max(childWidth, view.getMinimumWidth());
        final int childHeight = view.getMeasuredHeight();
        Rect frame = new Rect();
        if (useSubTitle && (useTitle || useCustomTitle)) {
            View titleView = mCustomTitleView == null ? mTitleTextView : mCustomTitleView;
            int titleHeight = VViewUtils.getViewWidthHeight(titleView)[1];
            int subtitleHeight = VViewUtils.getViewWidthHeight(mSubtitleTextView)[1];
            int titlesHeight = titleHeight + mTitleAndSubtitleVerMargin + subtitleHeight;// 两者的总高度
            float ascentVerMargin = ToolbarStyleUtils.getTitleAscentVerMargin(mVToolbar, titleView);
            // The ascent-based placement applies only when the pair is taller than this view. An
            // ascent margin of 20 puts the title top at −(int)(20 × 0.13) = −2.
            if (ascentVerMargin != 0 && (parentHeight < titlesHeight)) {
                // 标题 + 副标题 > parentHeight高度, 才会使用
                frame.top = 0 - (int) (ascentVerMargin * 0.13f);
            } else {
                frame.top = Math.round((parentHeight - titlesHeight) / 2.0f);
            }
            if (view == mTitleTextView || view == mCustomTitleView) {
                frame.bottom = frame.top + childHeight;
            } else if (view == mSubtitleTextView) {
                if (ascentVerMargin != 0) {
                    if (parentHeight < titlesHeight) {
                        // 高度区域不足时, 拿ascentVerMargin来最大化间距
                        int subtitleTopMargin = Math.max(parentHeight - subtitleHeight, (int) (ascentVerMargin * 1.25f));
                        frame.top += subtitleTopMargin;
                    } else {
                        frame.top += VViewUtils.getViewWidthHeight(titleView)[1];// 副标题的top值，为titleView的bottom值
                    }
                } else {
                    frame.top += VViewUtils.getViewWidthHeight(titleView)[1] + mTitleAndSubtitleVerMargin;
                }
                frame.bottom = frame.top + childHeight;
            }
            frame.offset(0, mTitleAndSubtitleVerOffset);
        } else {
            frame.top = Math.round((parentHeight - childHeight) / 2.0f);
            frame.bottom = frame.top + childHeight;
            frame.offset(0, 0);
        }

        if (isTitleCenter) {
            frame.left = Math.round((parentWidth - childWidth) / 2.0f);
            frame.right = Math.round((parentWidth + childWidth) / 2.0f);
        } else {
            // A start-aligned title begins at the right edge of whichever button sits at the left:
            // the left button in LTR and the right button in RTL. This only works because onLayout
            // places the buttons first.
            VEditButtonViewGroup leftOrRightBtn = (getLayoutDirection() == View.LAYOUT_DIRECTION_LTR) ? mLeftButton : mRightButton;
            frame.left = leftOrRightBtn.getRight();//标题居左显示
            frame.right = frame.left + childWidth;
        }

        view.layout(frame.left, frame.top, frame.right, frame.bottom);
    }

    private void refreshCenterTitleEllpsized() {
        // A custom truncation set through setCenterTitleEllpsizedCustom wins; the automatic choice
        // applies only while that field is null.
        if ((mTitleTextView == null) || (centerTitleEllpsizedCustom != null)) return;
        if (VStringUtils.hasNumber(mTitleTextView.getText())) {
            // 含数字时从中间截断, 否则从末尾截断
            mTitleTextView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        } else {
            mTitleTextView.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    /**
     * Makes the container focusable and the title and subtitle not focusable, so both are read as
     * one item through the container's description. For example, title "Select" and subtitle "3
     * items" give "Select\n3 items". With autoFoucus false, the container description is cleared
     * and the title's accessibility importance goes back to AUTO.
     */
    private void refreshTalkback(boolean autoFoucus) {
        View titleView = mCustomTitleView == null ? mTitleTextView : mCustomTitleView;
        VViewUtils.setFocusable(this, true);
        VViewUtils.setFocusable(titleView, false);
        VViewUtils.setFocusable(mSubtitleTextView, false);
        VViewUtils.setFocusable(mLeftButton, true);
        VViewUtils.setFocusable(mRightButton, true);
        VViewUtils.setImportantForAccessibility(mLeftButton, View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        VViewUtils.setImportantForAccessibility(mRightButton, View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        // 标题+副标题
        CharSequence titleAndSubtitle = VViewUtils.getTalkbackContentDes(titleView);
        String containerTalkback = titleAndSubtitle != null ? titleAndSubtitle.toString() : "";
        if (null != mSubtitleTextView) {
            CharSequence subtitle = VViewUtils.getTalkbackContentDes(mSubtitleTextView);
            if (null != subtitle) {
                containerTalkback += "\n" + subtitle;
            }
        }
        VViewUtils.setImportantForAccessibility(titleView, autoFoucus ? View.IMPORTANT_FOR_ACCESSIBILITY_NO : View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
        VViewUtils.setContentDescription(this, !autoFoucus ? null : containerTalkback);
    }

    /**
     * 设置左按钮 文本颜色
     *
     * @param color 色值
     */
    public void setLeftButtonTextColor(int color) {
        // A plain color is expanded into a state list by VViewUtils, and false is passed for
        // drawing while the text view is invisible.
        ColorStateList generateStateListColorsByColor = VViewUtils.generateStateListColorsByColor(color);
        setLeftButtonTextColor(generateStateListColorsByColor, false);
    }

    /**
     * 设置右按钮 文本颜色
     *
     * @param color 色值
     */
    public void setRightButtonTextColor(int color) {
        ColorStateList generateStateListColorsByColor = VViewUtils.generateStateListColorsByColor(color);
        setRightButtonTextColor(generateStateListColorsByColor, false);
    }

    /**
     * 设置左按钮时文本颜色
     *
     * @param color                 色值
     * @param isVirtualViewVisabled 绘制文字的view是否不可见时，也是绘制
     */
    public void setLeftButtonTextColor(ColorStateList color, boolean isVirtualViewVisabled) {
        this.mLeftButton.setButtonTextColor(color, isVirtualViewVisabled);
    }

    /**
     * 设置右按钮时文本颜色
     *
     * @param color                 色值
     * @param isVirtualViewVisabled 绘制文字的view是否不可见时，也是绘制
     */
    public void setRightButtonTextColor(ColorStateList color, boolean isVirtualViewVisabled) {
        this.mRightButton.setButtonTextColor(color, isVirtualViewVisabled);
    }

    /**
     * 是否需要layout
     *
     * @param childView
     * @return
     */
    public boolean shouldLayout(@Nullable View childView) {
        // Every measure and layout path in this class gates on this delegated check before
        // touching a child.
        return ToolbarStyleUtils.shouldLayout(this, childView);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // The debug log builds its message only when ToolbarDebug.DEBUG is set. When the toolbar
        // asks for it, each child is invalidated again right after it is drawn.
        boolean drawChild = super.drawChild(canvas, child, drawingTime);
        if (debug.ToolbarDebug.DEBUG) {
            VLogUtils.d(TAG, "drawChild: sb = " + new StringBuffer()
                    .append(" drawChild = " + drawChild + ";")
                    .append(" canvas = " + VStringUtils.getObjectSimpleName(canvas) + "@" + canvas.hashCode() + ";")
                    .append(" child = " + VResUtils.getIdResEntryNameByValue(child) + ";")
                    .append(" drawingTime = " + drawingTime + ";")
            );
        }

        if (mVToolbar.isDrawableChildInvalidate()) {
            child.invalidate();
        }
        return drawChild;
    }

    /**
     * 结束右按钮loading状态
     */
    public void finishRightButtonLoading(@Nullable CharSequence rightBtnText) {
        mRightButton.finishButtonLoading(rightBtnText);
    }

    /**
     * 获取EditView的副标题控件
     */
    public TextView getCenterSubTitleView() {
        return mSubtitleTextView;
    }

    /**
     * 获取标题栏副标题内容
     */
    public CharSequence getCenterSubTitleViewText() {
        // The subtitle view may still be null here, and the read goes through VViewUtils.getText.
        return VViewUtils.getText(mSubtitleTextView);
    }

    /**
     * 获取中间标题文本
     */
    public TextView getCenterTitle() {
        return this.mTitleTextView;
    }

    /**
     * 获取标题栏标题内容
     */
    public CharSequence getCenterTitleViewText() {
        return this.mTitleTextView.getText();
    }

    /**
     * @param isLeft true:左按钮区域按钮的VEditBtnViewUIMode  false:右按钮区域按钮的VEditBtnViewUIMode
     * @return
     */
    public int getEditBtnViewUIMode(boolean isLeft) {
        if (isLeft) {
            return mLeftButton.getEditBtnViewUIMode();
        } else {
            return mRightButton.getEditBtnViewUIMode();
        }
    }

    /**
     * 获取按钮容器的mode
     *
     * @param isLeft
     * @return
     */
    public int getEditButtonGroupUIMode(boolean isLeft) {
        // The button group is used through its VToolbarFrameLayoutMergVCheckBox supertype; with no
        // group the mode falls back to 0.
        VToolbarFrameLayoutMergVCheckBox mergVCheckBox = getVEditButtonViewGroup(isLeft);
        if (mergVCheckBox == null) return 0;
        return mergVCheckBox.getViewGroupUIMode();
    }

    /**
     * 获取VCheckBox的选择类型
     *
     * @param isLeft
     * @return
     */
    public int getEditButtonVCheckBoxSelectType(boolean isLeft) {
        VToolbarFrameLayoutMergVCheckBox mergVCheckBox = getVEditButtonViewGroup(isLeft);
        // With no group, a fixed default select type is returned instead of asking the group.
        if (mergVCheckBox == null) return 30;
        return mergVCheckBox.getVCheckBoxSelectType();
    }

    /**
     * 获取工具栏VIcon按钮icon
     */
    public Drawable getImageButtonIcon(boolean isLeft) {
        VEditButtonViewGroup editButtonViewGroup = getVEditButtonViewGroup(isLeft);
        if (editButtonViewGroup == null) return null;
        return editButtonViewGroup.getImageDrawable();
    }

    public TextView getLeftButton() {
        return mLeftButton.getChildView();
    }

    /**
     * 获取标题栏左按钮内容
     */
    public CharSequence getLeftButtonText() {
        return mLeftButton.getButtonText();
    }

    /**
     * 获取编辑态左按钮展示模式
     */
    public int getLeftButtonViewUIMode() {
        return getEditBtnViewUIMode(true);
    }

    public TextView getRightButton() {
        return mRightButton.getChildView();
    }

    /**
     * 获取标题栏右按钮内容
     */
    public CharSequence getRightButtonText() {
        return this.mRightButton.getButtonText();
    }

    /**
     * 获取编辑态右按钮展示模式
     */
    public int getRightButtonViewUIMode() {
        return getEditBtnViewUIMode(false);
    }

    public View getVCheckBox(boolean isLeft) {
        VToolbarFrameLayoutMergVCheckBox mergVCheckBox = getVEditButtonViewGroup(isLeft);
        if (mergVCheckBox == null) return null;
        return mergVCheckBox.getVCheckBox();
    }

    /**
     * 查询编辑态标题是否居中
     */
    public boolean isEditTitleCenter() {
        return isTitleCenter;
    }

    /**
     * 判断右按钮当前是否处于loading 状态
     * @return
     */
    public boolean isRightButtonLoading() {
        return mRightButton.isButtonLoading();
    }

    // 从属性中加载标题与副标题颜色
    @SuppressLint("PrivateResource")
    public void loadThemeColorFromAttrs(TypedArray a, boolean isApplyGlobalTheme) {
        // A null array makes the method obtain and later recycle its own array with the same
        // default style; an array passed in is left for the caller to recycle. The title color id
        // comes from android:textColor with a fallback color resource and then passes through
        // ToolbarStyleUtils. The subtitle id is taken from a fixed resource rather than from the
        // attributes.
        boolean finalCur = false;
        if (a != null) {
            finalCur = false;
        } else {
            finalCur = true;
        }
        a = finalCur ? mContext.obtainStyledAttributes(null, R.styleable.VToolbarTitleView, R.attr.vToolBarEditCenterTitleStyle, 0) : a;
        // 标题颜色
        mTitleTextColorResId = ToolbarStyleUtils.getTitleTextColorResId(mVToolbar, a.getResourceId(R.styleable.VToolbarTitleView_android_textColor, R.color.torviria_vtoolbar_title_text_color_rom13_5));
        mSubTitleTextColorResId = ToolbarStyleUtils.getSubtitleTextColorResId(mVToolbar, R.color.torviria_vtoolbar_subtitle_text_color_rom15_0);

        if (finalCur) {
            a.recycle();
        }
        // Only a true flag pushes the loaded ids into the views through
        // ToolbarStyleUtils.refreshThemeColor.
        if (isApplyGlobalTheme) {
            ToolbarStyleUtils.refreshThemeColor(mContext, mVToolbar, this);
        }
    }

    /**
     * 动态计算子view的最大宽度并测量
     * 标题（跟两side间隔取最大）
     * 按钮（设置不同样式下的效果）
     */
    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        // Skips children that are not laid out. Every child is measured against the height minus
        // vertical padding as an exact size, adapted to its own layout height.
        if (!shouldLayout(child)) return;

        final int[] paddingStartEnd = VViewUtils.getPaddingStartEnd(this);
        final int[] paddingTopBottom = VViewUtils.getPaddingTopBottom(this);

        final int parentWidthMeasureSpecSize = MeasureSpec.getSize(parentWidthMeasureSpec);
        final int parentHeightMeasureSpecSize = MeasureSpec.getSize(parentHeightMeasureSpec);

        final int usedWidth = parentWidthMeasureSpecSize - paddingStartEnd[0] - paddingStartEnd[1];
        final int usedHeight = parentHeightMeasureSpecSize - paddingTopBottom[0] - paddingTopBottom[1];

        final int[] startEnd = VViewUtils.getMarginStartEnd(child);

        final LayoutParams lp = child.getLayoutParams();
        final int childHeightMeasureSpec = ViewGroup.getChildMeasureSpec(MeasureSpec.makeMeasureSpec(usedHeight, MeasureSpec.EXACTLY), 0, lp.height);

        if (child == mLeftButton || child == mRightButton) {
            // Both buttons get the same cap from getButtonWidth_setMaxWidth. Under an exact parent
            // spec a WRAP_CONTENT child becomes AT_MOST that cap, and the button's horizontal
            // margins are taken off as padding.
            int maxWidth = getButtonWidth_setMaxWidth();
            VEditButtonViewGroup editButton = (VEditButtonViewGroup) child;
            editButton.setChildViewMaxWidth(maxWidth);
            final int childWidthMeasureSpec = ViewGroup.getChildMeasureSpec(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY), startEnd[0] + startEnd[1], lp.width);
            child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
            // 保证左按钮与标题过近的问题 再保证右按钮与标题过近时让其换行展示
            if (maxWidth * 2 > usedWidth) {
                requestLayoutNextFrame();
            }
        } else if (child == mTitleTextView || child == mSubtitleTextView || child == mCustomTitleView) {
            // Titles get the usable width minus twice the wider button, which keeps a centered
            // title clear of both sides: 1080 usable with buttons 200 and 300 leaves 1080 − 600 =
            // 480. This reads the buttons' measured widths, so onMeasure must measure them first.
            int maxWidth = usedWidth - Math.max(mLeftButton.getMeasuredWidth(), mRightButton.getMeasuredWidth()) * 2;
            VViewUtils.setMaxWidth(child, maxWidth);
            // 左边按钮和右边按钮的maxWidth本身计算已经无法腾挪到标题可用的测量区域，此时只能下个布局阶段处理了。
            if (maxWidth < 0) {
                requestLayoutNextFrame();
            }
            final int childWidthMeasureSpec = ViewGroup.getChildMeasureSpec(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY), 0, lp.width);
            child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
        }
    }

    /**
     * Posts requestLayout to the next animation frame instead of calling it inside the current
     * pass. It does nothing while this view is not visible, so a hidden layout queues no repeat
     * passes.
     */
    private void requestLayoutNextFrame() {
        boolean isVisability = VViewUtils.isVisibility(this);
        if (!isVisability) return;
        // 下一帧，再次测量
        postOnAnimation(new Runnable() {
            @Override
            public void run() {
                requestLayout();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ToolbarStyleUtils.refreshEditLayout(mVToolbar, this);
        // Children may draw outside their own bounds, for example when translated by
        // translateXForLeftSide.
        setClipChildren(false);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // Truncation is re-evaluated on every change. Theme colors are refreshed only when the
        // toolbar follows configuration changes and the night bits actually changed, for example
        // from day to night. The edit layout style is always refreshed.
        super.onConfigurationChanged(newConfig);
        refreshCenterTitleEllpsized();
        int newUiMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (mVToolbar.isNightModeFollowwConfigurationChange() && mCurrentUiMode != newUiMode) {
            mCurrentUiMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
            ToolbarStyleUtils.refreshThemeColor(mContext, mVToolbar, this);
        }
        ToolbarStyleUtils.refreshEditLayout(mVToolbar, this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawTitleTextLine(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Buttons go first, since a start-aligned title reads the button's right edge. The titles
        // come next, and the only-numbers check runs last because it needs the final text width
        // against the max width set during measuring.
        layoutChildBtn(mLeftButton);
        layoutChildBtn(mRightButton);

        layoutChildTitle_Sub(mTitleTextView);
        layoutChildTitle_Sub(mSubtitleTextView);
        layoutChildTitle_Sub(mCustomTitleView);

        checkIfOnlyShowNumbers(mLastTitleContent);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure sets this view's own size. The children are then measured in a fixed
        // order: buttons before titles, because the title width is derived from the button widths.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChild(mLeftButton, widthMeasureSpec, heightMeasureSpec);
        measureChild(mRightButton, widthMeasureSpec, heightMeasureSpec);
        measureChild(mTitleTextView, widthMeasureSpec, heightMeasureSpec);
        measureChild(mSubtitleTextView, widthMeasureSpec, heightMeasureSpec);
        measureChild(mCustomTitleView, widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (mVToolbar != null) {
            ToolbarStyleUtils.refreshThemeColor(mContext, mVToolbar, this);
        }
    }

    /**
     * 重置中间标题的字体大小
     */
    public void refreshTitleViewDefaultTextSize(boolean isoverseas) {
        // Only a true argument resets the title size; the constructor passes true.
        if (!isoverseas) return;
        ToolbarStyleUtils.refreshTitleDefaultTextSize(mVToolbar, mTitleTextView);
    }

    public void restartRightButtonLoading() {
        mRightButton.restartButtonLoading();
    }

    public void setCenterSubTitleContentDescription(String contentDescription) {
        VViewUtils.setContentDescription(mSubtitleTextView, contentDescription);
    }

    /**
     * 设置编辑态副标题
     */
    public void setCenterSubTitleText(CharSequence centerSubTitle) {
        // Empty text removes the subtitle view. Otherwise the view is built once (single line, END
        // truncation, no font padding, font limit level 3 overseas or 4 otherwise), then given
        // gravity, zero padding and the subtitle style, and added. The text is applied in both
        // cases.
        if (TextUtils.isEmpty(centerSubTitle)) {
            VViewUtils.removeView(this, mSubtitleTextView);
        } else {
            if (null == mSubtitleTextView) {
                mSubtitleTextView = new VFontLimitedTextView(mContext);
                mSubtitleTextView.setId(R.id.torviria_vtoolbar_normal_sub_title_rom14_0);
                mSubtitleTextView.setSingleLine();
                mSubtitleTextView.setEllipsize(TextUtils.TruncateAt.END);
                mSubtitleTextView.setIncludeFontPadding(false);
                mSubtitleTextView.setFontLimitedLevel(VReflectionUtils.isOverSeas() ? 3 : 4);
                ToolbarStyleUtils.initEditSubtitle(mVToolbar, mSubtitleTextView);
            }
            VViewUtils.setGravity(mSubtitleTextView, isTitleCenter ? Gravity.CENTER : Gravity.START);
            VViewUtils.setPaddingRelative(mSubtitleTextView, 0, 0, 0, 0);
            ToolbarStyleUtils.refreshEditSubtitle(mSubtitleTextView, mVToolbar);
            VViewUtils.addView(this, mSubtitleTextView);
        }
        VViewUtils.setText(mSubtitleTextView, centerSubTitle);
        VViewUtils.setGravity(mSubtitleTextView, isTitleCenter ? Gravity.CENTER : Gravity.START);
        // The container's talkback text is rebuilt so it includes or drops the subtitle.
        refreshTalkback(true);
        // 主副标题间的 开关间距变化
        if (mTitleTextView != null)
            mTitleTextView.setIncludeFontPadding(TextUtils.isEmpty(centerSubTitle));
        if (mVToolbar != null) {
            ToolbarStyleUtils.refreshThemeColor(mContext, mVToolbar, this);
        }
    }

    /**
     * 给中间标题的view用于设置talkback的无障碍描述
     */
    public void setCenterTitleContentDescription(String contentDescription) {
        // refreshTalkback follows so the container's combined description picks up the change.
        mTitleTextView.setContentDescription(contentDescription);
        refreshTalkback(true);
    }

    /**
     * Null means automatic truncation chosen by refreshCenterTitleEllpsized.
     */
    private TextUtils.TruncateAt centerTitleEllpsizedCustom;

    /**
     * 设置标题截断方式
     * 底层默认为自动识别，用户没有特殊要求不建议调此方法
     * 设置为null，则恢复默认行为
     *
     * @param centerTitleEllpsized 输入null恢复默认行为
     */
    public void setCenterTitleEllpsizedCustom(TextUtils.TruncateAt centerTitleEllpsized) {
        // The choice is stored before the title check, so refreshCenterTitleEllpsized honors it
        // later either way. Null brings back the automatic choice at once.
        this.centerTitleEllpsizedCustom = centerTitleEllpsized;
        if (mTitleTextView == null) return;
        if (centerTitleEllpsized == null) {
            refreshCenterTitleEllpsized();
        } else {
            mTitleTextView.setEllipsize(centerTitleEllpsized);
        }
    }

    public void setCenterTitleShadowLayer(float radius, float dx, float dy, int color) {
        this.mTitleTextView.setShadowLayer(radius, dx, dy, color);
    }

    /**
     * 设置编辑态主标题
     */
    public void setCenterTitleText(CharSequence centerTitle) {
        // The last title is stored for only-numbers mode. Visibility is set before
        // ensureCenterTitle_initStep1 because that setup skips invisible views. The truncation
        // refresh is skipped in only-numbers mode, and the toolbar callback is told about the new
        // title.
        mLastTitleContent = centerTitle;
        VViewUtils.setVisibility(mTitleTextView, VStringUtils.isEmpty(String.valueOf(centerTitle)) ? GONE : VISIBLE);
        ensureCenterTitle_initStep1(mTitleTextView);
        this.mTitleTextView.setText(centerTitle);
        if (!mOnlysShowNumber) {
            refreshCenterTitleEllpsized();
        }
        refreshTalkback(true);
        mVToolbar.getTitleCallBack().callbackUpdateCenterTitle(centerTitle);
    }

    /**
     * 设置标题的字体样式
     */
    public void setCenterTitleTextAppearance(int resId) {
        this.mTitleTextView.setTextAppearance(mContext, resId);
    }

    /**
     * 设置中间标题颜色
     */
    public void setCenterTitleTextColor(int color) {
        // A single color is wrapped as a state list with the same color for every state.
        ColorStateList colorStateList = ColorStateList.valueOf(color);
        setCenterTitleTextColorFinal(colorStateList);
    }

    /**
     * After the color is set, the callback receives the title's resulting color list, not the
     * argument.
     */
    private void setCenterTitleTextColorFinal(@NonNull ColorStateList colorStateList) {
        this.mTitleTextView.setTextColor(colorStateList);
        mVToolbar.getTitleCallBack().callbackUpdateTitleColor(mTitleTextView.getTextColors());
    }

    /**
     * 设置标题的透明度
     */
    public void setCenterTitleViewAplha(float alpha) {
        VViewUtils.setViewAlpha(mTitleTextView, alpha);
        mVToolbar.getTitleCallBack().callbackUpdateCenterTitleViewAplha(alpha);
    }

    /**
     * 设置左或右按钮的contentDescription
     *
     * @param isLeft
     * @param des
     */
    public void setEditBtnContentDes(boolean isLeft, CharSequence des) {
        if (isLeft) {
            VViewUtils.setContentDescription(mLeftButton, des);
        } else {
            VViewUtils.setContentDescription(mRightButton, des);
        }
    }

    /**
     * 设置编辑态 - 左或右按钮的icon
     */
    public void setEditBtnIcon(boolean isLeft, @DrawableRes int editBtnIcon) {
        VEditButtonViewGroup editButtonViewGroup = getVEditButtonViewGroup(isLeft);
        if (editButtonViewGroup == null) return;
        editButtonViewGroup.setBtnIcon(editBtnIcon);
    }

    /**
     * 设置编辑态 - 左或右按钮的text
     */
    public void setEditBtnText(boolean isLeft, CharSequence btnContent) {
        VEditButtonViewGroup editButtonViewGroup = getVEditButtonViewGroup(isLeft);
        if (editButtonViewGroup == null) return;
        // Visibility follows the text only when the group is in a text mode; in other modes only
        // the text is handed over.
        if (ToolbarStyleUtils.isButtonTextMode(editButtonViewGroup.getViewGroupUIMode())) {
            // A null text is treated as empty and hides the button.
            VViewUtils.setVisibility(editButtonViewGroup, btnContent == null || VStringUtils.isEmpty(String.valueOf(btnContent)) ? GONE : VISIBLE);
        }
        editButtonViewGroup.setButtonText(btnContent, true);
    }

    /**
     * 设置编辑态 - 左或右按钮的VEditButtonViewUIMode mode
     */
    public void setEditBtnViewUIMode(boolean isLeft, int buttonViewMode) {
        if (isLeft) {
            mLeftButton.setCurMenuViewUIMode(buttonViewMode);
        } else {
            mRightButton.setCurMenuViewUIMode(buttonViewMode);
        }
    }

    /**
     * 设置编辑态 - VCheckBox背景色，仅Mode为VCheckBox模式有效
     *
     * @param isLeft
     * @param color  自定义的背景色
     */
    public void setEditButtonCheckBoxCustomCheckBackgroundColor(boolean isLeft, int color) {
        VToolbarFrameLayoutMergVCheckBox mergVCheckBox = getVEditButtonViewGroup(isLeft);
        if (mergVCheckBox == null) return;
        mergVCheckBox.setCustomCheckBackgroundColor(color);
    }

    /**
     * 设置编辑态 - VCheckBox状态监听
     *
     * @param isLeft
     * @param listener
     */
    public void setEditButtonCheckTypeChangedListener(boolean isLeft, VToolbarCheckBox.OnCheckedMultiStatusChangeListener listener) {
        VToolbarFrameLayoutMergVCheckBox mergVCheckBox = getVEditButtonViewGroup(isLeft);
        if (mergVCheckBox == null) return;
        mergVCheckBox.setVCheckTypeChangedListener(listener);
    }

    /**
     * 设置编辑态- 左或者右按钮的容器的模式，与对应按钮的VEditBtnViewUIMode对齐
     *
     * @param isLeft
     * @param buttonGroupMode
     */
    public void setEditButtonGroupUIMode(boolean isLeft, int buttonGroupMode) {
        VToolbarFrameLayoutMergVCheckBox mergVCheckBox = getVEditButtonViewGroup(isLeft);
        if (mergVCheckBox == null) return;
        // The group is made visible before its mode changes, so switching mode also shows a hidden
        // button.
        VViewUtils.setVisibility(mergVCheckBox, View.VISIBLE);
        mergVCheckBox.setViewGroupUIMode(buttonGroupMode);
    }

    /**
     * 设置编辑态 - 左或右按钮的icon的iconColor
     */
    public void setEditButtonIconColor(boolean isLeft, ColorStateList iconColor) {
        VEditButtonViewGroup editButtonViewGroup = getVEditButtonViewGroup(isLeft);
        if (editButtonViewGroup == null) return;
        editButtonViewGroup.setButtonIconColor(iconColor);
    }

    /**
     * 设置编辑态按钮文字跑马灯个数
     */
    public void setEditButtonMarqueeCount(int maxSnake) {
        if (mRightButton != null) {
            mRightButton.setEditButtonMarqueeCount(maxSnake);
        }
        if (mLeftButton != null) {
            mLeftButton.setEditButtonMarqueeCount(maxSnake);
        }
    }

    /**
     * 设置编辑态 - VCheckBox总框颜色，仅Mode为VCheckBox模式有效
     *
     * @param isLeft
     * @param color  自定义的边框色
     */
    public void setEditButtonVCheckBoxCustomCheckFrameColor(boolean isLeft, int color) {
        VToolbarFrameLayoutMergVCheckBox mergVCheckBox = getVEditButtonViewGroup(isLeft);
        if (mergVCheckBox == null) return;
        mergVCheckBox.setCustomCheckFrameColor(color);
    }

    /**
     * 设置编辑态 - VCheckBox的选择类型及状态监听，仅Mode为VCheckBox模式有效
     *
     * @param isLeft
     * @param selectType 选择类型
     * @param needSelect 状态监听
     */
    public void setEditButtonVCheckBoxSelectType(boolean isLeft, int selectType, VToolbarCheckBox.OnCheckedMultiStatusChangeListener needSelect) {
        VToolbarFrameLayoutMergVCheckBox mergVCheckBox = getVEditButtonViewGroup(isLeft);
        if (mergVCheckBox == null) return;
        mergVCheckBox.setVCheckBoxSelectType(selectType, needSelect);
    }

    /**
     * 设置编辑态左或右按钮的显隐性
     */
    public void setEditButtonVisibility(boolean isLeft, int visibility) {
        VViewUtils.setVisibility(getVEditButtonViewGroup(isLeft), visibility);
    }

    /**
     * 设置自定义标题控件
     *
     * @param customTitleView 自定义标题控件
     */
    public void setEditCustomTitleView(View customTitleView) {
        // Null and the current custom view are ignored. The text title is removed, the new view is
        // added, and any previous custom view is detached from its parent. Passing null later does
        // not bring the text title back.
        if (customTitleView == null || customTitleView == mCustomTitleView) return;
        VViewUtils.removeView(this, mTitleTextView);
        VViewUtils.addView(this, customTitleView);
        if (mCustomTitleView != null) {
            ViewParent parent = mCustomTitleView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mCustomTitleView);
            }
        }
        this.mCustomTitleView = customTitleView;
        refreshTalkback(true);
        invalidate();
    }


    /**
     * Read by checkIfOnlyShowNumbers during layout and by setCenterTitleText when deciding whether
     * to refresh truncation.
     */
    private boolean mOnlysShowNumber = false;

    /**
     * 标题过长时是否只显示其中的数字
     *
     * @param onlyNumber true：只显示数字、false：显示完整标题
     */
    public void setEditOnlyShowNumber(boolean onlyNumber) {
        // Re-applying the last title makes the switch take effect at once. Turning the mode off
        // restores the full text and the automatic truncation.
        this.mOnlysShowNumber = onlyNumber;
        setCenterTitleText(mLastTitleContent);
    }

    /**
     * 设置编辑态标题是否居中
     */
    public void setEditTitleCenter(boolean titleCenter) {
        // Repeating the current value does nothing. Otherwise the gravity of both titles changes,
        // their padding is zeroed, and a new layout moves them.
        if (this.isTitleCenter == titleCenter) return;
        this.isTitleCenter = titleCenter;
        VViewUtils.setGravity(this.mTitleTextView, titleCenter ? Gravity.CENTER : Gravity.START);
        VViewUtils.setPaddingRelative(this.mTitleTextView, 0, 0, 0, 0);
        VViewUtils.setGravity(this.mSubtitleTextView, isTitleCenter ? Gravity.CENTER : Gravity.START);
        VViewUtils.setPaddingRelative(this.mSubtitleTextView, 0, 0, 0, 0);
        requestLayout();
    }

    /**
     * 设置中间副标题字号限制等级
     */
    public void setFontScaleLevel_CenterSubTitle(int level) {
        if (mSubtitleTextView == null) return;
        mSubtitleTextView.setFontLimitedLevel(level);
    }

    /**
     * 设置中间标题字号限制等级
     */
    public void setFontScaleLevel_CenterTitle(int level) {
        if (mTitleTextView == null) return;
        mTitleTextView.setFontLimitedLevel(level);
    }

    /**
     * 设置编辑态左按钮字号限制等级
     */
    public void setFontScaleLevel_LeftButton(int level) {
        if (mLeftButton == null) return;
        this.mLeftButton.setFontLimitedLevel(level);
    }

    /**
     * 设置编辑态右按钮字号限制等级
     */
    public void setFontScaleLevel_RightButton(int level) {
        if (mRightButton == null) return;
        this.mRightButton.setFontLimitedLevel(level);
    }

    public void setLeftButtonAlpha(float alpha) {
        this.mLeftButton.setAlpha(alpha);
    }

    /**
     * 设置编辑态左按钮背景
     */
    public void setLeftButtonBackground(int resId) {
        this.mLeftButton.setButtonBackground(resId);
    }

    public void setLeftButtonClickListener(final View.OnClickListener listener) {
        this.mLeftButton.setOnClickListener(listener);
    }

    public void setLeftButtonContentDescription(String contentDescription) {
        setEditBtnContentDes(true, contentDescription);
    }

    public void setLeftButtonEnable(boolean enable) {
        this.mLeftButton.setEnabled(enable);
    }

    /**
     * 设置编辑态左按钮风格
     */
    public void setLeftButtonStyle(@ColorInt int textColor, int backgroundColor, int strokeColor, int pressAlpha) {
        // Unlike setRightButtonStyle, pressAlpha goes in the fourth argument here and −1 in the
        // fifth.
        this.mLeftButton.setButtonStyle(textColor, backgroundColor, strokeColor, pressAlpha, -1);
    }

    /**
     * 设置编辑态左按钮内容
     */
    public void setLeftButtonText(CharSequence centerSubTitle) {
        setEditBtnText(true, centerSubTitle);
    }

    /**
     * 设置编辑态左按钮字样
     */
    public void setLeftButtonTextAppearance(int resId) {
        this.mLeftButton.setButtonAppearance(resId);
    }

    /**
     * 设置编辑左按钮控件的展示模式
     */
    public void setLeftButtonViewUIMode(int mode) {
        setEditBtnViewUIMode(true, mode);
    }

    /**
     * 设置编辑态左按钮显隐性
     */
    public void setLeftButtonVisibility(int visibility) {
        setEditButtonVisibility(true, visibility);
    }

    public void setMaxEms(int maxEms) {
        this.mTitleTextView.setMaxEms(maxEms);
    }

    /**
     * Zero or negative values are ignored, which keeps the line cap from the constructor.
     */
    public void setMaxLines(int maxLines) {
        if (maxLines > 0) {
            this.mTitleTextView.setMaxLines(maxLines);
        }
    }

    /**
     * 设置动态取色的标题与副标题颜色
     */
    @Override
    public void setMyDynamicColor() {
        // Title and subtitle take neutral dynamic colors at index 10 and 70. Both are applied only
        // when the toolbar uses default title colors.
        int titleColor = VThemeIconUtils.getMyDynamicColorByType(mContext, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_10);
        int mSubtitleColor = VThemeIconUtils.getMyDynamicColorByType(mContext, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_70);
        if (mVToolbar.isTitleColorUseDefault()) {
            setCenterTitleTextColorFinal(ColorStateList.valueOf(titleColor));
            VViewUtils.setTextColor(mSubtitleTextView, mSubtitleColor);
        }
    }

    @Override
    public void setMyDynamicColorNightMode() {
        // At night the subtitle uses neutral index 50, while the title goes back to its resource
        // color.
        int mSubtitleColor = VThemeIconUtils.getMyDynamicColorByType(mContext, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_50);
        if (mVToolbar.isTitleColorUseDefault()) {
            setCenterTitleTextColorFinal(ColorStateList.valueOf(VResUtils.getColor(mContext, mTitleTextColorResId)));
            VViewUtils.setTextColor(mSubtitleTextView, mSubtitleColor);
        }
    }

    public void setRightButtonAlpha(float alpha) {
        this.mRightButton.setAlpha(alpha);
    }

    /**
     * 设置编辑态右按钮背景
     */
    public void setRightButtonBackground(int resId) {
        this.mRightButton.setButtonBackground(resId);
    }

    public void setRightButtonClickListener(final View.OnClickListener listener) {
        this.mRightButton.setOnClickListener(listener);
    }

    public void setRightButtonContentDescription(String contentDescription) {
        setEditBtnContentDes(false, contentDescription);
    }

    public void setRightButtonEnable(boolean enable) {
        this.mRightButton.setEnabled(enable);
    }

    /**
     * 设置loading高度
     */
    public void setRightButtonLoadingDrawableHeight(int loadingDrawableHeight) {
        mRightButton.setRightButtonLoadingDrawableHeight(loadingDrawableHeight);
    }

    /**
     * 设置loading宽度
     */
    public void setRightButtonLoadingDrawableWidth(int ratio) {
        mRightButton.setButtonLoadingDrawableWidth(ratio);
    }

    /**
     * 设置编辑态右按钮风格
     */
    public void setRightButtonStyle(@ColorInt int textColor, int backgroundColor, int strokeColor, int pressAlpha) {
        // Unlike setLeftButtonStyle, −1 goes in the fourth argument and pressAlpha in the fifth.
        this.mRightButton.setButtonStyle(textColor, backgroundColor, strokeColor, -1, pressAlpha);
    }

    /**
     * 设置编辑态右按钮内容
     */
    public void setRightButtonText(CharSequence centerSubTitle) {
        setEditBtnText(false, centerSubTitle);
    }

    /**
     * 设置编辑态右按钮字样
     */
    public void setRightButtonTextAppearance(int resId) {
        this.mRightButton.setButtonAppearance(resId);
    }

    /**
     * 设置编辑右按钮控件的展示模式
     */
    public void setRightButtonViewUIMode(int mode) {
        setEditBtnViewUIMode(false, mode);
    }

    /**
     * 设置编辑态右按钮显隐性
     */
    public void setRightButtonVisibility(int visibility) {
        setEditButtonVisibility(false, visibility);
    }

    /**
     * 设置second title下面的水平线的透明度
     */
    public void setSecondTitleHorLineAlpha(float alpha) {
        // Values outside 0 to 1 are ignored. The alpha scales the origin alpha, so origin 200 and
        // alpha 0.25 give 50. An unchanged result skips the redraw.
        if (alpha < 0f || alpha > 1f) return;
        final int intAlpha = Math.round(alpha * mOriginAlphaSecondTitleHorLine);
        if (mCurAlphaSecondTitleHorLine == intAlpha) return;
        this.mCurAlphaSecondTitleHorLine = intAlpha;
        this.invalidate();
    }

    /**
     * 设置second title下面的水平线的颜色
     */
    public void setSecondTitleHorLineColor(int color) {
        if (this.mSecondTitleHorLineColor == color) return;
        this.mSecondTitleHorLineColor = color;
        this.invalidate();
    }

    /**
     * 设置second title下面的水平线的显隐性
     */
    public void setSecondTitleHorLineVisibility(boolean visibility) {
        if (this.drawInEdit == visibility) return;
        this.drawInEdit = visibility;
        this.invalidate();
    }

    @Override
    public void setSystemColorByDayModeRom14(int[] colorArray) {
        // The title is recolored only when the toolbar uses default title colors, but the subtitle
        // always takes its resource color; the same split holds in the next two methods and in
        // setViewDefaultColor.
        if (mVToolbar.isTitleColorUseDefault()) {
            setCenterTitleTextColorFinal(ColorStateList.valueOf(VResUtils.getColor(mContext, mTitleTextColorResId)));
        }
        VViewUtils.setTextColorResId(mSubtitleTextView, mSubTitleTextColorResId);
    }

    @Override
    public void setSystemColorNightModeRom14(int[] colorArray) {
        if (mVToolbar.isTitleColorUseDefault()) {
            setCenterTitleTextColorFinal(ColorStateList.valueOf(VResUtils.getColor(mContext, mTitleTextColorResId)));
        }
        VViewUtils.setTextColorResId(mSubtitleTextView, mSubTitleTextColorResId);
    }

    @Override
    public void setSystemColorRom13AndLess(float systemColor) {
        if (mVToolbar.isTitleColorUseDefault()) {
            setCenterTitleTextColorFinal(ColorStateList.valueOf(VResUtils.getColor(mContext, mTitleTextColorResId)));
        }
        VViewUtils.setTextColorResId(mSubtitleTextView, mSubTitleTextColorResId);
    }

    /**
     * talkback模式下自动聚焦默认控件
     *
     * @param autoFocus true:自动聚焦title 优先  false:聚焦按钮优先
     */
    public void setTalkbackAutoFoucusDefaultView(boolean autoFocus) {
        // Runs 200 ms later and picks a focus target in priority order. The text title or the
        // custom title maps to this container, which carries their talkback text. A button
        // qualifies only when visible with non-empty talkback text. With autoFocus false the left
        // button comes first, then the titles, then the right button.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                View sendfoucusView = null;
                if (autoFocus) {
                    if (VViewUtils.isVisibility(mTitleTextView) && !VStringUtils.isEmpty("" + mTitleTextView.getText())) {
                        sendfoucusView = VEditLayout.this;
                    } else if (VViewUtils.isVisibility(mCustomTitleView)) {
                        sendfoucusView = VEditLayout.this;
                    } else if (VViewUtils.isVisibility(mLeftButton) && !VStringUtils.isEmpty("" + VViewUtils.getTalkbackContentDes(mLeftButton))) {
                        sendfoucusView = mLeftButton;
                    } else if (VViewUtils.isVisibility(mRightButton) && !VStringUtils.isEmpty("" + VViewUtils.getTalkbackContentDes(mRightButton))) {
                        sendfoucusView = mRightButton;
                    }
                } else {
                    if (VViewUtils.isVisibility(mLeftButton) && !VStringUtils.isEmpty("" + VViewUtils.getTalkbackContentDes(mLeftButton))) {
                        sendfoucusView = mLeftButton;
                    } else if (VViewUtils.isVisibility(mTitleTextView) && !VStringUtils.isEmpty("" + mTitleTextView.getText())) {
                        sendfoucusView = VEditLayout.this;
                    } else if (VViewUtils.isVisibility(mCustomTitleView)) {
                        sendfoucusView = VEditLayout.this;
                    } else if (VViewUtils.isVisibility(mRightButton) && !VStringUtils.isEmpty("" + VViewUtils.getTalkbackContentDes(mRightButton))) {
                        sendfoucusView = mRightButton;
                    }
                }
                if (sendfoucusView == null) return;
                // The container description is kept only when the container itself receives focus.
                // For example, focusing the left button clears it.
                refreshTalkback(autoFocus && sendfoucusView == VEditLayout.this);
                sendfoucusView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
            }
        }, 200);
    }

    @Override
    public void setViewDefaultColor() {
        if (mVToolbar.isTitleColorUseDefault()) {
            setCenterTitleTextColorFinal(ColorStateList.valueOf(VResUtils.getColor(mContext, mTitleTextColorResId)));
        }
        VViewUtils.setTextColorResId(mSubtitleTextView, mSubTitleTextColorResId);
    }

    /**
     * 开启右按钮loading状态
     */
    public void startRightButtonLoading(Drawable loadingDrawable) {
        mRightButton.startRightButtonLoading(loadingDrawable);
    }

    /**
     * 结束右按钮loading状态
     */
    public void stopRightButtonLoading() {
        mRightButton.stopButtonLoading();
    }

    /**
     * 左按钮平移时，标题往同方向移动其一半
     *
     * @param translateX
     */
    public void translateXForLeftSide(float translateX) {
        mLeftButton.setTranslationX(translateX);
        // The title follows the left button at half the distance, so a 40 px shift moves the title
        // 20 px.
        mTitleTextView.setTranslationX(translateX / 2f);
    }

    /**
     * 更新线条下划线颜色
     */
    public void updateSecondTitleHorLineColor(int secondTitleHorLineColor) {
        this.mSecondTitleHorLineColor = secondTitleHorLineColor;
        // Both alphas reset to the color's own alpha, e.g. 128 for 0x80FFFFFF. This does not
        // invalidate, so the change shows on the next draw.
        this.mOriginAlphaSecondTitleHorLine = this.mCurAlphaSecondTitleHorLine = Color.alpha(secondTitleHorLineColor);
    }

}
