/*
 * Inflates the short-video wallpaper detail layout into this FrameLayout and fills it from a
 * WallpaperInfo: the media account name and circular portrait, a tag line, the like icon and
 * count, and TalkBack text. Each constructor ends in init(), which looks up the child views once
 * into fields that every later update method relies on. One click listener is spread across four
 * children rather than the frame, and getters hand out child views so outside code can drive the
 * volume and like states. The media-name view's tag remembers the last portrait URL, so repeated
 * updates for the same author skip the image load.
 */
package com.vivo.preview_module.pager.view.wallpaper.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.vivo.base_library.views.CircleBorderImageView;
import com.vivo.base_library.views.ImageVisibleBindView;
import com.vivo.magazine.classloader.description.LinkMarkDrawable;
import com.vivo.magazine.classloader.util.CommonUtil;
import com.vivo.magazine.classloader.util.FunTouchUIHelper;
import com.vivo.preview_module.R;
import com.vivo.preview_module.pager.view.wallpaper.WallpaperInfo;

import e0.ImageLoader;

import transform.DnsCacheManager;

import utils.AccessibilityHelper;
import u9.AccessibilityUtils;
import u9.DensityUtils2;
import util.Logger;
import u9.ProgressBarSupportChecker;
import u9.TextEllipsizeUtil;
import u9.TextSizeUtil;
import u9.ViewLayoutUtil;
import u9.ViewTouchUtil;

/**
 * 短视频壁纸详情视图：媒体号信息、点赞、音量与菜单
 */
public class ShortVideoWallpaperView extends FrameLayout {
    /**
     * Log tag, used only by the width debug line in updateShortVideoDetailView.
     */
    private static final String TAG = "ShortVideoWallpaperView";
    /**
     * This class never sets text on this view; it only gives it TalkBack text and reads its width.
     */
    protected TextView mShortVideoContent;

    private View mRootView;
    private View mShortVideoMediaNumberInfo;
    private TextView mShortVideoMediaName;
    private CircleBorderImageView mShortVideoMediaIcon;
    private TextView mShortVideoNum;
    private TextView mShortVideoTag;
    private ImageView mShortVideoMenu;
    private ImageView mShortVideoLikeImage;
    private View mShortVideoLikeLayout;

    private ImageView mShortVideoVolume;
    private View mShortVideoVolumeRL;
    private LottieAnimationView mVolumeLottieView;
    
    /**
     * Never assigned in this class; updateShortVideoDetailView checks it for null before passing
     * it the image-detail label.
     */
    protected LinkMarkDrawable mLinkMarkForFullContent;

    public ShortVideoWallpaperView(Context context) {
        this(context, null);
    }

    public ShortVideoWallpaperView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors chain here, so init() runs exactly once per instance.
     */
    public ShortVideoWallpaperView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private String getCopyrightInfo(WallpaperInfo wallpaperInfo) {
        StringBuilder copyrightInfo = new StringBuilder();
        if (wallpaperInfo.mImgCopyright != null && !wallpaperInfo.mImgCopyright.isEmpty()) {
            copyrightInfo.append(wallpaperInfo.mImgCopyright);
        }
        if (wallpaperInfo.mImgProvider != null && !wallpaperInfo.mImgProvider.isEmpty()) {
            copyrightInfo.append("(").append(wallpaperInfo.mImgProvider).append(")");
        }
        return copyrightInfo.toString();
    }

    private void init() {
        // With attachToRoot true, inflate returns this FrameLayout itself, so mRootView is this
        // view and findViewById searches the inflated children.
        mRootView = LayoutInflater.from(getContext()).inflate(R.layout.recommended_video_wallpaper_layout, this, true);
        mShortVideoContent = mRootView.findViewById(R.id.short_video_detail_content);
        mShortVideoMediaNumberInfo = mRootView.findViewById(R.id.short_video_media_number_info);
        mShortVideoMediaName = mRootView.findViewById(R.id.tvShortVideoMediaName);
        mShortVideoMediaIcon = mRootView.findViewById(R.id.ivShortVideoMediaIcon);
        mShortVideoNum = mRootView.findViewById(R.id.short_video_detail_like_num);
        mShortVideoMenu = mRootView.findViewById(R.id.short_video_detail_menu);
        mShortVideoVolume = mRootView.findViewById(R.id.short_video_volume_icon);
        mShortVideoVolumeRL = mRootView.findViewById(R.id.short_video_volume_rl);
        // The placeholder view is handed over only when the layout provides the
        // ImageVisibleBindView subclass; a plain ImageView skips this.
        if (mShortVideoVolume instanceof ImageVisibleBindView) {
            ((ImageVisibleBindView) mShortVideoVolume).setPlaceHolderView(mRootView.findViewById(R.id.volume_icon_place_holder));
        }
        // The volume icon and like layout receive clicks through setOnClickListener, so they are
        // announced as buttons and made focusable for accessibility.
        AccessibilityHelper.setAccessibilityClassName(mShortVideoVolume, AccessibilityHelper.BUTTON_CLASS_NAME);
        AccessibilityHelper.setFocusableForAccessibility(mShortVideoVolume);
        mShortVideoTag = mRootView.findViewById(R.id.short_video_detail_tag);
        mShortVideoLikeLayout = mRootView.findViewById(R.id.short_video_like_layout);
        AccessibilityHelper.setAccessibilityClassName(mShortVideoLikeLayout, AccessibilityHelper.BUTTON_CLASS_NAME);
        AccessibilityHelper.setFocusableForAccessibility(mShortVideoLikeLayout);
        mShortVideoNum = mRootView.findViewById(R.id.short_video_detail_like_num);
        mShortVideoLikeImage = mRootView.findViewById(R.id.short_video_wallpaper_like);
        mVolumeLottieView = mRootView.findViewById(R.id.short_video_volume_lottie);
        ViewTouchUtil.expandTouchArea(mShortVideoMenu);
        AccessibilityUtils.applyAccessibilityFocus(mShortVideoMenu);
        DensityUtils2.adjustTextForDensity(getContext(), mShortVideoNum, 4);
        // Margin start is 0 at density level 4 or above, otherwise the comm_width_12 dimension;
        // updateTextSize repeats this exact rule, so the two must change together.
        ViewLayoutUtil.setViewMarginStart(mShortVideoMenu,
                DensityUtils2.getDensityLevel(getContext()) >= 4 ?0:(int) getResources().getDimension(R.dimen.comm_width_12));
    }

    public TextView getShortVideoContent() {
        return mShortVideoContent;
    }

    public ImageView getShortVideoLikeImage() {
        return mShortVideoLikeImage;
    }

    public TextView getShortVideoTag() {
        return mShortVideoTag;
    }

    public ImageView getShortVideoVolume() {
        return mShortVideoVolume;
    }

    public View getShortVideoVolumeRL() {
        return mShortVideoVolumeRL;
    }

    public LottieAnimationView getVolumeLottieView() {
        return mVolumeLottieView;
    }

    /**
     * Clicks on the frame itself are never registered: the listener goes to the menu, volume icon,
     * media info and like layout, so it must tell them apart by the clicked view. A null listener
     * clears all four.
     */
    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        mShortVideoMenu.setOnClickListener(onClickListener);
        mShortVideoVolume.setOnClickListener(onClickListener);
        mShortVideoMediaNumberInfo.setOnClickListener(onClickListener);
        mShortVideoLikeLayout.setOnClickListener(onClickListener);
    }

    /**
     * Picks one of four format strings: tablet mode or not, then slide type 1 for the left variant
     * and any other value for the right. The content is substituted with String.format. Returns
     * without changes if there is no context.
     */
    public void updateContentTalkBack(String content) {
        final Context context = getContext();
        if (context == null) {
            return;
        }
        if (ProgressBarSupportChecker.isTabletMode(context)) {
            if (CommonUtil.getSlideType(getContext()) == 1) {
                AccessibilityHelper.setTalkBackText(mShortVideoContent, String.format(context.getString(R.string.vivo_magazine_talkback_msg_dynamic_wallpaper_left), content));
            } else {
                AccessibilityHelper.setTalkBackText(mShortVideoContent, String.format(context.getString(R.string.vivo_magazine_talkback_msg_dynamic_wallpaper_right), content));
            }
        } else {
            if (CommonUtil.getSlideType(getContext()) == 1) {
                AccessibilityHelper.setTalkBackText(mShortVideoContent, String.format(context.getString(R.string.vivo_magazine_talkback_msg_dynamic_wallpaper_with_special_column_page_left), content));
            } else {
                AccessibilityHelper.setTalkBackText(mShortVideoContent, String.format(context.getString(R.string.vivo_magazine_talkback_msg_dynamic_wallpaper_with_special_column_page_right), content));
            }
        }
    }

    /**
     * Null or non-short-video info returns early and leaves the previous contents on screen.
     */
    public void updateShortVideoDetailView(WallpaperInfo wallpaperInfo) {
        if (wallpaperInfo == null || !wallpaperInfo.isShortVideoWallpaper()) {
            return;
        }

        // The same ellipsized title feeds both the name text and the TalkBack text for the media
        // info.
        String shortVideoTitle = TextEllipsizeUtil.ellipsizeTitle(wallpaperInfo.getTitle());

        mShortVideoMediaName.setText(shortVideoTitle);
        mShortVideoMediaIcon.setDrawBoarder(true);

        // Tag cache: the first call finds a null tag and loads, and a second call with the same
        // URL skips the load. A null URL is stored as a null tag, so the next call loads again.
        Object object = mShortVideoMediaName.getTag();
        if (object == null || !object.toString().equals(wallpaperInfo.authorPortraitsUrl)) {
            // The portrait load is started on the calling UI thread; the placeholder shows
            // until the circular image arrives or the load fails.
            {
                // Both listener callbacks return false, so Glide still delivers the drawable or
                // the error to the image view. Success keeps the border; failure removes it and
                // clears the tag.
                ImageLoader.with(getContext()).load(wallpaperInfo.authorPortraitsUrl)
                        .placeholder(R.drawable.vivo_magazine_circle_for_media_number)
                        .transform(new com.bumptech.glide.load.resource.bitmap.g_2(), new DnsCacheManager(getContext()))
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                           DataSource dataSource, boolean isFirstResource) {
                                mShortVideoMediaIcon.setDrawBoarder(true);
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                mShortVideoMediaIcon.setDrawBoarder(false);
                                //置位空保证失败之后重新加载
                                mShortVideoMediaName.setTag("");
                                return false;
                            }
                        })
                        .into(mShortVideoMediaIcon);

            }
        }
        // The URL is recorded whether or not a load started. An empty tag written by onLoadFailed
        // never equals a non-empty URL, so a later call retries that URL.
        mShortVideoMediaName.setTag(wallpaperInfo.authorPortraitsUrl);


        AccessibilityHelper.setTalkBackText(mShortVideoMediaNumberInfo, String.format(getResources().getString(R.string.vivo_magazine_talkback_view_click_twice), shortVideoTitle));
        AccessibilityUtils.applyAccessibilityFocus(mShortVideoMediaNumberInfo);

        int[] widthLevels = new int[]{100, 100, 100, 100, 90, 90, 90};
        DensityUtils2.applyDensityWidths(getContext(), mShortVideoMediaName, widthLevels);

        if (TextUtils.isEmpty(wallpaperInfo.mImgCopyright)) {
            mShortVideoTag.setText(getContext().getString(R.string.vivo_magazine_short_video_tag));
        } else {
            mShortVideoTag.setText(getCopyrightInfo(wallpaperInfo));
        }

        // A priority of 1 counts as liked here. updateShortVideoLikeText follows the same rule and
        // uses the no_thumb talkback string for it.
        int drawableId = FunTouchUIHelper.getWallpaperLikeDrawableId(wallpaperInfo.priority == 1);
        Drawable likeDrawable = getResources().getDrawable(drawableId);

        // Auto-mirroring lets the like icon flip in right-to-left layouts.
        if (likeDrawable != null) {
            likeDrawable.setAutoMirrored(true);
            mShortVideoLikeImage.setImageDrawable(likeDrawable);
        }

        // An empty like count is written back into the WallpaperInfo as "0", so this call changes
        // the model as well as the view.
        if (TextUtils.isEmpty(wallpaperInfo.mLikeNumber)) {
            wallpaperInfo.setLikeNumber("0");
        }
        mShortVideoNum.setText(wallpaperInfo.mLikeNumber);
        // The description is not displayed here. A non-empty one only refreshes the link-mark
        // label and, when TalkBack is on, sets content talkback and announces it after 200 ms.
        String description = wallpaperInfo.getContent();
        if (!TextUtils.isEmpty(description)) {
            String _tmpStr = getContext().getString(R.string.classloader_vivo_magazine_image_detail);
            if (mLinkMarkForFullContent != null) {
                mLinkMarkForFullContent.updateInnerText(_tmpStr);
            }
            Logger.debug(TAG, "updateShortVideoDetailView:,getWidth:" + mShortVideoContent.getWidth());
            if (AccessibilityHelper.isTalkBackEnabled(getContext())) {
                updateContentTalkBack(description);
                AccessibilityHelper.announceDelayed(mShortVideoContent, 200L);
            }
        }
    }

    /**
     * Null info returns early. Otherwise the count is forced visible, an empty value is stored
     * back as "0", and priority 1 selects the no_thumb_end talkback while any other priority
     * selects thumb_end.
     */
    public void updateShortVideoLikeText(WallpaperInfo wallpaperInfo) {
        if (wallpaperInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(wallpaperInfo.getLikeNumber())) {
            wallpaperInfo.setLikeNumber("0");
        }
        mShortVideoNum.setVisibility(View.VISIBLE);
        mShortVideoNum.setText(wallpaperInfo.getLikeNumber());
        if (wallpaperInfo.getPriority() == 1) {
            AccessibilityHelper.setLikeTalkBackText(mShortVideoLikeLayout, String.format(getResources().getString(R.string.vivo_magazine_talkback_no_thumb_end), wallpaperInfo.getLikeNumber()));
        } else {
            AccessibilityHelper.setLikeTalkBackText(mShortVideoLikeLayout, String.format(getResources().getString(R.string.vivo_magazine_talkback_thumb_end), wallpaperInfo.getLikeNumber()));
        }
    }

    /**
     * The scaled size is applied first and the density adjustment after it, in the same order as
     * init. The menu margin is recomputed with the same rule as init.
     */
    public void updateTextSize() {
        float textSize = TextSizeUtil.getScaledTextSize(getContext());
        if (mShortVideoNum != null) {
            mShortVideoNum.setTextSize(textSize);
            DensityUtils2.adjustTextForDensity(getContext(), mShortVideoNum, 4);
        }
        ViewLayoutUtil.setViewMarginStart(mShortVideoMenu,
                DensityUtils2.getDensityLevel(getContext()) >= 4 ?0:(int) getResources().getDimension(R.dimen.comm_width_12));
    }

    /**
     * Here the caller decides the like state through isLike instead of priority; true maps to
     * no_thumb_end. The like count is not defaulted, so a null count is formatted as the text
     * "null".
     */
    public void updateVideoTalkback(boolean isLike, WallpaperInfo mWallpaperInfo) {
        if (mWallpaperInfo == null) {
            return;
        }
        if (isLike) {
            AccessibilityHelper.setLikeTalkBackText(mShortVideoLikeLayout, String.format(getResources().getString(R.string.vivo_magazine_talkback_no_thumb_end), mWallpaperInfo.getLikeNumber()));
        } else {
            AccessibilityHelper.setLikeTalkBackText(mShortVideoLikeLayout, String.format(getResources().getString(R.string.vivo_magazine_talkback_thumb_end), mWallpaperInfo.getLikeNumber()));
        }
    }
}
