package com.quadedor.vv.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.quadedor.vv.baselibrary.account.AccountListenerAdapter;
import com.quadedor.vv.baselibrary.account.AccountState;
import com.quadedor.vv.baselibrary.account.LoginFlags;
import com.quadedor.vv.online.interest.InterestManager;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.small.SmallVideoFacade;
import com.quadedor.vv.small.likeoberserver.UgcSdkLikedInfo;
import com.quadedor.vv.small.videocontainer.secondary.SmallVideoDetailUgcActivity;
import com.quadedor.vv.uploader.ugcuploader.activity.UgcUploaderActivity;
import com.vivo.magazine.start.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import account.sdk.AccountSdk;
import accountsdk.AccountsUpdateListener;
import favorite2.FavoriteServiceWrapper;
import magazine.ugc.UgcSdkHelper;
import permission.NetPermissionHelper;
import zenvenix.wrapper.ZenveNixWrapper;

/**
 * The app's calls of the short-video module's export API, made as the app makes them (UgcSdk's
 * start, UgcSdkHelper, ZenveNixWrapper), each reaching the module and answered.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ExportApiTest {

    private Application app;

    /** The process of the module's screens, where the app's Application hands the module its callbacks. */
    private void start(boolean agreed) throws Exception {
        app = Phone.start(SmallVideoDetailUgcActivity.class.getName(), null, agreed);
    }

    /** The next screen the app started by its class (an implicit Intent of the process's own start-up is passed over). */
    private Intent nextStartedScreen() {
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (started.getComponent() != null) {
                return started;
            }
        }
        return null;
    }

    @Test
    public void theModuleAsksTheAppThroughTheHandlerItWasGiven() throws Exception {
        start(true);
        // The user declines (as the preview's privacy dialog stores it), then agrees (as the launcher's Agree stores it).
        NetPermissionHelper.updateSpPermission(app, false, false, "test");
        assertFalse(SmallVideoFacade.getInstance().isHostProtocolAccess());
        NetPermissionHelper.updateSpPermission(app, true, true, "test");
        assertTrue(SmallVideoFacade.getInstance().isHostProtocolAccess());
    }

    @Test
    public void openingTheVideoPagesStartsTheModulesScreensWithTheLikeState() throws Exception {
        start(true);
        new UgcSdkHelper().jumpToUploader(app, "u42", "v1", "kxk", false, "magazine_double_column_mine_like");
        Intent uploader = nextStartedScreen();
        assertEquals(UgcUploaderActivity.class.getName(), uploader.getComponent().getClassName());
        assertEquals("u42", uploader.getStringExtra("uploader_id"));

        // A liked short video of the favourites page, as NewFavouriteView opens it.
        ZenveNix.KxkFragmentParam param = new ZenveNix.KxkFragmentParam();
        param.videoId = "v7";
        param.userLiked = 1;
        param.likedCount = 12;
        param.pageFrom = 903;
        OnlineVideo video = new OnlineVideo();
        video.videoId = "v7";
        ZenveNixWrapper.Companion.getInstance().jumpSingleUgcDetail(app, param, video);
        Intent detail = nextStartedScreen();
        assertEquals(SmallVideoDetailUgcActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("v7", detail.getStringExtra("videoId"));
        assertEquals(1, InterestManager.getInstance().getRecord("v7").status);
        assertEquals(12, InterestManager.getInstance().getRecord("v7").count);
    }

    @Test
    public void aLikeInTheModuleReachesTheAppsFavouritesAndComesBack() throws Exception {
        start(true);
        FavoriteServiceWrapper.INSTANCE.loadFavoriteList(); // the favourites page has loaded the likes
        List<UgcSdkLikedInfo> seen = new ArrayList<>();
        SmallVideoFacade.getInstance().registerLikeObserver(seen::add);
        UgcSdkLikedInfo liked = new UgcSdkLikedInfo();
        liked.setImageId("v9");
        liked.setStatus(1);
        SmallVideoFacade.getInstance().updateLikeStatus(liked);

        assertEquals(1, seen.size());
        assertEquals("v9", seen.get(0).getImageId());
        assertEquals(1, seen.get(0).getStatus());
    }

    @Test
    public void theSettingsAccountRowAsksTheModuleAndOpensItsLogin() throws Exception {
        start(true);
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(ZenveNixWrapper.Companion.getInstance().isLogin());
        ZenveNixWrapper.Companion.getInstance().goToAccountPage(settings, "settings");
        assertTrue(LoginFlags.isLoginInProgress());
    }

    @Test
    public void anAccountChangeInTheAccountAppReachesTheModuleAndTheAppsListener() throws Exception {
        start(true);
        AccountState.openIdValue = "o1"; // the account the module held
        assertFalse(ZenveNixWrapper.Companion.getInstance().isLogin()); // the module joins the account SDK
        List<String> heard = new ArrayList<>();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ZenveNixWrapper.Companion.getInstance().accountLogin(page, "settings", new AccountListenerAdapter() {
            @Override
            public void onLogout() {
                heard.add("logout");
            }
        });
        // The account app tells its listeners that the phone's accounts changed: nobody is signed in now.
        List<AccountsUpdateListener> listeners = ReflectionHelpers.getField(AccountSdk.getInstance(app), "accountsListeners");
        for (AccountsUpdateListener listener : listeners) {
            listener.onAccountsUpdated(new Account[0]);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("", AccountState.openIdValue);
        assertEquals(Collections.singletonList("logout"), heard);
    }
}
