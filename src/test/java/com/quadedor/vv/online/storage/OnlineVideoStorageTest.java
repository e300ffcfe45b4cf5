/*
 * Builds the module's database through DbOpenHelper on the Robolectric application, inserts one
 * OnlineVideo through a DaoMaster session on the writable database, and queries it back by videoId
 * through a separate session on the readable one. The checks cover plain text and number fields,
 * the covers list parsed from coversStr, and the etraOne object decoded from JSON.
 */
package com.quadedor.vv.online.storage;

import static org.junit.Assert.assertEquals;

import com.quadedor.vv.netlibrary.JsonUtils;
import com.quadedor.vv.online.model.Videos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A video stored in the module's database comes back with its plain columns, its covers and its JSON-stored extras. */
@RunWith(RobolectricTestRunner.class)
public class OnlineVideoStorageTest {

    @Test
    public void storedVideoIsReadBack() {
        DbOpenHelper helper = new DbOpenHelper(RuntimeEnvironment.getApplication(), "vv_online.db");
        OnlineVideo video = new OnlineVideo();
        video.videoId = "v1";
        video.title = "Cats";
        video.likedCount = 12;
        video.playWidth = 720;
        video.playHeight = 1280;
        // coversStr holds the covers as a JSON array; getCovers() on the row read back parses it,
        // so the first entry's url must survive the round trip.
        video.coversStr = "[{\"url\":\"http://localhost/c.jpg\",\"width\":720}]";
        // Decoding maps the JSON key user_id onto the userId field that the last assertion reads.
        video.etraOne = JsonUtils.decode("{\"user_id\":\"u42\"}", Videos.Ext.class); // as the feed's answer gives it
        new DaoMaster(helper.getWritableDb()).newSession().insert(video);

        // A new DaoMaster and session are used so that back is loaded from the stored row;
        // unique() expects at most one row with videoId v1.
        OnlineVideo back = new DaoMaster(helper.getReadableDb()).newSession().queryBuilder(OnlineVideo.class)
                .where(OnlineVideoDao.Properties.VideoId.eq("v1")).unique();
        assertEquals("Cats", back.title);
        assertEquals(12, back.likedCount);
        assertEquals(720, back.playWidth);
        assertEquals(1280, back.playHeight);
        assertEquals("http://localhost/c.jpg", back.getCovers().get(0).url);
        assertEquals("u42", back.etraOne.userId);
    }
}
