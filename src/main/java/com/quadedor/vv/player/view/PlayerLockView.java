/*
 * Shows a lock button and a status strip (clock, network, battery) over the player, and keeps them
 * in step with rotation and system broadcasts. The constructor inflates the layout, forwards lock
 * clicks to an outside listener and runs updateLayout once. updateLayout sets padding and
 * lock-icon margins from orientation, rotation and the navigation bar, then refreshes the clock
 * and network icon. A connectivity receiver lives from attach to detach. A battery receiver is
 * registered the first time the view is made visible and dropped on detach. Both receivers reach
 * the view only through weak references and write into its icons and battery fields.
 */
package com.quadedor.vv.player.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.quadedor.vv.baselibrary.utils.DateUtils3;
import com.quadedor.vv.baselibrary.utils.FeatureUtils;
import com.quadedor.vv.baselibrary.utils.NavBarUtils;
import com.quadedor.vv.baselibrary.utils.NetworkUtils2;
import com.quadedor.vv.baselibrary.utils.ReceiverUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ScreenUtils;
import com.quadedor.vv.export.R;

import java.lang.ref.WeakReference;

public final class PlayerLockView extends FrameLayout {
    /**
     * Nothing here assigns this, so it keeps Java's default of 0 and is the fallback when a
     * battery extra is missing.
     */
    private static int defaultIntValue;
    protected TextView timeText;
    protected ImageView batteryIcon, networkIcon;
    private View lockContainer;
    private ImageView lockIcon;
    /**
     * active gates receiver registration and the network refresh; locked mirrors the last value
     * passed to setLocked.
     */
    private boolean active, locked;
    private View.OnClickListener lockClickListener;
    private BroadcastReceiver connectivityReceiver, batteryReceiver;
    /**
     * Last status and level from a battery broadcast, kept so applyBatteryState can redraw the
     * icon when the view is shown again.
     */
    private int batteryStatus, batteryLevel;

    public PlayerLockView(@NonNull Context context) {
        this(context, (byte) 0);
    }

    private PlayerLockView(@NonNull Context context, byte unused) {
        super(context, null);
        locked = false;
        active = true;
        // Inflation must come before the findViewById calls below, which would otherwise return
        // null.
        inflate(getContext(), getContentLayout(), this);

        lockIcon = findViewById(R.id.video_control_lock);
        lockContainer = findViewById(R.id.player_lock_container);
        networkIcon = findViewById(R.id.player_statusbar_iv_network);
        timeText = findViewById(R.id.player_statusbar_tv_time);
        batteryIcon = findViewById(R.id.player_statusbar_iv_battery);

        lockIcon.setOnClickListener(this::onLockClick);
        active = true;
        // This runs before the view is attached. With a non-Activity context it does nothing, and
        // the layout is next set by a configuration change or by setVisibility(VISIBLE).
        updateLayout();
    }

    /**
     * Swaps the icon and talkback text to match the new state and returns that state; it does not
     * call the lock click listener.
     */
    public final boolean setLocked(boolean isLock) {
        locked = isLock;
        lockIcon.setImageResource(locked ? R.drawable.player_icon_lock : R.drawable.player_icon_unlock);
        lockIcon.setContentDescription(locked ? getResources().getString(R.string.talk_back_lock) : getResources().getString(R.string.talk_back_unlock));
        return locked;
    }


    /**
     * Reads the listener at click time, so setLockClickListener may be called after construction;
     * with none set the click is dropped.
     */
    private void onLockClick(View view) {
        if (lockClickListener != null) {
            lockClickListener.onClick(view);
        }
    }

    /**
     * Returns at once unless the context is an Activity, because it needs the Activity's window
     * manager and screen checks.
     */
    public final void updateLayout() {
        if (!(getContext() instanceof Activity)) {
            return;
        }
        if (lockContainer != null) {
            Activity activity = (Activity) getContext();
            boolean isLandscape = ScreenUtils.isLandscape(activity);
            // Start padding comes from the landscape or portrait dimen and is reused as the end
            // padding.
            int left = ResourceUtils.getDimensionPixelOffset(isLandscape ? R.dimen.player_control_view_full_start_padding_land
                    : R.dimen.player_control_view_full_start_padding_port);
            int top = isLandscape ? 0 : ResourceUtils.getDimensionPixelOffset(R.dimen.player_control_view_full_top_padding_port);
            int right = left;
            boolean hasNavBar = NavBarUtils.hasNavigationBar(activity);
            // Only in landscape with a navigation bar does the end padding grow by the bar height.
            // For example, a 40px start padding and a 100px bar give padding 40, 0, 140, 0.
            if (isLandscape && hasNavBar) {
                right += NavBarUtils.getNavigationBarHeight();
            }
            lockContainer.setPadding(left, top, right, 0);
            int displayRotation = activity.getWindowManager().getDefaultDisplay().getRotation();
            ViewGroup.LayoutParams params = lockIcon.getLayoutParams();
            // Margins change only when the lock icon sits in a LinearLayout, and the clock and
            // network refresh below also run only in that case.
            if (params instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams llParams = (LinearLayout.LayoutParams) params;
                // At ROTATION_90 the margins are cleared; setLockMargin then adds a top offset
                // only on curved screens.
                if (displayRotation == Surface.ROTATION_90) {
                    llParams.setMargins(0, 0, 0, 0);
                    setLockMargin(llParams, 0);
                } else if (displayRotation == Surface.ROTATION_270) {
                    if (NavBarUtils.hasNavigationBar(activity)) {
                        left += ResourceUtils.getDimensionPixelOffset(R.dimen.player_control_view_full_start_margin_port);
                    } else {
                        left = 0;
                    }
                    llParams.setMargins(left, 0, 0, 0);
                    setLockMargin(llParams, left);
                } else if (displayRotation == Surface.ROTATION_0) {
                    left -= ResourceUtils.getDimensionPixelOffset(R.dimen.player_control_view_full_nex_lock_bottom);
                    setLockMargin(llParams, left);
                }
                lockIcon.setLayoutParams(llParams);
                String time = DateUtils3.formatCurrentTime();
                if (timeText != null) {
                    timeText.setText(time);
                }
                // Skipped while active is false or when the layout has no network icon.
                if (active && networkIcon != null) {
                    updateNetworkIcon();
                }
            }
        }
    }

    /**
     * On curved screens this sets the given start margin plus a fixed top margin; on other screens
     * it leaves llParams untouched.
     */
    private static void setLockMargin(LinearLayout.LayoutParams llParams, int left) {
        if (FeatureUtils.isCurvedScreenSupported()) {
            llParams.setMargins(left, ResourceUtils.getDimensionPixelOffset(R.dimen.player_control_view_full_nex_lock_left), 0, 0);
        }
    }

    /**
     * Shows the icon only while connected. When connected on neither Wi-Fi nor mobile/ethernet,
     * the previous image stays.
     */
    private void updateNetworkIcon() {
        if (NetworkUtils2.isNetworkConnected()) {
            networkIcon.setVisibility(View.VISIBLE);
            if (NetworkUtils2.isWifiConnected()) {
                networkIcon.setImageResource(R.drawable.player_status_wifi);
            } else if (NetworkUtils2.isMobileOrEthernet()) {
                networkIcon.setImageResource(R.drawable.player_status_mobile);
            }
        } else {
            networkIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Layout inflated by the constructor; every id looked up there must exist in it.
     */
    @LayoutRes
    protected final int getContentLayout() {
        return R.layout.player_lock_layout;
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The null check stops repeated attaches from registering a second receiver.
        if (active && connectivityReceiver == null) {
            connectivityReceiver = new ConnectivityReceiver(this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            ReceiverUtils.registerReceiver(connectivityReceiver, intentFilter);
        }
    }

    @Override
    protected final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation changes padding and margins, so the layout is computed again.
        updateLayout();
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Both receivers are unregistered and cleared, so a later attach or show registers fresh
        // ones.
        if (active) {
            if (batteryReceiver != null) {
                ReceiverUtils.unregisterReceiver(batteryReceiver);
                batteryReceiver = null;
            }
            if (connectivityReceiver != null) {
                ReceiverUtils.unregisterReceiver(connectivityReceiver);
                connectivityReceiver = null;
            }
        }
    }

    public final void setLockClickListener(View.OnClickListener listener) {
        this.lockClickListener = listener;
    }

    @Override
    public final void setVisibility(int v) {
        super.setVisibility(v);
        // Showing the view refreshes the layout and clock. The first show registers the battery
        // receiver, and later shows redraw from the stored battery values.
        if (v == View.VISIBLE) {
            updateLayout();

            if (batteryReceiver == null) {
                batteryReceiver = new BatteryReceiver(this);
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
                ReceiverUtils.registerReceiver(batteryReceiver, intentFilter);
            } else {
                applyBatteryState();
            }
        }
    }

    /**
     * Charging uses the charging icon. Discharging, not charging and full use the plain icon, with
     * its drawable level set to batteryLevel. Any other status leaves the icon as it is.
     */
    private void applyBatteryState() {
        if (batteryIcon == null) {
            return;
        }
        if (batteryStatus == BatteryManager.BATTERY_STATUS_CHARGING) {
            batteryIcon.setImageResource(R.drawable.player_status_battery_charging);
        } else if (batteryStatus == BatteryManager.BATTERY_STATUS_DISCHARGING
                || batteryStatus == BatteryManager.BATTERY_STATUS_NOT_CHARGING
                || batteryStatus == BatteryManager.BATTERY_STATUS_FULL) {
            batteryIcon.setImageResource(R.drawable.player_status_battery);
            batteryIcon.getDrawable().setLevel(batteryLevel);
        }
    }

    /**
     * Holds the view weakly so the registered receiver does not keep it reachable; once the view
     * is collected, broadcasts are ignored.
     */
    static final class ConnectivityReceiver extends BroadcastReceiver {
        private WeakReference owner;

        public ConnectivityReceiver(PlayerLockView playerLockView) {
            owner = new WeakReference<>(playerLockView);
        }

        @Override
        public final void onReceive(Context c, Intent intent) {
            PlayerLockView view = (PlayerLockView) owner.get();
            if (view == null) {
                return;
            }
            view.updateNetworkIcon();
        }
    }

    /**
     * Uses the same weak-reference pattern as ConnectivityReceiver.
     */
    static final class BatteryReceiver extends BroadcastReceiver {
        private WeakReference owner;

        public BatteryReceiver(PlayerLockView playerLockView) {
            owner = new WeakReference<>(playerLockView);
        }

        @Override
        public final void onReceive(Context c, Intent intent) {
            if (intent == null) {
                return;
            }
            PlayerLockView lockView = (PlayerLockView) owner.get();
            if (lockView == null) {
                return;
            }
            // Values are stored even while the view is hidden, so the next setVisibility(VISIBLE)
            // draws the current state.
            lockView.batteryStatus = intent.getIntExtra("status", defaultIntValue);
            lockView.batteryLevel = intent.getIntExtra("level", defaultIntValue);

            // Redraws only while visible, using the same status rules as applyBatteryState; the
            // empty branch leaves the icon unchanged for any other status.
            if (lockView.batteryIcon != null && lockView.getVisibility() == VISIBLE) {
                int status = lockView.batteryStatus;
                if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
                    lockView.batteryIcon.setImageResource(R.drawable.player_status_battery_charging);
                } else if (status != BatteryManager.BATTERY_STATUS_DISCHARGING &&
                        status != BatteryManager.BATTERY_STATUS_NOT_CHARGING &&
                        status != BatteryManager.BATTERY_STATUS_FULL) {
                } else {
                    lockView.batteryIcon.setImageResource(R.drawable.player_status_battery);
                    lockView.batteryIcon.getDrawable().setLevel(lockView.batteryLevel);
                }
            }
        }
    }
}
