/*
 * Static entry point for account features that forwards login, logout, profile and account-page
 * calls to the AccountService installed with setAccountService. Each forwarding method does
 * nothing while no service is set; in that case getAccountInfo returns a new empty AccountInfo and
 * isLoggedIn returns false. It also keeps a registry of AccountListener objects held through weak
 * references, which callers read through getAccountListeners to notify them; nothing in this class
 * calls them itself. login and setPersonInfoListener share LoginFlags: login marks a login as in
 * progress, and the next setPersonInfoListener call clears the mark after handing its listener to
 * the service.
 */
package com.quadedor.vv.baselibrary.account;

import android.app.Activity;

import com.quadedor.vv.baselibrary.imageloader.DisplayOptions;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.export.R;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 账户门面
 */
public abstract class AccountFacade {


    /**
     * Weak references let listeners be garbage collected without unregistering; references whose
     * object is gone stay in the list and are skipped on read. The copy-on-write list lets
     * removeAccountListener remove entries while iterating.
     */
    private static final CopyOnWriteArrayList<WeakReference<AccountListener>> listeners = new CopyOnWriteArrayList<>();


    private static final DisplayOptions avatarOptions;

    static {

        // Avatar image settings: the memory-cache, disk-cache and skipDiskCache flags are all set,
        // and the logged-out avatar is shown both while loading and on error.
        DisplayOptions.Builder builder = new DisplayOptions.Builder();
        builder.useMemoryCache = true;
        builder.useDiskCache = true;
        builder.skipDiskCache = true;

        builder.placeholderResId = R.drawable.lib_icon_avatar_logout;
        builder.errorResId = R.drawable.lib_icon_avatar_logout;

        avatarOptions = builder.build();
    }

    private static AccountService service;

    /**
     * Returns a new snapshot of the listeners still reachable, so changing the returned list does
     * not change registration.
     */
    public static CopyOnWriteArrayList<AccountListener> getAccountListeners() {
        CopyOnWriteArrayList<AccountListener> list = new CopyOnWriteArrayList<>();
        if (listeners!=null) {
            for (WeakReference<AccountListener> listenerRefs : listeners) {
                AccountListener listener = listenerRefs.get();
                if (listener != null) {
                    list.add(listener);
                }
            }
        }

        return list;
    }


    /**
     * 调用账户页面
     *
     * @param fromTag 调用页面的唯一 TAG
     */
    public static void openAccountPage(Activity context, String fromTag) {
        if (service == null) {

            return;
        }
        service.openAccountPage(context, fromTag);
    }

    /**
     * 添加登录监听
     *
     * @param listener 监听回调函数
     */
    public static void addAccountListener(AccountListener listener) {
        // Compares by equals against live listeners only, so adding the same listener twice leaves
        // one entry.
        CopyOnWriteArrayList<AccountListener> list = getAccountListeners();
        if (list.contains(listener)) {
            return;
        }
        listeners.add(new WeakReference<>(listener));
    }


    /**
     * 监听帐户信息
     *
     * @param listener 监听回调函数
     */
    public static void setPersonInfoListener(PersonInfoListener listener) {
        if (service == null) {

            return;
        }
        // The flag is read before the service call and cleared only if it was set, so this call
        // ends an in-progress login; with no service the flag is left unchanged.
        boolean isLoginInProgress = LoginFlags.isLoginInProgress();
        AccountFacade.service.setPersonInfoListener(listener);

        if (isLoginInProgress) {
            LoginFlags.setLoginInProgress(false);
        }
    }

    public static void setAccountService(AccountService service) {
        AccountFacade.service = service;
    }

    /**
     * 修改帐户信息
     *
     * @param personInfo 修改后的信息
     */
    public static void updatePersonInfo(PersonInfo personInfo) {
        if (service == null) {
            return;
        }
        service.updatePersonInfo(personInfo);
    }

    /**
     * 获取AccountInfo，主要用于显示
     */
    public static AccountInfo getAccountInfo() {
        if (service == null) {
            VideoLog.debug("AccountFacade", "sAccountImpl is Null");
            return new AccountInfo();
        }
        return service.getAccountInfo();
    }

    /**
     * 调用登录页面
     *
     * @param fromTag 调用页面的唯一 TAG
     */
    public static void login(Activity context, String fromTag) {
        if (service == null) {
            return;
        }
        // Marked before the service starts the login, so the flag is already set even if the
        // service calls back synchronously.
        LoginFlags.setLoginInProgress(true);
        service.login(context, fromTag);
    }

    /**
     * 移除监听
     *
     * @param listener 监听回调函数
     */
    public static void removeAccountListener(AccountListener listener) {

        // Removes only the first reference whose live listener equals the argument; iterating a
        // copy-on-write list walks a snapshot, so removing inside the loop is allowed.
        Iterator<WeakReference<AccountListener>> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            WeakReference<AccountListener> listenerRef = iterator.next();
            AccountListener li = listenerRef.get();
            if (li != null && li.equals(listener)) {
                listeners.remove(listenerRef);
                return;
            }
        }
    }

    public static boolean isLoggedIn() {
        return service != null && service.isLoggedIn();
    }

    /**
     * 登出帐户
     */
    public static void logout() {
        if (service == null) {
            return;
        }
        service.logout();
    }

    public static void clearLoginData() {
        if (service == null) {
            return;
        }
        service.clearLoginData();
    }


    /**
     * 账户信息监听回调函数
     */
    public interface PersonInfoListener {

        /**
         * 账户信息改变时回调
         *
         * @param info 账户信息
         */
        void onPersonInfoUpdated(PersonInfo info);

    }

    /**
     * 账户监听
     */
    public interface AccountListener {

        /**
         * 登录成功时调用
         */
        void onLoginSuccess();

        /**
         * 登出时调用
         */
        void onLogout();

        /**
         * 登录被取消
         */
        void onLoginCancel();

        /**
         * 信息被别的地方修改
         */
        void onInfoUpdated();


        /**
         * Optional extra callback; implementations that do not override it ignore the event.
         */
        default void onAccountEvent() {

        }

    }

    public static DisplayOptions getAvatarOptions() {
        return avatarOptions;
    }

    /**
     * Passes null to the service only when logged in, which also clears LoginFlags if a login was
     * marked as in progress.
     */
    public static void clearPersonInfoListener() {
        if (isLoggedIn()) {
            setPersonInfoListener(null);
        }
    }
}
