/*
 * Passes account-change events on to registered TokenListener callbacks. The constructor registers
 * the single instance with AidlManager as an account listener. Both onAccountsChange and
 * onServiceDisconnected go through notifyAccountsChanged. That method packs stat, msg and
 * fromcontext into a map and posts delivery to the main thread, where each listener receives the
 * map as a JSON string. Login and verify-result callbacks are left empty here.
 */
package account.aidl;

import util.MainThreadHandler;
import util.AccountUtils;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import account.sdk.AidlManager;
import account.sdk.TokenListener;
import listener.AccountListener;
import log.Logger;
import manager.AccountChangeManager;

public class AccountChangeAidlManager implements AccountChangeManager, AccountListener {
    protected static volatile AccountChangeAidlManager instance;
    /**
     * A copy-on-write list, so the main-thread loop walks a snapshot and a listener added during
     * dispatch does not disturb it.
     */
    private CopyOnWriteArrayList<TokenListener> listeners = new CopyOnWriteArrayList();

    @Override
    public void registerAccountsChangeListener(TokenListener listener) {

        // The default service is bound on every call, before the listener check, so even a null or
        // duplicate listener triggers the bind.
        AidlManager.getInstance().bindDefault();
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
        Logger.debug("AccountChangeAidlManager", "----- " + "registerOnAccountsChangeListeners size \uff1a" + listeners.size() + " -----");
    }

    @Override
    public void onAccountLogin(String mCallType, String mPckName, String mFromContext, boolean isLoginOpt) {

    }

    @Override
    public void onAccountVerifyResult(int stat, String message, String extra) {

    }

    @Override
    public void onAccountsChange(int stat, String message, String extra) {
        Logger.info("AccountChangeAidlManager", "----- " + "onAccountsChange stat : " + stat + ", msg : " + message + " -----");
        notifyAccountsChanged(stat, message, extra);
    }

    @Override
    public int getListenerCount() {
        return listeners.size();
    }

    @Override
    public void onServiceDisconnected() {
        Logger.info("AccountChangeAidlManager", "----- " + "onServiceDisConnected -----");
        // A lost service connection reaches listeners as stat -2, with "service_disconnected" as
        // both message and extra.
        notifyAccountsChanged(-2, "service_disconnected", "service_disconnected");
    }

    private void notifyAccountsChanged(int stat, String message, String extra) {
        // A fresh map is built per call and captured by the posted Runnable, so overlapping
        // notifications never share one map; a null message or extra is stored as null.
        final HashMap<String, String> map = new HashMap<String, String>();
        Logger.debug("AccountChangeAidlManager", "----- " + "onAccountsChange stat:" + stat + ", msg: " + message + ", fromcontext: " + extra + " -----");
        map.put("stat", String.valueOf(stat));
        map.put("msg", message);
        map.put("fromcontext", extra);

        Logger.debug("AccountChangeAidlManager", "----- "
                + "onAccountsChange mOnAccountsChangeListeners size: " + listeners.size() + " -----");
        // Delivery is asynchronous, so this method returns before any listener runs.
        MainThreadHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (listeners.size() > 0) {
                    for (TokenListener listener : listeners) {
                        listener.onToken(AccountUtils.toJson(map).toString());
                        Logger.debug("AccountChangeAidlManager", "--------onAccountsChange callBack----------");
                    }
                }
            }
        });
    }

    protected AccountChangeAidlManager() {
        // The instance registers itself with AidlManager once, when getInstance first builds it.
        AidlManager.getInstance().addListener(this);
    }

    /**
     * Double-checked locking on a volatile field, so every thread sees a fully built instance.
     */
    public static AccountChangeAidlManager getInstance() {
        if (instance == null) {
            synchronized (AccountChangeAidlManager.class) {
                if (instance == null) {
                    instance = new AccountChangeAidlManager();
                }
            }
        }
        return instance;
    }
}
