/*
 * Shows one preview page: initData picks the single item view that fills the page and, in most
 * cases, stacks a MainHeaderView above it. The choice is a priority chain: out-of-time status wins
 * even for a null info, then a child user, then promotion, appointment and normal ads, and finally
 * the lock screen placeholder. Each attach helper reuses the current itemView when it already has
 * the needed type and otherwise swaps it, inserting at index 0 so the header stays on top.
 * setImageBitmap, setScrimDrawable and release act on whichever item view is current, so they only
 * reach a view after initData has attached one.
 */
package com.vivo.magazine.classloader.wallpaper;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.base_library.business.adview.PromotionAdView;
import com.vivo.base_library.preview.OutOfTimeView;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.TextStyleUtils;
import com.vivo.base_library.views.wallpaper.Recyclable;
import com.vivo.base_library.views.wallpaper.itemview.BaseWallPagerFrameLayout;
import com.vivo.base_library.views.wallpaper.itemview.BaseWallpaperItemView;
import com.vivo.base_library.views.wallpaper.itemview.GameAdItemView;
import com.vivo.base_library.views.wallpaper.itemview.NormalAdItemView;
import com.vivo.classloader.R;
import com.vivo.magazine.classloader.OutOfTimeStatus;
import com.vivo.magazine.classloader.placeholder.LockScreenPagePlaceholderView;
import com.vivo.magazine.classloader.placeholder.SubUserPlaceholderView;
import com.vivo.preview_module.pager.views.MainHeaderView;

import java.util.Locale;

import app.preview2.PreviewTabManager;

public class SecondWallpaper extends FrameLayout {
    public static final int PAYLOAD_SET_BITMAP = 1;

    private static final String TAG = "SecondWallpaper";
    /**
     * The single content view below the header; null when none is attached, and replaced rather
     * than updated whenever the required type changes.
     */
    private View itemView;
    /**
     * Last bitmap passed to setImageBitmap, kept even when the current item view cannot show it.
     */
    private Bitmap bitmap;
    private WallpaperInfo wallpaperInfo;
    /**
     * Read only while an ad item view is being set up, so it must be set before initData to take
     * effect.
     */
    private int slideType;
    private MainHeaderView mMainHeaderView;

    public SecondWallpaper(Context context) {
        super(context);
    }

    /**
     * Returns true for an appointment ad after either refreshing an existing GameAdItemView or
     * replacing the item view with a new one; both paths make the same calls, applying style and
     * slide type before update.
     */
    private boolean attachAppointmentAdView(WallpaperInfo wallpaperInfo) {
        if (wallpaperInfo.isAppointmentAd()) {
            if (itemView instanceof GameAdItemView) {
                final GameAdItemView adItemView = ((GameAdItemView) itemView);
                adItemView.updateLightStyle();
                adItemView.setSlideType(slideType);
                adItemView.setIsNeedProgressBar(true);
                adItemView.update(wallpaperInfo, null, null, 0);
                adItemView.hideGameAdBtnVisible();
            } else {
                removeItemView();
                itemView = new GameAdItemView(getContext());
                addView(itemView, 0);
                ((GameAdItemView) itemView).updateLightStyle();
                ((GameAdItemView) itemView).setSlideType(slideType);
                ((GameAdItemView) itemView).setIsNeedProgressBar(true);
                ((GameAdItemView) itemView).update(wallpaperInfo, null, null, 0);
                ((GameAdItemView) itemView).hideGameAdBtnVisible();
            }
            return true;
        }
        return false;
    }

    /**
     * Checked first in initData because it needs no wallpaper info; when active it also drops the
     * header so the out-of-time view stands alone. An existing OutOfTimeView is kept as is, with
     * no refresh.
     */
    private boolean attachOutOfTimeView() {
        if (OutOfTimeStatus.getInstance(getContext()).isOutOfTimeAppStatus()) {
            removeHeaderView();
            if (itemView instanceof OutOfTimeView) {
                return true;
            }
            removeItemView();
            itemView = new OutOfTimeView(getContext());
            addView(itemView, 0);
            return true;
        }
        return false;
    }

    /**
     * Unlike the other ad paths, this one sets no slide type or progress bar.
     */
    private boolean attachPromotionAdView(WallpaperInfo wallpaperInfo) {
        if (wallpaperInfo.isPromotionAd()) {
            if (itemView instanceof PromotionAdView) {
                ((PromotionAdView) itemView).updateLightStyle();
                ((PromotionAdView) itemView).update(wallpaperInfo, null, null, 0);
            } else {
                removeItemView();
                itemView = new PromotionAdView(getContext());
                addView(itemView, 0);
                ((PromotionAdView) itemView).updateLightStyle();
                ((PromotionAdView) itemView).update(wallpaperInfo, null, null, 0);
            }
            return true;
        }
        return false;
    }

    /**
     * For a child user the placeholder replaces any content; it takes no wallpaper info, so an
     * existing one is kept untouched.
     */
    private boolean attachSubUserPlaceholderView() {
        if (CommonUtil2.isChildUser()) {
            if (!(itemView instanceof SubUserPlaceholderView)) {
                removeItemView();
                itemView = new SubUserPlaceholderView(getContext());
                addView(itemView, 0);
            }
            return true;
        }
        return false;
    }

    private boolean attachNormalAdView(WallpaperInfo wallpaperInfo) {
        if (wallpaperInfo.isAdWallpaper()) { // Normal Ad Style
            if (itemView instanceof NormalAdItemView) {
                ((NormalAdItemView) itemView).setSlideType(slideType);
                ((NormalAdItemView) itemView).setIsNeedProgressBar(true);
                ((NormalAdItemView) itemView).updateLightStyle();
                ((NormalAdItemView) itemView).update(wallpaperInfo, null, null, 0);
            } else {
                removeItemView();
                itemView = new NormalAdItemView(getContext());
                addView(itemView, 0);
                ((NormalAdItemView) itemView).setSlideType(slideType);
                ((NormalAdItemView) itemView).updateLightStyle();
                ((NormalAdItemView) itemView).setIsNeedProgressBar(true);
                ((NormalAdItemView) itemView).update(wallpaperInfo, null, null, 0);
            }
            return true;
        }
        return false;
    }

    /**
     * Fallback with no return value; the placeholder is restarted with the new info and its layout
     * reset even when it is reused.
     */
    private void attachNormalWallpaperView(WallpaperInfo wallpaperInfo) {
        LockScreenPagePlaceholderView lockScreenPagePlaceholderView;
        if (itemView instanceof LockScreenPagePlaceholderView) {
            lockScreenPagePlaceholderView = ((LockScreenPagePlaceholderView) itemView);
        } else {
            removeItemView();
            itemView = new LockScreenPagePlaceholderView(getContext());
            lockScreenPagePlaceholderView = (LockScreenPagePlaceholderView) itemView;
            addView(itemView, 0);
        }
        lockScreenPagePlaceholderView.onStart(wallpaperInfo, null);
        lockScreenPagePlaceholderView.resetLayout();
    }

    /**
     * Sets the background to the magazine white color and replaces any previous header with a
     * fresh full-width, content-height one; the header is added last so it draws over the item
     * view at index 0. It also selects tab 0 on the shared PreviewTabManager on each call.
     */
    private void addPreviewHeadMenuView(Context context, int pos) {
        setBackgroundColor(context.getColor(R.color.vivo_magazine_white));
        removeHeaderView();
        PreviewTabManager.INSTANCE.selectTab(getContext(),0);

        mMainHeaderView = new MainHeaderView(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        addView(mMainHeaderView, params);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public WallpaperInfo getWallpaperInfo() {
        return wallpaperInfo;
    }

    /**
     * Each early return leaves one item view attached. Example: for a child user viewing a
     * promotion ad, the sub-user placeholder is shown and the promotion check never runs.
     */
    public void initData(WallpaperInfo wallpaperInfo, int pos) {
        // Stored before any check, so getWallpaperInfo returns the new value even when the
        // out-of-time view or a null info ends the call early.
        this.wallpaperInfo = wallpaperInfo;
        if (attachOutOfTimeView()) {
            LogUtils2.debug(TAG, "initData: attachOutOfTimeView");
            return;
        }
        // A null info leaves the previous item view and header in place.
        if (wallpaperInfo == null) {
            LogUtils2.warn(TAG, "initData error with null info");
            return;
        }
        // Added before the chain so the sub-user, ad and placeholder views all get the header.
        addPreviewHeadMenuView(getContext(), pos);
        if (attachSubUserPlaceholderView()) {
            LogUtils2.debug(TAG, "initData: attachSubUserPlaceholderView");
            return;
        }
        if (attachPromotionAdView(wallpaperInfo)) {
            LogUtils2.debug(TAG, "initData: attachPromotionAdView");
            return;
        }
        if (attachAppointmentAdView(wallpaperInfo)) {
            LogUtils2.debug(TAG, "initData: attachAppointmentAdView");
            return;
        }
        if (attachNormalAdView(wallpaperInfo)) {
            LogUtils2.debug(TAG, "initData: attachNormalAdView");
            return;
        }
        attachNormalWallpaperView(wallpaperInfo);
    }

    public boolean isRtl() {
        // Uses the default locale, not the view's resolved layout direction.
        final int direction = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault());
        return direction == View.LAYOUT_DIRECTION_RTL;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Views are torn down only while hidden; clearing itemView and the header makes the next
        // initData build new ones under the new configuration, while a visible page keeps its
        // views.
        if (getVisibility() != VISIBLE) {
            removeItemView();
            removeHeaderView();
            TextStyleUtils.reset();
        }

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true for every event routes all touches to this view's own onTouchEvent, so
        // the header and item view never receive input.
        return true;
    }

    private void removeHeaderView() {
        if (mMainHeaderView != null) {
            removeView(mMainHeaderView);
            mMainHeaderView = null;
        }
    }

    private void removeItemView() {
        if (itemView != null) {
            removeView(itemView);
        }
        // Cleared even when already null, so each attach helper starts from an empty slot.
        itemView = null;
    }

    /**
     * Recycling runs first because removeItemView drops the reference; setImageBitmap(null) also
     * clears the bitmap held by the item view before it is detached. The header stays attached.
     */
    public void release() {
        if (itemView instanceof Recyclable) {
            ((Recyclable) itemView).recycle();
        }
        setVisibility(GONE);
        setImageBitmap(null);
        setBackground(null);
        wallpaperInfo = null;
        removeItemView();
    }

    /**
     * The bitmap is stored in every case but reaches the item view only through the first matching
     * type; a view attached later by initData does not get it until this is called again.
     */
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        if (itemView instanceof BaseWallpaperItemView) {
            ((BaseWallpaperItemView) itemView).setBitmap(bitmap);
        } else if (itemView instanceof LockScreenPagePlaceholderView) {
            ((LockScreenPagePlaceholderView) itemView).updateImage(bitmap);
        } else if (itemView instanceof BaseWallPagerFrameLayout) {
            ((BaseWallPagerFrameLayout) itemView).requireBackGround();
            ((BaseWallPagerFrameLayout) itemView).setBitmap(bitmap);
        }
    }

    /**
     * Only placeholder and BaseWallPagerFrameLayout item views take a scrim; the drawable is not
     * stored, so for any other view, or none, it is dropped.
     */
    public void setScrimDrawable(Drawable drawable) {
        if (itemView instanceof LockScreenPagePlaceholderView) {
            ((LockScreenPagePlaceholderView) itemView).setScrimDrawable(drawable);
        } else if (itemView instanceof BaseWallPagerFrameLayout) {
            ((BaseWallPagerFrameLayout) itemView).setScrimDrawable(drawable);
        }
    }

    public void setSlideType(int slideType) {
        this.slideType = slideType;
    }

    /**
     * Hides the target in right-to-left locales and shows it otherwise; null is ignored.
     */
    private void updateTargetViewVisibleForRtl(View targetView) {
        if (null != targetView) {
            int visibility = isRtl() ? GONE : VISIBLE;
            targetView.setVisibility(visibility);
        }
    }
}
