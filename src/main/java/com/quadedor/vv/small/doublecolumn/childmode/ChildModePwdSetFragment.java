/*
 * Password-setting screen of child mode, shown twice in a row. In step one, once the network is
 * up, the entered password goes into the arguments of a new instance that opens as step two. In
 * step two, a matching entry opens the mobile-number screen, while a mismatch shows an error and
 * shakes the field. Both transitions replace the same container and add to the back stack, so Back
 * returns to the previous screen. One listener is handed through the constructors to all three
 * screens; it gets the carried password on each initData and the processing state around
 * navigation.
 */
package com.quadedor.vv.small.doublecolumn.childmode;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.NetworkUtils2;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.export.R;

public final class ChildModePwdSetFragment extends ChildModePwdFragment{
    private ChildModeListener listener;
    private int settingType = 0;
    //0:初始状态;1:首次设置密码;2:再次确认密码
    private String password;
    @Override
    public void initContentView() {
        super.initContentView();
        forgetPasswordLayout.setVisibility(View.GONE);
        description.setVisibility(View.GONE);
        forgetPasswordLayout.setVisibility(View.GONE);
        subTitle.setText(ResourceUtils.getString(R.string.kxk_sdk_enter_password_please_sub_title));
    }

    @Override
    public void initData() {
        super.initData();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without a bundle, settingType stays 0 and neither case below runs, so no password
            // listener is attached; a bundle lacking the key gives step one.
            settingType = bundle.getInt("settingType", 1);
            password = bundle.getString("password");
        }
        if (null != listener) {
            // In step one this usually reports null, because only the step-two instance carries a
            // password argument.
            listener.onPasswordStep(password);
        }
        switch (settingType) {
            case 1:
                //首次设置密码
                stepNum.setText(ResourceUtils.getString(R.string.kxk_sdk_enter_password_step_one));
                title.setText(ResourceUtils.getString(R.string.kxk_sdk_setup_password));
                passwordEnterView.setText("");
                subTitle.setText(ResourceUtils.getString(R.string.kxk_sdk_enter_password_please_sub_title));
                passwordEnterView.setOnPasswordChangedListener(this::validateNetworkThenProceed);
                break;
            case 2:
                //再次输入密码
                stepNum.setText(ResourceUtils.getString(R.string.kxk_sdk_enter_password_step_two));
                title.setText(ResourceUtils.getString(R.string.kxk_sdk_confirm_password));
                subTitle.setText(ResourceUtils.getString(R.string.kxk_sdk_enter_password_please_sub_title));
                passwordEnterView.setOnPasswordChangedListener(this::verifyConfirmPassword);
                break;
        }
    }

    private void verifyConfirmPassword(String password) {
        // The text just entered is compared exactly with the password carried over from step one.
        if (password.equals(this.password)) {
            if (listener == null) {
                VideoLog.debug("ChildModePwdSetFragment", "mChildModeListener is null");
                return;
            }
            // Processing is raised before navigating, and onResume of a password screen clears it
            // again.
            listener.setProcessing(true);
            if (passwordEnterView != null) {
                passwordEnterView.setText("");
            }
            FragmentActivity activity = getActivity();
            // No navigation is possible without an attached activity, because the fragment manager
            // comes from it.
            if (activity == null || !isAdded()) {
                return;
            }
            FragmentManager manager = activity.getSupportFragmentManager();
            ChildModeSetMobileFragment childModeSetMobileFragment = new ChildModeSetMobileFragment(listener);
            manager.beginTransaction()
                    .replace(R.id.pwd_manager_container, childModeSetMobileFragment)
                    .addToBackStack("ChildModeSetMobileFragment")
                    .commit();
        } else {
            passwordEnterView.postDelayed(() -> showPasswordMismatch(), 100);
        }

    }

    /**
     * Clears the entry so the user retypes the confirmation from scratch, and shakes the field as
     * feedback.
     */
    private void showPasswordMismatch() {
        this.errorText.setText(R.string.kxk_sdk_inconsistent_again_enter_password);
        this.errorText.setVisibility(View.VISIBLE);
        this.passwordEnterView.setText("");
        this.passwordEnterView.shake();
    }

    @Override
    public void onResume() {
        // Clears processing each time this screen comes back, including when the user backs out of
        // the mobile screen.
        super.onResume();
        if (listener != null) {
            listener.setProcessing(false);
        }
    }

    /**
     * The listener is kept only in this field and is passed on by constructor to each following
     * screen.
     */
    public ChildModePwdSetFragment(ChildModeListener popularizeListener) {
        this.listener = popularizeListener;
    }

    private void validateNetworkThenProceed(String password) {
        // When offline, step one does not advance: it shows the network-error toast and clears the
        // entry for another try.
        if (!NetworkUtils2.isNetworkConnected()) {
            ToastUtils.showCenterResourceToast(R.string.kxk_sdk_online_lib_net_error_tips);
            passwordEnterView.setText("");
            return;

        }
        passwordEnterView.postDelayed(() -> openConfirmStep(password), 100);
    }

    /**
     * Builds a fresh step-two instance with settingType 2 and the typed password in its arguments,
     * then puts it in place of this screen.
     */
    private void openConfirmStep(String password) {
        FragmentActivity activity = getActivity();
        if (activity == null || !isAdded()) {
            return;
        }
        passwordEnterView.setText("");
        FragmentManager manager = activity.getSupportFragmentManager();
        ChildModePwdSetFragment childModePwdSecondFragment = new ChildModePwdSetFragment(listener);
        Bundle bundle = new Bundle();
        bundle.putInt("settingType", 2);
        bundle.putString("password", password);
        childModePwdSecondFragment.setArguments(bundle);
        manager.beginTransaction()
                .replace(R.id.pwd_manager_container, childModePwdSecondFragment)
                .addToBackStack("ChildModePwdSetFragment")
                .commit();
    }
}
