/*
 * Provides an edit-mode toolbar row: a ViewGroup with a left text button, a centered title and a
 * right text button, all built in code by the constructor. Construction hides the view, reads the
 * title color resource from styled attributes, creates the three children, then applies colors,
 * text weight, click animation and accessibility roles in that order. Children are measured inside
 * onLayout rather than onMeasure: the buttons first, equalized to the wider one, then the title in
 * the width left between them. onDraw can add a thin line under a single-line title, whose color
 * and alpha come from the setter methods. Most public methods forward to one child, and the
 * default button color lists are kept so they can be restored later.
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
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.ViewCompat;

import com.torviria.core.utils.VFontSizeLimitUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;

import java.util.Objects;

/**
 * The three children are created once by the constructor and no shown method reassigns them, so
 * the getters return the same TextView instances for the whole life of the view.
 */
public class EditLayout extends ViewGroup {
    private static final String TAG = "EditLayout";
    private TextView mCenterTitle;
    private TextView mLeftButton;
    private TextView mRightButton;
    /**
     * Starts from a boolean resource and is changed by setSecondTitleHorLineVisibility; it is one
     * of the two flags that must both be true for the title line to be drawn.
     */
    private boolean drawInEdit;
    /**
     * Zero means no resource was found; updateViewUiModeDayNight checks it with isAvailableResId
     * before use.
     */
    private int mTitleTextColorResId = 0;
    /**
     * False by default; drawTitleTextLine needs it true as well as drawInEdit.
     */
    private boolean showHighlightLine = false;
    /**
     * Alpha actually used when painting the line; both alpha fields stay 0, and the line
     * transparent, until updateSecondTitleHorLineColor sets them from a color.
     */
    private int mCurAlphaSecondTitleHorLine;
    /**
     * Baseline alpha (0 to 255) that setSecondTitleHorLineAlpha scales by its 0..1 factor.
     */
    private int mOriginAlphaSecondTitleHorLine;
    private int mSecondTitleHorLineHeight;
    private int mSecondTitleHorLineColor;
    private Paint mPaint;
    /**
     * Stored default button colors, written by ensureFinishedInflate,
     * updateButtonViewUiModeDayNight and the button color setters when bChange is true;
     * resetTwoButtonsTextColorStateList puts them back.
     */
    private ColorStateList mDefaultEditLayoutLeftButtonColors;
    private ColorStateList mDefaultEditLayoutRightButtonColors;
    private boolean isApplyGlobalTheme;
    private Context mContext;

    public EditLayout(Context context) {
        this(context, null);
    }

    public EditLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("CustomViewStyleable")
    public EditLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        // The global-theme flag is worked out from the context here; the five-argument constructor
        // lets a caller pass it directly instead.
        this(context, attrs, defStyleAttr, 0, VGlobalThemeUtils.isApplyGlobalTheme(context));
    }

    public EditLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, boolean isApplyGlobalTheme) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.isApplyGlobalTheme = isApplyGlobalTheme;
        this.mContext = context;
        // Must run before init: it hides the view and gives it MATCH_PARENT params, then init
        // builds and styles the children.
        initEditlayoutParams();
        init(context, attrs);
    }

    /**
     * 绘制标题的次分隔线
     */
    private void drawTitleTextLine(Canvas canvas) {
        // Nothing is drawn unless both flags are set.
        if (!drawInEdit || !showHighlightLine) {
            return;
        }
        int maxLine = mCenterTitle.getMaxLines();
        int centerTitileTvWidth = mCenterTitle.getMeasuredWidth();
        String titleText = Objects.toString(mCenterTitle.getText(), "");
        float centerTitleTvTextWidth = mCenterTitle.getPaint().measureText(titleText, 0, titleText.length());
        // The line is skipped only when more than one line is allowed and the text is wider than
        // the view, since the text would then wrap. Example: maxLines 2, text 300 px, view 250 px
        // gives no line; maxLines 1 with the same sizes still draws.
        if (!(maxLine > 1 && centerTitleTvTextWidth > centerTitileTvWidth)) {
            Paint.FontMetrics fm = mCenterTitle.getPaint().getFontMetrics();
            // Centers the line under the text inside the title view. Example: title left 100, view
            // width 200, text width 120 gives left = 100 + (200 - 120) / 2 = 140, so the line runs
            // from 140 to 260.
            int left = (int) (mCenterTitle.getLeft() + (centerTitileTvWidth - centerTitleTvTextWidth) / 2);
            // The top edge is the title's bottom raised by the font's bottom metric; the line then
            // extends mSecondTitleHorLineHeight pixels down.
            int top = (int) (mCenterTitle.getBottom() - fm.bottom);
            int bottom = top + mSecondTitleHorLineHeight;
            mPaint.setColor(mSecondTitleHorLineColor);
            // The alpha has to be set after setColor, because setColor also replaces the paint's
            // alpha with the color's own.
            mPaint.setAlpha(mCurAlphaSecondTitleHorLine);
            VReflectionUtils.setCanvasNightMode(canvas, 0);
            canvas.drawRect(left, top, left + (int) centerTitleTvTextWidth, bottom, mPaint);
        }
    }

    /**
     * 创建左按钮、中间标题和右按钮
     */
    private void ensureChildViews() {
        Context context = mContext;
        // The same start padding is used on both sides of both buttons.
        int leftPadding = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_edit_start_padding_rom13_5);
        int centerMargin = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_edit_center_margin_startend_rom13_5);
        int touchAreaMinWidth = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_text_touch_area_min_width_rom13_5);
        int touchAreaMinHeight = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_touch_area_min_height_rom13_5);
        // Reads the same dimension as the button touch-area minimum width.
        int centerMinWidth = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_text_touch_area_min_width_rom13_5);
        // Default text styling comes from the theme attribute given as defStyleAttr.
        mLeftButton = new AppCompatTextView(context, null, R.attr.vToolBarEditButtonStyle);
        mLeftButton.setId(R.id.torviria_vtoolbar_edit_left_button_rom14_0);
        mLeftButton.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        mLeftButton.setPadding(leftPadding, 0, leftPadding, 0);
        // Button labels wrap to two lines at most and then ellipsize at the end.
        mLeftButton.setMaxLines(2);
        mLeftButton.setEllipsize(TextUtils.TruncateAt.END);
        mLeftButton.setMinHeight(touchAreaMinHeight);
        mLeftButton.setMinWidth(touchAreaMinWidth);
        LayoutParams leftParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Children are added left, center, right, so they sit at child indices 0, 1 and 2.
        addView(mLeftButton, leftParam);
        mCenterTitle = new AppCompatTextView(context, null, R.attr.vToolBarEditCenterTitleStyle);
        mCenterTitle.setId(R.id.torviria_vtoolbar_edit_center_title_rom14_0);
        mCenterTitle.setGravity(Gravity.CENTER);
        // The line limit comes from an integer resource; setMaxLines can change it later.
        // refreshLanguage afterwards replaces the END ellipsis set below.
        mCenterTitle.setMaxLines(VResUtils.getInteger(context, R.integer.torviria_vtoolbar_title_maxlines_rom13_5));
        mCenterTitle.setEllipsize(TextUtils.TruncateAt.END);
        mCenterTitle.setMinWidth(centerMinWidth);
        LayoutParams centerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(mCenterTitle, centerParams);
        mRightButton = new AppCompatTextView(context, null, R.attr.vToolBarEditButtonStyle);
        mRightButton.setId(R.id.torviria_vtoolbar_edit_right_button_rom14_0);
        mRightButton.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        mRightButton.setPadding(leftPadding, 0, leftPadding, 0);
        mRightButton.setMaxLines(2);
        mRightButton.setEllipsize(TextUtils.TruncateAt.END);
        mRightButton.setMinHeight(touchAreaMinHeight);
        mRightButton.setMinWidth(touchAreaMinWidth);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(mRightButton, rightParams);
    }

    private void ensureFinishedInflate() {
        VLogUtils.i(TAG, "ensureFinishedInflate: ");
        // The title color comes from the resource id resolved in init.
        int designColor = VResUtils.getColor(mContext, mTitleTextColorResId);
        VViewUtils.setTextColor(mCenterTitle, designColor);

        // With the global theme the buttons reuse the title color. Otherwise a named theme color
        // is looked up, with the theme main color as fallback.
        if (!isApplyGlobalTheme) {
            designColor = VThemeIconUtils.getThemeColor(mContext, "torviria.toolbar.edit_button_text_color", VThemeIconUtils.getThemeMainColor(mContext));
        }
        // Both defaults are built from the same color, and they are saved so
        // resetTwoButtonsTextColorStateList can restore them.
        mDefaultEditLayoutLeftButtonColors = VViewUtils.generateStateListColorsByColor(designColor);
        mDefaultEditLayoutRightButtonColors = VViewUtils.generateStateListColorsByColor(designColor);
        VViewUtils.setTextColor(mLeftButton, mDefaultEditLayoutLeftButtonColors);
        VViewUtils.setTextColor(mRightButton, mDefaultEditLayoutRightButtonColors);
        VTextWeightUtils.setTextWeight75(mLeftButton);
        VTextWeightUtils.setTextWeight75(mCenterTitle);
        VTextWeightUtils.setTextWeight75(mRightButton);
        VViewUtils.setClickAnimByTouchListener(mLeftButton);
        VViewUtils.setClickAnimByTouchListener(mRightButton);
        // Picks the title ellipsis mode for the current locale.
        refreshLanguage();
    }

    /**
     * 对无障碍系统 talkback的支持：左右按钮以 android.widget.Button 类型播报，中间标题不可聚焦、不可点击。
     */
    private void ensureTalkBack() {
        // The layout itself can take focus, while the title is made neither focusable nor
        // clickable.
        setFocusable(true);
        mCenterTitle.setFocusable(false);
        mCenterTitle.setClickable(false);
        // Reports the TextView buttons with the Button class name so accessibility services
        // announce them as buttons.
        mLeftButton.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName(Button.class.getName());
            }
        });
        mRightButton.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName(Button.class.getName());
            }
        });
    }

    private void init(Context context, AttributeSet attrs) {
        // Default for whether the title line may be drawn.
        drawInEdit = getResources().getBoolean(R.bool.torviria_vtoolbar_drawInEdit_rom13_5);
        mSecondTitleHorLineHeight = context.getResources().getDimensionPixelOffset(R.dimen.torviria_vtoolbar_horizontal_line_height_rom13_5);
        mPaint = new Paint();
        mPaint.setDither(true);
        mPaint.setAntiAlias(true);
        // ViewGroups skip onDraw by default; without this call drawTitleTextLine would never run.
        setWillNotDraw(false);
        setId(View.NO_ID);
        // The title text color is read from the XML attributes, falling back to the style named by
        // the center-title theme attribute.
        TypedArray centerArry = mContext.obtainStyledAttributes(attrs, R.styleable.VActionMenuItemView, R.attr.vToolBarEditCenterTitleStyle, 0);
        mTitleTextColorResId = centerArry.getResourceId(R.styleable.VActionMenuItemView_android_textColor, 0);
        // The id is passed through getGlobalIdentifier together with the global-theme flag before
        // it is stored.
        mTitleTextColorResId = VGlobalThemeUtils.getGlobalIdentifier(mContext, mTitleTextColorResId, isApplyGlobalTheme, "window_Title_Color_light", "color", "vivo");
        // The TypedArray is recycled once the id has been read, before the children are built.
        centerArry.recycle();
        // Order matters: the children must exist before ensureFinishedInflate and ensureTalkBack
        // use them, and ensureFinishedInflate needs mTitleTextColorResId from above.
        ensureChildViews();
        ensureFinishedInflate();
        ensureTalkBack();
    }

    private void initEditlayoutParams() {
        // The layout starts GONE, so a caller must make it visible to show it.
        setVisibility(View.GONE);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setLayoutParams(params);
    }

    /**
     * Clamps the measured title width into [min width, room between the buttons], testing the
     * upper bound first. Example: view width 1000 with no padding and two 200 px buttons gives a
     * maximum of 600, so a 700 px title is cut to 600, while a 50 px title with min width 80 is
     * widened to 80. The title is centered vertically in contentHeight.
     */
    private void layoutChildCenter(TextView centerTitle, int l, int t, int contentHeight) {
        int centerTitleWidth = mCenterTitle.getMeasuredWidth();
        int centerTitleHeight = mCenterTitle.getMeasuredHeight();
        int centerTitleTopPadding = (contentHeight - centerTitleHeight) / 2;

        int centerTitleMinWidth = mCenterTitle.getMinWidth();
        int centerTitleMaxWidth = getWidth() - getPaddingLeft() - getPaddingRight() - mLeftButton.getMeasuredWidth() - mRightButton.getMeasuredWidth();
        int centerTitleFixedWidth = centerTitleWidth;
        if (centerTitleWidth > centerTitleMaxWidth) {
            centerTitleFixedWidth = centerTitleMaxWidth;
        } else if (centerTitleWidth < centerTitleMinWidth) {
            centerTitleFixedWidth = centerTitleMinWidth;
        }

        // The title's left edge is the left button's right edge, start padding included.
        mCenterTitle.layout(l, centerTitleTopPadding,
                l + centerTitleFixedWidth, centerTitleTopPadding + centerTitleHeight);
    }

    /**
     * Places the view at x = l, centered vertically in contentHeight, and returns its width so the
     * caller can start the title right after it.
     */
    private int layoutChildLeft(TextView view, int l, int t, int contentHeight) {
        int childWitdth = view.getMeasuredWidth();
        int childHeight = view.getMeasuredHeight();
        int paddingTop = (contentHeight - childHeight) / 2;
        view.layout(l, paddingTop, l + childWitdth, paddingTop + childHeight);
        return childWitdth;
    }

    /**
     * Mirror of layoutChildLeft: the right edge is pinned to r and the width is returned so the
     * title can stop before it.
     */
    private int layoutChildRight(TextView view, int paddingLeft, int r, int contentHeight) {
        int childWitdth = view.getMeasuredWidth();
        int childHeight = view.getMeasuredHeight();
        int paddingTop = (contentHeight - childHeight) / 2;
        view.layout(r - childWitdth, paddingTop, r, paddingTop + childHeight);
        return childWitdth;
    }

    /**
     * Each button may take up to half the width left after the title's minimum. The narrower one
     * is then re-measured at exactly the wider one's width, so both sides match and the title
     * stays centered. Example: width 1000 and title min 100 give a 450 px cap; left measures 180
     * and right 120, so right is re-measured at 180.
     */
    private void measureBtnMargins(int widthSize, int heightSize) {
        int centerTitleWidth = widthSize - mCenterTitle.getMinWidth();
        int btnMeasuredWidth = centerTitleWidth / 2;
        ViewGroup.LayoutParams layoutParams = mLeftButton.getLayoutParams();
        int widthSpec = MeasureSpec.makeMeasureSpec(btnMeasuredWidth, MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);
        // With WRAP_CONTENT params under an EXACTLY parent spec this yields AT_MOST of the cap, so
        // a button takes its text width up to half the free room.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, 0, layoutParams.width);
        int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, 0, layoutParams.height);
        mLeftButton.measure(childWidthSpec, childHeightSpec);
        mRightButton.measure(childWidthSpec, childHeightSpec);
        int leftBtnMeasuredWidth = mLeftButton.getMeasuredWidth();
        int rightBtnMeasuredWidth = mRightButton.getMeasuredWidth();
        if (leftBtnMeasuredWidth > rightBtnMeasuredWidth) {
            ViewGroup.LayoutParams rightLayoutParams = mRightButton.getLayoutParams();
            int rightWidthSpec = MeasureSpec.makeMeasureSpec(leftBtnMeasuredWidth, MeasureSpec.EXACTLY);
            // A positive child dimension makes the spec EXACTLY that width, forcing the right
            // button to match the left.
            int rightChildWidthSpec = ViewGroup.getChildMeasureSpec(rightWidthSpec, 0, leftBtnMeasuredWidth);
            int rightChildHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, 0, rightLayoutParams.height);
            mRightButton.measure(rightChildWidthSpec, rightChildHeightSpec);
        } else if (leftBtnMeasuredWidth < rightBtnMeasuredWidth) {
            int leftWidthSpec = MeasureSpec.makeMeasureSpec(rightBtnMeasuredWidth, MeasureSpec.EXACTLY);
            int leftChildLpSpec = ViewGroup.getChildMeasureSpec(leftWidthSpec, 0, rightBtnMeasuredWidth);
            int leftChildHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, 0, layoutParams.height);
            mLeftButton.measure(leftChildLpSpec, leftChildHeightSpec);
        }
    }

    private void measureCenterTitleMargins(int widthSize, int heightSize) {
        // Uses widthSize (the padded content width), so the title gets only the room between the
        // two buttons.
        int centerTitleMeasuredWidth = widthSize - mLeftButton.getMeasuredWidth() - mRightButton.getMeasuredWidth();
        ViewGroup.LayoutParams layoutParams = mCenterTitle.getLayoutParams();
        int widthSpec = MeasureSpec.makeMeasureSpec(centerTitleMeasuredWidth, MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);
        // Passing the computed width as the child dimension makes the spec EXACTLY. Example: 1000
        // - 180 - 180 = 640 px for the title.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, 0, centerTitleMeasuredWidth);
        int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, 0, layoutParams.height);
        mCenterTitle.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * Simplified Chinese ellipsizes the title at the end, other languages in the middle. It runs
     * at init and on every configuration change, so a locale switch updates the mode.
     */
    private void refreshLanguage() {
        boolean isChinese = VResUtils.isLanguageChinaSimple(mContext);
        mCenterTitle.setEllipsize(isChinese ? TextUtils.TruncateAt.END : TextUtils.TruncateAt.MIDDLE);
    }

    public TextView getCenterTitle() {
        return mCenterTitle;
    }

    public CharSequence getCenterTitleViewText() {
        return mCenterTitle.getText();
    }

    public TextView getLeftButton() {
        return mLeftButton;
    }

    public CharSequence getLeftButtonText() {
        return mLeftButton.getText();
    }

    public TextView getRightButton() {
        return mRightButton;
    }

    public CharSequence getRightButtonText() {
        return mRightButton.getText();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The locale may have changed, so the title ellipsis mode is chosen again.
        refreshLanguage();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn after this view's own content but before dispatchDraw paints the children.
        drawTitleTextLine(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Children are measured here on every layout pass, buttons before the title, because the
        // title's width depends on the buttons' measured widths. Children are centered vertically
        // within the full height, not the padded one.
        final int width = getWidth();
        final int height = getHeight();
        final int paddingLeft = getPaddingLeft();
        final int paddingRight = getPaddingRight();
        final int paddingTop = getPaddingTop();
        final int paddingBottom = getPaddingBottom();

        final int ltrRight = width - paddingRight;

        final int totalWidth = width - paddingLeft - paddingRight;
        final int contentHeight = height - paddingTop - paddingBottom;

        measureBtnMargins(totalWidth, contentHeight);
        // The left button starts at the left padding and the right button ends at width minus the
        // right padding.
        final int l_btn_width_left = layoutChildLeft(mLeftButton, paddingLeft, ltrRight, height);
        final int r_btn_width_right = layoutChildRight(mRightButton, paddingLeft, ltrRight, height);

        measureCenterTitleMargins(totalWidth, contentHeight);
        // The title starts where the left button ends.
        layoutChildCenter(mCenterTitle, paddingLeft + l_btn_width_left, ltrRight - r_btn_width_right, height);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the default sizing of this group runs here; the children are measured in onLayout.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Undoes setTwoButtonsTextColorStateList or a temporary color set with bChange false.
     */
    void resetTwoButtonsTextColorStateList() {
        VViewUtils.setTextColor(mLeftButton, mDefaultEditLayoutLeftButtonColors);
        VViewUtils.setTextColor(mRightButton, mDefaultEditLayoutRightButtonColors);
    }

    public void setCenterTitleContentDescription(String contentDescription) {
        mCenterTitle.setContentDescription(contentDescription);
        // Also updates the accessibility pane title, so services can announce the change.
        ViewCompat.setAccessibilityPaneTitle(this, contentDescription);
    }

    public void setCenterTitleShadowLayer(float radius, float dx, float dy, int color) {
        mCenterTitle.setShadowLayer(radius, dx, dy, color);
    }

    public void setCenterTitleText(CharSequence centerText) {
        mCenterTitle.setText(centerText);
        // The pane title follows the title text so accessibility services can announce it.
        ViewCompat.setAccessibilityPaneTitle(this, centerText);
    }

    public void setCenterTitleTextAppearance(int resid) {
        mCenterTitle.setTextAppearance(mContext, resid);
    }

    public void setCenterTitleTextColor(int color) {
        mCenterTitle.setTextColor(color);
    }

    public void setFontScaleLevel_CenterButton(int level) {
        // The level is handed to VFontSizeLimitUtils together with the title view.
        VFontSizeLimitUtils.resetFontsizeIfneeded(mContext, mCenterTitle, level);
    }

    public void setFontScaleLevel_LeftButton(int level) {
        VFontSizeLimitUtils.resetFontsizeIfneeded(mContext, mLeftButton, level);
    }

    public void setFontScaleLevel_RightButton(int level) {
        VFontSizeLimitUtils.resetFontsizeIfneeded(mContext, mRightButton, level);
    }

    public void setLeftButtonAlpha(float alpha) {
        mLeftButton.setAlpha(alpha);
    }

    public void setLeftButtonBackground(int resid) {
        mLeftButton.setBackgroundResource(resid);
    }

    public void setLeftButtonClickListener(View.OnClickListener listener) {
        mLeftButton.setOnClickListener(listener);
    }

    public void setLeftButtonContentDescription(String str) {
        mLeftButton.setContentDescription(str);
    }

    public void setLeftButtonEnable(boolean enable) {
        mLeftButton.setEnabled(enable);
    }

    /**
     * A value of -1 or less skips that setting. Width and height are given in dp and converted to
     * pixels; the minimum is lowered first so that a size below the current minimum can still be
     * applied.
     */
    public void setLeftButtonStyle(int resid, int width, int height, int gap) {
        mLeftButton.setBackgroundResource(resid);
        mLeftButton.setGravity(Gravity.CENTER);
        mLeftButton.setPaddingRelative(0, 0, 0, 0);
        if (width > -1) {
            VViewUtils.setMinimumWidth(mLeftButton, Math.min(mLeftButton.getMinimumWidth(), VPixelUtils.dp2Px(width)));
            mLeftButton.setWidth(VPixelUtils.dp2Px(width));
        }
        if (height > -1) {
            VViewUtils.setMinimumHeight(mLeftButton, Math.min(mLeftButton.getMinimumHeight(), VPixelUtils.dp2Px(height)));
            mLeftButton.setHeight(VPixelUtils.dp2Px(height));
        }
        if (gap > -1) {
            // Drops this layout's start padding, keeping the other sides as they are.
            setPaddingRelative(0, getPaddingTop(), getPaddingEnd(), getPaddingBottom());
            // Translation shifts where the button draws and takes touches without changing its
            // layout position; a gap of 8 moves it by dp2Px(8) pixels.
            mLeftButton.setTranslationX(VPixelUtils.dp2Px(gap));
        }
    }

    public void setLeftButtonText(CharSequence text) {
        mLeftButton.setText(text);
    }

    public void setLeftButtonTextAppearance(int resid) {
        mLeftButton.setTextAppearance(mContext, resid);
    }

    public void setLeftButtonTextColor(int color) {
        // Passes false, so the stored default is kept and a later reset brings back the earlier
        // color.
        setLeftButtonTextColor(VViewUtils.generateStateListColorsByColor(color), false);
    }

    /**
     * When bChange is true the new list also becomes the default restored by
     * resetTwoButtonsTextColorStateList.
     */
    public void setLeftButtonTextColor(ColorStateList array, boolean bChange) {
        mLeftButton.setTextColor(array);
        if (bChange) {
            mDefaultEditLayoutLeftButtonColors = array;
        }
    }

    public void setLeftButtonVisibility(int visibility) {
        mLeftButton.setVisibility(visibility);
    }

    public void setMaxEms(int maxEms) {
        mCenterTitle.setMaxEms(maxEms);
    }

    public void setMaxLines(int maxLines) {
        // Zero or negative values are ignored and the current limit is kept.
        if (maxLines > 0) {
            mCenterTitle.setMaxLines(maxLines);
        }
    }

    public void setRightButtonAlpha(float alpha) {
        mRightButton.setAlpha(alpha);
    }

    public void setRightButtonClickListener(View.OnClickListener listener) {
        mRightButton.setOnClickListener(listener);

    }

    public void setRightButtonContentDescription(String str) {
        mRightButton.setContentDescription(str);
    }

    public void setRightButtonEnable(boolean enable) {
        mRightButton.setEnabled(enable);
    }

    /**
     * Mirror of setLeftButtonStyle for the end side: it clears this layout's end padding and
     * shifts the button left by gap dp through a negative translation.
     */
    public void setRightButtonStyle(int resid, int width, int height, int gap) {
        mRightButton.setBackgroundResource(resid);
        mRightButton.setGravity(Gravity.CENTER);
        mRightButton.setPaddingRelative(0, 0, 0, 0);
        if (width > -1) {
            VViewUtils.setMinimumWidth(mRightButton, Math.min(mRightButton.getMinimumWidth(), VPixelUtils.dp2Px(width)));
            mRightButton.setWidth(VPixelUtils.dp2Px(width));
        }
        if (height > -1) {
            VViewUtils.setMinimumHeight(mRightButton, Math.min(mRightButton.getMinimumHeight(), VPixelUtils.dp2Px(height)));
            mRightButton.setHeight(VPixelUtils.dp2Px(height));
        }
        if (gap > -1) {
            setPaddingRelative(getPaddingStart(), getPaddingTop(), 0, getPaddingBottom());
            mRightButton.setTranslationX(0 - VPixelUtils.dp2Px(gap));
        }
    }

    public void setRightButtonText(CharSequence title) {
        mRightButton.setText(title);
    }

    public void setRightButtonTextAppearance(int resid) {
        mRightButton.setTextAppearance(mContext, resid);
    }

    public void setRightButtonTextColor(int color) {
        setRightButtonTextColor(VViewUtils.generateStateListColorsByColor(color), false);
    }

    public void setRightButtonTextColor(ColorStateList array, boolean bChange) {
        mRightButton.setTextColor(array);
        if (bChange) {
            mDefaultEditLayoutRightButtonColors = array;
        }
    }

    public void setRightButtonVisibility(int visibility) {
        mRightButton.setVisibility(visibility);
    }

    public void setSecondTitleHorLineAlpha(float alpha) {
        // Values outside 0..1 are ignored. Example: baseline alpha 200 and a factor of 0.5 give
        // 100; if that equals the current alpha, no redraw is requested.
        if (alpha < 0 || alpha > 1) {
            return;
        }
        int currentAlpha = Math.round(alpha * mOriginAlphaSecondTitleHorLine);
        if (mCurAlphaSecondTitleHorLine == currentAlpha) {
            return;
        }
        mCurAlphaSecondTitleHorLine = currentAlpha;
        invalidate();
    }

    public void setSecondTitleHorLineColor(int color) {
        // An unchanged color returns early and avoids a redraw.
        if (mSecondTitleHorLineColor == color) {
            return;
        }
        mSecondTitleHorLineColor = color;
        invalidate();
    }

    public void setSecondTitleHorLineVisibility(boolean isShow) {
        // Redraws only when the flag actually changes.
        if (drawInEdit == isShow) {
            return;
        }
        drawInEdit = isShow;
        invalidate();
    }

    /**
     * The generated list is applied to both buttons but not stored, so
     * resetTwoButtonsTextColorStateList returns to the saved defaults.
     */
    void setTwoButtonsTextColorStateList(int color) {
        ColorStateList colors = VViewUtils.generateStateListColorsByColor(color);
        VViewUtils.setTextColor(mLeftButton, colors);
        VViewUtils.setTextColor(mRightButton, colors);
    }

    /**
     * The title moves half as far as the left button; x = 40 gives the title 20.
     */
    public void translateXForLeftSide(float x) {
        mLeftButton.setTranslationX(x);
        mCenterTitle.setTranslationX(x / 2);
    }

    /**
     * Unlike ensureFinishedInflate, this always uses the named theme color, whatever
     * isApplyGlobalTheme is, and it replaces the stored defaults, including any saved with
     * bChange.
     */
    void updateButtonViewUiModeDayNight() {
        int designColor = VThemeIconUtils.getThemeColor(mContext, "torviria.toolbar.edit_button_text_color", VThemeIconUtils.getThemeMainColor(mContext));
        mDefaultEditLayoutLeftButtonColors = VViewUtils.generateStateListColorsByColor(designColor);
        mDefaultEditLayoutRightButtonColors = VViewUtils.generateStateListColorsByColor(designColor);
        VViewUtils.setTextColor(mLeftButton, mDefaultEditLayoutLeftButtonColors);
        VViewUtils.setTextColor(mRightButton, mDefaultEditLayoutRightButtonColors);
    }

    /**
     * Resets both the current and the baseline alpha to the color's own alpha, for example 0x80 in
     * the top byte gives 128. There is no invalidate here, so the change shows at the next draw.
     */
    public void updateSecondTitleHorLineColor(int color) {
        mSecondTitleHorLineColor = color;
        mCurAlphaSecondTitleHorLine = Color.alpha(color);
        mOriginAlphaSecondTitleHorLine = mCurAlphaSecondTitleHorLine;
    }

    void updateViewUiModeDayNight() {
        // The title color is reloaded only when init resolved a usable resource id; an id of 0 is
        // skipped.
        if (VResUtils.isAvailableResId(mTitleTextColorResId)) {
            mCenterTitle.setTextColor(VResUtils.getColor(mContext, mTitleTextColorResId));
        }
    }
}
