/*
 * Acts as both a lock-screen wallpaper page item and a ViewPager2 page transformer. transformPage
 * fades the background, border and descriptive content by the page's offset from the centre, and
 * sets a flag on pages one full page away or more so that onInterceptTouchEvent takes their
 * touches. update binds a wallpaper: it builds the bottom gradient shader once, adds or removes a
 * segmented progress bar for ad groups, then recomputes the card's height, margins and corners in
 * resetMargin. No view is inflated here, so every view field is set outside this class and
 * null-checked before use. setIsGroupItem, setIsNeedProgressBar and setSlideType take effect at
 * the next update.
 */
package com.vivo.base_library.views.wallpaper.itemview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.R;
import com.vivo.base_library.utils.BitmapUtils;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.DimenUtil2;
import com.vivo.base_library.utils.ViewUtil;
import com.vivo.base_library.views.SafeImageView;
import com.vivo.base_library.views.SegmentProgressBar;
import com.vivo.base_library.views.round.widget.GeneralRoundFrameLayout;
import com.vivo.base_library.views.wallpaper.locksreenpage.LockScreenPgeBackgroundView;
import com.vivo.base_library.views.wallpaper.locksreenpage.NewWallpaperLoader;
import com.vivo.base_library.views.wallpaper.locksreenpage.WallpaperItemCallback;
import com.vivo.magazine.BaseWallpaperInfo;

public class BaseWallPagerFrameLayout extends BaseFrameLayout implements HotZoneClickDispatcher.HotZoneClickListener,
        ViewPager2.PageTransformer {
    private static final String TAG = "BaseWallFrameLayout";
    /**
     * When true, onInterceptTouchEvent claims every event so children never see it; transformPage
     * sets it for pages at offset -1 or less, or 1 or more.
     */
    public boolean isOnInterceptTouch = false;
    private boolean isNightMode = false;
    public View mBorderView; //边框
    /**
     * Built once by updateShader and never rebuilt, so its end colour follows the column mode seen
     * at the first update with a shader view and listener present.
     */
    private GradientDrawable mGradient;

    public View mContentLayout; //包含title&buttons的layout
    public GeneralRoundFrameLayout mImageLayout; //包含imageBg的layout
    public SafeImageView mImage;//图片
    protected View mShaderView; //渐变阴影view

    protected WallpaperItemCallback mItemOptionsListener;
    public View mImageBgView; //背景
    public View mImageMaskView;
    /**
     * Fallback answer of getBindPosition when no BindPositionListener is set; -1 until
     * setBindPosition is called.
     */
    private int mBindPosition = -1;
    protected boolean mIsFirstFrame = false;  // 第一帧
    protected BaseWallpaperInfo mWallpaperInfo;
    public View mOptionsLayout;

    private SegmentProgressBar mSegmentProgressBar;

    protected boolean mIsGroupItem;

    private int mSlideType;
    private LockScreenPgeBackgroundView mLockScreenPgeBackgroundView;

    protected boolean mIsNeedProgressBar;
    protected Bitmap mBitmap;
    public SafeImageView adFrontImage;
    private BindPositionListener mBindPositionListener;

    public BaseWallPagerFrameLayout(Context context) {
        super(context);
    }

    public BaseWallPagerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseWallPagerFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaseWallPagerFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected int getLayoutResId() {
        // No layout resource id (0) is supplied here, so the view fields below must be assigned
        // elsewhere.
        return 0;
    }

    @Override
    protected void init(Context context) {
        // Acts only if mImageLayout is already assigned when init runs; otherwise it leaves
        // everything unchanged.
        checkCardLayoutParams();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Taking the whole gesture here keeps taps and drags away from the children of an
        // off-centre page.
        if (isOnInterceptTouch) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * 拦截事件状态变化
     */
    protected void onInterceptTouchChanged(boolean onLeftIntercept) {

    }

    /**
     * Sets the card height to the lock screen page height; resetMargin later overrides it with the
     * front image height for ad-style wallpapers. Does nothing if the layout or its params are
     * null.
     */
    public void checkCardLayoutParams() {
        if (mImageLayout != null) {
            ViewGroup.LayoutParams layoutParams = mImageLayout.getLayoutParams();
            int defaultHeight = CommonUtil2.getLockScreenPageHeight(getContext());
            if (layoutParams != null) {
                layoutParams.height = defaultHeight;
                mImageLayout.setLayoutParams(layoutParams);
            }
        }

    }

    @Override
    public void onHotZoneClicked() {
    }


    public ImageView getImage() {
        return mImage;
    }

    public GeneralRoundFrameLayout getImageLayout() {
        return mImageLayout;
    }


    public void setScrimDrawable(Drawable drawable) {

    }


    public void setBitmap(final Bitmap bitmap) {
        mBitmap = bitmap;
        if (mLockScreenPgeBackgroundView != null) {
            // Only after requireBackGround has created the background view does it get a blurred
            // copy (radius 30); mImage always gets the original bitmap.
            Bitmap bitmapBlur = BitmapUtils.blurBitmap(getContext(), bitmap, 30);
            mLockScreenPgeBackgroundView.updateBackground(bitmapBlur);
        }
        if (mImage != null) {
            mImage.setImageBitmap(mBitmap);
        }
    }


    @Override
    public void transformPage(@NonNull View view, float position) {
        float itemAlpha;
        // Sets the lowest alpha for off-centre pages: 0.36 in day mode with a double-column
        // listener, otherwise 0.24 (night mode, no listener, or single column).
        if (!CommonUtil2.isNightModeUsed() && mItemOptionsListener != null && mItemOptionsListener.isDoubleColumn()) {
            itemAlpha = 0.36f;
        } else {
            itemAlpha = 0.24f;
        }
        // Example with floor 0.24 and position 0.5: image alpha 1 - 0.5 * 0.76 = 0.62, border
        // 0.75, content 0.5. A centred page (position 0) gets 1 for all three.
        if (position > -1 && position < 1) {
            updateImageAlpha(1.0f - Math.abs(position) * (1.0f - itemAlpha));
            updateBorderAlpha(1.0f - Math.abs(position) * 0.5f);
            updateDesLayoutAlpha(1.f - Math.abs(position));
            setOnInterceptTouch(false);
        } else {
            // At one full page or more off-centre, these values stay at their minimum and touches
            // are intercepted.
            updateImageAlpha(itemAlpha);
            updateBorderAlpha(0.5f);
            updateDesLayoutAlpha(0);
            setOnInterceptTouch(true);
        }
    }

    protected boolean canUseAdStyle() {
        return mWallpaperInfo != null && mWallpaperInfo.canUseAdStyle();
    }

    /**
     * 是否可以拦截事件，禁止ViewPager滚动
     */
    protected void setOnInterceptTouch(boolean onIntercept) {
        // The hook fires only on a real change, so repeated transform calls in the same state do
        // not notify subclasses again.
        if (isOnInterceptTouch != onIntercept) {
            onInterceptTouchChanged(onIntercept);
        }
        isOnInterceptTouch = onIntercept;
    }

    /**
     * 边框透明度变化
     */
    private void updateBorderAlpha(float alpha) {
        if (mBorderView != null) {
            mBorderView.setAlpha(alpha);
        }
    }

    /**
     * 背景透明度变化
     */
    protected void updateImageAlpha(float alpha) {
        if (mImageBgView != null) {
            mImageBgView.setAlpha(alpha);
        }
    }

    /**
     * 更改介绍内容透明度
     */
    protected void updateDesLayoutAlpha(float alpha) {

        if (mOptionsLayout != null) {
            mOptionsLayout.setAlpha(alpha);
        }
        if (mContentLayout != null) {
            mContentLayout.setAlpha(alpha);
        }
        if (mImageMaskView != null) {
            mImageMaskView.setAlpha(alpha);
        }
        if (mShaderView != null) {
            // The shader fades the opposite way: at content alpha 0.3 the shader is at 0.7, so a
            // hidden description shows the full gradient.
            mShaderView.setAlpha(1 - alpha);
        }

    }

    public void hideContentView() {
    }

    public void updateLightStyle() {
        if (mImageBgView != null) {
            mImageBgView.setBackgroundColor(getResources().getColor(R.color.vivo_magazine_lockscreen_page_image_default_bg_color));
        }
    }

    public void updateDesLayoutPaddingBottom(int bottom) {
    }


    /**
     * 图片底部为蒙层，美化有一定透明效果
     */
    protected void updateShader() {
        if (mShaderView == null || mItemOptionsListener == null) {
            return;
        }
        if (mGradient != null) {
            return;
        }
        // The gradient runs from transparent at the top to the end colour at the bottom, light for
        // double column and dark otherwise, with the front image's corner radius.
        int shadowColor = Color.TRANSPARENT;
        int endColor;
        if (mItemOptionsListener.isDoubleColumn()) {
            endColor = getResources().getColor(R.color.vivo_magazine_lockscreen_image_light_shader_end_color);
        } else {
            endColor = getResources().getColor(R.color.vivo_magazine_lockscreen_image_dark_shader_end_color);
        }
        int[] colorArr = {shadowColor, endColor};
        mGradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colorArr);
        mGradient.setCornerRadius(getContext().getResources().getDimensionPixelSize(R.dimen.vivo_magazine_lock_screen_page_front_image_corner_radius));
        mShaderView.setBackground(mGradient);
    }


    public View getOptionsLayout() {
        return mOptionsLayout;
    }

    public View getClockView() {
        return null;
    }

    public View getButtonLayout() {
        return null;
    }

    public ViewGroup getDownloadViewContainer() {
        return null;
    }

    public View getTitleView() {
        return null;
    }

    public void requireBackGround() {
        // 当没有背景的时候主动添加一个背景View
        if (mLockScreenPgeBackgroundView == null) {
            // Created only once and inserted at index 0 so it draws beneath the other children;
            // later setBitmap calls push blurred bitmaps into it.
            mLockScreenPgeBackgroundView = new LockScreenPgeBackgroundView(getContext());
            addView(mLockScreenPgeBackgroundView, 0);
            mLockScreenPgeBackgroundView.updateGradientBackground();
        }
    }

    public void resetMargin() {
        if (mImageLayout != null) {
            int imageMargin;
            // Group items run edge to edge with zero side and top margins and square corners; the
            // others take their margins and radius from dimension resources.
            if (mIsGroupItem) {
                imageMargin = 0;
            } else {
                imageMargin = getResources().getDimensionPixelSize(R.dimen.vivo_magazine_lockscreen_page_wallpaper_margin_start_new);
            }

            int topMargin = mIsGroupItem ? 0 : getResources().getDimensionPixelSize(R.dimen.vivo_magazine_lock_screen_page_front_image_margin_top);
            float topRadius = mIsGroupItem ? 0 : getResources().getDimensionPixelSize(R.dimen.vivo_magazine_lock_screen_page_front_image_corner_radius);
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) mImageLayout.getLayoutParams();

            // Ad-style wallpapers use the front image height; the others use the full lock screen
            // page height, as in checkCardLayoutParams.
            if (canUseAdStyle()) {
                mlp.height = CommonUtil2.getLockFrontImageHeight(getContext());
            } else {
                mlp.height = CommonUtil2.getLockScreenPageHeight(getContext());
            }
            mlp.setMarginStart(imageMargin);
            mlp.setMarginEnd(imageMargin);
            mlp.topMargin = topMargin;
            mImageLayout.setLayoutParams(mlp);
            mImageLayout.setCornerRadius(topRadius);
        }
    }

    public void setIsGroupItem(boolean mIsGroupItem) {
        this.mIsGroupItem = mIsGroupItem;
    }

    public BaseWallpaperInfo getShowWallpaperInfo() {
        return null;
    }


    public void hideOptionsView() {

    }

    public void update(BaseWallpaperInfo wallpaperInfo, Bitmap bitmap, final WallpaperItemCallback itemOptionsListener, final int position) {
        mWallpaperInfo = wallpaperInfo;
        // With null info the field is cleared, and the shader, progress bar and margins keep their
        // previous state.
        if (mWallpaperInfo == null) {
            return;
        }
        updateShader();
        // The bar is made only once and added to mImageLayout: 2dp tall at the bottom, with 15dp
        // side margins and 19dp bottom margin. In the else branch it is removed and nulled, so the
        // next ad-group update creates a new one.
        if (wallpaperInfo.isAdGroupWallpaper() && mIsNeedProgressBar) {
            if (mSegmentProgressBar == null) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DimenUtil2.dpToPx(getContext(), 2));
                layoutParams.gravity = Gravity.BOTTOM;
                layoutParams.setMarginStart(DimenUtil2.dpToPx(getContext(), 15));
                layoutParams.setMarginEnd(DimenUtil2.dpToPx(getContext(), 15));
                layoutParams.bottomMargin = DimenUtil2.dpToPx(getContext(), 19);
                mSegmentProgressBar = new SegmentProgressBar(getContext());
                mImageLayout.addView(mSegmentProgressBar, layoutParams);
            }
            // Every update resets the bar to the first segment, with one segment per ad in the
            // group and the last segment's progress at zero.
            mSegmentProgressBar.setSlideType(mSlideType);
            mSegmentProgressBar.setCurrentProgress(1);
            mSegmentProgressBar.setSegmentCount(wallpaperInfo.getAdGroupNum());
            mSegmentProgressBar.setCurrentGroupId("ad_group");
            mSegmentProgressBar.setIsAdGroup(true);
            mSegmentProgressBar.setLastSegmentProgress(0);
            mSegmentProgressBar.invalidate();
        } else {
            if (mSegmentProgressBar != null) {
                ViewUtil.removeSelf(mSegmentProgressBar);
                mSegmentProgressBar = null;
            }
        }
        resetMargin();
    }

    public void onRecycle() {
        if (mImage != null) {
            // Clearing both the bitmap and the background keeps a recycled item from showing the
            // previous wallpaper.
            mImage.setImageBitmap(null);
            mImage.setBackground(null);
        }
    }

    public static interface BitmapLoadCallback {
        void onBitmapLoaded(BaseWallpaperInfo wallpaperInfo, Bitmap bitmap);
    }

    public void setIsNeedProgressBar(boolean mIsNeedProgressBar) {
        this.mIsNeedProgressBar = mIsNeedProgressBar;
    }

    public void setSlideType(int mSlideType) {
        this.mSlideType = mSlideType;
    }

    public void setBindPosition(int bindPosition) {
        this.mBindPosition = bindPosition;
    }

    public void setBindPositionListener(BindPositionListener bindPositionListener) {
        this.mBindPositionListener = bindPositionListener;
    }

    public int getBindPosition() {
        // A set listener always overrides the stored mBindPosition.
        if (mBindPositionListener != null) {
            return mBindPositionListener.getPosition();
        }
        return mBindPosition;
    }

    public void setIsFirstFrame(boolean mIsFirstFrame) {
        this.mIsFirstFrame = mIsFirstFrame;
    }

    /**
     * 显示预览图
     */
    public void showFirstImage(Bitmap bitmap) {
        // Without a valid bitmap or an adFrontImage nothing changes, not even the mask. Otherwise
        // the mask gets a scrim built from the same bitmap.
        if (BitmapUtils.isBitmapValid(bitmap) && adFrontImage != null) {
            adFrontImage.setImageBitmap(bitmap);
            adFrontImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            adFrontImage.setVisibility(View.VISIBLE);
            if (mImageMaskView != null) {
                mImageMaskView.setBackground(NewWallpaperLoader.INSTANCE.getScrimDrawable(bitmap, getContext()));
            }
        }
    }


    /**
     * 显示预览图,并隐藏介绍内容
     */
    public void showFirstImageAndHideContent(Bitmap bitmap) {
        showFirstImage(bitmap);
        // Content alpha 0 also puts the shader at alpha 1 (see updateDesLayoutAlpha).
        updateDesLayoutAlpha(0);
    }


    protected void loadAd(BaseWallpaperInfo wallpaperInfo, Bitmap defaultBitmap, Boolean isScrollItem, BitmapLoadCallback bitmapLoadCallback) {
        // With no application context and an ad wallpaper, the callback gets a null bitmap and
        // nothing is loaded.
        if (AppContextHolder.getApplication() == null && wallpaperInfo != null && wallpaperInfo.isAdWallpaper()) {
            if (bitmapLoadCallback != null){
                bitmapLoadCallback.onBitmapLoaded(wallpaperInfo,null);
            }
            return;
        }
        // This early return, unlike the one above, never calls the callback.
        if (mImage == null || mContext == null || adFrontImage == null||wallpaperInfo==null) {
            return;
        }

        // A given default bitmap always wins. With no bitmap and an empty local URL, the image is
        // set to null; otherwise NewWallpaperLoader loads from the local URL into mImage.
        if (defaultBitmap != null || TextUtils.isEmpty(wallpaperInfo.getUrlLocal())) {
            mImage.setImageBitmap(defaultBitmap);
        } else {
            NewWallpaperLoader.INSTANCE.loadWallpaper(mContext, wallpaperInfo.getUrlLocal(), mImage, null);
        }
        adFrontImage.setVisibility(GONE);
        mImage.setVisibility(VISIBLE);
        // The callback gets defaultBitmap, not the loaded image, so it gets null on the URL path.
        if (bitmapLoadCallback != null){
            bitmapLoadCallback.onBitmapLoaded(wallpaperInfo,defaultBitmap);
        }
    }

    public void updateImageLayout(int topGap){

    }

    public SafeImageView getAdFrontImage(){
        return adFrontImage;
    }

    /**
     * Provides a live position that getBindPosition prefers over the stored one.
     */
    public interface BindPositionListener{
        public int getPosition();
    }

}
