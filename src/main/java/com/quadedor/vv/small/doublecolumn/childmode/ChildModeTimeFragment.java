/*
 * Asks for the stored child-mode password and, on a match, hands the result to the hosting
 * ChildModePwdManagerActivity. initContentView hides the step number, description and
 * forgot-password parts of the parent's password page. initData reads the password type from the
 * arguments and sends each password change to verifyPassword. A wrong entry clears the input,
 * shows an error text and shakes the field.
 */
package com.quadedor.vv.small.doublecolumn.childmode;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.quadedor.vv.baselibrary.minor.MinorModeManager;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.export.R;

/**
 * description 儿童模式，输入已设密码页面: the stored password is asked for before child mode is
 * closed (types 1 and 2) or the use time / curfew limit is lifted (types 4 and 3).
 **/
public final class ChildModeTimeFragment extends ChildModePwdFragment {
    /**
     * Password type read from the arguments' extra_key_pwd_type; it stays 2 when the arguments are
     * absent. Any value other than 3 or 4 takes the close-child-mode path.
     */
    private int pwdType = 2;

    @Override
    public void initContentView() {
        super.initContentView();
        stepNum.setVisibility(View.GONE);
        description.setVisibility(View.GONE);
        forgetPasswordLayout.setVisibility(View.GONE);
        title.setText(ResourceUtils.getString(R.string.kxk_sdk_enter_password_please_sub_title));
        subTitle.setText(ResourceUtils.getString(R.string.kxk_sdk_enter_password_please_sub_title));
    }

    @Override
    public void initData() {
        super.initData();
        Bundle bundle = getArguments();
        if (bundle != null) {
            pwdType = bundle.getInt("extra_key_pwd_type", 2);
        }
        passwordEnterView.setText("");
        passwordEnterView.setOnPasswordChangedListener(this::verifyPassword);
    }

    private void verifyPassword(String password) {
        // A null entry counts as a mismatch, and because equals is called on the entry, a null
        // stored password fails too.
        if (password == null || !password.equals(MinorModeManager.getPassword())) {
            // The error text, clearing and shake run 100 ms later, not inside the change callback.
            passwordEnterView.postDelayed(this::showPasswordMismatch, 100);
            return;
        }
        FragmentActivity activity = getActivity();
        // Only ChildModePwdManagerActivity takes the result, so nothing happens when the fragment
        // is detached or hosted elsewhere.
        if (!(activity instanceof ChildModePwdManagerActivity) || !isAdded()) {
            return;
        }
        ChildModePwdManagerActivity manager = (ChildModePwdManagerActivity) activity;
        // Types 3 and 4 go back to the manager as verified with their own type.
        if (pwdType == 3 || pwdType == 4) {
            manager.onVerifySuccess(pwdType);
        } else {
            // The right password closes child mode and clears it.
            manager.applyPasswordResult(true, true);
        }
    }

    private void showPasswordMismatch() {
        errorText.setText(R.string.kxk_sdk_inconsistent_again_enter_password);
        errorText.setVisibility(View.VISIBLE);
        passwordEnterView.setText("");
        passwordEnterView.shake();
    }
}
