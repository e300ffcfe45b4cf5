/*
 * Response model for the user's collections page, with one block per category: liked videos,
 * aggregations, long video, topics, music, props, templates and locations. Each block reports
 * hasMore and count beside its items. The location block reuses
 * LocationCollectionsQueryOutput.LocationDetailDTOList, so both responses parse places the same
 * way. The getters hand back the fields themselves, and a category missing from the response stays
 * null, so callers check each block before use.
 */
package com.quadedor.vv.uploader.net.output;

import androidx.annotation.Keep;

import com.quadedor.vv.online.model.AggregationDetailBean;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.small.aggregate.net.output.AggregateMusicOutput;
import com.quadedor.vv.small.aggregate.net.output.AggregateOutput;
import com.quadedor.vv.uploader.minecollections.beans.TopicDetailBean;

import java.util.List;

@Keep
public class MineCollectionsOutput {
    //视频
    public VideoCollections likedVideo;
    //合集
    public AggregationCollections aggregationsInfo;
    //电影
    public FilmCollections longVideoInfo;
    //话题
    public TopicCollections topicsInfo;
    //音乐
    public MusicCollections music;
    //道具
    public PropCollections prop;
    //模板
    public TemplateCollections template;
    //地点
    public LocationCollections locationsInfo;

    @Keep
    public static class VideoCollections {
        public List<Videos> videos;
        /**
         * This is an int, while every other block's hasMore is a boolean, so it is compared as a
         * number rather than tested as a flag.
         */
        public int hasMore;
        public int count;
        /**
         * Kept as an opaque string and not parsed here.
         */
        public String pcursor;
    }

    @Keep
    public static class AggregationCollections {
        public List<AggregationDetailBean> aggregations;
        public boolean hasMore;
        public int count;
    }

    /**
     * Carries only paging data (a cursor, a flag and a count) with no list of items.
     */
    @Keep
    public static class FilmCollections {
        public String pcursor;
        public boolean hasMore;
        public int count;
    }

    @Keep
    public static class TopicCollections {
        public boolean hasMore;
        public int count;
        public List<TopicDetailBean> topics;
    }

    @Keep
    public static class MusicCollections {
        public boolean hasMore;
        public int count;
        public List<AggregateMusicOutput> music;
    }

    @Keep
    public static class PropCollections {
        public boolean hasMore;
        public int count;
        public List<AggregateOutput> propList;
    }

    @Keep
    public static class TemplateCollections {
        public boolean hasMore;
        public int count;
        public List<AggregateOutput> templates;
    }

    @Keep
    public static class LocationCollections {
        public boolean hasMore;
        public int count;
        public List<LocationCollectionsQueryOutput.LocationDetailDTOList> locationDetailDTOList;
    }

    /**
     * Returns the field itself, not a copy, and null when the block was absent from the response.
     */
    public VideoCollections getLikedVideo() {
        return likedVideo;
    }

    public AggregationCollections getAggregationsInfo() {
        return aggregationsInfo;
    }

    public FilmCollections getLongVideoInfo() {
        return longVideoInfo;
    }

    public TopicCollections getTopicsInfo() {
        return topicsInfo;
    }

    public MusicCollections getMusic() {
        return music;
    }

    public PropCollections getProp() {
        return prop;
    }

    public TemplateCollections getTemplate() {
        return template;
    }

    public LocationCollections getLocationsInfo() {
        return locationsInfo;
    }
}
