/*
 * Passes password-verification results on to registered VerifyListener callbacks and launches the
 * verification screen. verifyPasswordInfo checks AIDL support, starts the activity named in the
 * intent and, only after a successful launch, binds the default service. Results reported to
 * onAccountVerifyResult go through notifyVerifyResult, as do service loss and the
 * unsupported-version path. That method builds a stat/msg/fromcontext map and posts delivery to
 * the main thread, where each listener gets it as a JSON string. The single instance registers
 * itself with AidlManager when it is first built.
 */
package account.aidl;

import android.app.Activity;
import android.content.Intent;

import util.MainThreadHandler;
import util.AccountUtils;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import account.sdk.AidlManager;
import account.sdk.VerifyListener;
import listener.AccountListener;
import log.Logger;

public class VerifyPwdAidlManager implements AccountListener {
    protected static volatile VerifyPwdAidlManager instance;
    private CopyOnWriteArrayList<VerifyListener> listeners = new CopyOnWriteArrayList();

    protected VerifyPwdAidlManager() {
        AidlManager.getInstance().addListener(this);
    }

    @Override
    public void onAccountLogin(String mCallType, String mPckName, String mFromContext, boolean isLoginOpt) {

    }

    @Override
    public void onAccountVerifyResult(int stat, String message, String extra) {
        Logger.info("VerifyPwdAidlManager", "@@@@@ onAccountVerifyResult\t" + stat + "\t" + message + "\t" + extra + " @@@@@");
        notifyVerifyResult(stat, message, extra);
    }

    @Override
    public void onAccountsChange(int stat, String message, String extra) {

    }


    @Override
    public int getListenerCount() {
        return listeners.size();
    }

    @Override
    public void onServiceDisconnected() {
        if (listeners != null) {
            Logger.warn("VerifyPwdAidlManager", "@@@@@ " + "onServiceDisconnected, onPasswordInfoVerifyListeners != null @@@@@");
            notifyVerifyResult(-2, "service_disconnected", "service_disconnected");
        }
    }

    private void notifyVerifyResult(int stat, String message, String extra) {
        Logger.info("VerifyPwdAidlManager", "@@@@@ " + "callBack, size: " + listeners.size() + " @@@@@");
        final HashMap<String, String> map = new HashMap<String, String>();
        map.put("stat", String.valueOf(stat));
        // Unlike fromcontext, the message passes through String.valueOf, so a null message arrives
        // as the text "null".
        map.put("msg", String.valueOf(message));
        map.put("fromcontext", extra);
        // Delivery runs later on the main thread, so the "finish" log below is written before any
        // listener is called.
        MainThreadHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (listeners.size() > 0) {
                    for (VerifyListener listener : listeners) {
                        listener.onVerifyResult(AccountUtils.toJson(map).toString());
                        Logger.debug("VerifyPwdAidlManager", "--------onAccountsChange----------");
                    }
                }
            }
        });
        Logger.info("VerifyPwdAidlManager", "@@@@@ " + "callBack, finish @@@@@");
    }

    /**
     * Double-checked locking on the volatile field, so only one instance is built and it registers
     * with AidlManager only once.
     */
    public static VerifyPwdAidlManager getInstance() {
        if (instance == null) {
            synchronized (VerifyPwdAidlManager.class) {
                if (instance == null) {
                    instance = new VerifyPwdAidlManager();
                }
            }

        }
        return instance;
    }

    protected boolean isSupportAidl() {
        boolean supported = AccountUtils.isSupportAidl();
        Logger.info("VerifyPwdAidlManager", "supportaidl " + supported);
        return supported;

    }

    /**
     * 注册密码校验结果回调
     *
     * @param listener 校验结果回调
     */
    public void registerListener(VerifyListener listener) {

        // Null and already-registered listeners are ignored; registering does not bind,
        // verifyPasswordInfo does.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
        Logger.info("VerifyPwdAidlManager", "@@@@@ " + "registeOnPasswordInfoVerifyListener: " + listeners.size() + " @@@@@");
    }

    /**
     * 注销密码校验结果回调
     *
     * @param listener 校验结果回调
     */
    public void unregisterListener(VerifyListener listener) {

        if (listener != null) {
            listeners.remove(listener);
        }
        Logger.info("VerifyPwdAidlManager", "@@@@@ " + "unRegistOnPasswordInfoVerifyListener.size(): " + listeners.size() + " @@@@@");
        // The unbind runs on every call, even when the listener was null or was never registered.
        AidlManager.getInstance().unbindService3();
    }


    /***
     * 启动帐户密码校验界面，结果通过已注册的回调返回
     * @param verifyType   校验行为的类型，1 表示 token 失效
     * @param mPckName     调用方包名
     * @param mActivity    用于启动校验界面的activity
     * @param verifytips   校验界面的提示文字
     */
    public void verifyPasswordInfo(final int verifyType, final String mPckName, final Activity mActivity, CharSequence verifytips) {
        Logger.info("VerifyPwdAidlManager", "@@@@@ verifyType:" + verifyType + "activity: " + mActivity + " @@@@@");
        // On an unsupported version, listeners get stat -4 at once and no screen is launched.
        boolean supportaidl = isSupportAidl();
        if (!supportaidl) {
            notifyVerifyResult(-4, "帐户版本不支持", "帐户版本不支持");
            return;
        } else {
            // A null activity ends the call with only a log entry, so registered listeners receive
            // no callback.
            if (mActivity == null) {
                Logger.warn("VerifyPwdAidlManager", "@@@@@ " + "verifyPasswordInfo error, password is null @@@@@");
                return;
            }
            Intent intent = new Intent();
            // Only verifyType 1 adds from=tokeninvalid; other types send just the verifyType
            // extra.
            if (verifyType == 1) {
                intent.putExtra("from", "tokeninvalid");
            }
            // Only when the caller is the platform package installer does the intent carry its
            // package name and an extra flag.
            if ("com.android.packageinstaller".equals(mPckName)) {
                intent.putExtra("pkgName", mPckName);
                intent.addFlags(1073741824);
            }
            intent.putExtra("verifyType", verifyType);
            // The activity's toString value is sent as fromcontext.
            intent.putExtra("fromcontext", mActivity.toString());
            intent.putExtra("verifytips", verifytips);
            intent.setClassName("com.evmerel.account", "com.evmerel.account.activity.AccountVerifyActivity");
            try {
                // If the launch throws, the error is logged and the call returns without binding
                // and without notifying listeners.
                mActivity.startActivity(intent);
            } catch (Exception e) {
                Logger.error("VerifyPwdAidlManager", "", e);
                return;
            }
            // Binding is reached only after startActivity returned normally.
            AidlManager.getInstance().bindDefault();
        }
    }
}
