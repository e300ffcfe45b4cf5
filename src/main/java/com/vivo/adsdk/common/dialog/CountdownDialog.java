/*
 * Bottom dialog showing the app's icon and name that counts down once a second and, at zero,
 * cancels itself and calls the open listener. show starts the countdown by sending message 1 to a
 * main-looper handler. Each message decrements countdown, updates the text and reschedules until
 * zero. cancel removes pending ticks, so the close button, the open button and focus loss all stop
 * the countdown. The icon loads on an executor, and the result is applied through the same
 * handler.
 */
package com.vivo.adsdk.common.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vivo.adsdk.R;
import com.vivo.adsdk.ads.view.RoundImageView;
import com.vivo.adsdk.common.model.ADAppInfo;
import com.vivo.adsdk.common.model.ADAutoOpen;
import com.vivo.adsdk.common.util.DensityUtils;
import com.vivo.adsdk.common.util.LoadBitmapCallable;
import com.vivo.adsdk.common.util.VOpenLog;
import com.vivo.adsdk.common.util.thread.SafeRunnable;
import com.vivo.adsdk.common.util.thread.ThreadUtils;

/**
 * 自动打开dialog
 */
public class CountdownDialog extends BaseDialog {
    private final static String TAG = "e";
    /**
     * 倒计时内容
     */
    private final TextView descView;
    /**
     * 倒计时次数
     */
    private int countdown;
    /**
     * 应用信息
     */
    private final ADAppInfo appInfo;
    /**
     * 点击回调
     */
    private final View.OnClickListener openListener;
    /**
     * 倒计时handler
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            // Each tick decrements before it updates the text, and show sends the first tick with
            // no delay. With a count of 3 the text reads 2s, then 1s a second later, then at 0 the
            // dialog opens the app about two seconds after show.
            if (msg.what == 1) {
                countdown--;
                if (descView != null) {
                    descView.setText(String.format("%ds后为你自动打开%s", countdown, (appInfo != null ? appInfo.getName() : "")));
                }
                if (countdown > 0) {
                    handler.sendEmptyMessageDelayed(1, 1000);
                } else {
                    cancel();

                    // 倒计时结束，触发打开回调
                    if (openListener != null) {
                        // The listener receives null as its view here, unlike the open button,
                        // which passes the clicked view.
                        openListener.onClick(null);
                    }
                }
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });
    private RoundImageView iconView;

    /**
     * dialog初始化
     *
     * @param context  上下文
     * @param autoOpen 自动打开配置
     * @param appInfo  应用信息
     * @param listener 回调
     */
    public CountdownDialog(Context context, ADAutoOpen autoOpen, ADAppInfo appInfo, final View.OnClickListener listener) {
        super(context);
        // requestWindowFeature has to come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.appInfo = appInfo;
        this.openListener = listener;
        // Falls back to 3 ticks when no auto-open config is given. A configured value of 0 or less
        // is decremented below zero on the first tick, so the open fires right after show.
        countdown = autoOpen != null ? autoOpen.getCountdown() : 3;

        // 设置布局
        setContentView(R.layout.layout_countdown_dialog);
        // 设置位置
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setDimAmount(0f);

        }
        // 点击到窗口外是否关闭窗口
        setCanceledOnTouchOutside(false);

        iconView = findViewById(R.id.roundImageView);
        iconView.setRoundRadius(DensityUtils.dp2px(context, 10.7f));

        // 图标
        if (appInfo != null && !TextUtils.isEmpty(appInfo.getIconUrl())) {
            // Loads off the main thread; bitmapCallback posts the result back to the main thread.
            ThreadUtils.submitOnExecutor(new LoadBitmapCallable(appInfo.getIconUrl(), bitmapCallback));
        } else {
            iconView.setImageResource(R.drawable.activate_icon_drawable);
        }
        // 名字
        TextView title = findViewById(R.id.tv_app_name);
        title.setText(appInfo != null ? appInfo.getName() : "");
        // 描述
        descView = findViewById(R.id.tv_app_dec);
        // 关闭监听
        findViewById(R.id.ll_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only cancels; the open listener is not called.
                cancel();
            }
        });
        // 打开监听
        findViewById(R.id.tv_app_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CountdownDialog.this.cancel();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });

    }

    /**
     * Both outcomes post to the main-looper handler before touching iconView, so the view changes
     * only on the main thread. A failed load shows the same default drawable as a missing URL.
     */
    LoadBitmapCallable.LoadBitmapCallback bitmapCallback = new LoadBitmapCallable.LoadBitmapCallback() {
        @Override
        public void onFail(String url) {
            handler.post(new SafeRunnable(new Runnable() {
                @Override
                public void run() {
                    iconView.setImageResource(R.drawable.activate_icon_drawable);
                }
            }));
        }

        @Override
        public void onSuccess(final Bitmap bitmap, String url) {
            handler.post(new SafeRunnable(new Runnable() {
                @Override
                public void run() {
                    iconView.setImageBitmap(bitmap);
                }
            }));
        }
    };
    @Override
    public void cancel() {
        // Pending ticks are removed after super.cancel, so no later message can fire the open
        // listener once the dialog is closed. Icon posts are not message 1 and are not removed.
        super.cancel();
        if (handler != null) {
            handler.removeMessages(1);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // 失去焦点时cancel
        if (!hasFocus) {
            cancel();
        }
    }

    @Override
    public void show() {
        try {

            super.show();
            if (handler != null) {
                // The countdown starts only through show, so a dialog that is built but never
                // shown never fires the open listener.
                handler.sendEmptyMessage(1);
            }
        } catch (Throwable throwable) {
            VOpenLog.e(TAG, "show" + throwable.getMessage());
        }

    }
}
