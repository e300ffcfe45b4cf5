/*
 * A bottom, full-width dialog where the user types an accusation reason and sends it. newInstance
 * stores the accusation data and style in the arguments, and initData reads them back and wires up
 * the text watcher and the send click. As the text changes, the watcher warns when the text
 * crosses 500 characters and shows a colored counter once the input wraps past one line. It
 * enables sending only for 1 to 500 characters. Sending submits the accusation and may post a list
 * delete event, chosen by type and style. It then runs the follow-up step and dismisses the
 * dialog.
 */
package com.quadedor.vv.online.accusation.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import org.greenrobot.eventbus.EventBus;

import com.quadedor.vv.baselibrary.ui.dialog.BaseDialogFragment;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.baselibrary.utils.NetworkUtils;
import com.quadedor.vv.online.R;
import com.quadedor.vv.online.accusation.AccusationData;
import com.quadedor.vv.online.accusation.AccusationUtil;
import com.quadedor.vv.online.accusation.AccusationFollowUp;

import log.Logger;

import event.VideoDeleteEvent;
import event.VideoDeleteNotifyEvent;

/**
 * Description: 填写举报原因弹框
 */

public class AccusationEditDialogFragment extends BaseDialogFragment implements TextWatcher {

    private EditText editText;

    private TextView sendButton;

    private ConstraintLayout sendButtonLayout;

    private AccusationData accusationData;

    // 举报样式
    private int accusationStyle;

    // 记录字符个数的
    private TextView editTextCount;

    /**
     * The length before the current edit, recorded in beforeTextChanged so that onTextChanged can
     * tell when the text first crosses 500.
     */
    private  int textLength = 0;

    /**
     * 统计文字字数
     *
     * @param s 录入的文字
     */
    private void updateCountText(CharSequence s) {
        // Empty text returns early, leaving whatever counter text was set before.
        if (TextUtils.isEmpty(s)) {
            return;
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        if (s.length() < 500) {
            spannableStringBuilder.append(String.valueOf(s.length())).append("/500");
            // Below 500 the whole "n/500" string is gray, so 120 characters shows "120/500".
            spannableStringBuilder.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.lib_gray)), 0, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (s.length() >= 500 && s.length() < 1000) {
            spannableStringBuilder.append(String.valueOf(s.length())).append("/500");
            // From 500 to 999 the count always has three digits, so span 0..3 colors just the
            // count, for example "642" in "642/500".
            spannableStringBuilder.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.lib_theme_color)), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (s.length() >= 1000) {
            // From 1000 characters on, the count is capped as "999+", and its four characters form
            // the colored span.
            spannableStringBuilder.append("999+/500");
            spannableStringBuilder.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.lib_theme_color)), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        editTextCount.setText(spannableStringBuilder);
    }

    /**
     * 创建实例
     */
    public static AccusationEditDialogFragment newInstance(AccusationData accusationData, int accusationStyle) {
        AccusationEditDialogFragment fragment = new AccusationEditDialogFragment();
        Bundle args = new Bundle();
        // These keys must match the ones read back in initData.
        args.putSerializable("accusation_data", accusationData);
        args.putInt("accusation_style", accusationStyle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.accusation_edit_dialog_fragment;
    }

    @Override
    public void onDestroyView() {
        // Detaches the watcher before the view is torn down, so no text callbacks reach the
        // dropped views.
        editText.removeTextChangedListener(this);
        super.onDestroyView();
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        editText = (EditText) findViewById(R.id.edit_text);
        sendButton = (TextView) findViewById(R.id.send_btn);
        sendButtonLayout = (ConstraintLayout) findViewById(R.id.send_btn_layout);
        editTextCount = (TextView) findViewById(R.id.edit_text_count);
        // Sending starts disabled, and afterTextChanged enables it once the length is valid.
        sendButton.setEnabled(false);
        sendButtonLayout.setEnabled(false);

        // 显示软键盘
        Window window = getDialog().getWindow();
        if (null != window) {
            // ADJUST_PAN shifts the window so the input stays above the keyboard, and
            // STATE_VISIBLE opens the keyboard when the dialog shows.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }

    }

    @Override
    protected void initData() {
        super.initData();
        Bundle bundle = getArguments();
        // Without arguments, accusationData stays null and accusationStyle stays 0, which would
        // pick the VideoDeleteNotifyEvent branch.
        if (bundle != null) {
            accusationData = (AccusationData) bundle.getSerializable("accusation_data");
            accusationStyle = bundle.getInt("accusation_style");
        }
        editText.addTextChangedListener(this);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: network, then non-blank trimmed text, then raw length.
                // The first failure shows its toast and stops the send.
                if (!NetworkUtils.isNetworkAvailable()) {
                    ToastUtils.show(ResourceUtils.getString(R.string.net_error));
                    return;
                }
                String content = editText.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.show(R.string.accusation_edit_empty);
                    return;
                }
                // The limit uses the untrimmed length. For example, 498 letters plus 3 trailing
                // spaces (501) are rejected, even though the content sent would be 498.
                if (editText.getText().length() > 500) {
                    ToastUtils.show(R.string.accusation_edit_too_many);
                    return;
                }
                // 提交举报
                AccusationUtil.submitAccusation(accusationData, content);
                // 通知列表删除item
                if (accusationData.needDispatch
                        && (accusationData.accusationType == 0
                        || accusationData.accusationType
                        == 1)) {
                    // 根据举报样式发送不同事件
                    if (accusationStyle == 1) {
                        // Reached only when needDispatch is set and accusationType is 0 or 1. Both
                        // event classes carry the same video id, type, dbId and a true flag.
                        EventBus.getDefault().post(
                                new VideoDeleteEvent(accusationData.videoId, accusationData.type,
                                        accusationData.dbId, true));
                    } else {
                        EventBus.getDefault().post(
                                new VideoDeleteNotifyEvent(accusationData.videoId, accusationData.type,
                                        accusationData.dbId, true));
                    }
                }
                // Runs after the submit whether or not a delete event was posted.
                AccusationFollowUp.handleFollowUp(accusationData);
                // 隐藏弹框
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    protected boolean isShowAtBottom() {
        return true;
    }

    @Override
    protected boolean needFullWidth() {
        return true;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Stores the length before the edit for the crossing check in onTextChanged.
        textLength = s.length();
        Logger.d("AccusationEditDialogFragment", "BeforeTextChanged, text length is " + textLength);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Logger.d("AccusationEditDialogFragment", "OnTextChanged, text length is " + s.length() + " s: " + s);
        // 弹出toast提示
        if (s.length() > 500 && textLength <= 500) {
            // Toasts only on the edit that crosses 500, for example a paste that goes from 499 to
            // 501, not on every later keystroke.
            ToastUtils.show(R.string.accusation_edit_too_many);
        }
        // 超过一行之后才展示
        if (editText.getLineCount() > 1) {
            // The counter appears only once the text wraps to a second line, and is hidden again
            // when the text fits on one.
            editTextCount.setVisibility(View.VISIBLE);
            updateCountText(s);
        } else {
            editTextCount.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // 设置发送按钮状态
        boolean isEnable = s.toString().length() > 0 && s.toString().length() <= 500;
        // Sending is enabled for 1 to 500 characters, counting whitespace. A text of only spaces
        // therefore enables the button, and the click handler then rejects it as empty.
        sendButton.setEnabled(isEnable);
        sendButtonLayout.setEnabled(isEnable);
    }
}
