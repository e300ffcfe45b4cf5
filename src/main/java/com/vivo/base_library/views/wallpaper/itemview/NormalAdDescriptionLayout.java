package com.vivo.base_library.views.wallpaper.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.vivo.base_library.utils.DimenUtil2;
import com.vivo.magazine.BaseWallpaperInfo;

import wallpaper.description.WallpaperDescriptionHelper;

/**
 * The description layer of an ad page (title, content and, in some styles, a button row); each
 * style gives its layout and binds the ad's texts.
 */
public abstract class NormalAdDescriptionLayout extends BaseFrameLayout {
    /** Room kept under the texts of an ad group for its segment progress bar. */
    private static final float GROUP_PROGRESS_MARGIN_DP = 12f;

    public NormalAdDescriptionLayout(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    public abstract void setListener(WallpaperDescriptionHelper.DescriptionClickListener listener);

    public abstract void updateContent(BaseWallpaperInfo wallpaperInfo);

    public abstract SelteTroContentView getContentView();

    public abstract ViewGroup getBtnContainer();

    public abstract void updateTitleVisibility(int visibility);

    public void setProgressMargin(boolean isAdGroup) {
        int bottom = isAdGroup ? DimenUtil2.dpToPx(getContext(), GROUP_PROGRESS_MARGIN_DP) : 0;
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), bottom);
    }

    /** The page's margins changed with its group state: lay the texts out again. */
    public void resetLayout(boolean isGroupItem) {
        requestLayout();
    }
}
