/*
 * Drives a note page end to end against a local MagazineServer that holds canned answers for the
 * note detail, the comment list, a new comment and a new reply. The module is started with a host
 * callback and a signed-in account. The page is opened through the export API and built from the
 * Intent that call starts. Each step (list, post, reply) then waits until a text appears on screen
 * and checks the server's request log. await runs the main looper in short wall-clock rounds,
 * while send, tap, find and first drive the input dialog and the comment rows.
 */
package com.quadedor.vv.comment.popupview.controller;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.quadedor.vv.Screens;
import com.quadedor.vv.baselibrary.account.AccountFacade;
import com.quadedor.vv.baselibrary.account.AccountInfo;
import com.quadedor.vv.baselibrary.account.AccountService;
import com.quadedor.vv.baselibrary.account.PersonInfo;
import com.quadedor.vv.baselibrary.config.FragmentParam;
import com.quadedor.vv.baselibrary.config.OnlineVideoExport;
import com.quadedor.vv.baselibrary.font.FontManager;
import com.quadedor.vv.export.R;
import com.quadedor.vv.export.VConfig;
import com.quadedor.vv.export.ZenveNix;
import com.quadedor.vv.dragbacklayout.ImageBean;
import com.quadedor.vv.note.ui.NoteActivity;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnInfo;
import com.quadedor.vv.small.likeoberserver.UgcSdkLikedInfo;
import com.quadedor.vv.small.listener.PrivacyDialogCloseListener;
import com.vivo.magazine.server.MagazineServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import magazine.ugc.UgcSdk;

/**
 * A note's page (opened through the export API) lists the comments the server holds for it; a comment the
 * signed-in user posts goes to the server with its text and shows in the list; a reply to a comment goes with
 * that comment's id.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
public class NoteCommentsTest {

    @Test
    public void listsPostsAndRepliesToComments() throws Exception {
        // Every answer below is registered before the page opens, so the page's first requests
        // already find them.
        MagazineServer server = MagazineServer.start(null);
        // The account service held in the static field is read by reflection before SignedIn
        // replaces it, so the finally block can put the same object back.
        AccountService account = ReflectionHelpers.getStaticField(AccountFacade.class, "service");
        try {
            // Detail answer for note n1, with a comment count of 1 to match the single comment the
            // list answer returns.
            server.put("api/video/detail", "{\"code\":0,\"data\":{\"currentVideo\":{\"videoId\":\"n1\",\"type\":10,\"cover\":[],"
                    + "\"user\":{\"nickname\":\"Mia\",\"userId\":\"u1\"},\"basic\":{\"title\":\"Lake\",\"commentCount\":1},"
                    + "\"noteBO\":{\"noteTitle\":\"Morning at the lake\",\"noteContent\":\"Fog\"}}}}");
            // The one listed comment has id c1; the reply sent later must carry this id, and its
            // text "Nice view" is both what the first wait looks for and what the reply tap is
            // aimed at.
            server.put("api/comment/list/comment", "{\"code\":0,\"data\":{\"hasMore\":false,\"comments\":[{\"commentId\":\"c1\","
                    + "\"content\":\"Nice view\",\"replyType\":1,\"openid\":\"o2\",\"userInfo\":{\"nickName\":\"Leo\",\"source\":\"VIVOUGC\"}}]}}");
            // Answers for posting and replying hand back new ids c2 and r1.
            server.put("api/comment/add/comment", "{\"code\":0,\"data\":{\"commentId\":\"c2\",\"nickName\":\"Ann\"}}");
            server.put("api/comment/add/reply", "{\"code\":0,\"data\":{\"replyId\":\"r1\",\"nickName\":\"Ann\"}}");
            // The module started as the app starts it (its handler given), the user's consent given.
            UgcSdk.getInstance().init(new Host());
            // Protocol access is set true at build time, matching the consent that Host gives in
            // showPrivacyUpdateDialog.
            ZenveNix.getInstance().init(new VConfig.Builder().context(RuntimeEnvironment.getApplication())
                    .debug(false).setCustomizeToast(true).setProtocolAccess(true).build());
            ReflectionHelpers.setStaticField(FontManager.class, "customFontTarget", "");
            // From here on the account facade answers with SignedIn, which always reports logged
            // in with openId o1 and token t1.
            AccountFacade.setAccountService(new SignedIn());

            // The page parameter carries a single export entry whose only field set is the note id
            // n1.
            OnlineVideoExport export = new OnlineVideoExport();
            export.videoId = "n1";
            FragmentParam param = new FragmentParam();
            param.onlineVideoExports = new ArrayList<>(Arrays.asList(export));
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            // The export call only starts an activity from host; the started Intent is read back
            // from the shadow, and NoteActivity is built from it with setup(), which takes it
            // through create, start and resume.
            ZenveNix.getInstance().openUgcNotePage(host, null, param);
            Intent intent = shadowOf(host).getNextStartedActivity();
            NoteActivity activity = Robolectric.buildActivity(NoteActivity.class, intent).setup().get();
            View decor = activity.getWindow().getDecorView();

            // The list: the server is asked for the note's comments, and they are shown.
            await(() -> Screens.texts(decor).contains("Nice view"));
            // await returns quietly after its 200 rounds (about 10 s), so each condition is
            // asserted again with the request log or the screen texts in the failure message.
            assertTrue(server.getRequests().toString(), server.getRequests().stream()
                    .anyMatch(r -> r.startsWith("api/comment/list/comment") && r.contains("n1")));
            assertTrue(Screens.texts(decor).toString(), Screens.texts(decor).contains("Nice view"));

            // Posting: the comment entry opens the input; what is sent reaches the server and the list.
            activity.findViewById(R.id.kxk_note_input_area).performClick();
            send(activity, "Lovely fog");
            await(() -> Screens.texts(decor).contains("Lovely fog"));
            // The post is matched on its path plus the encoded pairs content=Lovely fog and
            // videoId=n1, so a request for another note or with other text fails this check.
            assertTrue(server.getRequests().toString(), server.getRequests().stream()
                    .anyMatch(r -> r.startsWith("api/comment/add/comment") && r.contains("content=Lovely fog") && r.contains("videoId=n1")));
            assertTrue(Screens.texts(decor).toString(), Screens.texts(decor).contains("Lovely fog"));
            Screens.png(activity, "note_comments");

            // Replying: a tap on the comment opens the reply input; the reply goes with the comment's id.
            tap(find(decor, "Nice view"));
            send(activity, "Thanks Leo");
            await(() -> Screens.texts(decor).contains("Thanks Leo"));
            assertTrue(server.getRequests().toString(), server.getRequests().stream()
                    .anyMatch(r -> r.startsWith("api/comment/add/reply") && r.contains("content=Thanks Leo") && r.contains("commentId=c1")));
            assertTrue(Screens.texts(decor).toString(), Screens.texts(decor).contains("Thanks Leo"));
        } finally {
            AccountFacade.setAccountService(account); // later tests in this process find the account as it was
            server.stop();
        }
    }

    /** Waits for the comment input dialog, types text into it and taps its send button. */
    private static void send(NoteActivity activity, String text) throws Exception {
        // A one-element array lets the lambda store the dialog it finds, since a lambda can only
        // use effectively final locals.
        DialogFragment[] dialog = new DialogFragment[1];
        await(() -> {
            // Every pass scans all fragments and keeps the last DialogFragment whose dialog
            // exists, so a dialog left from an earlier step can be found again if it is still
            // attached.
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                    dialog[0] = (DialogFragment) f;
                }
            }
            return dialog[0] != null;
        });
        assertNotNull("no comment input shown", dialog[0]);
        View root = dialog[0].getDialog().getWindow().getDecorView();
        // The first EditText in a depth-first walk of the dialog's views takes the text.
        EditText edit = first(root, EditText.class);
        edit.setText(text);
        // The send button is found by the resource string it shows, so the lookup follows the
        // string's value in the current locale.
        String label = activity.getString(R.string.vv_comment_publish_text);
        find(root, label).performClick();
        // A condition that never holds makes this a fixed run of 10 rounds, about 500 ms of wall
        // time and looper time, for the send to go out before the caller starts waiting.
        await(() -> false, 10);
    }

    /** Runs the main looper, its clock going on with the wall clock (the list loads after a delay), until done holds. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // 200 rounds of 50 ms give at most about 10 s.
        await(done, 200);
    }

    private static void await(BooleanSupplier done, int rounds) throws InterruptedException {
        for (int i = 0; i < rounds && !done.getAsBoolean(); i++) {
            // The sleep gives the network threads real time to work, and idleFor moves the
            // looper's clock by the same 50 ms so that delayed posts become due.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** A finger's tap on view (the comment rows take taps through a gesture detector). */
    private static void tap(View view) {
        // Both events share this down time; the up comes 50 ms later at the same point (2, 2),
        // which is short and still enough to count as a tap.
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 2, 2, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 2, 2, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
    }

    /**
     * Depth-first pre-order search that returns view itself when it matches, otherwise the first
     * match among its children in child order, or null when none matches.
     */
    private static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * findViewsWithText matches views whose text contains the given string, ignoring case; the
     * first match in traversal order is returned, and an empty result fails the test with the text
     * named.
     */
    private static View find(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertTrue("no view shows " + text, !found.isEmpty());
        return found.get(0);
    }

    /** The app's side of the module's callbacks, as MagazineSDKApplication hands it in. */
    private static final class Host implements UgcSdk.UgcSdkCallback {
        /**
         * Returns false for every jump request, and all other callbacks do nothing except the
         * privacy dialog and the playback check.
         */
        public boolean interceptJump(Activity a, UgcSdk.ButtonClickListener l, String s) { return false; }
        public void onJumpMagazineDetail(UgcSdkLikedInfo i, ImageView v, String c, ImageBean b, String r, View p) { }
        public void onJumpMagazineDetail(List<UgcSdkDoubleColumnInfo> l, UgcSdkLikedInfo i, ImageView v, String c,
                ImageBean b, String r, View p) { }
        public void report(int errorCode, Map<String, Object> params) { }
        public void showPrivacyUpdateDialog(Activity a, PrivacyDialogCloseListener l) { l.onClose(true); } // the user agrees
        public void onNegativeFeedback(UgcSdkDoubleColumnInfo i, String a) { }
        public boolean isPlaybackAllowed() { return true; }
    }

    /** The host's signed-in account, as the app hands it to the short-video module. */
    private static final class SignedIn implements AccountService {
        @Override
        public void setPersonInfoListener(AccountFacade.PersonInfoListener listener) {
        }

        @Override
        public void updatePersonInfo(PersonInfo personInfo) {
        }

        @Override
        public AccountInfo getAccountInfo() {
            // A new AccountInfo is built on each call with the same openId and token.
            AccountInfo info = new AccountInfo();
            info.openId = "o1";
            info.token = "t1";
            return info;
        }

        @Override
        public void logout() {
        }

        @Override
        public boolean isLoggedIn() {
            // Always signed in, whatever login or logout calls came before.
            return true;
        }

        @Override
        public void openAccountPage(Activity context, String fromTag) {
        }

        @Override
        public void login(Activity context, String fromTag) {
        }

        @Override
        public void clearLoginData() {
        }
    }
}
