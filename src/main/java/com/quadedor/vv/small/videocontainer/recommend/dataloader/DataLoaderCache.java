package com.quadedor.vv.small.videocontainer.recommend.dataloader;

public class DataLoaderCache {
}
