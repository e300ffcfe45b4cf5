package com.quadedor.vv.small.videocontainer.recommend;

/**
 * The page a feed's data comes to (the container fragment): MainVideoDetailDelegate takes its host
 * as one, and hands it to its MainVideoDataController.
 */
public interface VideoDataSource {
}
