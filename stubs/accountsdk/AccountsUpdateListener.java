package accountsdk;

import android.accounts.Account;

/** Stand-in part of the maker's account SDK: told when the phone's accounts change. */
public interface AccountsUpdateListener {
    void onAccountsUpdated(Account[] accounts);
}
