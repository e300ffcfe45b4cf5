/*
 * Plays an entrance transition that grows a full-screen overlay from a clicked view up to full
 * screen size, then opens the preview activity. onEntranceClick records the view's corner and size
 * ratios, sets mStartAnim and asks the WallpaperLoader for a wallpaper. The loader callback puts
 * the bitmap into the overlay and runs ClickAction, which attaches the overlay to the panel and
 * starts a 350 ms scale plus two 75 ms fades. mStartAnim blocks repeat clicks until reset clears
 * it, and once cleared a late load or an ending scale does no further work.
 */
package com.vivo.magazine.classloader.entrance;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.vivo.classloader.R;
import com.vivo.magazine.BaseWallpaperInfo;
import com.vivo.magazine.classloader.FingerIconHelper;
import com.vivo.magazine.classloader.PreviewLinker;
import com.vivo.magazine.classloader.SystemUiWidgetsController;
import com.vivo.magazine.classloader.util.BezierUtil;
import com.vivo.base_library.utils.KeyguardThemeManager2;
import com.vivo.magazine.classloader.util.MSLog;
import com.vivo.magazine.classloader.wallpaper.MagazineWallpaperWrapper;
import com.vivo.magazine.classloader.wallpaper.WallpaperInfo;
import com.vivo.magazine.classloader.wallpaper.WallpaperLoader;

public class EntranceAnimationContrl {

    private static final String TAG = "EntranceAnimationContrl";

    private Context mContext;
    private FrameLayout mMainView;
    private int[] mScreenWH;
    private ImageView mFakeWallpaper;
    private View mFakeEntance;
    private ClickAction mClickAction;
    private boolean mIsAnimating;

    private Bitmap mWallpaper;
    private WallpaperLoader mWallpaperLoader;

    private float mEntranceX;
    private float mEntranceY;
    private float mScaleX;
    private float mScaleY;
    private boolean mStartAnim;
    private FingerIconHelper mFingerIconHelper;

    /**
     * Control points handed to BezierUtil to build the easing curve used by the scale animation.
     */
    private static final PointF[] POINT_SCALE = {
            new PointF(0.111f, 0.033f),
            new PointF(0.13f, 0.228f),
            new PointF(0.167f, 0.381f),
            new PointF(0.307f, 0.986f),
            new PointF(0.339f, 1.000f)
    };

    private static final PathInterpolator INTERPOLATOR_TRANSITION_Y =
            BezierUtil.getBizerPathInterpolator(POINT_SCALE);

    public EntranceAnimationContrl(Context context, FingerIconHelper fingerIconHelper) {
        mContext = context;
        initAnimView();
        mClickAction = new ClickAction();
        mFingerIconHelper = fingerIconHelper;
        mWallpaperLoader = new WallpaperLoader(mContext, new WallpaperLoader.Callback() {
            @Override
            public void onWallpaperLoaded(WallpaperLoader.WallpaperLoadData data, WallpaperInfo info, boolean isFromCache, boolean isLatest) {
                // The previous bitmap is recycled before anything else, even when the result is
                // then dropped, so only one loaded bitmap is held at a time.
                if (mWallpaper != null) {
                    mWallpaper.recycle();
                    mWallpaper = null;
                }
                // reset ran between the click and the load finishing, so the new bitmap is neither
                // shown nor kept.
                if (!mStartAnim) {
                    MSLog.i(TAG, "wallpaper loaded , anim was reset ");
                    return;
                }
                // Kept so the next load can recycle it.
                mWallpaper = data.getWallpaperBitmap();
                mFakeWallpaper.setImageBitmap(data.getWallpaperBitmap());
                mClickAction.run();

                if (mFingerIconHelper != null) {
                    MSLog.i(TAG, "hide finger when entrance animation start");
                    mFingerIconHelper.hideFingerPrint();
                }
            }
        });
        // Read once here; onEntranceClick divides by these values to get the starting scale.
        mScreenWH = mWallpaperLoader.screenWH();
    }

    public boolean isAnimating() {
        return mIsAnimating;
    }

    private void initAnimView() {
        mMainView = new FrameLayout(mContext);

        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        mFakeWallpaper = new ImageView(mContext);
        mFakeWallpaper.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Setting a listener marks the view clickable, so taps on the overlay are consumed by it
        // rather than reaching views below.
        mFakeWallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        mMainView.addView(mFakeWallpaper, lp);

        // The entrance drawable sits above the wallpaper and is faded out as the wallpaper fades
        // in.
        mFakeEntance = new View(mContext);
        mFakeEntance.setBackground(mContext.getResources().getDrawable(R.drawable.vivo_keyguard_magazine_yuetu_entrance));
        mMainView.addView(mFakeEntance, lp);
    }

    public class ClickAction implements Runnable {
        @Override
        public void run() {
            // Six-argument form uses absolute pivot pixels, so the overlay grows from the clicked
            // view's top-right corner; e.g. a 270 px wide view on a 1080 px screen starts at scale
            // 0.25 horizontally.
            Animation scaleAnimation = new ScaleAnimation(
                    mScaleX, 1.0f,
                    mScaleY, 1.0f, mEntranceX, mEntranceY);
            scaleAnimation.setDuration(350);
            scaleAnimation.setInterpolator(INTERPOLATOR_TRANSITION_Y);

            scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    mIsAnimating = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mIsAnimating = false;
                    // The preview opens only if no reset happened while the scale was running.
                    if (mStartAnim) {
                        PreviewLinker.startPreviewActivity(mContext, !KeyguardThemeManager2.isMagazineTheme(mContext), true);
                    } else {
                        MSLog.i(TAG, "anim was reset ");
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            ViewGroup panel = SystemUiWidgetsController.get(mContext).getPanelView();
            // Without a panel the overlay is not attached and the scale never starts, so
            // onAnimationEnd does not fire and no preview is opened.
            if (panel != null) {
                panel.addView(mMainView, lp);
                mMainView.startAnimation(scaleAnimation);
            }

            // Wallpaper fades in over the first 75 ms of the 350 ms scale while the entrance
            // drawable fades out.
            AlphaAnimation alpha_in = new AlphaAnimation(0, 1);
            alpha_in.setDuration(75);
            alpha_in.setInterpolator(new LinearInterpolator());
            mFakeWallpaper.startAnimation(alpha_in);

            AlphaAnimation alpha_out = new AlphaAnimation(1, 0);
            alpha_out.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // A view Animation does not keep its end alpha, so the real alpha is set here
                    // and at the end to leave the entrance hidden afterwards.
                    mFakeEntance.setAlpha(1f);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mFakeEntance.setAlpha(0f);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            alpha_out.setDuration(75);
            alpha_out.setInterpolator(new LinearInterpolator());

            mFakeEntance.startAnimation(alpha_out);
        }
    }

    public void onEntranceClick(View view) {
        if (view == null) {
            return;
        }

        // One transition per click until reset clears the flag.
        if (mStartAnim) {
            MSLog.i(TAG, "already anim");
            return;
        }

        mStartAnim = true;
        // Pivot is the view's top-right corner in its parent's coordinates.
        mEntranceX = view.getX() + view.getWidth();
        mEntranceY = view.getY();
        // Avoids dividing by zero; if the screen size is unknown the scales keep their previous
        // values, 0 on first use.
        if (mScreenWH[0] > 0 && mScreenWH[1] > 0) {
            mScaleX = (float) view.getWidth() / mScreenWH[0];
            mScaleY = (float) view.getHeight() / mScreenWH[1];
        }

        // The preview wallpaper is preferred; only when none is set is the next one by sequence
        // number used.
        BaseWallpaperInfo nextWallpaperInfo =
                MagazineWallpaperWrapper.getsInstance(mContext).getPreviewWallpaperInfo();
        WallpaperInfo wallpaperInfo;
        if (nextWallpaperInfo == null) {
            wallpaperInfo =
                    MagazineWallpaperWrapper.getsInstance(mContext).getNextWallpaperInfoBySequenceNumber();
        } else {
            wallpaperInfo = new WallpaperInfo(nextWallpaperInfo);
        }
        // Nothing is animated yet; ClickAction runs from the loader callback once the bitmap is
        // ready.
        mWallpaperLoader.loadWallpaper(wallpaperInfo);
    }

    /**
     * Clearing mStartAnim makes a pending load callback or the scale's end handler skip its work,
     * and the overlay is detached so the next click starts from a clean state.
     */
    public void reset() {
        mStartAnim = false;
        mIsAnimating = false;
        mMainView.clearAnimation();
        mFakeEntance.clearAnimation();
        mFakeWallpaper.clearAnimation();
        mFakeWallpaper.setImageBitmap(null);
        if (mWallpaper != null) {
            mWallpaper = null;
        }
        ViewGroup panel = SystemUiWidgetsController.get(mContext).getPanelView();
        if (panel != null) {
            panel.removeView(mMainView);
        }
    }
}
