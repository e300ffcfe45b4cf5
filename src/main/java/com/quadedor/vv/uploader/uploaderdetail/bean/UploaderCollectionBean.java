package com.quadedor.vv.uploader.uploaderdetail.bean;

import java.util.List;

/**
 * One row of the uploader's collection page: its kind (0 the tip, 1 videos, 3 aggregations,
 * 4 locations, 5 topics, 6 music, 7 props, 8 templates, 9 the invalid items) with the items of
 * that section, at most three, and whether the section has more.
 */
public class UploaderCollectionBean {
    private final int type;
    public boolean hasMore;
    /** For the invalid row: no section has a single valid item. */
    public boolean isAllInvalid;
    public List<?> videoCollections, aggregationCollections, locationCollections, topicCollections,
            musicCollections, propCollections, templateCollections;

    public UploaderCollectionBean(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setVideoCollections(List<?> list) {
        videoCollections = list;
    }

    public void setAggregationCollections(List<?> list) {
        aggregationCollections = list;
    }

    public void setLocationCollections(List<?> list) {
        locationCollections = list;
    }

    public void setTopicCollections(List<?> list) {
        topicCollections = list;
    }

    public void setMusicCollections(List<?> list) {
        musicCollections = list;
    }

    public void setPropCollections(List<?> list) {
        propCollections = list;
    }

    public void setTemplateCollections(List<?> list) {
        templateCollections = list;
    }
}
