/*
 * A bottom bar with a layout, a divider, a tip icon and a tip description, where taps on the
 * layout, icon and description all go to this view's onClick. init finds the views and registers
 * the clicks. update only turns touch-alpha feedback on the icon and description on or off,
 * depending on whether the wallpaper can show a link in its content.
 */
package com.vivo.base_library.views.wallpaper.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.base_library.R;
import com.vivo.base_library.utils.ViewAlphaUtil;
import com.vivo.base_library.utils.NightModeUtil;
import com.vivo.base_library.utils.ViewUtil;
import com.vivo.magazine.BaseWallpaperInfo;

public class WallpaperBottomJumpDetailView extends BaseLinearLayout implements View.OnClickListener {
    private static final String TAG = "WallpaperBottomJumpDetailView";
    private OnJumpDetailClickListener mOnJumpDetailClickListener;
    private View wallpaperDetailTipIcon;
    private TextView wallpaperDetailTipDesc;

    public interface OnJumpDetailClickListener {
    }


    public WallpaperBottomJumpDetailView(Context context) {
        super(context);
    }

    public WallpaperBottomJumpDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WallpaperBottomJumpDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public WallpaperBottomJumpDetailView(Context context, AttributeSet attrs, int defStyleAttr,
                                         int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.magazine_wallpaper_bottom_jump_detail_layout;
    }

    @Override
    protected void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        // The layout and divider are used only in init, so they stay local; the icon and
        // description are kept in fields for update.
        View wallpaperDetailLayout = findViewById(R.id.wallpaper_detail_layout);
        View wallpaperDetailDivider = findViewById(R.id.wallpaper_detail_divider);
        NightModeUtil.resetNightMode(wallpaperDetailDivider);
        wallpaperDetailTipIcon = findViewById(R.id.wallpaper_detail_tip_icon);
        wallpaperDetailTipDesc = findViewById(R.id.wallpaper_detail_tip_desc);
        ViewUtil.setDefaultTypeface(wallpaperDetailTipDesc);

        // This view is the single click listener for all three, so onClick receives whichever view
        // was tapped.
        wallpaperDetailLayout.setOnClickListener(this);
        wallpaperDetailTipIcon.setOnClickListener(this);
        wallpaperDetailTipDesc.setOnClickListener(this);
        // Feedback starts on; update may remove it.
        ViewAlphaUtil.setTouchAlphaListeners(wallpaperDetailTipIcon, wallpaperDetailTipDesc);
    }

    @Override
    public void onClick(View view) {
    }

    public void setOnJumpDetailClickListener(OnJumpDetailClickListener onJumpDetailClickListener) {
    }

    /**
     * A null wallpaper is ignored. Feedback is cleared when the wallpaper cannot show a link in
     * its content and attached again otherwise, so a reused view follows the latest wallpaper.
     */
    public void update(BaseWallpaperInfo baseWallpaperInfo) {
        if (baseWallpaperInfo == null) {
            return;
        }
        if (!baseWallpaperInfo.canShowLinkInContent()) {
            ViewAlphaUtil.clearTouchListeners(wallpaperDetailTipIcon, wallpaperDetailTipDesc);
        } else {
            ViewAlphaUtil.setTouchAlphaListeners(wallpaperDetailTipIcon, wallpaperDetailTipDesc);
        }
    }
}
