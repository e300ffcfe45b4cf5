/*
 * Decides whether to show a full-screen gesture guide overlay on the video detail page and
 * attaches it to the activity's content view. showGuide first returns early under clear-screen
 * mode, suspended speed-up, a mobile network view or free unlock. It then builds the horizontal
 * guide in landscape or the general guide in portrait, each gated by a stored flag that is marked
 * shown as soon as the view is built. The overlay is held only through a weak reference, which
 * removeGuideView and dismissGuide use to detach it. The static isGuideVisible flag follows the
 * guide's attach and detach callbacks.
 */
package com.quadedor.vv.small.detail.widget;

import android.app.Activity;
import android.content.Context;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.Keep;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.annotations.SerializedName;
import com.quadedor.vv.baselibrary.unlock.UnlockManager;
import com.quadedor.vv.baselibrary.utils.ClearScreenHelper;
import com.quadedor.vv.online.manager.GestureGuideStore;
import com.quadedor.vv.player.storage.PlayerStorage;
import com.quadedor.vv.player.utils.ScreenOrientationUtils;
import com.quadedor.vv.small.detail.detailpage.player.PlayerGestureGuideView;
import com.quadedor.vv.small.detail.widget.seekbar.UgcSeekBarRelativeLayout;
import com.quadedor.vv.small.detail.widget.seekbar.SeekBarManager;
import com.quadedor.vv.small.speed.SpeedUpSwitch;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * ugc视频详情页引导控制类
 */
public abstract class UgcGuideViewManager {

    /**
     * Keyed by play key; setFlag overwrites any earlier value stored for the same key.
     */
    private static final ArrayMap<String, Boolean> sFlagMap = new ArrayMap<>();
    private static final List<String> shownList = new ArrayList<>();
    /**
     * Set true on attach and false on detach by the listeners in showGuide; public, static and
     * shared by every guide.
     */
    public static boolean isGuideVisible = false;

    /**
     * Weak so the static field does not keep a detached guide, and through it the activity, alive.
     */
    private static WeakReference<View> sGuideView = null;

    @Keep
    static class GestureGuideReportBean {

        @SerializedName("content_id")
        public String contentId;

        @SerializedName("up_id")
        public String upId;

        @SerializedName("up_source")
        public String upSource;

        private GestureGuideReportBean() {
        }
    }


    /**
     * 检查是否需要添加引导手势浮层
     *
     * @param activity    不作持有
     * @param videoDetail 视频详情数据
     */
    public static void showGuide(Context activity, Object videoDetail) {
        // These early exits leave the stored guide flags untouched, so the guide can still show on
        // a later call.
        boolean hasKey = ClearScreenHelper.getInstance().hasDefaultKey();
        boolean slowSpeedModel = (SpeedUpSwitch.suspended);
        if (hasKey || slowSpeedModel) {
            return;
        }
        UgcSeekBarRelativeLayout slowSpeedView = SeekBarManager.getInstance().getLayout();
        // When a seek bar layout exists, its createMobileNetworkView is called, and a true result
        // stops the guide.
        if (slowSpeedView != null && slowSpeedView.createMobileNetworkView()) {
            return;
        }
        if (UnlockManager.getInstance().freeUnlockEnabled) {
            return;
        }
        PlayerGestureGuideView guideView = null;
        // The context must be an Activity here and a FragmentActivity below, or the casts throw
        // ClassCastException.
        if (ScreenOrientationUtils.isLandscape((Activity) activity)) {
            if (shouldShowHorizontalGuide()) {
                guideView = new PlayerGestureGuideView(activity, videoDetail, new
                        PlayerGestureGuideView.GestureGuideListener() {
                    @Override
                    public void onGuideAttached() {
                        isGuideVisible = true;
                    }

                    @Override
                    public void onGuideDetached() {
                        isGuideVisible = false;
                    }
                });
                // The horizontal flag is cleared as soon as the view is built, before it is
                // attached, so this guide shows at most once per stored preference.
                PlayerStorage.getInstance().getDefaultPrefs().putBoolean("sp_show_ugc_gesture_guide_slide_horizontal", false);
            }
        } else {
            if (GestureGuideStore.shouldShowGestureGuide()) {
                guideView = new PlayerGestureGuideView(activity, videoDetail, new PlayerGestureGuideView.GestureGuideListener() {
                    @Override
                    public void onGuideAttached() {
                        isGuideVisible = true;
                    }

                    @Override
                    public void onGuideDetached() {
                        isGuideVisible = false;
                    }
                });
                // Portrait counterpart: GestureGuideStore records the general guide as shown once
                // the view is built.
                GestureGuideStore.markGestureGuideShown();
            }
        }

        // Null when the relevant flag says this guide was already shown.
        if (guideView == null) {
            return;
        }

        // Added to the content frame with MATCH_PARENT in both directions, so the overlay covers
        // the whole activity content.
        ViewGroup frameLayout = (ViewGroup) ((FragmentActivity) activity).findViewById(android.R.id.content);
        ViewGroup.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Removing the view from any current parent avoids the IllegalStateException that addView
        // throws for a child that already has one.
        ViewGroup parent = (ViewGroup) guideView.getParent();
        if (parent != null) {
            parent.removeView(guideView);
        }
        guideView.setLayoutParams(lp);
        frameLayout.addView(guideView);
        // Only the latest guide is tracked; a new guide replaces the reference, so removeGuideView
        // can detach only the newest.
        sGuideView = new WeakReference<>(guideView);
    }

    public static void setFlag(String playKey, boolean isPlaying) {
        sFlagMap.put(playKey, isPlaying);
    }

    /**
     * Returns the gesture guide state from GestureGuideStore, not a login check.
     */
    public static boolean isOnlineLoggedIn() {
        return GestureGuideStore.shouldShowGestureGuide();
    }

    public static boolean shouldShowHorizontalGuide() {
        // Defaults to true, so the horizontal guide shows until showGuide writes false.
        return PlayerStorage.getInstance().getDefaultPrefs().getBoolean("sp_show_ugc_gesture_guide_slide_horizontal", true);
    }

    /**
     * Returns quietly when there is no reference, the view was collected or it has no parent, so
     * repeated calls or calls before any guide do nothing.
     */
    public static void removeGuideView() {
        if (sGuideView == null) {
            return;
        }
        View guideView = sGuideView.get();
        if (guideView == null) {
            return;
        }
        ViewParent parent = guideView.getParent();
        if (parent == null) {
            return;
        }
        ((ViewGroup) parent).removeView(guideView);
    }

    /**
     * Besides removing the overlay, marks the general guide as shown, so a guide dismissed early
     * is not offered again.
     */
    public static void dismissGuide() {
        removeGuideView();
        GestureGuideStore.markGestureGuideShown();
    }

    public static void markClickGuideSeen() {
        // Stores false under the click-guide key, kept apart from the horizontal key read by
        // shouldShowHorizontalGuide.
        PlayerStorage.getInstance().getDefaultPrefs().putBoolean("sp_show_ugc_gesture_guide_click", false);
    }
}
