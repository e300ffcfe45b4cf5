/*
 * Shows a lock screen page placeholder and animates it from full screen into the page layout. The
 * constructor inflates a layout holding a background view, a wallpaper item view, a back view and
 * a double-column placeholder. onStart fills them from the wallpaper info and, when detail info is
 * given, from the current wallpaper bitmap, then sets the front image to a full-screen shape.
 * startAnimation shrinks that image to the lock screen page height while margins and corners grow
 * in and the surrounding controls fade in; the AnimatorSet field lets onStop cancel a running
 * transition. resetLayout jumps straight to the end state, and updateImage later swaps in a real
 * bitmap with blurred copies.
 */
package com.vivo.magazine.classloader.placeholder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.base_library.beans.ImageDetailInfo;
import com.vivo.base_library.utils.BitmapUtils;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.NightModeUtil;
import com.vivo.base_library.utils.ViewUtil;
import com.vivo.base_library.views.UgcSdkDoubleColumnPlaceHolderView;
import com.vivo.base_library.views.round.widget.GeneralRoundFrameLayout;
import com.vivo.base_library.views.wallpaper.locksreenpage.LockScreenClockView;
import com.vivo.base_library.views.wallpaper.locksreenpage.LockScreenPgeBackgroundView;
import com.vivo.base_library.views.wallpaper.locksreenpage.LockScreenWallpaperItemView;
import com.vivo.base_library.views.wallpaper.locksreenpage.NewWallpaperLoader;
import com.vivo.classloader.R;
import com.vivo.magazine.BaseWallpaperInfo;
import com.vivo.magazine.classloader.wallpaper.MagazineWallpaperWrapper;

import prefs.PreferenceStore;

public class LockScreenPagePlaceholderView extends FrameLayout implements IPreviewPlaceHolderView {

    private static final String TAG = "LockScreenPagePlaceholderView";
    private LockScreenPgeBackgroundView mLockScreenPgeBackgroundView;
    private LockScreenWallpaperItemView mLockScreenWallpaperItemView;
    private View mBackView;
    private UgcSdkDoubleColumnPlaceHolderView mUgcSdkDoubleColumnPlaceHolderView;
    /**
     * Set only by startAnimation, and cancelled and cleared by onStop.
     */
    private AnimatorSet animatorSet;


    public LockScreenPagePlaceholderView(@NonNull Context context) {
        this(context, null);
    }

    public LockScreenPagePlaceholderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LockScreenPagePlaceholderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The shorter constructors chain here, so every instance has its children inflated and its
        // fields set before any lifecycle call.
        init(context, attrs, defStyleAttr);
    }
    @Override
    public void onStart(@NonNull BaseWallpaperInfo baseWallpaperInfo, ImageDetailInfo mImageDetailInfo) {
        // Any exception is logged and swallowed, so a failure partway leaves the view half set up
        // rather than crashing the caller.
        try {
            Bitmap mCurrentWallpaperBitmap;
            // The current wallpaper bitmap is fetched only when detail info is present. With null
            // info the first image is shown with a null bitmap, and the clock, cache and black
            // background steps below are skipped.
            if (mImageDetailInfo != null) {
                mCurrentWallpaperBitmap = MagazineWallpaperWrapper.getsInstance(getContext()).getCurrentWallpaperBitmap();
            } else {
                mCurrentWallpaperBitmap = null;
            }
            mLockScreenWallpaperItemView.update(baseWallpaperInfo, null, null, 0);
            mLockScreenWallpaperItemView.showFirstImage(mCurrentWallpaperBitmap);

            if (mCurrentWallpaperBitmap != null) {
                long curTime = System.currentTimeMillis();
                // Stores the current time under "last_slide_time" before the clock is set up.
                PreferenceStore.putLong("last_slide_time", curTime);
                mLockScreenWallpaperItemView.initLockscreenClock();
                // This cast expects the item view's clock to be a LockScreenClockView; any other
                // type throws and is caught below.
                LockScreenClockView clockView =
                        (LockScreenClockView) mLockScreenWallpaperItemView.getClockView();
                clockView.setTextColorsByStyle((baseWallpaperInfo.getTopGray()));
                // The bitmap is cached in the loader singleton under the wallpaper's local url.
                NewWallpaperLoader.INSTANCE.cacheBitmap(baseWallpaperInfo.urlLocal, mCurrentWallpaperBitmap);
                if (mUgcSdkDoubleColumnPlaceHolderView != null) {
                    mUgcSdkDoubleColumnPlaceHolderView.setIsDarkStyle(true);
                }
            }
            // The background turns black only when both this view is visible and a bitmap was
            // found.
            if (getVisibility() == VISIBLE && mCurrentWallpaperBitmap != null) {
                mLockScreenPgeBackgroundView.setBackgroundColor(Color.BLACK);
            }
            // Applied last, so the full-screen image shape is set whether or not a bitmap was
            // found, unless an earlier step threw.
            initLayout(baseWallpaperInfo);
        } catch (Exception e) {
            LogUtils2.error(TAG, "onStart :e " + e);
        }
    }

    /**
     * This overload takes no detail info. It resets the item view, fills it from the wallpaper
     * info, then applies the same full-screen shape.
     */
    public void onStart(@NonNull BaseWallpaperInfo baseWallpaperInfo) {
        try {
            mLockScreenWallpaperItemView.resetView();
            mLockScreenWallpaperItemView.updateContent(baseWallpaperInfo);
            initLayout(baseWallpaperInfo);
        } catch (Exception e) {
            LogUtils2.error(TAG, "onStart :e " + e);
        }
    }

    private void init(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.vivo_magazine_lock_screen_page_placeholder, this, true);
        mBackView = view.findViewById(R.id.back_view);
        mLockScreenPgeBackgroundView = view.findViewById(R.id.background_image_view);
        mLockScreenWallpaperItemView = view.findViewById(R.id.wallpaper_item_view);
        mUgcSdkDoubleColumnPlaceHolderView = view.findViewById(R.id.double_column_place_holder);
        // The double-column placeholder starts at 0.24 alpha. resetLayout sets it to 1, and the
        // entry animation drives it from 0 to 1.
        mUgcSdkDoubleColumnPlaceHolderView.setAlpha(0.24f);
        NightModeUtil.resetNightMode(mLockScreenPgeBackgroundView);
        NightModeUtil.resetNightMode(mBackView);
    }

    private void initLayout(BaseWallpaperInfo baseWallpaperInfo) {
        View mOptionsLayout = mLockScreenWallpaperItemView.getOptionsLayout();//操作按钮区域
        if (mOptionsLayout != null && baseWallpaperInfo != null) {
            // The action buttons are hidden for local wallpapers and custom online wallpapers, and
            // shown for every other type.
            mOptionsLayout.setVisibility(baseWallpaperInfo.isLocalWallpaper() || baseWallpaperInfo.isCustomOnlineWallpaper()? GONE : VISIBLE);
        }

        GeneralRoundFrameLayout mFrontImage = mLockScreenWallpaperItemView.getImageLayout();//图片区域
        // -1 equals ViewGroup.LayoutParams.MATCH_PARENT. With zero margins and a zero radius, this
        // is the starting shape that startAnimation animates away from.
        ViewUtil.setSize(mFrontImage, -1, -1);
        ViewUtil.setMargins(mFrontImage, 0, 0, 0, 0);
        mFrontImage.setCornerRadius(0);
        mUgcSdkDoubleColumnPlaceHolderView.setPlaceHolderSize(6);
    }

    @Override
    public void onStop() {
        // AnimatorSet.cancel also ends its running children, so the end listener in startAnimation
        // still fires and notifies the caller during onStop.
        try {
            if (animatorSet != null) {
                animatorSet.cancel();
                animatorSet = null;
            }
            // Clearing the image and background bitmaps after the cancel means no late frame
            // touches them.
            mLockScreenWallpaperItemView.getImage().setImageBitmap(null);
            mLockScreenPgeBackgroundView.updateBackground(null);
        } catch (Exception e) {
            LogUtils2.error(TAG, "onStop :e " + e);
        }
    }

    /**
     * Applies the same end values that startAnimation reaches, at once: page height, margins,
     * corner radius and full alphas. It also hides the back view instead of fading it in.
     */
    public void resetLayout() {
        try {
            GeneralRoundFrameLayout imageLayout = mLockScreenWallpaperItemView.getImageLayout();//图片区域左边距
            View likeView = mLockScreenWallpaperItemView.getLikeView();
            // The start margin casts getDimension and truncates, while the top margin uses
            // getDimensionPixelSize, which rounds. A 15.6 px start margin therefore becomes 15.
            int mFrontImageMarginStart = (int) getContext().getResources().
                    getDimension(R.dimen.vivo_magazine_lockscreen_page_wallpaper_margin_start_new);
            int mFrontImageMarginTop = getContext().getResources().
                    getDimensionPixelSize(R.dimen.vivo_magazine_lock_screen_page_front_image_margin_top);
            int wallpaperHeight = CommonUtil2.getLockScreenPageHeight(getContext());
            float mEndRadius = getContext().getResources().
                    getDimension(R.dimen.vivo_magazine_lock_screen_page_front_image_corner_radius);
            imageLayout.setCornerRadius(mEndRadius);
            ViewUtil.setMargins(imageLayout, mFrontImageMarginStart, mFrontImageMarginTop, mFrontImageMarginStart, 0);
            ViewUtil.setHeight(imageLayout, wallpaperHeight);
            likeView.setAlpha(1f);
            mBackView.setAlpha(1f);
            mBackView.setVisibility(View.GONE);
            mLockScreenWallpaperItemView.updateLightStyle();
            mLockScreenPgeBackgroundView.updateGradientBackground();
            mUgcSdkDoubleColumnPlaceHolderView.setAlpha(1f);
        } catch (Exception e) {
            LogUtils2.error(TAG, "resetLayout :e " + e);
        }
    }

    public void setScrimDrawable(Drawable drawable) {
        if(mLockScreenWallpaperItemView != null) {
            mLockScreenWallpaperItemView.setScrimDrawable(drawable);
        }
    }

    @Override
    public void startAnimation(@NonNull ValueAnimator.AnimatorUpdateListener updateListener,
                               @NonNull AnimatorListenerAdapter animatorListener) {
        GeneralRoundFrameLayout mFrontImage = mLockScreenWallpaperItemView.getImageLayout();
        View mOptionsLayout = mLockScreenWallpaperItemView.getOptionsLayout();
        // When either view is missing, the caller's end listener is called at once with a null
        // animator, so the caller does not wait for an animation that never runs.
        if (mFrontImage == null) {
            animatorListener.onAnimationEnd(null);
            return;
        }
        if (mOptionsLayout == null) {
            animatorListener.onAnimationEnd(null);
            return;
        }

        View mLockScreenClockViewChild = mLockScreenWallpaperItemView.getClockView();
        if(mLockScreenClockViewChild != null) {
            // The clock is hidden first so that it fades in together with the options, back view
            // and placeholder.
            mLockScreenClockViewChild.setAlpha(0f);
        }

        int mFrontImageMarginStart = (int)getContext().getResources().
                getDimension(R.dimen.vivo_magazine_lockscreen_page_wallpaper_margin_start_new);
        int mFrontImageMarginTop = getContext().getResources().
                getDimensionPixelSize(R.dimen.vivo_magazine_lock_screen_page_front_image_margin_top);
        // The height moves from the full screen height to the lock screen page height.
        int[] mHeights = new int[] { CommonUtil2.getScreenSize(getContext())[1],
                CommonUtil2.getLockScreenPageHeight(getContext()) };
        float mEndRadius = getContext().getResources().
                getDimension(R.dimen.vivo_magazine_lock_screen_page_front_image_corner_radius);

        // 选项区域、返回视图、占位视图和时钟的透明度渐变
        ValueAnimator alphaAnimator = ValueAnimator.ofInt(100, 0);
        PathInterpolator interpolator = new PathInterpolator(0.25f, 0.1f, 0.25f, 1);
        alphaAnimator.setInterpolator(interpolator);
        alphaAnimator.setDuration(400);
        alphaAnimator.addUpdateListener(animation -> {
            //分数
            float fraction = animation.getAnimatedFraction();
            // This reduces to the fraction itself, so 0.3 gives 1 - 0.7 = 0.3. The clamps keep the
            // alpha within 0 to 1.
            float alpha = 1f - (1f - fraction) * 1f;
            if(alpha < 0) {
                alpha = 0f;
            } else if (alpha > 1) {
                alpha = 1f;
            }

            mOptionsLayout.setAlpha(alpha);
            mBackView.setAlpha(alpha);
            mUgcSdkDoubleColumnPlaceHolderView.setAlpha(alpha);
            if(mLockScreenClockViewChild != null) {
                mLockScreenClockViewChild.setAlpha(alpha);
            }

        });

        // 图片高度从屏幕高度过渡到锁屏页高度，同时边距和圆角逐渐出现
        ValueAnimator heightAnimator = ValueAnimator.ofInt(mHeights);
        PathInterpolator heightPathInterpolator = new PathInterpolator(0.26f, 0.4f, 0.2f, 1);
        heightAnimator.setInterpolator(heightPathInterpolator);
        heightAnimator.setDuration(400);
        heightAnimator.addUpdateListener(animation -> {
            // Margins grow from 0 to their end value. With a 40 px margin at fraction 0.25, this
            // gives 40 - (int)(40 × 0.75) = 40 - 30 = 10.
            int mLeftMargin = mFrontImageMarginStart - (int)(mFrontImageMarginStart * (1 - animation.getAnimatedFraction()));
            int mTopMargin = mFrontImageMarginTop - (int)(mFrontImageMarginTop * (1 - animation.getAnimatedFraction()));
            // The radius grows linearly from 0 to mEndRadius and is clamped to that range.
            float mRadius = mEndRadius - (1 - animation.getAnimatedFraction()) * mEndRadius;
            if(mRadius < 0) {
                mRadius = 0.0f;
            } else if (mRadius > mEndRadius) {
                mRadius = mEndRadius;
            }
            mFrontImage.setCornerRadius(mRadius);
            ViewUtil.setMargins(mFrontImage, mLeftMargin, mTopMargin, mLeftMargin, 0);
            ViewUtil.setHeight(mFrontImage, (Integer) animation.getAnimatedValue());
        });
        // The caller's listener is added after the internal one, so on each frame it runs after
        // the image has already been resized.
        heightAnimator.addUpdateListener(updateListener);
        heightAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The caller is notified first, then the exact end values are written, which
                // removes any drift from the integer truncation during frames.
                animatorListener.onAnimationEnd(null);
                mFrontImage.setCornerRadius(mEndRadius);
                ViewUtil.setMargins(mFrontImage, mFrontImageMarginStart, mFrontImageMarginTop, mFrontImageMarginStart, 0);
                ViewUtil.setHeight(mFrontImage, mHeights[1]);
                LogUtils2.info(TAG, "heightAnimator: ,onAnimationEnd:");
            }
        });

        animatorSet = new AnimatorSet();
        // Both animators last 400 ms and run together. Only the height animator reports the end to
        // the caller.
        animatorSet.playTogether(alphaAnimator, heightAnimator);
        animatorSet.start();
    }

    public void updateImage(Bitmap bitmap) {
        try {
            // A null bitmap only clears the page background and leaves the item view unchanged.
            if(bitmap == null) {
                mLockScreenPgeBackgroundView.updateBackground(null);
                return;
            }
            // Nothing is updated until the item view has wallpaper info to show.
            if(mLockScreenWallpaperItemView.getShowWallpaperInfo() == null){
                return;
            }
            // The item view gets a full-size copy blurred with argument 60 for its background. The
            // page background gets a separate copy from blurBitmap with argument 30.
            Bitmap mBlurBitmap = BitmapUtils.createBlurredBitmap(getContext(), bitmap, 60, bitmap.getWidth(), bitmap.getHeight());
            mLockScreenWallpaperItemView.updateImage(bitmap);
            mLockScreenWallpaperItemView.updateBackGround(mBlurBitmap);
            Bitmap blurBitmap = BitmapUtils.blurBitmap(getContext(), bitmap, 30);
            mLockScreenPgeBackgroundView.updateBackground(blurBitmap);
        } catch (Exception e) {
            LogUtils2.error(TAG, "updateImage :e " + e);
        }
    }
}
