/*
 * Checks the avatar-frame page against a local MagazineServer whose list answer has one group
 * holding an owned frame and an unowned one. The page must show both frames. Clicking the owned
 * frame fills the description and title, and the confirm button sends the wear request and stores
 * the worn frame in AccountState.avatarFrame. That static field is cleared before the activity is
 * built, so the wait after confirming can tell the new value apart from one left by an earlier
 * test.
 */
package com.quadedor.vv.uploader.ugcuploader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quadedor.vv.Screens;
import com.quadedor.vv.baselibrary.account.AccountState;
import com.quadedor.vv.uploader.R;
import com.vivo.magazine.server.MagazineServer;
import com.vivo.magazine.start.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;

/** The pendant page lists the frames the server answers; picking an owned frame and confirming wears it. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AvatarPendantActivityTest {

    @Test
    public void listsTheFramesAndWearsThePickedOne() throws Exception {
        MagazineServer server = MagazineServer.start(null);
        try {
            // hasMinuteOver 4320 is 4320 / 60 / 24 = 3 days, which the description below shows as
            // "(3 days left)".
            server.put("api/user/avatarFrame/list", "{\"code\":0,\"data\":{\"avatarFrameGroupList\":[{\"avatarFrameGroupId\":\"g1\","
                    + "\"avatarFrameGroupName\":\"Seasons\",\"avatarFrameList\":["
                    + "{\"avatarFrameId\":\"f1\",\"avatarFrameName\":\"Spring bloom\",\"isOwned\":1,\"hasMinuteOver\":4320},"
                    + "{\"avatarFrameId\":\"f2\",\"avatarFrameName\":\"Winter frost\",\"isOwned\":0,\"obtainMethodDesc\":\"Watch videos\",\"userScore\":40,\"integral\":100}]}]}}");
            server.put("api/user/avatarFrame/wear", "{\"code\":0,\"data\":true}");
            Phone.start(AvatarPendantActivity.class.getName(), null, true);
            AccountState.avatarFrame = null;
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), AvatarPendantActivity.class);
            AvatarPendantActivity activity = Robolectric.buildActivity(AvatarPendantActivity.class, intent).setup().get();

            View decor = activity.getWindow().getDecorView();
            ArrayList<View> found = new ArrayList<>();
            // Searches again on each poll, because the rows can be replaced between polls.
            Screens.waitFor(() -> {
                found.clear();
                decor.findViewsWithText(found, "Spring bloom", View.FIND_VIEWS_WITH_TEXT);
                // The row must be shown as well as found, since it can exist before it becomes
                // visible.
                return !found.isEmpty() && found.get(0).isShown();
            });
            Screens.png(activity, "avatar_pendant");
            assertTrue(Screens.texts(decor).toString(), Screens.texts(decor).contains("Winter frost"));

            ((View) found.get(0).getParent().getParent()).performClick();
            TextView desc = activity.findViewById(R.id.pendant_des);
            // The description joins the frame name with the days left derived from hasMinuteOver.
            assertEquals("Spring bloom (3 days left)", desc.getText().toString());
            assertEquals("Spring bloom", ((TextView) activity.findViewById(R.id.user_avatar_frame_title)).getText().toString());

            activity.findViewById(R.id.pendant_confirm_btn).performClick();
            // The wear answer arrives asynchronously, so the test polls until the static frame is
            // set.
            Screens.waitFor(() -> AccountState.avatarFrame != null);
            assertEquals("f1", AccountState.avatarFrame.avatarFrameId);
            // isUsing 1 marks the stored frame as the worn one.
            assertEquals(1, AccountState.avatarFrame.isUsing);
            assertTrue(server.getRequests().toString(), server.getRequests().stream()
                    .anyMatch(r -> r.startsWith("api/user/avatarFrame/wear") && r.contains("f1") && r.contains("g1")));
        } finally {
            server.stop();
        }
    }
}
