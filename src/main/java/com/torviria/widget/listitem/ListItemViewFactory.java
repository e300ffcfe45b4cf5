/*
 * Static helpers build the controls a list item can embed (a progress bar, a loading toggle and a
 * styled button) and adjust them after creation. Each setter accepts a plain View and acts only
 * when it is the expected widget type, doing nothing otherwise, so callers can pass in any view
 * they hold. The two color getters return resource IDs, not resolved colors.
 */
package com.torviria.widget.listitem;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.View;
import android.widget.ProgressBar;

import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.button.VButton;
import com.torviria.widget.components.progress.VProgressBar;
import com.torviria.widget.components.switches.VLoadingMoveBoolButton;

public abstract class ListItemViewFactory {
    protected static ProgressBar createProgressBar(Context context) {
        ProgressBar progressBar = new VProgressBar(context);
        return progressBar;
    }

    protected static View createLoadingMoveBoolButton(Context context) {
        View loadingMoveBoolButton = new VLoadingMoveBoolButton(context);
        return loadingMoveBoolButton;
    }

    /**
     * A view of any other type is left unchanged, so passing a button or progress bar here is a
     * no-op.
     */
    protected static void setFollowSystemColor(View view, boolean followSystemColor) {
        if (view instanceof VLoadingMoveBoolButton) {
            ((VLoadingMoveBoolButton) view).enableFollowSystemColor(followSystemColor);
        }
    }

    protected static View createButton(Context context) {
        VButton vButton = new VButton(context);
        // The draw type 1 and font weight 65 are passed as given, and the text size is fixed at 13
        // sp whatever the theme.
        vButton.setDrawType(1);
        vButton.getButtonTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
        vButton.setFontWeight(65);
        // Looks up the theme color by key, passing the stroke color resource as the default
        // argument to that lookup.
        vButton.setTextColor(VThemeIconUtils.getThemeColor(context, "torviria.button.text_color", VResUtils.getColor(context, com.torviria.widget.button.R.color.torviria_button_stroke_color_rom13_0)));
        return vButton;
    }

    /**
     * Returns a resource ID, so callers must resolve it against a Context to get an actual color.
     */
    public static int getCardDefaultBackgroundColor() {
        return com.torviria.widget.vclickdrawable.R.color.torviria_vclickdrawable_card_default_background;
    }

    public static int getCardClickBackgroundColor() {
        return com.torviria.widget.vclickdrawable.R.color.torviria_vclickdrawable_card_click_background;
    }

    /**
     * Views that are not a VButton keep their current text.
     */
    protected static void setButtonText(View button, String text) {
        if (button instanceof VButton) {
            ((VButton) button).setText(text);
        }
    }

    protected static void setButtonTextColor(View button, ColorStateList colorStateList) {
        if (button instanceof VButton) {
            ((VButton) button).setTextColor(colorStateList);
        }
    }
}
