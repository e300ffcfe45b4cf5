package account.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import accountsdk.AccountsUpdateListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the phone maker's account SDK (sign-in through the maker's account app), which this
 * machine lacks. No account app answers here, so nobody is signed in: every id is absent, a login
 * or password check starts no screen, and the registered listeners are kept but called only by a
 * test's own signIn (the account app's sign-in), which nothing in the program or the start calls.
 */
public final class AccountSdk {
    private static final String TAG = "AccountSdk";
    private static AccountSdk instance;

    private final List<AccountsUpdateListener> accountsListeners = new CopyOnWriteArrayList<>();
    private final List<TokenListener> tokenListeners = new CopyOnWriteArrayList<>();
    private final List<VerifyListener> verifyListeners = new CopyOnWriteArrayList<>();

    private String openId;
    private String token;
    private String userName;

    private AccountSdk() {
    }

    public static synchronized AccountSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AccountSdk();
        }
        return instance;
    }

    public void addAccountsListener(AccountsUpdateListener listener, boolean immediately) {
        accountsListeners.add(listener);
    }

    public void addTokenListener(TokenListener listener) {
        tokenListeners.add(listener);
    }

    public void addVerifyListener(VerifyListener listener) {
        verifyListeners.add(listener);
    }

    public void removeVerifyListener(VerifyListener listener) {
        verifyListeners.remove(listener);
    }

    /** For a test only: the user signs in on the account app, which tells the accounts' listeners. */
    public void signIn(String openId, String token, String userName) {
        this.openId = openId;
        this.token = token;
        this.userName = userName;
        for (AccountsUpdateListener listener : accountsListeners) {
            listener.onAccountsUpdated(new android.accounts.Account[0]);
        }
    }

    public boolean isLogin() {
        return openId != null;
    }

    public String getOpenId() {
        return openId;
    }

    public String getToken() {
        return token;
    }

    public String getUserName() {
        return userName;
    }

    public String getUuid() {
        return null;
    }

    public boolean isActivityValid(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public void login(String packageName, String source, String type, Activity activity) {
        Log.i(TAG, "login from " + packageName + " (" + source + "): no account app on this machine");
    }

    public void verifyPassword(int type, String packageName, Activity activity, Bundle extras) {
        Log.i(TAG, "verifyPassword from " + packageName + ": no account app on this machine");
    }
}
