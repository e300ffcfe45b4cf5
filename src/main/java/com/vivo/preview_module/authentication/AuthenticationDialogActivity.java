/*
 * Shows the free-unlock authorization dialog inside a host activity and finishes as soon as the
 * user picks an answer. onCreate reads the "from" source, marks TransparentWindowManager active,
 * and reuses a dialog restored under the "authentic" tag or builds a new one. It reports the event
 * and shows the dialog only for a new dialog. The activity registers itself with the manager
 * through a weak reference, so the manager can close it through onTransparentWindowException.
 * onDestroy clears the active flag and unregisters that same reference.
 */
package com.vivo.preview_module.authentication;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;

import com.vivo.preview_module.R;
import com.vivo.preview_module.activity.TransparentWindowManager;

import java.lang.ref.WeakReference;

import app.buried.BuriedDataHelper;

import com.vivo.base_library.utils.IntentUtil;
import util.Logger;

/**
 * AuthenticationDialogActivity
 *
 * @description自由解锁授权弹出的activity
 */
public class AuthenticationDialogActivity extends FragmentActivity implements TransparentWindowManager.TransparentWindowCallback {

    private static final String TAG = "AuthenticationDialogActivity";
    /**
     * Created once in onCreate and passed to both registerCallback and unregisterCallback, so the
     * manager never holds the activity strongly.
     */
    private WeakReference activityRef;

    /**
     * Sends the authorization-popup event tagged with the source value; onCreate calls it only
     * when it shows a fresh dialog, so a recreated activity does not report twice.
     */
    public void reportUnlockAuthorize(int from) {
        BuriedDataHelper.getInstance().newLambdaReportParam("010|001|02|008")
                .put("type", "free_unlock_authorize")
                .put("source", from)
                .report();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug(TAG,"onCreate: ");
        setContentView(R.layout.activity_authentication_dialog);
        Intent intent = getIntent();
        // When the intent has no "from" extra, 2 is passed as the fallback source.
        int mFrom = IntentUtil.getIntFromIntent(intent, "from", 2);
        TransparentWindowManager.getInstance().setActive(true);
        // After a configuration change the FragmentManager brings back the dialog under its tag;
        // reusing it avoids stacking a second dialog on top.
        AuthenticationDialog restoredDialog = (AuthenticationDialog) getSupportFragmentManager().findFragmentByTag("authentic");
        AuthenticationDialog authenticationDialog = restoredDialog != null ? restoredDialog : new AuthenticationDialog();
        // Source and callback are set on both new and restored dialogs, so a restored dialog's
        // buttons act on this new activity instance.
        authenticationDialog.setSource(String.valueOf(mFrom));
        // Every button stores the choice as AuthenticUnlockManager's authorize type (10003 is the
        // user's authorization, 10001 authentication every time, 0 none) and then finishes, so the
        // activity lives only as long as the dialog needs.
        authenticationDialog.setCallback(new AuthenticationDialog.ResultCallback() {
            @Override
            public void onPositiveClick() {
                Logger.debug(TAG, "onPosBtnClick: ");
                AuthenticUnlockManager.getInstance().setAuthorizeType(10003);
                finish();
            }

            @Override
            public void onNegativeClick() {
                Logger.debug(TAG, "onNegativeBtnClick: ");
                AuthenticUnlockManager.getInstance().setAuthorizeType(0);
                finish();
            }

            @Override
            public void onNeutralClick() {
                Logger.debug(TAG, "onNeutralBtnClick: ");
                AuthenticUnlockManager.getInstance().setAuthorizeType(10001);
                finish();
            }
        });
        // Reporting and showing happen only for a dialog created here; a restored one is already
        // on screen.
        if (restoredDialog == null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            reportUnlockAuthorize(mFrom);
            authenticationDialog.show(fragmentTransaction, "authentic");
        }
        activityRef = new WeakReference<>(this);
        //注册到透明Activity弹出列表
        TransparentWindowManager.getInstance().registerCallback(activityRef);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.debug(TAG, "onDestroy: ");
        //Activity销毁切设置透明Activity弹出状态为false，并且从透明Activity弹出列表注销
        TransparentWindowManager.getInstance().setActive(false);
        // Unregisters the same WeakReference object that was registered in onCreate.
        TransparentWindowManager.getInstance().unregisterCallback(activityRef);
    }

    @Override
    protected void onResume() {
        Logger.debug(TAG, "onResume: ");
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.debug(TAG, "onStop: ");
    }

    /**
     * Called through TransparentWindowCallback; the activity closes itself and returns true.
     */
    public boolean onTransparentWindowException(Bundle data) {
        Logger.warn(TAG, "onTransparentWindowException");
        finish();
        return true;
    }
}
