/*
 * Inflates a video ad info panel with a title, a description, a feedback tag, a volume icon and a
 * container for download views, and hands these views to callers through getters. init finds the
 * children, runs the accessibility setup on four of them and caps the title width by the system
 * font size level. Callers then attach clicks through setViewClickListener and set text sizes
 * through updateTextSize.
 */
package com.vivo.magazine.classloader.wallpaper.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.vivo.classloader.R;

import utils.AccessibilityUtils;
import com.vivo.base_library.utils.TextStyleUtils;

public class WallpaperVideoAdView extends RelativeLayout {
    private static final String TAG = "WallpaperVideoAdView";

    private TextView mADVideoDescription;
    private TextView mADVideoTitle;
    private View mAdFeedbackTag;
    private ImageView mAdVideoVolumeView;
    private LinearLayout mDownloadViewContainer;

    private View mRootView;

    public WallpaperVideoAdView(Context context) {
        this(context, null);
    }

    public WallpaperVideoAdView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WallpaperVideoAdView(Context context,
            @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // With attach true, inflate returns the root it was given, so mRootView is this view and
        // mRootView.findViewById searches the same tree as findViewById.
        mRootView = LayoutInflater.from(getContext()).inflate(R.layout.vivo_keyguard_magazine_setting_panel_for_ad_video, this, true);
        mADVideoTitle = mRootView.findViewById(R.id.ad_wallpaper_info_title);
        mADVideoDescription = mRootView.findViewById(R.id.ad_wallpaper_info_description);
        mAdFeedbackTag = mRootView.findViewById(R.id.ad_feedback_tag);
        mAdVideoVolumeView = mRootView.findViewById(R.id.ad_video_volume_new);
        mDownloadViewContainer = findViewById(R.id.ad_download_view_container);
        AccessibilityUtils.initAccessibility(mADVideoTitle);
        AccessibilityUtils.initAccessibility(mADVideoDescription);
        AccessibilityUtils.initAccessibility(mAdFeedbackTag);
        AccessibilityUtils.initAccessibility(mAdVideoVolumeView);
        setTitleMaxWidth();
    }

    private void setTitleMaxWidth() {
        if (mADVideoTitle == null) {
            return;
        }
        // Uses the same table as the game ad panel: font levels 3 to 6 pick the font_4 to font_7
        // dimensions, any other level keeps font_3, and the values are pixels cut to int.
        int maxWidthSp = (int) getResources().getDimension(R.dimen.vivo_magazine_game_appointment_title_max_font_3);
        switch (TextStyleUtils.getFontSizeLevel(getContext())) {
            case 3:
                maxWidthSp = (int) getResources().getDimension(R.dimen.vivo_magazine_game_appointment_title_max_font_4);
                break;

            case 4:
                maxWidthSp = (int) getResources().getDimension(R.dimen.vivo_magazine_game_appointment_title_max_font_5);
                break;

            case 5:
                maxWidthSp = (int) getResources().getDimension(R.dimen.vivo_magazine_game_appointment_title_max_font_6);
                break;

            case 6:
                maxWidthSp = (int) getResources().getDimension(R.dimen.vivo_magazine_game_appointment_title_max_font_7);
                break;
        }
        mADVideoTitle.setMaxWidth(maxWidthSp);
    }

    public TextView getAdVideoDescription() {
        return mADVideoDescription;
    }

    public TextView getAdVideoTitle() {
        return mADVideoTitle;
    }

    public ImageView getAdVideoVolumeView() {
        return mAdVideoVolumeView;
    }

    public ViewGroup getDownloadViewContainer() {
        return mDownloadViewContainer;
    }

    public void setAdVideoVolumeViewVisibility(int visibility) {
        // Takes View.VISIBLE, INVISIBLE or GONE; only the volume icon changes.
        mAdVideoVolumeView.setVisibility(visibility);
    }

    public void setViewClickListener(OnClickListener onClickListener) {
        // One listener serves all four children and receives the clicked View, which is how it can
        // tell them apart.
        this.mADVideoTitle.setOnClickListener(onClickListener);
        this.mADVideoDescription.setOnClickListener(onClickListener);
        this.mAdFeedbackTag.setOnClickListener(onClickListener);
        this.mAdVideoVolumeView.setOnClickListener(onClickListener);
    }

    public void updateTextSize(float descriptionSize, float titleSize) {
        // Unlike the game ad panel, this does not recompute the title width cap, so the width set
        // in init stays in place.
        mADVideoTitle.setTextSize(titleSize);
        mADVideoDescription.setTextSize(descriptionSize);
    }
}
