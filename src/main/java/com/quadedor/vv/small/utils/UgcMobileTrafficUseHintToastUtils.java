/*
 * Decides what to tell the user when a video would use mobile data, and can show a popup offering
 * to turn on the traffic-saving plan. showMobileTrafficHint picks one of three outcomes: a plain
 * connect-to-WLAN toast, a once-a-day toast saying the plan is already on, or the offer popup,
 * limited to a configurable number per day. The day's count and timestamps are kept in
 * SmallVideoSpCache. showSaveToast builds the popup and posts showToastWindow to the activity's
 * decor view; that method places the popup, reports the exposure and dismisses it after four
 * seconds. Tapping the popup turns the plan on and reports the click with the playing video's ids.
 */
package com.quadedor.vv.small.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.SpUtils;
import com.quadedor.vv.baselibrary.utils.DeviceUtils;
import android.text.format.DateUtils;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.small.R;
import com.vivo.playengine.engine.IRealPlayer;
import com.vivo.playengine.engine.VivoVideoEngineShareData;
import com.vivo.playengine.model.IPlayModel;

import com.quadedor.vv.baselibrary.account.AccountFacade;
import com.vivo.base_library.AppContextHolder;
import com.quadedor.vv.baselibrary.utils.FontUtils;
import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;
import com.quadedor.vv.small.storage.SmallVideoSpCache;
import flowsave.FlowSaveManager;

public abstract class UgcMobileTrafficUseHintToastUtils {

    /**
     * A null activity counts as not alive, so callers may pass null.
     */
    private static boolean isActivityAlive(Activity activity) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return false;
        }
        return true;
    }

    /**
     * 显示消费方案弹窗
     */
    public static void showMobileTrafficHint(Context context) {
        int value = SpUtils.getInt("key_mobile_traffic_save_switch", 0);
        boolean saveSwitch = value == 1;
        // The guide branches are reached only when the stored switch value is exactly 1 and the
        // account openId equals the fixed literal. Any other value of either gives the WLAN toast.
        if (!TextUtils.equals("st00", AccountFacade.getAccountInfo().openId) || !saveSwitch) {
            //不满足引导条件时，直接提示“请连接后使用”
            ToastUtils.showShort(R.string.vv_base_use_wlan);
        } else if (FlowSaveManager.isEnabled()) {
            //consumption plan switch on
            //每天只提示一次“已为您开启消费方案”
            if (!DateUtils.isToday(SmallVideoSpCache.getInstance().getDefaultPrefs().getLong("sp_mobile_traffic_use_hint_timestamp", 0))) {
                // DateUtils.isToday on the default 0 is false, so the first call ever shows this
                // toast. The timestamp is then stored, and later calls on the same day take the
                // else branch.
                ToastUtils.showShort(R.string.ugc_mobile_traffic_use_save_open_already);
                SmallVideoSpCache.getInstance().getDefaultPrefs().putLong("sp_mobile_traffic_use_hint_timestamp", System.currentTimeMillis());
            } else {
                //如果当天已经弹过，则直接“请连接后使用”
                ToastUtils.showShort(R.string.vv_base_use_wlan);
            }
        } else {
            //consumption plan switch off
            int toastLimit = SpUtils.getInt("mobileTrafficSaveToastLimit", 1);
            //user initial state，具备引导消费方案的弹窗提示
            //每天重置弹窗提示次数
            boolean isTodayFirstHint = !DateUtils.isToday(SmallVideoSpCache.getInstance().getDefaultPrefs().getLong("sp_mobile_traffic_save_hint_timestamp", 0));
            // The counter is reset by the first call on a new day. "New day" is judged from the
            // timestamp of the last popup shown, not from the last call.
            if (isTodayFirstHint) {
                SmallVideoSpCache.getInstance().getDefaultPrefs().putInt("sp_mobile_traffic_save_hint_times", 0);
            }
            int hintTimes = SmallVideoSpCache.getInstance().getDefaultPrefs().getInt("sp_mobile_traffic_save_hint_times", 0);
            // Example with the default limit of 1: the first call of the day resets the count to
            // 0, 0 < 1 shows the popup, and 1 is stored. A second call that day finds 1 < 1 false
            // and shows the WLAN toast. A limit of 0 or less never shows the popup.
            if (hintTimes < toastLimit) {
                showSaveToast(context);
                // The count and timestamp are updated after showSaveToast returns, whether or not
                // it got as far as showing the popup.
                SmallVideoSpCache.getInstance().getDefaultPrefs().putInt("sp_mobile_traffic_save_hint_times", hintTimes + 1);
                SmallVideoSpCache.getInstance().getDefaultPrefs().putLong("sp_mobile_traffic_save_hint_timestamp", System.currentTimeMillis());
            } else {
                ToastUtils.showShort(R.string.vv_base_use_wlan);
            }
        }
    }

    private static void showSaveToast(Context context) {
        Activity activity = null;
        // Only an Activity can host the popup. Any other context leaves activity null, and the
        // method returns at the alive check.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        if (!isActivityAlive(activity)) {
            return;
        }
        Typeface typeface = FontUtils.getTypeface(70, 0);
        PopupWindow popupWindow;
        View view = ((LayoutInflater) AppContextHolder.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.mobile_network_traffic_use_hint_toast, null);
        ViewGroup rootView = view.findViewById(R.id.root_view);
        TextView saveToastView = view.findViewById(R.id.mobile_traffic_save_toast);
        TextView toastTextView = view.findViewById(R.id.mobile_traffic_toast_text);
        saveToastView.setTypeface(typeface);
        toastTextView.setTypeface(typeface);
        ImageView toastImage = view.findViewById(R.id.mobile_traffic_toast_image);
        saveToastView.setOnClickListener(new BaseClickListener() {
            @Override
            public void onSingleClick(View v) {
                super.onSingleClick(v);
                // The plan is enabled and the toast shown before the player lookup, so both happen
                // even when no player is open and the report is skipped.
                FlowSaveManager.setEnabled(true);
                ToastUtils.showShort(R.string.ugc_mobile_traffic_use_save_close_hint_toast);
                MobileTrafficSaveToastHintBean hintBean = new MobileTrafficSaveToastHintBean();
                IRealPlayer realPlayer = VivoVideoEngineShareData.getLastOpenPlaySdk();
                if (realPlayer == null) {
                    return;
                }
                IPlayModel iPlayModel = realPlayer.getCurrentBean();
                // If the current model is not a PlayerBean, the bean is reported with both ids
                // null.
                if (iPlayModel instanceof PlayerBean) {
                    PlayerBean playerBean = (PlayerBean) iPlayModel;
                    hintBean.contentId = playerBean.videoId;
                    hintBean.upId = playerBean.uploaderId;
                }
                //打开消费方案点击上报
                ReportFacade.onTraceImmediateEvent("004|138|01|156", hintBean);
            }
        });
        // Tablets get a 60 dp tall popup with its own background and black text; phones get 37 dp.
        // On both, the width wraps the content.
        if (DeviceUtils.isTablet()) {
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ResourceUtils.dp2px(60), true);
            rootView.setBackgroundResource(R.drawable.ugc_toast_top_bg_new);
            saveToastView.setTextColor(ResourceUtils.getColor(R.color.ugc_lib_theme_color));
            toastTextView.setTextColor(ResourceUtils.getColor(R.color.lib_black));
            toastImage.setImageResource(R.drawable.ugc_aggregation_toast_go);
        } else {
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ResourceUtils.dp2px(37), true);
            rootView.setBackgroundResource(R.drawable.ugc_toast_top_bg);
            saveToastView.setTextColor(ResourceUtils.getColor(R.color.ugc_lib_theme_color));
            toastTextView.setTextColor(ResourceUtils.getColor(R.color.home_follow_update_tag_color));
            toastImage.setImageResource(R.drawable.ugc_aggregation_toast_go);
        }
        // An empty ColorDrawable gives a transparent background. The popup was constructed
        // focusable and is made non-focusable here, and outside touches are not delivered to it,
        // so input keeps going to the activity while it shows.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(false);
        Activity finalActivity = activity;
        PopupWindow finalPopupWindow = popupWindow;
        // The activity was already checked alive above, so getWindow is used directly. Without a
        // window or decor view, nothing is shown.
        Window dialogWindow = activity.getWindow();
        if (dialogWindow == null) {
            return;
        }
        View decorView = dialogWindow.getDecorView();
        if (decorView == null) {
            return;
        }
        // The popup is shown from a task posted to the main thread; showToastWindow rechecks that the
        // activity is alive because it may have finished by then.
        decorView.post(() -> showToastWindow(finalActivity, finalPopupWindow, decorView));
    }

    private static void showToastWindow(Activity activity, PopupWindow popupWindow, View decorView) {
        // Pending toasts are cancelled first so that none overlaps the popup.
        ToastUtils.cancelAllToasts();
        if (!isActivityAlive(activity)) {
            return;
        }
        if (DeviceUtils.isTablet()) {
            // On tablets the popup sits at the top centre, offset 132 px down from the top edge;
            // phones centre it on screen.
            popupWindow.showAtLocation(decorView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 12 + 120);
        } else {
            //手机屏幕使用
            popupWindow.showAtLocation(decorView, Gravity.CENTER, 0, 0);
        }
        //消费方案弹窗曝光上报
        ReportFacade.onTraceImmediateEvent("004|138|02|156", null);
        // The Handler binds to the looper of the thread running this posted task, the main thread,
        // and dismisses the popup 4000 ms later.
        new Handler().postDelayed(popupWindow::dismiss, 4 * 1000);
    }

    @Keep
    static class MobileTrafficSaveToastHintBean {
        @SerializedName(value = "content_id")
        public String contentId;
        @SerializedName(value = "up_id")
        public String upId;
    }
}
