/*
 * Placeholder shown while web content loads: a title layout with detail info and a loading spinner
 * placed by a computed top margin. Each setter stores its value in a field and pushes it to the
 * child views through an update helper. Those helpers do nothing until onFinishInflate has found
 * the children, and onFinishInflate then replays every stored value. onStart fills the view in one
 * pass: font level, title info, loading height from the display size, then title visibility. The
 * loading view is shown by a task posted on the title layout, optionally delayed.
 */
package com.vivo.magazine.classloader.placeholder;

import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.vivo.base_library.beans.ImageDetailInfo;
import com.vivo.base_library.constants.HawkingConstants;
import com.vivo.base_library.utils.DimenUtil2;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.MagazineSettingsManager;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.SettingGlobalHolder;
import com.vivo.base_library.utils.TextStyleUtils;
import com.vivo.base_library.utils.ViewUtil;
import com.vivo.classloader.R;
import com.vivo.magazine.BaseWallpaperInfo;
import com.vivo.magazine.classloader.OutOfTimeStatus;
import com.vivo.magazine.classloader.WallPaperDetailTitleLayout;
import com.vivo.magazine.classloader.util.CommonUtil;

public class WebLoadingPlaceholderView extends WebPlaceholderView implements IPreviewPlaceHolderView {
    public static final int LOADING_TOP_AUTO_FIT = -1;
    /**
     * Last level passed to updateTitleTextSize, kept so onFinishInflate can apply it if the title
     * layout did not exist yet.
     */
    private int mFrontLevel;
    /**
     * 0 means not set, and updateLoadingViewMargin then does nothing. -1 (LOADING_TOP_AUTO_FIT)
     * keeps the centering from the layout. Any other value puts the loading view's top margin at
     * half of it.
     */
    private int mLoadingViewShowingHeight;
    private WallPaperDetailTitleLayout.OnItemClickListener mOnItemClickListener;
    /**
     * Read only when updateLoadingViewMargin posts its task, so it must be set before the height
     * is set or the view inflates for the 400 ms delay to apply.
     */
    private boolean mShouldDelayShowLoading;
    private ImageDetailInfo mTitleInfo;
    private WallPaperDetailTitleLayout mTitleLayout;
    private View mWebLoadingProgress;
    private View mWebLoadingView;

    public WebLoadingPlaceholderView(Context context) {
        super(context);
    }

    public WebLoadingPlaceholderView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public WebLoadingPlaceholderView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    private void updateClickListener() {
        // mTitleLayout stays null until onFinishInflate, so before then the listener only waits in
        // its field; the two helpers below follow the same rule.
        WallPaperDetailTitleLayout wallPaperDetailTitleLayout = this.mTitleLayout;
        if (wallPaperDetailTitleLayout != null) {
            wallPaperDetailTitleLayout.setOnItemClickListener(this.mOnItemClickListener);
        }
    }

    private void updateInfo() {
        WallPaperDetailTitleLayout wallPaperDetailTitleLayout = this.mTitleLayout;
        if (wallPaperDetailTitleLayout != null) {
            wallPaperDetailTitleLayout.setDetailInfo(this.mTitleInfo);
        }
    }

    /**
     * Shows the loading view from a task posted on the title layout, so it runs after the current
     * message rather than inline. Nothing happens until the title layout exists and the height is
     * non-zero. Each call posts another task, so repeated calls apply the margin and visibility
     * again.
     */
    private void updateLoadingViewMargin() {
        WallPaperDetailTitleLayout wallPaperDetailTitleLayout = this.mTitleLayout;
        if (wallPaperDetailTitleLayout != null && this.mLoadingViewShowingHeight != 0) {
            wallPaperDetailTitleLayout.postDelayed(() -> {
                // -1 keeps the loading view centered as laid out
                if (mLoadingViewShowingHeight != -1) {
                    ViewGroup.LayoutParams layoutParams = mWebLoadingView.getLayoutParams();
                    if (layoutParams instanceof RelativeLayout.LayoutParams) {
                        RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) layoutParams;
                        // drop CENTER_IN_PARENT and position by top margin instead
                        relativeParams.removeRule(13);
                        // Example: a height of 1200 gives a top margin of 600; integer division
                        // drops an odd pixel, so 1201 also gives 600.
                        relativeParams.topMargin = mLoadingViewShowingHeight / 2;
                    }
                    // setLayoutParams requests a new layout so the removed rule and new margin
                    // take effect; on the -1 path this step is skipped and the layout is left as
                    // inflated.
                    mWebLoadingView.setLayoutParams(layoutParams);
                }
                // Runs for both the margin and the auto-fit cases; in this class this is the only
                // place the loading view is made visible.
                mWebLoadingView.setVisibility(VISIBLE);
            }, this.mShouldDelayShowLoading ? 400 : 0);
        }
    }

    private void updateTitleSize() {
        WallPaperDetailTitleLayout wallPaperDetailTitleLayout = this.mTitleLayout;
        if (wallPaperDetailTitleLayout != null) {
            wallPaperDetailTitleLayout.updateTitleTextSize(this.mFrontLevel);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children are found first, and only then can the calls below replay the stored title
        // info, font level, height and listener onto them.
        this.mTitleLayout = (WallPaperDetailTitleLayout) findViewById(R.id.web_placeholder_title_info_layout);
        this.mWebLoadingView = findViewById(R.id.web_loading_view);
        this.mWebLoadingProgress = findViewById(R.id.web_loading_progress);
        updateInfo();
        updateTitleSize();
        updateLoadingViewMargin();
        updateClickListener();
        // Spinner edge is 24 dp scaled by the font scale; e.g. at 3 px per dp and font scale 1.15,
        // 72 × 1.15 = 82.8, cast down to 82 px square.
        int progressSize = (int) (DimenUtil2.dp2px(getContext(), 24.0f)
                * TextStyleUtils.getFontScale(getContext()));
        ViewUtil.setSize(this.mWebLoadingProgress, progressSize, progressSize);
    }

    @Override
    public void onStart(@NonNull BaseWallpaperInfo baseWallpaperInfo, ImageDetailInfo imageDetailInfo) {
        try {
            // -1 is returned when the setting is absent and is replaced by the default font level.
            int fontLevel = SettingGlobalHolder.getSystemSettingsManager().getInt(getContext(), "user_font_level", -1);
            if (fontLevel == -1) {
                fontLevel = TextStyleUtils.getDefaultFontLevel(getContext());
            }
            updateTitleTextSize(fontLevel);
            startWebHolderAnim(imageDetailInfo);
            // Second entry of the display size times the lock-style default ratio; e.g. 2400 × 0.5
            // = 1200, which becomes a 600 px top margin. The cast truncates any fraction.
            setLoadingViewShowingHeight((int) ((CommonUtil.getDisplaySize(getContext())[1] *
                    MagazineSettingsManager.getInstance(getContext()).getDefaultRatio(HawkingConstants.LOCK_STYLE_KEY))));
            // INVISIBLE rather than GONE, so the title keeps its space in the layout and the
            // loading view's position does not shift.
            updateTitleVisibility((OutOfTimeStatus.getInstance(getContext()).isOutOfTimeAppStatus() || CommonUtil2.shouldHideTitle())
                    ? ViewGroup.INVISIBLE : ViewGroup.VISIBLE);
        } catch (Exception e) {
            LogUtils2.error("WebPlaceholderView", "onStart :e " + e);
        }
    }

    @Override
    public void onStop() {
    }

    /**
     * Setting the height is what triggers the posted show task, so a loading view stays hidden
     * until this is called with a non-zero value.
     */
    public void setLoadingViewShowingHeight(int height) {
        this.mLoadingViewShowingHeight = height;
        updateLoadingViewMargin();
    }

    public void setOnItemClickListener(WallPaperDetailTitleLayout.OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
        updateClickListener();
    }

    /**
     * Only stores the flag; a task already posted keeps the delay it was given.
     */
    public void setShouldDelayShowLoading(boolean shouldDelayShowLoading) {
        this.mShouldDelayShowLoading = shouldDelayShowLoading;
    }

    public void setTitleInfo(ImageDetailInfo imageDetailInfo) {
        this.mTitleInfo = imageDetailInfo;
        updateInfo();
    }
    @Override
    public void startAnimation(@NonNull ValueAnimator.AnimatorUpdateListener animatorUpdateListener,
                               @NonNull AnimatorListenerAdapter animatorListenerAdapter) {
    }

    @Override
    public void startWebHolderAnim(ImageDetailInfo imageDetailInfo) {
        // No animation starts here; it only stores and applies the title info, the same as
        // setTitleInfo.
        this.mTitleInfo = imageDetailInfo;
        updateInfo();
    }

    @Override
    public void stopWebHolderAnim() {
    }

    @Override
    public void updateTitleTextSize(int level) {
        // Stored first so a call made before inflation still takes effect in onFinishInflate.
        this.mFrontLevel = level;
        updateTitleSize();
    }

    public void updateTitleVisibility(int visibility) {
        WallPaperDetailTitleLayout wallPaperDetailTitleLayout = this.mTitleLayout;
        if (wallPaperDetailTitleLayout != null) {
            wallPaperDetailTitleLayout.setVisibility(visibility);
        }
    }
}
