package com.quadedor.vv.small.videocontainer.recommend;

/**
 * What MainVideoContainerFragment is to its delegate: the data source of the feed it shows.
 */
public interface VideoContainerCallback extends VideoDataSource {
}
