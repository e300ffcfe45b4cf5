/*
 * A VButton that acts as one tab of a button-style tab layout through the NestedScrollListener
 * contract. The constructor records whether a global theme is applied and, if not, swaps in a
 * context from ResMapManager.byRomVer. initTab then resolves the background and text colors, text
 * size, minimum size and padding through that context and applies them. setSelected refreshes
 * colors and corners, changes the font weight and runs the state animation before passing the flag
 * on to VButton. The indicator, icon and line-width methods are empty here, and getIconView
 * returns null.
 */
package com.torviria.widget.tabs;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.widget.button.ButtonColorRes;
import com.torviria.widget.button.VButton;

public class VTabItemButtonStyleImpl extends VButton implements NestedScrollListener {
    protected static final int AREA_TABLAYOUT_DEMESTIC = 100;

    protected static final int AREA_TABLAYOUT_OVERSEAS = 200;

    /**
     * Holds either the caller's context or the ROM-mapped one; every resource lookup in this class
     * goes through it.
     */
    private Context mContext;
    private float mNormalSize;
    private float mSelectSize;
    private int mNormalColor;
    private int mSelectColor;
    private int mNormalTextColor;
    private int mSelectTextColor;
    private TextView mTextView;
    protected int mTabLayoutArea = AREA_TABLAYOUT_DEMESTIC;
    /**
     * Read once at construction. It decides both which context is used and which color sources
     * initTab takes.
     */
    protected boolean mIsGlobalTheme = false;

    public VTabItemButtonStyleImpl(Context context) {
        this(context, (AttributeSet) null);
    }

    public VTabItemButtonStyleImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VTabItemButtonStyleImpl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle, R.style.VTabItem_Button_Style);
        mContext = context;
        mIsGlobalTheme = VGlobalThemeUtils.isApplyGlobalTheme(context);
        if (!mIsGlobalTheme) {
            mContext = ResMapManager.byRomVer(context);
        }
        initTab(mContext);
    }

    private void initTab(Context context) {
        mTextView = getButtonTextView();
        // By default, the selected text uses the theme main color, and the selected background is
        // that color at 0.15 alpha.
        mNormalTextColor = VResUtils.getColor(mContext, R.color.torviria_vtablayout_button_item_normal_text_color_rom15_0);
        mSelectTextColor = VThemeIconUtils.getThemeMainColor(mContext);
        mNormalColor = VResUtils.getColor(mContext, R.color.torviria_vtablayout_button_item_normal_color_rom15_0);
        mSelectColor = VViewUtils.colorPlusAlpha(mSelectTextColor, 0.15f);
        // Under a global theme the colors come from ButtonColorRes, except when the selected text
        // color equals the stock value checked below. In that case both text colors come from
        // global-theme identifiers, and each background is its text color at 0.2 alpha.
        if (VGlobalThemeUtils.isApplyGlobalTheme(context)) {
            mSelectTextColor = VResUtils.getColor(mContext, ButtonColorRes.getSelectTextColorRes());
            if (mSelectTextColor == Color.parseColor("#579CF8")) {//选中文字颜色为默认蓝色时，改用全局主题中的颜色
                mSelectTextColor = VResUtils.getColor(mContext, VGlobalThemeUtils.getGlobalIdentifier(mContext, "title_btn_text_defualt_normal_light", "color", "vivo"));
                mNormalTextColor = VResUtils.getColor(mContext, VGlobalThemeUtils.getGlobalIdentifier(mContext, "text_menu_color", "color", "vivo"));
                mSelectColor = VViewUtils.colorPlusAlpha(mSelectTextColor, 0.2f);
                mNormalColor = VViewUtils.colorPlusAlpha(mNormalTextColor, 0.2f);
            } else {
                mNormalTextColor = VResUtils.getColor(mContext, ButtonColorRes.getNormalTextColorRes());
                mNormalColor = VResUtils.getColor(mContext, ButtonColorRes.getNormalBgColorRes());
                mSelectColor = VResUtils.getColor(mContext, ButtonColorRes.getSelectBgColorRes());
            }
        }

        mNormalSize = VResUtils.getDimensionPixelSize(mContext, R.dimen.torviria_vtablayout_button_item_normal_text_size);
        // Applied only after all the overrides above, so the state colors reflect the final
        // choice.
        setStateButtonColor(mNormalColor, mSelectColor, mNormalTextColor, mSelectTextColor);
        // Tablets get their own minimum-width resource.
        setMinWidth(VResUtils.getDimensionPixelSize(mContext, VDeviceUtils.isPad() ? R.dimen.torviria_vtablayout_button_item_pad_min_width : R.dimen.torviria_vtablayout_button_item_min_width));
        setMinHeight(VResUtils.getDimensionPixelSize(mContext, R.dimen.torviria_vtablayout_button_item_min_height_rom16_0));
        setMarqueeIsCoverCN(true);
        setClickable(false);
        interceptFastClick(true);
        setIsInterceptStateColorComp(false);
        int padding = VResUtils.getDimensionPixelSize(mContext, R.dimen.torviria_vtablayout_button_item_padding_start_end);
        // Style 16 uses the same padding on all four sides; other styles change only start and end
        // and keep the vertical padding from the button style.
        if (VRomVersionUtils.isDomesticStyle16(mContext)) {
            setPaddingRelative(padding, padding, padding, padding);
        } else {
            setPaddingRelative(padding, getPaddingTop(), padding, getPaddingBottom());
        }
        // The size is a pixel dimension, so it is set in px to avoid scaling it a second time.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, mNormalSize);
        // Both the button and its inner text view are excluded from accessibility.
        setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        mTextView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    @Override
    public void setButtonPaddingTopAndBottom(int top, int bottom) {
        // Start and end padding are kept; only the vertical padding changes.
        setPaddingRelative(getPaddingStart(), top, getPaddingEnd(), bottom);
    }

    /**
     * 设置按钮的背景颜色和文本颜色
     */
    @Override
    public void setButtonStyleColors(int normalColor, int selectColor, int normalTextColor, int selectTextColor) {
        mNormalColor = normalColor;
        mSelectColor = selectColor;
        mNormalTextColor = normalTextColor;
        mSelectTextColor = selectTextColor;
        // The new colors take effect at once, unlike setColors below.
        setStateButtonColor(mNormalColor, mSelectColor, mNormalTextColor, mSelectTextColor);
    }

    @Override
    public void setIcon(Drawable icon) {
    }

    @Override
    public void setSize(float normalSize, float selectSize) {
        mNormalSize = normalSize;
        // The selected size is stored, but only the normal size is applied to the text.
        mSelectSize = selectSize;
        setTextSize(TypedValue.COMPLEX_UNIT_PX, mNormalSize);
    }

    @Override
    public void setTabLayoutArea(int tabLayoutArea) {
        mTabLayoutArea = tabLayoutArea;
    }

    @Override
    public void setColors(ColorStateList colors) {
        // Reads the enabled and enabled-plus-selected states, falling back to the current text
        // color. The results are stored as background colors without being reapplied here.
        mNormalColor = colors.getColorForState(ENABLED_STATE_SET, mTextView.getCurrentTextColor());
        mSelectColor = colors.getColorForState(ENABLED_SELECTED_STATE_SET, mTextView.getCurrentTextColor());
    }

    @Override
    public void setText(CharSequence text) {
        super.setText(text);
    }


    @Override
    public void setSelected(boolean selected) {
        // Colors and corners are refreshed first, and VButton.setSelected is called last, after
        // the weight and animation changes.
        updateColorAndFillet();
        // Overseas builds use weights 600 and 400; other regions use 70 and 60.
        if(VRomVersionUtils.isOverSeas()){
            if (selected) {
                setMarquee();
                setFontWeight(600);
                stateButtonClickAnim();
            } else {
                setFontWeight(400);
                stateButtonResetAnim();
            }
        }else{
            if (selected) {
                setMarquee();
                setFontWeight(70);
                stateButtonClickAnim();
            } else {
                setFontWeight(60);
                stateButtonResetAnim();
            }
        }
        super.setSelected(selected);
    }

    private void updateWidth() {
    }

    public void setFontScaleLevel(Context context, int level) {
    }

    @Override
    public void setIndicatorColor(int indicatorColor) {
    }

    @Override
    public void setIndicatorHeight(int indicatorHeight) {
    }

    public void setLineWidth(int lineWidth) {
    }

    @Override
    public void enableSelectAni(boolean enable) {
    }

    @Override
    public void setFollowSystemColor(boolean followSystemColor) {
        super.setFollowSystemColor(followSystemColor);
    }

    @Override
    public void setFollowNightSystemColor(boolean followNightSystemColor) {
        super.setFollowNightSystemColor(followNightSystemColor);
    }

    @Override
    public void setIndicatorOffsetY(int indicatorOffsetY) {
    }

    @Override
    public ImageView getIconView() {
        // There is no icon view, so callers get null.
        return null;
    }

    @Override
    public TextView getTextView() {
        // Returns the same view that initTab stored in mTextView.
        return super.getButtonTextView();
    }

}
