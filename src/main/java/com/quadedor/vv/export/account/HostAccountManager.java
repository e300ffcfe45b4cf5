/*
 * Connects an external account SDK to the app's AccountService, keeping one account snapshot in
 * sync with it. A singleton gets the SDK lazily in ensureInit and registers accounts-update, token
 * and verify listeners on it. It then copies the SDK's open id, token, user name and uuid into
 * accountInfo, the static AccountState fields and shared preferences. Each AccountImpl method
 * calls ensureInit first and then works through the SDK or the snapshot. SDK callbacks refresh or
 * clear the snapshot and notify the listeners returned by AccountFacade.getAccountListeners(). The
 * loginExpired flag is set by logout and cleared by an accounts update or a verify result with
 * stat -1; while it is set, isLoggedIn reports false and openAccountPage asks for password
 * verification.
 */
package com.quadedor.vv.export.account;

import android.accounts.Account;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import account.sdk.AccountSdk;
import accountsdk.AccountStateListener;
import accountsdk.AccountsUpdateListener;
import account.sdk.TokenListener;
import account.sdk.VerifyListener;
import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.account.AccountFacade;
import com.quadedor.vv.baselibrary.account.AccountFacade.AccountListener;
import com.quadedor.vv.baselibrary.account.AccountFacade.PersonInfoListener;
import com.quadedor.vv.baselibrary.account.AccountInfo;
import com.quadedor.vv.baselibrary.account.AccountService;
import com.quadedor.vv.baselibrary.account.AccountState;
import com.quadedor.vv.baselibrary.account.PersonInfo;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.storage.CachePrefs;
import com.quadedor.vv.baselibrary.utils.AppInstallUtils;
import com.quadedor.vv.export.account.output.AccountChangeOutput;
import com.quadedor.vv.netlibrary.JsonUtils2;
import com.quadedor.vv.report.ReportFacade;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 宿主账号管理类
 */
public class HostAccountManager {
    private static final String TAG = "HostAccountManager";
    /**
     * Preference keys that saveAccountToPrefs writes the open id, user name and token under;
     * clearAccount writes null to each of them.
     */
    private static final String SP_ACCOUNT_OPEN_ID = "sp_account_open_id";
    private static final String SP_ACCOUNT_NICKNAME = "sp_account_nickname";
    private static final String SP_ACCOUNT_TOKEN = "sp_account_token";

    /**
     * Snapshot filled by refreshAccountInfo and returned as is by getAccountInfo; clearAccount
     * swaps in a new object rather than clearing fields, so a reference taken earlier keeps the
     * old values.
     */
    private AccountInfo accountInfo = new AccountInfo();
    /**
     * While true, isLoggedIn returns false whatever the SDK says, and openAccountPage starts
     * password verification on its logged-in path.
     */
    private boolean loginExpired;

    /**
     * Stays null until ensureInit or refreshAccountInfo fetches the SDK instance; ensureInit
     * registers its listeners only while this is still null.
     */
    private AccountSdk hostAccount;

    private AccountStateListener stateListener;
    private AccountsUpdateCallback accountsListener;
    private AccountChangeCallback changeListener;
    /**
     * Bound to the main looper, so the delayed account-change handling always runs on the main
     * thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private static HostAccountManager instance = new HostAccountManager();

    /**
     * Returns the instance created when the class is initialized; the null check creates one only
     * if the field is null.
     */
    public static HostAccountManager getInstance() {
        if (instance == null) {
            instance = new HostAccountManager();
        }
        return instance;
    }

    private HostAccountManager() {
    }

    /**
     * Double-checked setup under the class lock, run once per manager. On the first call from any
     * AccountImpl method it gets the SDK and registers the accounts-update and token callbacks. If
     * the SDK already reports a login, it fetches the profile and loads the snapshot. It adds the
     * verify listener last.
     */
    public final void ensureInit() {
        if (hostAccount == null) {
            synchronized (HostAccountManager.class) {
                if (hostAccount == null) {
                    hostAccount = AccountSdk.getInstance(GlobalContext.get());

                    stateListener = new LoginStateListener();
                    accountsListener = new AccountsUpdateCallback();
                    changeListener = new AccountChangeCallback();
                    hostAccount.addAccountsListener(accountsListener, false);
                    hostAccount.addTokenListener(changeListener);
                    boolean isLogin = hostAccount.isLogin();
                    if (isLogin) {
                        // The profile fetch is started before refreshAccountInfo. If the account
                        // info seen through AccountFacade still has no open id or token,
                        // fetchPersonalInfo calls refreshAccountInfo itself before sending its
                        // request.
                        PersonalInfoFetcher.fetchPersonalInfo(null);
                        refreshAccountInfo();
                    } else {
                        VideoLog.debug(TAG, "HostAccountManager --- init --- is not login ");
                    }

                    hostAccount.addVerifyListener(new VerifyListener() {
                        @Override
                        public final void onVerifyResult(String s) {
                            VideoLog.info(TAG, "HostAccountManager --- onPasswordInfoVerifyResult --- s : "
                                    + s);
                            // Empty or unparsable results change nothing; a parse failure is only
                            // logged and leaves jsonObject null.
                            if (TextUtils.isEmpty(s)) {
                                return;
                            }
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(s);
                            } catch (JSONException e) {
                                VideoLog.printStackTrace(e);
                            }
                            if (jsonObject == null) {
                                return;
                            }
                            // optInt gives -1 both for an explicit -1 and when "stat" is missing
                            // or not a number. Any of these refreshes the snapshot and clears
                            // loginExpired; other values leave all state as it was.
                            int stat = jsonObject.optInt("stat", -1);
                            if (stat == -1) {
                                refreshAccountInfo();
                                loginExpired = false;
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Empty abstract target type for the verify result that openAccountPage parses; it declares no
     * fields to fill.
     */
    abstract static class LoginResultData {

    }

    /**
     * Copies four values from the SDK into the existing accountInfo object in place and reports
     * the open id as the user id. It then mirrors open id, token and user name into AccountState
     * and persists those three. It is package-private so PersonalInfoFetcher can call it. It gets
     * the SDK itself if needed but registers no listeners.
     */
    final void refreshAccountInfo() {
        if (hostAccount == null) {
            hostAccount = AccountSdk.getInstance(GlobalContext.get());
        }
        accountInfo.userName = hostAccount.getUserName();
        accountInfo.token = hostAccount.getToken();
        accountInfo.uuid = hostAccount.getUuid();
        accountInfo.openId = hostAccount.getOpenId();
        ReportFacade.setUserId(hostAccount.getOpenId());

        AccountState.openIdValue = accountInfo.openId;
        AccountState.tokenValue = accountInfo.token;
        AccountState.userNameValue = accountInfo.userName;
        saveAccountToPrefs(AccountState.openIdValue, AccountState.tokenValue, AccountState.userNameValue);
    }

    /**
     * Non-static inner class, so its methods read and change the enclosing manager's hostAccount,
     * accountInfo and loginExpired directly.
     */
    public final class AccountImpl implements AccountService {
        /**
         * 账号是否已经登陆
         */
        @Override
        public final boolean isLoggedIn() {
            ensureInit();
            if (hostAccount == null) {
                return false;
            }
            // After logout this returns false whatever the SDK's isLogin reports, until an
            // accounts update or a verify result clears the flag.
            if (loginExpired) {
                return false;
            }
            // Any exception thrown by the SDK is treated as logged out.
            try {
                return hostAccount.isLogin();
            } catch (Exception e) {
                return false;
            }
        }

        @Override
        public final void logout() {
            ensureInit();
            // The flag is set before the facade clears data and before the listeners run, so
            // isLoggedIn already reports false inside each onLogout.
            loginExpired = true;
            AccountFacade.clearLoginData();

            CopyOnWriteArrayList<AccountListener> listeners = AccountFacade.getAccountListeners();
            if (listeners.isEmpty()) {
                return;
            }
            // Iterates over a copy-on-write list, so listeners that add or remove themselves
            // during the loop do not disturb it.
            for (AccountListener listener : listeners) {
                listener.onLogout();
            }
        }

        /**
         * sdk层代码，登陆接口调用
         *
         * @param activity 发起登录的Activity
         * @param source   调用来源
         */
        @Override
        public final void login(Activity activity, String source) {
            ensureInit();
            if (hostAccount == null) {
                return;
            }
            // When already logged in, no login screen is started and isActivityValid is the only
            // call made with the activity.
            if (hostAccount.isLogin()) {
                hostAccount.isActivityValid(activity);
            } else {
                String packageName = GlobalContext.get().getPackageName();
                // Passes the app package name, the caller's source and a fixed "1". The activity
                // is wrapped so the SDK holds it only weakly and stops reaching it once it is
                // finishing or destroyed.
                hostAccount.login(packageName, source, "1",
                        new ActivityContextWrapper(activity));
            }
        }

        /**
         * 获取账号信息
         */
        @Override
        public final AccountInfo getAccountInfo() {
            ensureInit();
            // Returns the live snapshot, not a copy; after clearAccount a different object is
            // returned.
            return accountInfo;
        }

        /**
         * 设置并刷新用户信息
         */
        @Override
        public final void setPersonInfoListener(PersonInfoListener listener) {
            ensureInit();
            // The listener is not stored; it gets the result of this one fetch, which is null on
            // any failure.
            PersonalInfoFetcher.fetchPersonalInfo(listener);
        }

        /**
         * 更新用户信息
         */
        @Override
        public final void updatePersonInfo(PersonInfo personInfo) {
            ensureInit();
            // Sets the profile on the current snapshot, then calls onLoginSuccess on each
            // listener, so a profile update is reported the same way as a login.
            accountInfo.personInfo = personInfo;
            CopyOnWriteArrayList<AccountListener> listeners = AccountFacade.getAccountListeners();
            if (listeners.isEmpty()) {
                return;
            }
            for (AccountListener listener : listeners) {
                AccountInfo account = accountInfo;
                listener.onLoginSuccess();
            }
        }

        /**
         * 清除登陆信息
         */
        @Override
        public final void clearLoginData() {
            ensureInit();
            // Resets the snapshot, AccountState and stored preferences; loginExpired and the SDK's
            // own session are left as they are.
            clearAccount();
        }

        /**
         * 已登录且账号应用版本满足时，登录过期则校验密码；否则发起登录
         *
         * @param activity 发起调用的Activity
         * @param source   调用来源
         */
        @Override
        public final void openAccountPage(Activity activity, String source) {
            ensureInit();
            if (hostAccount == null) {
                return;
            }
            // With a null activity nothing happens.
            if (activity != null) {
                // Takes the verify path only when the SDK reports a login and AppInstallUtils
                // accepts package "com.evmerel.account" with 24.
                if (hostAccount.isLogin() && AppInstallUtils.isPackageInstalledWithVersion(activity, "com.evmerel.account", 24)) {
                    // Single-use listener: it removes itself on its first result and then parses
                    // that result into LoginResultData, logging any failure.
                    VerifyListener listener = new VerifyListener() {
                        @Override
                        public final void onVerifyResult(String s) {
                            VideoLog.info(TAG,
                                    "PasswordInfoVerifyResult is " + s);
                            try {
                                hostAccount.removeVerifyListener(this);
                                LoginResultData data = JsonUtils2.fromJson(s, LoginResultData.class);
                            } catch (Exception e) {
                                VideoLog.printStackTrace(e);
                            }
                        }
                    };
                    hostAccount.addVerifyListener(listener);
                    String packageName = GlobalContext.get().getPackageName();
                    VideoLog.info(TAG,
                            "AccountImpl --- login --- mIsLoginExpired : "
                                    + loginExpired);
                    // The listener is added either way, but verifyPassword with the fixed 1,
                    // package name and activity is only called after logout has set loginExpired.
                    if (loginExpired) {
                        hostAccount.verifyPassword(1, packageName, activity, null);
                    }
                } else {
                    String packageName = GlobalContext.get().getPackageName();
                    // This path passes the activity itself, unlike login(), which wraps it in
                    // ActivityContextWrapper.
                    hostAccount.login(packageName, source, "1", activity);
                }
            }
        }
    }

    /**
     * Empty AccountStateListener with a private constructor; ensureInit creates one and keeps it
     * in stateListener.
     */
    final class LoginStateListener implements AccountStateListener {
        private LoginStateListener() {
        }
    }

    /**
     * Handles a change in the SDK's account list: it clears loginExpired at once and re-reads the
     * login state 500 ms later on the main thread.
     */
    final class AccountsUpdateCallback implements AccountsUpdateListener {

        @Override
        public final void onAccountsUpdated(Account[] accounts) {
            loginExpired = false;
            // Each update posts its own delayed run, so two updates 100 ms apart lead to two runs
            // at 500 and 600 ms.
            mainHandler.postDelayed(this::onAccountsChanged, 500);
        }

        /**
         * When logged in, it refreshes the snapshot before fetching the profile so the fetch sees
         * the new open id and token; otherwise it clears everything. Each listener then gets
         * onLoginCancel followed by onLoginSuccess when logged in, or onLogout when not.
         */
        private void onAccountsChanged() {
            boolean isLogin = hostAccount.isLogin();
            if (isLogin) {
                refreshAccountInfo();
                PersonalInfoFetcher.fetchPersonalInfo(null);
            } else {
                clearAccount();
            }
            CopyOnWriteArrayList<AccountListener> listeners = AccountFacade.getAccountListeners();
            if (listeners.isEmpty()) {
                return;
            }
            for (AccountListener listener : listeners) {
                if (isLogin) {
                    listener.onLoginCancel();
                    AccountFacade.getAccountInfo();
                    listener.onLoginSuccess();
                } else {
                    listener.onLogout();
                }
            }
        }
    }

    /**
     * Parses each token JSON from the SDK into AccountChangeOutput and calls onAccountEvent on
     * each listener only when parsing succeeds and stat is 0. Null JSON, a parse that yields null
     * and other stats do nothing. It is static because it uses no manager state.
     */
    static final class AccountChangeCallback implements TokenListener {
        private AccountChangeCallback() {
        }

        @Override
        public final void onToken(String jsonStr) {
            if (jsonStr != null) {
                AccountChangeOutput accountChangeOutput = JsonUtils2.fromJson(jsonStr, AccountChangeOutput.class);
                if (accountChangeOutput != null && accountChangeOutput.stat == 0) {
                    CopyOnWriteArrayList<AccountListener> listeners = AccountFacade.getAccountListeners();
                    if (listeners.isEmpty()) {
                        return;
                    }
                    for (AccountListener listener : listeners) {
                        listener.onAccountEvent();
                    }
                }
            }

        }
    }

    //登录时包装调用方Activity，其失效后不再转发调用
    static final class ActivityContextWrapper extends Activity {
        /**
         * Weak reference, so keeping this wrapper does not by itself stop the caller's activity
         * from being collected.
         */
        private WeakReference activityRef;

        ActivityContextWrapper(Activity activity) {
            // Makes the activity the base context, so inherited Context methods that are not
            // overridden below are passed to it.
            attachBaseContext(activity);
            this.activityRef = new WeakReference(activity);
        }

        @Override
        public final Object getSystemService(String name) {
            // Uses the activity only while it is still reachable and neither finishing nor
            // destroyed; otherwise it logs a warning and falls back to Activity's own lookup.
            Activity activity = (Activity) activityRef.get();
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                return activity.getSystemService(name);
            } else {
                VideoLog.warn(TAG, "getSystemService maybe has problem!");
                return super.getSystemService(name);
            }
        }

        @Override
        public final void startActivity(Intent intent) {
            // If the activity is gone, finishing or destroyed, the intent is dropped and only an
            // error is logged.
            Activity activity = (Activity) activityRef.get();
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                activity.startActivity(intent);
            } else {
                VideoLog.error(TAG, "startActivity Failed!");
            }
        }
    }


    private void clearAccount() {
        // A fresh object is used instead of clearing fields; AccountState gets empty strings
        // rather than null, so readers of those three fields never see null after a clear.
        accountInfo = new AccountInfo();
        ReportFacade.setUserId(null);
        AccountState.openIdValue = "";
        AccountState.tokenValue = "";
        AccountState.userNameValue = "";
        AccountState.avatarFrame = null;
        // putString with a null value removes the key, so all three stored entries are deleted.
        saveAccountToPrefs(null, null, null);
    }

    /**
     * apply writes in the background. Any throwable, including failure to obtain the prefs, is
     * logged and swallowed so refreshing or clearing the account never fails because of storage.
     */
    private static void saveAccountToPrefs(String openId, String token, String userName) {
        try {
            SharedPreferences sp = CachePrefs.getInstance().getDefaultPrefs();
            SharedPreferences.Editor edit = sp.edit();
            edit.putString(SP_ACCOUNT_OPEN_ID, openId).putString(SP_ACCOUNT_TOKEN, token).putString(SP_ACCOUNT_NICKNAME, userName).apply();
        } catch (Throwable e) {
            VideoLog.printStackTrace(e);
        }
    }

}
