/*
 * Manages one guide view pinned bottom-center in a FrameLayout. canShowRecallGuide decides whether
 * the guide may appear, showGuide posts its creation to the container, and removeGuide posts its
 * teardown. A static weak reference tracks the most recent guide across controller instances, so a
 * new show first detaches any leftover one. The guide's alpha and translation follow outside
 * events through onAlphaChanged and setTranslationX, and Callback hears expose start, exposure,
 * clicks and removal. Deferred removal is a flag: removeGuideDelay sets it, removeGuideIfNeeded
 * consumes it and cancelRemoveGuideDelay clears it.
 */
package com.vivo.magazine.classloader.guide;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.base_library.utils.BuildFeatures;
import com.vivo.base_library.utils.ClickFilterListener;
import com.vivo.base_library.utils.KeyguardThemeManager2;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.NumberUtil;
import com.vivo.base_library.utils.SettingsHelper;
import com.vivo.base_library.utils.ViewUtil;
import com.vivo.magazine.classloader.OutOfTimeStatus;
import com.vivo.magazine.classloader.util.ActivityStarter;
import com.vivo.magazine.classloader.util.ChildModeHelper;
import com.vivo.magazine.classloader.util.CommonUtil;
import com.vivo.magazine.classloader.util.WebLauncher;

import java.lang.ref.WeakReference;

public class DrameLinGuideController {
    public static final String FROM_RECALL_LOCK_GUIDE_CLICK = "from_recall_lock_guide_click";
    private static final String TAG = "DrameLinGuideControll";
    /**
     * Shared by every controller; being weak, it does not keep a detached guide alive. It is
     * cleared on removal only while it still points at the view being removed.
     */
    private static WeakReference<DrameLinGuideView> mLastDrameLinGuideViewRef;
    private static final String VIVO_LIVE_BEHAVIOR = "com.vivo.livewallpaper.behavior";
    private Callback mCallback;
    private DrameLinGuideView mDrameLinGuideView;
    /**
     * Set by removeGuideDelay and consumed once by removeGuideIfNeeded; removal itself happens
     * only when removeGuideIfNeeded runs.
     */
    private boolean mShouldRemoveGuide = false;

    public interface Callback {
        void onClick();

        void onExposeStart();

        void onExposed(View mDrameLinGuideView);

        void onRemoved();
    }

    /**
     * Does nothing if this controller already holds a view, so repeated posts from showGuide build
     * at most one guide. onExposeStart fires before any view work, and onExposed fires only after
     * the view is attached and has its click listener.
     */
    private void showDrameLinGuideView(Context context, FrameLayout container, View alphaView, String guideText) {
        if (mDrameLinGuideView == null) {
            Callback callback = this.mCallback;
            if (callback != null) {
                callback.onExposeStart();
            }
            // A guide left attached by another or an earlier controller is detached first, so a
            // new show leaves no second guide behind from that source.
            DrameLinGuideView view = (DrameLinGuideView) NumberUtil.getReferent(mLastDrameLinGuideViewRef);
            if (view != null) {
                ViewUtil.removeSelf(view);
                mLastDrameLinGuideViewRef = null;
            }
            mDrameLinGuideView = new DrameLinGuideView(context);
            mLastDrameLinGuideViewRef = new WeakReference<>(mDrameLinGuideView);
            // Starts at alphaView's current alpha so the guide matches the fade level at creation;
            // later changes arrive through onAlphaChanged.
            mDrameLinGuideView.setAlpha(alphaView.getAlpha());
            mDrameLinGuideView.setText(guideText);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // bottom | center_horizontal
            lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            container.addView(mDrameLinGuideView, lp);
            mDrameLinGuideView.setOnClickListener(new ClickFilterListener() {
                @Override
                public void onFilterClick(View v) {
                    LogUtils2.i(DrameLinGuideController.TAG, "onFilterClick: ,v:" + v + ",getAlpha:" + v.getAlpha());
                    // Taps on a nearly invisible guide are ignored: at alpha 0.05 during a fade
                    // the click returns here, at 0.5 it reaches onClick.
                    if (v.getAlpha() < 0.1f) {
                        return;
                    }
                    if (DrameLinGuideController.this.mCallback != null) {
                        DrameLinGuideController.this.mCallback.onClick();
                    }
                }
            });
            Callback callback2 = this.mCallback;
            if (callback2 != null) {
                callback2.onExposed(mDrameLinGuideView);
            }
            LogUtils2.i(TAG, "showDrameLinGuideView: ,context:" + context + ",container:" + container + ",mDrameLinGuideView:" + mDrameLinGuideView);
        }
    }

    /**
     * Builds the launch bundle from WebLauncher, adds the "from" extra, and starts the target
     * activity in a new task, clearing activities above an existing instance. It does not touch
     * the guide view or the removal flag.
     */
    public void jump(Context context, WebLauncher.LaunchParam launchParam) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.vivo.magazine", "com.vivo.preview_module.ui.LockStartSubscribeManagerActivity"));
        Bundle bundle = WebLauncher.createParamsBundle(launchParam, context);
        intent.putExtras(bundle);
        intent.putExtra("from", 4);
        // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TOP
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ActivityStarter.startActivitySafelyAsUser(context, intent);
    }

    public void setTranslationX(float translationX) {
        if (mDrameLinGuideView != null) {
            mDrameLinGuideView.setTranslationX(translationX);
        }
    }

    /**
     * Returns false at the first failing check and true only when all pass; the checks run in
     * order, so later ones are never reached once one fails.
     */
    public boolean canShowRecallGuide(Context context, boolean isAutoPlay, boolean isSlideEnable, boolean isSystemMode) {
        boolean canShow = false;
        LogUtils2.d(TAG, "canShowRecallGuide: ," +
                "context:" + context + ",isAutoPlay:" + isAutoPlay + ",isSlideEnable:" + isSlideEnable + ",isSystemMode:" + isSystemMode);
        if (context == null) {
            return false;
        }
        if (isAutoPlay) {
            return false;
        }
        if (!isSlideEnable) {
            return false;
        }
        if (isSystemMode) {
            return false;
        }
        if (BuildFeatures.isRestrictedBuild()) {
            return false;
        }
        if (BuildFeatures.isRestrictedMode()) {
            return false;
        }
        if (CommonUtil.isAndroidRAndChildUser()) {
            return false;
        }
        if (KeyguardThemeManager2.isUnsupportedTheme(context)) {
            return false;
        }
        if (!KeyguardThemeManager2.isMagazineTheme(context)) {
            LogUtils2.d(TAG, "checkShowRecallGuide is not magazine theme return.");
            return false;
        } else if (ChildModeHelper.isInChildMode(context)) {
            LogUtils2.d(TAG, "checkShowRecallGuide isInChildMode return.");
            return false;
        } else if (!CommonUtil.isSetUpOver(context)) {
            LogUtils2.d(TAG, "checkShowRecallGuide !isSetUpOver return.");
            return false;
        } else if (!CommonUtil.isUserUnlocked(context)) {
            LogUtils2.d(TAG, "isUserUnlocked !isSetUpOver return.");
            return false;
        } else if (OutOfTimeStatus.getInstance(context).isOutOfTimeAppStatus()) {
            LogUtils2.d(TAG, "isUserUnlocked isOutOfTimeAppStatus return.");
            return false;
        } else {
            // Read with an empty default, so a missing setting counts as empty and allows the
            // guide.
            String wallpaperInfo = SettingsHelper.getSecureString(context, "wallpaper_apply_info_lock", "");
            // An empty value shows the guide; a value containing VIVO_LIVE_BEHAVIOR hides it and
            // is logged.
            if (TextUtils.isEmpty(wallpaperInfo) || !wallpaperInfo.contains(VIVO_LIVE_BEHAVIOR)) {
                canShow = true;
            } else {
                LogUtils2.d(TAG, "canShowRecallGuide: behavior ,wallpaperInfo:" + wallpaperInfo);
            }
            return canShow;
        }
    }

    /**
     * Only clears the flag; a removal that removeGuide has already posted still runs.
     */
    public void cancelRemoveGuideDelay() {
        mShouldRemoveGuide = false;
    }

    public String getGuideText() {
        if (mDrameLinGuideView != null) {
            return mDrameLinGuideView.getGuideText();
        }
        // Returns an empty string, not null, when no guide exists.
        return "";
    }

    public boolean isHasGuide() {
        return mDrameLinGuideView != null;
    }

    /**
     * Only full opacity counts: at alpha 0.99 mid-fade this returns false while isHasGuide already
     * returns true.
     */
    public boolean isGuideShowing() {
        if (mDrameLinGuideView == null || mDrameLinGuideView.getAlpha() != 1.0f) {
            return false;
        }
        return true;
    }

    public void onAlphaChanged(float alpha) {
        if (mDrameLinGuideView != null) {
            mDrameLinGuideView.setAlpha(alpha);
        }
    }

    /**
     * Removal is posted to the container's queue when one is given, else to the view's own queue,
     * so it runs after any pending show or layout work.
     * mDrameLinGuideView is read again when the runnable runs, not captured now. With a null
     * container the view only detaches itself from its parent.
     */
    public void removeGuide(final FrameLayout container) {
        // With no container the removal is posted to the guide view's own queue.
        if (container == null && mDrameLinGuideView != null) {
            try {
                mDrameLinGuideView.post(new Runnable() {
                    public void run() {
                        try {
                            ViewUtil.removeSelf(mDrameLinGuideView);
                            // Clears the shared reference only if it still names this view, so a
                            // newer guide from another controller keeps its entry.
                            if (NumberUtil.getReferent(DrameLinGuideController.mLastDrameLinGuideViewRef) == mDrameLinGuideView) {
                                DrameLinGuideController.mLastDrameLinGuideViewRef = null;
                            }
                            // Once null, isHasGuide turns false and a later showGuide can build a
                            // fresh view.
                            mDrameLinGuideView = null;
                            if (mCallback != null) {
                                mCallback.onRemoved();
                            }
                        } catch (Exception e) {
                            LogUtils2.e(TAG, "removeGuide 1 :e " + e);
                        }
                    }
                });
            } catch (Exception e) {
                LogUtils2.e(TAG, "removeGuide 1 1:e " + e);
            }
        } else if (mDrameLinGuideView != null) {
            LogUtils2.i(TAG, "removeGuide: ,container:" + container + ",mDrameLinGuideView:" + mDrameLinGuideView);
            try {
                container.post(new Runnable() {
                    public void run() {
                        try {
                            container.removeView(mDrameLinGuideView);
                            ViewUtil.removeSelf(mDrameLinGuideView);
                            if (NumberUtil.getReferent(DrameLinGuideController.mLastDrameLinGuideViewRef) == mDrameLinGuideView) {
                                DrameLinGuideController.mLastDrameLinGuideViewRef = null;
                            }
                            // Same teardown as the container-less branch, after the container has
                            // dropped the view.
                            mDrameLinGuideView = null;
                            if (mCallback != null) {
                                mCallback.onRemoved();
                            }
                        } catch (Exception e) {
                            LogUtils2.e(TAG, "removeGuide 2 :e " + e);
                        }
                    }
                });
            } catch (Exception e2) {
                LogUtils2.e(TAG, "removeGuide 2 2:e " + e2);
            }
        }
    }

    public void removeGuideDelay() {
        this.mShouldRemoveGuide = true;
    }

    /**
     * The flag is cleared before removing, so a second call without a new removeGuideDelay does
     * nothing.
     */
    public void removeGuideIfNeeded(FrameLayout container) {
        if (this.mShouldRemoveGuide) {
            this.mShouldRemoveGuide = false;
            removeGuide(container);
        }
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    public void onKeyguardHeightChange(int bottomSpace) {
        // Passes the current guide straight through; it is not checked for null here.
        ViewUtil.setBottomMargin(mDrameLinGuideView, bottomSpace);
    }

    /**
     * A null context, container or alphaView, or empty text, makes this a silent no-op. Creation
     * is posted to the container, so two calls made before it runs still yield one view, because
     * the second run finds mDrameLinGuideView already set.
     */
    public void showGuide(final Context context, final FrameLayout container, final View alphaView, final String textString) {
        if (context == null) {
            return;
        }
        if (container == null) {
            return;
        }
        if (alphaView == null) {
            return;
        }
        if (TextUtils.isEmpty(textString)) {
            return;
        }
        container.post(new Runnable() {
            public void run() {
                showDrameLinGuideView(context, container, alphaView, textString);
            }
        });
    }
}
