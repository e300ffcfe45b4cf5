/*
 * Model of an aggregation list item that extends BaseVideo with ids, name, cover, user, counts,
 * episode progress and a time stamp. Sorting uses time, newest first, while equality and hashing
 * use only aggregationId, so sorted order and set membership rest on different fields. Some
 * getters derive their values: the update count prefers latestUpdateNum, and the cursor is filled
 * lazily.
 */
package com.quadedor.vv.online.model;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseVideo;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.online.storage.MineDbVideo.Cover;

import java.util.List;

@Keep
public class Aggregation extends BaseVideo implements Comparable<Aggregation> {

    /**
     * Values for source that tell a history entry from a recommended one; nothing here checks that
     * source holds one of them.
     */
    public static final int SOURCE_HISTORY = 1;
    public static final int SOURCE_RECOMMEND = 2;
    public int source;
    public String aggregationId;
    public String videoId;
    public String aggregationName;
    public String nextVideoId;
    public String description;
    public Cover aggregationCover;
    public Videos.User user;
    public long playCount;
    public int isStore;
    public int count;
    public int currentNum;
    public int nextNum;
    public int cursor;
    public List<Integer> episodes;
    public int status;
    public long time;
    public int updateNum;
    public int latestUpdateNum;
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getIsStore() {
        return isStore;
    }

    public void setIsStore(int isStore) {
        this.isStore = isStore;
    }

    public Cover getAggregationCover() {
        return aggregationCover;
    }

    public void setAggregationCover(Cover aggregationCover) {
        this.aggregationCover = aggregationCover;
    }

    /**
     * A nonzero latestUpdateNum wins; for example, latestUpdateNum 0 with updateNum 12 gives 12,
     * while latestUpdateNum 15 gives 15.
     */
    public int getUpdateNum() {
        return latestUpdateNum == 0 ? updateNum : latestUpdateNum;
    }

    public String getAggregationId() {
        return aggregationId;
    }

    public void setAggregationId(String aggregationId) {
        this.aggregationId = aggregationId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getAggregationName() {
        return aggregationName;
    }

    public void setAggregationName(String aggregationName) {
        this.aggregationName = aggregationName;
    }

    public String getNextVideoId() {
        return nextVideoId;
    }

    public void setNextVideoId(String nextVideoId) {
        this.nextVideoId = nextVideoId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getPlayCount() {
        return playCount;
    }

    public void setPlayCount(long playCount) {
        this.playCount = playCount;
    }

    /**
     * Zero means unset: the first listed episode is stored, or 1 when Utils.isEmpty reports the
     * list empty, and later calls return the stored value. For example, episodes [3, 5] turns
     * cursor 0 into 3.
     */
    public int getCursor() {
        if (cursor == 0) {
            if (!Utils.isEmpty(episodes)) {
                cursor = episodes.get(0);
            } else {
                cursor = 1;
            }
        }
        return cursor;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getCurrentNum() {
        return currentNum;
    }

    public void setCurrentNum(int currentNum) {
        this.currentNum = currentNum;
    }


    @Override
    public int compareTo(@NonNull Aggregation o) {
        // Compares rather than subtracts the long times, so nothing overflows; time 200 against
        // 100 gives -1, placing the newer item first in an ascending sort.
        return time < o.time ? 1 : time > o.time ? -1 : 0;
    }

    @Override
    public boolean equals(Object o) {
        // Equality uses only aggregationId; hashCode is derived from the same field.
        if (o instanceof Aggregation) {
            String otherId = ((Aggregation) o).aggregationId;
            return aggregationId == null ? otherId == null : aggregationId.equals(otherId);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, matching equals, where two null ids count as equal.
        return aggregationId == null ? 0 : aggregationId.hashCode();
    }

    public int getNextNum() {
        return nextNum;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
