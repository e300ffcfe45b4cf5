/*
 * Registers an activity with a ugcvideo deep-link filter in Robolectric's package manager, then
 * hands a PlayerBean to ActivityStarter2.openUgcVideo. It reads the data URI of the Intent that
 * was started and checks that each address, its own query string included, comes back as one query
 * parameter.
 */
package com.vivo.base_library.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.net.Uri;

import com.quadedor.vv.player.PlayerBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The short-video app, installed on the phone, gets a liked video's play and cover addresses whole. */
@RunWith(RobolectricTestRunner.class)
public class ActivityStarter2Test {

    @Test
    public void addressesWithTheirOwnQueryReachTheVideoAppWhole() {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName player = new ComponentName("com.kaixinkan.ugc.video", "com.kaixinkan.ugc.video.Main");
        IntentFilter deepLinks = new IntentFilter();
        deepLinks.addDataScheme("ugcvideo");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(player);
        // The activity and its filter are both registered so that a ugcvideo link resolves to an
        // installed activity.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(player, deepLinks);
        PlayerBean bean = new PlayerBean();
        bean.videoUri = Uri.parse("http://localhost/v.mp4?sign=a1&t=9");
        bean.coverUri = Uri.parse("http://localhost/c.jpg?w=720&h=1280");

        ActivityStarter2.openUgcVideo(app, bean);

        Uri link = shadowOf(app).getNextStartedActivity().getData();
        assertEquals("http://localhost/v.mp4?sign=a1&t=9", link.getQueryParameter("url"));
        assertEquals("http://localhost/c.jpg?w=720&h=1280", link.getQueryParameter("cover"));
    }
}
