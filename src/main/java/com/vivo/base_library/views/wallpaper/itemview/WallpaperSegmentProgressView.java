/*
 * Draws a segmented progress bar for wallpapers that belong to a rotating group, or to an ad group
 * when the normal group count is below 1. update() hides the bar unless either count is above 1.
 * Otherwise it passes the total, the current position and the previous position to
 * SegmentProgressBar. mLastProgress carries each call's position into the next call as the
 * "previous" value. The public show and hide methods only toggle visibility and do not refresh
 * data.
 */
package com.vivo.base_library.views.wallpaper.itemview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.vivo.base_library.R;
import com.vivo.base_library.utils.DensityUtil;
import com.vivo.base_library.utils.NightModeUtil;
import com.vivo.base_library.views.SegmentProgressBar;
import com.vivo.magazine.BaseWallpaperInfo;

public class WallpaperSegmentProgressView extends BaseFrameLayout {
    //壁纸分段进度条
    private SegmentProgressBar mSegmentProgressBar;
    private int mLastProgress = 0;

    public WallpaperSegmentProgressView(Context context) {
        super(context);
    }

    /**
     * 显示壁纸分段进度条
     *
     * @param baseWallpaperInfo
     * @param nowProgress
     */
    private void showWallpaperSegmentProgressBarIfNeed(BaseWallpaperInfo baseWallpaperInfo, int nowProgress) {
        int infoTotalGroup = baseWallpaperInfo.getGroupNum();
        String infoCurrentGroupId = baseWallpaperInfo.getGroupId();
        int infoGroupPos = 0;
        if (infoTotalGroup < 1) {
            infoTotalGroup = baseWallpaperInfo.getAdGroupNum();
            infoCurrentGroupId = "ad";
        }
        //如果大于1 则可轮播
        if (infoTotalGroup > 1) {
            // The position source is chosen by the raw groupNum and not by the resolved total, so
            // ad positions are used whenever groupNum is not above 1.
            if (baseWallpaperInfo.getGroupNum() > 1) {
                infoGroupPos = baseWallpaperInfo.getGroupPos();
            } else {
                infoGroupPos = baseWallpaperInfo.getAdGroupPos();
            }
            mSegmentProgressBar.refreshData(infoTotalGroup, infoGroupPos, mLastProgress, nowProgress, infoCurrentGroupId, TextUtils.equals(infoCurrentGroupId, "ad"));
        } else {
            mSegmentProgressBar.refreshData(infoCurrentGroupId);
        }
        mLastProgress = infoGroupPos;
    }

    public WallpaperSegmentProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WallpaperSegmentProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public WallpaperSegmentProgressView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    public void showWallpaperSegmentProgressBarIfNeed() {
        if (mSegmentProgressBar != null) {
            mSegmentProgressBar.setVisibility(VISIBLE);
        }
    }

    private void updateSegmentProgressBar(final BaseWallpaperInfo baseWallpaperInfo, final int nowProgress) {
        // && binds tighter than ||, so the bar is hidden for null info or when both groupNum and
        // adGroupNum are at most 1.
        if (baseWallpaperInfo == null || baseWallpaperInfo.groupNum <= 1 && baseWallpaperInfo.adGroupNum <= 1) {
            mSegmentProgressBar.setVisibility(GONE);
        } else {
            mSegmentProgressBar.setVisibility(VISIBLE);
            showWallpaperSegmentProgressBarIfNeed(baseWallpaperInfo, nowProgress);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.magazine_wallpaper_segment_progress_view;
    }

    public void hideWallpaperSegmentProgressBarIfNeed() {
        if (mSegmentProgressBar != null) {
            mSegmentProgressBar.setVisibility(GONE);
        }
    }

    @Override
    protected void init(Context context) {
        NightModeUtil.resetNightMode(this);
        mSegmentProgressBar = findViewById(R.id.segment_progress_bar);
        // Sets the segment height to 2dp, converted to pixels for the current density.
        mSegmentProgressBar.setSegmentHeight(DensityUtil.dpToPx(getContext(), 2.0F));
    }

    public void update(BaseWallpaperInfo wallpaperInfo, int nowProgress) {
        updateSegmentProgressBar(wallpaperInfo, nowProgress);
    }

}
