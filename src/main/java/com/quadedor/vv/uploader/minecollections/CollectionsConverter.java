/*
 * Maps each kind of collected server item (videos, aggregations, topics, music, props, templates,
 * places) into CollectionBean rows, setting the collectionType that picks the row's delegate.
 * Place lists may be led by a placeholder row, nearby places and a gap row, and toNearbyItems adds
 * an action row at index 3. Type-only rows come from typed, place rows from toLocationBean, and
 * covers through the null-safe coverUrl.
 */
package com.quadedor.vv.uploader.minecollections;

import com.quadedor.vv.online.model.AggregationDetailBean;
import com.quadedor.vv.small.aggregate.net.output.AggregateMusicOutput;
import com.quadedor.vv.small.aggregate.net.output.AggregateOutput;
import com.quadedor.vv.online.model.VideoConverter;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.storage.MineDbVideo;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.uploader.minecollections.beans.CollectionBean;
import com.quadedor.vv.uploader.minecollections.beans.TopicDetailBean;
import com.quadedor.vv.uploader.net.output.LocationCollectionsQueryOutput;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the collection pages' server items into the CollectionBean rows of CollectionsListAdapter;
 * each row's collectionType picks its item delegate (see CollectionBean.collectionType).
 */
public final class CollectionsConverter {

    private CollectionsConverter() {
    }

    /** Collected videos: image sets as 10000 rows, the others as 10001 small-video rows. */
    public static List<CollectionBean> convertVideos(List<Videos> videos) {
        // Every converter returns an empty list, never null, for null input, so callers can add
        // the result directly.
        List<CollectionBean> beans = new ArrayList<>();
        if (videos == null) {
            return beans;
        }
        // Read once, so every video in the batch is converted with the same time.
        long now = System.currentTimeMillis();
        for (int i = 0; i < videos.size(); i++) {
            // The index passed is the position in videos, not in beans, so after a skipped entry
            // the two differ.
            OnlineVideo onlineVideo = VideoConverter.toOnlineVideo(videos.get(i), now, i, 0);
            // Videos the converter cannot turn into an OnlineVideo are dropped rather than shown
            // as empty rows.
            if (onlineVideo == null) {
                continue;
            }
            CollectionBean bean = new CollectionBean();
            bean.onlineVideo = onlineVideo;
            // ImageItemDelegate draws the image sets and VideoItemDelegate draws the rest.
            bean.collectionType = onlineVideo.isImageSet ? 10000 : 10001;
            bean.title = onlineVideo.getTitle();
            bean.imgCover = onlineVideo.getCoverUrl();
            beans.add(bean);
        }
        return beans;
    }

    /** Collected aggregations, as 10003 collection rows. */
    public static List<CollectionBean> convert(List<AggregationDetailBean> aggregations) {
        List<CollectionBean> beans = new ArrayList<>();
        if (aggregations == null) {
            return beans;
        }
        for (AggregationDetailBean aggregation : aggregations) {
            CollectionBean bean = new CollectionBean();
            // 10003 is the type CollectionItemDelegate draws, so a tap on these rows opens the
            // aggregation detail page.
            bean.collectionType = 10003;
            bean.collectionId = aggregation.mAggregationId;
            bean.title = aggregation.mAggregationName;
            bean.desc = aggregation.mDescription;
            // A missing cover leaves imgCover null, and the row delegate then clears the image.
            bean.imgCover = coverUrl(aggregation.mAggregationCover);
            bean.playCount = aggregation.mPlayCount;
            bean.status = aggregation.mStatus;
            bean.updateNum = aggregation.mLatestUpdateNum;
            bean.cursor = aggregation.mCursor;
            beans.add(bean);
        }
        return beans;
    }

    /** Collected topics, as 10009 topic rows. */
    public static List<CollectionBean> convertTopics(List<TopicDetailBean> topics) {
        List<CollectionBean> beans = new ArrayList<>();
        if (topics == null) {
            return beans;
        }
        for (TopicDetailBean topic : topics) {
            CollectionBean bean = new CollectionBean();
            bean.collectionType = 10009;
            bean.collectionId = topic.getTopicId();
            bean.title = topic.getTopicName();
            bean.desc = topic.getDescription();
            bean.imgCover = coverUrl(topic.getTopicCover());
            bean.playCount = topic.getPlayCount();
            bean.status = topic.getStatus();
            beans.add(bean);
        }
        return beans;
    }

    /** Collected music, as 10008 music rows. */
    public static List<CollectionBean> toMusicItems(List<AggregateMusicOutput> music) {
        List<CollectionBean> beans = new ArrayList<>();
        if (music == null) {
            return beans;
        }
        for (AggregateMusicOutput item : music) {
            CollectionBean bean = new CollectionBean();
            bean.collectionType = 10008;
            bean.collectionId = item.aggregateId;
            bean.aggregateType = item.aggregateType;
            bean.title = item.musicName;
            bean.desc = item.description;
            bean.imgCover = item.coverUrl;
            bean.status = item.status;
            bean.musicId = item.musicId;
            bean.musicSource = item.musicSource;
            bean.authorName = item.authorName;
            beans.add(bean);
        }
        return beans;
    }

    /** Collected props, as 10003 collection rows. */
    public static List<CollectionBean> convertProps(List<AggregateOutput> props) {
        // Props and templates share one mapping because both arrive as AggregateOutput. Their
        // topic fields become the title, description and cover.
        return convertAggregates(props);
    }

    /** Collected templates, as 10003 collection rows. */
    public static List<CollectionBean> convertTemplates(List<AggregateOutput> templates) {
        return convertAggregates(templates);
    }

    private static List<CollectionBean> convertAggregates(List<AggregateOutput> aggregates) {
        List<CollectionBean> beans = new ArrayList<>();
        if (aggregates == null) {
            return beans;
        }
        for (AggregateOutput aggregate : aggregates) {
            CollectionBean bean = new CollectionBean();
            bean.collectionType = 10003;
            bean.collectionId = aggregate.aggregateId;
            bean.aggregateType = aggregate.aggregateType;
            bean.title = aggregate.topicName;
            bean.desc = aggregate.topicDesc;
            bean.imgCover = coverUrl(aggregate.topicCover);
            bean.status = aggregate.topicStatus;
            beans.add(bean);
        }
        return beans;
    }

    /** Collected places, as 10003 rows with their city and distance. */
    public static List<CollectionBean> toLocationItems(LocationCollectionsQueryOutput output) {
        List<CollectionBean> beans = new ArrayList<>();
        // Null output or a null place list yields no rows.
        if (output == null || output.locationDetailDTOList == null) {
            return beans;
        }
        for (LocationCollectionsQueryOutput.LocationDetailDTOList location : output.locationDetailDTOList) {
            // Each collected place becomes a 10003 row that also carries its city and distance.
            beans.add(toLocationBean(location.poiId, location.name, location.address, location.cityName,
                    location.distance, location.photos));
        }
        return beans;
    }

    /**
     * The collected places, led, when the location is known, by all nearby places and a gap.
     */
    public static List<CollectionBean> toItems(LocationCollectionsQueryOutput output, boolean hasLocation) {
        List<CollectionBean> beans = new ArrayList<>();
        // Nearby rows appear only with a known location and at least one nearby place. The list
        // then reads: placeholder (10006), each nearby place, gap (10004), then the collected
        // places. Example: three nearby and two collected places give seven rows.
        if (hasLocation && output != null && output.nearbyLocation != null && !output.nearbyLocation.isEmpty()) {
            beans.add(typed(10006));
            appendNearby(beans, output.nearbyLocation);
            beans.add(typed(10004));
        }
        // This runs in both cases, so without a location the list is just the collected places.
        beans.addAll(toLocationItems(output));
        return beans;
    }

    /**
     * The collected places led by the first two nearby places and, at index 3, the row that shows
     * the rest of them (see LocationCollectionsFragment.addExtraNearbyItems).
     */
    public static List<CollectionBean> toNearbyItems(LocationCollectionsQueryOutput output, boolean hasLocation) {
        // Expects output and its nearbyLocation to be non-null with at least two entries. The rows
        // are: 0 the placeholder, 1 and 2 nearby places, 3 the 10007 action row, 4 the gap, then
        // the collected places.
        List<CollectionBean> beans = new ArrayList<>();
        beans.add(typed(10006));
        appendNearby(beans, output.nearbyLocation.subList(0, 2));
        beans.add(typed(10007));
        beans.add(typed(10004));
        beans.addAll(toLocationItems(output));
        return beans;
    }

    /**
     * It is public and takes a raw List, so it can append place rows to any item list, as toItems
     * and toNearbyItems do here. A null nearby list adds nothing.
     */
    public static void appendNearby(List items, List<LocationCollectionsQueryOutput.NearbyLocation> nearby) {
        if (nearby == null) {
            return;
        }
        for (LocationCollectionsQueryOutput.NearbyLocation location : nearby) {
            items.add(toLocationBean(location.poiId, location.name, location.address, location.cityName,
                    location.distance, location.photos));
        }
    }

    /**
     * Shared by collected and nearby places, which carry the same fields in different DTO types.
     */
    private static CollectionBean toLocationBean(String poiId, String name, String address, String cityName,
                                                 String distance, List<LocationCollectionsQueryOutput.Photo> photos) {
        CollectionBean bean = new CollectionBean();
        bean.collectionType = 10003;
        bean.collectionId = poiId;
        bean.title = name;
        bean.desc = address;
        bean.cityName = cityName;
        bean.distance = distance;
        if (photos != null && !photos.isEmpty()) {
            // Only the first photo becomes the cover. With no photos, imgCover stays null.
            bean.imgCover = photos.get(0).url;
        }
        return bean;
    }

    /**
     * Builds a row with only its type set, for the placeholder, gap and action rows, which carry
     * no collection data.
     */
    private static CollectionBean typed(int collectionType) {
        CollectionBean bean = new CollectionBean();
        bean.collectionType = collectionType;
        return bean;
    }

    private static String coverUrl(MineDbVideo.Cover cover) {
        // A null cover maps to a null URL instead of throwing.
        return cover == null ? null : cover.url;
    }
}
