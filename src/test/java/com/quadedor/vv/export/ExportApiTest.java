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
import android.view.View;
import android.widget.ImageView;

import com.quadedor.vv.baselibrary.account.AccountListenerAdapter;
import com.quadedor.vv.baselibrary.account.AccountState;
import com.quadedor.vv.baselibrary.account.LoginFlags;
import com.quadedor.vv.dragbacklayout.ImageBean;
import com.quadedor.vv.online.interest.InterestManager;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.small.SmallVideoFacade;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnInfo;
import com.quadedor.vv.small.likeoberserver.UgcSdkLikedInfo;
import com.quadedor.vv.small.listener.PrivacyDialogCloseListener;
import com.quadedor.vv.small.videocontainer.secondary.SmallVideoDetailUgcActivity;
import com.quadedor.vv.uploader.ugcuploader.activity.UgcUploaderActivity;
import com.vivo.base_library.utils.CommonUtil2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import account.sdk.AccountSdk;
import accountsdk.AccountsUpdateListener;
import favorite2.FavoriteServiceWrapper;
import magazine.ugc.UgcSdk;
import magazine.ugc.UgcSdkHelper;
import zenvenix.wrapper.ZenveNixWrapper;

/**
 * The app's calls of the short-video module's export API, made as the app makes them (UgcSdk's
 * start, UgcSdkHelper, ZenveNixWrapper), each reaching the module and answered.
 */
@RunWith(RobolectricTestRunner.class)
public class ExportApiTest {

    /** The app's side of the module's callbacks, as MagazineSDKApplication hands it in. */
    static class Host implements UgcSdk.UgcSdkCallback {
        boolean playbackAllowed;
        final List<Integer> reports = new ArrayList<>();
        public boolean interceptJump(Activity a, UgcSdk.ButtonClickListener l, String s) { return false; }
        public void onJumpMagazineDetail(UgcSdkLikedInfo i, ImageView v, String c, ImageBean b, String r, View p) { }
        public void onJumpMagazineDetail(List<UgcSdkDoubleColumnInfo> l, UgcSdkLikedInfo i, ImageView v, String c,
                ImageBean b, String r, View p) { }
        public void report(int errorCode, Map<String, Object> params) { reports.add(errorCode); }
        public void showPrivacyUpdateDialog(Activity a, PrivacyDialogCloseListener l) { }
        public void onNegativeFeedback(UgcSdkDoubleColumnInfo i, String a) { }
        public boolean isPlaybackAllowed() { return playbackAllowed; }
    }

    private final Host host = new Host();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startTheModuleAsTheAppDoes() {
        UgcSdk.getInstance().init2(host);
    }

    /** The module keeps the last handler: later tests in this process find the user's consent given. */
    @After
    public void consentStands() {
        host.playbackAllowed = true;
    }

    @Test
    public void theModuleAsksTheAppThroughTheHandlerItWasGiven() {
        assertFalse(SmallVideoFacade.getInstance().isHostProtocolAccess());
        host.playbackAllowed = true;
        assertTrue(SmallVideoFacade.getInstance().isHostProtocolAccess());
        SmallVideoFacade.getInstance().report(7, Collections.singletonMap("content_id", "v1"));
        assertEquals(Collections.singletonList(7), host.reports);
    }

    @Test
    public void openingTheVideoPagesStartsTheModulesScreensWithTheLikeState() {
        new UgcSdkHelper().jumpToUploader(app, "u42", "v1", "kxk", false, "magazine_double_column_mine_like");
        Intent uploader = shadowOf(app).getNextStartedActivity();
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
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(SmallVideoDetailUgcActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("v7", detail.getStringExtra("videoId"));
        assertEquals(1, InterestManager.getInstance().getRecord("v7").status);
        assertEquals(12, InterestManager.getInstance().getRecord("v7").count);
    }

    @Test
    public void aLikeInTheModuleReachesTheAppsFavouritesAndComesBack() {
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
    public void theSettingsAccountRowAsksTheModuleAndOpensItsLogin() {
        String processName = ReflectionHelpers.getStaticField(CommonUtil2.class, "mProcessName");
        ReflectionHelpers.setStaticField(CommonUtil2.class, "mProcessName", "com.vivo.magazine:preview");
        try {
            ZenveNix.getInstance().initNetTask(app); // the user's consent, as NetPermissionHelper starts it
            Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
            assertFalse(ZenveNixWrapper.Companion.getInstance().isLogin());
            ZenveNixWrapper.Companion.getInstance().goToAccountPage(settings, "settings");
            assertTrue(LoginFlags.isLoginInProgress());
        } finally {
            ReflectionHelpers.setStaticField(CommonUtil2.class, "mProcessName", processName);
        }
    }

    @Test
    public void anAccountChangeInTheAccountAppReachesTheModuleAndTheAppsListener() {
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
