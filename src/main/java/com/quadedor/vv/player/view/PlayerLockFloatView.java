/*
 * Draws a lock button and a small status bar with time, network and battery over the player, laid
 * out for the current orientation, display rotation and notch. updateLayout recomputes padding and
 * the lock button margins and refreshes time and network. It runs from init, from configuration
 * changes and each time the view is set VISIBLE. Two broadcast receivers feed the icons: a network
 * receiver registered on attach and a battery receiver registered on the first VISIBLE call. Each
 * holds the view only weakly, and unregisterReceiver releases both.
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
import android.util.AttributeSet;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadedor.vv.baselibrary.utils.ReceiverUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.NotchUtils;
import com.quadedor.vv.baselibrary.utils.DateUtils3;
import com.quadedor.vv.baselibrary.utils.PadUtils;
import com.quadedor.vv.baselibrary.utils.NetworkUtils;
import com.quadedor.vv.baselibrary.utils.WindowUtils;
import com.quadedor.vv.player.R;

import java.lang.ref.WeakReference;

public class PlayerLockFloatView extends FrameLayout {
    /**
     * Stored by setLockState; it only selects the lock icon and its accessibility description.
     */
    private boolean mIsLock = false;
    private boolean mShowNetIv = true;
    private ImageView mLockIv;
    private View mContainer;
    private BroadcastReceiver mNetworkChangeReceiver;
    protected ImageView mStatusNetworkIv;
    protected TextView mStatusTimeTv;

    protected ImageView mStatusBatteryIv;
    /**
     * Only read, as the fallback for missing battery extras, so it holds Java's default of 0,
     * which matches no case in showBatteryStatusView and leaves the icon as it was.
     */
    private static int mDefaultBattery;
    private BroadcastReceiver mBatteryReceiver;
    /**
     * Last level and status from the battery broadcast, kept so a later VISIBLE call can redraw
     * them.
     */
    private int mBatteryLevel;
    private int mBatteryStatus;

    private OnClickListener mLockClickListener;

    public PlayerLockFloatView(@NonNull Context context, boolean showNetIv) {
        this(context, null, showNetIv);
    }

    public PlayerLockFloatView(@NonNull Context context, @Nullable AttributeSet attrs, boolean showNetIv) {
        super(context, attrs);
        init(showNetIv);
    }

    private void init(boolean showNetIv) {
        // getContentLayout can be overridden, so a subclass layout must still supply every id
        // looked up below.
        View.inflate(getContext(), getContentLayout(), this);
        mLockIv = findViewById(R.id.video_control_lock);
        mContainer = findViewById(R.id.player_lock_container);
        mStatusNetworkIv = findViewById(R.id.player_statusbar_iv_network);
        mStatusTimeTv = findViewById(R.id.player_statusbar_tv_time);
        mStatusBatteryIv = findViewById(R.id.player_statusbar_iv_battery);
        // The click is forwarded through mLockClickListener when it happens, so
        // setLockClickListener may be called after construction; with no listener the click does
        // nothing.
        mLockIv.setOnClickListener(v -> {
            if (mLockClickListener != null) {
                mLockClickListener.onClick(v);
            }
        });
        mShowNetIv = showNetIv;
        // When false, the network icon is hidden here, and since attach and detach also check
        // mShowNetIv, no network receiver is ever registered.
        if (!mShowNetIv) {
            mStatusNetworkIv.setVisibility(GONE);
        }
        updateLayout();
    }

    @LayoutRes
    protected int getContentLayout() {
        return R.layout.player_lock_layout;
    }

    public void setLockClickListener(OnClickListener listener) {
        mLockClickListener = listener;
    }

    /**
     * Returns the value it was given, after swapping the lock icon and the accessibility
     * description to match.
     */
    public boolean setLockState(boolean isLock) {
        mIsLock = isLock;
        mLockIv.setImageResource(mIsLock ? R.drawable.player_icon_lock : R.drawable.player_icon_unlock);
        mLockIv.setContentDescription(mIsLock ? getResources().getString(R.string.talk_back_lock) : getResources().getString(R.string.talk_back_unlock));
        return mIsLock;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A rotation changes orientation and notch side, so padding and margins are recomputed.
        updateLayout();
    }

    private void adaptationNexLockBtn(LinearLayout.LayoutParams layoutParams, int leftMargin) {
        // Only on devices PadUtils reports as Nex are the margins replaced, with leftMargin on the
        // start side and a fixed top margin from resources; elsewhere the margins set by the
        // caller remain.
        if (PadUtils.isNexDevice()) {
            layoutParams.setMargins(leftMargin, ResourceUtils.getDimensionPixelSize(R.dimen.player_control_view_full_nex_lock_left), 0, 0);
        }
    }


    public void updateLayout() {
        // Needs an Activity for orientation, notch and display rotation; with any other context
        // nothing is laid out.
        if (!(getContext() instanceof Activity)) {
            return;
        }
        if (mContainer != null) {
            Activity activity = (Activity) getContext();
            boolean isLand = WindowUtils.isLandscape(activity);
            int leftPadding = ResourceUtils.getDimensionPixelSize(isLand ? R.dimen.player_control_view_full_start_padding_land : R.dimen.player_control_view_full_start_padding_port);
            int topPadding = isLand ? 0 : ResourceUtils.getDimensionPixelSize(R.dimen.player_control_view_full_top_padding_port);
            boolean notch = NotchUtils.hasNotch(activity);
            int rightPadding = leftPadding;
            // In landscape on a notched screen the notch height is added on the right; e.g. a
            // start padding of 40 px and a notch of 80 px give 40 left and 120 right.
            if (isLand && notch) {
                rightPadding += NotchUtils.getNotchHeight(activity);
            }
            mContainer.setPadding(leftPadding, topPadding, rightPadding, 0);
            int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
            ViewGroup.LayoutParams params = mLockIv.getLayoutParams();
            if (params instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) params;
                // Rotation 90 clears the margins and rotation 270 adds a start margin only on
                // notched screens. Rotation 0 changes margins only on Nex devices, and rotation
                // 180 keeps the margins the button already had.
                if (rotation == Surface.ROTATION_90) {
                    linearLayoutParams.setMargins(0, 0, 0, 0);
                    adaptationNexLockBtn(linearLayoutParams, 0);
                } else if (rotation == Surface.ROTATION_270) {
                    int start = NotchUtils.hasNotch(activity) ? (leftPadding + ResourceUtils.getDimensionPixelSize(R.dimen.player_control_view_full_start_margin_port)) : 0;
                    linearLayoutParams.setMargins(start, 0, 0, 0);
                    adaptationNexLockBtn(linearLayoutParams, start);
                } else if (rotation == Surface.ROTATION_0) {
                    adaptationNexLockBtn(linearLayoutParams, leftPadding - ResourceUtils.getDimensionPixelSize(R.dimen.player_control_view_full_nex_lock_bottom));
                }

                mLockIv.setLayoutParams(linearLayoutParams);
                // The time and network refresh sit inside the LinearLayout.LayoutParams branch, so
                // they run only when the lock button's parent gives it those params.
                String timeStr = DateUtils3.formatCurrentTime();
                if (mStatusTimeTv != null) {
                    mStatusTimeTv.setText(timeStr);
                }
                if (mShowNetIv && mStatusNetworkIv != null) {
                    setStatusNetworkIv();
                }
            }
        }
    }

    private void setStatusNetworkIv() {
        // A connection that is neither Wi-Fi nor mobile shows the icon with whatever image it last
        // had.
        if (NetworkUtils.isConnected()) {
            mStatusNetworkIv.setVisibility(VISIBLE);
            if (NetworkUtils.isWifi()) {
                mStatusNetworkIv.setImageResource(R.drawable.player_status_wifi);
            } else if (NetworkUtils.isMobile()) {
                mStatusNetworkIv.setImageResource(R.drawable.player_status_mobile);
            }
        } else {
            mStatusNetworkIv.setVisibility(GONE);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Each VISIBLE call redraws the layout and time, and the battery receiver is set up lazily
        // here rather than on attach.
        if (visibility == VISIBLE) {
            updateLayout();
            registerBatteryReceiver();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mShowNetIv) {
            registerNetworkChangeReceiver();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // unregisterReceiver releases both receivers, so the battery receiver is released on
        // detach only when mShowNetIv is true.
        if (mShowNetIv) {
            unregisterReceiver();
        }
    }

    private void registerBatteryReceiver() {
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current
        // battery state right away and draws the icon on first show.
        if (mBatteryReceiver == null) {
            mBatteryReceiver = new BatteryChangeReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_BATTERY_CHANGED);
            ReceiverUtils.registerReceiver(mBatteryReceiver, filter);
        } else if (mStatusBatteryIv != null) {
            // Already registered: values stored while hidden are drawn now.
            showBatteryStatusView(mBatteryStatus);
        }
    }

    private void registerNetworkChangeReceiver() {
        if (mNetworkChangeReceiver == null) {
            // The null check stops a second registration while attached; unregisterReceiver nulls
            // the field, so the next attach registers again.
            mNetworkChangeReceiver = new NetworkChangeReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            ReceiverUtils.registerReceiver(mNetworkChangeReceiver, filter);
        }
    }

    private void showBatteryStatusView(int status) {
        switch (status) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                mStatusBatteryIv.setImageResource(R.drawable.player_status_battery_charging);
                break;
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
            case BatteryManager.BATTERY_STATUS_FULL:
                mStatusBatteryIv.setImageResource(R.drawable.player_status_battery);
                // The drawable receives the raw EXTRA_LEVEL value as its level; unknown and
                // unlisted statuses leave the icon unchanged.
                mStatusBatteryIv.getDrawable().setLevel(mBatteryLevel);
                break;
            default:
                break;
        }
    }

    private void unregisterReceiver() {
        // Nulling each field after unregistering lets a later VISIBLE call or attach register a
        // fresh receiver.
        if (mBatteryReceiver != null) {
            ReceiverUtils.unregisterReceiver(mBatteryReceiver);
            mBatteryReceiver = null;
        }
        if (mNetworkChangeReceiver != null) {
            ReceiverUtils.unregisterReceiver(mNetworkChangeReceiver);
            mNetworkChangeReceiver = null;
        }
    }

    /**
     * A static nested class with a weak reference, so the registered receiver does not keep the
     * view alive; once the view is collected, broadcasts are ignored.
     */
    private static class BatteryChangeReceiver extends BroadcastReceiver {
        private WeakReference viewRef;
        public BatteryChangeReceiver(PlayerLockFloatView view) {
            viewRef = new WeakReference(view);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            PlayerLockFloatView view = (PlayerLockFloatView) viewRef.get();
            if (view == null) {
                return;
            }
            view.mBatteryStatus = intent.getIntExtra(BatteryManager.EXTRA_STATUS, mDefaultBattery);
            view.mBatteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, mDefaultBattery);
            // While the view is hidden, values are only stored; registerBatteryReceiver draws them
            // on the next VISIBLE call.
            if (view.mStatusBatteryIv != null && view.getVisibility() == VISIBLE) {
                view.showBatteryStatusView(view.mBatteryStatus);
            }
        }
    }

    private static class NetworkChangeReceiver extends BroadcastReceiver {
        private WeakReference viewRef;

        public NetworkChangeReceiver(PlayerLockFloatView view) {
            viewRef = new WeakReference(view);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            PlayerLockFloatView view = (PlayerLockFloatView) viewRef.get();
            if (view == null) {
                return;
            }
            // Reads the current state from NetworkUtils rather than the intent, so each
            // connectivity broadcast just re-evaluates the icon.
            view.setStatusNetworkIv();
        }
    }
}
