/*
 * Wraps a toolbar inflated from a layout and exposes it through delegating methods for title,
 * menu, navigation icon, tint, height and blur. The two-argument constructor inflates the layout,
 * reads the global blur setting once into mBlurEnabled, adds the layout and calls setupViews,
 * which finds the toolbar and picks its background by ROM and Android version. Every other method
 * works on mTitleView, which only that constructor path assigns. On configuration changes, newer
 * ROMs get the blur settings applied again.
 */
package com.vivo.preview_module.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.VToolbarInternal;

import com.torviria.core.blur.BlurParams;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.base_library.R;
import com.vivo.base_library.utils.KeyguardThemeManager2;
import com.vivo.base_library.utils.VersionUtils;

public class TitleBar extends RelativeLayout {

    private static final String TAG = "TitleBar";

    private View mRoot = null;
    private VToolbar mTitleView = null;
    private boolean mBlurEnabled = false;
    private Context mContext;

    public TitleBar(Context context) {
        super(context);
    }

    /**
     * Unlike the two-argument overload, this does not wrap the call in startAddMenu/endAddMenu,
     * and it returns the id of the new item.
     */
    public int addMenuItem(Drawable drawable) {
        return mTitleView.addMenuItem(drawable);
    }

    /**
     * The start/end calls bracket a menu change on the toolbar; both overloads of addMenuTextItem
     * and this one add a single item per bracket.
     */
    public void addMenuItem(int groupId, int drawableRes) {
        mTitleView.startAddMenu();
        mTitleView.addMenuItem(groupId, drawableRes);
        mTitleView.endAddMenu();
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mRoot = LayoutInflater.from(context).inflate(R.layout.magazine_title_bar_os12, null);
        mBlurEnabled = VBlurUtils.getGlobalBlurEnabled(context);
        addView(mRoot);
        setupViews();
    }

    /**
     * isInit is true only on first setup, where blur alpha starts at 0. A configuration change
     * passes false, so the current alpha is kept while the other blur settings are set again.
     * Without blur, a solid page colour is used as the background.
     */
    private void initBlur(boolean isInit) {
        if (mBlurEnabled) {
            if (isInit) {
                mTitleView.setVToolbarBlureAlpha(0);
            }
            VBlurUtils.setGlobalViewBlurEnabled(true);
            mTitleView.setUseVToolbarOSBackground(true);
        } else {
            mTitleView.setSuportCustomBackgroundBlur(true);
            mTitleView.setBackgroundColor(getContext().getColor(R.color.vivo_magazine_page_color));
        }
        mTitleView.bringToFront();
        mTitleView.setUseLandStyleWhenOrientationLand(true);
    }

    private void initTitleView() {
        mTitleView.setNavigationIcon(3859);
    }

    /**
     * Version checks run in a fixed order. The legacy Android check comes last, so its solid
     * custom background replaces whatever the earlier branch set, unless a third-party keyguard
     * theme is active.
     */
    private void setupViews() {
        requestFocus();
        mTitleView = (VToolbar) mRoot.findViewById(R.id.title);
        initTitleView();
        mTitleView.setTitleDividerVisibility(false);
        if (VersionUtils.isRomAtLeast15()) {
            initBlur(true);
        } else {
            if (VersionUtils.isAndroid8x()) {
                mTitleView.setUseVToolbarOSBackground(false);
            } else {
                mTitleView.setUseVToolbarOSBackground(true);
            }
        }
        if (VersionUtils.isAtMostAndroid9Legacy() && !KeyguardThemeManager2.isThirdTheme(mContext)) {
            mTitleView.setSuportCustomBackgroundBlur(true);
            mTitleView.setCustomVToolBarBackground(new ColorDrawable(mContext.getColor(R.color.vivo_magazine_page_color_os9)));
        }
    }

    public void addMenuItemContentDescription(int itemId, String description) {
        mTitleView.setMenuItemContentDescription(itemId, description);
    }

    public void addMenuTextItem(CharSequence title, int groupId) {
        mTitleView.startAddMenu();
        mTitleView.addMenuTextItem(title, groupId);
        mTitleView.endAddMenu();
    }

    /**
     * Raises only the inner toolbar within its own parent; this layout itself is not moved.
     */
    @Override
    public void bringToFront() {
        mTitleView.bringToFront();
    }

    public BlurParams getBlurParams() {
        return mTitleView.getBlurParams();
    }

    /**
     * Returns the same value as getVToolbarMeasureHeight.
     */
    public int getMeasureHeight() {
        return mTitleView.getVToolbarMeasureHeight();
    }

    public @NonNull
    VToolbar getTitleView() {
        return mTitleView;
    }

    public int getVToolbarMeasureHeight() {
        return mTitleView.getVToolbarMeasureHeight();
    }

    public boolean isBlurEnabled() {
        return mBlurEnabled;
    }

    /**
     * initBlur(false) is used here so the blur alpha set by callers survives rotation.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (VersionUtils.isRomAtLeast15()) {
            initBlur(false);
        }
    }

    public void setCardStyle(boolean isCard) {
        mTitleView.setCardStyle(isCard);
    }

    public void setCustomVToolBarBackground(Drawable drawable) {
        mTitleView.setCustomVToolBarBackground(drawable);
    }

    public void setMenuItemClickListener(final VToolbarInternal.OnMenuItemClickListener listener) {
        mTitleView.setMenuItemClickListener(listener);
    }

    public void setMenuItemTint(int buttonId, ColorStateList colorStateList) {
        mTitleView.setMenuItemTint(buttonId, colorStateList);
    }

    public void setNavigationIcon(int drawableRes) {
        mTitleView.setNavigationIcon(drawableRes);
    }

    public void setNavigationIconTint(ColorStateList tintList, PorterDuff.Mode tintMode) {
        mTitleView.setNavigationIconTint(tintList, tintMode);
    }

    public void setNavigationOnClickListener(View.OnClickListener lis) {
        mTitleView.setNavigationOnClickListener(lis);
    }

    public void setOnTitleClickListener(View.OnClickListener lis) {
        mTitleView.setOnTitleClickListener(lis);
    }

    public void setSupportCustomBackgroundBlur(boolean supportCustomBlur) {
        mTitleView.setSuportCustomBackgroundBlur(supportCustomBlur);
    }

    public void setTitle(String title) {
        mTitleView.setTitle(title);
    }

    public void setTitleDividerVisibility(boolean visible) {
        mTitleView.setTitleDividerVisibility(visible);
    }

    /**
     * The size is read as scaled pixels (sp).
     */
    public void setTitleSize(int titleSize) {
        mTitleView.setTitleTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
    }

    public void setTitleTextColor(int titleTextColor) {
        mTitleView.setTitleTextColor(titleTextColor);
    }

    public void setUseVToolbarOSBackground(boolean useVToolbarOSBackground) {
        mTitleView.setUseVToolbarOSBackground(useVToolbarOSBackground);
    }

    public void setVToolBarHeightType(int type) {
        mTitleView.setVToolBarHeightType(type);
    }

    public void setVToolbarBlurAlpha(float alpha) {
        mTitleView.setVToolbarBlureAlpha(alpha);
    }

    public void setViewBlurEnabled(boolean enabled) {
        mTitleView.setViewBlurEnabled(enabled);
    }
}
