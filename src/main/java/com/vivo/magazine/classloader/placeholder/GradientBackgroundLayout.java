/*
 * Fits a gradient background under the toolbar and switches its top image and bottom color by
 * mode. Once inflated, the layout looks up three children: a transparent gradient view, a top
 * image and a bottom view. It then sets the gradient view's height to the screen height minus the
 * cached toolbar and status bar heights. Callers later use updateDrawable to switch between
 * collect, double-column and night-mode looks. The lookups in onFinishInflate must run first,
 * because updateDrawable returns early while the top image is still null.
 */
package com.vivo.magazine.classloader.placeholder;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.DimenUtil2;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.NightModeUtil;
import com.vivo.classloader.R;

public class GradientBackgroundLayout extends RelativeLayout {
    private static final String TAG = "CollectionDoubleColumnGradientLayout";
    private View mGradientTransparentView;
    private ImageView mTopView;
    private View mBottomView;

    public GradientBackgroundLayout(Context context) {
        this(context, null);
    }

    public GradientBackgroundLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradientBackgroundLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /*
     * 更新渐变透明
     * Update gradient transparency
     * */
    private void updateGradientView() {
        // 更新渐变背景
        // Update gradient background
        LogUtils2.info(TAG, "updateGradientBg");
        // If the inflated layout has no gradient view, neither the night-mode reset of the top
        // image nor the height change runs.
        if (mGradientTransparentView == null) {
            LogUtils2.info(TAG, "mGradientTransparentView is null");
            return;
        }
        NightModeUtil.resetNightMode(mTopView);

        ViewGroup.LayoutParams params = mGradientTransparentView.getLayoutParams();
        if (params != null) {
            // The second element of the screen size is taken as the height. For example, a 2400 px
            // screen with a 150 px toolbar and a 100 px status bar gives 2150 px.
            params.height = CommonUtil2.getScreenSize(getContext())[1]
                    - CommonUtil2.getCachedToolbarHeight(mContext) - CommonUtil2.getStatusBarHeightCompat(mContext);
            LogUtils2.info(TAG, "mGradientTransparentView  params.height  " + params.height);
            // Setting the params again is what makes the next layout pass use the changed height.
            mGradientTransparentView.setLayoutParams(params);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mGradientTransparentView = findViewById(R.id.gradient_transparent);
        mTopView = findViewById(R.id.gradient_top);
        mBottomView = findViewById(R.id.bottom_view);
        // This must come after the lookups above, since it reads both the gradient view and the
        // top image.
        updateGradientView();
    }

    public void updateDrawable(boolean isCollect, boolean isDoubleColumn){
        if (mTopView == null) {
            return;
        }
        ViewGroup.LayoutParams params = mTopView.getLayoutParams();
        if (params != null) {
            // The top image is 800 dp tall in double-column mode and 700 dp otherwise, converted
            // to pixels for the current display.
            params.height = DimenUtil2.dpToPx(getContext(), isDoubleColumn ? 800.0f : 700.0f);
            mTopView.setLayoutParams(params);
        }
        if (isDoubleColumn) {
            // The tint is only applied in double column mode and is cleared when switching
            // back.
            mTopView.setImageTintList(ColorStateList.valueOf(NightModeUtil.isNightModeUsed(getContext()) ? Color.BLACK : Color.WHITE));
        } else {
            mTopView.setImageTintList(null);
        }
        // Double-column mode takes priority over night mode, and the plain gradient is used only
        // when neither applies.
        int imageRes = R.drawable.wallpaper_detail_bg_gradient;
        if (isDoubleColumn) {
            imageRes = R.drawable.double_column_bg_gradient;
        } else if (NightModeUtil.isNightModeUsed(getContext())) {
            imageRes = R.drawable.wallpaper_detail_bg_gradient_dark;
        }
        Drawable mCollectTopDrawable = isCollect ? null : getResources().getDrawable(imageRes);
        // In collect mode the top drawable is null and the bottom color is 0, which is fully
        // transparent in ARGB, so nothing is drawn behind the content.
        int bottomColor = isCollect ? 0 : getResources().getColor(R.color.vivo_magazine_wallpaper_detail_background_color);
        mTopView.setImageDrawable(mCollectTopDrawable);
        mBottomView.setBackgroundColor(bottomColor);
    }
}
