/*
 * Turns the dialog's choices into UgcSdk listener codes and stored state. Each choice sets
 * video_authentication_dialog_is_show, which makes AuthenticUnlockManager.shouldShowDialog refuse
 * further dialogs. The listener, when non-null, gets 1 for positive, 2 for neutral and 3 for
 * negative. Neutral also stores authorize type 10001, and negative and neutral show the same long
 * toast.
 */
package com.vivo.preview_module.authentication;

import magazine.ugc.UgcSdk;

import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.ToastUtil2;
import com.vivo.preview_module.R;

import prefs.PreferenceHelper;

class DialogCallbackAdapter implements AuthenticationDialog.ResultCallback {
    final AuthenticUnlockManager manager;
    final UgcSdk.ButtonClickListener listener;

    DialogCallbackAdapter(AuthenticUnlockManager manager, UgcSdk.ButtonClickListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onPositiveClick() {
        LogUtils2.info("AuthenticUnlockManager", "onPosBtnClick: ");
        PreferenceHelper.getInstance(AppContextHolder.getApplication()).putBoolean("video_authentication_dialog_is_show", true);
        if (listener != null) {
            listener.onButtonClick(1);
        }
    }

    @Override
    public void onNegativeClick() {
        LogUtils2.info("AuthenticUnlockManager", "onNegativeBtnClick: ");
        if (listener != null) {
            // Unlike the other two handlers, the listener is told before the flag is written.
            listener.onButtonClick(3);
        }
        PreferenceHelper.getInstance(AppContextHolder.getApplication()).putBoolean("video_authentication_dialog_is_show", true);
        ToastUtil2.showLongToastRes(AppContextHolder.getApplication(), R.string.vivo_magazine_authentication_unlock_every_tip);
    }

    @Override
    public void onNeutralClick() {
        LogUtils2.info("AuthenticUnlockManager", "onNeutralBtnClick: ");
        PreferenceHelper.getInstance(AppContextHolder.getApplication()).putBoolean("video_authentication_dialog_is_show", true);
        if (listener != null) {
            listener.onButtonClick(2);
        }
        // Goes through the singleton rather than the manager field; the store happens on a worker
        // thread after this returns.
        AuthenticUnlockManager.getInstance().setAuthorizeType(10001);
        ToastUtil2.showLongToastRes(AppContextHolder.getApplication(), R.string.vivo_magazine_authentication_unlock_every_tip);
    }
}
