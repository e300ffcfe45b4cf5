/*
 * Checks UgcSdkDoubleColumnDuplicateDataManager.removeDuplicates on a list holding a video, an ad
 * of item type 2, a placeholder of type -1 and a second video with the same id. The expected
 * result keeps the first three in order and drops the repeat.
 */
package com.quadedor.vv.small.doublecolumn;

import static org.junit.Assert.assertEquals;

import com.quadedor.vv.online.storage.OnlineVideo;

import org.junit.Test;

import java.util.Arrays;

/** A page's ads and placeholders pass the repeat filter unchecked; a video shown before is dropped. */
public class UgcSdkDoubleColumnDuplicateDataManagerTest {

    @Test
    public void adsAndPlaceholdersStayOnThePageWhileARepeatedVideoGoes() {
        UgcSdkDoubleColumnInfo video = item(0, "v1");
        UgcSdkDoubleColumnInfo ad = item(2, "ad-1");
        UgcSdkDoubleColumnInfo placeholder = item(-1, null);

        // The repeat is a separate instance with an equal videoId, so the match is made on
        // content, not on the same object.
        assertEquals(Arrays.asList(video, ad, placeholder), new UgcSdkDoubleColumnDuplicateDataManager()
                .removeDuplicates(Arrays.asList(video, ad, placeholder, item(0, "v1"))));
    }

    /**
     * A null id leaves onlineVideo unset, as for the placeholder.
     */
    private static UgcSdkDoubleColumnInfo item(int type, String videoId) {
        UgcSdkDoubleColumnInfo info = new UgcSdkDoubleColumnInfo();
        info.itemType = type;
        if (videoId != null) {
            info.onlineVideo = new OnlineVideo();
            info.onlineVideo.videoId = videoId;
        }
        return info;
    }
}
