/*
 * Starts the account hookup and registers an account facade listener that records each callback's
 * name in order. A sign-in through the account SDK is settled and its callbacks are cleared. A
 * sign-out is then pushed, and only a single "logout" may be heard, with the facade reporting
 * logged out.
 */
package com.quadedor.vv.export.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import account.sdk.AccountSdk;
import com.quadedor.vv.baselibrary.account.AccountFacade;
import com.quadedor.vv.export.init.AccountInitTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HostAccountManagerTest {

    /** The user signs in on the account app and later signs out there: the listeners hear of the logout alone. */
    @Test
    public void accountsUpdateAfterSignOutReportsLogoutOnly() {
        Application app = RuntimeEnvironment.getApplication();
        // The init task has to run before any facade or SDK call in this test.
        new AccountInitTask().onInit(app);
        List<String> heard = new ArrayList<>();
        AccountFacade.AccountListener listener = new AccountFacade.AccountListener() {
            @Override
            public void onLoginSuccess() {
                heard.add("loginSuccess");
            }

            @Override
            public void onLogout() {
                heard.add("logout");
            }

            @Override
            public void onLoginCancel() {
                heard.add("loginCancel");
            }

            @Override
            public void onInfoUpdated() {
                heard.add("infoUpdated");
            }
        };
        AccountFacade.addAccountListener(listener);
        AccountFacade.isLoggedIn();
        AccountSdk.getInstance(app).signIn("o-zoe", "t-zoe", "Zoe");
        // 600 ms of looper time lets delayed account work finish, so the callbacks of the sign-in
        // land before the clear and not after it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        heard.clear();

        // the account app now holds no account of the user and tells its listeners so
        AccountSdk.getInstance(app).signIn(null, null, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The listener is removed before the asserts, so a failure here does not leave it
        // registered.
        AccountFacade.removeAccountListener(listener);

        assertEquals(Arrays.asList("logout"), heard);
        assertFalse(AccountFacade.isLoggedIn());
    }
}
