/*
 * Models a recommend-list reply by adding paging, request and banner fields to BaseVideoOutput,
 * and annotated fields take their JSON names from @SerializedName. Its one method stamps a server
 * return time onto each OnlineVideo in the inherited response list.
 */
package com.quadedor.vv.small.network.output;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quadedor.vv.online.model.Banner;
import com.quadedor.vv.online.model.MediaInfo;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.output.BaseVideoOutput;
import com.quadedor.vv.online.storage.OnlineVideo;

import java.util.List;
import java.util.Map;

@Keep
public class SmallRecommendVideoListOutput extends BaseVideoOutput {
    public int tidUseLocalTime;

    @SerializedName("hasMore")
    public boolean mHasMore;

    @SerializedName("searchId")
    public String mSearchId;

    public int showPosition;

    @SerializedName("interestedPlayProcess")
    public String mInterestedPlayProcess;

    @SerializedName("reqId")
    public String reqId;

    public String recContentSource;

    public int cursor;

    public String pcursor;

    public List<Banner> bannerList;

    public List<Videos> videos;

    public int cleanIds;

    public List<OnlineVideo> mOnlineVideos;

    @SerializedName("backupVideosMap")
    public Map<String, List<Videos>> mBackupVideosMap;

    public MediaInfo media;

    public long responseTime;

    /** The user's interest tags that the recommend list answers with. */
    public String interestTags;


    /**
     * Walks the inherited response list in place. A null list returns at once, null entries are
     * skipped, and every other entry gets the same serverReturnTime. The set call writes back the
     * same object it read.
     */
    public void updateOnlineVideoServerReturnTime(String serverReturnTime) {
        if (response == null) {
            return;
        }

        for (int i = 0; i < response.size(); i++) {
            OnlineVideo onlineVideo = response.get(i);
            if (onlineVideo == null) {
                continue;
            }

            onlineVideo.setServerReturnTime(serverReturnTime);
            response.set(i, onlineVideo);
        }
    }

}
