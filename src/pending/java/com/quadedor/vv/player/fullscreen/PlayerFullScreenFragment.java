/*
 * Hosts the full-screen player page. It wraps the layout's control view in a
 * FullScreenPlayController, switches the window to full screen and keeps the requested orientation
 * applied on resume and configuration changes. Back key, title-back and exit clicks all go through
 * exitFullScreen, which pauses an unfinished video and pops the back stack; when the view is then
 * destroyed, restoreWindow returns to portrait, leaves full screen and posts the
 * "exit_full_screen" event. While the controller reports a lock, the back key is blocked.
 * Subclasses that disallow exit take a path that restores the window itself and removes the
 * full-screen fragments directly.
 */
package com.quadedor.vv.player.fullscreen;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.quadedor.vv.baselibrary.ui.fragment.BaseFragment;
import com.quadedor.vv.baselibrary.utils.AnimationSwitch;
import com.quadedor.vv.baselibrary.utils.NotchUtils;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.baselibrary.utils.WindowUtils;
import com.quadedor.vv.player.FullScreenPlayController;
import com.quadedor.vv.player.PlayerController;
import com.quadedor.vv.player.R;

import org.greenrobot.eventbus.EventBus;

import log.Logger;

import com.vivo.base_library.utils.ActivityUtils;
import screen.MineNetDataSource;

import com.quadedor.vv.baselibrary.imageloader.RequestHost;

import java.util.Iterator;
import java.util.List;

/**
 * 全屏模式页面
 */
public class PlayerFullScreenFragment extends BaseFragment {

    private FullScreenPlayControlView controlView;
    private TextView titleView;
    private PlayerController playerController;
    /**
     * Read from the "full_screen_land_scape" argument; it chooses between sensor landscape and
     * portrait.
     */
    private boolean fullScreenLandscape = false;
    protected boolean showPrevNext = false;
    /**
     * Set through the controller's lock listener; while true, the back key only shows a toast.
     */
    protected boolean locked;
    /**
     * Defaults to sensor landscape, which stays in force when the fragment has no arguments.
     */
    private int requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
    /**
     * Set only on the disallowed-exit path, so applyOrientation stops forcing the full-screen
     * orientation while the activity turns back to portrait.
     */
    protected boolean exiting;
    private int savedUiVisibility;

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.vv_player_fragment_full_screen;
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
        if (getArguments() != null) {
            fullScreenLandscape = getArguments().getBoolean("full_screen_land_scape");
            showPrevNext = getArguments().getBoolean("show_prev_next");

            // Example: full_screen_land_scape true gives SENSOR_LANDSCAPE; false or a missing key
            // gives PORTRAIT, since getBoolean falls back to false.
            requestedOrientation = fullScreenLandscape ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
    }

    @Override
    public void updateSystemUis() {
        NotchUtils.updateSystemUi(getActivity());
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        // If the layout lacks this view, all setup below is skipped and playerController stays
        // null, which exitFullScreen checks for.
        controlView = (FullScreenPlayControlView) findViewById(R.id.player_full_screen_controller_view);
        if (controlView != null) {
            controlView.setImageLoaderHelper(new RequestHost(this));
            titleView = controlView.findViewById(R.id.player_title_with_back);
            ImageView backBtn = controlView.findViewById(R.id.player_iv_title_back);
            if (backBtn != null) {
                backBtn.setOnClickListener(this::onBackClick);
            }
            playerController = new FullScreenPlayController(controlView);
            playerController.setLockListener(this::setLocked);
            controlView.setOnExitListener(this::onExitClick);
        }

        // 设置全屏
        savedUiVisibility = getActivity().getWindow().getDecorView().getSystemUiVisibility();
        // Full screen is switched on as soon as the view is built; restoreWindow or the
        // disallowed-exit path switches it off again.
        WindowUtils.setFullScreen(getActivity(), true);
    }

    private void onBackClick(View v) {
        exitFullScreen();
    }

    private void setLocked(boolean locked) {
        this.locked = locked;
    }

    private void onExitClick(View v) {
        exitFullScreen();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyOrientation();
    }

    @Override
    public void onDestroyView() {
        // The window restore is tied to view destruction, so popping the fragment off the back
        // stack is what undoes full screen.
        super.onDestroyView();
        restoreWindow();
    }

    @Override
    public void onResume() {
        // Reapplies the requested orientation each time the page resumes.
        super.onResume();
        applyOrientation();
    }

    public boolean isExitAllowed() {
        // Always true here, so exitFullScreen and restoreWindow take the back-stack path; a
        // subclass returning false uses direct removal instead.
        return true;
    }

    /**
     * Calls setRequestedOrientation only when the activity's value differs, so repeated resumes
     * and configuration changes don't re-request the same one. It is skipped while exiting, while
     * getUserVisibleHint is false, or when the fragment is detached.
     */
    private void applyOrientation() {
        if (exiting) {
            return;
        }

        if (!getUserVisibleHint()) {
            return;
        }

        Activity activity = getActivity();
        if (activity == null) return;

        if (activity.getRequestedOrientation() != requestedOrientation) {
            ActivityUtils.setRequestedOrientation(getActivity(), requestedOrientation);
        }
    }

    protected void restoreWindow() {
        // When exit is disallowed, exitFullScreen has already done these steps itself.
        if (!isExitAllowed()) {
            return;
        }

        ActivityUtils.setRequestedOrientation(getActivity(), ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        WindowUtils.setFullScreen(getActivity(), false);
        MineNetDataSource.reset(getActivity());
        // A plain string event on the default EventBus; the disallowed-exit path posts the same
        // string.
        EventBus.getDefault().post("exit_full_screen");
    }

    @Override
    public boolean onBackPressed() {
        // The back key is always consumed: when locked it only shows a toast and the page stays,
        // otherwise the page exits.
        if (locked) {
            ToastUtils.showToast(R.string.player_screen_locked);
            return true;
        }
        exitFullScreen();
        return true;
    }

    protected void exitFullScreen() {
        FragmentActivity activity = getActivity();
        if (null == activity) {
            return;
        }
        if (isExitAllowed()) {
            // A finished video is left as it is; an unfinished one is paused before leaving full
            // screen.
            if (null != playerController && !playerController.isPlayCompleted()) {
                playerController.pause();
            }
            AnimationSwitch.popBackStack(activity.getSupportFragmentManager());
            return;
        }
        // Reached only when a subclass makes isExitAllowed return false. exiting is set first so
        // that a configuration change caused by the portrait request below doesn't flip the
        // orientation back.
        exiting = true;
        EventBus.getDefault().post("exit_full_screen");
        onFullScreenExitHook();
        ActivityUtils.setRequestedOrientation(activity, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        WindowUtils.setFullScreen(activity, false);
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // Removes every PlayerFullScreenFragment in the manager, this one included, each in its
        // own commit; an exception is logged instead of thrown.
        try {
            List<Fragment> fragments = fragmentManager.getFragments();
            Iterator<Fragment> iterator = fragments.iterator();
            while (iterator.hasNext()) {
                Fragment target = iterator.next();
                if (target instanceof PlayerFullScreenFragment) {
                    fragmentManager.beginTransaction()
                            .remove(target)
                            .commit();
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Empty by default; a subclass can add work here, which runs after the exit event is posted
     * and before the orientation and window are restored.
     */
    public void onFullScreenExitHook() {

    }
}
