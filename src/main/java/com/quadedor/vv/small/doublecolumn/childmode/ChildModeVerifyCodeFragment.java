/*
 * Screen step where the user types a child-mode verification code sent to a mobile number. The
 * input view's password-changed listener calls verifyCode, which posts the code to the check
 * endpoint and, on success, hands control to ChildModePwdManagerActivity according to pwdType;
 * failures are counted, and at three no more checks are sent. A 60-second CountDownTimer keeps the
 * resend button disabled. Tapping that button asks ChildModePwdRepository for a new code, and
 * SendVerifyCodeCallback then either restarts the timer and clears the failure count or restores
 * the button. The timer is cancelled when the view is destroyed.
 */
package com.quadedor.vv.small.doublecolumn.childmode;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.font.FontManager;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.minor.MinorModeManager;
import com.quadedor.vv.baselibrary.ui.fragment.BaseFragment2;
import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;
import com.quadedor.vv.baselibrary.utils.NetworkUtils2;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.SoftInputUtils;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.baselibrary.utils.font.FontScaleUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.small.network.ApiUrls;

/**
 * 验证码输入框
 */
public final class ChildModeVerifyCodeFragment extends BaseFragment2 {

    private static final String TAG = "ChildModeVerifyCodeFragment";

    private TextView sendTipView;
    private TextView titleView;
    private PassWordEnterView codeInputView;
    /**
     * Only one timer runs at a time: startCountdown cancels the previous one before replacing it,
     * and onDestroyView cancels it so ticks stop touching the views.
     */
    private CountDownTimer countDownTimer;
    /**
     * Read in initContentView. It is 2 when the key is absent and stays 0 when there are no
     * arguments at all; only 3 and 4 take the onVerifySuccess path.
     */
    private int pwdType;
    /**
     * Left package-private: SendVerifyCodeCallback re-enables and restyles it when a send fails.
     */
    TextView sendAgainView;
    private String mobile;
    /**
     * Counts failed checks of the current code; at 3, verifyCode stops sending requests.
     * SendVerifyCodeCallback sets it back to 0 after a new code is sent.
     */
    int verifyFailCount;

    @Override
    public int getContentLayout() {
        return R.layout.kxk_sdk_fragment_child_mode_verify_code;
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
        Bundle arguments = getArguments();
        if (arguments == null) {
            VideoLog.debug(TAG, "getIntentData bundle is null");
            return;
        }
        // Stays null when the key is missing; updateSendTip then leaves the tip view untouched.
        mobile = arguments.getString("extra_key_mobile");
    }

    @Override
    public void initContentView() {
        super.initContentView();
        Bundle arguments = getArguments();
        if (arguments != null) {
            pwdType = arguments.getInt("extra_key_pwd_type", 2);
        }
        codeInputView = findViewById(R.id.code_enter_view);
        FontScaleUtils.applyTextSizeLevelLimit(mActivity, codeInputView, 3);
        // Each password change from the input is handed to verifyCode, which issues the network
        // check.
        codeInputView.setOnPasswordChangedListener(this::verifyCode);

        titleView = findViewById(R.id.tv_input_code_title);
        FontManager.applyFontWeightEnum(titleView, FontManager.FontWeight.BOLD_700);

        sendTipView = findViewById(R.id.tv_verify_code_send_tip);
        FontManager.applyFontWeightEnum(sendTipView, FontManager.FontWeight.MEDIUM_500);
        updateSendTip();

        sendAgainView = findViewById(R.id.tv_verify_code_send_again);
        FontManager.applyFontWeightEnum(sendAgainView, FontManager.FontWeight.REGULAR_400);
        sendAgainView.setOnClickListener(new BaseClickListener() {
            @Override
            public void onSingleClick(View v) {
                super.onSingleClick(v);
                // The callback restarts the countdown or restores this button, depending on
                // whether the send succeeded; meanwhile the input is re-enabled and the keyboard
                // shown so the new code can be typed.
                ChildModePwdRepository.sendVerifyCode(new SendVerifyCodeCallback(ChildModeVerifyCodeFragment.this));
                codeInputView.setEnabled(true);
                codeInputView.setEnableInput(true);
                codeInputView.setFocusable(true);
                SoftInputUtils.showSoftInputDelayed(codeInputView);
            }
        });
        codeInputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // startCountdown needs sendAgainView from initContentView; if it is still null, it only
        // logs and returns, and no timer runs.
        startCountdown();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilds the tip so its text and highlight colour are resolved again from resources for
        // the new configuration.
        updateSendTip();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (codeInputView != null) {
            // Reopens the keyboard each time the screen returns to the foreground, once the input
            // view exists.
            SoftInputUtils.showSoftInputDelayed(codeInputView);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Checks run in order: the failure cap, then connectivity, and only then a request. Neither
     * early exit adds to verifyFailCount.
     */
    private void verifyCode(String verifyCode) {
        if (verifyFailCount >= 3) {
            showVerifyError();
            return;
        }
        // Without a connection, the partial entry is cleared and a network toast is shown; the
        // failure count is not increased.
        if (!NetworkUtils2.isNetworkConnected()) {
            if (codeInputView != null) {
                codeInputView.setText("");
            }
            ToastUtils.showResourceToast(R.string.kxk_sdk_online_lib_net_error_tips);
            return;
        }
        ChildModePwdRepository.ChildModePwdCallback callback = new ChildModePwdRepository.ChildModePwdCallback() {
            @Override
            public void onResult(boolean success) {
                if (success) {
                    FragmentActivity activity = getActivity();
                    // Navigation happens only when the host is ChildModePwdManagerActivity; with
                    // any other host, the password-error reset below still runs.
                    if (activity instanceof ChildModePwdManagerActivity) {
                        // Types 3 and 4 pass the type on to onVerifySuccess; every other type,
                        // including the default 2, applies the password result directly.
                        if (pwdType == 4 || pwdType == 3) {
                            ((ChildModePwdManagerActivity) activity).onVerifySuccess(pwdType);
                        } else {
                            ((ChildModePwdManagerActivity) activity).applyPasswordResult(true, true);
                        }
                    }
                    MinorModeManager.resetPasswordError();
                } else {
                    // Example: the third wrong code makes the count 3, so showVerifyError picks
                    // the too-many-attempts text, and the next entry is refused without a request.
                    verifyFailCount++;
                    showVerifyError();
                }
            }
        };
        ChildModeInput input = new ChildModeInput();
        input.verifyCode = verifyCode;
        EasyNet.startRequest(ApiUrls.checkVerifyCodeUrl, input,
                new ChildModePwdRepository$4(callback));
    }

    private void showVerifyError() {
        if (codeInputView != null) {
            codeInputView.setText("");
        }
        int tipId;
        // Uses the same threshold as verifyCode: at 3 or more, the too-many text replaces the
        // plain wrong-code text; the entry is cleared either way.
        if (verifyFailCount >= 3) {
            tipId = R.string.kxk_sdk_child_code_verify_time_too_much;
        } else {
            tipId = R.string.kxk_sdk_verify_code_error;
        }
        ToastUtils.showResourceToast(tipId);
    }

    final void startCountdown() {
        if (sendAgainView == null) {
            VideoLog.debug(TAG, "startCountdown mVerifyCodeSendAgainTv is null");
            return;
        }
        // Disabled and greyed for the whole countdown so a new code cannot be requested until it
        // ends.
        sendAgainView.setEnabled(false);
        sendAgainView.setTextColor(ContextCompat.getColor(GlobalContext.get(), R.color.kxk_sdk_child_mode_verify_top_title_color));
        // Cancelling first stops two timers from both writing the button text after a resend.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Runs 60 seconds with one tick per second; onTick receives the milliseconds left.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long l) {
                // Integer division rounds down: 59999 ms left shows 59. If a tick arrives with
                // under 1000 ms left, second is 0 and the button is restored early, the same way
                // onFinish does it.
                long second = l / 1000;
                if (second == 0) {
                    sendAgainView.setEnabled(true);
                    sendAgainView.setText(ResourceUtils.getString(R.string.kxk_sdk_child_receive_code_again));
                    sendAgainView.setTextColor(ContextCompat.getColor(GlobalContext.get(), R.color.kxk_sdk_child_check_by_receive_code));
                    return;
                }
                sendAgainView.setText(ResourceUtils.getFormattedString(R.string.kxk_sdk_verify_code_send_again, second));
            }

            @Override
            public void onFinish() {
                sendAgainView.setEnabled(true);
                sendAgainView.setText(ResourceUtils.getString(R.string.kxk_sdk_child_receive_code_again));
                sendAgainView.setTextColor(ContextCompat.getColor(GlobalContext.get(), R.color.kxk_sdk_child_check_by_receive_code));
            }
        };
        countDownTimer.start();
    }

    /**
     * Needs both the view and a non-empty mobile; otherwise the tip keeps whatever text it had.
     */
    private void updateSendTip() {
        if (sendTipView == null) {
            return;
        }
        if (TextUtils.isEmpty(mobile)) {
            return;
        }

        String tip = ResourceUtils.getString(R.string.kxk_sdk_verify_code_send_tip) + mobile;
        SpannableString spannableString = new SpannableString(tip);
        // Colours the last 11 characters of the tip; when mobile is 11 characters long, that span
        // is exactly the appended number.
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(GlobalContext.get(),
                        R.color.vv_base_text_page_primary)), tip.length() - 11, tip.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        sendTipView.setText(spannableString);
    }

}
