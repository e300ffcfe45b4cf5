/*
 * Bottom-anchored dialog that warns a download will use the given amount of mobile data and asks
 * whether to install it now. The confirm button reports onConfirm, and any other cancel, from the
 * cancel button or a touch outside, reports onCancel; the confirmed flag keeps these two apart.
 * The last line shows the stored reminder threshold, followed by a red tappable "修改>" link that
 * reports onModify.
 */
package com.vivo.adsdk.ads.immersive;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.tencent.mmkv.MMKV;
import com.vivo.adsdk.R;
import com.vivo.adsdk.common.dialog.BaseDialog;
import com.vivo.adsdk.common.util.DensityUtils;
import com.vivo.adsdk.common.util.MMKVUtils;

import java.util.ArrayList;
import java.util.List;

public class TrafficReminderDialog extends BaseDialog {

    /**
     * May be null; each callback site checks it, and with no listener the buttons only close the
     * dialog.
     */
    private TrafficReminderListener listener;

    private TextView trafficText;
    /**
     * Set just before cancel() in the confirm handler so the cancel listener skips onCancel, then
     * reset by that same listener.
     */
    private boolean confirmed = false;

    public interface TrafficReminderListener {
        void onCancel();

        void onModify();

        void onConfirm();
    }

    /**
     * Needs the content view already set, because it looks up the view by id; the constructor
     * calls it last.
     */
    public void showInstallTip(String content) {
        final TextView textView = (TextView) findViewById(R.id.tv_ti_xing);
        String installType = String.format("流量安装提醒：%s 修改>", content);
        SpannableStringBuilder builder = new SpannableStringBuilder(installType);
        //textview 点击监听锚点文字
        ClickableSpan span = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onModify();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Draws the link text red and without an underline.
                ds.setColor(Color.parseColor("#FF0000"));
                ds.setUnderlineText(false);
            }
        };
        // The span covers the last four characters, the space plus "修改>". For content "20M", the
        // text is 7 + 3 + 4 = 14 characters, so the span covers 10 to 14.
        if (builder.length() > 4) {
            builder.setSpan(span, builder.length() - 4, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        textView.setText(builder);
        //需要设置textview高亮背景色为透明色
        textView.setHighlightColor(Color.TRANSPARENT);
        //这是必须要添加的，否则你点击和选中无效
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setListener(TrafficReminderListener listener) {
        this.listener = listener;
    }

    public TrafficReminderDialog(Context context, String fileSize) {
        super(context);
        setContentView(R.layout.dialog_traffic_reminder_layout);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setDimAmount(0.5f);
            WindowManager.LayoutParams params = window.getAttributes();
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            // Because gravity is bottom, y lifts the dialog 29dp above the bottom edge.
            params.y = DensityUtils.dp2px(context, 29.0f);
            window.setAttributes(params);
        }
        setCanceledOnTouchOutside(true);
        trafficText = (TextView) findViewById(R.id.tv_liu_liang);
        trafficText.setText(String.format("当前任务将消耗%s流量,已预约WI-FI自动下载安装，是否需要直接安装?", fileSize));
        findViewById(R.id.tv_ask_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Set only when a listener exists; without a listener there is nothing to
                    // suppress.
                    confirmed = true;
                    listener.onConfirm();
                }
                // cancel(), not dismiss(), so the cancel listener runs; since confirmed is now
                // true, it skips onCancel.
                cancel();
            }
        });
        findViewById(R.id.tv_ask_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through the same cancel listener, which reports onCancel.
                cancel();
            }
        });
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (!confirmed && listener != null) {
                    listener.onCancel();
                }
                // Reset so that a later cancel of this same dialog reports onCancel again.
                confirmed = false;
            }
        });
        // 初始化流量控制设置
        int size;
        // MMKV is read only when it is initialised and the migration flag is set; otherwise the
        // SharedPreferences file of the same name is used. Both default to 0.
        if (MMKVUtils.getInstance().isMMKVInit()) {
            MMKV spFileTask = MMKV.mmkvWithID("add_desk_top_pref");
            if (spFileTask.decodeBool("migrate_success")) {
                // 读取mmkv
                size = spFileTask.decodeInt("immersive_download_size", 0);
            } else {
                // 读取sp
                SharedPreferences sp = context.getSharedPreferences("add_desk_top_pref", Context.MODE_PRIVATE);
                size = sp.getInt("immersive_download_size", 0);
            }
        } else {
            SharedPreferences sp = context.getSharedPreferences("add_desk_top_pref", Context.MODE_PRIVATE);
            size = sp.getInt("immersive_download_size", 0);
        }
        List<String> tipList = new ArrayList<>();
        tipList.add("每次都提醒");
        tipList.add("20M");
        tipList.add("1G");
        // Parallel to tipList by index. A stored 20480 matches index 1 and shows "20M"; any
        // unmatched value, including the default 0, keeps index 0.
        int sizeRes[] = {Integer.MAX_VALUE, 20 * 1024, 1024 * 1024};
        int index = 0;
        for (int i = 0; i < 3; i++) {
            if (size == sizeRes[i]) {
                index = i;
            }
        }
        showInstallTip(tipList.get(index));
    }
}
