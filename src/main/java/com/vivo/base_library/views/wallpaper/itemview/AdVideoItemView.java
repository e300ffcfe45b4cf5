/*
 * Ad item view for video ads: it binds the views of the magazine_ad_video_view layout, shows a
 * description and a bottom scrim for each wallpaper info, and exposes the video container,
 * download container and volume button. update passes the info to the description view and then
 * shows or hides the scrim. setContentAlpha fades the description, the scrim and the visible
 * download container together. recycle runs the base ad cleanup before recycling the description
 * view, which reports its clicks back to this view as its listener.
 */
package com.vivo.base_library.views.wallpaper.itemview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.vivo.base_library.R;
import com.vivo.base_library.okhttp.WallpaperTag;
import com.vivo.base_library.utils.AccessibilityUtils;
import com.vivo.base_library.utils.BitmapUtils;
import com.vivo.base_library.utils.NightModeUtil;
import com.vivo.base_library.utils.ThemeConstants;
import com.vivo.base_library.utils.ViewAlphaUtil;
import com.vivo.base_library.views.SafeImageView;
import com.vivo.base_library.views.wallpaper.Recyclable;
import com.vivo.magazine.BaseWallpaperInfo;
import wallpaper.description.WallpaperDescriptionHelper;

public class AdVideoItemView extends BaseAdItemView implements WallpaperDescriptionHelper.DescriptionClickListener, View.OnClickListener, Recyclable {
    private ImageView mAdVideoVolumeView;
    private View mBottomScrimView;
    private SelteTroDescriptionView mDescriptionView;
    private LinearLayout mDownLoadContainer;
    private AdVideoItemListener mListener;
    private FrameLayout mVideoContainer;

    public AdVideoItemView(Context context) {
        this(context, null);
    }

    public AdVideoItemView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public AdVideoItemView(Context context, AttributeSet attributeSet, int i) {
        this(context, attributeSet, i, 0);
    }

    public AdVideoItemView(Context context, AttributeSet attributeSet, int i, int i2) {
        super(context, attributeSet, i, i2);
    }

    private void updateBottomScrimColor(BaseWallpaperInfo baseWallpaperInfo) {
        // The scrim is hidden when there is no info or when both title and content are empty;
        // otherwise the info's own scrim drawable wins over the shared default.
        if (baseWallpaperInfo == null || (TextUtils.isEmpty(baseWallpaperInfo.getTitle()) && TextUtils.isEmpty(baseWallpaperInfo.getContent()))) {
            this.mBottomScrimView.setVisibility(View.GONE);
            return;
        }
        this.mBottomScrimView.setVisibility(View.VISIBLE);
        if (baseWallpaperInfo.getImageScrimDrawable() != null) {
            this.mBottomScrimView.setBackground(baseWallpaperInfo.getImageScrimDrawable());
        } else {
            this.mBottomScrimView.setBackground(BaseWallpaperItemView.mDefaultScrimDrawable);
        }
    }

    public ImageView getAdVideoVolumeView() {
        return this.mAdVideoVolumeView;
    }

    public LinearLayout getDownLoadContainer() {
        return this.mDownLoadContainer;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.magazine_ad_video_view;
    }

    public FrameLayout getVideoContainer() {
        return this.mVideoContainer;
    }

    @Override
    protected void init(Context context) {
        // Each lookup is cast and used without a null check, so the layout must contain every one
        // of these ids.
        this.mDescriptionView = (SelteTroDescriptionView) findViewById(R.id.wallpaperDescriptionView);
        this.mDescriptionView.setListener(this);
        this.mWallpaperImv = (SafeImageView) findViewById(R.id.wallpaperImv);
        this.mVideoContainer = (FrameLayout) findViewById(R.id.adVideoContainer);
        this.mBottomScrimView = findViewById(R.id.wallpaperBottomScrim);
        this.mAdVideoVolumeView = (ImageView) findViewById(R.id.ad_video_volume_new);
        this.mAdVideoVolumeView.setOnClickListener(this);
        this.mDownLoadContainer = (LinearLayout) findViewById(R.id.ad_video_download_view_container);
        ViewAlphaUtil.setTouchAlphaListener(this.mAdVideoVolumeView);
        NightModeUtil.resetNightMode(this.mBottomScrimView);
        // The default scrim is a static field shared by item views; the first init creates it and
        // later ones reuse it.
        if (BaseWallpaperItemView.mDefaultScrimDrawable == null) {
            BaseWallpaperItemView.mDefaultScrimDrawable = BitmapUtils.createScrimDrawable(ThemeConstants.colorScrim);
        }
        this.mBottomScrimView.setBackground(BaseWallpaperItemView.mDefaultScrimDrawable);
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    @Override
    public void onDescriptionClick(BaseWallpaperInfo baseWallpaperInfo, int i) {
    }

    @Override
    public void onHotZoneClicked() {
    }

    public void onTagClickListener(BaseWallpaperInfo baseWallpaperInfo, WallpaperTag wallpaperTag) {
    }

    @Override
    public void recycle() {
        // Base cleanup runs first (hot zone dispatcher, gif, bitmap and up-slide animation), then
        // the description view.
        super.recycle();
        this.mDescriptionView.recycle();
    }

    @Override
    public void setContentAlpha(float f) {
        this.mDescriptionView.setAlpha(f);
        this.mBottomScrimView.setAlpha(f);
        // A hidden download container keeps its alpha unchanged.
        if (this.mDownLoadContainer.getVisibility() == View.VISIBLE) {
            this.mDownLoadContainer.setAlpha(f);
        }
    }

    public void setDescriptionImportantForAccessibility(int i) {
        // Sets the accessibility importance directly on the description, title area and title
        // views held by the description view.
        this.mDescriptionView.mDescriptionTxv.setImportantForAccessibility(i);
        this.mDescriptionView.mTitleAreaView.setImportantForAccessibility(i);
        this.mDescriptionView.mTitleTxv.setImportantForAccessibility(i);
    }

    public void setImageDrawable(Drawable drawable) {
        this.mWallpaperImv.setImageDrawable(drawable);
    }

    public void setListener(AdVideoItemListener adVideoItemListener) {
    }

    @Override
    public void update(BaseWallpaperInfo baseWallpaperInfo, int i) {
        // Description first, then the scrim, which reads the title and content of the same info.
        this.mDescriptionView.update(baseWallpaperInfo, i);
        updateBottomScrimColor(baseWallpaperInfo);
    }

    public void updateVolumeViewAccessibility(boolean z) {
        // z true makes the close string the volume button's description, false the open string.
        String string = z ? getContext().getString(R.string.vivo_magazine_talkback_view_volume_close) : getContext().getString(R.string.vivo_magazine_talkback_view_volume_open);
        AccessibilityUtils.setTextAccessibilityDescription(this.mAdVideoVolumeView, string);
    }

    /**
     * Combines the description click and hot zone click callbacks in one listener type.
     */
    public interface AdVideoItemListener extends WallpaperDescriptionHelper.DescriptionClickListener, HotZoneClickDispatcher.HotZoneClickListener {
    }
}
