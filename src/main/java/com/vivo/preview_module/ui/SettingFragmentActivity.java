/*
 * Base activity for settings screens. It applies the settings theme on create and offers
 * setViewG2Corner, which on ROM 15 and later turns a view into an inset card with rounded corners
 * sized by the system fillet level.
 */
package com.vivo.preview_module.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import app.magazine.ui.MagazineThemeHelper;

import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.vivo.base_library.utils.VersionUtils;
import com.vivo.preview_module.R;

public class SettingFragmentActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MagazineThemeHelper.applySettingsTheme(this);
    }

    final float getCornerRadius() {
        int systemFilletLevel = VThemeIconUtils.getSystemFilletLevel();
        // Fillet level maps to dp as follows: 0 gives 4, 1 gives 12, 2 gives 17, 3 gives 24, and a
        // negative or any other level gives 12. For example, level 2 gives 17 dp, which is then
        // converted to pixels.
        return VResUtils.dp2Px(systemFilletLevel > -1 ? systemFilletLevel != 0 ? systemFilletLevel != 1 ? systemFilletLevel != 2 ? systemFilletLevel != 3 ? 12 : 24 : 17 : 12 : 4 : 12);
    }

    private void applyRoundOutline(View view) {
        if (view == null) {
            return;
        }
        view.setOutlineProvider(new RoundOutlineProvider(this));
        view.setClipToOutline(true);
    }

    public void setViewG2Corner(final View linearLayout) {
        if (VersionUtils.isRomAtLeast15()) {
            if (linearLayout == null) {
                return;
            }
            // The view's layout params must be MarginLayoutParams, or the cast fails.
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) linearLayout.getLayoutParams();
            marginLayoutParams.leftMargin = getResources().getDimensionPixelSize(com.vivo.base_library.R.dimen.vivo_magazine_preference_item_margin);
            marginLayoutParams.rightMargin = getResources().getDimensionPixelSize(com.vivo.base_library.R.dimen.vivo_magazine_preference_item_margin);
            linearLayout.setLayoutParams(marginLayoutParams);
            linearLayout.setBackgroundColor(VResUtils.getColor(this, R.color.vivo_magazine_card_color));
            // Posted so the outline is set after layout, when the view's width and height are
            // known.
            linearLayout.post(() -> applyRoundOutline(linearLayout));
        }
    }
}
