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
 * or password check starts no screen, and the registered listeners are kept but never called.
 */
public final class AccountSdk {
    private static final String TAG = "AccountSdk";
    private static AccountSdk instance;

    private final List<AccountsUpdateListener> accountsListeners = new CopyOnWriteArrayList<>();
    private final List<TokenListener> tokenListeners = new CopyOnWriteArrayList<>();
    private final List<VerifyListener> verifyListeners = new CopyOnWriteArrayList<>();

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

    public boolean isLogin2() {
        return false;
    }

    public String getOpenId() {
        return null;
    }

    public String getToken() {
        return null;
    }

    public String getUserName2() {
        return null;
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
